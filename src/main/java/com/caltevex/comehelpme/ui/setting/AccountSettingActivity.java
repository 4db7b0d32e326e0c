/*
 * Shows the signed-in account's login name, bound phone and linked social apps, and opens the
 * screens that change the password, the phone and the account name. onCreate sends a request built
 * from the stored user id. A state-100 response fills the views from the server and saves the
 * account name to PrefUtils. onResume repaints the phone and account name from PrefUtils each time
 * the screen comes to the front. Other states follow the usual pattern: 120 asks App for a new
 * key, 101 shows the server's error text, and any other state shows a generic error.
 */
package com.caltevex.comehelpme.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 类描述：账号设置
 * 
 */
public class AccountSettingActivity extends BaseActivity {
	/**
	 * 修改登录密码
	 */
	private TextView mTextPwd;
	/**
	 * 账号
	 */
	private TextView mTextAccount;

	/**
	 * 微信
	 */
	private ImageView mImageWeixin;
	/**
	 * qq
	 */
	private ImageView mImageQQ;
	/**
	 * 新浪微博
	 */
	private ImageView mImageSina;
	/**
	 * 手机号
	 */
	private TextView mTextTel;

	/**
	 * 修改绑定手机号
	 */
	private LinearLayout mLayoutPhone;

	/**
	 * 修改，添加账户名
	 */
	private LinearLayout mLayoutAccount;

	/**
	 * Null until the account request returns state 100. The phone row's click reads its phone,
	 * or the stored phone while it is null.
	 */
	private User user;
	/**
	 * Made visible once an account name is known, either from the response or from PrefUtils;
	 * nothing in this screen hides it again.
	 */
	private ImageView mImageAcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_setting);
		initTitle();
		setBaseTitle("账号设置");
		setHideMenu();
		mImageAcount = (ImageView) findViewById(R.id.img_acctount_right);
		mLayoutPhone = (LinearLayout) findViewById(R.id.setting_modify_phone);
		mLayoutAccount = (LinearLayout) findViewById(R.id.setting_modify_account);
		mTextPwd = (TextView) findViewById(R.id.setting_modify_pwd);
		mTextTel = (TextView) findViewById(R.id.account_setting_tel);
		mTextAccount = (TextView) findViewById(R.id.account_setting_account);
		mImageQQ = (ImageView) findViewById(R.id.account_setting_qq);
		mImageWeixin = (ImageView) findViewById(R.id.account_setting_weixin);
		mImageSina = (ImageView) findViewById(R.id.account_setting_sina);

		getAccountInfo();

		mTextPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountSettingActivity.this, ChangePwdActivity.class));
			}
		});

		mLayoutPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountSettingActivity.this, ChangeBindPhoneActivity.class).putExtra("tel", user != null ? user.getPhone() : PrefUtils.getInstance().getPhone()));
			}
		});

		mLayoutAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountSettingActivity.this, ChangePwsLActivity.class));
			}
		});
	}

	private void getAccountInfo() {
		// The user id is appended to the URL instead of being sent as a parameter, and the request
		// body has no parameters.
		Http.post(this, Urls.GET_ACCOUNT_INFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取个人账号资料-->" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data); // 返回状态值
					if (state == 100) {
						UserParser userParser = new UserParser();
						user = userParser.parseJSON(data);
						mTextTel.setText(user.getPhone());
						mTextAccount.setText(user.getAccount());
						// Saving the account name here lets onResume show it on later returns
						// without sending another request.
						PrefUtils.getInstance().setAccount(user.getAccount());
						if(!TextUtils.isEmpty(user.getAccount())){
							mImageAcount.setVisibility(View.VISIBLE);
						}
						// apps is matched by substring: 1 switches in the weixin drawable, 2 the
						// qq drawable and 3 the sina drawable. For example, 13 lights weixin and
						// sina. Icons are only switched on here and never reset.
						String apps = user.getApps();
						if (!TextUtils.isEmpty(apps)) {

							if (apps.contains("1")) {
								mImageWeixin.setImageResource(R.drawable.weixin);
							}
							if (apps.contains("2")) {
								mImageQQ.setImageResource(R.drawable.qq);
							}
							if (apps.contains("3")) {
								mImageSina.setImageResource(R.drawable.sina);
							}
						}

					} else if (state == 120) { // key失效
						// Asks App for a fresh key; the account request is not sent again here.
						App.getInstance().getKey();

					} else if (state == 101) { // 返回错误信息
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(AccountSettingActivity.this, error.parseJSON(data));

					} else {
						ToastUtils.makeTextError(AccountSettingActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, repainting from PrefUtils so any value saved
		// there while away shows. The account icon is only made visible here, never hidden.
		mTextTel.setText(PrefUtils.getInstance().getPhone());
		if(!TextUtils.isEmpty(PrefUtils.getInstance().getAccount())){
			mImageAcount.setVisibility(View.VISIBLE);
		}
		mTextAccount.setText(PrefUtils.getInstance().getAccount());

	}
}
