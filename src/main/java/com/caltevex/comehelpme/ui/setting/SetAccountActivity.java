/*
 * Binds a payment account in two server steps. isAccount checks the typed account locally and asks
 * ACCOUNT_EXISTS about it. Only when that reply has state 100 and data.flag equals 2 does it call
 * setAccount, which posts the account to BIND_ACCOUNT with the user id appended. A bind that
 * returns state 100 stores the account in PrefUtils, saves "isFrist" as true in shared preferences
 * and closes the screen. setAccount is called only from isAccount's callback, so the existence
 * check always runs first.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAccountActivity extends BaseActivity {

    private TextView mTextSure;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_account);
        initTitle();
        setBaseTitle("支付账号");
        setHideMenu();
        mTextSure= (TextView) findViewById(R.id.set_account);
        mEditText= (EditText) findViewById(R.id.et_bind_account);
        mTextSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAccount();
            }
        });

    }

    /**
     * Rejects an account whose length is outside 6 to 16, for which checkAZ09 is false, or for
     * which checkOnlyNum or checkOnlyAZ is true; only an account that passes all of these is sent
     * to the server.
     */
    private void isAccount(){
        String account=mEditText.getText().toString().trim();
        if(account.length()<6||account.length()>16){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
        }else if (TextUtils.isEmpty(account)){
            ToastUtils.makeText(getApplicationContext(),"账号不能为空！");
        }else if(!CommonUtils.checkAZ09(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
        }else if(CommonUtils.checkOnlyNum(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");

        }else if(CommonUtils.checkOnlyAZ(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
        }else  if(account.length()<6||account.length()>16){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
        }else {
            RequestParams param=new RequestParams();
            // Unlike the password screens, the account is posted in plain form, without
            // AESTransportUtil.
            param.put("account",account);
            Http.post(this, Urls.ACCOUNT_EXISTS, param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String data=new String(responseBody);
                    LogTool.i("账号是否存在-->"+data);
                    StateParser parser =new StateParser();
                    Integer state ;
                    try {
                       state = parser.parseJSON(data);
                        if (state==100){
                            // Reads flag from the nested "data" object; any flag other than 2
                            // shows the already-exists toast. A missing "data" or "flag" throws
                            // JSONException, which is only logged.
                            JSONObject obj=new JSONObject(data).getJSONObject("data");
                            int flag=obj.getInt("flag");
                            if (flag==2){
                                setAccount();
                            }else {
                                ToastUtils.makeText(SetAccountActivity.this,"账号已存在 ！");
                            }
                        }else  if(state==120){
                            App.getInstance().getKey();
                        }else if (state==101){
                            ErrorParser error=new ErrorParser();
                            ToastUtils.makeText(SetAccountActivity.this,error.parseJSON(data));
                        }else{
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    private void setAccount(){
        // Reads the field again instead of reusing the value isAccount checked. Text edited while
        // the existence request was running is what gets bound, and here it is checked only for
        // emptiness and CommonUtils.check.
        final String account=mEditText.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            ToastUtils.makeText(getApplicationContext(),"账号不能为空！");
            return;
        }
        if(!CommonUtils.check(account)){
            ToastUtils.makeText(getApplicationContext(),"账号中包含范围外的字符！");

            return;
        }
        // Disabling the button keeps repeated taps from sending duplicate bind requests while this
        // one is running.
        mTextSure.setClickable(false);
        RequestParams param=new RequestParams();
        param.put("account",account);
        Http.post(this, Urls.BIND_ACCOUNT + PrefUtils.getInstance().getUserId(), param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("设置账号-->"+data);
                StateParser parser =new StateParser();
                Integer state ;
                try {
                    state = parser.parseJSON(data);
                    if (state==100){
                        PrefUtils.getInstance().setAccount(account);
                        ToastUtils.makeText(getApplicationContext(),"账号设置成功！");
                        // The key is spelled "isFrist", and other readers must use exactly that
                        // spelling.
                        App.getSharePreferenceUtil().saveSharedPreferences("isFrist",Boolean.valueOf(true));
                        finish();
                    }else  if(state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(SetAccountActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                    mTextSure.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The library calls onFinish after success or failure, so the button is re-enabled
                // even when the request fails or the reply can't be parsed.
                mTextSure.setClickable(true);
            }
        });
    }
}
