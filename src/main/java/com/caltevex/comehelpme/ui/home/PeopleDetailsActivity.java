/*
 * Shows another user's profile. onCreate reads the user id and display flags from the launching
 * Intent's extras, binds the views and posts a profile request. When the server answers with state
 * 100, the parsed GetNearUserInfo is stored and setUserInfo fills the page. setUserInfo may then
 * post a second request for shop status, which reads the stored profile's appmyshopid, so it can
 * only run after the first response. Scrolling fades the red title bar in through calculateAlpha
 * and setActionBarAlpha, and the add-friend click returns through onActivityResult to addContact.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.DrawableCenterButton;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.ScrollNotifyView;
import com.caltevex.comehelpme.db.UserDao;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.headshow.ImageShower;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTextRun, mTextService;
	private ImageView mSexImage;
	private ImageView mImageWeixin, mImageQQ, mImageSina;
	private ImageView mLastedPhoto;
	private DrawableCenterButton mBtnChat, mBtnAddFriend;
	private int userId;// 传过来的用户Id
	private TextView mTextMore;
	private IImageView mImageBack;
	private LinearLayout mItemDynamic;
	private TextView mShowDynamicNum;
	private boolean showBottom = false;
	private ImageView mImageBg;
	private LinearLayout mLinearBottom;
	/**
	 * hideChat hides the chat button in setUserInfo, isMe hides the whole bottom bar in onCreate,
	 * and hideMyshop keeps the shop button hidden whatever the server says about the shop.
	 */
	private boolean hideChat = false;
	private boolean hideMyshop = false;
	private boolean isMe = false;
	private ProgressDialog progressDialog;
	/**
	 * Stays null until a profile response with state 100 arrives; onClick ignores every view but
	 * Back while it is null.
	 */
	private GetNearUserInfo getNearUserInfo;// 返回的用户对象
	/**
	 * A value of 1 hides the shop button without asking the server; any other value, including 0
	 * when the extra is absent, triggers getMyShopStatus.
	 */
	private int isHaveShop;
	/**
	 * A value of 1 hides both the chat and add-friend buttons at the end of setUserInfo, after
	 * every other visibility choice.
	 */
	private int isQuickPay;

	private TextView mAccountName;
	private TextView mTextAge;
	private TextView mTextSignature;
	private TextView mTextAddress;
	private TextView mTextDistance;
	private TextView mTextLastLogin;

	private ScrollNotifyView mNotifyView;
	private FrameLayout mFrameLayout;
	private RelativeLayout mLayoutTitle;
	private TextView mTextName;
	private TextView mTextTitle;
	private DrawableCenterButton selfShopBtn;
	/**
	 * The title bar and setActionBarAlpha share this one drawable, so changing its alpha fades the
	 * bar without replacing the background.
	 */
	private ColorDrawable actionBarBackground;
	private CircleImageView mCircleImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_people_details);

		// getExtras() must be non-null, so callers have to pass at least one extra; a missing int
		// extra reads as 0 and a missing boolean as false.
		userId = getIntent().getExtras().getInt("userid"); // 获取用户的id
		isHaveShop = getIntent().getExtras().getInt("isHaveShop");
		isQuickPay = getIntent().getExtras().getInt("isQuickPay");
		hideChat = getIntent().getExtras().getBoolean("hideChat");
		isMe = getIntent().getExtras().getBoolean("isMe");
		hideMyshop = getIntent().getExtras().getBoolean("hideMyshop");

		mBtnChat = (DrawableCenterButton) findViewById(R.id.btn_chat_nearpeople);
		mBtnAddFriend = (DrawableCenterButton) findViewById(R.id.btn_add_friend);
		mImageBg = (ImageView) findViewById(R.id.img_people_detail);

		mLinearBottom = (LinearLayout) findViewById(R.id.people_details_bottom);

		mTextRun = (TextView) findViewById(R.id.txt_userinfo_run);
		mTextService = (TextView) findViewById(R.id.txt_userinfo_service);
		mSexImage = (ImageView) findViewById(R.id.img_userinfo_sex);
		mImageWeixin = (ImageView) findViewById(R.id.consumer_weixin);
		mImageQQ = (ImageView) findViewById(R.id.consumer_qq);
		mImageSina = (ImageView) findViewById(R.id.consumer_sina);
		mAccountName = (TextView) findViewById(R.id.txt_account_name);
		mTextAge = (TextView) findViewById(R.id.people_sex_age);
		mTextSignature = (TextView) findViewById(R.id.txt_signature);
		mTextAddress = (TextView) findViewById(R.id.txt_address);
		mTextDistance = (TextView) findViewById(R.id.txt_distance);
		mTextLastLogin = (TextView) findViewById(R.id.txt_last_login_time);
		actionBarBackground = new ColorDrawable(getResources().getColor(R.color.main_red));

		mNotifyView = (ScrollNotifyView) findViewById(R.id.scroll);
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_people_top_background);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.rl_people_details);

		mTextName = (TextView) findViewById(R.id.people_name);
		mTextTitle = (TextView) findViewById(R.id.people_title_name);
		mTextMore = (TextView) findViewById(R.id.people_more);
		mImageBack = (IImageView) findViewById(R.id.people_back);
		mItemDynamic = (LinearLayout) findViewById(R.id.ll_item_dynamic);
		mShowDynamicNum = (TextView) findViewById(R.id.tv_show_dynamic);
		mLastedPhoto = (ImageView) findViewById(R.id.image_lastedphoto_details);

		mItemDynamic.setOnClickListener(this);
		mCircleImageView=(CircleImageView)findViewById(R.id.people_head);
		mCircleImageView.setOnClickListener(this);

		mImageBack.setOnClickListener(this);
		mTextMore.setOnClickListener(this);
		mBtnChat.setOnClickListener(this);// 聊天的点击事件
		mBtnAddFriend.setOnClickListener(this);

		// Sizes the header to 35% of the screen height; for example, an App.screenH of 1920 gives
		// 672 px after the int cast.
		mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (App.screenH * 0.35)));
		mLayoutTitle.setBackgroundDrawable(actionBarBackground);

		/*
		 * 处理actionbar alpha 效果
		 */
		setActionBarAlpha(0);
		// The bar starts fully transparent. Each scroll maps the vertical offset t to an alpha, so
		// the bar and the title fade in over the first 300 px.
		mNotifyView.setOnScrollViewListener(new ScrollNotifyView.OnScrollViewListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				setActionBarAlpha(calculateAlpha(t));
			}
		});
		selfShopBtn = (DrawableCenterButton) findViewById(R.id.self_shop_btn);
		selfShopBtn.setOnClickListener(this);

		if (showBottom) {
			mLinearBottom.setVisibility(View.GONE);
		}

		// Viewing one's own profile removes the chat, add-friend and shop bar entirely.
		if (isMe) {
			mLinearBottom.setVisibility(View.GONE);
		}

		// Runs after every view is bound, because the response callback calls setUserInfo, which
		// writes to these fields.
		setGetNearUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Back always works. Every other click is ignored until the profile response has set
		// getNearUserInfo.
		if (v.getId() == R.id.people_back) {
			finish();
			return;
		}
		if (getNearUserInfo != null) {
			switch (v.getId()) {
				case R.id.people_back:
					finish();
					break;
				case R.id.people_more:
					startActivity(new Intent(this, PeopleMoreActivity.class));
					break;
				case R.id.people_head:
					// Opens the full-screen viewer with the head image URL; an empty URL only
					// shows a toast.
					if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
						startActivity(new Intent(this, ImageShower.class).putExtra("image", getNearUserInfo.getHeadimg()));
					} else {
						ToastUtils.makeText(this, "头像不存在");
					}
				break;
				case R.id.ll_item_dynamic:
					// 跳转到人的动态页面里
					String[] sArrData = new String[6];
					sArrData[0] = "725";
					sArrData[1] = "0";
					sArrData[2] = "1";
					sArrData[3] = "" + getNearUserInfo.getId();;
					sArrData[4] = "我的动态";
					sArrData[5] = "";

					Bundle bundle = new Bundle();
					bundle.putStringArray("sArrPageData", sArrData);

					startActivity(new Intent(PeopleDetailsActivity.this, PageActivity.class).putExtra("bundle", bundle));
					break;
				case R.id.btn_chat_nearpeople:
					// The ISHXLN preference gates chat. When it is false, a toast shows and
					// LoginActivity.loginHx is called, and nothing reopens the chat afterwards, so
					// the user has to tap again.
					if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
						// 聊天
						if (!TextUtils.isEmpty(getNearUserInfo.getHxaccount())) {
							startActivity(new Intent(this, ChatActivity.class).putExtra("userId", getNearUserInfo.getHxaccount()));
						}
					} else {
						ToastUtils.makeText(PeopleDetailsActivity.this, "通讯系统维护中");
						LoginActivity.loginHx();
					}
					break;
				case R.id.self_shop_btn:
					LogTool.i("myshopid" + getNearUserInfo.getAppmyshopid());
					// Passes the whole profile object under the user extra, so GetNearUserInfo
					// must be storable in an Intent.
					startActivity(new Intent(PeopleDetailsActivity.this, MyStoreSelfDetail.class).putExtra("userid", userId).
							putExtra("appmyshopid", getNearUserInfo.getAppmyshopid()).putExtra("flag", false).putExtra("user", getNearUserInfo));
					break;
				case R.id.btn_add_friend:
					if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
						if (getNearUserInfo != null) {
							// Request code 10 is matched in onActivityResult, where the dialog's
							// RESULT_OK is what leads to addContact.
							startActivityForResult(new Intent(this, DialogActivity.class)
									.putExtra("title", "添加好友")
									.putExtra("msg", "确定添加'" + getNearUserInfo.getNickname() + "'好友吗？")
									.putExtra("addFriend", true), 10);
						}
					} else {
						ToastUtils.makeText(PeopleDetailsActivity.this, "通讯系统维护中");
						LoginActivity.loginHx();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a confirmed add-friend dialog reaches this line. getNearUserInfo is non-null here
		// because the dialog is launched only from the non-null branch of onClick.
		if (resultCode == RESULT_OK && requestCode == 10) {
			addContact(getNearUserInfo.getHxaccount());
		}
	}

	/**
	 * Maps alpha 0..1 onto the drawable's 0..255 range, so 0.5 gives 127 after the int cast, and
	 * fades the title text in step.
	 */
	private void setActionBarAlpha(float alpha) {
		actionBarBackground.setAlpha((int) (alpha * 255));
		mTextTitle.setAlpha(alpha);
	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {

		// 显示用户基本信息
		if (!TextUtils.isEmpty(getNearUserInfo.getAccount())) {
			// Account, signature and address each fall back to 未填 when the server value is null or
			// empty.
			mAccountName.setText(getNearUserInfo.getAccount());
		}else{
			mAccountName.setText("未填");
		}
		if (!TextUtils.isEmpty(getNearUserInfo.getSignature())) {
			mTextSignature.setText(getNearUserInfo.getSignature());
		}else{
			mTextSignature.setText("未填");
		}
		if (!TextUtils.isEmpty(getNearUserInfo.getAddress())) {
			mTextAddress.setText(getNearUserInfo.getAddress());
		}else{
			mTextAddress.setText("未填");
		}
		if (!TextUtils.isEmpty(getNearUserInfo.getMoodnum())) {
			// Moodnum arrives as a string; when it is empty, the no_issue_dynamic resource is
			// shown instead.
			mShowDynamicNum.setText(getNearUserInfo.getMoodnum());
		}else{
			mShowDynamicNum.setText(R.string.no_issue_dynamic);
		}
		// 显示最新的照片

		if( getNearUserInfo.getMoodImgCode() != null && !getNearUserInfo.getMoodImgCode().equals("0") && !getNearUserInfo.getMoodImgCode().equals("")){
			// The latest photo shows only when MoodImgCode is non-null, non-empty and not "0";
			// clsDataBase loads it by image type and code.
			mLastedPhoto.setVisibility(View.VISIBLE);
			clsDataBase mclsDataBase = new clsDataBase();
			mclsDataBase.funLoadImage(PeopleDetailsActivity.this, mLastedPhoto, mUIHandler, "", "", getNearUserInfo.getMoodImgType() + "", getNearUserInfo.getMoodImgCode());
		}else{
			// INVISIBLE, unlike GONE, keeps the photo's space in the row.
			mLastedPhoto.setVisibility(View.INVISIBLE);
		}
		// 显示用户的上次登录时间  当前的时间-服务器的时间
		long elapsed = System.currentTimeMillis() - getNearUserInfo.getPositiontime();
		// The shown duration is the device clock minus positiontime, with both values taken as
		// epoch milliseconds.
		mTextLastLogin.setText(DateFormat.formatDuring(elapsed));

		// 显示距离
		int distance = getNearUserInfo.getDistance();
		// Under 1000 the value is shown in meters. From 1000 up, integer division drops the
		// remainder, so 1999 shows 1公里.
		if (distance < 1000) {
			mTextDistance.setText(distance + "米" + "  ");
		} else {
			mTextDistance.setText((distance / 1000) + "公里" + "  ");
		}
		// 显示年龄
		mTextAge.setText("" + DateFormat.getAge(getNearUserInfo.getBirthday()));

		/*
		 * 显示用户名
		 */
		mTextName.setText(getNearUserInfo.getNickname());
		/*
		 * 显示actionbar的用户名字(alpha)
		 */
		mTextTitle.setText(getNearUserInfo.getNickname());
		/*
		 * app使用,显示常用app图标
		 */
		String apps = getNearUserInfo.getApps();
		if (TextUtils.isEmpty(apps)) {
		} else {
			// Each digit is matched anywhere in the string, so apps "13" shows the Weixin and Sina
			// icons. An empty string leaves all three icons at their layout defaults.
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
		/**
		 * 设置性别,2为女,0为未填
		 */
		int sex = getNearUserInfo.getSex();
		// Sex 2 switches to the pink badge and the woman icon, 0 hides the badge, and any other
		// value keeps the layout's default image.
		if (sex == 2) {
			mSexImage.setBackgroundResource(R.drawable.main_pink_background);
			mSexImage.setImageResource(R.drawable.woman);
		} else if (sex == 0) {
			mSexImage.setVisibility(View.GONE);
		}
		/**
		 * 判断是否是跑男,2有
		 */
		if (getNearUserInfo.getIsrun() == 2) {
			// Isrun and Isservice both use 2 for yes; every other value hides the tag.
			mTextRun.setVisibility(View.VISIBLE);
		} else {
			mTextRun.setVisibility(View.GONE);
		}
		/**
		 * 判断是否是服务者,2有
		 */
		if (getNearUserInfo.getIsservice() == 2) {
			mTextService.setVisibility(View.VISIBLE);
		} else {
			mTextService.setVisibility(View.GONE);
		}
		//设置头像
		if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
			// Head and background images load only for non-empty URLs; otherwise the layout's
			// images stay.
			App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), mCircleImageView, UIUtils.getDisplayImageHead());
		}
		//设置背景
		if (!TextUtils.isEmpty(getNearUserInfo.getBackground())) {
			App.getInstance().getImageLoader().displayImage(getNearUserInfo.getBackground(), mImageBg, UIUtils.getDisplayImageSign());
		}
		if (hideChat) {
			mBtnChat.setVisibility(View.GONE);
		} else {
			mBtnChat.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(getNearUserInfo.getHxaccount())) {
			// 动态显示"+好友" 和"加好友"
			UserDao dao = new UserDao(this);
			// A contact count of 0 from the local UserDao reveals the add-friend button, and a
			// non-zero count leaves it as the layout set it. A profile without an Hxaccount skips
			// this check entirely.
			int contact = dao.getContact(getNearUserInfo.getHxaccount());

			if (contact == 0) {
				mBtnAddFriend.setVisibility(View.VISIBLE);
			}
		}

		// The shop status request is sent only here, after getNearUserInfo has been assigned,
		// because getMyShopStatus reads appmyshopid from it.
		if (isHaveShop == 1) {
			selfShopBtn.setVisibility(View.GONE);
		} else {
			getMyShopStatus();
		}

		// This block runs last and hides both buttons for quick pay. Otherwise the hideChat
		// choice and the contact check above stand.
		if (isQuickPay == 1) {
			mBtnAddFriend.setVisibility(View.GONE);
			mBtnChat.setVisibility(View.GONE);
		}
	}


	/**
	 * Linear ramp over the first 300 px of scroll. For example, 150 gives 0.5, 300 gives 1.0 and
	 * anything beyond is clamped to 1.0, while negative offsets return 0.
	 */
	private float calculateAlpha(int scrollY) {
		int minDist = 0;
		int maxDist = 300;
		if (scrollY > maxDist) {
			return 1.0f;
		} else if (scrollY < minDist) {
			return 0f;
		} else {
			return (float) scrollY / maxDist;
		}
	}

	/**
	 * 从网络中获得用户详细信息
	 */
	private void setGetNearUserInfo() {


		// Sends the target id together with App's stored longitude and latitude; the response's
		// distance field is what setUserInfo later shows.
		RequestParams rp = new RequestParams();
		rp.put("userid", "" + userId);
		rp.put("lon", "" + App.lontitude);
		rp.put("lat", "" + App.latitude);
		// Only onSuccess is overridden here, so a failed request leaves getNearUserInfo null and
		// every click except Back is ignored.
		Http.post(this, Urls.GET_NEAR_USERINFO, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String str = new String(responseBody);
				LogTool.i("获取附近的人的详细信息-->" + str);
				StateParser stateParser = new StateParser();
				GetNearUserInfoDao nearUserInfoDao = new GetNearUserInfoDao();
				try {
					// The status code is read first. 100 parses the full profile and fills the
					// page, 120 calls App's getKey, 101 toasts the server's error text, and any
					// other code or a JSON error shows the generic error toast.
					Integer state = stateParser.parseJSON(str);
					if (state == 100) {
						//获取成功
						getNearUserInfo = nearUserInfoDao.parseJSON(str);
						setUserInfo();
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(PeopleDetailsActivity.this, errorParser.parseJSON(str));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.makeTextError(getApplicationContext());
				}
			}
		});

	}

	private void getMyShopStatus() {


		RequestParams rp = new RequestParams();
		// Reads getNearUserInfo without a null check; setUserInfo, which runs only once the
		// profile is set, is its one caller.
		rp.put("myshopid", "" + getNearUserInfo.getAppmyshopid());

		Http.post(this, Urls.GET_MY_SHOP_STATUS, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String str = new String(responseBody);
				LogTool.i("查询附近人小店状态-->" + str);
				StateParser stateParser = new StateParser();
				GetNearUserInfoDao nearUserInfoDao = new GetNearUserInfoDao();
				try {
					Integer state = stateParser.parseJSON(str);
					if (state == 100) {
						//获取成功
						JSONObject jsonObject = new JSONObject(str);
						JSONObject jobject = jsonObject.getJSONObject("data");
						// An iscloseshop of 1 is the only value that reveals the shop button, and
						// hideMyshop overrides it. Any other value leaves the button as it was.
						int isvalid = jobject.getInt("iscloseshop");
						LogTool.i("isvalid" + isvalid);
						if (hideMyshop) {
							selfShopBtn.setVisibility(View.GONE);
						} else {
							if (isvalid == 1) {
								selfShopBtn.setVisibility(View.VISIBLE);
							}
						}
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(PeopleDetailsActivity.this, errorParser.parseJSON(str));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error here is only logged, unlike in the profile request, which also
					// shows a toast.
					LogTool.i("isvalid异常");
				}
			}
		});
	}

	public void addContact(final String hxacount) {

		// Refuses the user's own account, then checks the local contact map. An existing contact
		// gets one of two toasts, depending on whether they are blacklisted, and no request is
		// sent.
		if (App.getInstance().getUserName().equals(hxacount)) {
			ToastUtils.makeText(getApplicationContext(), "不能添加自己");
			return;
		}
		// 判断用户是否在好友列表里
		if (App.getInstance().getContactList().containsKey(hxacount)) {
			// 提示已在好友列表中,不可重复添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(hxacount)) {
				// 此人在黑名单中, 提示从黑名单中移出
				ToastUtils.makeText(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
				return;
			}
			ToastUtils.makeText(getApplicationContext(), "此用户已是你的好友");
			return;
		}

		// The dialog is created on the UI thread and dismissed through runOnUiThread in both
		// outcomes below.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {

				try {
					// The contact call runs on a new thread, and any exception's message is shown
					// in the failure toast.
					EMContactManager.getInstance().addContact(hxacount, "加个好友呗!");
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							ToastUtils.makeText(getApplicationContext(), "发送请求成功,等待对方验证");
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							ToastUtils.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage());
						}
					});
				}
			}
		}).start();

	}

}
