/*
 * Shows a searchable goods list with sorting, price and service filters, pull-to-refresh and
 * paging, and lets the user buy or add to cart one item from it. onCreate reads intent extras that
 * pick the list endpoint (url) and the count endpoint (url2). initView then starts a refresh, and
 * each reload goes through intData, which builds one RequestParams from the shared fields (page,
 * sort, security, price range, keyword) and posts it to both endpoints. Buying runs in a fixed
 * order: the public getGoodsByid loads the goods detail, then getSku loads its options, and
 * showBuyDialog opens the buy popup. After that, getGoodsInfoBySku and setdata fill in the chosen
 * SKU, and the confirm button either calls addShopCart or, after buyData fills the shared bundle,
 * opens SelectServiceActivity.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.MultiDirectionSlidingDrawer;
import com.caltevex.comehelpme.entity.BrandList;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BradListPareser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetMyWareHouseDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.PublicSearchPage;
import com.caltevex.comehelpme.ui.home.adapter.HomeSerchGoodsAdapter;
import com.caltevex.comehelpme.ui.home.adapter.MainGoodsAdapter;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：我的小店搜索展示页证
 */
public class MainGoodsSearch extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, FlowRadioGroup.OnCheckedChangeListener {
    /**
     * Static reference to the most recently created screen. onCreate sets it and getInstance
     * returns it. showBuyDialog passes it to MyStoreSelectAdapter, so the option list calls back
     * into whichever screen was created last. onDestroy does not reset it.
     */
    private static MainGoodsSearch instance;
    /**
     * Confirm button of the buy popup. showBuyDialog replaces it each time it runs, and setdata
     * enables or greys it out according to the stock of the selected SKU.
     */
    public static TextView mTextSure;
    private TextView mTextClassify, nearTimeSort, farTimeSort, mPriceHigh, mPriceLow, mSaleHigh, mSaleLow, mInventeryHigh, mInventeryLow, mTextCategoryName,
            mTextCategoryNum, mTextSortAll, mTextSortAll1, mTextSortFlag, mTextCategory;
    private AutoCompleteTextView mTextSerch, mTextStartDistance, mTextEndDistance;
    private LinearLayout mschangeOverall, mLayoutCategory, mLayoutCateogry123;
    private ExpandListView mListView;
    private RecyclerView mGridView;
    /**
     * This flag is static, so all instances of this screen share it. true means a one-column list
     * and false means a two-column grid. It is reset to false on pause and destroy, because
     * initView and the adapter built there assume the grid, and on resume it is read back from
     * the current column count.
     */
    public static boolean isChangeOverall = false;
    private PopupWindow mPopupWindow;
    private LinearLayout zongheLayout;
    private ImageView mImageChanle;
    private RotateAnimation animation;
    private ImageView zhDrp, dqDrp, filter;
    /**
     * Request code for the keyword search screen. onActivityResult only reacts to a result with
     * this code (10) and RESULT_OK.
     */
    private final int NAME_KEY_WORD = 10;
    /**
     * When the intent sets nofilter, initView hides the goods_filter entry that opens
     * MyStroeSelfGodsSearch.
     */
    private boolean nofilter = false;
    /**
     * flag and isC are only handed on to MainGoodsAdapter. businesShop, isShop and isAll choose
     * the endpoints in onCreate and the scoping parameters in intData, and isorder makes confirm
     * add to the cart instead of opening SelectServiceActivity.
     */
    private boolean flag, businesShop, isorder, isShop, isAll;
    private boolean isC;
    /**
     * Index 0 is the sort popup layout and index 1 is the filter layout. showFilter compares its
     * argument with these two ids to decide which views to wire up.
     */
    private int layoutId[] = new int[]{R.layout.mystore_zonghe_frangment, R.layout.mystore_library_shaixuan};
    private Button under;
    /**
     * Page number sent with every list request. Refresh, a sort choice, the price filter and a new
     * keyword set it back to 1. Load-more adds one only when the last response was not empty.
     */
    private int page = 1;
    private boolean brand;
    private List<BrandList> brandLists;
    private HomeSerchGoodsAdapter homeSerchGoodsAdapter;
    MultiDirectionSlidingDrawer mDrawer;
    private View view;
    public BGARefreshLayout mRefreshLayout;
    private List<GetMyWareHouse> getMyWareHouseList = new ArrayList<>();
    /**
     * url is the list endpoint and url2 is the count endpoint. Both are chosen once in onCreate
     * from the intent flags, and every request made from this screen reuses them.
     */
    private String url, url2;
    /**
     * Sort code sent to the server. It is "" for the default order and "1" to "8" for the options
     * handled in onClick.
     */
    private String sort = "";
    /**
     * startDistance and endDistance are sent as startprice and endprice, so they hold the price
     * range typed into the filter popup. Any sort choice clears both.
     */
    public String startDistance = "", endDistance = "", nameKeyWord = "", classifyId = "";
    private String goodsId, inventoryid, name;
    public String security = "", startPrice = "", endPrice = "";
    public boolean isClassify = false;
    private TextView[] mTextSort;
    /**
     * Label of the current sort choice, always taken from sortValues. showFilter colours red the
     * option whose text equals this label, so highlighting depends on matching text and not on
     * array positions.
     */
    private String valuesSort = "";
    private String[] sortValues = new String[]{"综合排序", "价格最低", "价格最高", "销量最低", "销量最高", "库存量最低", "库存量最高", "帮销时间最近",
            "帮销时间最远"};
    private int businesId, shopid;
    /**
     * Message 1 attaches the layout-switch click listener. getMyWareHouse sends it when a list
     * response is not empty, so the switch does nothing until some data has been received.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mschangeOverall.setOnClickListener(MainGoodsSearch.this);
            }
        }
    };
    /**
     * Store id read from the intent. intData and intDataAll send it as myshopid when it is not 0,
     * and goods_filter passes it on. It is a different field from myshopid below, which buyData
     * sets from shopid.
     */
    private int myshopId;
    public String shoporcity = "";
    /**
     * Outer key is an option key id and inner key is a value id, mapped to the value name. getSku
     * fills it and setdata reads it to turn "keyId=valueId" parts into readable text.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Result of the last successful SKU lookup. It is null until one succeeds and showBuyDialog
     * sets it back to null. The "+" button and the confirm button refuse to act while it is null.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Inventory id of the selected SKU, copied in getGoodsInfoBySku and sent as skugoodsid by
     * addShopCart.
     */
    private int skugoodsid;
    /**
     * Id sent as pluralistid when adding to the cart. When the intent gives 0, the confirm handler
     * replaces it with the id of getNearUserInfo.
     */
    public int userid;
    /**
     * Maps a key id to the name of its key, so setdata can print "key:value".
     */
    private Map<String, String> keyValue = new HashMap<String, String>();
    /**
     * Quantity chosen in the buy popup. showBuyDialog resets it to 1, "-" never takes it below 1,
     * and "+" stops at the SKU stock.
     */
    private int num = 1;
    private ImageView imgshopcartadd, imgshopcartsuntract;
    private TextView txtshopcart;
    private ProgressBar location_animation;
    private ImageView imgpopup;
    private TextView txtpopupname, txtpopupprice, txtpopuphint, txtpopupintentery;
    public GetShopCartByUser getShopCartByUser2;
    public int myshopid;
    /**
     * Set in onDestroy. showBuyDialog checks it so that a network reply arriving after the screen
     * is destroyed does not show the popup.
     */
    private boolean isfinish = false;
    /**
     * One Bundle is reused for every purchase from this screen. Keys that buyData writes only in
     * one branch, such as skugoodsid or img, keep their earlier values when that branch is not
     * taken.
     */
    private Bundle bundle = new Bundle();
    /**
     * Goods detail loaded by getGoodsByid. showBuyDialog, getGoodsInfoBySku, setdata and the
     * confirm handler all read it without a null check, so they depend on that request having
     * succeeded first.
     */
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Starts as an empty object and is replaced by the "user" parcel only in isorder mode. It is
     * given to every MainGoodsAdapter that is created.
     */
    private GetNearUserInfo getNearUserInfo = new GetNearUserInfo();
    private ChatOrderCardData chatOrderCardData;
    private MainGoodsAdapter libraryGdAdapter;

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rbtn_service:
                security = "1";
                break;
            case R.id.rbtn_gooded_pay:
                security = "2";
                break;
            case R.id.rbtn_back_goods:
                security = "3";
                break;
        }
        LogTool.i("security++" + security);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 1;
                    intData(nameKeyWord, classifyId);
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (getMyWareHouseList.size() != 0 || (brandLists != null && brandLists.size() != 0)) {
                    page = page + 1;
                }
                intData(nameKeyWord, classifyId);
            }
        }.execute();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_goods_search);
        instance = this;
        App.getInstance().addActivity(MainGoodsSearch.this);
        // A value of "2" makes showBuyDialog label the confirm button differently.
        shoporcity = getIntent().getExtras().getString("shoporcity", "");
        userid = getIntent().getExtras().getInt("userid");
        brand = getIntent().getBooleanExtra("brand", false);
        nofilter = getIntent().getExtras().getBoolean("nofilter");
        flag = getIntent().getExtras().getBoolean("flag", false);
        isC = getIntent().getExtras().getBoolean("isC", false);
        isShop = getIntent().getExtras().getBoolean("isShop", false);
        isAll = getIntent().getExtras().getBoolean("isall", false);
        isClassify = getIntent().getExtras().getBoolean("isClassify", false);
        nameKeyWord = getIntent().getExtras().getString("namekeyword", "");
        isorder = getIntent().getExtras().getBoolean("isorder", false);
        classifyId = getIntent().getExtras().getString("classifyId", "");
        businesShop = getIntent().getExtras().getBoolean("businessShop", false);
        name = getIntent().getExtras().getString("name");
        myshopId = getIntent().getExtras().getInt("myshopid");
        // The user parcel is only read in isorder mode, and otherwise the empty default object
        // stays in use.
        if (isorder) {
            getNearUserInfo = (GetNearUserInfo) getIntent().getParcelableExtra("user");
        }


        url = Urls.GET_MY_WAREHOUSE;
        url2 = Urls.GET_MY_WAREHOUSE_EARCH_NUM;

        if (isAll) {
            url = Urls.GET_SHOP_GOODS;
            url2 = Urls.GET_SHOP_GOODS_SERCH_NUM;
        } else {
            classifyId = getIntent().getExtras().getString("classifyId", "");
        }

        // isShop changes only url, so count requests still go to the endpoint chosen before.
        if (isShop) {
            shopid = getIntent().getExtras().getInt("shopid");
            url = Urls.GET_NEAR_SHOP_GOODS;
            businesId = getIntent().getExtras().getInt("businesId");
        }
        if (businesShop) {
            shopid = getIntent().getExtras().getInt("shopid");
            businesId = getIntent().getExtras().getInt("businesId");
            url = Urls.GET_SHOP_GOODS;
            url2 = Urls.GET_SHOP_GOODS_SERCH_NUM;
        }
        if (brand) {
            url = Urls.GET_BRAND_TOP_RANKING;
        }
        // initView must run after the fields above are set, because it builds the adapter from
        // them and starts the first load.
        initView();
    }

    public static MainGoodsSearch getInstance() {
        return instance;
    }


    /**
     * 初始化界面
     */
    private void initView() {
        mImageChanle = (ImageView) findViewById(R.id.img_chanle2);
        mLayoutCateogry123 = (LinearLayout) findViewById(R.id.layout_category_item);
        mTextCategoryName = (TextView) findViewById(R.id.txt_category_name);
        mTextCategoryNum = (TextView) findViewById(R.id.txt_category_num);
        mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
        mTextSortFlag = (TextView) findViewById(R.id.txt_sort_all_flag1);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.text_goods_serch);
        if (isorder) {
            mTextSerch.setHint("在帮城内搜索");
        }
        mTextSerch.setOnClickListener(this);
        mLayoutCategory = (LinearLayout) findViewById(R.id.goods_filter);
        if (nofilter) {
            mLayoutCategory.setVisibility(View.GONE);
        } else {
            mLayoutCategory.setVisibility(View.VISIBLE);
        }
        mLayoutCategory.setOnClickListener(this);
        // The rotation turns an arrow icon from 0 to -180 degrees around its centre in 500 ms and
        // keeps the final angle. The filter popup's dismiss listener clears it, which puts the
        // arrows back.
        animation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        zhDrp = (ImageView) findViewById(R.id.zh_drp1);
        dqDrp = (ImageView) findViewById(R.id.diqu_drp1);
        filter = (ImageView) findViewById(R.id.filter_drp1);
        mschangeOverall = (LinearLayout) findViewById(R.id.goods_search_change_overall);
        LinearLayout goodsSearchBack = (LinearLayout) findViewById(R.id.goods_search_back);
        goodsSearchBack.setOnClickListener(this);
        mGridView = (RecyclerView) findViewById(R.id.msg_gd);
        mGridView.setHasFixedSize(true);
        // Two columns match the starting value false of isChangeOverall that is given to the
        // adapter on the next line. The adapter gets the same list object that getMyWareHouse
        // fills.
        mGridView.setLayoutManager(new GridLayoutManager(this, 2));
        libraryGdAdapter = new MainGoodsAdapter(getNearUserInfo, isorder, this, isChangeOverall, getMyWareHouseList, flag, isC);
        mGridView.setAdapter(libraryGdAdapter);
        //综合
        zongheLayout = (LinearLayout) findViewById(R.id.zonghe_layout);
        zongheLayout.setOnClickListener(this);
        //筛选
        LinearLayout shaixuan = (LinearLayout) findViewById(R.id.shaixuan);
        shaixuan.setOnClickListener(this);
        //区域
        LinearLayout allArea = (LinearLayout) findViewById(R.id.all_area);
        allArea.setOnClickListener(this);
        under = (Button) findViewById(R.id.under);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh calls onBGARefreshLayoutBeginRefreshing on this delegate, which
        // performs the first intData call.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Inflates a new layout and a new popup on every call and stores the looked-up views in fields
     * that onClick reads later. The sort layout highlights the current choice. The filter layout
     * sets its service buttons from security, and empty or "1" selects the first one. While the
     * popup is open the window alpha is 0.9, and dismissing it restores 1.0 and clears the arrow
     * rotations.
     */
    private void showFilter(int id) {
        view = LayoutInflater.from(this).inflate(id, null);
        mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
        if (id == layoutId[0]) {
            LinearLayout mLayoutFilter = (LinearLayout) view.findViewById(R.id.layout_filter_only_mystore);
            mLayoutFilter.setVisibility(View.GONE);
            mTextSortAll = (TextView) view.findViewById(R.id.txt_sort_all);
            nearTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type1);
            farTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type2);
            mPriceLow = (TextView) view.findViewById(R.id.txt_price_low);
            mPriceHigh = (TextView) view.findViewById(R.id.txt_price_high);
            mSaleLow = (TextView) view.findViewById(R.id.txt_sale_low);
            mSaleHigh = (TextView) view.findViewById(R.id.txt_sale_high);
            mInventeryLow = (TextView) view.findViewById(R.id.txt_inventory_low);
            mInventeryHigh = (TextView) view.findViewById(R.id.txt_inventory_high);
            mTextSort = new TextView[9];
            mTextSort[0] = mTextSortAll;
            mTextSort[1] = nearTimeSort;
            mTextSort[2] = farTimeSort;
            mTextSort[3] = mPriceLow;
            mTextSort[4] = mPriceHigh;
            mTextSort[5] = mSaleLow;
            mTextSort[6] = mSaleHigh;
            mTextSort[7] = mInventeryLow;
            mTextSort[8] = mInventeryHigh;
            // The array has nine entries, and each sort option is coloured by comparing its
            // visible text with valuesSort.
            for (int i = 0; i < mTextSort.length; i++) {
                if (valuesSort.equals(mTextSort[i].getText().toString())) {
                    mTextSort[i].setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTextSort[i].setTextColor(getResources().getColor(R.color.text_deepest_color));
                }
            }
            mTextSortAll.setOnClickListener(this);
            nearTimeSort.setOnClickListener(this);
            farTimeSort.setOnClickListener(this);
            mPriceLow.setOnClickListener(this);
            mPriceHigh.setOnClickListener(this);
            mSaleLow.setOnClickListener(this);
            mSaleHigh.setOnClickListener(this);
            mInventeryLow.setOnClickListener(this);
            mInventeryHigh.setOnClickListener(this);
        }

        if (id == layoutId[1]) {
            mTextStartDistance = (AutoCompleteTextView) view.findViewById(R.id.edt_start_distance_filt);
            mTextEndDistance = (AutoCompleteTextView) view.findViewById(R.id.edt_end_distance_filt);
            Button mBtnOk = (Button) view.findViewById(R.id.btn_classify_sure);
            mBtnOk.setOnClickListener(this);
            FlowRadioGroup mGroupServe = (FlowRadioGroup) view.findViewById(R.id.rg_service_protect);
            mGroupServe.setOnCheckedChangeListener(this);
            if (!TextUtils.isEmpty(security) && !security.equals("1")) {
                if (security.equals("2")) {
                    mGroupServe.check(R.id.rbtn_gooded_pay);
                } else if (security.equals("3")) {
                    mGroupServe.check(R.id.rbtn_back_goods);
                }
            } else {
                mGroupServe.check(R.id.rbtn_service);
            }
        }
        // This is the same id as layoutId[1], so the filter popup always hides its service
        // section, even though the radio group above is wired up.
        if (id == R.layout.mystore_library_shaixuan) {
            LinearLayout filterFuwuLayout = (LinearLayout) view.findViewById(R.id.filter_fuwu_layout);
            filterFuwuLayout.setVisibility(View.GONE);
        }
        // Full-screen, focusable popup. A background drawable is set so that touches outside and
        // the back key can dismiss it, and it is anchored below the under button.
        myPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        myPopupWindow.setFocusable(true);
        myPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myPopupWindow.setOutsideTouchable(true);
        myPopupWindow.showAsDropDown(under);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                zhDrp.clearAnimation();
                dqDrp.clearAnimation();
                filter.clearAnimation();
            }
        });
        mDrawer.animateOpen();
    }


    /**
     * Popup used for sort and filter, kept apart from mPopupWindow, which is the buy popup. The
     * sort and confirm cases dismiss it, and their views only exist after showFilter has inflated
     * them.
     */
    private PopupWindow myPopupWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches between one and two columns and builds a new adapter around the current
            // getMyWareHouseList. The break then reloads page 1, which fills that adapter again.
            case R.id.goods_search_change_overall:
                //判断是否是布局
                if (!isChangeOverall) {
                    mImageChanle.setImageResource(R.drawable.chanle);
                    mGridView.setLayoutManager(new GridLayoutManager(this, 1));
                    isChangeOverall = true;
                } else {
                    mImageChanle.setImageResource(R.drawable.mystore_buju);
                    mGridView.setLayoutManager(new GridLayoutManager(this, 2));
                    isChangeOverall = false;
                }
                libraryGdAdapter = new MainGoodsAdapter(getNearUserInfo, isorder, this, isChangeOverall, getMyWareHouseList, flag, isC);
                mGridView.setAdapter(libraryGdAdapter);
                break;
            case R.id.goods_search_back:
                finish();
                return;

            // Opens the store goods search with the business id in isShop mode, or else with the
            // store id. When that id is 0 nothing happens.
            case R.id.goods_filter:
                if (isShop) {
                    if (businesId != 0) {
                        startActivity(new Intent(this, MyStroeSelfGodsSearch.class)
                                .putExtra("businesId", businesId)
                                .putExtra("isShop", true).putExtra("mainserch", true));
                    }
                } else {
                    if (myshopId != 0) {
                        startActivity(new Intent(this, MyStroeSelfGodsSearch.class).putExtra("myshopid", myshopId)
                                .putExtra("mainserch", true));
                    }

                }
                return;
            // Opens the keyword search screen, and onActivityResult receives the chosen
            // "namekeyword".
            case R.id.text_goods_serch:
                startActivityForResult(new Intent(this, PublicSearchPage.class).putExtra("busines", false), NAME_KEY_WORD);
                return;
            //综合
            case R.id.zonghe_layout:
                // Area and filter open the same filter layout (layoutId[1]). Only the sort entry
                // opens layoutId[0] and swaps which header label is red.
                showFilter(layoutId[0]);
                zhDrp.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.red));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.text_deepest_color));
                return;
            // 区域
            case R.id.all_area:
                showFilter(layoutId[1]);
                dqDrp.startAnimation(animation);
                return;
            //筛选
            case R.id.shaixuan:
                showFilter(layoutId[1]);
                filter.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.text_deepest_color));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.red));
                return;
            case R.id.img_shopcart_subtract:
                // Quantity never goes below 1. Tapping "-" at 1 keeps 1.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText("" + num);
                return;
            case R.id.img_shopcart_add:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请先选择属性");
                    return;
                }
                // The quantity is capped at the SKU stock. With a stock of 3 and num at 3, a tap
                // shows the out-of-stock toast and num stays 3.
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText("" + num);
                return;
            // Works only after a SKU lookup has succeeded. It builds GoodsData from the detail,
            // the SKU and the first non-empty image, and Integer.parseInt needs goodsId to be the
            // numeric id stored by getGoodsByid. buyData then fills the shared bundle. In isorder
            // mode the item goes to the cart, and otherwise SelectServiceActivity opens with the
            // bundle and goodsData.
            case R.id.sure_buy:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请选择完整的商品规格");
                } else {
                    GoodsData goodsData = new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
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
                    // The SKU text is the readable "key:value" string that setdata put into the
                    // hint view.
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        goodsData.setSku(txtpopuphint.getText().toString());

                    } else {
                        goodsData.setSku("");
                    }


                    buyData();
                    if (isorder) {
                        if (userid == 0) {
                            userid = getNearUserInfo.getId();
                        }
                        addShopCart("" + skugoodsid, "" + userid, shopid + "", num + "");
                    } else {

                        startActivity(new Intent(this, SelectServiceActivity.class)
                                .putExtra("type", 1)
                                .putExtras(bundle)
                                .putExtra("goodsdata", goodsData)
                        );
                    }
                    // The buy popup is dismissed right away in both modes. A successful
                    // addShopCart reply dismisses it again.
                    mPopupWindow.dismiss();

                }
                return;


            // Each sort case sets the server code, the header label and valuesSort, clears the
            // price range and closes the popup. The break then reloads page 1.
            case R.id.txt_sort_all:
                //全部
                sort = "";
                mTextSortFlag.setText("综合排序");
                valuesSort = sortValues[0];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_low:
                //价格最低
                sort = "1";
                mTextSortFlag.setText("价格最低");
                valuesSort = sortValues[1];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_high:
                //价格最高
                sort = "2";
                mTextSortFlag.setText("价格最高");
                valuesSort = sortValues[2];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_low:
                //销量最低
                sort = "3";
                mTextSortFlag.setText("销量最低");
                valuesSort = sortValues[3];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_high:
                //销量最高
                sort = "4";
                mTextSortFlag.setText("销量最高");
                valuesSort = sortValues[4];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_low:
                //库存量最低
                sort = "5";
                mTextSortFlag.setText("库存量最低");
                valuesSort = sortValues[5];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_high:
                //库存量最高
                sort = "6";
                mTextSortFlag.setText("库存量最高");
                valuesSort = sortValues[6];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.zh_layout_time_type1:
                //帮销时间最近
                sort = "7";
                mTextSortFlag.setText("入库时间最近");
                valuesSort = sortValues[7];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.zh_layout_time_type2:
                //帮销时间最远
                sort = "8";
                mTextSortFlag.setText("入库时间最远");
                valuesSort = sortValues[8];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            //价格区间筛选
            case R.id.btn_classify_sure:
                myPopupWindow.dismiss();
                String startSort = mTextStartDistance.getText().toString();
                String endSort = mTextEndDistance.getText().toString();
                if (TextUtils.isEmpty(startSort)) {
                    ToastUtils.makeText(this, "请输入起始价格");
                    return;
                }
                startDistance = startSort.trim();
                if (TextUtils.isEmpty(endSort)) {
                    ToastUtils.makeText(this, "请输入起始价格");
                    return;
                }
                endDistance = endSort.trim();
                //调用接口数据
                page = 1;
                intData(nameKeyWord, classifyId);
                return;
        }
        page = 1;
        intData(nameKeyWord, classifyId);
    }

    /**
     * 获取我的商品库列表
     */
    private void getMyWareHouse(RequestParams pamas) {
        Http.post(this, url, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取我的商品库-->" + data);

                GetMyWareHouseDao dao = new GetMyWareHouseDao();
                StateParser parser = new StateParser();
                BradListPareser pareser = new BradListPareser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        mschangeOverall.setOnClickListener(MainGoodsSearch.this);
                        if (brand) {
                            brandLists = pareser.parseJSON(data);
                            if (homeSerchGoodsAdapter == null) {
                                homeSerchGoodsAdapter = new HomeSerchGoodsAdapter(MainGoodsSearch.this, brandLists, 2);
                                mGridView.setLayoutManager(new GridLayoutManager(MainGoodsSearch.this, 3));
                                mGridView.setAdapter(homeSerchGoodsAdapter);
                            } else {
                                // On a refresh the old brands are removed before the new page is
                                // added, and on later pages the brands are appended.
                                if (page == 1) {
                                    homeSerchGoodsAdapter.clear();
                                    homeSerchGoodsAdapter.notifyDataSetChanged();
                                }

                                homeSerchGoodsAdapter.addMore(brandLists);
                                homeSerchGoodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            getMyWareHouseList = dao.parseJSON(data);
                            if (getMyWareHouseList.size() != 0) {
                                handler.sendEmptyMessage(1);
                            }
                            if (libraryGdAdapter == null) {
                                if (isChangeOverall) {
                                    mGridView.setLayoutManager(new GridLayoutManager(MainGoodsSearch.this, 1));
                                } else {
                                    mGridView.setLayoutManager(new GridLayoutManager(MainGoodsSearch.this, 2));
                                }
                                libraryGdAdapter = new MainGoodsAdapter(getNearUserInfo, isorder, MainGoodsSearch.this, isChangeOverall, getMyWareHouseList, flag, isC);
                                mGridView.setAdapter(libraryGdAdapter);
                            } else {
                                if (page == 1) {
                                    libraryGdAdapter.clear();
                                    libraryGdAdapter.notifyDataSetChanged();
                                }
                                if (getMyWareHouseList.size() > 0) {
                                    libraryGdAdapter.addMore(getMyWareHouseList);
                                    libraryGdAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // The header row stays visible when a keyword or a name is set.
                        // getMyWareHouseNum fills in its texts.
                        if (!TextUtils.isEmpty(nameKeyWord)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(name)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCateogry123.setVisibility(View.GONE);
                        }

                    } else if (state == 120) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this, error.parseJSON(data));
                    } else {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ToastUtils.makeTextError(MainGoodsSearch.this);
                    }
                } catch (JSONException e) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Posts the same params object as the list request to url2 and reads data.searchnum. The
     * header then shows that count with the keyword or, if there is none, the name. Without either
     * the header is hidden. This request has no failure handler, so a network error leaves the
     * header as it was.
     */
    private void getMyWareHouseNum(RequestParams pamas) {
        Http.post(this, url2, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取我的商品库数量-->" + data);
                GetMyWareHouseDao dao = new GetMyWareHouseDao();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject object = new JSONObject(data);
                        JSONObject object2 = object.getJSONObject("data");
                        int num = object2.getInt("searchnum");
                        if (!TextUtils.isEmpty(nameKeyWord)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                            mTextCategoryNum.setText(" " + num + " ");
                            mTextCategoryName.setText(" " + nameKeyWord + " ");
                        } else if (!TextUtils.isEmpty(name)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                            mTextCategoryNum.setText(" " + num + " ");
                            mTextCategoryName.setText(" " + name + " ");
                        } else {
                            mLayoutCateogry123.setVisibility(View.GONE);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(MainGoodsSearch.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ProgressDialog pd;

    @Override
    protected void onResume() {
        // Every layout manager set in this class is a GridLayoutManager, so the cast holds. After
        // a brand response the span count is 3, which gives false.
        isChangeOverall = ((GridLayoutManager) mGridView.getLayoutManager()).getSpanCount() == 1;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isChangeOverall = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isChangeOverall = false;
        isfinish = true;
        super.onDestroy();
    }

    /**
     * Clears the sort, classify id, keyword, security and price range before building the params,
     * but keeps the current page. It only requests the list and not the count. In isAll mode it
     * leaves out goodsstatus, and it never sends the brand flags.
     */
    public void intDataAll() {
        RequestParams params = new RequestParams();
        sort = "";
        classifyId = "";
        nameKeyWord = "";
        security = "";
        startDistance = "";
        endDistance = "";
        params.put("classifyid", classifyId);
        params.put("namekeyword", nameKeyWord);
        params.put("security", security);
        params.put("startprice", startDistance);
        params.put("endprice", endDistance);
        params.put("page", "" + page);
        params.put("sort", "" + sort);
        if (myshopId != 0) {
            params.put("myshopid", "" + myshopId);
        }
        if (isAll) {
            if (!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
                params.put("myshopid", PrefUtils.getInstance().getAppshopid());
            }
            getMyWareHouse(params);

        } else {
            if (isShop || businesShop) {
                params.put("shopid", "" + shopid);
            } else {
                params.put("lon", "" + App.lontitude);
                params.put("lat", "" + App.latitude);
                params.put("saleflag", "1");
            }
            params.put("goodsstatus", "1");
            getMyWareHouse(params);
        }

    }

    /**
     * Stores the keyword in the field, but the classifyId argument is only sent and does not
     * replace the classifyId field. Each request carries the seven shared filter values, so with
     * the default state it sends an empty classifyid, namekeyword, sort, security, startprice and
     * endprice plus page "1".
     */
    public void intData(String nameKeyWord, String classifyId) {
        this.nameKeyWord = nameKeyWord;
        RequestParams params = new RequestParams();
        params.put("classifyid", classifyId);
        params.put("namekeyword", nameKeyWord);
        params.put("page", "" + page);
        params.put("sort", "" + sort);
        params.put("security", security);
        params.put("startprice", startDistance);
        params.put("endprice", endDistance);
        if (myshopId != 0) {
            params.put("myshopid", "" + myshopId);
        }
        // isAll requests are scoped only by store ids. Other modes send shopid in shop modes or
        // the device location otherwise, plus goodsstatus, and brand mode also adds datastatus and
        // status.
        if (isAll) {
            if (!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
                params.put("myshopid", PrefUtils.getInstance().getAppshopid());
            }
        } else {
            if (isShop || businesShop) {
                params.put("shopid", "" + shopid);
            } else {
                params.put("lon", "" + App.lontitude);
                params.put("lat", "" + App.latitude);
                params.put("saleflag", "1");
            }
            if (brand) {
                params.put("datastatus", "2");
                params.put("status", "1");
            }
            params.put("goodsstatus", "1");
        }

        // Both requests are sent at once and their replies can arrive in either order. The count
        // reply only touches the header row.
        getMyWareHouse(params);
        getMyWareHouseNum(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == NAME_KEY_WORD) {
            nameKeyWord = data.getExtras().getString("namekeyword");
            page = 1;
            libraryGdAdapter.clear();
            libraryGdAdapter.notifyDataSetChanged();
            intData(nameKeyWord, classifyId);
        }
    }

    /**
     * First step of the purchase flow. It stores the id for the confirm handler, shows a
     * cancelable wait dialog and posts with the user id appended to the URL. On success it
     * replaces shopid with the goods' shop, which later list requests in shop modes and the cart
     * request also send, and then starts getSku. The dialog is dismissed here without waiting for
     * the SKU reply.
     */
    public void getGoodsByid(final String goodId) {
        goodsId = goodId;
        pd = new ProgressDialog(MainGoodsSearch.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询商品详情-->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoById = dao.parseJSON(data);
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodId);
                        }
                        if (pd != null) {
                            pd.dismiss();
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
                        new ErrorParser();
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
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
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(MainGoodsSearch.this);
            }
        });
    }

    /**
     * Loads the option list for the goods, and every reply with state 100 ends in showBuyDialog.
     * The list is set to null first, so goods without option data go into the no-SKU mode of the
     * popup. If the parser returns an empty list, it stays non-null and the popup takes the SKU
     * branch with no rows. A missing "data" key makes getString throw JSONException, and the catch
     * only closes the dialog.
     */
    public void getSku(String goodId) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        Log.i("test", "开始调用" + goodId);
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
                        JSONObject object = new JSONObject(data);
                        getSkuValuesList = null;
                        if (!TextUtils.isEmpty(object.getString("data"))) {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0) {
                                if (getSkuValuesList != null) {
                                    for (int i = 0; i < getSkuValuesList.size(); i++) {
                                        GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                        if (getSkuValues != null) {
                                            // 规格项形如 "id=名称"
                                            int keyindex = getSkuValues.getKey().indexOf("=");
                                            Map<Integer, String> valueMap = new HashMap<Integer, String>();
                                            for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                                int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                                // Each SKU entry is "id=name" and each value is
                                                // "id=name". For example, key "3=Color" with value
                                                // "7=Red" stores map {3:{7:"Red"}} and keyValue
                                                // {"3":"Color"}. Both maps are only added to here,
                                                // never cleared, so entries from goods opened
                                                // earlier stay in them.
                                                valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                                keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                            }
                                            map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                        }
                                    }
                                }
                            }
                        }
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
                        new ErrorParser();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {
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
     * Resets the quantity and the previous SKU result so nothing carries over from goods opened
     * earlier, then dims the window to 0.5. The popup height is half the screen without options
     * and two thirds with them, for example 960 or 1280 pixels on a 1920-pixel screen. Goods
     * without options request their single SKU at once with "". Goods with options leave that call
     * to the option list.
     */
    private void showBuyDialog() {
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View layout = null;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = mLayoutInflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
        imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
        for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(map.get("img"))) {
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) layout.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) layout.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getGoodsInfoById.getPrice()))));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout mLayoutNumEdit = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        mLayoutNumEdit.setVisibility(View.VISIBLE);
        mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // showAtLocation is skipped once onDestroy has run, so a late reply does not show the
        // popup on a destroyed screen.
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }

        // Dismissing restores the window alpha but does not clear the FLAG_DIM_BEHIND flag that
        // was added above.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, instance));
        }
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


    }

    /**
     * Shows the small spinner and looks up price, stock and image for one option combination of
     * the goods loaded by getGoodsByid. On success it records the inventory id and lets setdata
     * update the popup. Every other branch only hides the spinner. There is no failure handler, so
     * a network error leaves the spinner visible.
     */
    public void getGoodsInfoBySku(String sku) {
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
                LogTool.i("获取getGoodsInfoBySku->" + data);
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
                            ToastUtils.makeText(MainGoodsSearch.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        new ErrorParser();
                        location_animation.setVisibility(View.GONE);
                    } else {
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
     * Shows the stock and copies it into the goods detail, and disables the confirm button when
     * the stock is 0 or below. It shows the SKU image, or the first non-empty goods image when the
     * SKU has none, and the SKU price. In option mode it turns the SKU string into readable text
     * for the hint.
     */
    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(map.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {
            String sku[] = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            // "".split(",") gives one empty part, so this check is what keeps an empty SKU string
            // from reaching the parsing loop. It returns early, hides the spinner and leaves the
            // hint text unchanged.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < sku.length; i++) {
                String values = sku[i];
                int index = values.indexOf("=");
                int key = Integer.parseInt(values.substring(0, index));
                int value = Integer.parseInt(values.substring(index + 1));
                // Each SKU part has the form "keyId=valueId", and both ids are looked up in map,
                // which getSku filled. For example, with map {3:{7:"Red"}} and keyValue
                // {"3":"Color"}, the part "3=7" appends "Color:Red ". A part without "=" or with
                // a non-numeric id throws; JSONException does not catch that exception.
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    /**
     * Posts the inventory id, buyer id, shop id and quantity, with the user id appended to the
     * URL. State 100 closes the buy popup and shows a success toast. The other states follow the
     * same handling as the list request.
     */
    private void addShopCart(String skugoodsid, String servieid, String shopid, String goodsNum) {
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        params.put("skugoodsid", "" + skugoodsid);
        params.put("pluralistid", "" + servieid);
        params.put("shopid", "" + shopid);
        params.put("goodsnum", "" + goodsNum);
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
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
                        ToastUtils.makeText(MainGoodsSearch.this, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(MainGoodsSearch.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a one-shop, one-goods cart structure in getShopCartByUser2 and writes the purchase
     * details into the shared bundle for SelectServiceActivity. myshopid comes from shopid, which
     * getGoodsByid set to the goods' shop. The confirm handler only calls this after checking
     * getGoodsInfoBySku, so from there the SKU branches are taken.
     */
    public void buyData() {
        myshopid = shopid;
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shopLists = new ArrayList<ShopList>();
            ShopList shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());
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
                    // The SKU text sent on is the readable hint built by setdata, or "" when
                    // nothing was built.
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        bundle.putString("sku", txtpopuphint.getText().toString());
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

            // The card data reuses the goodsList fields. Commission and price are parsed as
            // numbers, so the SKU branch must have set them, or Double.parseDouble throws.
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }

    }
}
