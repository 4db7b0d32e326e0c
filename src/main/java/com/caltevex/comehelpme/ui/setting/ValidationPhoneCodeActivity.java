/*
 * Confirms a new phone number before binding it to the user's account. The number arrives as the
 * "tel" intent extra, and a 60-second TimeCount starts at once. The countdown keeps the resend
 * label disabled until it ends; after that a tap asks the server for a fresh code and restarts the
 * countdown. Tapping confirm sends the encrypted number and typed code to the check endpoint. Only
 * a state of 100 from that check leads to bindPhone, which posts the number under the stored user
 * id and, on success, saves it as both phone and login account before closing the screen.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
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

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 更换手机号---->验证码
 */

public class ValidationPhoneCodeActivity extends BaseActivity {

    private EditText mEditCode;
    /**
     * The number being verified, taken from the "tel" intent extra. The resend, check and bind
     * requests and the saved preferences all use this value, not the phone already held in
     * PrefUtils.
     */
    private String tel;
    private TextView mTextPhone;
    private TextView mTextCode, mTextSure;
    private TimeCount time;
    /**
     * Set by the confirm click just before checKNode runs, because checKNode reads it when it
     * builds the request.
     */
    private String code;
    private int redomcode;
    /**
     * Last state code from the check endpoint. It is assigned only in checKNode's success
     * callback.
     */
    private int state;
    /**
     * Turns a message whose what is 1 into a success toast and 2 into a failure toast, on the main
     * thread. Any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.makeText(getApplicationContext(), ",请验证码获取成功等待接收短信！");
                    break;
                case 2:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取失败,请稍后重新获取！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_phone_code);
        initTitle();
        setBaseTitle("验证手机号");
        setHideMenu();
        tel = getIntent().getStringExtra("tel");
        mTextCode = (TextView) findViewById(R.id.re_code);
        mTextPhone = (TextView) findViewById(R.id.validtation_code_phone);
        mTextSure = (TextView) findViewById(R.id.validation_phone_code);
        mEditCode = (EditText) findViewById(R.id.et_validtation_code_phone);
        mTextPhone.setText("" + tel);
        // Initial label from the code_60s string. The countdown text replaces it as TimeCount
        // ticks.
        mTextCode.setText(Html.fromHtml(getResources().getString(R.string.code_60s)));
        // 60000 ms total with a 1000 ms interval gives about one label update per second for a
        // minute.
        time = new TimeCount(60000, 1000);
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot ask for several codes.
                // onTick keeps it disabled and only onFinish enables it again.
                mTextCode.setClickable(false);
                sendSmsCode1(tel);
                time.start();
            }
        });
        // Started here without a resend request, so the first minute on this screen is a wait
        // before a new code can be asked for.
        time.start();
        mTextSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input of only spaces counts as empty and is rejected with a toast
                // instead of reaching the server.
                code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) ToastUtils.makeText(getApplicationContext(), "验证码不能为空！");
                else {//网络请求
                    checKNode();

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, which would otherwise keep writing to mTextCode after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    //绑定手机号
    private void bindPhone() {
        RequestParams params = new RequestParams();
        params.put("phone", tel);
        // The user id is appended to the URL and the number goes in the body. This is reached only
        // after checKNode receives state 100.
        Http.post(this, Urls.BIND_PHONE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("绑定手机号-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // On 100 the new number becomes both the stored phone and the login account,
                    // then the screen closes. On 120 App.getKey() is called, on 101 the server's
                    // error text is shown, and any other state gets a generic error toast. A JSON
                    // parse failure is only printed, so the user sees nothing.
                    if (state == 100) {
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, "绑定手机号成功！");
                        PrefUtils.getInstance().setPhone(tel);
                        PrefUtils.getInstance().setLogAccount(tel);
                        finish();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser e = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, e.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用发送短信获取验证码
     *
     * @param phone
     */
    public void sendSmsCode(final String phone) {

        new Thread() {
            public void run() {
                redomcode = new SecureRandom().nextInt(9000) + 1000;
                CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
                restAPI.init("app.cloopen.com", "8883");
                restAPI.setAccount("ACCOUNT_SID_PLACEHOLDER", "AUTH_TOKEN_PLACEHOLDER");
                restAPI.setAppId("APP_ID_PLACEHOLDER");
                HashMap<String, Object> result = restAPI.sendTemplateSMS(phone, "111287", new String[]{"" + redomcode, "10"});
                System.out.println("SDKTestGetSubAccounts result=" + result);
                if ("000000".equals(result.get("statusCode"))) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }

            ;
        }.start();
    }

    // 校验验证码，成功后绑定手机号
    public void checKNode() {
        // Both the phone and the code are encrypted with the stored key. If encryption throws, an
        // error is shown and nothing is sent.
        String pass1 = PrefUtils.getInstance().getKey();
        String phone = PrefUtils.getInstance().getPhone();
        RequestParams params = new RequestParams();
        try {
            params.put("telephoneNumber", AESTransportUtil.encrypt(tel, pass1));
            params.put("verificationcode", AESTransportUtil.encrypt(code, pass1));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        Http.post(this, Urls.CHECK_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("找回密码-->" + data);
                StateParser parser = new StateParser();
                try {
                    state = parser.parseJSON(data);
                    // On 100 it goes on to bindPhone. On 120 it calls App.getKey() and does not
                    // retry the check, on 101 it shows the server's message, and any other state
                    // is reported as a wrong code.
                    if (state == 100) {
                        bindPhone();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser e = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, e.parseJSON(data));
                    } else {
                        ToastUtils.makeText(getApplicationContext(), "验证码错误！");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Covers network or HTTP failures. A parse failure in onSuccess is only printed
                // instead.
                ToastUtils.makeText(ValidationPhoneCodeActivity.this, "连接失败");
            }
        });

    }

    //重新验证码
    public void sendSmsCode1(final String phone) {
        // Asks the server to send a new code to the number. Unlike checKNode, the number is sent
        // unencrypted here.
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
                    // Apart from the silent success, 120 calls App.getKey(), 101 shows the
                    // server's message and any other state shows a generic error. A network
                    // failure shows 连接失败 but leaves the countdown running.
                    if (state == 100) {
                        // 成功时无需提示
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser e = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, e.parseJSON(data));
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
                ToastUtils.makeText(ValidationPhoneCodeActivity.this, "连接失败");
            }
        });
    }

    /**
     * Drives the resend label: on every tick it disables the label and shows the seconds left,
     * then it re-enables the label with a resend prompt when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mTextCode.setClickable(true);
            mTextCode.setText("重新发送验证码？");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mTextCode.setClickable(false);
            // Integer division truncates, so 59400 ms left shows as 59S. The number is wrapped in
            // a red font tag that Html.fromHtml renders.
            mTextCode.setText(Html.fromHtml("<font color='#dc1e00'>" + millisUntilFinished / 1000 + "S</font>后重新发送验证码？"));

        }
    }

}
