/*
 * Lets a user apply to become a helper and checks wallet activation before opening a shop. Tapping
 * apply shows a progress dialog and posts a delayed message. The handler then either opens
 * NotifyOpenWalleteDilog for a result, which leads to the pay-password screen on RESULT_OK, or
 * calls openShop. openShop posts to the open-shop endpoint and, on success, stores the new shop id
 * and moves on to BecomHelper. A public static instance is set in onCreate and cleared only
 * through setInstance.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.ui.wallet.LernMore;
import com.caltevex.comehelpme.ui.wallet.NotifyOpenWalleteDilog;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdByHelper;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenStore extends BaseActivity implements View.OnClickListener {
	private TextView mTextLernMore,mTextOpenHelper;
	public static OpenStore instance;

	/**
	 * Request code checked in onActivityResult; only a RESULT_OK reply to this code opens
	 * WalletSetPayPwdByHelper.
	 */
	private final int BECOME_HELPER = 10;

	private ProgressDialog pd;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == BECOME_HELPER) {
			startActivity(new Intent(this, WalletSetPayPwdByHelper.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_wallete_opened2:
			// Activation value 1 goes straight to the pay-password screen and any other value goes
			// to BecomHelper; this screen closes either way.
			if (PrefUtils.getInstance().getIsActivation() == 1) {
				startActivity(new Intent(this, WalletSetPayPwdByHelper.class));
			} else {
				startActivity(new Intent(this, BecomHelper.class));
			}
			finish();
			break;
		case R.id.txt_pay_link:
			startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 4));
			break;
		case R.id.txt_wallet_link:
			startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 5));
			break;
		case R.id.txt_lern_more:
			startActivity(new Intent(this, LernMore.class));
			break;
		case R.id.txt_aplly_become_helper:
			// Each tap creates a new dialog in pd, and the handler dismisses it after the 1000 ms
			// delay before choosing the next step.
			this.pd = new ProgressDialog(this);
			this.pd.setMessage("正在检测钱包是否开通");
			this.pd.setCancelable(true);
			this.pd.show();
			this.handler.sendEmptyMessageDelayed(1, 1000L);

			break;
		}
	}

	public static OpenStore getInstance() {
		return instance;
	}

	/**
	 * Clears the static reference and always returns null.
	 */
	public static OpenStore setInstance() {
		instance = null;
		return null;
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aplly_become_helper);
		initTitle();
		setBaseTitle("成为"+App.CITYHELP);
		setHideMenu();
		instance = this;
		initView();
	}

	public void initView() {
		mTextLernMore = (TextView) findViewById(R.id.txt_lern_more);
		mTextOpenHelper = (TextView) findViewById(R.id.txt_aplly_become_helper);
		mTextOpenHelper.setOnClickListener(this);
		mTextLernMore.setOnClickListener(this);
	}

	// 开通店铺
	public void openShop() {
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("请稍等...");
		pd.show();
		// The user id is appended to the endpoint path, and the request body is empty.
		Http.post(OpenStore.this, Urls.OPEN_SHOP
				+ PrefUtils.getInstance().getUserId(), new RequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("开通店铺" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// On state 100 the response's "data" string is stored as the app shop
							// id, and the has-shop value is set to 2 before BecomHelper opens. A
							// missing "data" key throws JSONException, which closes the dialog
							// without any message.
							if (state == 100) {
								JSONObject json = new JSONObject(data);
								String appmyshopid = json.getString("data");
								PrefUtils.getInstance().setAppshopId(appmyshopid);
								PrefUtils.getInstance().setIsHavaShop(2);
								ToastUtils.makeText(OpenStore.this, "开通成功");
								startActivity(new Intent(OpenStore.this,
										BecomHelper.class));
								pd.dismiss();
								finish();
							} else if (state == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(OpenStore.this,
										error.parseJSON(data));
								pd.dismiss();
							} else {
								pd.dismiss();
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 acts. Activation value 1 opens the notify dialog for a result coded
			// BECOME_HELPER; any other value calls openShop, which shows its own new dialog after
			// this one is dismissed.
			if (msg.what == 1) {
				OpenStore.this.pd.dismiss();
				if (PrefUtils.getInstance().getIsActivation() == 1) {
					OpenStore.this.startActivityForResult(new Intent(OpenStore.this, NotifyOpenWalleteDilog.class),
							OpenStore.this.BECOME_HELPER);
				} else {
					OpenStore.this.openShop();
				}
			}
		};
	};

}
