/*
 * Shows one recruitment posting, lets the user apply to it, and runs an optional red-packet popup
 * for the posting's factory. onCreate reads the intent extras and binds views in initView.
 * getRecruitsInfo then posts the recruitment id and, on state 100, stores the parsed result in the
 * static getRecruitmentInfo and fills the screen in setData. Applying goes through applyJob, whose
 * success opens a DialogActivity under request code 10 that onActivityResult resolves. The
 * red-packet steps are clsChildThread requests whose replies arrive on mDataHandler: a "100" reply
 * builds and shows the popup, a "120" reply caches two string tables, and a "110" reply forwards
 * those tables to HelpPinRedPackageActivity.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetRecruitmentInfo;
import com.caltevex.comehelpme.entity.GetShopInfo;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetRecruitMentDao;
import com.caltevex.comehelpme.jsonparse.GetTreatTaskDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.HelpPinRedPackageActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.helper.ProxySerch;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyEnterty;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 招募详情
 */
public class RecruitmentDetails extends BaseActivity implements View.OnClickListener {

	// 招募信息
    public static GetRecruitmentInfo getRecruitmentInfo;

	private TextView mTextTimeClock;// 快抢倒计时
	private TextView mTextStoreInfo;// 店铺信息
    private TextView mTextLicence;// 营业执照
	private TextView mTextAply;// 我要应聘
	private TextView mTextIsFull;// 人数是否已满
	private ImageView mImageMore;// 更多
	private LinearLayout mLayoutList;// 招募人员列表
	private LinearLayout mLayoutGrid;// 招募人员 Grid
	private GridView mGridPeopleNum;// 招募人员 GridView
	private TextView mTextCount;// 招募总人数
	private TextView mTextNum;// 已招募人数
	private TextView mTextTitle;// 招募标题
	private TextView mTextName;// 招募人姓名
	private TextView mTextPhone;// phone 图标
	private TextView mTextTel;// 电话
	private TextView mTextBusinessName;// 商家名称
	private TextView mTextInfo;// 招募详细信息
	private TextView mTextPublishTime;// 发布时间
	private ImageView mImageLogo;// 商家 Logo
	private ImageView mImageBusinessLogo;// 商家 Logo


	/**
	 * Read from the "helptype" extra, and applyJob uses it to pick the success dialog. Values 1
	 * and 2 both open the help-pin message; any other value, including the default 0 when the
	 * extra is absent, opens the employment message.
	 */
	private int helptype;//判断是哪种帮销方式
	/**
	 * Created only in initpop after a "100" reply and set back to null by closepopup, so a null
	 * value tells the click handlers that the popup must be fetched again.
	 */
	private PopupWindow popupWindow;
	//当前浮窗的被点击的红包的店铺id
	private int shopid;
	private LinearLayout gifthelplayout;
	/**
	 * closeimg through redbackground, and tipstv, are looked up in the popup layout by initpop, so
	 * they stay null until the first "100" reply arrives.
	 */
	private ImageView closeimg;
	private ImageView shopimg;
	private RelativeLayout redlayout;
	private ProgressBar progressBar;
	private TextView shoptv;
	private ImageView chaiImage,redbackground;
	//红包是否被抢
	private boolean isred;
	private TextView tipstv;

	private TextView  generalhelptv  ;

	private TextView  gifthelptv  ;
	private ImageView redpackgetimg;
	/**
	 * Second element of the "100" reply. It is stored before initpop runs so that
	 * funTextViewSetValue can splice it into the tip text.
	 */
	private String time;
	private  MyEnterty myEnterty;

	private final  int PAYMENT_TIME = 4;

	private final  int MOMENT_SCROLL = 5;

	/**
	 * Starts true and is replaced by the "flag" result of the request-10 dialog; the apply
	 * handlers derive the button's enabled state from it.
	 */
	private boolean isBtnEnable = true;
	private GetShopInfo getShopInfo;
	/**
	 * Tables decoded from the "120" reply. The "110" branch forwards them only when sArrList120 is
	 * non-empty and sArrText120 is set; otherwise it falls back to errMsg.
	 */
	private  String[][] sArrText120;
	private   String[][]  sArrList120;
	/**
	 * Holds the single element of the last one-element reply. It is shown as a toast when a "110"
	 * reply arrives without cached tables.
	 */
	private  String errMsg;
	/**
	 * Makes the first apply click behave differently from later ones; see the apply cases in
	 * onClick.
	 */
	private boolean isFirst = true;
	private int recruitmentId;
	private long moments;

