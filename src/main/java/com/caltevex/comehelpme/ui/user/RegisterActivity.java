/*
 * Registration screen that checks the nickname, phone and password input, asks the user to confirm
 * the phone number in a dialog, and then asks the server whether that number is already
 * registered. A register click runs checkParams, which stores the trimmed inputs and the transport
 * key in fields. When the dialog returns RESULT_OK, onActivityResult calls phoneExists, which
 * encrypts the stored phone number and posts it. If the server reports the number free, the phone,
 * password and nickname go on to VerifyPhoneActivity. The activity registers itself with App in
 * onCreate and removes itself in onDestroy.
 */
package com.caltevex.comehelpme.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input fields read by checkParams; their trimmed text is copied into the String fields below.
     */
    private EditText mEditTel, mEditPwd, mEditSurePwd, mEditNick;
    private IImageView QQLogin, WeiXinLogin, SinaLogin;
    private TextView mTextCancel, mTextClause1, mTextClause2, mTextClause3;
    private Button mButtonRegister;
    /**
     * Set by checkParams and read later by phoneExists and its response handler, so they hold what
     * was entered at the last register click; pass is the key used to AES-encrypt the phone
     * number.
     */
    private String tel, pwd, pwd2, nick, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paired with removeActivity in onDestroy.
        App.getInstance().addActivity(this);

        mEditTel = (EditText) findViewById(R.id.register_tel);
        mEditPwd = (EditText) findViewById(R.id.register_pwd);
        mEditSurePwd = (EditText) findViewById(R.id.register_sure_pwd);
        mEditNick = (EditText) findViewById(R.id.register_nick);
        QQLogin = (IImageView) findViewById(R.id.qq_login);
        WeiXinLogin = (IImageView) findViewById(R.id.weixin_login);
        SinaLogin = (IImageView) findViewById(R.id.sina_login);
        mTextCancel = (TextView) findViewById(R.id.cancel);
        mButtonRegister = (Button) findViewById(R.id.register);
        mTextClause3 = (TextView) findViewById(R.id.service_clause3);
        mTextClause2 = (TextView) findViewById(R.id.service_clause2);
        mTextClause1 = (TextView) findViewById(R.id.service_clause1);

        // The clause strings are HTML resources, so Html.fromHtml renders their markup instead of
        // showing the tags.
        mTextClause1.setText(Html.fromHtml(getResources().getString(R.string.service_clause1)));
        mTextClause2.setText(Html.fromHtml(getResources().getString(R.string.service_clause2)));
        mTextClause3.setText(Html.fromHtml(getResources().getString(R.string.service_clause3)));

        mTextClause1.setOnClickListener(this);
        mTextClause2.setOnClickListener(this);
        mTextClause3.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        mButtonRegister.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
        WeiXinLogin.setOnClickListener(this);
        SinaLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case here do nothing.
        switch (v.getId()) {
            case R.id.register:
                // Any exception from checkParams is only printed, so a failure there leaves the
                // screen unchanged with no message.
                try {
                    checkParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.service_clause1:
                // The three clause links open the same ClauseActivity and differ only in the
                // "state" extra (1, 2 or 3).
                startActivity(new Intent(RegisterActivity.this,
                        ClauseActivity.class).putExtra("state", 1));
                break;
            case R.id.service_clause2:
                startActivity(new Intent(RegisterActivity.this,
                        ClauseActivity.class).putExtra("state", 2));
                break;
            case R.id.service_clause3:
                startActivity(new Intent(RegisterActivity.this,
                        ClauseActivity.class).putExtra("state", 3));
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * 检测手机是否存在
     */
    private void phoneExists() {
        // Reached only after the confirm dialog returns RESULT_OK, so tel and pass already hold
        // the values set by checkParams.
        RequestParams params = new RequestParams();
        try {
            // The phone number is AES-encrypted with the key in pass. If encryption throws, an
            // error is shown and nothing is posted.
            params.put("phone", AESTransportUtil.encrypt(tel, pass));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // The callbacks run after the post completes and read the tel, pwd2 and nick fields, not
        // the EditTexts, so later edits to the inputs do not change what is forwarded.
        Http.post(this, Urls.PHONE_EXISTS, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(final int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decoded with the platform default charset.
                        String data = new String(responseBody);
                        LogTool.i("电话是否存在-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            // State 100 goes on to the flag check, 120 requests the key again, 101
                            // shows the server's own error message, and any other state shows a
                            // generic error toast.
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                JSONObject jobj = new JSONObject(data);
                                // Only flag 2 leads on to verification; any other flag, e.g. 1,
                                // shows the "phone number already exists" toast.
                                if (jobj.getJSONObject("data").getInt("flag") == 2) {
                                    Intent intent = new Intent(RegisterActivity.this,
                                            VerifyPhoneActivity.class);
                                    intent.putExtra("style", 1);
                                    intent.putExtra("tel", tel);
                                    // pwd2 is forwarded as the password; checkParams has already
                                    // required it to equal pwd.
                                    intent.putExtra("pwd", pwd2);
                                    intent.putExtra("nick", nick);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.makeText(RegisterActivity.this, "手机号已存在 ！");
                                }
                            } else if (state == 120) {
                                // Only requests the key again; nothing is resent here, so the user
                                // has to press register again.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(RegisterActivity.this, error.parseJSON(data));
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
                        // Shows the same timeout message whatever the status code or error.
                        ToastUtils.makeText(RegisterActivity.this, "网络连接超时");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one checkParams uses for the confirm-number dialog; any other
        // result code, such as a cancelled dialog, does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                phoneExists();
            }
        }
    }

    private void checkParams() throws Exception {
        tel = mEditTel.getText().toString().trim();
        pwd = mEditPwd.getText().toString().trim();
        pwd2 = mEditSurePwd.getText().toString().trim();
        nick = mEditNick.getText().toString().trim();
        // The key is read again on each click; when none is stored, App.getKey() is called and the
        // checks below still run.
        pass = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(pass)) {
            App.getInstance().getKey();
        }
        // Checks run in a fixed order and only the first failure is reported, e.g. an empty
        // nickname together with a bad phone number shows only the nickname message.
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.makeText(getApplicationContext(), "昵称不能为空！");
        } else if (nick.length() > 16) {
            ToastUtils.makeText(getApplicationContext(), "昵称不能超过16位！");
        } else if (TextUtils.isEmpty(tel)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
        } else if (!CommonUtils.checkPhoneNumber(tel)) {
            ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
        } else if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.makeText(getApplicationContext(), "确认密码不能为空！");
        } else if (pwd.length() < 6 || pwd.length() > 16
                || !CommonUtils.checkAZ09(pwd)) {
            ToastUtils.makeText(getApplicationContext(),
                    "密码设置应为6-16位的英文数字！");
        } else if (!pwd.equals(pwd2)) {
            ToastUtils.makeText(getApplicationContext(),
                    "4、密码输入不一致，请重新输入！");
        } else {
            // The dialog message is HTML that shows the phone number in a large red font; request
            // code 1 routes its result to onActivityResult.
            startActivityForResult(
                    new Intent(RegisterActivity.this,
                            DialogActivity.class)
                            .putExtra("title", "确认手机号")
                            .putExtra(
                                    "msg",
                                    "我们将对以下手机号发送验证码短信<br><font color='#dc2d13'><big>"
                                            + tel + "</big></font>"), 1);
        }

    }

    /**
     * 特殊字符去掉!!正则!
     *
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // The character class covers ASCII punctuation plus full-width punctuation; the Java
        // literal "\\\\\\[\\]" becomes the regex \\\[\], so backslash and both square brackets are
        // removed too. The pattern is compiled on every call. Example: "a#b（c）" returns "abc".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the reference added in onCreate.
        App.getInstance().removeActivity(this);
    }
}
