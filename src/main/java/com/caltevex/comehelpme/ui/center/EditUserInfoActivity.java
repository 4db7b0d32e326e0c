/*
 * Lets the user edit a profile (nickname, sex, birthday, address) and upload it. onCreate fills
 * the fields from the launching intent's extras. Nickname and sex are edited in DialogActivity,
 * and the results come back through onActivityResult. Birthday is edited in a bottom DatePicker
 * popup and address in a CityPicker popup. The popups, the dialog results and UpdateUserInfo share
 * the fields msex, time and mPopupWindow, and the static selection held by CityPicker. The submit
 * click checks the fields, then UpdateUserInfo posts them and reads the server's state code.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.caltevex.comehelpme.customview.citypicker.CityPicker;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 完善信息
 * 
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLayoutNick;
	private TextView mnickName;
	private LinearLayout mLayoutSex;
	private TextView mnickSex;
	private LinearLayout mLayoutAddress;
	private TextView now_address;
	private TextView mTextBirthday;
	private LinearLayout mLayoutBirthday;

	private TextView submitUserInfo;
	private String nickName;
	private String sex;
	/**
	 * True when the sex dialog returned male, false for female.
	 */
	private boolean six;
	/**
	 * Birthday as year-month-day joined by hyphens, sent as the birthday parameter; stays null
	 * until the extras or the date picker set it.
	 */
	private String time;

	/**
	 * Sex code sent to the server: 0 means not filled, 1 male, 2 female.
	 */
	private int msex = 0;
	/**
	 * Held as a field so the add_info_btn click can dismiss the city popup that showCityPicker
	 * created.
	 */
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_user_info);
		initTitle();
		setBaseTitle("编辑资料");
		setHideMenu();

		mnickName = (TextView) findViewById(R.id.nickname);
		mnickSex = (TextView) findViewById(R.id.nicksex);
		now_address = (TextView) findViewById(R.id.now_address);
		mLayoutNick = (LinearLayout) findViewById(R.id.edit_nick);
		mLayoutSex = (LinearLayout) findViewById(R.id.edit_sex);
		mLayoutBirthday = (LinearLayout) findViewById(R.id.edit_birthday);
		mLayoutAddress = (LinearLayout) findViewById(R.id.edit_address);
		mTextBirthday = (TextView) findViewById(R.id.tv_birthday);
		submitUserInfo = (TextView) findViewById(R.id.submit_user_info);

		// 点击完成提交信息
		submitUserInfo.setOnClickListener(this);
		mLayoutNick.setOnClickListener(this);
		mLayoutSex.setOnClickListener(this);
		mLayoutBirthday.setOnClickListener(this);
		mLayoutAddress.setOnClickListener(this);

		// Precondition: the launching intent must carry extras, since the bundle is used without a
		// null check.
		Bundle bundle = this.getIntent().getExtras();
		
		//名字
		String name = bundle.getString("name");
		if (!TextUtils.isEmpty(name)) {
			mnickName.setText(name);
		}
		
		//性别
		switch (bundle.getInt("sex")) {
		case 0:
			mnickSex.setText("未填");
			msex = 0;
			break;
		case 1:
			mnickSex.setText("男");
			msex = 1;
			break;
		case 2:
			mnickSex.setText("女");
			msex = 2;
			break;
		}
		
		//生日
		String birthday = bundle.getString("birthday");
		if (!TextUtils.isEmpty(birthday)) {
			// "1990-05-12" becomes "1990年05月12": the first hyphen turns into 年 and any later ones
			// into 月, with no trailing 日 as the picker adds; time keeps the raw hyphen form.
			birthday = birthday.replaceFirst("-", "年").replace("-", "月");
			mTextBirthday.setText(birthday);
			time = bundle.getString("birthday");
		}
		
		//地址
		String address = bundle.getString("address");
		if (!TextUtils.isEmpty(address)) {
			now_address.setText(address);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button inside the city popup; showCityPicker registers this activity as its
		// listener, so mPopupWindow is set whenever this case runs.
		case R.id.add_info_btn:
			// 添加到页面
			now_address.setText(CityPicker.getCity_string());
			mPopupWindow.dismiss();
			break;
		case R.id.submit_user_info:
			// Checks run in order and the first empty field stops submission with its own toast.
			if (TextUtils.isEmpty(mnickName.getText())) {
				ToastUtils.makeText(getApplicationContext(), "姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(mnickSex.getText())) {
				ToastUtils.makeText(getApplicationContext(), "性别不能为空");
				return;
			}
			if (TextUtils.isEmpty(mTextBirthday.getText())) {
				ToastUtils.makeText(getApplicationContext(), "出生年月不能为空");
				return;
			}

			if (TextUtils.isEmpty(now_address.getText())) {
				ToastUtils.makeText(getApplicationContext(), "地址不能为空");
				return;
			}
			// Stays unclickable until a response callback re-enables it, blocking repeat submits
			// while the request is pending.
			submitUserInfo.setClickable(false);
			UpdateUserInfo();
			break;
		case R.id.edit_nick:
			// Request code 1 marks the nickname result in onActivityResult.
			startActivityForResult(new Intent(EditUserInfoActivity.this, DialogActivity.class).putExtra("title", "昵称").putExtra("isMsg", false)
					.putExtra("isEdit", true).putExtra("name", mnickName.getText()).putExtra("isEdtUserInfo", true), 1);
			break;
		case R.id.edit_sex:
			// Request code 2 marks the sex result; the current msex is passed so the dialog can
			// preselect it.
			startActivityForResult(new Intent(EditUserInfoActivity.this, DialogActivity.class).putExtra("title", "性别").putExtra("isMsg", false)
					.putExtra("isRg", true).putExtra("sex", msex).putExtra("isEdtUserInfo", true), 2);
			break;
		case R.id.edit_birthday:
			showWindow();
			break;
		case R.id.edit_address:
			showCityPicker();
			break;
		default:
			break;
		}
	}

	private void showWindow() {

		View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.date_time, null);

		final DatePicker dp = (DatePicker) mView.findViewById(R.id.dp_time);

		// Captured once when the popup opens and used as the latest allowed date.
		final Calendar mmc = Calendar.getInstance();
		int mYear = 0;
		int miMonth = 0;
		int miDay = 0;

		PopupWindow pw = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		// 从底部向上弹出
		pw.showAtLocation(mLayoutBirthday, Gravity.BOTTOM, 0, 0);
		pw.setContentView(mView);
		// Starts from the stored birthday if there is one, otherwise today; "1990-5-12" gives year
		// 1990, zero-based month 4, day 12, so time must hold three hyphen-separated integers.
		if (TextUtils.isEmpty(time)) {
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			miMonth = c.get(Calendar.MONTH);
			miDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] times = time.toString().split("-");
			mYear = Integer.parseInt(times[0]);
			miMonth = Integer.parseInt(times[1]) - 1;
			miDay = Integer.parseInt(times[2]);
		}
		dp.init(mYear, miMonth, miDay, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// 不允许选择今天之后的日期，超出则重置为今天
				if (dp.getYear() > mmc.get(Calendar.YEAR)) {
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), this);
				} else {
					if (dp.getYear() == mmc.get(Calendar.YEAR)) {
						if (dp.getMonth() > mmc.get(Calendar.MONTH)) {
							Calendar mCalendar = Calendar.getInstance();
							view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
									mCalendar.get(Calendar.DAY_OF_MONTH), this);
						} else {
							if (dp.getMonth() == mmc.get(Calendar.MONTH)
									&& dp.getDayOfMonth() > mmc.get(Calendar.DAY_OF_MONTH)) {
								Calendar mCalendar = Calendar.getInstance();
								view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
										mCalendar.get(Calendar.DAY_OF_MONTH), this);
							}
						}
					}
				}
				// Month is written without padding, so 7 March 2000 is stored as "2000-3-7" and
				// shown as "2000年3月7日".
				time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
				mTextBirthday.setText(dp.getYear() + "年" + (dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed dialogs leave the fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				nickName = data.getExtras().getString("nickname");
				mnickName.setText(nickName);
				Log.i("lzk", nickName);
			} else if (requestCode == 2) {
				// The dialog returns only a boolean, so after it msex is 1 or 2 and can't return
				// to 0.
				six = data.getExtras().getBoolean("six");
				sex = null;
				if (six) {
					sex = "男";
					msex = 1;
				} else {
					sex = "女";
					msex = 2;
				}
				mnickSex.setText(sex);
				LogTool.i("ComeHelpMe", six + "性别");
			}
		}

	}

	/**
	 * 提交用户信息到服务器
	 */
	public void UpdateUserInfo() {
		RequestParams parms = new RequestParams();
		parms.put("nickname", mnickName.getText().toString());
		parms.put("sex", "" + msex);
		parms.put("birthday", time);
		parms.put("address", now_address.getText().toString());
		
		// Region codes come from CityPicker's static last selection, not from the address text, so
		// they reflect whatever the picker last held in this process.
		parms.put("province", "" + CityPicker.selectProvinceCode);
		parms.put("city", CityPicker.selectCityCode);
		parms.put("county", CityPicker.selectAreaCode);
		// The user id from PrefUtils is appended to the endpoint path.
		Http.post(EditUserInfoActivity.this, Urls.UPDATE_USER_INFO + PrefUtils.getInstance().getUserId(), parms,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// The button is re-enabled before parsing, so a retry is possible whatever
						// the outcome, including a JSONException.
						submitUserInfo.setClickable(true);
						String data = new String(responseBody);
						LogTool.i("編輯个人资料-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// 100 means success and closes the screen; 120 calls App.getKey
							// without resubmitting; 101 shows the server message parsed by
							// ErrorParser; any other code shows a generic error.
							if (state == 100) {
								ToastUtils.makeText(getApplicationContext(), "编辑个人资料成功");
								finish();
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(EditUserInfoActivity.this, error.parseJSON(data));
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
						// Network or HTTP failure: the button is restored and a generic error is
						// shown.
						submitUserInfo.setClickable(true);
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	// 显示城市列表
	public void showCityPicker() {
		final View mView = LayoutInflater.from(EditUserInfoActivity.this).inflate(R.layout.activity_city_picker, null);
		Button addInfoBtn = (Button) mView.findViewById(R.id.add_info_btn);
		addInfoBtn.setOnClickListener(EditUserInfoActivity.this);
		// The popup spans the full width and a third of App.screenH in height; the last argument
		// makes it focusable from construction.
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, App.screenH / 3, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		mPopupWindow.showAtLocation(mLayoutAddress, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

	}

}
