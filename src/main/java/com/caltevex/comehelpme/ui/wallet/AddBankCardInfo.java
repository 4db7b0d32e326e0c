/*
 * Collects the extra bank card details needed before an SMS verification code is requested, then
 * passes them on to the code-entry screen. The card data arrives as an OpenQuiclyPay in the intent
 * extra "data". Card type "01" also needs an expiry date and a security code. The flags array,
 * updated by text watchers and the date picker, keeps the submit button enabled only while every
 * required field has content. On submit the inputs are checked and copied into the OpenQuiclyPay,
 * and the phone number is posted to the SMS endpoint. On state 100 the returned value is stored
 * and the object is forwarded to FillCheckCode.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.OpenQuiclyPay;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardInfo extends BaseActivity {
	/**
	 * 获取手机验证码按钮
	 */
	private Button mBtnAddCard;
	/**
	 * 服务协议
	 */
	private TextView services_protocol;

	/**
	 * 信用卡有效期
	 */
	private TextView mtxtValidity;
	/**
	 * 手机号
	 */
	private EditText mEdtPhoneNmber;
	/**
	 * 信用卡安全码
	 */
	private EditText mEdtSalfeNumber;
	/**
	 * 银行卡类型
	 */
	private TextView mTextCardType;
	/**
	 * 存放银行卡信息的数据对象
	 */
	private OpenQuiclyPay openQuiclyPay;
	/**
	 * 信用卡信息布局
	 */
	private LinearLayout mLayoutValidity;

	/**
	 * Created again on each getValudate call; each branch of the response handlers dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Created in showWindow and read by the picker's done listener to close the popup.
	 */
	private PopupWindow pw;
	/**
	 * 手机号
	 */
	private String phoneNumber;
	/**
	 * 信用卡安全码
	 */
	private String salfeNumber;
	/**
	 * 信用卡有效期
	 */
	private String validity;
	/**
	 * 设置完成按钮
	 */
	private TextView mTextOk;
	/**
	 * Info icons that open DialogActivity with an explanation of the phone number and the expiry
	 * date.
	 */
	private ImageView mImagePhoneDiscript,mImageTimeDiscript;
	/**
	 * 判断条件是否全部满足
	 */
	private boolean[] flags;

	/**
	 * Any exception during setup is only printed, so the screen stays shown with whatever was
	 * wired before the exception.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card_info_2);
		try {
			App.getInstance().addActivity(this);
			initTitle();
			setBaseTitle("填写银行卡信息");
			// Must be assigned before initView, because initView and judge read the card type from
			// it.
			openQuiclyPay = (OpenQuiclyPay) getIntent().getParcelableExtra(
					"data");
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() throws Exception {
		
		mEdtSalfeNumber = (EditText) findViewById(R.id.edt_quicly_pay_safenumber);
		mLayoutValidity = (LinearLayout) findViewById(R.id.layout_quicly_validity);
		// 年月份选择器
		LinearLayout mLayoutShowValidity = (LinearLayout) findViewById(R.id.layout_quicly_validity);
		mLayoutShowValidity.setOnClickListener(new OnClickListener() {// 点击选择有效日期，选择器效果

					@Override
					public void onClick(View v) {

						showWindow();
					}
				});

		// Only type "01" makes the expiry row visible; for other types it keeps the visibility set
		// in the layout.
		if (openQuiclyPay.getBankCardType().equals("01")) {// 信用卡隐藏或显示部分布局
			mLayoutValidity.setVisibility(View.VISIBLE);
		}
		services_protocol = (TextView) findViewById(R.id.services_protocol);
		mEdtPhoneNmber = (EditText) findViewById(R.id.edt_quicly_pay_phonenumber);
		mtxtValidity = (TextView) findViewById(R.id.txt_quicly_pay_validity);
		mTextCardType = (TextView) findViewById(R.id.txt_quicly_pay_bankcard_type);
		mTextCardType.setText(openQuiclyPay.getBankCardName());
		mImageTimeDiscript=(ImageView)findViewById(R.id.img_time_number_discript);
		mImagePhoneDiscript=(ImageView)findViewById(R.id.img_phon_number_discript);
		services_protocol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddBankCardInfo.this,
						ServicesProtocolActivity.class));
			}
		});
		mImagePhoneDiscript.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddBankCardInfo.this,
						DialogActivity.class).putExtra("title",
								"手机号说明").putExtra("msg",
										"银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理。").putExtra("isAddBankCard", true));
			}
		});
		mImageTimeDiscript.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddBankCardInfo.this,
						DialogActivity.class).putExtra("title",
								"有效期说明").putExtra("msg",
										"有效期是打印在信用卡正面卡号下方，标准格式为月份在前，年份在后的一串数字。").putExtra("isAddBankCard", true));
			}
		});
		mBtnAddCard = (Button) findViewById(R.id.btn_add_bank_card_info);
		mBtnAddCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// The expiry is not read from a view here; validity holds the value last
					// chosen in showWindow.
					phoneNumber = mEdtPhoneNmber.getText().toString().trim();
					salfeNumber = mEdtSalfeNumber.getText().toString().trim();
					// Checks run in order: expiry and security code (type "01" only), then an
					// empty phone, then the phone format; the first failure shows a toast and
					// stops.
					if (TextUtils.isEmpty(validity)
							&& openQuiclyPay.getBankCardType().equals("01")) {// 如果是信用卡，有效期不能为空
						ToastUtils.makeText(AddBankCardInfo.this, "有效期不能为空");
					} else if (TextUtils.isEmpty(salfeNumber)
							&& openQuiclyPay.getBankCardType().equals("01")) {// 如果是信用卡，安全码不能为空
						ToastUtils.makeText(AddBankCardInfo.this, "安全码不能为空");
					} else if (TextUtils.isEmpty(phoneNumber)) {// 手机号不能为空
						ToastUtils.makeText(AddBankCardInfo.this, "手机号不能为空");
					} else if (!CommonUtils
							.checkPhoneNumber(AddBankCardInfo.this.phoneNumber)) {// 判断手机号格式是否正确
						ToastUtils.makeText(getApplicationContext(), "手机号格式不正确");
					} else {
						// Values are copied only after every check passes; for non-"01" cards
						// validity may still be null.
						openQuiclyPay.setValidity(validity);
						openQuiclyPay.setPhoneNumber(phoneNumber);
						openQuiclyPay.setSalfeNumber(salfeNumber);
						getValudate(phoneNumber);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Registered after all views are found, because the watchers call getFlag, which updates
		// mBtnAddCard.
		judge();
	}

	public void judge() {
		if (openQuiclyPay.getBankCardType().equals("01")) {// 信用卡
			// Slot 0 is the phone, slot 1 the security code, slot 2 the expiry; for example, phone
			// and code filled gives {true, true, false} and the button stays disabled.
			flags = new boolean[] { false, false, false };
			// 信用卡安全码
			mEdtSalfeNumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					getFlag(s, 1);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		} else {
			// Only the phone slot exists, so for these cards the phone field alone decides whether
			// the button is enabled.
			flags = new boolean[] { false };
		}
		// 手机number
		mEdtPhoneNmber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				getFlag(s, 0);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 将手机号号码发送给服务器，获取短信
	 * 
	 * @param phoneNumber
	 */
	private void getValudate(String phoneNumber) {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		// Cancelable, so the user can dismiss the dialog while the request is still running.
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");// 操作类型：1、银行卡
		params.put("szxPhoneNumber", phoneNumber);// 手机号
		// Appending "" turns a null IMEI or MAC into the text "null" instead of leaving the
		// parameter null.
		params.put("szxPhoneIMEI", CommonUtils.getIMEI(this) + "");// 手机IMEI
		params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this) + "");// 手机MAC
		Http.post(this, Urls.GET_SMSINFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Decodes the body with the platform default charset before parsing.
						String data = new String(responseBody);
						LogTool.i("发送短信-->" + data);

						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// The state code picks the branch: 100 continues, 120 calls
							// App.getKey, 101 shows the server's error text, and anything else
							// shows a generic error.
							if (state == 100) {
								pd.dismiss();
								// The response's "data" field is stored as the validate number and
								// travels with the whole object to FillCheckCode.
								String valudate = new JSONObject(data)
										.getString("data");
								openQuiclyPay.setValidateNumber(valudate);
								startActivity(new Intent(AddBankCardInfo.this,
										FillCheckCode.class).putExtra("data",
										openQuiclyPay));
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(AddBankCardInfo.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
							ToastUtils.makeTextError(getApplicationContext());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// A network or HTTP failure takes the same generic-error path as an
						// unknown state.
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	/**
	 * 信用卡有效期日期选择器[PopupWindow弹出效果]
	 */
	private void showWindow() {
		// A new view and popup are built on every tap, so mTextOk and pw always point to the
		// latest popup.
		View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.date_time, null);
		mTextOk = (TextView) mView.findViewById(R.id.txt_edt_user_birthday);
		final DatePicker dp = (DatePicker) mView.findViewById(R.id.dp_time);

		mTextOk.setOnClickListener(new OnClickListener() { // 完成按钮事件

					@Override
					public void onClick(View v) {
						pw.dismiss();

						String year = dp.getYear() + "";
						// Keeps the last two digits of the year, so 2027 becomes "27".
						year = year.substring(year.length() - 2, year.length());
						// DatePicker months are 0-based: March gives getMonth() 2, which becomes
						// "3" and is padded to "03". With the year above, validity is "2703" and
						// the screen shows "03/27".
						String month = (dp.getMonth() + 1) + "";
						if (month.length() == 1) {
							month = "0" + month;
						}
						validity = year + month;
						LogTool.i("VALIDITY" + validity);
						mtxtValidity.setText(month + "/" + year);
						// Marks slot 2 as filled; this is the only place the expiry slot changes.
						getFlag(validity, 2);
					}
				});
		// Captured when the popup opens and used as the lower bound in the change listener below.
		final Calendar mmc = Calendar.getInstance(); // 得到日历实例，主要是为了下面的获取时间
		pw = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(mBtnAddCard, Gravity.BOTTOM, 0, 0); // 下边缘弹出
		pw.setContentView(mView);
		// 得到时间
		int year = mmc.get(Calendar.YEAR);
		int month = mmc.get(Calendar.MONTH);
		int day = mmc.get(Calendar.DAY_OF_MONTH);
		int SDKVersion = getSDKVersionNumber();
		System.out.println("SDKVersion = " + SDKVersion);
		if (dp != null) {
			// Hides the day column by reaching into the picker's child views; for SDK 11 through
			// 14 nothing is hidden and the day column stays visible.
			if (SDKVersion < 11) {
				/*
				 * 2.1 - 2.3
				 */
				((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(
						View.GONE);
			} else if (SDKVersion > 14) {
				/*
				 * 4.0
				 */
				ViewGroup mSpinners = (ViewGroup) dp.getChildAt(0);

				ViewGroup spinner = (ViewGroup) mSpinners.getChildAt(0);

				View dayPicker = spinner.getChildAt(2);
				dayPicker.setVisibility(View.GONE);
			}
		}
		// Starts the picker at today's date, which is also the earliest date the listener accepts.
		dp.init(year, month, day, new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// A year before mmc's year resets to today. In mmc's year, a 0-based month below
				// mmc's month index plus one also resets. For example, with the current month
				// index 4, picking index 3 jumps back to today.
				if (dp.getYear() < mmc.get(Calendar.YEAR)) {// 年份小于今年，年份和月份都初始化为当前日期
					Calendar mCalendar = Calendar.getInstance();
					// Passing this re-attaches the same listener, so later changes are still
					// checked.
					view.init(mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), this);
				} else if (dp.getYear() == mmc.get(Calendar.YEAR)
						&& dp.getMonth() < (mmc.get(Calendar.MONTH) + 1)) {// 如果是今年，则月份小于当前月份时，将月份初始化为当前日期
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), this);
				}

			}
		});

	}

	/**
	 * 获取Android SDK版本号
	 * 
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is a string; if it cannot be parsed the result is 0, which takes
			// the under-11 branch in showWindow.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 设置按钮是否可以点击 true：代表可以 false:不可以
	 */
	public void getFlag(CharSequence txt, int position) {
		// An empty text clears the slot, so deleting a field's contents disables the button again.
		if (txt.length() > 0) {
			flags[position] = true;
		} else {
			flags[position] = false;
		}
		boolean flag = true;
		// Any false slot disables the button; it is enabled only when all slots are true.
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] == false) {
				flag = false;
				break;
			}
		}
		if (flag) {
			mBtnAddCard.setTextColor(getResources().getColor(R.color.white));
			mBtnAddCard.setEnabled(true);
		} else {
			// Half-transparent white text shows the disabled state.
			mBtnAddCard.setTextColor(0x80ffffff);
			mBtnAddCard.setEnabled(false);
		}
	}
}
