/*
 * First step of changing the bound phone number. It shows the current number and checks the new
 * one locally. It then asks the server whether the new number is already registered and, if not,
 * requests an SMS code and moves to ValidationPhoneCodeActivity. The new number is AES-encrypted
 * with the key from PrefUtils for the existence check but is sent in plain form for the SMS
 * request. The screen finishes itself when it leaves the foreground and after handing over, so it
 * is not kept in the back stack.
 */
package com.caltevex.comehelpme.ui.setting;

import android.content.Intent;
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
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机第一个界面
 *
 */
public class ValidationPhoneActivity extends BaseActivity {
    private TextView mTextNext;
    private TextView mTextHint;
    /**
     * The current number, passed in as the "tel" extra; it is only shown in the hint.
     */
    private String tel;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_phone);

        initTitle();
        setBaseTitle("绑定手机号");
        setHideMenu();

        tel = getIntent().getStringExtra("tel");

        mTextNext = (TextView) findViewById(R.id.validation_phone_next);
        mTextHint = (TextView) findViewById(R.id.tv_validation_phone);
        mEditText = (EditText) findViewById(R.id.et_validation_phone);

        mTextHint.setText("更换手机号后，下一次登录使用新手机号\n当前手机号：" + tel);

        // Exceptions thrown synchronously by phoneExists are caught and only printed, so the user
        // sees nothing for them.
        mTextNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    phoneExists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finishing in onPause ends the activity whenever another screen covers it or the app goes to
     * the background, so navigating back never returns to this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Validates the typed number, then posts it encrypted to the existence check; only flag 2 in
     * the response's data object leads to the SMS step and the next screen.
     */
    private void phoneExists() throws Exception{
        final String phone = mEditText.getText().toString().trim();

        // If no key is stored, App is asked to fetch one, but pass keeps the value read here for
        // this tap.
        String pass = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(pass)) {
            App.getInstance().getKey();
        }

        // Empty input and numbers rejected by CommonUtils.checkPhoneNumber stop here with a toast
        // and no request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
        } else if (!CommonUtils.checkPhoneNumber(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
        } else {
            RequestParams params = new RequestParams();
            // If encryption throws, a generic error toast is shown and no request is sent.
            try {
                params.put("phone", AESTransportUtil.encrypt(phone, pass));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.makeTextError(getApplicationContext());
                return;
            }
            Http.post(this, Urls.PHONE_EXISTS, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);

                    String data = new String(responseBody);
                    LogTool.i("电话是否存在-->" + data);

                    StateParser parser = new StateParser();
                    try {
                        Integer state = parser.parseJSON(data);
                        if (state == 100) {

                            JSONObject object = new JSONObject(data);

                            JSONObject json = object.getJSONObject("data");

                            int flag = json.getInt("flag");

                            // Flag 2 leads to the SMS request; any other flag is reported as the
                            // number already existing.
                            if (flag == 2) {
                                sendSmsCode1(phone);

                                // The next screen opens and this one finishes without waiting for
                                // the SMS response; the new number is passed along as "tel".
                                startActivity(new Intent(ValidationPhoneActivity.this, ValidationPhoneCodeActivity.class).putExtra("tel", phone));
                                finish();
                            } else
                                ToastUtils.makeText(ValidationPhoneActivity.this, "电话号码已存在 ！");

                        } else if (state == 120) {
                            // State 120 fetches a new key; the check is not retried, so the user
                            // has to tap next again.
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(ValidationPhoneActivity.this, error.parseJSON(data));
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

    /**
     * 发送验证码
     */
    public void sendSmsCode1(String phone) {
        // Requests a verification code for phone, sent unencrypted as telephone; state 100 needs
        // no action, and other states and connection failures are reported by toast.
        RequestParams params = new RequestParams();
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
                    if (state == 100) {
                        // 发送成功，无需处理
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // This toast uses this activity, which phoneExists has usually already finished by
                // the time the request fails.
                ToastUtils.makeText(ValidationPhoneActivity.this, "连接失败");
            }
        });
    }

}
