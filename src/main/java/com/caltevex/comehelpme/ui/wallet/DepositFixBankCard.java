/*
 * Shows the withdrawal bank card currently on file and, once the payment password is verified,
 * opens DepositeAddBankCard1 in change mode. The button launches PasswordWindow with request code
 * PASSWORDS. onActivityResult stores the returned password, shows a progress dialog and sends
 * PASSWORDS to the handler with a one-second delay, and the handler then calls verifyPassword.
 * verifyPassword posts the hashed password and, on state 100, passes the server's szxRtnMsg to the
 * next screen. The password and the progress dialog are fields shared across these steps.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.DepositeCardData;
import com.caltevex.comehelpme.entity.DepositeMoneyCardData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.Trans2PinYin;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现修改银行卡
 */
public class DepositFixBankCard extends BaseActivity {
	/** 姓名 **/
	private TextView mTextUserName;
	/** 确认修改 **/
	private Button mBtnFixCard;
	/** 银行名称 **/
	private TextView mTextCardName;
	/** 银行卡类型 **/
	private TextView mTextCardType;
	/** 银行卡图片 **/
	private ImageView mImgeCard;
	/** 数据 **/
	private DepositeCardData depositeCardData;
	/**
	 * Used both as the request code for password entry and as the handler's message code.
	 * onActivityResult compares against the literal 0, so the two must stay equal.
	 */
	private final int PASSWORDS = 0;
	private String passwords;
	private ProgressDialog pd;

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK with request 0 starts verification; a cancelled password entry does
            // nothing.
            if (requestCode == 0) {
                // 密码成功
                passwords = data.getStringExtra("password");
                // The dialog is created only here, which is why the response handlers check it for
                // null before dismissing.
                pd = new ProgressDialog(this);
                pd.setMessage("请稍等...");
                pd.setCancelable(true);
                pd.show();
                // Verification starts through the handler one second later instead of being called
                // directly.
                handler.sendEmptyMessageDelayed(PASSWORDS, 1000);
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_fix_card_info);
		initTitle();
		setBaseTitle("银行卡详情");
		App.getInstance().addActivity(this);
		// The card data must arrive as a Parcelable extra under "data" because initView
		// dereferences it immediately.
		depositeCardData = this.getIntent().getParcelableExtra("data");
		initView();
	}

	public void initView() {
		mTextUserName = (TextView) this.findViewById(R.id.txt_deposit_detail_name);
		mBtnFixCard = (Button) this.findViewById(R.id.btn_deposit_card_change);
		mBtnFixCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(DepositFixBankCard.this,
						PasswordWindow.class).putExtra("title", "请输入支付密码"),
						PASSWORDS);
			}
		});
		mTextCardName = (TextView) this.findViewById(R.id.txt_bank_card_name);
		mTextCardType = (TextView) this.findViewById(R.id.txt_bank_card_type);
		mImgeCard = (ImageView) this.findViewById(R.id.img_deposit_detail);
		// Only the first card in the list is shown. With a null or empty list, the name, type,
		// logo and user-name views keep their layout contents.
		if (depositeCardData.getMoneyBankCard() != null
				&& depositeCardData.getMoneyBankCard().size() > 0) {
			DepositeMoneyCardData data = depositeCardData.getMoneyBankCard()
					.get(0);
			mTextCardName.setText(data.getPrisBankName());
			if (!TextUtils.isEmpty(data.getPrisBankName())) {
				// The logo is looked up from the pinyin of the first two characters of the bank
				// name, and only when that name is non-empty.
				Bitmap image = Trans2PinYin.getInstance().getBankImage(
						Trans2PinYin.getInstance().trans2PinYin(
								data.getPrisBankName().substring(0, 2)), true,
						this);
				mImgeCard.setImageBitmap(image);
			}
			String type = "";
			// Type code "01" maps to credit card (信用卡) and "02" to debit card (储蓄卡); any other
			// code leaves the type blank. For example, last four 5678 with code "03" gives "尾号
			// 5678   ".
			if (data.getPrisBankCardType().equals("01")) {
				type = "信用卡";
			} else if (data.getPrisBankCardType().equals("02")) {
				type = "储蓄卡";
			}
			mTextCardType.setText("尾号 " + data.getPrisBankLastFour() + "   "
					+ type);
			mTextUserName.setText(depositeCardData.getRealName());
		}
	}

	// 验证密码
	public void verifyPassword() {
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		// The password is sent as its upper-case MD5 digest.
		params.put("szxPaypwd", "" + CommonUtils.md5(passwords).toUpperCase());
		Http.post(this, Urls.VERIFY_PAYMENT_PASSWORD, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("单独验证支付密码-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// On state 100 the handler reads data.szxRtnMsg from the same JSON and
							// opens DepositeAddBankCard1 with fixStatus true. If the data object
							// or the key is missing, a JSONException is thrown and the catch shows
							// a generic error.
							if (state == 100) {
							    if (pd != null) {
                                    pd.dismiss();
                                }
								JSONObject object = new JSONObject(data).getJSONObject("data");
								String str = object.getString("szxRtnMsg");
								startActivity(new Intent(
										DepositFixBankCard.this,
										DepositeAddBankCard1.class).putExtra(
										"fixStatus", true).putExtra("szxRtnMsg", str));
							} else if (state == 120) {
								// State 120 calls App.getKey, state 101 toasts the server's error
								// text, and any other state toasts a generic error; each branch
								// dismisses the dialog.
								App.getInstance().getKey();
								if (pd != null) {
                                    pd.dismiss();
                                }
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
                                if (pd != null) {
                                    pd.dismiss();
                                }
								ToastUtils.makeText(DepositFixBankCard.this,
										error.parseJSON(data));
							} else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
                            if (pd != null) {
                                pd.dismiss();
                            }
							e.printStackTrace();
							ToastUtils.makeTextError(getApplicationContext());
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", "" + error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PASSWORDS:
					verifyPassword();
					break;
			}
		}
	};
}
