/*
 * Shows one order's details to either the buyer or the helper side and runs the actions allowed in
 * its current state. onCreate reads the order number and role, then picks the query URL.
 * getOrderDelate shows the progress dialog and schedules a handler message. That message leads to
 * getOrderDetail, which parses the reply into returnGoodsDetail and calls setData to fill the
 * views, start a countdown and build the chat card data. Buttons open dialogs for a result, and
 * onActivityResult turns each result into a server call. A successful call goes back through
 * getOrderDelate to reset and reload the page.
 */
package com.caltevex.comehelpme.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetReturnDetailDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.order.adapter.OrderGoodsAdapter;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The activity is its own click listener, so the single onClick serves every view registered in
 * initView, plus the chat text registered in setData.
 */
public class ConsumerOrderDetails extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "isHelper" extra. When true it selects the seller-side query URL, changes
	 * several labels, hides the bottom button bar in setData and marks the chat card as not from
	 * the buyer.
	 */
	private boolean isHelper = false;// 判断身份
	private LinearLayout mLayoutAddress;
	private TextView mTextAddressType;// 地址
	private TextView mTextAdressName;// 地址
	private TextView mTextAdressUserName;// 姓名
	private TextView mTextAdressTel;// 电话
	private ImageView mImageUserHead, mImageAdressRight, mImageFlag;// 头像,右边小图标,标志图
	private LinearLayout mLayoutOrderDetail, mLayoutAdress, mLayoutFreight;
	private TextView mTextUserName,mTextUserChat, mTextFlag;// 用户昵称,聊天,右图标下文字
	private ListView mListGoods;// 商品
	private TextView mTextBotom1, mTextBotom2;// 右方向两个按钮
	private TextView mTextFreightCompany, mTextFreightCompanyNo;// 物流公司名字,物流编号
	private LinearLayout mLayoutBtom;// 底部布局
	private TextView mTextOrderBottomInfo;// 订单编号,
	private TextView topMemo;//带有时间的文字
	private TextView mTextTopLight;// 上方橙色部分,
	private TextView mTextRedBoxTop, mTextReasonCacel;// 上面是红色小框,下面是取消原因
	private TextView mTextComeTel, mTextComeAddress,mTextcomeInfo;// 上门消费时的地址,电话
	private LinearLayout mLayoutComeAddress, mLayoutShopTel;// 消费地址布局
	private ScrollView mScroview;
	/**
	 * haxcount is copied from getHxaccount in setData and is where order chat messages are sent;
	 * the chat button does nothing while it is empty. bottomInfo is the text block shown at the
	 * foot of the page.
	 */
	private String haxcount, bottomInfo;// 环信账号,底部订单信息
	private String orderno, goodsName;
	private ProgressDialog pd;
	/**
	 * Taken from the server in setData. Value 2 shows the freight layout and the delay-receipt
	 * option, value 3 shows the shop address and telephone instead of the delivery address, and
	 * value 1 only changes labels.
	 */
	private int consumptiontype;
	private GoodsArray goodsArray;
	private ArrayList<GoodsArray> goodsArraysList;
	/**
	 * Server order status, 1 to 8, which drives both the setData layout switch and the meaning of
	 * the two bottom buttons in onClick.
	 */
	private int orderstatus;// 状态
	/**
	 * These values serve three purposes: Handler message codes, request codes for
	 * startActivityForResult, and the mode argument of getOrderDelate. For example, CANCLE_ORDER
	 * is both the cancel dialog's request code and the message that runs cancelOrder.
	 */
	private final int DISIMISS = 0, GET_ORDER_DATA = 1, CANCLE_ORDER = 2, DELIVERY = 3, PAYMENT_TIME = 4,
		MOMENT_SCROLL = 5, PASSWORD = 6, SHOW_NOMAL_MES = 7, SHOW_SUCCESS_MES = 8, REFRESH_PAGE = 9, DELAY_RECEIVING = 10;
	/**
	 * The two memo parts wrap the countdown text built by getDate. setData only assigns them in
	 * branches that start or show a countdown, so a value can carry over from an earlier load.
	 * passwords holds the plain password returned by PasswordWindow until sureDelivery hashes it,
	 * and url is fixed in onCreate.
	 */
	private String headMemoFront = "", headMemoBack, passwords = "", url = "";// 前.后订单剩余时间描述,密码
	/**
	 * scrollerBle gates the countdown: while it is false a PAYMENT_TIME tick neither redraws the
	 * text nor schedules the next tick. setDefautPage and onResume clear it, and setData sets it
	 * again. BcancelOrder marks a cancel started by the countdown running out, so the success path
	 * can show a notice and then reset it.
	 */
	private boolean hideChat = false, scrollerBle = true, BcancelOrder = false;// 通知过来的则不显示与卖家聊天，滚动条滚动ture为滚动
	/**
	 * Public and static so other classes can raise it; onResume clears it and reloads the page
	 * when it is set.
	 */
	public static boolean isChangeStauts = false;// 状态改变后需要刷新
	private ReturnGoodsDetail returnGoodsDetail;// 数据
	/**
	 * Seconds left on the countdown now shown. Each PAYMENT_TIME message lowers it by one.
	 */
	private long moments;// 秒
	private ImageView mImageAddressLeft;
	/**
	 * Set in onCreate, so getInstance returns the activity created most recently, or null before
	 * any has been created.
	 */
	private static ConsumerOrderDetails instance;

	static public ConsumerOrderDetails getInstance() {
		return instance;
	}

	/**
	 * Acts only on RESULT_OK, and the request code picks the step. A confirmed cancel or delay
	 * shows the dialog and runs its request one second later through the handler. A DELIVERY
	 * result asks for the payment password under PASSWORD. Both PASSWORD and SURE_MONEY read the
	 * "password" extra and confirm receipt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == CANCLE_ORDER) {
				pd.setMessage("正在取消...");
				pd.show();
				// cancelOrder runs when this message arrives and sets the same dialog text again
				// itself.
				handler.sendEmptyMessageDelayed(CANCLE_ORDER, 1000);
			}
			if (requestCode == DELIVERY) {
				startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), PASSWORD);
			}
			if (requestCode == PASSWORD) {
				passwords = data.getStringExtra("password");
				sureDelivery();
			}
			if (requestCode == DELAY_RECEIVING) {
				pd.setMessage("请稍等...");
				pd.show();
				handler.sendEmptyMessageDelayed(DELAY_RECEIVING, 1000);
			}
			//收货密码回调
			if (requestCode == SURE_MONEY) {
				// Confirm-receipt path started from the right-hand bottom button in status 5, for
				// types other than 3.
				passwords = data.getStringExtra("password");
				sureDelivery();
				LogTool.d("我们的","偷吻值的");
			}
		}
	}

	/**
	 * Runs on the main thread and carries every delayed step of the page: loading, cancelling,
	 * delaying receipt, refreshing and the one-second countdown ticks. onDestroy clears all of its
	 * pending messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent after each load ends. It closes the dialog and returns the scroll view to the
			// top.
			case DISIMISS:
				pdDismis();
				mScroview.smoothScrollTo(0, 0);
				break;
			case GET_ORDER_DATA:
				getOrderDetail();
				break;
			case CANCLE_ORDER:
				cancelOrder();
				break;
            //延迟收货
			case DELAY_RECEIVING:
				delayReceiveGoods();
				break;
			//倒计时
			case PAYMENT_TIME:
				// One countdown tick. With moments above zero and scrollerBle true, it draws the
				// time and sends MOMENT_SCROLL, which schedules the next tick after 1000 ms, so
				// the loop advances once per second. For an after-sales order (getIsAftermarket()
				// == 1) the time is drawn once and no further tick is scheduled. At zero nothing
				// is rescheduled; only status 3 acts, cancelling automatically with BcancelOrder
				// set.
				if (moments <= 0) {
					if (orderstatus == 3) {// 等待付款时
						BcancelOrder = true;
						cancelOrder();
					}
				} else {
					if (scrollerBle) {// 如果滚动回来，则显示时间
						topMemo.setText(Html.fromHtml(getDate(moments)));
						if (returnGoodsDetail != null & returnGoodsDetail.getIsAftermarket() == 1) {
						} else {
							handler.sendEmptyMessage(MOMENT_SCROLL);
						}
					}
				}
				// Lowering the count after drawing means the first tick shows the full value the
				// server sent.
				moments--;
				break;
			// The extra hop re-checks scrollerBle before scheduling, so clearing the flag between
			// two ticks stops the loop.
			case MOMENT_SCROLL:
				if (scrollerBle)
					handler.sendEmptyMessageDelayed(PAYMENT_TIME, 1000);
				break;
			// Views are first returned to their default visibility, because the setData branches
			// only hide or show what their own state needs.
			case REFRESH_PAGE:
				setDefautPage();
				getOrderDetail();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部几个按钮
		case R.id.txt_order_detail_top_red_corners:
			// Types 1 and 2 open the code screen with codetype 2. Type 3 uses codetype 3 and also
			// passes the chat card as JSON and the chat account. The red box is made visible only
			// by setData, so returnGoodsDetail is loaded by the time this can be clicked.
			switch (consumptiontype) {
			case 1:
				startActivity(new Intent(this, OrderReciveNumber.class).putExtra("orderno", orderno).putExtra("codetype", 2).putExtra("ishelper", isHelper)
						.putExtra("szxOrderId", returnGoodsDetail.getPayorderno()));
				break;
			case 2:
				startActivity(new Intent(this, OrderReciveNumber.class).putExtra("orderno", orderno).putExtra("codetype", 2).putExtra("ishelper", isHelper)
						.putExtra("szxOrderId", returnGoodsDetail.getPayorderno()));
				break;
			case 3:
				// chatOrderCardDataSendHx is built in setData; Gson turns it into the JSON string
				// carried in the extra.
				String myData = new Gson().toJson(chatOrderCardDataSendHx);
				startActivity(new Intent(this, OrderReciveNumber.class).putExtra("orderno", orderno).putExtra("codetype", 3).putExtra("ishelper", isHelper)
						.putExtra("szxOrderId", returnGoodsDetail.getPayorderno()).putExtra("myData", myData).putExtra("haxcount", haxcount));
				
				break;
			}
			break;
		// 底部左文字
		case R.id.txt_consumer_order_detail_botom1:
			// In statuses 1, 2, 3 and 6 the left button asks for confirmation with request code
			// CANCLE_ORDER, and onActivityResult then cancels. In status 5 the button depends on
			// the type: type 2 delays receipt and type 3 starts after-sales. In status 7 it opens
			// the evaluation list.
			switch (orderstatus) {
			// 等待确认
			case 1:
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "确认取消订单?"), CANCLE_ORDER);
				break;
			// 赏金已修改
			case 2:
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "确认取消订单?"), CANCLE_ORDER);
				break;
			// 等待消费者付款
			case 3:
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "确认取消订单?"), CANCLE_ORDER);
				break;
			// 确认收货
			case 5:
				switch (consumptiontype) {
				case 2:
					// The number of delay days comes from the server and is shown in red through
					// the HTML font tag that DialogActivity receives in "msg".
					String msg = "确认延迟收货后，收货时间将延迟<font color=#ff0000>" + returnGoodsDetail.getDelayday() + "</font>天。如果在延长时间结束后，没有“确认收货”也没有”申请售后“，系统将自动确认收货。";
					startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "延迟收货").putExtra("msg", msg).putExtra("isBlue", true),
							DELAY_RECEIVING);
					break;
				case 3:// 上门消费
					startActivity(new Intent(this, SubmitAfterSales.class)
							.putExtra("orderno", orderno)
							.putExtra("allReturn", true)
							.putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx)));
					break;
				}
				break;
			// 等待消费者评价
			case 6:
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "确认取消订单?"), CANCLE_ORDER);
				break;
			// 交易成功
			case 7:
				startActivity(new Intent(this, EvaluationListActivity.class).putExtra("orderno", orderno));
				break;
			}
			break;

		// 底部右文字
		case R.id.txt_consumer_order_detail_botom2:
			// The right button in status 3 pays, in status 5 confirms receipt, in status 6
			// evaluates, in status 2 agrees to the changed reward and in status 4 requests a
			// refund.
			switch (orderstatus) {
			// 等待消费者付款
			case 3:
				try {
					if (App.isDingDan) {
						// When App.isDingDan is true, each press appends the chat card to
						// chatOrderCardDataList, and the whole list goes to the checkout screen.
						chatOrderCardDataList.add(chatOrderCardDataSendHx);
						startActivity(new Intent(this, CheckoutCounter.class).putExtra("orderno", orderno).putExtra("totalprice", returnGoodsDetail.getTotalprice())
								.putExtra("haxcount", haxcount).putExtra("goodsName", goodsName).putExtra("sMoney", returnGoodsDetail.getTotalprice())
								.putExtra("chatOrderCardDataList", chatOrderCardDataList));
					} else {
						startActivity(new Intent(this, CheckoutCounter.class).putExtra("orderno", orderno).putExtra("totalprice", returnGoodsDetail.getTotalprice())
								.putExtra("haxcount", haxcount).putExtra("goodsName", goodsName));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// finish sits outside the try, so this screen closes after a payment press even
				// when starting the checkout threw.
				finish();
				break;
			// 消费者确认收货
			case 5:
				// 上门消费
				if (returnGoodsDetail.getConsumptiontype() == 3) {
					// Type 3 shows the consumption code, as the red box does. Other types first
					// require a password reset when getResetPaw is "1"; otherwise they ask for the
					// payment password under SURE_MONEY, and that result calls sureDelivery.
					String myData = new Gson().toJson(chatOrderCardDataSendHx);
					startActivity(new Intent(this, OrderReciveNumber.class).putExtra("orderno", orderno).putExtra("codetype", 3).putExtra("ishelper", isHelper)
							.putExtra("szxOrderId", returnGoodsDetail.getPayorderno()).putExtra("myData", myData).putExtra("haxcount", haxcount));
				} else {
					// 物流和O2O一样
					if (PrefUtils.getInstance().getResetPaw().equals("1")) {
						startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
					} else {
						startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), SURE_MONEY);
					}
				}
				break;
			// 消费者评价
			case 6:
				// Raises the static change flag on OrderMain, as the success paths of sureDelivery
				// and cancelOrder also do.
				OrderMain.isChange = true;
				startActivity(new Intent(this, EvaluationListActivity.class).putExtra("orderno", orderno));
				break;
			case 2:
                // Passes orderno, this activity's handler and 2 to sureMoney on the static
                // instance of OrderInfoAcitivity.
                OrderInfoAcitivity.getInstance().sureMoney(orderno,handler,2);
				break;			
			// 申请退款
			case 4:
				startActivity(new Intent(this, SubmitAfterSales.class)
				.putExtra("orderno", orderno)
				.putExtra("allReturn", true)
				.putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx)));
				break;
			}
			break;

		// 联系他按钮
		case R.id.txt_consumer_order_chat:
			// Chat works only when the "ISHXLN" preference is true; otherwise a maintenance toast
			// appears and a chat login is started. Both role branches send the same order card as
			// a type 2 message before opening the chat with haxcount.
			if(App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")){
				if (!TextUtils.isEmpty(haxcount)) {
					if (isHelper) {
						App.getInstance().sendText(haxcount, "订单消息", 2,chatOrderCardDataSendHx);
					}else {
						App.getInstance().sendText(haxcount, "订单消息", 2,chatOrderCardDataSendHx);
					}
					startActivity(new Intent(this, ChatActivity.class).putExtra("userId", haxcount));
				}	
			}else{
				ToastUtils.makeText(this, "通讯系统维护中");
				LoginActivity.loginHx();
			}
			break;
		case R.id.layout_consumer_order_detail_shop_tel:
			// Dials only when the shop number is non-empty. ACTION_CALL places the call directly,
			// so Android requires the CALL_PHONE permission for it.
			if (!TextUtils.isEmpty(returnGoodsDetail.getShoptel())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + returnGoodsDetail.getShoptel()));
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Grows by one card on each payment press while App.isDingDan is true, and is never cleared.
	 */
	private ArrayList<ChatOrderCardData> chatOrderCardDataList = new ArrayList<>();
	/**
	 * Request code for the password asked before confirming receipt, kept apart from the values 0
	 * to 10 above.
	 */
	private final int SURE_MONEY = 20;
	/**
	 * Expects the launching intent to carry extras with "orderno". The dialog and views must exist
	 * before getOrderDelate, because the scheduled load shows the dialog and fills the views.
	 */
	@SuppressWarnings("null")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_order_detail);
		instance = this;
		initTitle();
		setBaseTitle("订单详情");
		orderno = getIntent().getExtras().getString("orderno");
		isHelper = getIntent().getExtras().getBoolean("isHelper");
		hideChat = getIntent().getExtras().getBoolean("hideChat", false);
		if (isHelper) {
			url = Urls.GET_SELL_BUYORDER_BYORDERNO;
		} else {
			url = Urls.GET_BUYORDER_BYORDERNO;
		}
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		initView();
		// First load: shows the dialog and sends GET_ORDER_DATA after one second, without
		// resetting the views.
		getOrderDelate("请稍等...",SHOW_NOMAL_MES);
	}

	/**
	 * When another screen has raised isChangeStauts, the running countdown is stopped at once and
	 * a full REFRESH_PAGE follows one second later; setData restarts the countdown afterwards.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isChangeStauts) {
			isChangeStauts = false;
			scrollerBle = false;
			getOrderDelate("请稍等",REFRESH_PAGE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message stops countdown ticks and delayed requests from running
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 中间操作层
	public void getOrderDelate(String mes, int type) {
		// Each known mode shows mes in the dialog and posts a message one second later.
		// SHOW_SUCCESS_MES and REFRESH_PAGE both reset and reload the page, while SHOW_NOMAL_MES
		// only reloads. Any other type does nothing.
		switch (type) {
		case SHOW_SUCCESS_MES:// 显示信息后刷新页面
			pd.setMessage(mes);
			pd.show();
			handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
			break;
		case SHOW_NOMAL_MES:// 显示信息后获取订单数据
			pd.setMessage(mes);
			pd.show();
			handler.sendEmptyMessageDelayed(GET_ORDER_DATA, 1000);
			break;
		case REFRESH_PAGE:// 刷新支付倒计时状态
			pd.setMessage(mes);
			pd.show();
			handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
			break;
		}
	}

	// 显示默认 门店布局
	public void setDefautPage() {
		// Restores the views that status branches in setData may have hidden or shown, so a reload
		// starts from the same layout as the first one. Clearing scrollerBle halts any running
		// countdown until setData runs again.
		mLayoutBtom.setVisibility(View.VISIBLE);
		mTextBotom1.setVisibility(View.VISIBLE);
		mTextBotom2.setVisibility(View.VISIBLE);
		mLayoutAddress.setVisibility(View.VISIBLE);
		mTextRedBoxTop.setVisibility(View.GONE);
		mLayoutComeAddress.setVisibility(View.GONE);
		mTextTopLight.setVisibility(View.GONE);
		mLayoutFreight.setVisibility(View.GONE);
		scrollerBle = false;
	}

	/**
	 * Binds the views and registers clicks for the red box, both bottom buttons and the shop phone
	 * row. The chat text gets its listener only in setData, so it responds only after an order has
	 * loaded.
	 */
	public void initView() {
		mLayoutAddress = (LinearLayout) findViewById(R.id.layout_order_address);
		mLayoutAddress.setVisibility(View.VISIBLE);
		mTextComeAddress = (TextView) findViewById(R.id.txt_order_detail_come_address);
		mTextComeTel = (TextView) findViewById(R.id.txt_order_detail_come_tel);
		mTextcomeInfo = (TextView) findViewById(R.id.txt_order_detail_come_info);
		mLayoutComeAddress = (LinearLayout) findViewById(R.id.layout_come_address);
		mTextTopLight = (TextView) findViewById(R.id.txt_order_detail_top_light);
		mTextAddressType = (TextView) findViewById(R.id.txt_address_type);
		mImageAddressLeft = (ImageView) findViewById(R.id.img_adress_left);
		mImageAddressLeft.setVisibility(View.GONE);
		mTextRedBoxTop = (TextView) findViewById(R.id.txt_order_detail_top_red_corners);
		mTextRedBoxTop.setOnClickListener(this);
		mTextReasonCacel = (TextView) findViewById(R.id.txt_order_detail_reason_cancel);
		mTextFreightCompany = (TextView) findViewById(R.id.txt_order_detail_freight_company);
		mTextFreightCompanyNo = (TextView) findViewById(R.id.txt_order_detail_freight_company_no);
		topMemo = (TextView) findViewById(R.id.clock_consumer_order_detail);
		mLayoutBtom = (LinearLayout) findViewById(R.id.layout_consumer_order_detail_botom);
		mTextBotom1 = (TextView) findViewById(R.id.txt_consumer_order_detail_botom1);
		mTextBotom2 = (TextView) findViewById(R.id.txt_consumer_order_detail_botom2);
		mTextBotom1.setOnClickListener(this);
		mTextBotom2.setOnClickListener(this);
		mTextOrderBottomInfo = (TextView) findViewById(R.id.txt_order_detail_info);
		mLayoutShopTel = (LinearLayout) findViewById(R.id.layout_consumer_order_detail_shop_tel);
		mLayoutShopTel.setOnClickListener(this);
		// 商品列表
		mListGoods = (ListView) findViewById(R.id.list_consumer_order_detail);
		// -------------------------------------------------------
		mTextAdressName = (TextView) findViewById(R.id.txt_default_address_name);
		mTextAdressUserName = (TextView) findViewById(R.id.txt_default_name);
		mTextAdressTel = (TextView) findViewById(R.id.txt_default_tel);
		// ---------------------------------------------------------
		mLayoutOrderDetail = (LinearLayout) findViewById(R.id.layout_consumer_order_detail);
		mImageUserHead = (ImageView) findViewById(R.id.img_consumer_order_detail_user_head);
		mTextUserName = (TextView) findViewById(R.id.txt_consumer_order_user_name);
		mTextUserChat = (TextView) findViewById(R.id.txt_consumer_order_chat);

		mScroview = (ScrollView) findViewById(R.id.scro_consumer_order_detail);
		mLayoutAdress = (LinearLayout) findViewById(R.id.layout_adress);
		mLayoutAdress.setVisibility(View.VISIBLE);
		mImageFlag = (ImageView) findViewById(R.id.img_consumer_order_detail_head_flag);
		mTextFlag = (TextView) findViewById(R.id.txt_consumer_order_detail_head_flag);
		mImageAdressRight = (ImageView) findViewById(R.id.img_order_right);
		mImageAdressRight.setVisibility(View.GONE);
		mLayoutFreight = (LinearLayout) findViewById(R.id.layout_freight);
	}

	// 转时间格式
	@SuppressLint("DefaultLocale")
	public String getDate(long date) {
		// Splits a count of seconds into days, hours, minutes and seconds. For example, 90061
		// gives 1 day (s becomes 3661), 1 hour (s becomes 61), 1 minute and 1 second. Each number
		// sits in a red font tag between headMemoFront and headMemoBack, and the caller renders
		// the result with Html.fromHtml.
		long s = date;
		long days = s / 60 / 60 / 24;
		s = s % (60 * 60 * 24);
		long hours = s / 60 / 60;
		s = s % (60 * 60);
		long minutes = s / 60;
		s = s % (60);
		long seconds = s;
		return headMemoFront + "<font color=#ff0000 size='10sp'>" + days + "</font>天" + "<font color=#ff0000 size='10sp'>" + hours + "</font>小时"
				+ "<font color=#ff0000 size='10sp'>" + minutes + "</font>分" + "<font color=#ff0000 size='10sp'>" + seconds + "</font>秒" + headMemoBack;
	}

	// 赋值
	public void setData() {
		// Does nothing until returnGoodsDetail has been parsed. Otherwise it fills the shared
		// fields and views, applies the layout for the status and type, and then rebuilds both
		// chat cards and the goods list from the same data.
		if (returnGoodsDetail != null) {
			scrollerBle = true;
			// Clearing pending ticks first stops a reload from running two countdown loops at
			// once; the branch below starts a new loop when its state has a deadline.
			handler.removeMessages(PAYMENT_TIME);
			handler.removeMessages(MOMENT_SCROLL);
			// The default foot text. Statuses 3, 5 (type 2) and 8 replace it. Long.valueOf needs
			// numeric date strings here and throws NumberFormatException otherwise.
			bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n付款编号："+returnGoodsDetail.getPayorderno() + 
					"\n订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate()))
					+ "\n付款时间："+DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getPaytime()));
			// Hidden by default; only branches that show a deadline or a result message make it
			// visible.
			topMemo.setVisibility(View.GONE);
			mLayoutOrderDetail.setVisibility(View.VISIBLE);
			orderstatus = returnGoodsDetail.getOrderstatus();
			consumptiontype = returnGoodsDetail.getConsumptiontype();
			haxcount = returnGoodsDetail.getHxaccount();
			mTextAdressTel.setText("" + returnGoodsDetail.getTel());
			mTextAdressUserName.setText(returnGoodsDetail.getUsername());
			mTextAdressName.setText(returnGoodsDetail.getAddress());
			mTextUserChat.setOnClickListener(this);
			if (isHelper) {
				mTextUserChat.setText("联系消费者");
			}
			mTextUserName.setText(returnGoodsDetail.getNickname());
			// 头像
			if (!TextUtils.isEmpty(returnGoodsDetail.getHeadimg())) {
				App.getInstance().getImageLoader().displayImage(returnGoodsDetail.getHeadimg(), mImageUserHead, UIUtils.getDisplayImageHead());
			}
			if (!TextUtils.isEmpty(returnGoodsDetail.getFreightcompany()))
				mTextFreightCompany.setText("物流公司：" + returnGoodsDetail.getFreightcompany());
			if (!TextUtils.isEmpty(returnGoodsDetail.getFreightcompanyno()))
				mTextFreightCompanyNo.setText("物流编号：" + returnGoodsDetail.getFreightcompanyno());
			// Each branch sets the flag icon and label, the bottom button texts and visibility,
			// and whether a countdown runs.
			switch (orderstatus) {
			// 等待商家确认
			case 1:
				mImageFlag.setImageResource(R.drawable.helper_img1);
				mTextFlag.setText("等待" + App.CITYHELP + "确认");
				mTextBotom1.setText("取消订单");
				mTextBotom2.setVisibility(View.GONE);
				break;
			// 等待买家同意赏金
			case 2:
				mImageFlag.setImageResource(R.drawable.look_profit);
				mTextFlag.setText(App.CITYHELP + "已修改赏金");
				mTextBotom1.setText("取消订单");
				mTextBotom2.setText("同意赏金");
				break;
			// 等待付款
			case 3:
				// Status 3 counts down from getPaymentTime, and the handler cancels the order when
				// the count reaches zero. For type 3 the memo prefix is then set to the consumer
				// wording whatever the role.
				if (isHelper) {
					headMemoFront = "若消费者在";
				} else {
					headMemoFront = "若在";
				}
				headMemoBack = "后未付款,该笔订单将被关闭";
				mImageFlag.setImageResource(R.drawable.order_state_5);
				if (isHelper) {
					mTextFlag.setText("等待消费者付款");
				} else {
					mTextFlag.setText("等待付款");
				}
				mTextBotom1.setText("取消订单");
				mTextBotom2.setText("付款");
				topMemo.setVisibility(View.VISIBLE);
				moments = returnGoodsDetail.getPaymentTime();
				// The first tick runs at once, so the remaining time shows without a one-second
				// gap.
				handler.sendEmptyMessage(PAYMENT_TIME);
				bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate()));
				switch (consumptiontype) {
				case 3:
					headMemoFront = "若消费者在";
					mTextTopLight.setVisibility(View.VISIBLE);
					mTextTopLight.setText("付款后将获得消费码，使用消费码前往商家取货地点取货。");
					mLayoutComeAddress.setVisibility(View.VISIBLE);
					mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
					mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
					// A face-to-face paid order (1) shows its note only when the note is not "".
					// Unpaid-in-person (0) hides it, and any other value leaves the view as it
					// was.
					if (returnGoodsDetail.getIsfacepay() == 1) {
						if("".equals(returnGoodsDetail.getNote())){
							mTextcomeInfo.setVisibility(View.GONE);
						}else{
							mTextcomeInfo.setVisibility(View.VISIBLE);
							mTextcomeInfo.setText(returnGoodsDetail.getNote());			
						}
					}else if(returnGoodsDetail.getIsfacepay() == 0){
						mTextcomeInfo.setVisibility(View.GONE);
					}
					mLayoutAddress.setVisibility(View.GONE);
					break;
				}
				break;
			// 等待卖家发货
			case 4:
				// Only type 2 counts down, from getDeliverGoodsTime. headMemoFront is not set
				// here, so the prefix from the previous load, or "", stays. The refund button
				// hides while getIscustomerservice is 1.
				mImageFlag.setImageResource(R.drawable.order_state_1);
				switch (consumptiontype) {
				case 1:
					mTextFlag.setText("等待" + App.CITYHELP + "送货");
					break;
				case 2:
					mTextFlag.setText("等待商家发货");
					topMemo.setVisibility(View.VISIBLE);
					headMemoBack = "后若未发货订单将被取消<br/>支付金额将返还到你的账户";
					moments = returnGoodsDetail.getDeliverGoodsTime();
					handler.sendEmptyMessage(PAYMENT_TIME);
					break;
				default:
					break;
				}
				mTextBotom1.setVisibility(View.GONE);
				mTextBotom2.setText("申请退款");
				if (returnGoodsDetail.getIscustomerservice() == 1) {
					mTextBotom2.setVisibility(View.GONE);
				} else {
					mTextBotom2.setVisibility(View.VISIBLE);
				}
				break;

			// 等待消费者确认收货
			case 5:
				// Type 2 counts down from getConfirmTime, shows the freight block and adds the
				// delivery time to the foot text. Type 3 shows fixed text and the shop details
				// instead of a countdown.
				mImageFlag.setImageResource(R.drawable.order_state_1);
				topMemo.setVisibility(View.VISIBLE);
				switch (consumptiontype) {
				case 1:
					mTextFlag.setText(App.CITYHELP + "正在送货");
					mTextBotom1.setVisibility(View.GONE);
					break;
				case 2:
					if (isHelper) {
						mTextFlag.setText("等待消费者收货");
					} else {
						mTextFlag.setText("等待收货");
					}
					mLayoutFreight.setVisibility(View.VISIBLE);
					headMemoFront = "你还有";
					headMemoBack = "来完成确认收货操作。如果期间你没有“确认收货”，也没有“申请售后”，系统将自动确认收货，同时货款也会支付给商家。";
					moments = returnGoodsDetail.getConfirmTime();
					bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n付款编号："+returnGoodsDetail.getPayorderno() + "\n订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate()))+"\n付款时间："+DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getPaytime()))
							+"\n发货时间："+ DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getDeliverytime()));
					mTextTopLight.setVisibility(View.VISIBLE);
					mTextTopLight.setText("若在离收货截止时间3天后还未收到货，你可以进行延迟收货操作。");
					mTextBotom1.setText("延迟收货");
					handler.sendEmptyMessage(PAYMENT_TIME);
					break;
				case 3:
					if (isHelper) {
						mTextFlag.setText("等待消费者上门消费");
						// The text is set as plain text, and no tick is started for type 3.
						topMemo.setText("消费者已付款，等待上门消费。");
					} else {
						mTextFlag.setText("等待上门消费");
						mTextRedBoxTop.setVisibility(View.VISIBLE);
						mTextRedBoxTop.setText("查看消费码");
						topMemo.setText("请尽快前往商家处进行消费。");
					}
					mLayoutComeAddress.setVisibility(View.VISIBLE);
					mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
					mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
					mLayoutAddress.setVisibility(View.GONE);
					mTextBotom1.setText("申请退款");
					if (returnGoodsDetail.getIscustomerservice() == 1) {
						mTextBotom1.setVisibility(View.GONE);
					} else
						mTextBotom1.setVisibility(View.VISIBLE);
					if (returnGoodsDetail != null) {
						if (returnGoodsDetail.getIsfacepay() == 1) {
							if("".equals(returnGoodsDetail.getNote())){
								mTextcomeInfo.setVisibility(View.GONE);
							}else{
								mTextcomeInfo.setVisibility(View.VISIBLE);
								mTextcomeInfo.setText(returnGoodsDetail.getNote());			
							}
						}else if(returnGoodsDetail.getIsfacepay() == 0){
							mTextcomeInfo.setVisibility(View.GONE);
						}
					}
					break;

				}
				// The same label serves every type; onClick decides what confirming means by type.
				mTextBotom2.setText("确认收货");
				break;

			// 等待消费者评价
			case 6:
				// Only types 2 and 3 get a result message; type 1 keeps the memo hidden.
				mImageFlag.setImageResource(R.drawable.salor_evaluation);
				mTextFlag.setText("等待消费者评价");
				mTextBotom1.setVisibility(View.GONE);
				mTextBotom2.setText("评价");
				switch (consumptiontype) {
				case 2:
					topMemo.setVisibility(View.VISIBLE);
					topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功,已将款项付给商家。</font>"));
					mLayoutFreight.setVisibility(View.VISIBLE);
					break;
				case 3:
					topMemo.setVisibility(View.VISIBLE);
					topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功,消费者已成功提货。</font>"));
					mLayoutComeAddress.setVisibility(View.VISIBLE);
					mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
					mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
					mLayoutAddress.setVisibility(View.GONE);
					if (returnGoodsDetail != null) {
						if (returnGoodsDetail.getIsfacepay() == 1) {
							if("".equals(returnGoodsDetail.getNote())){
								mTextcomeInfo.setVisibility(View.GONE);
							}else{
								mTextcomeInfo.setVisibility(View.VISIBLE);
								mTextcomeInfo.setText(returnGoodsDetail.getNote());			
							}
						}else if(returnGoodsDetail.getIsfacepay() == 0){
							mTextcomeInfo.setVisibility(View.GONE);
						}
					}
					break;
				}
				break;
			// 交易成功
			case 7:
				// For face-to-face payment the whole bottom bar hides, so the evaluation button is
				// not offered either.
				mImageFlag.setImageResource(R.drawable.order_state_success);
				mTextFlag.setText("交易成功");
				mTextBotom1.setText("查看评价");
				mTextBotom2.setVisibility(View.GONE);
				topMemo.setVisibility(View.VISIBLE);
				switch (consumptiontype) {
				case 2:
					mLayoutFreight.setVisibility(View.VISIBLE);
					if (returnGoodsDetail != null) {
						if (returnGoodsDetail.getIsfacepay() == 1) {
							topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已通过面对面付款功能支付。该订单不支持线上售后退货退款。</font>"));
							mLayoutBtom.setVisibility(View.GONE);
						}else if(returnGoodsDetail.getIsfacepay() == 0){
							topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已将款项付给商家。</font>"));
						}		
					}
					break;
				case 3:
					mLayoutComeAddress.setVisibility(View.VISIBLE);
					mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
					mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
					mLayoutAddress.setVisibility(View.GONE);
					if (returnGoodsDetail != null) {
						if (returnGoodsDetail.getIsfacepay() == 1) {
							if("".equals(returnGoodsDetail.getNote())){
								mTextcomeInfo.setVisibility(View.GONE);
							}else{
								mTextcomeInfo.setVisibility(View.VISIBLE);
								mTextcomeInfo.setText(returnGoodsDetail.getNote());			
							}
							topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已通过面对面付款功能支付。该订单不支持线上售后退货退款。</font>"));
							mLayoutBtom.setVisibility(View.GONE);
						}else if(returnGoodsDetail.getIsfacepay() == 0){
							mTextcomeInfo.setVisibility(View.GONE);
							topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，消费者已成功提货。</font>"));
						}		
					}
					break;
				}
				break;
			// 交易关闭
			case 8:

				// A closed order shows its end time in the foot text and no bottom buttons.
				bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate())) +
						"\n订单关闭时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getEndtime()));

				mImageFlag.setImageResource(R.drawable.order_state_close);
				mTextFlag.setText("交易关闭");
				mLayoutBtom.setVisibility(View.GONE);
				switch (consumptiontype) {
				case 3:
					mLayoutComeAddress.setVisibility(View.VISIBLE);
					mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
					mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
					mLayoutAddress.setVisibility(View.GONE);
					if (returnGoodsDetail != null) {
						if (returnGoodsDetail.getIsfacepay() == 1) {
							if("".equals(returnGoodsDetail.getNote())){
								mTextcomeInfo.setVisibility(View.GONE);
							}else{
								mTextcomeInfo.setVisibility(View.VISIBLE);
								mTextcomeInfo.setText(returnGoodsDetail.getNote());			
							}
						}else if(returnGoodsDetail.getIsfacepay() == 0){
							mTextcomeInfo.setVisibility(View.GONE);
						}
					}
					break;
				}
				break;
			}
			mTextOrderBottomInfo.setText(bottomInfo);
			// A new adapter is made on each load and gets the current status, so row content
			// follows the latest state.
			mListGoods.setAdapter(new OrderGoodsAdapter(this, orderstatus, 0, returnGoodsDetail, isHelper));
			LogTool.i("moments---" + moments);
			LogTool.i("status---" + returnGoodsDetail.getStatus());
			LogTool.i("type----" + returnGoodsDetail.getConsumptiontype());
			// The delay-receipt button appears only for status 5 type 2 with less than three days
			// left (86400 × 3 = 259200 seconds) and no earlier delay recorded, null or 0. For
			// example, moments 200000 with delaytakegoods 0 shows it, and moments 300000 hides it.
			if (orderstatus == 5 && returnGoodsDetail.getConsumptiontype() == 2) {
				if (moments < 86400 * 3) {
					LogTool.i("delaytakegoods---" + returnGoodsDetail.getDelaytakegoods());
					if (returnGoodsDetail.getDelaytakegoods() == null || returnGoodsDetail.getDelaytakegoods() == 0) {
						mTextBotom1.setVisibility(View.VISIBLE);
					} else {
						mTextBotom1.setVisibility(View.GONE);
					}
				} else {
					mTextBotom1.setVisibility(View.GONE);
				}
			}
			LogTool.i("isHelper---" + isHelper);
			// The helper side never gets the bottom bar, whatever the status set above.
			if (isHelper) {
				mLayoutBtom.setVisibility(View.GONE);
			}
			if (hideChat) {
				mTextUserChat.setVisibility(View.GONE);
			}

			// goodsName joins every item name with no separator, so "A" and "B" give "AB". The
			// card's name, sku and image always come from the first item, and an empty list leaves
			// them "".
			String  sku,img,name;
			sku = "";img="";name="";goodsName="";
			// 订单
			for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
				goodsName = goodsName + returnGoodsDetail.getGoodslist().get(i).getName();
				name = returnGoodsDetail.getGoodslist().get(0).getName();
				sku = returnGoodsDetail.getGoodslist().get(0).getSkuvalues();
				img = returnGoodsDetail.getGoodslist().get(0).getImg();
			}
			// Both cards copy mTextFlag's text as the order state, so they must be built after the
			// status switch sets that text.
			chatOrderCardData = new ChatOrderCardData();
			chatOrderCardData.setHxacount(returnGoodsDetail.getHxaccount());// 卖家环信账号
			chatOrderCardData.setDistributionMode(returnGoodsDetail.getConsumptiontype());// 配送方式
			chatOrderCardData.setName(name);
			chatOrderCardData.setSkuValues(sku);// 规格信息
			chatOrderCardData.setImg(img);
			chatOrderCardData.setOrderno(orderno);// 订单编号
			chatOrderCardData.setOrderstate(mTextFlag.getText().toString());// 订单状态
			chatOrderCardData.setConsumptiontype(returnGoodsDetail.getConsumptiontype());// 消费方式
			chatOrderCardData.setType(1);
			// Double.parseDouble throws on a null or non-numeric total price or commission, which
			// ends setData at this point.
			chatOrderCardData.setPrice(Double.parseDouble(returnGoodsDetail.getTotalprice()));// 订单总价格
			chatOrderCardData.setCommission(Double.parseDouble(returnGoodsDetail.getTotalcommission()));// 消费者获
			// 聊天的
			chatOrderCardDataSendHx = new ChatOrderCardData();
			chatOrderCardDataSendHx.setHxacount(returnGoodsDetail.getHxaccount());// 卖家环信账号
			chatOrderCardDataSendHx.setDistributionMode(returnGoodsDetail.getConsumptiontype());// 配送方式
			chatOrderCardDataSendHx.setName(name);
			chatOrderCardDataSendHx.setSkuValues(sku);// 规格信息
			chatOrderCardDataSendHx.setImg(img);
			chatOrderCardDataSendHx.setOrderno(orderno);// 订单编号
			chatOrderCardDataSendHx.setOrderstate(mTextFlag.getText().toString());// 订单状态
			chatOrderCardDataSendHx.setConsumptiontype(returnGoodsDetail.getConsumptiontype());// 消费方式
			chatOrderCardDataSendHx.setType(1);
			chatOrderCardDataSendHx.setPrice(Double.parseDouble(returnGoodsDetail.getTotalprice()));
			chatOrderCardDataSendHx.setCommission(Double.parseDouble(returnGoodsDetail.getTotalcommission()));// 消费者获
			// 订单总价格
			chatOrderCardDataSendHx.setTotalprice(Double.parseDouble(returnGoodsDetail.getTotalprice()));// 订单总价格
			// 是否是买家否则为卖家，聊天的
			if (isHelper) {
				chatOrderCardDataSendHx.setIsbuyer("0");
			} else {
				chatOrderCardDataSendHx.setIsbuyer("1");
			}
			// Rebuilt on each load, so a refresh never carries items from an earlier reply.
			goodsArraysList = new ArrayList<GoodsArray>();
			double totalCommission = 0.00;
			if (returnGoodsDetail.getGoodslist() != null) {
				for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
					goodsArray = new GoodsArray();
					goodsArray.setName(returnGoodsDetail.getGoodslist().get(i).getName());
					goodsArray.setGoodid("" + returnGoodsDetail.getGoodslist().get(i).getGoodsid());
					
					goodsArray.setImg(returnGoodsDetail.getGoodslist().get(i).getImg());
					goodsArray.setGoodsnum("" + returnGoodsDetail.getGoodslist().get(i).getAmount());
					goodsArray.setSkuvalues(returnGoodsDetail.getGoodslist().get(i).getSkuvalues());
					goodsArray.setSkuid("" + returnGoodsDetail.getGoodslist().get(i).getInventoryid());
					goodsArray.setPrice(returnGoodsDetail.getGoodslist().get(i).getPrice());
					goodsArray.setCommission(returnGoodsDetail.getGoodslist().get(i).getCommission());
					
					// Adds amount × commission for each item; for example, amount "2" and
					// commission "1.5" add 3.0. If one item fails to parse, only its share is
					// skipped, and the item is still added to the list.
					try{
						int count = Integer.valueOf(returnGoodsDetail.getGoodslist().get(i).getAmount());
						double commission = Double.valueOf(returnGoodsDetail.getGoodslist().get(i).getCommission());
						double Commission = count*commission;
						totalCommission = totalCommission + Commission;
					
					}catch(Exception e){
						e.printStackTrace();
					}
					
					goodsArraysList.add(goodsArray);
				}
				try {
					// Rounds the sum to two decimals through text, so 3.456 becomes "3.46" and
					// then 3.46 on the card.
					DecimalFormat df = new DecimalFormat("######0.00");
					String totalCommissionS = "" + df.format(totalCommission);
					
					chatOrderCardDataSendHx.setTotalcommission(Double.valueOf(totalCommissionS));
				}catch(Exception e){
					e.printStackTrace();
				}
				chatOrderCardDataSendHx.setGoodsArray(goodsArraysList);
				
			}

			// 帮他拿的将隐藏发货地址
			if (isHelper && App.isHelperShow) {
				// This rule runs last, so for a helper with App.isHelperShow set it overrides any
				// address visibility chosen above.
				mLayoutAddress.setVisibility(View.GONE);
			}
		}
	}

	// 获取订单详情
	public void getOrderDetail() {
		// Posts orderno to the URL chosen in onCreate. State 100 parses and shows the order, 120
		// calls App.getKey, 101 toasts the server's error text and any other state shows a generic
		// error. Each success-callback path closes the dialog 500 ms later through DISIMISS;
		// onFailure only logs.
		RequestParams params = new RequestParams();
		params.put("orderno", "" + orderno + "");
		Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				GetReturnDetailDao dao = new GetReturnDetailDao();
				LogTool.i("查询消费者订单详情" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						returnGoodsDetail = dao.parseJSON(data);
						setData();
						handler.sendEmptyMessageDelayed(DISIMISS, 500);
					} else if (state == 120) {
						App.getInstance().getKey();
						handler.sendEmptyMessageDelayed(DISIMISS, 500);
					} else if (state == 101) {
						handler.sendEmptyMessageDelayed(DISIMISS, 500);
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(ConsumerOrderDetails.this, error.parseJSON(data));
					} else {
						handler.sendEmptyMessageDelayed(DISIMISS, 500);
						ToastUtils.makeTextError(ConsumerOrderDetails.this);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessageDelayed(DISIMISS, 500);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

	// 检查是否可以申请售后
	public void isExpire(final int orderlistId, int goodsid) {
		// Asks whether one goods item can still get after-sales. State 100 opens the after-sales
		// form when szxResultsign is "0" and the expired screen for any other value. A JSON error
		// also opens the expired screen, and a network failure toasts a timeout.
		RequestParams params = new RequestParams();
		params.put("orderno", orderno);
		params.put("goodsid", "" + goodsid);
		Http.post(App.getInstance(), Urls.Refundflag, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("确认收货isExpire" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						// The "data" field holds a JSON string, which is parsed a second time to
						// read szxResultsign.
						String dataS = new org.json.JSONObject(data).getString("data");
						if (new org.json.JSONObject(dataS).getString("szxResultsign").equals("0")) {
							startActivity(new Intent(ConsumerOrderDetails.this, ApplicationForSale.class)
							.putExtra("orderlistId", orderlistId)
							.putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx)));
						} else {
							Intent intent = new Intent(ConsumerOrderDetails.this, outdayAfterSales.class);
							startActivity(intent);
						}
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(ConsumerOrderDetails.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent(ConsumerOrderDetails.this, outdayAfterSales.class);
					startActivity(intent);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				ToastUtils.makeText(ConsumerOrderDetails.this, "连接超时");
			}
		});
	}

	// 确认收货
	public void sureDelivery() {
		// Needs returnGoodsDetail loaded and passwords set. On state 100 it raises
		// OrderMain.isChange, shows the success text, refreshes through getOrderDelate and, when
		// App.isDingDan is true, tells the chat partner. Other outcomes close the dialog.
		pd.setMessage("请稍等...");
		pd.show();
		RequestParams params = new RequestParams();
		params.put("orderno", orderno);
		// The password is sent as the upper-cased result of CommonUtils.md5, never as the plain
		// text.
		params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
		params.put("szxOrderId", returnGoodsDetail.getPayorderno());
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		Http.post(App.getInstance(), Urls.SURE_DELIVERY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("确认收货sureDelivery" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						OrderMain.isChange = true;
						// 成功了
						getOrderDelate("收货成功",SHOW_SUCCESS_MES);
						if(App.isDingDan){
							sendShouHuoMessage(chatOrderCardDataSendHx);
						}
						LogTool.d("收货成功", "试一试数据");
					} else if (state == 120) {
						pdDismis();
						App.getInstance().getKey();
					} else if (state == 101) {
						pdDismis();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(ConsumerOrderDetails.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
						pdDismis();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pdDismis();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				pdDismis();
			}
		});
	}

	/*
	 * 
	 * 发送收货成功的消息
	 */
	private void sendShouHuoMessage(ChatOrderCardData chatOrderCardData) {
		// Sends the given card to haxcount as a type 2 order message with the received-goods
		// wording as its state text.
		ChatOrderCardData justShouHuoData = new ChatOrderCardData();
		justShouHuoData = chatOrderCardData;
		LogTool.d("极客时代", chatOrderCardData.getOrderstate());
		justShouHuoData.setOrderstate("嘿!买家已经收货啦");
		App.getInstance().sendText(haxcount, "订单消息", 2,justShouHuoData);
	}

	// 取消订单
	public void cancelOrder() {
		// Serves both a user-confirmed cancel and the automatic cancel when the payment countdown
		// ends. On state 100 the notice dialog appears only for the automatic case, then the page
		// reloads and the card goes to chat with type 5.
		if (pd != null) {
			pd.setMessage("正在取消...");
			pd.show();
		}
		RequestParams params = new RequestParams();
		params.put("orderno", orderno);
		Http.post(App.getInstance(), Urls.CANNCEL_ORDER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("取消订单" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						if (BcancelOrder) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ConsumerOrderDetails.this);
							builder.setMessage("由于长时间未操作，订单已关闭");
							builder.setTitle("提示");
							builder.setPositiveButton("确认", null);
							builder.create().show();
							BcancelOrder = false;
						}
						// 成功了
						OrderMain.isChange = true;
						// getOrderDelate shows the dialog and schedules REFRESH_PAGE; pdDismis
						// then closes the dialog at once, but the reload still runs one second
						// later.
						getOrderDelate("取消成功",SHOW_SUCCESS_MES);
						pdDismis();
						// The type stays 5 on the shared card until the reload's setData builds a
						// new one.
						chatOrderCardDataSendHx.setType(5);
						App.getInstance().sendText(haxcount, "订单消息", 2,chatOrderCardDataSendHx);
					} else if (state == 120) {
						App.getInstance().getKey();
						pdDismis();
					} else if (state == 101) {
						pdDismis();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(ConsumerOrderDetails.this, error.parseJSON(data));
					} else {
						pdDismis();
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pdDismis();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

	// 延迟收货
	public void delayReceiveGoods() {
		// Shows no dialog itself, since onActivityResult already showed it. Success reloads
		// through getOrderDelate, and every other outcome except onFailure closes the dialog with
		// DISIMISS.
		RequestParams params = new RequestParams();
		params.put("orderno", orderno);
		Http.post(App.getInstance(), Urls.UPDATE_DELAY_TAKE_GOODS, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("延迟收货" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						// 成功了
						getOrderDelate("延迟成功",SHOW_SUCCESS_MES);
					} else if (state == 120) {
						App.getInstance().getKey();
						handler.sendEmptyMessage(DISIMISS);
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(ConsumerOrderDetails.this, error.parseJSON(data));
						handler.sendEmptyMessage(DISIMISS);
					} else {
						ToastUtils.makeTextError(getApplicationContext());
						handler.sendEmptyMessage(DISIMISS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DISIMISS);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

	/**
	 * The null check lets this run whatever the dialog's state, because pd is only created in
	 * onCreate.
	 */
	public void pdDismis() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * Both cards stay null until the first setData. The public one is a copy without the buyer
	 * flag, goods array or totals.
	 */
	public ChatOrderCardData chatOrderCardData;
	private ChatOrderCardData chatOrderCardDataSendHx;

}
