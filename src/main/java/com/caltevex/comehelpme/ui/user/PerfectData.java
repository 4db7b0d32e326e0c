/*
 * Collects a birthday, a head image and a sex after sign-up and posts them to the user's profile
 * endpoint. On creation it logs in again with the phone stored in PrefUtils and the password from
 * the "pwd" extra, both encrypted with the stored key. It then copies the returned user fields
 * into PrefUtils and App and starts a background loop that retries the EMChatManager login until
 * one attempt succeeds. Each choice sets its slot in isSelectAll, and the submit button is enabled
 * once all three are set. Status 100 from either request leads onward, and 120 refreshes the key
 * through App.getKey.
 */
package com.caltevex.comehelpme.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.FlashActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.OpenWallet;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;

public class PerfectData extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Button mBtnSubmit;
	private LinearLayout mLayoutDate;
	private LinearLayout mLayoutDate2;
	private LinearLayout mLayoutDateIcon;
	private TextView mTextClose;
	private ImageView mImageHead;
	private PopupWindow pw;
	private RadioGroup mRdp;
	private RadioButton rbMan;
	private RadioButton rbWoman;
	private RadioButton rbHeadImage;
	private TextView mTextDate;

	private Intent intent;
	private ProgressDialog pd;
	/**
	 * Birthday as year-month-day with a 1-based month and no zero padding, e.g. 1990-3-7. It is
	 * sent as "birthday" and parsed back by showWindow to preset the picker.
	 */
	private String time;
	/**
	 * Display form of the same date, e.g. 1990年3月7日, shown when the popup's confirm text is
	 * tapped.
	 */
	private String sTime;

	/**
	 * Set by setImage from the picked photo path and read by uploadHead; it stays null until a
	 * photo is picked.
	 */
	private Uri uri;
	// 1 男 2 女
	private int sex;
	/**
	 * Password from the "pwd" extra: Login sends it encrypted, and the clsLoginNewFrame call
	 * receives it as is.
	 */
	private String psw2;
	private String hpass = "PLACEHOLDER_SECRET";
	/**
	 * Written on the UI thread and read by the retry loop in loginHX; volatile makes the UI
	 * thread's write visible to that loop.
	 */
	static volatile boolean isLogin;

	/**
	 * Request code for ImageViewPick; request code 1 belongs to the DialogActivity skip
	 * confirmation.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	// 0 生日, 1 头像, 2 性别 是否已选择
	private boolean[] isSelectAll = new boolean[3];

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both branches only mark sex as chosen; the actual value is read from rbMan at submit
		// time.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.perfect_data_man:
			isSelectAll[2] = true;
			if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
				mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
				mBtnSubmit.setEnabled(true);
			}
			break;
		case R.id.perfect_data_moman:
			isSelectAll[2] = true;
			if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
				mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
				mBtnSubmit.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_edt_user_birthday:
			// pw is created by showWindow, which inflates the view carrying this id, so this case
			// runs only after showWindow.
			pw.dismiss();
			// sTime stays null until onDateChanged fires once; until then the text set by
			// showWindow stays on screen.
			if (sTime != null) {
				mLayoutDateIcon.setVisibility(View.GONE);
				mLayoutDate2.setVisibility(View.VISIBLE);
				mTextDate.setText(sTime);
			}
			break;
		case R.id.txt_perfect_data_close:// 关闭
			// A RESULT_OK from this dialog comes back as request code 1 in onActivityResult, which
			// closes the registered activities and opens MainActivity.
			startActivityForResult(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "设置基本资料有助于你结交更多的朋友,若跳过此步骤可在个人资料里进行设置。"), 1);
			break;
		case R.id.rb_perfect_data_headimg:// 选择头像
			startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
			break;
		case R.id.img_perfect_data_headimg:// 选择头像
			startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
			break;
		case R.id.layout_perfect_data_date:// 选择日期
			showWindow();
			break;
		case R.id.btn_perfect_data_submit:// 提交资料

			if (!CommonUtils.isNetWorkConnected(this)) {
				UIUtils.showNotInter(this);
				break;
			}

			// Any state other than rbMan checked sends 2.
			if (rbMan.isChecked())
				sex = 1;
			else
				sex = 2;
			uploadHead();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_data);
		intent = getIntent();
		psw2 = intent.getStringExtra("pwd");
		initView();
		OpenWallet.openWallet(this);
	}

	// 初始化控件
	public void initView() {
		mRdp = (RadioGroup) findViewById(R.id.rgp_perfect_data);
		mRdp.setOnCheckedChangeListener(this);
		// Registers this activity with App so that App.exit() can close it together with the
		// others before MainActivity starts.
		App.getInstance().addActivity(this);
		// Runs before the views below are looked up; its response arrives asynchronously through
		// the HTTP handler.
		Login();
		mBtnSubmit = (Button) findViewById(R.id.btn_perfect_data_submit);
		mBtnSubmit.setOnClickListener(this);
		mLayoutDate2 = (LinearLayout) findViewById(R.id.layout_perfect_data_date2);
		mTextDate = (TextView) findViewById(R.id.txt_perfect_data_date);
		mLayoutDateIcon = (LinearLayout) findViewById(R.id.layout_perfect_data_icon);
		mLayoutDate = (LinearLayout) findViewById(R.id.layout_perfect_data_date);
		mLayoutDate.setOnClickListener(this);
		mImageHead = (ImageView) findViewById(R.id.img_perfect_data_headimg);
		mImageHead.setOnClickListener(this);
		mTextClose = (TextView) findViewById(R.id.txt_perfect_data_close);
		rbHeadImage = (RadioButton) findViewById(R.id.rb_perfect_data_headimg);
		rbHeadImage.setOnClickListener(this);
		mTextClose.setOnClickListener(this);
		rbMan = (RadioButton) findViewById(R.id.perfect_data_man);
		rbWoman = (RadioButton) findViewById(R.id.perfect_data_moman);
	}

	private void setImage(String path) {
		// UNSPECIFIED specs with size 0 let rbHeadImage report its natural size. That size is
		// copied onto mImageHead so the picked image takes the radio button's footprint after the
		// swap.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rbHeadImage.measure(w, h);
		mImageHead.setVisibility(View.VISIBLE);
		rbHeadImage.setVisibility(View.GONE);
		// Clearing the drawable resets the view's stored URI, so setImageURI reloads even when the
		// same path is picked again.
		mImageHead.setImageDrawable(null);
		mImageHead.setImageURI(Uri.parse(path));
		mImageHead.setLayoutParams(new LinearLayout.LayoutParams(rbHeadImage.getMeasuredWidth(), rbHeadImage.getMeasuredHeight()));
		uri = Uri.parse(path);
		isSelectAll[1] = true;
		if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
			mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
			mBtnSubmit.setEnabled(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				App.getInstance().exit();
				startActivity(new Intent(this, MainActivity.class));
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				ArrayList<ImageResultData> list = new ArrayList<ImageResultData>();
				// setImage runs for every returned photo, so when several come back, the last one
				// sets uri.
				list = data.getParcelableArrayListExtra("data");
				for (ImageResultData photo : list) {
					LogTool.i("photo---->" + photo.getPhotoPath());
					setImage(photo.getPhotoPath());
				}
			}
		}
	}

	// 生日选择弹窗
	private void showWindow() {

		// The confirm text in this layout uses the activity as its listener and is handled by the
		// txt_edt_user_birthday case in onClick.
		View mView = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.date_time, null);
		TextView mTextOk = (TextView) mView.findViewById(R.id.txt_edt_user_birthday);
		mTextOk.setOnClickListener(this);
		final DatePicker dp = (DatePicker) mView.findViewById(R.id.dp_time);

		// 当前日期，用于限制不能选择以后的日期
		final Calendar mmc = Calendar.getInstance();

		mLayoutDateIcon.setVisibility(View.GONE);
		mLayoutDate2.setVisibility(View.VISIBLE);

		// Shows the picker's starting date right away. isSelectAll[0] is set only in
		// onDateChanged, so opening the popup without changing the date does not count as a
		// choice.
		mTextDate.setText(dp.getYear() + "年" + (dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日");
		LogTool.d("adfsafdsafdfasd", dp.getYear() + "年" + (dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日");

		pw = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(mLayoutDate, Gravity.BOTTOM, 0, 0);
		pw.setContentView(mView);
		int year, month, day;
		// With no earlier choice the picker starts at today. Otherwise time is split back, and the
		// month is decreased because DatePicker months are 0-based: "1990-3-7" gives 1990, 2, 7.
		if (TextUtils.isEmpty(time)) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] times = time.toString().split("-");
			year = Integer.parseInt(times[0]);
			month = Integer.parseInt(times[1]) - 1;
			day = Integer.parseInt(times[2]);
		}
		dp.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Any date after mmc, captured when the popup opened, is reset to the current
				// date. For example, picking the 12th when today is the 10th of the same month
				// re-initialises the picker to the 10th.
				if (dp.getYear() > mmc.get(Calendar.YEAR)) {
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
				} else if (dp.getYear() == mmc.get(Calendar.YEAR)) {
					if (dp.getMonth() > mmc.get(Calendar.MONTH)) {
						Calendar mCalendar = Calendar.getInstance();
						view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
					} else if (dp.getMonth() == mmc.get(Calendar.MONTH) && dp.getDayOfMonth() > mmc.get(Calendar.DAY_OF_MONTH)) {
						Calendar mCalendar = Calendar.getInstance();
						view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
					}
				}

				// Built from dp after any reset above, so a future pick is stored as today.
				time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
				isSelectAll[0] = true;
				if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
					mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
					mBtnSubmit.setEnabled(true);
				}

				mLayoutDateIcon.setVisibility(View.GONE);
				mLayoutDate2.setVisibility(View.VISIBLE);

				sTime = dp.getYear() + "年" + (dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日";

				mTextDate.setText(sTime);

			}
		});

	}

	// 网络请求
	private void uploadHead() {
		// The dialog is cancelable, but every branch of the handler below still dismisses it.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		try {
			// With no photo picked, uri is null and this line throws; the catch shows a toast,
			// dismisses the dialog and returns without sending.
			File files = new File(uri.getPath());
			if (files != null)
				params.put("file", files);
			LogTool.i("sex" + sex);
			LogTool.i("time" + time);
			LogTool.i("userid" + PrefUtils.getInstance().getUserId());
			params.put("sex", sex + "");
			params.put("birthday", time + "");
		} catch (Exception e) {
			ToastUtils.makeText(this, "图片损坏或不存在");
			pd.dismiss();
			return;
		}

		// The user id saved by Login is appended to the URL path.
		Http.post(this, Urls.PERFECT_USER_INFO + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("完善用户信息-->" + data);
				StateParser parser = new StateParser();
				try {
					// 100 closes all registered activities and opens MainActivity; 120 asks App
					// for a new key; 101 shows the server's message through ErrorParser; any other
					// code shows a generic error. A parse exception only dismisses the dialog.
					Integer state = parser.parseJSON(data);
					if (state == 100) {// 上传成功
						App.getInstance().exit();
						pd.dismiss();
						startActivity(new Intent(PerfectData.this, MainActivity.class));
					} else if (state == 120) {// 重新获取密钥
						pd.dismiss();
						App.getInstance().getKey();
					} else if (state == 101) {
						pd.dismiss();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(PerfectData.this, error.parseJSON(data));
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(getApplicationContext());
			}
		});
	}

	// 获得当前应用的版本号
	private String getVersionName() {
		// Returns "" when the package lookup fails.
		PackageManager packageManager = getPackageManager();
		String version = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 登陆
	private void Login() {
		// The key read here is the one used to encrypt both the account and the password below.
		String pass = PrefUtils.getInstance().getKey();
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
		}
		RequestParams params = new RequestParams();
		try {
			params.put("version", getVersionName());
			params.put("account", AESTransportUtil.encrypt(PrefUtils.getInstance().getPhone(), pass));
			params.put("passwd", AESTransportUtil.encrypt(psw2, pass));
			// On Wi-Fi the address comes from CommonUtils.getIp; otherwise it comes from
			// getLocalIpAddress.
			if (CommonUtils.isWifiActive(this)) {
				params.put("loginip", CommonUtils.getIp(this));
			} else {
				params.put("loginip", CommonUtils.getLocalIpAddress());
			}
			params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
			params.put("userclient", "3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("登录-->" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						/**
						 * 1.登录成功 2.保存登录信息 3.登录环信
						 */
						if (App.isKuanJia) {
							clsLoginNewFrame pLoginNewFrame = new clsLoginNewFrame();
							boolean bsuccess = pLoginNewFrame.funloginContinSystem(PerfectData.this, "1", PrefUtils.getInstance().getPhone(), psw2, App.getInstance());

							if (bsuccess == false) {
								// 框架登录失败
								startActivity(new Intent(PerfectData.this, LoginActivity.class));
								return;
							}
						}

						// The profile fields go to PrefUtils; the chat account and password go to
						// App, where loginHX reads them.
						UserParser userParser = new UserParser();
						User user = userParser.parseJSON(data);
						PrefUtils.getInstance().setPhone(user.getPhone());
						PrefUtils.getInstance().setUserId(user.getId());
						PrefUtils.getInstance().setIsTip(user.getIstip());
						PrefUtils.getInstance().setNick(user.getNickname());
						PrefUtils.getInstance().setIsauth(user.getIsauth());
						PrefUtils.getInstance().setIsHavaShop(user.getIshaveshop());
						PrefUtils.getInstance().setHeadUrl(user.getHeadimg());
						PrefUtils.getInstance().setAppshopId(user.getAppmyshopid());
						PrefUtils.getInstance().setInventeryKey(user.getInterkey());
						PrefUtils.getInstance().setIsActivation(user.getIsactivation());
						PrefUtils.getInstance().setAccount(user.getAccount());
						App.getInstance().setUserName(user.getHxaccount());
						App.getInstance().setPassword(user.getHxpasswd());
						// Uses the phone saved a few lines above.
						PrefUtils.getInstance().setLogAccount(PrefUtils.getInstance().getPhone());

						loginHX();
					} else if (state == 120) {
						startActivity(new Intent(PerfectData.this, FlashActivity.class));
						finish();
						App.getInstance().getKey();
					} else if (state == 101) {
						startActivity(new Intent(PerfectData.this, FlashActivity.class));
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(PerfectData.this, error.parseJSON(data));
						finish();
					} else {
						startActivity(new Intent(PerfectData.this, FlashActivity.class));
						ToastUtils.makeTextError(getApplicationContext());
						finish();
					}
				} catch (Exception e) {
					startActivity(new Intent(PerfectData.this, FlashActivity.class));
					e.printStackTrace();
					finish();
				}
			}
		});
	}

	/**
	 * 环信登录
	 */
	private void loginHX() {
		// Set before the thread starts so the loop runs at least once. "ISHXLN" stays false until
		// a login succeeds.
		isLogin = true;
		App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
		new Thread(new Runnable() {
			public void run() {
				// 每 6 秒重试一次，直到登录成功
				while (isLogin) {
					try {
						// A fresh latch for each attempt: await blocks the thread until onSuccess
						// or onError counts it down. Only one login call is pending at a time, and
						// the 6-second sleep follows each one.
						final CountDownLatch attempt = new CountDownLatch(1);
						EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance().getPassword(), new EMCallBack() {

							@Override
							public void onSuccess() {
								// isLogin is cleared on the UI thread, so the loop stops at the
								// first check after that runnable has run.
								runOnUiThread(new Runnable() {
									public void run() {
										isLogin = false;
										App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);

										EMChatManager.getInstance().loadAllConversations();
										EMChatManager.getInstance().updateCurrentUserNick(App.getInstance().getUserName());
									}
								});
								attempt.countDown();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {
								runOnUiThread(new Runnable() {
									public void run() {

									}
								});
								attempt.countDown();
							}
						});
						attempt.await();
						Thread.sleep(6000);
						LogTool.d("runOnUiThread", isLogin + "");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
