/*
 * Changes the user's password from three fields: old, new and a repeat of the new one. updatePwd
 * checks them locally, encrypts the old and new passwords with the key stored in PrefUtils, and
 * posts them to UPDATE_PASSWD with the user id appended. StateParser reads the reply's state code,
 * and that code decides whether the screen closes, App is asked for a key, the server's error text
 * is shown or a generic error toast appears.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ChangePwdActivity extends BaseActivity {
    private EditText mEditOldPwd;
    private EditText mEditNewPwd;
    private EditText mEditNewPwd2;
    private Button mButtonSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initTitle();
        setBaseTitle("修改密码");
        setHideMenu();
        mEditNewPwd= (EditText) findViewById(R.id.change_new_pwd);
        mEditNewPwd2= (EditText) findViewById(R.id.change_new_pwd2);
        mEditOldPwd= (EditText) findViewById(R.id.change_old_pwd);
        mButtonSure= (Button) findViewById(R.id.btn_change_pwd);

        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });

    }
    /**
     * Checks run in a fixed order and the first failure shows its toast and stops: any empty
     * field, then new and repeat differing, then length. A field passes only with 6 to 15
     * characters inclusive, so a 16-character password is rejected; "abc12" (5) is too.
     */
    private void updatePwd(){
        String newPwd=mEditNewPwd.getText().toString().trim();
        String newPwd2=mEditNewPwd2.getText().toString().trim();
        String oldPwd=mEditOldPwd.getText().toString().trim();
        String pass= PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(pass))
            App.getInstance().getKey();
        if (TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(newPwd2)||TextUtils.isEmpty(oldPwd)){
          ToastUtils.makeText(getApplicationContext(),"密码不能为空！");
            return;
        }
        if (!newPwd.equals(newPwd2)){
            ToastUtils.makeText(getApplicationContext(),"两次密码不一致！");
            return;
        }
        if (newPwd.length()<6||newPwd.length()>15||newPwd2.length()<6||newPwd2.length()>15
                ||oldPwd.length()<6||oldPwd.length()>15){
            ToastUtils.makeText(getApplicationContext(),"密码长度在6—16位字符之间！");
            return;
        }
        RequestParams param=new RequestParams();
        try {
            // Only newPwd2 is sent as the new password; the equality check above makes it the same
            // as newPwd.
            param.put("oldPass", AESTransportUtil.encrypt(oldPwd,pass));
            param.put("newPass",AESTransportUtil.encrypt(newPwd2,pass));
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // The user id is concatenated straight onto the URL, so it must already be stored in
        // PrefUtils.
        Http.post(this, Urls.UPDATE_PASSWD + PrefUtils.getInstance().getUserId(), param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("修改密码-->"+data);
                StateParser parser =new StateParser();
                Integer state ;
                try {
                    state = parser.parseJSON(data);
                    // State 100 closes the screen. State 120 calls App.getKey() and leaves the
                    // screen open without resending. State 101 shows the message ErrorParser takes
                    // from the same body, and any other state shows a generic error. No failure
                    // callback is overridden, so a failed request gets no message from this
                    // screen.
                    if (state==100){
                        finish();
                        // The toast uses the application context, so it still shows after finish()
                        // has closed this activity.
                        ToastUtils.makeText(getApplicationContext(),"密码修改成功！");
                    }else if(state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(ChangePwdActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A reply that can't be parsed is only logged; the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
