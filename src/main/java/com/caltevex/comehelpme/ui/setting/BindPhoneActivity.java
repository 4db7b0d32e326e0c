/*
 * Takes a phone number to bind, checks it locally, then asks the server whether the number is
 * already registered. phoneExists validates the entry, encrypts it with the stored key and posts
 * it. When the response reports flag 2, sendSmsCode1 requests a verification code for the number,
 * and this screen passes the number to ValidationPhoneCodeActivity as tel and then closes. Any
 * other flag keeps the user here with a warning.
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
 * 类描述：绑定手机号
 * 
 */
public class BindPhoneActivity extends BaseActivity {

	private TextView mTextNext;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initTitle();
		setBaseTitle("绑定手机号");
		setHideMenu();

		mTextNext = (TextView) findViewById(R.id.bind_phone_next);
		mEditText = (EditText) findViewById(R.id.et_bind_phone);
		mTextNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from phoneExists is only printed, and the screen stays as it was.
				try {
					phoneExists();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 验证手机号是否存在
	 * @throws Exception 
	 */
	private void phoneExists() throws Exception {
		final String phone = mEditText.getText().toString().trim();
		// When no key is stored, App is asked to fetch one before the checks below run.
		String pass = PrefUtils.getInstance().getKey();
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
		}
		// Checks run in order, first for an empty entry and then for format via CommonUtils; each
		// failure shows its own toast and sends nothing.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
		} else if (!CommonUtils.checkPhoneNumber(phone)) {
			ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
		} else {
			RequestParams params = new RequestParams();
			try {
				// The number goes out AES-encrypted with the stored key. If encryption throws, an
				// error is shown and nothing is sent.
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
						Integer state = parser.parseJSON(data); // 返回状态值
						if (state == 100) {
							JSONObject json = new JSONObject(data);
							JSONObject jsonObject = json.getJSONObject("data");
							// Only flag 2 continues. Any other value shows a warning not to enter
							// a phone number that is already in use.
							int flag = jsonObject.getInt("flag");
							if (flag == 2) {
								// 不存在
								sendSmsCode1(phone);
								// The code request is sent and this activity finishes without
								// waiting for the reply, so that request's toasts can appear after
								// the next screen has opened.
								Intent intent = new Intent(BindPhoneActivity.this, ValidationPhoneCodeActivity.class);
								intent.putExtra("tel", phone);
								startActivity(intent);
								finish();
								
							}else{
								ToastUtils.makeText(BindPhoneActivity.this, "请不要输入现有手机号 ！");
							}
						} else if (state == 120) { // key失效
							App.getInstance().getKey();

						} else if (state == 101) { // 返回错误信息
							ErrorParser error = new ErrorParser();
							ToastUtils.makeText(BindPhoneActivity.this, error.parseJSON(data));

						} else {
							ToastUtils.makeTextError(BindPhoneActivity.this.getApplicationContext());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 发送短信验证码
	 */
	public void sendSmsCode1(String phone) {
		RequestParams params = new RequestParams();
		// The number is sent as the telephone parameter exactly as typed, unlike the encrypted
		// phone parameter in phoneExists.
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
					Integer state = parser.parseJSON(data); // 返回状态值
					// Success needs no action, because the caller has already opened the next
					// screen.
					if (state == 100) {

					} else if (state == 120) { // key失效
						App.getInstance().getKey();

					} else if (state == 101) { // 返回错误信息
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(BindPhoneActivity.this, error.parseJSON(data));

					} else {
						ToastUtils.makeTextError(BindPhoneActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Covers network failures and non-success HTTP status codes; it only shows a toast
				// and does not retry.
				ToastUtils.makeText(BindPhoneActivity.this, "连接失败");
			}
		});
	}
}
