/*
 * Shows one bound quick-payment bank card and lets the user unbind it. onCreate reads the card
 * from the intent extra "data" before initView fills the views. The unbind button opens a bottom
 * popup, and the popup's unbind option launches PasswordWindow with request code 10. The password
 * that comes back drives contactBankCard, which posts the cancel request and finishes the screen
 * when the server answers state 100. The card, the popup, the password and the progress dialog are
 * fields shared by these steps.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.BankCardList;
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

// 解除绑定银行卡
public class ContactBoundBankCard extends BaseActivity implements
		View.OnClickListener {
	private ImageView mImageCard;
	private TextView mTextCardName;
	private TextView mTextType;
	private TextView mEdtIdCard, mEdtUserName;
	private Button mBtnContactBank;
	/**
	 * Card being shown, set in onCreate from the intent. Both initView and contactBankCard
	 * dereference it, so it must be set before either runs.
	 */
	private BankCardList getList;
	private TextView mTextCacle;
	private TextView mTextContactBound;
	private LayoutInflater inflater;
	/**
	 * A new popup is built on every showFilter call. onClick dismisses it, so onClick is only
	 * reached through the popup's own two options.
	 */
	private PopupWindow mPopupWindow;
	private String passwords;
	private ProgressDialog pd;
	/**
	 * Incremented on each state 101 reply received while this activity lives.
	 */
	private int count = 0;

	/**
	 * Listener for the two popup options, registered in showFilter. It dispatches on view id, so
	 * it behaves the same whichever field holds which view.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_contact_bound_card_cacle:
				// 取消
				mPopupWindow.dismiss();
				break;
			case R.id.txt_contact_bound_card:
				// 解绑
				startActivityForResult(new Intent(ContactBoundBankCard.this,
						PasswordWindow.class).putExtra("title", "请输入支付密码"),
						10);
				mPopupWindow.dismiss();
				break;
		}
	}

	public void initView() {
		mImageCard = (ImageView) this.findViewById(R.id.img_bank_card_detail);
		mTextType = (TextView) this.findViewById(R.id.txt_contact_bank_card_type);
		mTextCardName = (TextView) findViewById(R.id.contact_bank_card_name);
		mEdtIdCard = (TextView) this.findViewById(R.id.edt_contact_user_idcard);
		mEdtUserName = (TextView) findViewById(R.id.edt_contact_user_name);
		// The type line joins the last four digits and the card type; for example, last four 1234
		// and type 储蓄卡 give "尾号1234 储蓄卡".
		mTextCardName.setText(getList.getPrisBankName());
		mTextType.setText("尾号" + getList.getPrisBankLastFour() + " "
				+ getList.getPrisBankCardType());
		mBtnContactBank = (Button) findViewById(R.id.btn_contact_bank_card);
		mBtnContactBank.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showFilter();
			}
		});
		// The bank logo is looked up from the pinyin of the first two characters of the bank name,
		// so the name needs at least two characters for substring.
		mImageCard.setImageBitmap(Trans2PinYin
				.getInstance().getBankImage(
						Trans2PinYin.getInstance().trans2PinYin(
								getList.getPrisBankName().substring(0, 2)),
						true, this));
		mEdtUserName.setText(getList.getPrisRealName());
		// The TextView field named for an ID card is filled with the card's phone number.
		mEdtIdCard.setText(getList.getPrisPhoneNum());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled password entry leaves the card bound
		// and nothing happens.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				passwords = data.getStringExtra("password");
				contactBankCard();
			}
			// Request 11 reads a boolean "flag", which defaults to false when absent. True reopens
			// password entry under request 10; false opens DialogActivity with a
			// wrong-payment-password title, a message and a confirm button.
			if (requestCode == 11) {
				boolean flag = data.getBooleanExtra("flag", false);
				if (flag) {
					startActivityForResult(new Intent(
							ContactBoundBankCard.this, PasswordWindow.class)
							.putExtra("title", "请输入支付密码"), 10);
				} else {
					startActivity(new Intent(ContactBoundBankCard.this,
							DialogActivity.class).putExtra("title", "支付密码错误")
							.putExtra("msg",
									"如果忘记支付密码请使用个人电脑登录钱包中心找回密码\nhttp://wallet.example")
							.putExtra("showConfirm", true));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bank_card_detail);
		this.initTitle();
		this.setBaseTitle("银行卡详情");
		// The card must arrive as a Parcelable extra under "data" because initView reads it at
		// once.
		getList = (BankCardList) this.getIntent().getParcelableExtra("data");
		initView();
	}

	/**
	 * Builds a fresh popup and dims the activity window to alpha 0.4 while it is up. The dismiss
	 * listener restores alpha 1 and clears the dim flag, whether the popup closes through an
	 * option, an outside touch or back.
	 */
	private void showFilter() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.contact_bound_bank_card, null);
		// 解除
		mTextCacle = (TextView) view.findViewById(R.id.txt_contact_bound_card);
		// 取消
		mTextContactBound = (TextView) view
				.findViewById(R.id.txt_contact_bound_card_cacle);
		mTextCacle.setOnClickListener(this);
		mTextContactBound.setOnClickListener(this);
		mPopupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		// PopupWindow needs a background drawable on older platform versions before an outside
		// touch can dismiss it.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mPopupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		mPopupWindow.showAtLocation(mBtnContactBank, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	// 取消快捷支付银行卡绑定
	private void contactBankCard() {
		// A cancelable progress dialog is shown before the request, and every outcome dismisses
		// it: each state, a parse failure and a network failure.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(ContactBoundBankCard.this));
		params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(ContactBoundBankCard.this));
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("szxQuickNumerical", getList.getPrisQuickNumerical());
		// The payment password is sent as its MD5 digest in upper case, not as typed.
		params.put("szxPaymentPassword", ""
				+ CommonUtils.md5(passwords).toUpperCase());
		Http.post(this, Urls.CANCEL_QUICK_PAYMENT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("取消快捷支付银行卡绑定-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// State 100 means success: it sets the static flag on
							// QuicklyPayAddBankCard and finishes this screen. State 120 calls
							// App.getKey and leaves the screen open. State 101 toasts the server's
							// error text, and any other state toasts a generic error.
							if (state == 100) {
							    QuicklyPayAddBankCard.falg = true;
								finish();
								pd.dismiss();
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ContactBoundBankCard.this.count++;
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ContactBoundBankCard.this,
										error.parseJSON(data));
								
							} else {
                                pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							ToastUtils.makeTextError(getApplicationContext());
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}
}
