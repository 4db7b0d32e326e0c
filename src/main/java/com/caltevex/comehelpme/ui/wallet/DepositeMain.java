/*
 * Drives the wallet cash-out screen: it checks the user's real-name status, then whether a
 * withdrawal card is bound, then loads the card and balance, and finally submits a withdrawal.
 * Each network step runs from the Handler's message codes. Each success callback posts the next
 * code, so one progress dialog `pd` stays up across a chain until a callback dismisses it.
 * Pressing Next starts a chain of result activities: SMS dialog (request 6), then password window
 * (request 5), then `depositMoney`. That submission sends the shared fields `money`, `passwords`,
 * `smsRandom` and `szxRandomUUid`. All four HTTP callbacks read a state code the same way: 100 is
 * success, 120 calls `App.getInstance().getKey()`, 101 toasts the server's message, and anything
 * else or a parse failure shows a generic error toast.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.caltevex.comehelpme.entity.DepositeCardData;
import com.caltevex.comehelpme.entity.DepositeMoneyCardData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.DepositeParser;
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

public class DepositeMain extends BaseActivity {
	private EditText mEdtMoney;
	private LinearLayout mLayoutCard, mLayoutMain;
	private LinearLayout mLayoutNoCard;
	private TextView mTextCardName, mTextCardType, mTextNoCard;
	private TextView mTextMoney;
	private Button mBtnNext;
	private TextView mTextRecode;
	private ImageView mImageBack;
	/**
	 * Filled by getCashCardInfo and passed to DepositFixBankCard when the card row is tapped; it
	 * stays null until that response arrives, so an earlier tap passes a null extra.
	 */
	private DepositeCardData depositeCardData;
	/**
	 * Replaced with a new dialog at the start of each chain (onCreate, onResume, password result);
	 * the callbacks dismiss whichever instance is current.
	 */
	private ProgressDialog pd;
	/**
	 * Public and static so other code can set it; onResume reloads the status chain when it is
	 * true, and onPause clears it so a flag left over from an earlier visit does not trigger a
	 * reload.
	 */
	public static boolean statusIsChange = false;
	/**
	 * Handler message codes; 5 and 6 are also the request codes that onActivityResult compares as
	 * literals, so these values must stay equal to those literals.
	 */
	private final int GET_CASH_CARD_STATUS = 0;
	private final int GET_CASH_CARD_INFO = 1;
	private final int GET_REAL_NAME_STATUS = 3;
	private final int DEPOSITE_MONEY = 4;
	private final int PASSWORDS = 5;
	private final int SEND_SMS = 6;
	/**
	 * Trimmed amount text captured when Next is pressed and sent unchanged as dzxTradeMoney; only
	 * emptiness is checked here.
	 */
	private String money = "";
	private String passwords = "";
	/**
	 * Set by a passing real-name check or by a successful return from the real-name form (request
	 * 12); it decides which step onResume restarts and what the add-card link opens.
	 */
	private boolean isRealName = false;
	private TextView mTextAdd;
	private ImageView mImageCard;
	/**
	 * Returned by the SMS dialog (request 6) and forwarded with the withdrawal request.
	 */
	private String smsRandom, szxRandomUUid;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CASH_CARD_STATUS:
				getCashCardStatus();
				break;

			case GET_CASH_CARD_INFO:
				getCashCardInfo();
				break;
			case GET_REAL_NAME_STATUS:
				getRealNmameStatus();
				break;

			case DEPOSITE_MONEY:
				depositMoney();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_main);
		initView();
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		// Starts the chain with the real-name check after a one-second delay while the dialog is
		// already showing.
		handler.sendEmptyMessageDelayed(GET_REAL_NAME_STATUS, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		statusIsChange = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: the user leaves, `statusIsChange` is set true, and the user returns. If the
		// user is already verified, the card-status check runs after 1 s; otherwise the real-name
		// check runs again.
		if (statusIsChange) {
			statusIsChange = false;
			pd = new ProgressDialog(this);
			pd.setMessage("请稍等...");
			pd.setCancelable(true);
			pd.show();
			if (isRealName) {
				handler.sendEmptyMessageDelayed(GET_CASH_CARD_STATUS, 1000);
			} else {
				handler.sendEmptyMessageDelayed(GET_REAL_NAME_STATUS, 1000);
			}
		}
	}

	public void initView() {
		mImageCard = (ImageView) findViewById(R.id.img_deposit_card);
		mLayoutNoCard = (LinearLayout) findViewById(R.id.layout_deposit_main_no_card);
		mLayoutMain = (LinearLayout) findViewById(R.id.layout_deposit_main);
		mTextMoney = (TextView) findViewById(R.id.txt_deposit_main_card_money);
		mLayoutCard = (LinearLayout) findViewById(R.id.layout_deposit_main_card);
		// Opens the card-change screen with whatever card data has loaded so far.
		mLayoutCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DepositeMain.this,
						DepositFixBankCard.class).putExtra("data",
						depositeCardData));
			}
		});
		mImageBack = (ImageView) findViewById(R.id.img_quickly_pay_back);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEdtMoney = (EditText) findViewById(R.id.edt_deposit_main_money);
		mTextCardName = (TextView) findViewById(R.id.txt_deposit_main_card);
		mTextCardType = (TextView) findViewById(R.id.txt_deposit_main_card_type);
		mTextRecode = (TextView) findViewById(R.id.txt_deposit_recode);
		mTextRecode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DepositeMain.this, DepositRecode.class));
			}
		});
		mBtnNext = (Button) findViewById(R.id.btn_deposit_main_next);
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in the field before branching because depositMoney reads `money` later,
				// after the SMS and password screens return.
				money = (mEdtMoney.getText().toString().trim());
				if (TextUtils.isEmpty(money)) {
					ToastUtils.makeText(DepositeMain.this, "请输入转出金额");
				} else {
					// A value of "1" sends the user to reset the login password (flag 2) instead
					// of withdrawing. Any other non-null value opens the SMS dialog under request
					// SEND_SMS. A null value does nothing.
					String sType = PrefUtils.getInstance().getResetPaw();
					if (sType != null) {
						if (sType.equals("1")) {
							startActivity(new Intent(DepositeMain.this,
									ResetLoginPassword.class).putExtra("isNew",
									true).putExtra("flag", 2));
						} else {
							startActivityForResult(
									new Intent(DepositeMain.this,
											DialogActivity.class).putExtra(
											"isSms", true), SEND_SMS);
						}
					}
				}
			}
		});
		mEdtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only while the field holds at least one character; it is
				// dimmed to half-transparent white when the field is empty.
				if (s.length() > 0) {
					mBtnNext.setTextColor(getResources().getColor(
							R.color.white));
					mBtnNext.setEnabled(true);
				} else {
					// half-transparent white
					mBtnNext.setTextColor(0x80ffffff);
					mBtnNext.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mTextNoCard = (TextView) findViewById(R.id.txt_no_card_tag);
		mTextNoCard.setText("尚未可用于提现的借记卡");
		mTextAdd = (TextView) findViewById(R.id.txt_wallete_add_bank_card);
		mTextAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A verified user goes straight to adding a card. Otherwise the user sees the
				// real-name prompt under request 10, which leads on to the real-name form.
				if (isRealName) {
					startActivity(new Intent(DepositeMain.this,
							DepositeAddBankCard1.class));
				} else {
					startActivityForResult(
							new Intent(DepositeMain.this, DialogActivity.class)
									.putExtra("istitle", false).putExtra("msg",
											"你还未进行实名认证,请提交实名认证信息后进行提现操作。").putExtra(
											"isDeposit", true), 10);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled dialog or form ends the flow silently.
		if (resultCode == RESULT_OK) {
			// The prompt was accepted, so the real-name form opens under request 12; its OK result
			// marks the user verified.
			if (requestCode == 10) {
				startActivityForResult(new Intent(this,
						RealNameAutennication.class), 12);
			} else if (requestCode == 11) {
				// The "no withdrawal card" prompt was accepted, so the user goes to the add-card
				// screen.
				startActivity(new Intent(this, DepositeAddBankCard1.class));
			} else if (requestCode == 12) {
				isRealName = true;
			} else if (requestCode == 5) {
				// The password window returned; the raw password is kept for depositMoney, which
				// hashes it, and the withdrawal is posted after a one-second delay.
				passwords = data.getStringExtra("password");
				pd = new ProgressDialog(this);
				pd.setMessage("请稍等...");
				pd.setCancelable(true);
				pd.show();
				handler.sendEmptyMessageDelayed(DEPOSITE_MONEY, 1000);
			} else if (requestCode == 6) {
				// The SMS dialog returned its code and token; they are stored, then the
				// pay-password window is opened under request 5, which continues at the branch
				// above.
				smsRandom = data.getExtras().getString("smsRandom");
				szxRandomUUid = data.getExtras().getString("szxRandomUUid");
				startActivityForResult(new Intent(DepositeMain.this,
						PasswordWindow.class).putExtra("title", "请输入支付密码"), 5);
			}
		}
	}

	/**
	 * 获取用户实名认证状态
	 */
	public void getRealNmameStatus() {
		// Sends the stored id with type "1"; the response's `data.szxResultsign` decides the next
		// step.
		RequestParams params = new RequestParams();
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("nzxHelpMeType", "1");
		Http.post(this, Urls.REAL_NAME_AUTH_STATUS, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取实名认证状态-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								int szxResultsign = new JSONObject(data)
										.getJSONObject("data").getInt(
												"szxResultsign");
								// When the user is verified, `pd` is left showing because the
								// card-status request continues the chain.
								if (szxResultsign == 0) {// 未通过实名认证
									if (pd != null) {
										pd.dismiss();
									}
									// Prompts for real-name verification under request 10;
									// accepting it leads to the real-name form.
									startActivityForResult(new Intent(
											DepositeMain.this,
											DialogActivity.class).putExtra(
											"istitle", false).putExtra("msg",
											"你还未进行实名认证,请提交实名认证信息后进行提现操作。")
											.putExtra("isDeposit", true), 10);
								} else {// 通过实名认证
									isRealName = true;
									handler.sendEmptyMessage(GET_CASH_CARD_STATUS);
								}
							} else if (state == 120) {
								// No retry is made here; the dialog is closed and the screen stays
								// as it is until another trigger reloads it.
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(DepositeMain.this,
										error.parseJSON(data));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	/**
	 * 获取提现信息
	 */
	public void getCashCardInfo() {
		RequestParams params = new RequestParams();
		// Runs only after a card-status response reports a bound card.
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("nzxHelpMeType", "1");
		Http.post(this, Urls.GET_CASH_CARD_INFO, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取提现信息-->" + data);
						DepositeParser parsers = new DepositeParser();
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								if (pd != null) {
									pd.dismiss();
								}
								// `pd` is dismissed before parsing; the parsed card data and
								// balance fill the card row through setData.
								depositeCardData = parsers.parseJSON(data);
								setData();
							} else if (state == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(DepositeMain.this,
										error.parseJSON(data));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	/**
	 * 获取用户提现卡的状态
	 */
	public void getCashCardStatus() {
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		// Second link of the chain. A result of 0 shows the empty-card layout; any other value
		// shows the main layout and requests the card details.
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		Http.post(this, Urls.GET_CASH_CARD_STATUS, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取提现状态-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								int szxResultsign = new JSONObject(data)
										.getJSONObject("data").getInt(
												"szxResultsign");
								if (szxResultsign == 0) {// 未绑定可用于提现卡片
									// The layouts are switched before the prompt, so the
									// empty-card view is what shows if the prompt is cancelled.
									mLayoutMain.setVisibility(View.GONE);
									mLayoutNoCard.setVisibility(View.VISIBLE);
									if (pd != null) {
										pd.dismiss();
									}
									// Prompts for a card under request 11; an OK result opens
									// DepositeAddBankCard1.
									startActivityForResult(
											new Intent(DepositeMain.this,
													DialogActivity.class)
													.putExtra("istitle", false)
													.putExtra("msg",
															"你还没有可用于提现的银行卡，请先添加一张借记卡。")
													.putExtra("isDepositAddCard",
															true), 11);
								} else {// 已绑定提现卡片
									mLayoutMain.setVisibility(View.VISIBLE);
									mLayoutNoCard.setVisibility(View.GONE);
									// `pd` stays open here; getCashCardInfo dismisses it.
									handler.sendEmptyMessage(GET_CASH_CARD_INFO);
								}
							} else if (state == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeText(DepositeMain.this,
										error.parseJSON(data));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	/**
	 * 提现
	 */
	public void depositMoney() {
		RequestParams params = new RequestParams();
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("nzxHelpMeType", "1");
		params.put("dzxTradeMoney", money);
		// The password is sent as an uppercased MD5 digest. Concatenating with "" turns a null MAC
		// or IMEI into the text "null" rather than a missing parameter.
		params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
		params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));
		params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
		// The values stored from the SMS dialog result are sent unchanged; they are null if that
		// result never arrived.
		params.put("szxSmsVeriCode", smsRandom);
		params.put("szxRandomUUid", szxRandomUUid);
		Http.post(this, Urls.WITH_DRAWCASH, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("提现-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// On success the result screen opens with type "deposit", and this
							// activity stays on the back stack.
							if (state == 100) {
								if (pd != null) {
									pd.dismiss();
								}
								startActivity(new Intent(DepositeMain.this,
										OpenQuicklySuccess.class).putExtra(
										"type", "deposit").putExtra("title",
										"提现成功"));
							} else if (state == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(DepositeMain.this,
										error.parseJSON(data));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	public void setData() {
		// Only the first card in the list is shown; with a null or empty list nothing is changed,
		// including the balance text.
		if (depositeCardData.getMoneyBankCard() != null
				&& depositeCardData.getMoneyBankCard().size() > 0) {
			DepositeMoneyCardData data = depositeCardData
					.getMoneyBankCard().get(0);
			mTextCardName.setText(data.getPrisBankName());
			if (!TextUtils.isEmpty(data.getPrisBankName())) {
				// The first two characters of the bank name are converted to pinyin, and that text
				// selects the bank image through getBankImage.
				mImageCard
						.setImageBitmap(Trans2PinYin
								.getInstance()
								.getBankImage(
										Trans2PinYin
												.getInstance()
												.trans2PinYin(
														data.getPrisBankName()
																.substring(0,
																		2)),
										true, this));
			}
			String type = "";
			// "01" is labelled credit card and "02" savings card; any other code leaves the label
			// empty. For example, last four digits 1234 with "02" give "尾号 1234   储蓄卡".
			if (data.getPrisBankCardType().equals("01")) {
				type = "信用卡";
			} else if (data.getPrisBankCardType().equals("02")) {
				type = "储蓄卡";
			}
			mTextCardType.setText("尾号 " + data.getPrisBankLastFour() + "   "
					+ type);
			// The balance string is parsed with Double.valueOf and formatted by
			// CommonUtils.getDouble before display.
			mTextMoney.setText(CommonUtils.getDouble(Double
					.valueOf(depositeCardData.getBalance())));
		}
	}
}
