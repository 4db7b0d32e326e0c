/*
 * Screen for setting a new password for the phone number handed in through the "tel" intent extra.
 * A click on the reset button runs resetPwd, which needs a stored transport key and checks the two
 * password entries. It then AES-encrypts the phone number and the new password with that key and
 * posts them. A success state opens LoginActivity and closes this screen.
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
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ResetPasswordActivity extends BaseActivity {
	private EditText mEditPwd, mEditPwd2;
	private Button mButtonReset;
	private TextView back;
	/**
	 * Set once from the intent in onCreate and not editable here, so the phone checks in resetPwd
	 * fail only when the caller passed a missing or malformed number.
	 */
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		mEditPwd = (EditText) findViewById(R.id.reset_pwd);
		mEditPwd2 = (EditText) findViewById(R.id.reset_pwd2);
		mButtonReset = (Button) findViewById(R.id.forget_ok);
		back = (TextView) findViewById(R.id.reset_cancel);
		tel = getIntent().getStringExtra("tel");

		mButtonReset.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Exceptions from resetPwd are only printed; no message reaches the user.
					resetPwd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void resetPwd() throws Exception {
		// Unlike registration, a missing key stops the reset: a new key is requested, a generic
		// error is shown, and the user must try again.
		String pass = PrefUtils.getInstance().getKey();
		String pwd = mEditPwd.getText().toString().trim();
		String pwd2 = mEditPwd2.getText().toString().trim();
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
		} else if (!CommonUtils.checkPhoneNumber(tel)) {
			ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
		} else if (TextUtils.isEmpty(pwd2)) {
			ToastUtils.makeText(getApplicationContext(), "确认密码不能为空！");
		} else if (pwd.length() < 6 || pwd.length() > 15) {
			ToastUtils.makeText(getApplicationContext(), "密码长度在6—15位字符之间！");
		} else if (!CommonUtils.checkAZ09(pwd)) {
			ToastUtils.makeText(getApplicationContext(), "密码必须是英文或数字！");
		} else if (!pwd.equals(pwd2)) {
			ToastUtils.makeText(getApplicationContext(), "两次密码不一致！");
		} else {
			RequestParams params =new RequestParams ();
			try {
				// Both values use the same key; if either encryption throws, nothing is sent.
				params.put("phone",AESTransportUtil.encrypt(tel, pass));
				// pwd2 is sent; it equals pwd after the check above.
				params.put("passwd",AESTransportUtil.encrypt(pwd2, pass));
			} catch (Exception e1) {
				e1.printStackTrace();
				ToastUtils.makeTextError(getApplicationContext());
				return;
			}
			Http.post(this,Urls.RESET_PASSWD, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					String data = new String(responseBody);
					LogTool.i("重置密码-->" + data);
					StateParser parser = new StateParser();
					try {
						Integer state = parser.parseJSON(data);
						// Only state 100 counts as success; every other state shows the generic
						// error, and a JSONException is only printed.
						if (state == 100) {
							startActivity(new Intent(ResetPasswordActivity.this,LoginActivity.class));
							// Finishing removes this screen, so going back from the login screen
							// does not return here.
							finish();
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
