/*
 * Shows one goods item and lets the user collect it, pick a SKU and quantity, then add it to the
 * cart, go on to a service-selection or order screen, or start a chat that carries an order card.
 * onCreate reads the launch extras and shows a progress dialog, and every onResume reloads the
 * goods through getGoodsByid. That callback stores getGoodsInfoById, fills the image pager, price,
 * shop, review and delivery views, and starts a second request that decides whether the chat
 * button shows. The buy and cart buttons call getSku, which parses the SKU id/text pairs into map
 * and keyValue and then opens the bottom popup from showBuyDialog. Each selection made there goes
 * through the public getGoodsInfoBySku and is shown by setdata. The confirm click calls buyData to
 * fill bundle, getShopCartByUser2 and chatOrderCardData, which the next intents carry; the shared
 * pd dialog is replaced by each request starter and closed by its callbacks.
 */
package com.caltevex.comehelpme.ui.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CustomScrollView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.AirLinesBean;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.Goodsinfo;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.ServiceListActivity;
import com.caltevex.comehelpme.ui.center.CollectionGoods;
import com.caltevex.comehelpme.ui.center.ShopCartActivity;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.adapter.EvaluationAdapter;
import com.caltevex.comehelpme.ui.goods.adapter.HistoryOrderAdapter;
import com.caltevex.comehelpme.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.comehelpme.ui.home.adapter.AutoImageAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity implements OnClickListener {
	private ViewPager mViewPager;
	private TextView mTextIndex, mTextGoodsName, mTextPrice, mTextNum, mTextName, mTextDiscript, mTextSize;
	/**
	 * Set by the pager's scroll-state listener: false while the user drags, true once the pager is
	 * idle or settling.
	 */
	private boolean misScrolled;
	/**
	 * The confirm button of the SKU popup, replaced each time showBuyDialog runs. Being static it
	 * outlives the activity, so onDestroy clears it only when it still belongs to this activity.
	 */
	public static TextView mTextSure;
	private TextView mTextInventery, mTextShopCart, mTextBuy, mTextShare, mTextCollection, mTextMoreEvalueation,
			mTextMoreHistory, text_strikethrough, txt_mystore_chat, mTvLogistics, mTvDistances;

	/**
	 * One ImageView per entry of the goods image list, rebuilt by setViewPager on every load;
	 * entries with an empty "img" still get a view and stay blank.
	 */
	private List<ImageView> images;

	private ImageView mImageHead, mImageLogo, mImageRight, mImageCollec, mImageCollected;
	// 详细图文
	private LinearLayout mLayoutHtml;
	// 参数对比
	private LinearLayout mLayoutParameters;
	// 用户评价
	private LinearLayout mLayoutEvaluation;
	// 历史订单
	private LinearLayout mLayoutOrder;
	private ExpandListView mListViewOrder;
	// 用户评价
	private ExpandListView mListViewEvaluation;
	// 立即购买项
	private TextView mTextName2, mTextPrice2;
	// 加减号
	private ImageView mImageAdd, mImageSubtract;
	private IImageView mImageBack, mImageHome;
	private RelativeLayout mLayoutShopService;
	private CustomScrollView scrollView;
	// 选择产品规格
	private PopupWindow mPopupWindow;
	private ExpandListView mListView;
	// 商品数量编辑框
	private TextView mTextNums;
	/**
	 * Quantity chosen in the popup. showBuyDialog resets it to 1, the minus button never takes it
	 * below 1, and the plus button raises it only while it is below the selected SKU's tamount.
	 */
	private int num = 1;
	/**
	 * Rebuilt by buyData() as the single goods line attached to chatOrderCardData.
	 */
	private GoodsArray goodsArray;
	private List<GoodsArray> goodsArrayL;
	/**
	 * One shared dialog reference. Each request starter assigns a new ProgressDialog, so a
	 * callback dismisses whichever dialog is current when the response arrives.
	 */
	private ProgressDialog pd;
	private TextView mTextEnterShop, mTextGeneralize;
	/**
	 * Set when the goods query returns state 101. The next onResume then finishes the screen
	 * instead of reloading, and showBuyDialog builds the popup without showing it.
	 */
	private boolean isfinish = false;
	// 商品id
	public String goodsId;
	// 网络访问获取到的实体类对象
	private GetGoodsInfoById getGoodsInfoById;
	/**
	 * Cart-shaped wrapper holding one shop with one goods line, rebuilt by both buyData overloads
	 * and passed on as "goodsdata" or "list" to the chat and order screens.
	 */
	public GetShopCartByUser getShopCartByUser2;
	/**
	 * The SKU result shown in the popup, set by getGoodsInfoBySku and returnSkuValues. Each
	 * confirm click resets it to null, so the quantity plus button asks for a selection again
	 * until a new result arrives.
	 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	/**
	 * Static snapshot replaced by buyData(String, ...) each time it runs.
	 */
	public static Goodsinfo goodsinfo;
	// sku实体类对象
	private List<GetSkuValues> getSkuValuesList;
	// 参数的 k v 一一对应储存
	private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
	/**
	 * Attribute id written as a decimal string, mapped to the attribute name. getSku never clears
	 * this or map, so later loads only overwrite ids they contain.
	 */
	private Map<String, String> keyValue = new HashMap<String, String>();

	private IImageView mImageChat, mImageShopcart;
	private ProgressBar location_animation;

	private ArrayList<ChatOrderCardData> chatOrderCardDataList;
	private ChatOrderCardData chatOrderCardDataSend;
	private User curruser;
	/**
	 * Result of the airlines request. With exactly one entry the chat button messages that entry
	 * directly; with none or several it opens ServiceListActivity.
	 */
	private List<AirLinesBean.DataEntity> dataEntityList;
	// 传值
	private boolean isorder, manager, buyflag, isWays;
	/**
	 * All three are sent by addShopCart: userid comes from the extras or from getNearUserInfo,
	 * shopid from the loaded goods, skugoodsid from the inventoryid of the last SKU result.
	 */
	private int userid, shopid, skugoodsid;
	private int myshopid;
	/**
	 * Non-zero means the goods is collected and is the id the cancel request sends. It is set from
	 * the goods query and the collect response, and reset to 0 after a cancel.
	 */
	private int personfavoritesid;
	/**
	 * Launch extra. When it is non-empty, buyData() takes the SKU text from the server's skuvalues
	 * instead of the popup label, and returnSkuValues queries the SKU by this id.
	 */
	private String inventoryid;
	// 聊天的实体类对象
	private GetNearUserInfo getNearUserInfo;

	/**
	 * The order card sent into chat, rebuilt by both buyData overloads before any chat is started.
	 */
	private ChatOrderCardData chatOrderCardData;

	private List<GoodsArray> goodsArrayList;

	/**
	 * When true, the cart, buy, collection and home controls are hidden in initListeners. initData
	 * and the collect callbacks check it before showing a collection icon again.
	 */
	private boolean ShopCartInfo = false;
	// 是否为立即购买（false 为加入购物车）
	private boolean flag = false;

	/**
	 * Launch extra "modelid". The goods query and addShopCart send it only when it is non-zero,
	 * and it is forwarded to SelectServiceActivity.
	 */
	private int modelCode;
	// 封装bundle进行传值
	private Bundle bundle = new Bundle();

	/**
	 * Message 1 scrolls the page back to the top. The goods-load and returnSkuValues callbacks
	 * post it with a 100 ms delay instead of scrolling at once.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				scrollView.smoothScrollTo(0, 0);
				break;
			}
		};
	};
	/**
	 * Launch extra. "1" labels the buy button 立即购买 and, in buy mode, the popup confirm 与TA聊聊; "2"
	 * in cart mode labels the confirm 选择一个帮销商.
	 */
	private String typeid = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		isfinish = false;
		// getExtras() must be non-null, because every extra is read from it; missing boolean
		// extras fall back to false and missing ints read as 0.
		typeid = getIntent().getExtras().getString("typeid");
		isorder = getIntent().getExtras().getBoolean("isorder", false);
		manager = getIntent().getExtras().getBoolean("manager", false);
		buyflag = getIntent().getExtras().getBoolean("buyflag", false);
		isWays = getIntent().getExtras().getBoolean("isWays", false);
		userid = getIntent().getExtras().getInt("userid");
		
		ShopCartInfo = getIntent().getExtras().getBoolean("ShopCartInfo", false);
		modelCode = getIntent().getExtras().getInt("modelid");
		Log.i("textuserid",userid+"");
		// For an order started from chat the target user arrives as the Parcelable "user". Its id
		// replaces userid only when the userid extra was missing or 0.
		if (isorder) {
			getNearUserInfo = getIntent().getParcelableExtra("user");
				if (userid == 0) {
					if(getNearUserInfo!=null)
					{
						userid = getNearUserInfo.getId();
					}
				}
		}
		// The extras above must be read first, because initListeners chooses visibility from
		// isorder, manager and ShopCartInfo.
		initViews();
		initListeners();
		// 获取传值
		if (getNearUserInfo != null) {
			myshopid = getNearUserInfo.getAppmyshopid();
		} else {
			myshopid = getIntent().getExtras().getInt("myshopid");
		}
		goodsId = getIntent().getExtras().getString("goodsid");
		inventoryid = getIntent().getExtras().getString("inventoryid");

		// This dialog is closed by the goods query that onResume starts, on every path except a
		// network failure; it is cancelable, so the user can also dismiss it.
		pd = new ProgressDialog(GoodsDetailsActivity.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		// instance holds the most recently created or resumed screen for getInstance(). It is
		// cleared in onDestroy while it still points to this screen.
		instance = GoodsDetailsActivity.this;
		 
		// With isWays the buy button calls returnSkuValues directly instead of opening the SKU
		// popup.
		if (isWays) {
			mTextBuy.setText("立即购买");
		}
	}
	
	
	public static GoodsDetailsActivity instance;
	
	/**
	 * May return null after the screen is destroyed, or a different instance when another goods
	 * screen was resumed later.
	 */
	public static GoodsDetailsActivity getInstance(){
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older screen that is destroyed after a newer one resumed
		// from wiping the newer screen's reference.
		if (instance == this) {
			instance = null;
		}
		if (mTextSure != null && mTextSure.getContext() == this) {
			mTextSure = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		// Goods are reloaded on every resume, so counts and collection state refresh after
		// returning from other screens. When isfinish is set, the screen finishes without
		// reloading.
		if (isfinish) {
			finish();
			return;
		}
		getGoodsByid();
	}

	private void initViews() {
		mTextGeneralize = (TextView) findViewById(R.id.txt_generalize_monkey);
		mTextMoreEvalueation = (TextView) findViewById(R.id.txt_more_evaluation_goods);
		mTextMoreHistory = (TextView) findViewById(R.id.txt_more_history_goods);
		mTextEnterShop = (TextView) findViewById(R.id.txt_shop_enter);
		mImageRight = (ImageView) findViewById(R.id.img_shop_right_goods);
		mImageCollec = (ImageView) findViewById(R.id.img_uncollec);
		mImageCollected = (ImageView) findViewById(R.id.img_collected);
		mImageChat = (IImageView) findViewById(R.id.goods_details_chat);
		mImageChat.setOnClickListener(this);
		mImageShopcart = (IImageView) findViewById(R.id.goods_details_shopcart);
		mImageShopcart.setOnClickListener(this);
		mTextCollection = (TextView) findViewById(R.id.txt_goods_collection);
		mTextCollection.setOnClickListener(this);
		scrollView = (CustomScrollView) findViewById(R.id.scroll_goods_detail);
		mTextSize = (TextView) findViewById(R.id.txt_evalulation_size);
		mTextShopCart = (TextView) findViewById(R.id.txt_add_shopcart);
		mTextShopCart.setOnClickListener(this);
		mTextGoodsName = (TextView) findViewById(R.id.txt_goods_detail_name);
		mTextNum = (TextView) findViewById(R.id.txt_goods_detail_num);
		mTextPrice = (TextView) findViewById(R.id.txt_goods_detail_price);
		mTextDiscript = (TextView) findViewById(R.id.txt_descscore);
		mImageLogo = (ImageView) findViewById(R.id.service_shop_head);
		mTextName = (TextView) findViewById(R.id.service_shop_name);
		mViewPager = (ViewPager) findViewById(R.id.vp_goods_details);
		mTextIndex = (TextView) findViewById(R.id.tv_custom_space);
		mTextBuy = (TextView) findViewById(R.id.goods_buy);
		text_strikethrough = (TextView) findViewById(R.id.text_strikethrough);
		txt_mystore_chat = (TextView) findViewById(R.id.txt_mystore_chat);
		mTvLogistics = (TextView) findViewById(R.id.tv_logistics);
		mTvDistances = (TextView) findViewById(R.id.tv_distance);

		if ("1".equals(typeid)) {
			mTextBuy.setText("立即购买");
		}
		// The pager's height is set to the screen width while its width fills the parent, so on a
		// full-width layout the image area is square.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, App.screenW));
		mListViewEvaluation = (ExpandListView) findViewById(R.id.lv_goods_details_evaluation);
		mListViewOrder = (ExpandListView) findViewById(R.id.lv_goods_details_history_order);
		mImageBack = (IImageView) findViewById(R.id.goods_details_back);
		mImageHome = (IImageView) findViewById(R.id.goods_details_back_home);
		mLayoutHtml = (LinearLayout) findViewById(R.id.goods_details_html);
		mLayoutParameters = (LinearLayout) findViewById(R.id.goods_details_parameters);
		mLayoutEvaluation = (LinearLayout) findViewById(R.id.goods_details_evaluation);
		mLayoutOrder = (LinearLayout) findViewById(R.id.goods_details_history_order);
		mLayoutShopService = (RelativeLayout) findViewById(R.id.rl_shop_service);
		mTextShare = (TextView) findViewById(R.id.goods_details_share);

	}

	private void initListeners() {
		mTextGeneralize.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mImageHome.setOnClickListener(this);
		mLayoutHtml.setOnClickListener(this);
		mLayoutParameters.setOnClickListener(this);
		mLayoutEvaluation.setOnClickListener(this);
		mLayoutOrder.setOnClickListener(this);
		mTextBuy.setOnClickListener(this);
		mTextShare.setOnClickListener(this);
		mLayoutShopService.setOnClickListener(this);
		mTextMoreHistory.setOnClickListener(this);
		mTextMoreEvalueation.setOnClickListener(this);

		// Both branches hide the chat icon and label the buy button 立即购买.
		if (isorder) {
			mImageChat.setVisibility(View.GONE);
			mTextBuy.setText("立即购买");
		} else {
			mImageChat.setVisibility(View.GONE);
			mTextBuy.setText("立即购买");

		}

		// Manager view hides every purchase control and stops the shop row from opening the shop.
		if (manager) {
			mTextShopCart.setVisibility(View.GONE);
			mTextBuy.setVisibility(View.GONE);
			mImageHome.setVisibility(View.GONE);
			mImageShopcart.setVisibility(View.GONE);
			mLayoutShopService.setClickable(false);
			mImageRight.setVisibility(View.GONE);
			mTextEnterShop.setVisibility(View.GONE);

		}
		if (ShopCartInfo) {
			mTextShopCart.setVisibility(View.GONE);
			mTextBuy.setVisibility(View.GONE);
			mImageShopcart.setVisibility(View.GONE);
			mLayoutShopService.setClickable(false);
			mTextEnterShop.setVisibility(View.GONE);
			mImageCollec.setVisibility(View.GONE);
			mTextCollection.setVisibility(View.GONE);
			mImageHome.setVisibility(View.GONE);
			mImageCollected.setVisibility(View.GONE);
		}

		// 与TA聊聊
		RxView.clicks(txt_mystore_chat).throttleFirst(2000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void aVoid) {
						// Taps do nothing until the goods query has stored getGoodsInfoById.
						if (getGoodsInfoById != null) {
							GoodsData goodsData = new GoodsData();
							goodsData.setName(getGoodsInfoById.getName());
							goodsData.setIsrun(getGoodsInfoById.getIsrun());
							goodsData.setIsservice(getGoodsInfoById.getIsservice());
							// The goodsid extra must be numeric; parseInt throws otherwise.
							goodsData.setId(Integer.parseInt(goodsId));
							// The first image entry with a non-empty "img" is used; with no such
							// entry goodsimage stays unset.
							for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
								if (!TextUtils.isEmpty(map.get("img"))) {
									goodsData.setGoodsimage(map.get("img"));
									break;
								}
							}
							// These bundle values are written here because buyData(String, ...)
							// below reads them back instead of reading the goods object.
							bundle.putInt("goodsNum", num);
							bundle.putInt("myshopid", myshopid);
							bundle.putString("address", getGoodsInfoById.getAddress());
							for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
								if (!TextUtils.isEmpty(map.get("img"))) {
									bundle.putString("goodsImage", map.get("img"));
									break;
								}
							}
							bundle.putString("price", getGoodsInfoById.getPrice() + "");
							bundle.putString("shopname", getGoodsInfoById.getShopname());
							bundle.putString("logo", getGoodsInfoById.getLogo());
							bundle.putString("name", getGoodsInfoById.getName());
							bundle.putInt("type", 1);
							bundle.putInt("shopid", getGoodsInfoById.getShopid());
							bundle.putInt("goodsid", getGoodsInfoById.getId());
							// With exactly one airline entry, that entry's user id becomes the
							// nickname and its hxaccount and headimg are used, with shopid passed
							// as the shop id that buyData parses. The order card built there is
							// sent before the chat screen opens.
							if (dataEntityList != null && dataEntityList.size() == 1) {
								buyData(dataEntityList.get(0).getUserid() + "",
										dataEntityList.get(0).getHxaccount(), dataEntityList
												.get(0).getHeadimg(), shopid + "");
								App.getInstance().sendText(dataEntityList.get(0).getHxaccount(), "商品消息",
										2, chatOrderCardData, 1);
								startActivity(new Intent(GoodsDetailsActivity.this, ChatActivity.class)
										.putExtra("userId", dataEntityList.get(0).getHxaccount())
										.putExtra("isAirLines", 3)
										.putExtra("userID", PrefUtils.getInstance().getUserId())
										.putExtra("tuserId", dataEntityList.get(0).getHxaccount())
										.putExtra("goodsinfo", getGoodsInfoById.getId()));
							} else {
								// Otherwise the user picks a provider in ServiceListActivity,
								// which gets the goods data, the whole bundle and the shop and
								// goods ids.
								startActivity(new Intent(GoodsDetailsActivity.this, ServiceListActivity.class)
										.putExtra("goodsdata", goodsData)
										.putExtras(bundle)
										.putExtra("shopid",
												getGoodsInfoById.getShopid())
										.putExtra("goodsid",
												getGoodsInfoById.getId()));
							}
						}

					}
				});
	}

	/**
	 * Builds the cart wrapper, the static goodsinfo and chatOrderCardData from values stored in
	 * bundle, not from the goods object directly. The myshopid argument must parse as an int, and
	 * the bundle must already hold "goodsImage" and "price".
	 */
	public void buyData(String name, String hxcount, String headImage, String myshopid) {
		GoodsData goodsData = new GoodsData();
		getShopCartByUser2 = new GetShopCartByUser();
		getShopCartByUser2.setNickname(name);
		getShopCartByUser2.setAppmyshopid(Integer.parseInt(myshopid));
		getShopCartByUser2.setHxaccount(hxcount);
		getShopCartByUser2.setHeadimg(headImage);
		// 组装商品
		List<ShopList> shopLists = new ArrayList<ShopList>();
		ShopList shopList = new ShopList();
		int shopid = bundle.getInt("shopid");
		shopList.setShopid(shopid);
		String shoplogo = bundle.getString("logo");
		shopList.setLogo(shoplogo);
		String shopname = bundle.getString("shopname");
		shopList.setName(shopname);
		String shopaddress = bundle.getString("address");
		shopList.setAddress(shopaddress);
		// 添加商品数量
		List<GoodsList> goodsLists = new ArrayList<GoodsList>();
		GoodsList goodsList = new GoodsList();
		goodsList.setGoodsnum(bundle.getInt("goodsNum"));
		String goodsname = bundle.getString("name");
		goodsList.setName(goodsname);
		goodsList.setPrice(bundle.getString("price"));
		int goodsid = bundle.getInt("goodsid");
		goodsList.setGoodsid(getGoodsInfoById.getId());
		String img = bundle.getString("img");
		goodsList.setImg(img);
		String goodsImage = bundle.getString("goodsImage");
		goodsList.setGoodsimage(goodsImage);
		goodsList.setRealmoney(bundle.getString("realmoney"));
		// Falls back to inventory id 1 when no SKU has been stored in the bundle.
		int skugoodsid = bundle.getInt("skugoodsid", 1);// 给入默认1
		goodsList.setInventoryid(skugoodsid);
		String sku = bundle.getString("sku");// 属性
		goodsList.setSku(sku);
		int isrun = goodsData.getIsrun();
		goodsList.setIsrun(isrun);
		int isservice = goodsData.getIsservice();
		goodsList.setIsservice(isservice);
		goodsinfo = new Goodsinfo();
		goodsinfo.setAddress(shopaddress);
		goodsinfo.setGoodsid(goodsid);
		goodsinfo.setGoodsImage(goodsImage);
		goodsinfo.setImg(img);
		goodsinfo.setIsrun(isrun);
		goodsinfo.setIsservice(isservice);
		goodsinfo.setLogo(shoplogo);
		goodsinfo.setName(goodsname);
		goodsinfo.setShopname(shopname);
		goodsinfo.setSkugoodsid(skugoodsid);
		goodsinfo.setShopid(shopid);
		goodsinfo.setMyshopid(Integer.parseInt(myshopid));
		goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
		goodsinfo.setSku(sku);
		LogTool.i("查询商品详情=选择服务-->" + goodsinfo.toString());
		// Derives the list image by dropping the "_big" suffix, e.g. "x_big.jpg" becomes "x.jpg";
		// any other name leaves img as read from the bundle. goodsImage must be non-null here.
		if (goodsList.getGoodsimage().contains("_big.jpg")) {
			goodsList.setImg(goodsList.getGoodsimage().replace("_big.jpg", ".jpg"));
		} else if (goodsList.getGoodsimage().contains("_big.png")) {
			goodsList.setImg(goodsList.getGoodsimage().replace("_big.png",
					".png"));
		}

		chatOrderCardData = new ChatOrderCardData();
		// The return state and the goods-array count use the static ShopCartOrderMake.goodsNum,
		// while the card's own goodsnum is fixed at 1.
		chatOrderCardData.setReturnstate(ShopCartOrderMake.goodsNum + "");
		chatOrderCardData.setGoodsnum(1);
		chatOrderCardData.setImg(goodsList.getImg());
		chatOrderCardData.setName(goodsList.getName());
		chatOrderCardData.setGoodsid(goodsList.getGoodsid());
		chatOrderCardData.setInventoryid(goodsList.getInventoryid());
		chatOrderCardData.setType(0);
		chatOrderCardData.setSkuValues(goodsList.getSku());
		chatOrderCardData.setOrderstate("咨询");
		// The stored price string must parse as a double; an empty or non-numeric price throws
		// here.
		chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
		chatOrderCardData.setTotalprice(Double.parseDouble(goodsList.getPrice()));
		chatOrderCardData.setIsbuyer("1");
		GoodsArray goodsArray = new GoodsArray();
		goodsArray.setPrice(goodsList.getPrice());
		goodsArray.setGoodid(goodsList.getGoodsid() + "");
		goodsArray.setImg(goodsList.getImg());
		goodsArray.setName(goodsList.getName());
		goodsArray.setGoodsnum(ShopCartOrderMake.goodsNum + "");
		goodsArray.setSkuid(goodsList.getInventoryid() + "");
		goodsArray.setSkuvalues("");
		goodsArray.setIsAirLines("isAirLines");
		goodsArrayList = new ArrayList<GoodsArray>();
		goodsArrayList.add(goodsArray);
		chatOrderCardData.setGoodsArray(goodsArrayList);

		// The nested lists are attached last, so the wrapper is complete only once this method
		// returns.
		goodsLists.add(goodsList);
		shopList.setGoodslist(goodsLists);
		shopLists.add(shopList);
		getShopCartByUser2.setShoplist(shopLists);
	}

	/**
	 * Called from the goods-load callback and needs getGoodsInfoById to be non-null.
	 */
	public void initData() {
		if (!TextUtils.isEmpty(getGoodsInfoById.getDescscore())) {
			String discript = getGoodsInfoById.getDescscore();
			mTextDiscript.setText(discript);
		} else {
			mTextDiscript.setText("");
		}
		// imageview头像
		if (!TextUtils.isEmpty(getGoodsInfoById.getLogo())) {
			App.getInstance().getImageLoader()
					.displayImage(getGoodsInfoById.getLogo(), mImageLogo, UIUtils.getDisplayImageHead());
		}
		personfavoritesid = getGoodsInfoById.getPersonfavoritesid();
		// A non-zero personfavoritesid means the goods is already collected, so the label offers
		// cancelling; the icon change is skipped in ShopCartInfo mode.
		if (personfavoritesid != 0) {
			mTextCollection.setText("取消收藏");
			if (!ShopCartInfo) {
				mImageCollected.setVisibility(View.VISIBLE);
			}
		} else {
			mTextCollection.setText("收藏");
			if (!ShopCartInfo) {
				mImageCollec.setVisibility(View.VISIBLE);
			}
		}
		mTextName.setText(getGoodsInfoById.getShopname());
		mTextGoodsName.setText(getGoodsInfoById.getName());

		// An empty price shows "¥0.0"; any other value must parse as a double before
		// CommonUtils.getDouble formats it.
		if (TextUtils.isEmpty(getGoodsInfoById.getPrice())) {
			mTextPrice.setText("¥0.0");
		} else {
			mTextPrice.setText("¥"
					+ CommonUtils.getDouble(Double.valueOf(getGoodsInfoById.getPrice())));
		}

		mTextNum.setText("总销" + getGoodsInfoById.getSalenum() + "件");
	}

	private List<Map<String, String>> list;

	/**
	 * Rebuilds the pager on every reload from the goods image list. With an empty list the adapter
	 * gets no pages and the index label keeps its previous text.
	 */
	private void setViewPager() {
		images = new ArrayList<ImageView>();
		list = getGoodsInfoById.getGoodsimages();
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ScaleType.CENTER_CROP);
			LogTool.i("images:::" + String.valueOf(list.get(i)));
			if (!TextUtils.isEmpty(list.get(i).get("img"))) {
				App.getInstance().getImageLoader()
						.displayImage(list.get(i).get("img"), iv, UIUtils.getDisplayImageSquare());
			}
			images.add(iv);
			// Set inside the loop, but each pass writes the same "1/N" text, e.g. "1/4" for four
			// images.
			mTextIndex.setText("1/" + list.size());
		}
		mViewPager.setAdapter(new AutoImageAdapter(images));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based, so the first page reads "1/N".
				mTextIndex.setText(position + 1 + "/"
						+ getGoodsInfoById.getGoodsimages().size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				LogTool.i("滑动中变化：" +
						"当前界面" + position + "偏移的百分比:" + positionOffset + "偏移的像素位置:" + positionOffsetPixels
				);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				/**
				 * 0 空闲状态 1 拖动状态 2 自动滑动状态
				 */
				LogTool.i("滑动状态：" + state);
				// Only records whether the last movement was a drag: false on drag start, true
				// when idle or settling.
				switch (state) {
					case 0:
						if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
						}
						misScrolled = true;
						break;
					case 1:
						misScrolled = false;
						break;
					case 2:
						misScrolled = true;
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Chooses cancel or collect from the current personfavoritesid and shows a new
			// progress dialog that the request callback closes.
			case R.id.txt_goods_collection:
				if (personfavoritesid != 0) {
					pd = new ProgressDialog(GoodsDetailsActivity.this);
					pd.setMessage("正在取消...");
					pd.setCancelable(true);
					pd.show();
					cancelCollection();
				} else {
					pd = new ProgressDialog(GoodsDetailsActivity.this);
					pd.setMessage("正在收藏...");
					pd.setCancelable(true);
					pd.show();
					colection();
				}
				break;
			case R.id.rl_shop_service:
				if (getGoodsInfoById != null) {
					startActivity(new Intent(GoodsDetailsActivity.this, BusinessActivity.class)
							.putExtra("shopid", getGoodsInfoById.getShopid())
							.putExtra("flag", false));
				}
				break;
			// The parameters, image-text, more-reviews and more-history entries all open
			// GoodsInfoActivity, choosing tab 1, 0, 2 and 3 respectively.
			case R.id.goods_details_parameters:
				startActivity(new Intent(GoodsDetailsActivity.this, GoodsInfoActivity.class)
						.putExtra("tab", 1)
						.putExtra("goodsid", goodsId));
				break;
			case R.id.goods_details_html:
				startActivity(new Intent(GoodsDetailsActivity.this, GoodsInfoActivity.class)
						.putExtra("tab", 0)
						.putExtra("goodsid", goodsId));
				break;
			// Tapping the section header only toggles the inline list; the full list is under the
			// "more" entry.
			case R.id.goods_details_evaluation:
				if (mListViewEvaluation.getVisibility() == View.VISIBLE) {
					mListViewEvaluation.setVisibility(View.GONE);
				} else {
					mListViewEvaluation.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.txt_more_evaluation_goods:
				startActivity(new Intent(GoodsDetailsActivity.this, GoodsInfoActivity.class)
						.putExtra("tab", 2)
						.putExtra("goodsid", goodsId));
				break;
			case R.id.goods_details_history_order:
				if (mListViewOrder.getVisibility() == View.VISIBLE) {
					mListViewOrder.setVisibility(View.GONE);
				} else {
					mListViewOrder.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.txt_more_history_goods:
				startActivity(new Intent(GoodsDetailsActivity.this, GoodsInfoActivity.class)
						.putExtra("tab", 3)
						.putExtra("goodsid", goodsId));
				break;

			case R.id.goods_details_back:
				finish();
				break;
			case R.id.goods_details_back_home: {
				clearClass();
			}
			break;
			case R.id.goods_details_shopcart:
				startActivity(new Intent(GoodsDetailsActivity.this, ShopCartActivity.class));
				break;
			case R.id.goods_details_chat:
				startActivity(new Intent(GoodsDetailsActivity.this, ChatActivity.class).putExtra("userId",
						getNearUserInfo.getHxaccount()));
				break;
			// gangsign "1" opens AffiliateActivity directly; "0" first asks for confirmation
			// through DialogActivity with request code 10, answered in onActivityResult; any other
			// value does nothing.
			case R.id.txt_generalize_monkey:
				if (getGoodsInfoById != null) {
					if ("1".equals(getGoodsInfoById.getGangsign())) {
						startActivity(new Intent(GoodsDetailsActivity.this, AffiliateActivity.class)
								.putExtra("userid", PrefUtils.getInstance().getUserId())
								.putExtra("sourcetype", "1")
								.putExtra("redsign", getGoodsInfoById.getRedsign())
								.putExtra("goodsid", getGoodsInfoById.getId()));
					} else {
						if ("0".equals(getGoodsInfoById.getGangsign())) {
							// 是否确定帮销
							startActivityForResult(new Intent(GoodsDetailsActivity.this, DialogActivity.class)
									.putExtra("title", getResources().getString(R.string.helpin))
									.putExtra("msg", "是否帮销该商家？")
									.putExtra("isGoodsHelpPin", true), 10);

						}
					}

				}
				break;
			// 添加购物车
			case R.id.txt_add_shopcart:
				if (getGoodsInfoById != null) {
					flag = false;
					getSku();
				}
				break;
			// In isWays mode no popup opens and the SKU comes from the inventoryid extra.
			case R.id.goods_buy:
				if (isWays) {
					returnSkuValues();
				} else {
					flag = true;
					if (getGoodsInfoById != null) {
						getSku();
					}
				}
				break;
			// Quantity floors at 1.
			case R.id.img_shopcart_subtract:
				if (num > 1) {
					num--;
				} else {
					num = 1;
				}
				mTextNums.setText(num + "");
				break;
			// The cap comes from the selected SKU's tamount, so nothing can be added before a SKU
			// result exists; e.g. with tamount 3 and num 3 the toast shows and num stays 3.
			case R.id.img_shopcart_add:
				if (getGoodsInfoBySku == null) {
					ToastUtils.makeText(GoodsDetailsActivity.this, "请先选择属性");
					break;
				}
				if (num >= getGoodsInfoBySku.getTamount()) {
					ToastUtils.makeText(GoodsDetailsActivity.this, "库存已不足");
				} else {
					num++;
				}
				mTextNums.setText(num + "");

				break;
			// Confirm needs a SKU result. A failure inside buyData() is only printed, so the steps
			// below still run with whatever it filled before failing.
			case R.id.sure_buy:
				if (getGoodsInfoBySku != null) {
					GoodsData goodsData = new GoodsData();
					goodsData.setName(getGoodsInfoById.getName());
					goodsData.setInventoryid(getGoodsInfoBySku.getInventoryid() + "");
					goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
					goodsData.setIsrun(getGoodsInfoById.getIsrun());
					goodsData.setIsservice(getGoodsInfoById.getIsservice());
					goodsData.setImg(getGoodsInfoBySku.getImg());
					goodsData.setId(Integer.parseInt(goodsId));
					for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
						if (!TextUtils.isEmpty(map.get("img"))) {
							goodsData.setGoodsimage(map.get("img"));
							break;
						}
					}
					// The popup label, e.g. "Color:Red Size:L ", becomes the SKU text passed on.
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						goodsData.setSku(mTextSku.getText().toString());
					} else {
						goodsData.setSku("");
					}
					try {
						buyData();
					} catch (Exception e) {

						e.printStackTrace();
					}
					// Buy mode. From chat with a known user and card, the card is sent and chat
					// opens only while the "ISHXLN" preference is true; otherwise a toast shows
					// and the chat login is retried. Without those it just finishes; outside chat
					// it goes to SelectServiceActivity with "flag" true.
					if (flag) {
						if (isorder) {
							if (getNearUserInfo != null && chatOrderCardData != null) {
								if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
									App.getInstance().sendText(getNearUserInfo.getHxaccount(), "商品消息",
											2,
											chatOrderCardData);
									Log.d("GoodsDetailsActivity", getNearUserInfo.getHxaccount() + "userid"
											+ getNearUserInfo.getId());
									startActivity(new Intent(GoodsDetailsActivity.this, ChatActivity.class)
											.putExtra("userId", getNearUserInfo.getHxaccount())
											.putExtra("goodsdata", getShopCartByUser2)
											.putExtra("tuserId", getNearUserInfo.getId())
											.putExtra("jpush", "1"));
								} else {
									ToastUtils.makeText(GoodsDetailsActivity.this, "通讯系统维护中");
									LoginActivity.loginHx();
								}
							} else {
								finish();

							}
						} else {
							if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
								startActivity(new Intent(GoodsDetailsActivity.this, SelectServiceActivity.class)
										.putExtra("flag", true)
										.putExtras(bundle)
										.putExtra("goodsdata", goodsData)
										.putExtra("modelid", modelCode));
							} else {
								ToastUtils.makeText(GoodsDetailsActivity.this, "通讯系统维护中");
								LoginActivity.loginHx();
							}
						}
					} else {
						// Cart mode. From chat the item is posted to the cart, but not when a
						// passed user has id 0; outside chat SelectServiceActivity opens with
						// "type" 1.
						if (isorder) {
							if (getNearUserInfo == null) {
								Log.i("GoodsDetailsActivity", "加入购物车的四个参数GoodsDetailsActivity" + skugoodsid + "userid"
										+ userid + "shopid" + shopid + "myshopid" + myshopid);
								addShopCart(skugoodsid + "", userid + "", shopid
										+ "", num + "");
							} else {
								if (getNearUserInfo.getId() != 0) {
									Log.i("GoodsDetailsActivity", "加入购物车的四个参数" + "skugoodsid"
											+ skugoodsid + "userid" + userid + "shopid" + shopid
											+ "myshopid" + myshopid);
									addShopCart(skugoodsid + "", userid + "", shopid
											+ "", num + "");
								}

							}
						} else {
							startActivity(new Intent(GoodsDetailsActivity.this, SelectServiceActivity.class)
									.putExtra("type", 1)
									.putExtras(bundle)
									.putExtra("goodsdata", goodsData)
									.putExtra("modelid", modelCode));
						}
					}
					// The popup closes only when a SKU was chosen; otherwise it stays open with a
					// hint.
					mPopupWindow.dismiss();
				} else {
					ToastUtils.makeText(GoodsDetailsActivity.this, "请选择完整的商品规格");
				}
				// Cleared on every confirm, so the next confirm needs a fresh SKU result.
				getGoodsInfoBySku = null;
				break;
			default:
				break;
		}
	}

	/**
	 * 底部弹出框提示
	 */
	private TextView mTextSku;

	/**
	 * Builds and shows the bottom SKU popup. It needs getGoodsInfoById loaded and resets the
	 * quantity to 1 each time; the window is dimmed to half alpha, and the dismiss listener
	 * restores it.
	 */
	private void showBuyDialog() {
		Log.i("test", "展示购买的页面测试");
		num = 1;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
		TextView mTextNoSku = ((TextView) layout.findViewById(R.id.txt_nosku));
		mImageAdd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
		mImageSubtract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
		mImageAdd.setOnClickListener(this);
		mImageSubtract.setOnClickListener(this);
		mTextNums = (TextView) layout.findViewById(R.id.txt_shopcart_num);
		location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
		mImageHead = ((ImageView) layout
				.findViewById(R.id.goods_popup_image));
		for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
			if (!TextUtils.isEmpty(map.get("img"))) {
				App.getInstance().getImageLoader()
						.displayImage(map.get("img"), mImageHead, UIUtils.getDisplayImageSquare());
				break;
			}
		}
		mTextName2 = ((TextView) layout.findViewById(R.id.goods_popup_name));
		mTextName2.setText(getGoodsInfoById.getName());
		mTextPrice2 = ((TextView) layout.findViewById(R.id.goods_popup_price));
		mTextInventery = ((TextView) layout.findViewById(R.id.goods_popup_intentery));
		mTextPrice2.setText("¥"
				+ CommonUtils.getDouble(Double.valueOf(getGoodsInfoById.getPrice())));
		mTextSku = ((TextView) layout.findViewById(R.id.goods_popup_hint));
		IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
		mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
		ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
		mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
		// Labels depend on typeid and the current mode, so flag must be set before this runs.
		if ("1".equals(typeid) && flag == true) {
			mTextSure.setText("与TA聊聊");
		} else if ("2".equals(typeid) && flag == false) {
			mTextSure.setText("选择一个帮销商");
		}
		mTextSure.setOnClickListener(this);
		LinearLayout mLayoutNumEdit = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
		mLayoutNumEdit.setVisibility(View.VISIBLE);

		// 设置显示的效果通过屏幕的分辨率设置
		mPopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				true);
		// Goods with a SKU list get two thirds of the screen height for the choices; those without
		// get half.
		if (getSkuValuesList == null) {
			mPopupWindow.setHeight(App.screenH / 2);
		} else {
			mPopupWindow.setHeight(App.screenH * 2 / 3);
		}
		// 触发键盘事件
		mPopupWindow.setFocusable(true);
		// A background drawable is set so the outside-touch setting can dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		// After a state 101 response the popup is built but not shown.
		if (!isfinish) {
			mPopupWindow.showAtLocation(mTextBuy, Gravity.BOTTOM, 0, 0);
		}
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置数据
		if (getSkuValuesList == null) {
			getGoodsInfoBySku("");
			mTextNoSku.setVisibility(View.VISIBLE);
		} else {
			mListView.setAdapter(new ParametersSelectAdapter(GoodsDetailsActivity.this, getSkuValuesList,
					true, false));
		}
		mScrollView.smoothScrollTo(0, 0);
		mImageClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 根据ID查找商品
	 */
	private void getGoodsByid() {
		// Loads the goods, with the current user id appended to the URL. modelid is sent only when
		// set.
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsId);
		if (modelCode != 0) {
			params.put("modelid", modelCode + "");
		}

		Http.post(GoodsDetailsActivity.this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("查询商品详情-->" + data);
						StateParser parser = new StateParser();
						GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
						try {
							Integer state = parser.parseJSON(data);
							// State 100 is the only path that stores and shows goods. Each other
							// state closes the dialog: 120 calls App.getKey, 101 shows the server
							// message and marks the screen to finish, and any other value shows a
							// generic error.
							if (state == 100) {
								getGoodsInfoById = dao.parseJSON(data);
								if (getGoodsInfoById != null) {

									// The airlines request runs on its own; its callback may
									// arrive after the views below are filled.
									RequestParams parms = new RequestParams();
									parms.put("goodsid", getGoodsInfoById.getId()+"");
									parms.put("page", "1");

									Http.post(GoodsDetailsActivity.this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId(),
											parms, new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
											super.onSuccess(statusCode, headers, responseBody);
											String content = new String(responseBody);
											AirLinesBean airLinesBean;
											try {
												 airLinesBean = new Gson().fromJson(content,AirLinesBean.class);
												// The chat button is hidden when isAirlines is 0 and
												// shown when it is 1, but only when the list is
												// non-empty; an empty list leaves its visibility
												// unchanged.
												if (airLinesBean!=null && airLinesBean.getState() == 100){
													dataEntityList = airLinesBean.getData();
													if(getGoodsInfoById.getIsAirlines()==0){
														if(dataEntityList.size()>0){
															txt_mystore_chat.setVisibility(View.GONE);
														}
													}else if(getGoodsInfoById.getIsAirlines()==1){
														if(dataEntityList.size()>0){
															txt_mystore_chat.setVisibility(View.VISIBLE);
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

										}

										@Override
										public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
											super.onFailure(statusCode, headers, responseBody, error);
										}
									});

									double costprice = getGoodsInfoById.getCostprice();
									// A positive cost price is shown struck through by adding the
									// strike-thru flag to the view's existing paint flags.
									if (costprice > 0) {
										text_strikethrough.setVisibility(View.VISIBLE);
										text_strikethrough.setText("¥" + CommonUtils.getDouble(Double.valueOf(costprice)));
										text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
									} else {
										text_strikethrough.setVisibility(View.GONE);
									}
									// Both branches reset the icon, gravity and padding because
									// the same view is reused on every reload; e.g. when a reload
									// turns redsign off, the red-packet icon and 28 dp padding are
									// removed again.
									if (getGoodsInfoById.getRedsign().equals("1")) {
										Drawable drawable = getResources().getDrawable(R.drawable.generalize_redpackage);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
										mTextGeneralize.setText("分享得红包");
										mTextGeneralize.setGravity(Gravity.CENTER_VERTICAL);
										mTextGeneralize.setCompoundDrawablePadding(DensityUtil.dip2px(GoodsDetailsActivity.this, 3));
										mTextGeneralize.setCompoundDrawables(drawable, null, null, null);
										mTextGeneralize.setPadding(DensityUtil.dip2px(GoodsDetailsActivity.this, 28), 0, 0, 0);
									} else {
										mTextGeneralize.setText("推广赚钱");
										mTextGeneralize.setCompoundDrawablePadding(0);
										mTextGeneralize.setGravity(Gravity.CENTER);
										mTextGeneralize.setCompoundDrawables(null, null, null, null);
										mTextGeneralize.setPadding(0, 0, 0, 0);
									}
									// shopid must be stored here, before any cart post, since
									// addShopCart sends it.
									shopid = getGoodsInfoById.getShopid();
									setViewPager();
									initData();
									mTextSize.setText("累计评价(" + getGoodsInfoById.getEvaluationnum() + ")");
									mListViewOrder.setAdapter(new HistoryOrderAdapter(GoodsDetailsActivity.this,
											getGoodsInfoById.getHistoryorder()));
									mListViewEvaluation.setAdapter(new EvaluationAdapter(GoodsDetailsActivity.this,
											getGoodsInfoById.getEvaluation()));
									if ("0".equals(getGoodsInfoById.getIsappmyshop())) {
										ToastUtils.makeText(GoodsDetailsActivity.this, "亲，你还没有开通小店");
									}
								}
								if (pd != null) {
									pd.dismiss();
								}
								// Distances under 1000 are shown as whole metres, e.g. 850 gives
								// "到店850m"; larger ones in km with one decimal, e.g. 1534 gives
								// 1.534 and "到店1.5km". Logistics type 1 shows only the logistics
								// view, 2 only the distance, 3 both; other values leave both as
								// they were.
								DecimalFormat df = new DecimalFormat("#.0");
								if (getGoodsInfoById == null) {
									// No goods object: both views stay as they were.
								} else if (getGoodsInfoById.getLogisticstype() == 1) {
									mTvLogistics.setVisibility(View.VISIBLE);
									mTvDistances.setVisibility(View.GONE);
								} else if (getGoodsInfoById.getLogisticstype() == 2) {
									mTvLogistics.setVisibility(View.GONE);
									mTvDistances.setVisibility(View.VISIBLE);
									if (getGoodsInfoById.getGooddistance() < 1000) {
										mTvDistances.setText("到店" + (int) getGoodsInfoById.getGooddistance() + "m");
									} else {
										mTvDistances.setText("到店" + df.format(getGoodsInfoById.getGooddistance() / 1000d) + "km");
									}
								} else if (getGoodsInfoById.getLogisticstype() == 3) {
									mTvLogistics.setVisibility(View.VISIBLE);
									mTvDistances.setVisibility(View.VISIBLE);
									if (getGoodsInfoById.getGooddistance() < 1000) {
										mTvDistances.setText("到店" + (int) getGoodsInfoById.getGooddistance() + "m");
									} else {
										mTvDistances.setText("到店" + df.format(getGoodsInfoById.getGooddistance() / 1000d) + "km");
									}
								}
								handler.sendEmptyMessageDelayed(1, 100);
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
								startActivity(new Intent(GoodsDetailsActivity.this, DialogActivity.class)
										.putExtra("title", "提示")
										.putExtra("msg", error.parseJSON(data))
										.putExtra("goodsStatus", true));
								// The dialog screen opens over this one; when it closes, onResume
								// sees isfinish and finishes instead of reloading.
								isfinish = true;
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(GoodsDetailsActivity.this);
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Failure is only logged; the progress dialog stays until the user cancels
						// it.
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Used in isWays mode: loads the SKU for the inventoryid extra without the popup, rebuilds the
	 * buy data and opens ShopCartOrderMake for the user currently in ChatActivity. Nothing opens
	 * when that user or the wrapper is null.
	 */
	private void returnSkuValues() {
		pd = new ProgressDialog(GoodsDetailsActivity.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("inventoryid", inventoryid + "");
		Http.post(this, Urls.GET_SKU_BY_INVENTORYID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("查询返回聊天的商品属性-->" + data);
				StateParser parser = new StateParser();
				try {
					GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						if (pd != null) {
							pd.dismiss();
						}
						getGoodsInfoBySku = dao.parseJSON(data);
						if (getGoodsInfoBySku != null) {
							buyData();
							curruser = ChatActivity.mUser;
							if (curruser != null && getShopCartByUser2 != null) {
								getShopCartByUser2.setHeadimg(curruser.getHeadimg());
								getShopCartByUser2.setNickname(curruser.getNickname());

								// The chat user's appmyshopid must be a numeric string.
								getShopCartByUser2.setAppmyshopid(
										Integer.parseInt(curruser.getAppmyshopid()));
								getShopCartByUser2.setHxaccount(curruser.getHxaccount());
								chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
								// With App.isDingDan the order card list is also passed. A
								// "goodNum" extra that is neither null nor empty overrides the
								// quantity in the wrapper, its first goods line and the card size;
								// an exception while building the card falls back to opening the
								// order screen without the list.
								if (App.isDingDan) {
									try {
										chatOrderCardDataSend = new ChatOrderCardData();
										chatOrderCardDataSend.setName(getGoodsInfoById.getName());
										chatOrderCardDataSend.setCommission(Double.parseDouble(getGoodsInfoBySku.getCommission()));
										chatOrderCardDataSend
												.setPrice(Double.parseDouble(getGoodsInfoBySku.getPrice() + ""));
										chatOrderCardDataSend.setSize(1);
										chatOrderCardDataSend.setGoodsid(getGoodsInfoBySku.getGoodsid());
										if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
											chatOrderCardDataSend.setSkuValues(getGoodsInfoBySku.getSkuvalues());
										}
										chatOrderCardDataList.add(chatOrderCardDataSend);
										try {
											String goodNum = getIntent().getStringExtra("goodNum");
											if (!(goodNum == null || "".equals(goodNum))) {
												getShopCartByUser2.setGoodnum(Integer.parseInt(goodNum));
												getShopCartByUser2.getShoplist().get(0).getGoodslist().get(0)
														.setGoodsnum(Integer.parseInt(goodNum));
												chatOrderCardDataSend.setSize(Integer.parseInt(goodNum));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class)
												.putExtra("ruserid", curruser.getId())
												.putExtra("list", getShopCartByUser2)
												.putExtra("chatOrderCardDataList", chatOrderCardDataList));
									} catch (Exception e) {
										e.printStackTrace();
										startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class)
												.putExtra("ruserid", curruser.getId())
												.putExtra("list", getShopCartByUser2));
									}
								} else {
									startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class)
											.putExtra("ruserid", curruser.getId())
											.putExtra("list", getShopCartByUser2));
								}
							}
						}
						// Scheduled for every state-100 response, even when no screen was started.
						handler.sendEmptyMessageDelayed(1, 100);
					} else if (state == 120) {
						if (pd != null) {
							pd.dismiss();
						}
						App.getInstance().getKey();
					} else if (state == 101) {
						if (pd != null) {
							pd.dismiss();
						}
						ErrorParser error = new ErrorParser();
						ToastUtils
								.makeText(GoodsDetailsActivity.this, error.parseJSON(data));
					} else {
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
					}
				} catch (Exception e) {
					if (pd != null) {
						pd.dismiss();
					}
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

	/**
	 * 获取sku
	 */
	private void getSku() {
		// Loads the SKU attributes for the goods, then opens the popup on state 100.
		pd = new ProgressDialog(GoodsDetailsActivity.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsId);
		Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取SKU-->" + data);
				StateParser parser = new StateParser();
				GetSkuValuesDao dao = new GetSkuValuesDao();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						// An empty "data" value skips parsing, so getSkuValuesList keeps its
						// previous value (null on first load) and the popup takes the no-SKU path.
						if (!TextUtils.isEmpty(new JSONObject(data).getString("data"))) {
							getSkuValuesList = dao.parseJSON(data);
							// 将中文信息分离
							if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
								for (int i = 0; i < getSkuValuesList.size(); i++) {
									GetSkuValues getSkuValues = getSkuValuesList.get(i);
									if (getSkuValues != null) {
										// Each SKU key and value arrives as "id=text". The number
										// before the first '=' is used as a map index and the text
										// after it is what gets displayed. For a key "3=Color"
										// with values "7=Red" and "8=Blue", map gets {3: {7:
										// "Red", 8: "Blue"}} and keyValue gets {"3": "Color"}.
										int keyindex = getSkuValues.getKey().indexOf("=");
										Map<Integer, String> valueMap = new HashMap<Integer, String>();
										for (int j = 0; j < getSkuValues.getValues().size(); j++) {
											int valueindex = getSkuValues.getValues().get(j).indexOf("=");
											valueMap.put(
													Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)),
													getSkuValues.getValues().get(j).substring(valueindex + 1));
											// keyValue is keyed by the attribute id.
											keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))),
													getSkuValues.getKey().substring(keyindex + 1));
										}
										// Each attribute's value map is stored after all its
										// values are read, replacing any earlier map for the same
										// id.
										map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)),
												valueMap);
									}
								}
							}
						}
						// Runs for every state-100 response, with or without SKU data.
						showBuyDialog();
						if (pd != null) {
							pd.dismiss();
						}
					} else if (state == 120) {
						App.getInstance().getKey();
						if (pd != null) {
							pd.dismiss();
						}
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils
								.makeText(GoodsDetailsActivity.this, error.parseJSON(data));
						if (pd != null) {
							pd.dismiss();
						}
					} else {
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
						if (pd != null) {
							pd.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (pd != null) {
						pd.dismiss();
					}
				}
			}
		});
	}

	/**
	 * 查找商品获取sku
	 * 
	 * @param sku
	 */
	public void getGoodsInfoBySku(String sku) {
		// Posts the goods id with the chosen sku string. A non-null result becomes the current SKU
		// and its inventoryid becomes skugoodsid; a null result shows a low-stock toast. Every
		// other outcome hides the spinner, which assumes the popup has already set
		// location_animation.
		if (location_animation != null) {
			location_animation.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("goodsid", getGoodsInfoById.getId() + "");
		params.put("sku", sku);
		Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取SKU-->" + data);
				StateParser parser = new StateParser();
				GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						getGoodsInfoBySku = dao.parseJSON(data);
						if (getGoodsInfoBySku != null) {
							skugoodsid = getGoodsInfoBySku.getInventoryid();
							setdata();
						} else {
							ToastUtils.makeText(GoodsDetailsActivity.this, "库存不足");
							location_animation.setVisibility(View.GONE);
						}
					} else if (state == 120) {
						App.getInstance().getKey();
						location_animation.setVisibility(View.GONE);
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils
								.makeText(GoodsDetailsActivity.this, error.parseJSON(data));
						location_animation.setVisibility(View.GONE);
					} else {
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
						location_animation.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					location_animation.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示所选规格的库存、图片、价格和属性
	 */
	public void setdata() {
		// Copies the SKU stock onto the goods object. Zero or less stock disables the confirm
		// button with a gray background; otherwise it is enabled in red.
		mTextInventery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
		getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
		if (getGoodsInfoBySku.getTamount() <= 0) {
			ToastUtils.makeText(GoodsDetailsActivity.this, "库存不足");
			mTextSure.setEnabled(false);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
		} else {
			mTextSure.setEnabled(true);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
		}
		// Without a SKU image the first non-empty goods image is shown instead.
		if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
			for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
				if (!TextUtils.isEmpty(map.get("img"))) {
					App.getInstance().getImageLoader().displayImage(map.get("img"),
							mImageHead, UIUtils.getDisplayImageSquare());
					break;
				}
			}
		} else {
			App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(),
					mImageHead, UIUtils.getDisplayImageSquare());
		}
		mTextPrice2.setText("¥"
				+ CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));

		// The server sku is a comma-separated list of "attributeId=valueId" pairs, looked up in
		// keyValue and map: "3=7,5=9" with names Color and Size and values Red and L gives
		// "Color:Red Size:L ". An empty sku leaves the label unchanged and only hides the spinner.
		if (getSkuValuesList != null) {
			String[] sku = getGoodsInfoBySku.getSku().split(",");
			LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
			StringBuffer sb = new StringBuffer();
			if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
				location_animation.setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < sku.length; i++) {
				String values = sku[i];
				int index = values.indexOf("=");
				int key = Integer.parseInt(values.substring(0, index));
				int value = Integer.parseInt(values.substring(index + 1));
				sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
			}
			mTextSku.setText(sb.toString());
		}
		location_animation.setVisibility(View.GONE);
	}

	/**
	 * 封装商品信息加载dialog
	 */
	public void buyData() throws Exception {
		if (getGoodsInfoById != null) {
			getShopCartByUser2 = new GetShopCartByUser();
			getShopCartByUser2.setAppmyshopid(myshopid);
			if (getNearUserInfo != null) {
				getShopCartByUser2.setNickname(getNearUserInfo.getNickname());
				getShopCartByUser2.setHxaccount(getNearUserInfo.getHxaccount());
				getShopCartByUser2.setHeadimg(getNearUserInfo.getHeadimg());
			}
			List<ShopList> shopLists = new ArrayList<ShopList>();
			ShopList shopList = new ShopList();
			shopList.setShopid(getGoodsInfoById.getShopid());
			shopList.setName(getGoodsInfoById.getShopname());
			shopList.setAddress(getGoodsInfoById.getAddress());
			shopList.setLogo(getGoodsInfoById.getLogo());
			// 添加商品数量
			List<GoodsList> goodsLists = new ArrayList<GoodsList>();
			GoodsList goodsList = new GoodsList();
			goodsList.setGoodsnum(num);
			goodsList.setName(getGoodsInfoById.getName());
			goodsList.setGoodsid(getGoodsInfoById.getId());
			if (getGoodsInfoBySku != null) {
				goodsList.setImg(getGoodsInfoBySku.getImg());
				for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
					if (!TextUtils.isEmpty(map.get("img"))) {
						goodsList.setGoodsimage(map.get("img"));
						break;
					}
				}
				// Inside chat, the SKU text is the server's skuvalues; otherwise it is the popup
				// label.
				if (!TextUtils.isEmpty(inventoryid)) {// 聊天中的sku要特殊处理
					if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
						goodsList.setSku(getGoodsInfoBySku.getSkuvalues());
					} else {
						goodsList.setSku("");
					}
				} else {
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						goodsList.setSku(mTextSku.getText().toString());
					} else {
						goodsList.setSku("");
					}
				}
				goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
				goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
				goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");

				goodsList.setCommission(getGoodsInfoBySku.getCommission());
			} else {
				goodsList.setPrice(getGoodsInfoById.getPrice());
			}
			goodsLists.add(goodsList);
			shopList.setGoodslist(goodsLists);

			shopLists.add(shopList);
			getShopCartByUser2.setShoplist(shopLists);
			getShopCartByUser2.setGoodnum(num);
			LogTool.d(num+"DFDFDF");

			// Written for the intents that follow and for buyData(String, ...), which reads these
			// keys back.
			bundle.putInt("goodsNum", num);
			bundle.putInt("myshopid", myshopid);
			bundle.putString("address", getGoodsInfoById.getAddress());
			if (getGoodsInfoBySku != null) {
				bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
				bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
				bundle.putString("comision", getGoodsInfoBySku.getCommission());
				bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
				bundle.putString("img", getGoodsInfoBySku.getImg());
				for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
								if (!TextUtils.isEmpty(map.get("img"))) {
									bundle.putString("goodsImage", map.get("img"));
									break;
								}
							}
				if (!TextUtils.isEmpty(inventoryid)) {
					if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
						bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
					} else {
						bundle.putString("sku", "");
					}
				} else {
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						bundle.putString("sku", mTextSku.getText().toString());
					} else {
						bundle.putString("sku", "");
					}
				}
			} else {
				bundle.putString("price", getGoodsInfoById.getPrice() + "");
			}
			bundle.putInt("shopid", getGoodsInfoById.getShopid());
			bundle.putString("shopname", getGoodsInfoById.getShopname());
			bundle.putString("logo", getGoodsInfoById.getLogo());
			bundle.putString("name", getGoodsInfoById.getName());
			bundle.putInt("goodsid", getGoodsInfoById.getId());
			bundle.putInt("type", 1);

			chatOrderCardData = new ChatOrderCardData();
			chatOrderCardData.setName(goodsList.getName());
			chatOrderCardData.setSkuValues(goodsList.getSku());
			chatOrderCardData.setImg(goodsList.getImg());
			chatOrderCardData.setGoodsid(goodsList.getGoodsid());
			chatOrderCardData.setInventoryid(goodsList.getInventoryid());
			chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
			// With App.isDingDan the total commission scales with the quantity, e.g. 2.5 × 3 gives
			// 7.5; otherwise it is the single-item commission.
			if (App.isDingDan) {
				chatOrderCardData.setTotalcommission(Double.parseDouble(goodsList.getCommission()) * goodsList.getGoodsnum());
			} else {
				chatOrderCardData.setTotalcommission(Double.parseDouble(goodsList.getCommission()));
			}
			chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
			chatOrderCardData.setOrderstate("咨询");
			chatOrderCardData.setType(0);
			chatOrderCardData.setSize(num);
			chatOrderCardData.setGoodsnum(num);
			chatOrderCardData.setIsbuyer("1");
			goodsArrayL = new ArrayList<GoodsArray>();
			goodsArray = new GoodsArray();
			goodsArray.setName(goodsList.getName());
			goodsArray.setImg(goodsList.getImg());
			goodsArray.setCommission(Double.parseDouble(goodsList.getCommission()) + "");
			goodsArray.setPrice(Double.parseDouble(goodsList.getPrice()) + "");
			goodsArray.setInventoryid(goodsList.getInventoryid() + "");
			goodsArray.setGoodid(goodsList.getGoodsid() + "");
			goodsArray.setGoodsnum(num + "");
			goodsArray.setSkuvalues(goodsList.getSku());
			goodsArray.setSkuid(goodsList.getInventoryid() + "");
			goodsArrayL.add(goodsArray);
			chatOrderCardData.setGoodsArray(goodsArrayL);
		}
	}

	/**
	 * 收藏
	 */
	private void colection() {
		// Collects the goods (favoritestype "1"). The id the response returns is kept so a later
		// cancel can send it.
		RequestParams pamas = new RequestParams();
		pamas.put("favoritestype", "1");
		pamas.put("favoritesid", getGoodsInfoById.getId() + "");

		Http.post(this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("收藏商品-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
								personfavoritesid = jsonObject.getInt("personfavoritesid");
								mTextCollection.setText("取消收藏");
								mImageCollec.setVisibility(View.GONE);
								if (!ShopCartInfo) {
									mImageCollected.setVisibility(View.VISIBLE);
								}
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 120) {
								if (pd != null) {
									pd.dismiss();
								}
								App.getInstance().getKey();
							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(
										GoodsDetailsActivity.this,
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
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void cancelCollection() {
		// Sends the stored collection id. On success the icons switch back, the id is reset to 0
		// so the next tap collects again, and an open CollectionGoods screen gets its statuse set.
		RequestParams pamas = new RequestParams();
		pamas.put("personfavoritesid", personfavoritesid + "");
		Http.post(this, Urls.CANCEL_COLLECTION, pamas, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("取消收藏-->" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						mTextCollection.setText("收藏");
						if (!ShopCartInfo) {
							mImageCollec.setVisibility(View.VISIBLE);
						}
						mImageCollected.setVisibility(View.GONE);
						personfavoritesid = 0;
						if (pd != null) {
							pd.dismiss();
						}
						if (CollectionGoods.getInstance() != null) {
							CollectionGoods.getInstance().statuse = true;
						}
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
						ToastUtils.makeText(GoodsDetailsActivity.this, error.parseJSON(data));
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
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the help-sale confirmation from request code 10, and only when the returned
		// "flag" extra is false; data must then be non-null.
		if (resultCode == RESULT_OK && requestCode == 10) {
			boolean flag = data.getBooleanExtra("flag", false);
			if (!flag) {
				// A recruitment id of 0 shows a toast instead of opening RecruitmentDetails.
				if (getGoodsInfoById.getRecruitmentId() == 0
						|| "".equals(getGoodsInfoById.getRecruitmentId())) {
					ToastUtils.makeText(GoodsDetailsActivity.this, "商家暂时没有发布招募令");
				} else {
					Intent intent = new Intent();
					intent.setClass(GoodsDetailsActivity.this, RecruitmentDetails.class)
							.putExtra("isred", getGoodsInfoById.isred())
							.putExtra("recruitmentId", getGoodsInfoById.getRecruitmentId())
							.putExtra("isSerch", false)
							.putExtra("helptype", getGoodsInfoById.getHelptype())
							.putExtra("shopid", getGoodsInfoById.getShopid());
					// CLEAR_TOP removes screens above an existing RecruitmentDetails in the task
					// instead of stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 添加购物车
	 * 
	 * @param skugoodsid
	 * @param servieid
	 * @param shopid
	 * @param goodsNum
	 */
	private void addShopCart(String skugoodsid, String servieid, String shopid,
			String goodsNum) {

		// Posts one cart line: inventory id, user id, shop id and quantity, all as strings, plus
		// modelid when non-zero. Only success closes the popup; no progress dialog is used.
		RequestParams params = new RequestParams();
		LogTool.i("skugoodsid" + skugoodsid);
		LogTool.i("pluralistid" + servieid);
		LogTool.i("shopid" + shopid);
		LogTool.i("goodsnum" + goodsNum);
			params.put("skugoodsid", skugoodsid + "");// 商品的库存id
			params.put("pluralistid", servieid + "");// 用户id
			params.put("shopid", shopid + "");// 门店id
			params.put("goodsnum", goodsNum + "");// 数量
			if (modelCode != 0) {
				params.put("modelid", modelCode + "");
			}
			

		Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("添加商品到购物车-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								mPopupWindow.dismiss();
								ToastUtils.makeText(GoodsDetailsActivity.this, "添加购物车成功！");
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(GoodsDetailsActivity.this, error.parseJSON(data));
							} else {
								ToastUtils.makeTextError(GoodsDetailsActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