	@Override
	public void onClick(View v) {
		// Dispatches every click registered with this activity. The red-packet cases do nothing
		// unless both App.isKuanJia and App.isRedPackback are true.
		switch (v.getId()) {
			case R.id.closeimg:
				try {
					closepopup();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.red_packet_img:

				if(!App.isKuanJia || !App.isRedPackback){
					break;
				}else{

					// With no popup yet, requests both "100" and "120" for the posting's factory
					// and returns; the "100" reply is what creates the popup in mDataHandler.
					if(popupWindow == null) {
						//点击红包的时候重新刷新 红包数据
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "100", getRecruitmentInfo.getFactoryid() + "");
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "120", getRecruitmentInfo.getFactoryid() + "");
						return;
					}
					// When a popup exists but is hidden, the same two requests are issued again;
					// while it is showing, the click is ignored.
					if(!popupWindow.isShowing()){
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "100",getRecruitmentInfo.getFactoryid() + "");
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "120", getRecruitmentInfo.getFactoryid() + "");
					}
				}



				break;
			// Same flow as the red-packet image, so tapping either view starts the popup fetch.
			case  R.id.gift_help_tv:
				if(!App.isKuanJia || !App.isRedPackback){
					break;
				}else{

					if(popupWindow == null) {
						//点击红包的时候重新刷新 红包数据
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "100", getRecruitmentInfo.getFactoryid() + "");
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "120", getRecruitmentInfo.getFactoryid() + "");
						return;
					}
					if(!popupWindow.isShowing()){
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "100",getRecruitmentInfo.getFactoryid() + "");
						new clsChildThread()
								.funCurrentDataThreadStart
										(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "120", getRecruitmentInfo.getFactoryid() + "");
					}
				}
				break;
			case R.id.chai_image:

				if (!App.isKuanJia || !App.isRedPackback) {
					break;
				} else {


					// Swaps the open button's image and shows the progress bar before the "110"
					// request; mDataHandler hides the bar again only when the reply is too short.
					// This view's listener is set in initpop, so the case is reached only after a
					// popup was built.
					new clsDataBase().funLoadImage(RecruitmentDetails.this, chaiImage, RecruitmentDetails.this.mUIHandler,
							"", "", "10", "60");
					progressBar.setVisibility(View.VISIBLE);

					//调用110接口领取红包

					new clsChildThread()
							.funCurrentDataThreadStart
									(RecruitmentDetails.this, mDataHandler, App.getInstance(), "", "110", getRecruitmentInfo.getFactoryid() + "");


				}

				break;

			case R.id.txt_business_licence:
				startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 10).putExtra("factoryid",getRecruitmentInfo.getFactoryid()));
				break;
			case R.id.txt_recruits_store_info:
				try {
					// Copies the shop fields of the loaded recruitment into a new GetShopInfo for
					// NearBusinessDetail. Any exception, such as the data not being loaded yet, is
					// caught below.
					getShopInfo = new GetShopInfo();
					getShopInfo.setLogo(getRecruitmentInfo.getLogo());
					getShopInfo.setName(getRecruitmentInfo.getName());
					getShopInfo.setCategory(getRecruitmentInfo.getCategory());
					getShopInfo.setPersoncount(getRecruitmentInfo.getPersoncount());
					getShopInfo.setTel(getRecruitmentInfo.getTel());
					getShopInfo.setAddress(getRecruitmentInfo.getAddress());
					getShopInfo.setAdressStatu(getRecruitmentInfo.getAdressStatu());
					getShopInfo.setProvince(getRecruitmentInfo.getProvince());
					getShopInfo.setCity(getRecruitmentInfo.getCity());
					getShopInfo.setArea(getRecruitmentInfo.getArea());
					getShopInfo.setFactoryid(getRecruitmentInfo.getFactoryid());
					startActivity(new Intent(this, NearBusinessDetail.class).putExtra("data", getShopInfo)
							.putExtra("flag", true));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.txt_recruits_apply:// 申请兼职
				try {
					// Worked case: isBtnEnable starts true, so the first tap disables the button
					// (true ? false : true gives false) and clears isFirst. Later taps set the
					// button to the current isBtnEnable. The request is sent either way.
					if (isFirst) {
						mTextAply.setEnabled(isBtnEnable ? false : true);
						isFirst = false;
					} else {
						mTextAply.setEnabled(isBtnEnable);
					}
					applyJob();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The total passed on is getComquota, the same value that setData compares with the
			// quota.
			case R.id.layout_recruits_list:// 查看所有人员
				startActivity(new Intent(this, RecruitsPeople.class).putExtra("recruitmentId",
						getRecruitmentInfo.getId()).putExtra("totalPeopleNum", getRecruitmentInfo.getComquota()));
				break;
			case R.id.txt_recuits_phone:// 拨打电话
				// No call is placed when the posting has no telephone number. ACTION_CALL dials
				// directly, which on Android needs the CALL_PHONE permission.
				if (!TextUtils.isEmpty(getRecruitmentInfo.getTel())) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + getRecruitmentInfo.getTel()));
					startActivity(intent);
				}
				break;
			// Repeats the apply logic on generalhelptv, sharing isFirst with the apply button, and
			// then closes the popup. The close sits in its own try, so an apply failure does not
			// keep the popup open.
			case R.id.general_help_tv://普通帮销
				try {
					if (isFirst) {
						generalhelptv.setEnabled(isBtnEnable ? false : true);
						isFirst = false;
					} else {
						generalhelptv.setEnabled(isBtnEnable);
					}
					applyJob();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					closepopup();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruitment_details);
		// Everything after setContentView is in one try. A missing extras bundle therefore throws
		// from getExtras() and skips both initView and the network load.
		try {
			initTitle();
			setBaseTitle("招募详情");
			setHideMenu();
			// Missing int extras default to 0 and missing boolean extras to false, so
			// recruitmentId, shopid and helptype are 0 when the caller omits them.
			recruitmentId = getIntent().getExtras().getInt("recruitmentId");
			isSerch = getIntent().getExtras().getBoolean("isSerch",false);
			isred = getIntent().getExtras().getBoolean("isred",false);
			shopid =  getIntent().getExtras().getInt("shopid");
			helptype = getIntent().getExtras().getInt("helptype");
			initView();
			getRecruitsInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after getRecruitsInfo has assigned getRecruitmentInfo and myEnterty, because nearly
	 * every line reads them.
	 */
	public void setData() throws  Exception{


		// Under the red-packet condition, the entity flag is set to 1 and copied to
		// getRecruitmentInfo before the check. The inner block therefore runs whenever the outer
		// condition holds and loads the red-packet image.
		if(App.isKuanJia && isred && App.isRedPackback) {
			myEnterty.getData().setIsRedPacket(1);
			if(myEnterty.getData().getIsRedPacket() == 1){
				getRecruitmentInfo.setIsRedPacket(1);;
					myEnterty.getData();
				new clsDataBase().funLoadImage(RecruitmentDetails.this, redpackgetimg, mUIHandler, "", "", "10", "20");
			}
		}


			// The grid appears for one or more applicants; seven or more also reveal the more
			// image.
			if(getRecruitmentInfo.getPersonlist().size() > 0){
				mLayoutGrid.setVisibility(View.VISIBLE);
			}

			if (getRecruitmentInfo.getPersonlist().size() >= 7) {
				mImageMore.setVisibility(View.VISIBLE);
			}

		// With the flag set to 1 above under the same condition, this block takes the else branch
		// and shows the gift layout and red-packet image in place of the apply button.
		if(App.isKuanJia && isred && App.isRedPackback) {
			if (getRecruitmentInfo.getIsRedPacket() == 0) {
				gifthelplayout.setVisibility(View.GONE);
				redpackgetimg.setVisibility(View.GONE);
				mTextAply.setVisibility(View.VISIBLE);

			} else {
				gifthelplayout.setVisibility(View.VISIBLE);
				redpackgetimg.setVisibility(View.VISIBLE);
				mTextAply.setVisibility(View.GONE);
				//红包显示出来就不需要显示成为地家了

			}
		}

		// Measuring with UNSPECIFIED specs gives the more image its natural size before layout has
		// run, and that width is handed to the grid adapter.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mImageMore.measure(w, h);
		mGridPeopleNum.setAdapter(new RecruitsPeopleNumAdapter(this, getRecruitmentInfo.getPersonlist(), mImageMore
				.getMeasuredWidth()));
		mGridPeopleNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(RecruitmentDetails.this, RecruitsPeople.class).putExtra("recruitmentId",
						getRecruitmentInfo.getId()).putExtra("totalPeopleNum", getRecruitmentInfo.getComquota()));
			}
		});
		mTextInfo.setText(getRecruitmentInfo.getContent());
		mTextPublishTime.setText(DateFormat.getStringDate(getRecruitmentInfo.getCreatetime()));
		mTextTel.setText(getRecruitmentInfo.getPhone());
		mTextBusinessName.setText(getRecruitmentInfo.getName());
		mTextName.setText(getRecruitmentInfo.getLinkman());
		mTextTitle.setText(getRecruitmentInfo.getTitle());
		mTextCount.setText("招募" + getRecruitmentInfo.getQuota() + "人");

		// Full only on exact equality of quota and comquota. For example, quota 5 and comquota 5
		// switch both labels to the full text and show mTextIsFull, while comquota 3 shows the
		// personcount instead.
		if (getRecruitmentInfo.getQuota() == getRecruitmentInfo.getComquota()) {
			mTextAply.setVisibility(View.VISIBLE);//应聘按钮只能亮着了那块招募信息显示“人数已招满”
			mTextNum.setText("招募人数已满");
			mTextAply.setText("招募人数已满");
			mTextIsFull.setVisibility(View.VISIBLE);
		} else {
			mTextNum.setText("已招募" + getRecruitmentInfo.getPersoncount() + "人");
		}

		mTextPhone.setOnClickListener(this);
		if (!TextUtils.isEmpty(getRecruitmentInfo.getLogo())) {
			App.getInstance().getImageLoader()
					.displayImage(getRecruitmentInfo.getLogo(), mImageBusinessLogo, UIUtils.getDisplayImageShop());
		}
		if (!TextUtils.isEmpty(getRecruitmentInfo.getImg())) {
			App.getInstance().getImageLoader()
					.displayImage(getRecruitmentInfo.getImg(), mImageLogo, UIUtils.getDisplayImageRectangle());
		}
		// Height is three fifths of the screen width using integer division; for example, 1080 px
		// wide gives 648 px high.
		mImageLogo.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, App.screenW * 3 / 5));
	}

	/**
	 * Only onSuccess is overridden here, so only successful responses reach the state handling
	 * below.
	 */
	public void getRecruitsInfo() throws Exception{
		RequestParams params = new RequestParams();
		params.put("recruitmentId", recruitmentId + "");
		Http.post(getApplicationContext(), Urls.GET_RECRUIT_MENT_INFO, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("查询招聘详情-->" + data);
				GetRecruitMentDao dao = new GetRecruitMentDao();
				StateParser parser = new StateParser();
				try {
					// State codes from StateParser: 100 carries data, 120 calls App.getKey, 101
					// carries an error message read by ErrorParser, and any other value shows the
					// generic error toast.
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						// 获取数据
						getRecruitmentInfo = dao.parseJSON(data);
						myEnterty = new Gson().fromJson(data.toString(), MyEnterty.class);
						setData();

					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(RecruitmentDetails.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds views and listeners. The popup views are not bound here because they live in the popup
	 * layout that initpop inflates later.
	 */
	public void initView() throws Exception{
		
		gifthelptv = (TextView) findViewById(R.id.gift_help_tv);
		redpackgetimg = (ImageView) findViewById(R.id.red_packet_img);
		generalhelptv = (TextView) findViewById(R.id.general_help_tv);
		gifthelplayout = (LinearLayout)  findViewById(R.id.gift_help_linearLayout);
		gifthelplayout.setVisibility(View.GONE);
		mTextTimeClock = (TextView) findViewById(R.id.txt_helper_time_clock);// 快抢倒计时
		mTextLicence = (TextView) findViewById(R.id.txt_business_licence);
		mTextLicence.setOnClickListener(this);
		generalhelptv.setOnClickListener(this);


		mTextStoreInfo = (TextView) findViewById(R.id.txt_recruits_store_info);
		mTextStoreInfo.setOnClickListener(this);

		mTextIsFull = (TextView) findViewById(R.id.txt_recruits_apply_isfull);// 人数是否已满

		mImageMore = (ImageView) findViewById(R.id.img_recruits_more);// 查看更多

		mTextAply = (TextView) findViewById(R.id.txt_recruits_apply);// 我要应聘
		mTextAply.setOnClickListener(this);
		// A value of 1 opens a notice dialog with request code 1 and greys out the apply button.
		// onActivityResult handles only code 10, so that dialog's result is not acted on.
		if (PrefUtils.getInstance().getIsHaveShop() == 1) {// 未申请商位
			startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg",
					"需要成为" + App.CITYHELP + "才能帮销哦！"), 1);
			mTextAply.setEnabled(false);
			mTextAply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_corners_selector));
		} else {
			mTextAply.setEnabled(true);
			mTextAply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
		}
		mLayoutList = (LinearLayout) findViewById(R.id.layout_recruits_list);
		mLayoutList.setOnClickListener(this);
		mLayoutGrid = (LinearLayout) findViewById(R.id.layout_recruits_grid);
		mGridPeopleNum = (GridView) findViewById(R.id.grid_recruits);// 招募人员 GridView
		mTextCount = (TextView) findViewById(R.id.txt_recuits_people_count);// 招募总人数
		mTextNum = (TextView) findViewById(R.id.txt_recuits_people_num);// 已招募人数
		mTextTitle = (TextView) findViewById(R.id.txt_recuits_title);// 招募标题
		mTextName = (TextView) findViewById(R.id.txt_recuits_name);// 招募人姓名
		mTextPhone = (TextView) findViewById(R.id.txt_recuits_phone);// phone 图标
		mTextTel = (TextView) findViewById(R.id.txt_recuits_tel);// 电话
		mTextBusinessName = (TextView) findViewById(R.id.txt_recuits_business_name);// 商家名称
		mTextInfo = (TextView) findViewById(R.id.txt_recuits_info);// 招募详细信息
		mTextPublishTime = (TextView) findViewById(R.id.txt_recuits_publish_time);// 发布时间
		mImageBusinessLogo = (ImageView) findViewById(R.id.img_recruits_business_logo);// 商家 Logo
		mImageLogo = (ImageView) findViewById(R.id.img_recruits_logo);// 商家 Logo

		redpackgetimg.setOnClickListener(this);
		gifthelptv.setOnClickListener(this);

		// tipstv is still null at this point, because only initpop assigns it.
		new clsDataBase().funLoadText(this, tipstv, mUIHandler, "11", "", "10", "10");
		new  clsDataBase().funLoadText(this,null,mUIHandler, "", "", "10", "30");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private  boolean isSerch;

    /**
     * Sends the posting id, the shop id from the extras and the stored appmyshopid to APPLY_JOB,
     * with the user id appended to the URL.
     */
    public void applyJob() throws Exception{
        RequestParams params = new RequestParams();
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(this, Urls.APPLY_JOB + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler
                () {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetTreatTaskDao dao = new GetTreatTaskDao();
                LogTool.i("应聘" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // On success, sets a static flag on ProxySerch or HelperMainActivity depending
                    // on the "isSerch" extra. It then opens a dialog under request code 10 so that
                    // onActivityResult can finish this screen.
                    if (state == 100) {
						if (isSerch) {
							ProxySerch.flag = true;
						}else{
							HelperMainActivity.flag = true;
						}



						// helptype 1 and 2 show the same help-pin dialog; other values show the
						// employment dialog marked with "isEmploy".
						if(helptype == 1){
							startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra
									("istitle",true).putExtra("msg", "让你的朋友在这里消费下单，帮销商选择你，你可以获得商家给你的佣金哦。").putExtra("isHelpPin", true), 10);
							}else if(helptype == 2){
								startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra
										("istitle",true).putExtra("msg", "让你的朋友在这里消费下单，帮销商选择你，你可以获得商家给你的佣金哦。").putExtra("isHelpPin", true), 10);
						}else{
							startActivityForResult(new Intent(RecruitmentDetails.this, DialogActivity.class).putExtra
									("istitle",false).putExtra("msg", "恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！").putExtra
									("isEmploy", true), 10);
						}
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(RecruitmentDetails.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged; the button state set in onClick stays as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only the request-10 dialog from applyJob. The "flag" extra defaults to false.
		// When it is true, MainActivity is started before this activity finishes; when false, both
		// apply buttons are re-enabled and the activity finishes.
		if (resultCode == RESULT_OK && requestCode == 10) {
			isBtnEnable = data.getBooleanExtra("flag", false);
			if (isBtnEnable) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				generalhelptv.setEnabled(isBtnEnable ? false : true);
				mTextAply.setEnabled(isBtnEnable ? false : true);
				finish();
			}
			finish();
		}
	}

	
	/**
	 * Runs from mDataHandler on a "100" reply. It builds a full-screen focusable popup, binds its
	 * views and shows it right away through showpopup.
	 */
	private void initpop() throws Exception{
		// 加载popupWindow的布局文件
		final View contentView = getLayoutInflater().inflate(R.layout.popup_read_pack, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		closeimg = (ImageView) contentView.findViewById(R.id.closeimg);
		redlayout = (RelativeLayout) contentView.findViewById(R.id.open__red_packet_layout);
		shopimg = (ImageView) contentView.findViewById(R.id.shopimg);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
		shoptv = (TextView) contentView.findViewById(R.id.shoptv);
		chaiImage = (ImageView) contentView.findViewById(R.id.chai_image);
		redbackground  = (ImageView) contentView.findViewById(R.id.red_background);
		tipstv = (TextView) contentView.findViewById(R.id.tips);
		// 设置popupWindow里的按钮的事件
		// 设置触摸点击事件
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 这里必须要设置一下一个背景才能点击back退出窗口，也不会影响窗口的外观
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		chaiImage.setOnClickListener(this);
		closeimg.setOnClickListener(this);
		// An empty listener still makes the packet layout clickable, so taps on it are consumed
		// there instead of reaching the views beneath it.
		redlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		showpopup();
	}
	
	/**
	 * Fills the popup's shop image, background, open button and shop name for the posting's
	 * factory, then writes the tip text. It needs initpop to have bound those views first.
	 */
	public  void  initpopupChild() throws  Exception{

		new clsDataBase().funLoadImage(RecruitmentDetails.this, shopimg, mUIHandler,"", "", Integer.toString(20010),getRecruitmentInfo.getFactoryid()+"");
		new clsDataBase().funLoadImage(RecruitmentDetails.this, redbackground, mUIHandler,"", "", Integer.toString(10), "40");
		new clsDataBase().funLoadImage(this, chaiImage, mUIHandler,
				"", "", Integer.toString(10), "50");
		new clsDataBase().funLoadText(this, shoptv, mUIHandler, "10", "", "20010",""+getRecruitmentInfo.getFactoryid());
		funTextViewSetValue();
	}
	
	private  void  getDataForRedaPacket(){
	}

	/**
	 * 显示popupWindow
	 */
	private void showpopup() throws Exception{
		// In the null case, shows the loading image on the red-packet view. Otherwise the popup is
		// shown at the top-left of the title bar's window and its content is loaded.
		if(popupWindow == null) {

			Log.d("---->","显示的时候pop为null");
			redpackgetimg.setImageResource(R.mipmap.bga_refresh_loading01);

		}else{
			Log.d("显示弹窗","我已经显示了");
			popupWindow.showAtLocation(mBaseTitle, Gravity.NO_GRAVITY, 0, 0);
			initpopupChild();
		}
	}
	/**
	 * 关闭popupWindow
	 */
	private void closepopup() throws  Exception{
		// Nulling the field after dismiss sends the next red-packet click down the fetch-again
		// path in onClick.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	
	/**
	 * Receives the replies of the clsChildThread requests. Only messages whose clsConnectBean
	 * reports issReturnChangeType and access type 3 are handled, and any exception is caught and
	 * printed.
	 */
	public Handler mDataHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			try {


				if(msg.obj.equals(null))return ;

				clsConnectBean clsCb = (clsConnectBean) msg.obj;
				if (!clsCb.issReturnChangeType()) return;


				switch (clsCb.getnAccessType()) {
					case 3:
						//-------------------------------------------
						//取得返回数据
						String[] sArrDataTmp = clsCb.getsReturnArrData();
						if (sArrDataTmp == null){
							sArrDataTmp = new String[]{"服务器无数据返回"};
							break;
						}

						LogTool.d("帮销有礼","我是点击拆返回数据"+Arrays.toString(sArrDataTmp));

						//判断是否为断线，断线处理
						if (sArrDataTmp[0].equals("网络连接失败")) {
							Toast.makeText(App.getInstance(),"网络连接失败",Toast.LENGTH_SHORT).show();

							if(popupWindow != null && popupWindow.isShowing()){
								popupWindow.dismiss();
							}
						}
						// Any one-element reply is stored in errMsg and nothing else happens.
						if (sArrDataTmp.length == 1){
							errMsg = sArrDataTmp[0];
							break;
						}

						// A first element of "1" marks the reply as usable, and the function name
						// then picks the branch.
						if("1".equals(sArrDataTmp[0])){
							if("100".equals(clsCb.getsFunNm())){
								time = sArrDataTmp[1];
								initpop();
							}else  if ("110".equals(clsCb.getsFunNm())){

								// A "110" reply with more than three elements counts as a grant.
								// Shorter replies hide the progress bar, restore the open button's
								// image and show a failure toast.
								if(sArrDataTmp.length > 3){

									// The factory id sits at index 3, which is the value passed on
									// as "factoryid120".
									String[] sArrData = new String[6];

									LogTool.d("110返回数据看看长度",Arrays.toString(sArrDataTmp));

									sArrData[0] = "110";
									sArrData[1] = "0";
									sArrData[2] = "0";
									sArrData[3] = getRecruitmentInfo.getFactoryid()+"";
									sArrData[4] = "领取红包";
									sArrData[5] = "";

									Bundle bundle = new Bundle();
									bundle.putStringArray("sArrPageData", sArrData);
									bundle.putStringArray("sArrDataTmp", sArrDataTmp);
									bundle.putString("sFunNm", clsCb.getsFunNm());

									// Forwarding needs a cached "120" reply. The arrays are
									// wrapped in TwoArray and TwoNewArray so they can travel as
									// extras, and this screen finishes after starting
									// HelpPinRedPackageActivity.
									if(sArrList120 != null  && sArrList120.length > 0 && sArrText120 != null){
										TwoArray twoArray = new TwoArray();
										TwoNewArray twoNewArray = new TwoNewArray();
										twoArray.setStrs(sArrText120);
										twoNewArray.setStrs(sArrList120);

										startActivity(new Intent(RecruitmentDetails.this,HelpPinRedPackageActivity.class).putExtra("sArrText120",twoArray).
												putExtra("sArrList120",twoNewArray).putExtra("factoryid120",sArrData[3]));
										finish();
									}else{
										if(errMsg != null){
											ToastUtils.makeText(RecruitmentDetails.this, errMsg);
										}
									}

									if (popupWindow != null) {
										popupWindow.dismiss();
									}

									HelperMainActivity.flag = true;

								}else{
									progressBar.setVisibility(View.GONE);
									new clsDataBase().funLoadImage(RecruitmentDetails.this, chaiImage, mUIHandler,
											"", "", Integer.toString(10), "50");
									ToastUtils.makeText(RecruitmentDetails.this, "获取数据失败");
								}


							} else  if("120".equals(clsCb.getsFunNm()) && "1".equals(sArrDataTmp[0])){

								try {
									// Each element is converted to a two-dimensional table by
									// clsBase. If a conversion throws, any field not yet
									// reassigned keeps its earlier table.
									sArrText120 = new clsBase().funConvertNetData(sArrDataTmp[1]);
									sArrList120 = new clsBase().funConvertNetData(sArrDataTmp[2]);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}

							break;
						}



						break;
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Reads a local text, splits it on "^" and inserts the time from the "100" reply between the
	 * first two pieces; for example, a stored "A^B" with time "30" gives "A30B". A text containing
	 * no "^" throws ArrayIndexOutOfBoundsException, which propagates up to the handler's catch.
	 */
	protected void funTextViewSetValue() throws  Exception {
		
		String sStrlocal = new clsDataBase().getLocalTextValue(RecruitmentDetails.this, "10", "10");
		if (sStrlocal != null && !"".equals(sStrlocal)) {
			String[] sStrlocals = sStrlocal.split("\\^");
			for (String str : sStrlocals) {
				LogTool.d("====>>" + str);
			}
			tipstv.setText(sStrlocals[0] + time + sStrlocals[1]);
		}
	}

}
