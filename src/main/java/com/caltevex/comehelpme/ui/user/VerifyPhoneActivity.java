/*
 * Verifies a phone number with an SMS code, then either finishes registration or moves on to
 * password reset, depending on the "style" extra. onCreate reads the phone, password and style
 * extras, starts a 60-second countdown on the resend label and requests a code at once. The
 * confirm button stores the typed code in a field, then calls Register for style 1 or checKNode
 * for style 2. Each posts AES-encrypted values, using the key from PrefUtils. All three server
 * calls read a state: 100 is success, 120 asks App to fetch a fresh key, and 101 shows the
 * server's error text.
 */
package com.caltevex.comehelpme.ui.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEditCode;
	private TextView mTextBack;
	private TextView mTextTel;
	private TextView mTextVerify;
	private Button mButtonOK;
	private int redomcode;
	/**
	 * Written by onClick just before Register or checKNode runs, so both read the code the user
	 * submitted.
	 */
	private String code;
	// 1: 注册, 2: 找回密码
	private int style;
	/**
	 * Kept as a field so Register can read the launch extras again later.
	 */
	private Intent intent;
	private String psw2;
	/**
	 * Started in onCreate and after each confirmed resend, and cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Created only in Register and dismissed by that request's callbacks.
	 */
	private ProgressDialog pd;
	/**
	 * Holds the last state parsed by checKNode's success callback.
	 */
	Integer state;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		App.getInstance().addActivity(this);
		intent = getIntent();
		// A missing style extra defaults to 1, the registration path.
		style = intent.getIntExtra("style", 1);
		phone =intent.getStringExtra("tel");
		psw2=intent.getStringExtra("pwd");
		mEditCode = (EditText) findViewById(R.id.verify_code);
		mTextBack = (TextView) findViewById(R.id.back_cancel);
		mTextTel = (TextView) findViewById(R.id.verify_tel);
		mTextVerify = (TextView) findViewById(R.id.tv_verify_phone);
		mButtonOK = (Button) findViewById(R.id.register_ok);
		mTextBack.setOnClickListener(this);
		mTextVerify.setOnClickListener(this);
		mButtonOK.setOnClickListener(this);
		// 60000 ms total with a 1000 ms tick, so the label counts down about once per second for a
		// minute.
		time = new TimeCount(60000, 1000);
		mTextTel.setText(phone);
		if (style == 2) {
			mButtonOK.setText("下一步");
		}
		// Started before the request is sent, so the resend label is locked whether or not the SMS
		// call succeeds.
		time.start();
		sendSmsCode(phone);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtils.makeText(getApplicationContext(), "验证码获取成功,请等待接收短信！");
				break;
			case 2:
				ToastUtils.makeText(getApplicationContext(), "验证码获取失败,请稍后重新获取！");

				break;

			}
		}

	};

	/**
	 * Returns this app's own versionName, or an empty string if the package lookup throws;
	 * Register sends it as "version".
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		String versionName = "";
		try {
			versionName = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Needs the transport key from PrefUtils. If it is empty, this asks App for a key, shows a
	 * generic error and returns without sending, so the user has to tap confirm again.
	 */
	private void Register() {
		String pass = PrefUtils.getInstance().getKey();
		final String tel = intent.getStringExtra("tel");
		final String pwd = intent.getStringExtra("pwd");
		final String nick = intent.getStringExtra("nick");
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}
		RequestParams params = new RequestParams();

		try {
			params.put("nickname", intent.getStringExtra("nick"));
			params.put("phone", AESTransportUtil.encrypt(intent.getStringExtra("tel"), pass));
			params.put("passwd", AESTransportUtil.encrypt(intent.getStringExtra("pwd"), pass));
			params.put("nickname", nick);
			params.put("phone", AESTransportUtil.encrypt(tel, pass));
			params.put("passwd", AESTransportUtil.encrypt(pwd, pass));
			params.put("version", getVersionName());
			// Any exception from encryption returns before the progress dialog exists, so no
			// dialog is left open.
			params.put("verificationcode", AESTransportUtil.encrypt(code, pass));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}
		// Indeterminate and cancelable by the user; the request is sent whether or not it stays
		// visible.
		pd = ProgressDialog.show(this, null, "正在注册...", true, true);
		Http.post(this, Urls.REGISTER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				final String data = new String(responseBody);
				LogTool.i("注册-->"+data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					// On 100, the "data" field holds the new integer user id. It is saved with the
					// phone, nickname, login account, activation flag 1 and flag "yes" before
					// PerfectData opens with the password.
					if (state == 100) {
						JSONObject object = new JSONObject(data);
						int userid = object.getInt("data");
						PrefUtils.getInstance().setUserId(userid);
						PrefUtils.getInstance().setPhone(tel);
						PrefUtils.getInstance().setNick(nick);
						PrefUtils.getInstance().setLogAccount(tel);
						PrefUtils.getInstance().setIsActivation(1);
						PrefUtils.getInstance().setShowFlat("yes");
						App.getInstance().addActivity(VerifyPhoneActivity.this);
						startActivity(new Intent(VerifyPhoneActivity.this,PerfectData.class).putExtra("pwd", pwd));
					}else if (state == 120) {
						// After a key refresh, nothing is resent; the user must submit again.
						App.getInstance().getKey();
					}else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(VerifyPhoneActivity.this,error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
					// Reached after every state branch once parsing succeeds.
					pd.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);

				pd.dismiss();
				ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_cancel: // 返回
			finish();
			break;
		case R.id.register_ok: // 提交验证码
			// Trimmed, so a code of only spaces counts as empty and is rejected.
			code = mEditCode.getText().toString().trim();

			if (TextUtils.isEmpty(code)) {
				ToastUtils.makeText(getApplicationContext(), "验证码不能为空！");
			} else {
				// Only styles 1 and 2 send anything; style 3 or any other value does nothing.
				if (style == 1) {
					Register();

				} else if (style == 2) {

					checKNode();

				} else if (style == 3) {
				}

			}
			break;

		case R.id.tv_verify_phone: // 重新发送验证码
			// Request code 1 ties the answer to onActivityResult; the message is HTML, with the
			// phone number shown in a larger, coloured font.
			startActivityForResult(new Intent(this,DialogActivity.class).putExtra("title", "重新发送验证码").
					putExtra("msg", "我们将对以下手机号重新发送验证码短信<br>" +
							"<font color='#56ACC6'><big>" + phone + "</big></font>"), 1);

			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same stored key as Register but does not check it for emptiness and shows no
	 * progress dialog.
	 */
	public void checKNode() {
		final String pass1 = PrefUtils.getInstance().getKey();
		RequestParams params = new RequestParams();
		try {
			params.put("telephoneNumber", AESTransportUtil.encrypt(phone,pass1));
			params.put("verificationcode", AESTransportUtil.encrypt(code, pass1));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}

		Http.post(this, Urls.CHECK_CODE, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("找回密码-->"+data);
				StateParser parser = new StateParser();
				try {
					state = parser.parseJSON(data);
					if (state == 100) {

						JSONObject object = new JSONObject(data);
						// On 100, only the phone is passed to ResetPasswordActivity; the code has
						// already been checked by the server.
						startActivity(new Intent(VerifyPhoneActivity.this,ResetPasswordActivity.class).putExtra("tel", phone));

					}else if (state == 120) {
						App.getInstance().getKey();
					}else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(VerifyPhoneActivity.this,error.parseJSON(data));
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
				ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
			}
		});
	}

	/**
	 * onTick keeps the resend label unclickable and shows whole seconds left; onFinish makes it
	 * clickable again with the resend prompt.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTextVerify.setClickable(true);
			mTextVerify.setText("重新发送验证码？");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTextVerify.setClickable(false);
			// Integer division drops the fraction, so 42500 ms left shows as 42.
			mTextVerify.setText(millisUntilFinished / 1000 + " 秒可重新发送");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A cancelled dialog, or any other request code, leaves the timer and label unchanged.
			if (requestCode == 1) {
				time.start();
				sendSmsCode(phone);
			}
		}
	}

	/**
	 * The phone goes out as a plain "telephone" parameter, not encrypted like the other two
	 * requests. On state 100 nothing is shown; the other states are handled as in Register.
	 */
	public void sendSmsCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("telephone",phone);
		Http.post(this,Urls.SEND_VERIFICATION_CODE,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("验证码返回-->"+data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {

					}else if (state == 120) {
						App.getInstance().getKey();
					}else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(VerifyPhoneActivity.this,error.parseJSON(data));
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
				ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the CountDownTimer, whose callbacks would otherwise keep updating this screen's
		// label after it is destroyed.
		time.cancel();
		App.getInstance().removeActivity(this);
	}

}
