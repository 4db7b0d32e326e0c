/*
 * Second step of adding a withdrawal bank card. It takes the card number and card type from the
 * launching intent and lets the user pick the bank name in ChooseBankActivity. It then posts the
 * card number, bank name and an operation type to Urls.GET_CASH_CARD_ADD. szxBankName is shared:
 * onActivityResult sets it, and onClick and setCardInfo read it. The progress dialog pd is created
 * in onClick and dismissed on every outcome, either in the HTTP callbacks or, on success, in the
 * handler, which also finishes the screen.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

//第二步获得银行卡开户行信息
public class DepositeAddBankCard2 extends BaseActivity implements
		android.view.View.OnClickListener {
	// 提示及标签文字
	private TextView mTextBankCard;
	private TextView mTextName;
	private TextView mTextTop;
	private TextView mTextBotom;
	// 按钮
	private Button mBtnNext;
	// 类型信息
	private EditText mEdt1;
	// 银行信息
	private TextView mEdt2;

	/**
	 * A new dialog is created on each submit; every response path (success, error codes, parse
	 * failure, network failure) dismisses it.
	 */
	private ProgressDialog pd;
	// 银行信息说明
	private ImageView mImageDiscript;
	// 账户规则说明
	private LinearLayout mLayoutAgreement;

	private LinearLayout nextll;

	private String type;

	/**
	 * Null until a bank is picked; the Next button refuses to submit while it is null or empty.
	 */
	private String szxBankName;
	
	private String cardNumber;
	
	/**
	 * Defaults to false when the extra is absent; true switches the request from binding to
	 * modifying.
	 */
	private boolean fixStatus;
	
	/**
	 * Read from the intent only when fixStatus is true, and sent only in that case.
	 */
	private String szxAuthString;

	private final int SUCESS = 0x000;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the row and the bank text field open the same chooser with request code 10, which
		// onActivityResult matches.
		case R.id.nextll:
			Intent intent_a = new Intent(DepositeAddBankCard2.this, ChooseBankActivity.class);
			startActivityForResult(intent_a, 10);
			break;
		case R.id.edt_deposite_add_bank_card:
			Intent intent_b = new Intent(DepositeAddBankCard2.this, ChooseBankActivity.class);
			startActivityForResult(intent_b, 10);
			break;
		case R.id.img_deposit_bank_discript:
			startActivity(new Intent(DepositeAddBankCard2.this,
					DialogActivity.class).putExtra("title", "开户行说明").putExtra(
					"msg", "为保证账户资金安全，需要验证开户行信息。开户行指办理开户手续的营业网点，通常来讲就是办理银行账户开户的银行。")
					.putExtra("isAddBankCard", true));
			break;
		case R.id.btn_deposit_bank_card_next:
			LogTool.d("``````````````" + szxBankName);
			// TextUtils.isEmpty treats both null and "" as empty, so a request is sent only after
			// a bank has been chosen.
			if (!TextUtils.isEmpty(szxBankName)) {
				pd = new ProgressDialog(DepositeAddBankCard2.this);
				// The dialog is cancelable, so the user can close it while the request keeps
				// running.
				pd.setCancelable(true);
				pd.setMessage("请稍等...");
				pd.show();
				setCardInfo();
			} else
				ToastUtils.makeText(DepositeAddBankCard2.this, "请输入开户行地址");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposite_add_bank_card2);
		// The launching intent must carry extras; cardNumber and type are used as given, with no
		// checks.
		cardNumber = getIntent().getExtras().getString("cardNumber");
		type = getIntent().getExtras().getString("type");
		fixStatus = getIntent().getBooleanExtra("fixStatus", false); 
		if (fixStatus) {
			szxAuthString = getIntent().getExtras().getString("szxRtnMsg");
		}
		initTitle();
		setBaseTitle("填写银行卡信息");
		initView();

	}

	public void initView() {
		nextll = (LinearLayout) findViewById(R.id.nextll);
		nextll.setOnClickListener(this);
		mEdt2 = (TextView) findViewById(R.id.edt_deposite_add_bank_card);
		mEdt2.setOnClickListener(this);
		mLayoutAgreement = (LinearLayout) findViewById(R.id.layout_deposit_bank_agreement);
		mTextBotom = (TextView) findViewById(R.id.txt_deposit_bank_card_botom);
		mTextBankCard = (TextView) findViewById(R.id.txt_deposit_bank_card);
		mTextName = (TextView) findViewById(R.id.txt_deposit_bank_card_name);
		mTextTop = (TextView) findViewById(R.id.txt_deposit_bank_card_top);
		mBtnNext = (Button) findViewById(R.id.btn_deposit_bank_card_next);
		mBtnNext.setOnClickListener(this);
		mEdt1 = (EditText) findViewById(R.id.edt_deposit_add_card1);
		mEdt1.setText(type);
		// The card type is shown but disabled, so it cannot be edited here.
		mEdt1.setEnabled(false);
		mImageDiscript = (ImageView) findViewById(R.id.img_deposit_bank_discript);
		mImageDiscript.setOnClickListener(this);

		mTextTop.setText("信息加密处理,仅用于银行验证");
		mTextName.setText("卡类型");
		mTextBankCard.setText("开户行");
		// The bottom hint gets its text but stays hidden.
		mTextBotom.setVisibility(View.GONE);
		mTextBotom.setText("为了保障及时到账,请确认开户行名称是否正确，若开户行不正确，请手动修改。");
		mLayoutAgreement.setVisibility(View.VISIBLE);
	}

	// 提交银行卡开户行信息
	// szxOperateType 1绑定2修改

	public void setCardInfo() {
		RequestParams params = new RequestParams();
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("nzxHelpMeType", "1");
		params.put("szxCardNo", cardNumber);
		params.put("szxBankName", szxBankName);
		// Modifying also sends the auth string received from the launching intent.
		if (fixStatus) {
			params.put("szxOperateType", "2");
			params.put("szxAuthString", szxAuthString);
		} else {
			params.put("szxOperateType", "1");
		}
		Http.post(this, Urls.GET_CASH_CARD_ADD, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("提现银行卡-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// state is unboxed here, so a null result from parseJSON throws and
							// lands in the outer catch, which shows the generic error.
							if (state == 100) {
								if (fixStatus) {
									ToastUtils.makeText(DepositeAddBankCard2.this,
											"修改成功");
								}
								else{
									ToastUtils.makeText(DepositeAddBankCard2.this,
											"绑定成功");
								}
								// The dialog stays open here; the handler dismisses it after its
								// other steps.
								handler.sendEmptyMessage(SUCESS);
							}
							else if (state == 120) {
								App app = App.getInstance();
								// Code 120 calls App.getKey() before showing the generic error.
								app.getKey();
								if (pd != null)
									pd.dismiss();
								ToastUtils.makeTextError(getApplicationContext());
							} else if (state == 101) {
								if (pd != null)
									pd.dismiss();

								try {
									String server;
									new ErrorParser();
									// For code 101, the "data" field is read as a string and
									// parsed again; e.g. data {"prisErrorInfo":"x"} shows the
									// toast "x". Any parse failure falls back to the generic
									// error.
									JSONObject json = new JSONObject(data);
									String sdata = json.getString("data");
									JSONObject json2 = new JSONObject(sdata);
									server = json2.getString("prisErrorInfo");
									ToastUtils.makeText(DepositeAddBankCard2.this,
											server);

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.makeTextError(getApplicationContext());
								}
							}else {
								if (pd != null)
									pd.dismiss();
								ToastUtils.makeTextError(getApplicationContext());
							}

						} catch (Exception e) {
							// A response that cannot be parsed closes the dialog and shows a
							// generic error.
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
							ToastUtils.makeTextError(getApplicationContext());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null)
							pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Only code 10 with RESULT_OK counts, so cancelling the chooser keeps the previous
			// bank name.
			if (resultCode == RESULT_OK && requestCode == 10
					&& DepositeAddBankCard2.this != null
					&& mEdt2 != null) {
				// The text size is reduced before a bank name is shown.
				mEdt2.setTextSize(8);
				// The full name is stored and submitted, but the display drops "股份有限公司"; e.g.
				// "某银行股份有限公司" shows as "某银行".
				szxBankName = data.getStringExtra("item");
				mEdt2.setText(szxBankName.replaceAll("股份有限公司", ""));
				
			}
		} catch (Exception e) {
			// A null data intent is caught here. A null "item" extra leaves szxBankName null, so
			// the replaceAll call throws and is caught here, and Next will then refuse to submit.
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCESS:
				// App.exit() runs first, then DepositeMain.statusIsChange is set so DepositeMain
				// can see the change, before the dialog closes and this screen finishes.
				App.getInstance().exit();
				DepositeMain.statusIsChange = true;
				if (pd != null)
					pd.dismiss();
				DepositeAddBankCard2.this.finish();
				break;
			default:
				break;
			}
		};
	};
}
