/*
 * One screen changes either the payment password (flag 2) or the wallet login password (any other
 * flag). With "isNew" true it sets a password without asking for the old one. onCreate chooses the
 * labels, text sizes, title and target URL from these two extras. onClick checks the three fields
 * in order and stops with a toast at the first rule that fails, and resetPwd posts MD5 hashes to
 * the chosen URL. On state 100 the reset flag in PrefUtils is set to "0" and the screen closes.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ResetLoginPassword extends BaseActivity implements View.OnClickListener {
    private Button mBtn;
    private EditText mEdt1, mEdt2, mEdt3;
    private TextView mText1, mText2, mText3;
    private static final String TAG = "ResetLoginPassword";
    /**
     * 2 为重置支付密码，其它为重置登录密码
     */
    private int flag;
    /**
     * Read from "isNew" with a default of false. It hides the old-password row, skips the
     * old-password check and sends an empty old password.
     */
    private boolean isNewB;
    /**
     * Set in onCreate according to flag and read by resetPwd.
     */
    private String url;
    private LinearLayout oldPassLl;
    private TextView mTextPwdMag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_login_password);
        initTitle();
        setHideMenu();
        // A missing "flag" reads as 0 and so takes the login-password path.
        flag = getIntent().getExtras().getInt("flag");
        mBtn = (Button) findViewById(R.id.btn_sure_update_pwd);
        mBtn.setOnClickListener(this);
        oldPassLl = (LinearLayout) findViewById(R.id.old_passllid);
        isNewB = getIntent().getExtras().getBoolean("isNew", false);
        mEdt1 = (EditText) findViewById(R.id.edt_pwd_1);
        mEdt2 = (EditText) findViewById(R.id.edt_pwd_2);
        mEdt3 = (EditText) findViewById(R.id.edt_pwd_3);
        mText1 = (TextView) findViewById(R.id.txt_pwd_1);
        mText2 = (TextView) findViewById(R.id.txt_pwd_2);
        mText3 = (TextView) findViewById(R.id.txt_pwd_3);
        mTextPwdMag = (TextView) findViewById(R.id.txt_pwd_mag_type);
        if (flag == 2) {
            mText1.setText("原支付密码");
            mText2.setText("新支付密码");
            mText3.setText("确认新密码");
            url = Urls.UPDATE_PAY_PWD;
            setBaseTitle("重置支付密码");
        } else {
            url = Urls.UPDATE_LOGIN_PWD;
            mText1.setTextSize(12);
            mText2.setTextSize(12);
            mText3.setTextSize(12);
            mEdt1.setTextSize(10);
            mEdt2.setTextSize(10);
            mEdt3.setTextSize(10);
            setBaseTitle("重置钱包中心登录密码");
            mTextPwdMag.setText("如果忘记登录密码");
            mEdt2.setHint("由6~16位英文或数字组成");
            mEdt3.setHint("由6~16位英文或数字组成");
        }
        // This runs after the flag branch, so its title replaces whichever title was set above,
        // for either flag.
        if (isNewB) {
            oldPassLl.setVisibility(View.GONE);
            setBaseTitle("设置支付密码");
        }

    }

    /**
     * 重置密码
     */
    private void resetPwd() {

        RequestParams rp = new RequestParams();
        rp.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        rp.put("nzxHelpMeType", "1");
        // For a new password the old-password field is sent as an empty string rather than left
        // out.
        if (isNewB) {
            rp.put("szxOldPwd", "");
        } else {
            // The trimmed text is hashed with CommonUtils.md5 and upper-cased, and the new
            // password gets the same treatment. The confirmation field is never sent; it is only
            // compared in onClick.
            rp.put("szxOldPwd", "" + CommonUtils.md5(mEdt1.getText().toString().trim())
                    .toUpperCase());
        }
        rp.put("szxNewPwd", "" + CommonUtils.md5(mEdt2.getText().toString().trim())
                .toUpperCase());
        Http.post(ResetLoginPassword.this, url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("修改登录密码-->" + result);
                StateParser state = new StateParser();
                try {
                    Integer stateValue = state.parseJSON(result);
                    // On success the reset flag is stored as "0" before the screen finishes.
                    if (stateValue == 100) {
                        ToastUtils.makeText(ResetLoginPassword.this, "修改成功");
                        PrefUtils.getInstance().setResetPaw("0");
                        finish();
                    } else if (stateValue == 120) {
                        // State 120 calls App.getInstance().getKey() with no retry and no toast,
                        // so the user must press the button again.
                        App.getInstance().getKey();
                    } else if (stateValue == 101) {
                        new ErrorParser();
                        // The message is read from data.prisErrorInfo; if that path is missing,
                        // getJSONObject or getString throws and the generic error toast is shown
                        // instead.
                        String errorInfo = new JSONObject(result).getJSONObject("data").getString("prisErrorInfo");
                        ToastUtils.makeText(ResetLoginPassword.this, errorInfo);
                    } else {
                        ToastUtils.makeTextError(ResetLoginPassword.this.getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(ResetLoginPassword.this.getApplicationContext());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The old-password check applies only when an existing password is being changed.
        if (TextUtils.isEmpty(mEdt1.getText().toString().trim()) && !isNewB) {
            ToastUtils.makeText(this, "原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEdt2.getText().toString().trim())) {
            ToastUtils.makeText(this, "新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEdt3.getText().toString().trim())) {
            ToastUtils.makeText(this, "确认新密码不能为空");
            return;
        }
        // Both entries are compared after trimming, so surrounding spaces do not cause a mismatch.
        if (!mEdt2.getText().toString().trim().equals(mEdt3.getText().toString().trim())) {
            ToastUtils.makeText(this, "两次密码输入不一致");
            return;
        }
        // A payment password must be exactly 6 characters after trimming ("12345" is rejected). A
        // login password must be 6 to 16 characters inclusive, so 17 is rejected. Only lengths are
        // checked here.
        if (flag == 2) {
            if (mEdt2.getText().toString().trim().length() != 6 || mEdt3.getText().toString().trim().length() != 6) {
                ToastUtils.makeText(this, "必须输入6位支付密码");
                return;
            }
        } else {
            if (mEdt2.getText().toString().trim().length() > 16 || mEdt2.getText().toString().trim().length() < 6 || mEdt3.getText().toString().trim().length() > 16 || mEdt3.getText().toString().trim().length() < 6) {
                ToastUtils.makeText(this, "登录密码由6~16位英文或数字组成");
                return;
            }
        }
        // Reached only after every check above has passed.
        resetPwd();
    }
}
