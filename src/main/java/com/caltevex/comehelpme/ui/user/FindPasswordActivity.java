/*
 * Starts password recovery by checking that a phone number has an account. Pressing next runs
 * accountExists. It needs the transport key stored in PrefUtils, checks that the number is present
 * and well formed, then posts the number AES-encrypted with that key to PHONE_EXISTS. A reply with
 * status 100 and data.flag 1 fires sendSmsCode1 and opens VerifyPhoneActivity with style 2 and the
 * number, then closes this screen. In both requests, status 120 asks App for a new key and status
 * 101 shows the server's message. The flag field only holds the last value read from a reply.
 */
package com.caltevex.comehelpme.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */

public class FindPasswordActivity extends BaseActivity {
    private EditText mEditTel;
    private Button mButtonNext;
    private TextView back;
    private VerifyPhoneActivity ver;
    /**
     * Set from the "flag" field of the PHONE_EXISTS reply. 1 means the number has an account.
     */
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 实现布局的显示
        setContentView(R.layout.activity_register_phone);
        // 绑定布局文件
        mEditTel = (EditText) findViewById(R.id.reset_tel);
        back = (TextView) findViewById(R.id.forget_cancel);
        mButtonNext = (Button) findViewById(R.id.forget_next);
        // 给按钮设定一个监听事件，找到之后就进行跳转到验证的里面去
        mButtonNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Exceptions from accountExists are only logged, so a failure leaves the
                    // screen as it is.
                    accountExists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this screen from App's activity list before finishing, so the list does
                // not keep a finished activity.
                App.getInstance().removeActivity(FindPasswordActivity.this);
                finish();
            }
        });
    }

    private void accountExists() throws Exception {
        // The input is trimmed, so a field holding only spaces counts as empty.
        final String tel = mEditTel.getText().toString().trim();
        LogTool.d(tel + "DCTEL");

        // Without a stored key nothing can be encrypted. App is asked for a key and an error is
        // shown, so the user has to press next again later.
        String pass = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(pass)) {
            App.getInstance().getKey();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // 进行手机号的校验
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
        } else {
            // The format check runs only when the input is non-empty, so each press shows at most
            // one validation message.
            if (!CommonUtils.checkPhoneNumber(tel)) {
                ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
            } else {
                RequestParams params = new RequestParams();
                try {
                    // If encryption throws, an error is shown and the request is not posted.
                    params.put("phone", AESTransportUtil.encrypt(tel, pass));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                    return;
                }
                Http.post(this, Urls.PHONE_EXISTS, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("电话号码是否存在-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // 100 is the success status. The payload sits under "data".
                            if (state == 100) {
                                JSONObject jo = new JSONObject(data).getJSONObject("data");
                                flag = jo.getInt("flag");
                                if (flag == 1) {
                                    // The SMS request is posted and the next screen opened without
                                    // waiting for its reply. That reply is handled in
                                    // sendSmsCode1's own callback.
                                    sendSmsCode1(tel);
                                    Intent intent = new Intent(FindPasswordActivity.this, VerifyPhoneActivity.class);
                                    intent.putExtra("style", 2);
                                    intent.putExtra("tel", tel);
                                    startActivity(intent);
                                    // Finishing here means back from the verification screen does
                                    // not return to this form.
                                    finish();
                                } else {
                                    ToastUtils.makeText(FindPasswordActivity.this, "电话号码不存在 ！");
                                }

                            } else if (state == 120) {
                                // Status 120 only refreshes the key. The check is not retried
                                // automatically.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(FindPasswordActivity.this, error.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    //发送验证码
    public void sendSmsCode1(String phone) {

        RequestParams params = new RequestParams();
        // Unlike the existence check, the number is posted as entered, under "telephone".
        params.put("telephone", phone);
        LogTool.d(phone + "phoneDC");
        Http.post(this, Urls.SEND_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("验证码返回1-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Success shows nothing. The verification screen has already been opened by
                    // the caller.
                    if (state == 100) {

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(FindPasswordActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only this request shows a message on connection failure.
                ToastUtils.makeText(FindPasswordActivity.this, "连接失败");
            }
        });
    }

}
