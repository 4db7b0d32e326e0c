/*
 * Asks for the current password again before the payment-account screen can open. After a local
 * length check the password is encrypted with the key from PrefUtils and posted to JUDGEPASSWD
 * with the user id appended. State 100 opens SetAccountActivity and closes this screen; any other
 * state shows a wrong-password toast.
 */
package com.caltevex.comehelpme.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ChangePwsLActivity extends BaseActivity {
     EditText editText;
     Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pws_l);

        editText= (EditText) findViewById(R.id.change_log_pwd);
        button= (Button) findViewById(R.id.btn_next_out);
        initTitle();
        setBaseTitle("支付账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sPsw = editText.getText().toString().trim();
                if (TextUtils.isEmpty(sPsw)) {
                    ToastUtils.makeText(getApplicationContext(),"密码不能为空！");
                } else if (sPsw.length() < 6 || sPsw.length() > 16) {
                    ToastUtils.makeText(getApplicationContext(),"密码应为6-16位的英文数字！");

                } else {
                    RequestParams params=new RequestParams();
                    try {
                        // An encryption failure shows its own toast and returns from onClick
                        // before any request is made.
                        params.put("password", AESTransportUtil.encrypt(sPsw,PrefUtils.getInstance().getKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.makeText(getApplicationContext(),"密码加密失败！");
                        return;
                    }
                    Http.post(ChangePwsLActivity.this, Urls.JUDGEPASSWD + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            String data = new String(responseBody);
                            StateParser parser = new StateParser();
                            Integer state;
                            try {
                                state = parser.parseJSON(data);
                                // Every state other than 100 gets the same wrong-password message,
                                // and a parse failure is only logged.
                                if (state == 100) {
                                    startActivity(new Intent(ChangePwsLActivity.this, SetAccountActivity.class));
                                    // finish() after starting the next screen removes this one
                                    // from the back stack, so pressing back from
                                    // SetAccountActivity does not return here.
                                    finish();
                                } else {
                                    ToastUtils.makeText(ChangePwsLActivity.this,"密码错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }
            }
        });
    }
}
