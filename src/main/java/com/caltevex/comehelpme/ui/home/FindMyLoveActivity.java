/*
 * Shows a paged list of goods fetched from the server for the status and pid passed in the intent,
 * with pull-to-refresh, load-more, a sort popup, a price filter popup and a keyword search that
 * returns through onActivityResult. Every list reload goes through initData, which rewrites the
 * shared RequestParams from the current fields (sort, page, keyword, price range) and posts them.
 * The response handler replaces the adapter contents when page is 1 and appends otherwise. The
 * public getGoodsByid chains three requests: goods info by id, then its sku attributes, then
 * showBuyDialog, whose bottom popup uses getGoodsInfoBySku and setdata to show stock, price and
 * the chosen spec. The buy button packs the choice with buyData into bundle and a static holder on
 * SelectServiceActivity, then opens that activity or adds to the cart.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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

import com.google.gson.Gson;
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
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.FindMeLoveBean;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.adapter.MultiTypeAdapter;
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
 * Acts as its own refresh delegate, as the click listener for the toolbar, both filter popups and
 * the buy popup, and as the checked-change listener for the service radio group, so onClick
 * dispatches on view id across every one of those layouts.
 */
public class FindMyLoveActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View
        .OnClickListener, FlowRadioGroup.OnCheckedChangeListener {

    /**
     * The most recently created instance until it is destroyed, returned by getInstance and handed to
     * MyStoreSelectAdapter.
     */
    private static FindMyLoveActivity sInstance;
    /**
     * Set by initView.
     */
    private ImageView mBack;
    private Button mUnder;
    private RecyclerView mBaseRecycler;
    private TextView mTitle;
    /**
     * Intent extra "status". It is sent as the status parameter of every list request and picks
     * the title in onCreate, which calls equals on it and so needs it non-null.
     */
    private String mStatus;
    /**
     * Intent extra "pid", sent unchanged as the pid parameter on every list request.
     */
    private String mPid;

    private AutoCompleteTextView mTextSerch;
    /**
     * Public so other classes can reach the refresh layout; the response handlers end both its
     * refreshing and loading-more states on every outcome.
     */
    public BGARefreshLayout mRefreshLayout;

    /**
     * Server sort code from 0 to 8, chosen in the sort popup; code n is paired with sortValues[n]
     * in onClick. It starts at 0, the same code the first sort entry sets.
     */
    private int sort = 0;
    /**
     * One-based page number sent with each list request. When it is 1 the response replaces what
     * is shown; larger values append. Refresh, search results, sort choices and the price filter
     * reset it to 1, and load-more raises it only when the last page held items.
     */
    private int page = 1;
    private ExpandListView mListView;
    private ImageView imgpopup;
    private TextView txtpopupname;
    private TextView txtpopupprice;
    private TextView txtpopupintentery;
    private TextView txtshopcart;
    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    /**
     * Created by getGoodsByid and dismissed by its response branches and again by showBuyDialog,
     * which therefore needs getGoodsByid to have run first.
     */
    private ProgressDialog pd;
    /**
     * Sku attributes of the goods in the buy popup, or null when the server sent empty data.
     * showBuyDialog uses null to pick the shorter popup height and to query the sku directly with
     * an empty sku string instead of showing the attribute list.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Details of the goods being bought, set by getGoodsByid. showBuyDialog, getGoodsInfoBySku,
     * setdata and buyData all read it.
     */
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Result of the last sku query. showBuyDialog resets it to null, and the quantity-add and buy
     * handlers refuse to proceed until a query has filled it.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /**
     * Holds only the most recent page, replaced on each successful response; load-more checks its
     * size to decide whether to advance page.
     */
    private List<FindMeLoveBean.DataEntity> mList = new ArrayList<>();
    /**
     * Every page loaded since the last page-1 response, in order; the layout switch builds its new
     * adapter from this list.
     */
    private List<FindMeLoveBean.DataEntity> mAllList = new ArrayList<>();
    /**
     * One object shared by all list requests; initData puts the same keys each time, so the values
     * in force are always the latest fields.
     */
    RequestParams parms = new RequestParams();
    /**
     * Spinner inside the buy popup, shown while a sku query is in flight and hidden by every
     * outcome of that query.
     */
    private ProgressBar location_animation;
    private ChatOrderCardData chatOrderCardData;
    private MultiTypeAdapter mMultiTypeAdapter;

    /**
     * Created on the main thread, so handleMessage runs there. Message 1 is sent after a non-empty
     * page and attaches the layout-switch listener, which the success branch also attaches
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mschangeOverall.setOnClickListener(FindMyLoveActivity.this);
                    break;
            }
        }
    };

    /**
     * Root of the most recently inflated sort or filter popup; showFilter inflates a new one on
     * each open.
     */
    private View view;
    /**
     * Drawer inside the popup layout, opened with animateOpen once the popup is showing.
     */
    MultiDirectionSlidingDrawer mDrawer;
    /**
     * The buy popup built by showBuyDialog; sure_buy and a successful addShopCart dismiss it.
     */
    private PopupWindow mPopupWindow;
    /**
     * The sort or filter popup. The sort and filter-confirm cases in onClick dismiss it, so those
     * clicks come only from views inside it.
     */
    private PopupWindow myPopupWindow;
    private LinearLayout mCompositeSort;
    /**
     * Label in the toolbar that shows the name of the current sort; it turns red while the sort
     * popup is open.
     */
    private TextView mTextSortFlag;
    private TextView mTextSortAll;
    private TextView mTextSortAll1;
    private TextView nearTimeSort;
    private TextView farTimeSort;
    private TextView mPriceLow;
    private TextView mPriceHigh;
    private TextView mSaleLow;
    private TextView mSaleHigh;
    private TextView mInventeryLow;
    private TextView mInventeryHigh;
    /**
     * Arrow next to the sort label, rotated by animation while its popup is open.
     */
    private ImageView zhDrp;
    /**
     * Arrow next to the filter label, rotated the same way.
     */
    private ImageView filter;
    private LinearLayout mFiltSort;
    private ImageView mImageChanle;
    /**
     * Despite the name, holds the lowest price typed in the filter popup.
     */
    private AutoCompleteTextView mTextStartDistance;
    /**
     * Despite the name, holds the highest price typed in the filter popup.
     */
    private AutoCompleteTextView mTextEndDistance;
    /**
     * Index 0 is the sort popup layout and index 1 the filter popup layout; showFilter compares
     * its argument with these to decide which views to bind.
     */
    private int[] layoutId = {R.layout.mystore_zonghe_frangment, R.layout.mystore_library_shaixuan};
    /**
     * Shared by both arrows: turns from 0 to -180 degrees around the view centre in 100 ms and
     * holds the end position until the popup's dismiss listener clears it.
     */
    private RotateAnimation animation;
    /**
     * The nine sort entries of the sort popup. showFilter colours red the one whose text equals
     * valuesSort, so highlighting matches by text and the order of this array does not need to
     * follow sortValues.
     */
    private TextView[] mTextSort;
    /**
     * Text of the chosen sort, copied from sortValues when a sort is picked.
     */
    private String valuesSort = "";
    /**
     * Indexed by the sort code: entry n is the text stored in valuesSort when code n is chosen.
     */
    private String[] sortValues = {"综合排序", "价格最低", "价格最高", "销量最低", "销量最高", "库存量最低", "库存量最高", "帮销时间最近", "帮销时间最远"};
    /**
     * Request code for the search page; onActivityResult tests for the literal 10, so the two must
     * stay equal.
     */
    private final int NAME_KEY_WORD = 10;
    /**
     * Layout-switch button. Its click listener is attached only when a list response succeeds, so
     * it does nothing before the first page arrives.
     */
    private LinearLayout mschangeOverall;
    /**
     * Copied from shopid in buyData and passed on in bundle and in the cart holder.
     */
    public int myshopid;
    private TextView mTextClassify;
    private TextView mTextCategory;
    /**
     * Shop of the goods in the buy popup, taken from the goods-info response and sent by
     * addShopCart.
     */
    private int shopid;
    //用于购买时携带参数
    private Bundle bundle = new Bundle();
    /**
     * Sent as the pluralistid parameter of addShopCart; this class does not assign it.
     */
    public int userid;


    /**
     * Static, so it is shared by all instances. It is reset to false in onPause and onDestroy and
     * restored from mListMode in onResume.
     */
    public static boolean isList = false;
    /**
     * Per-instance copy of the layout mode, kept because onPause clears the static isList and
     * onResume needs the value back.
     */
    private boolean mListMode = false;
    /**
     * Inventory id of the sku returned by the last successful sku query; addShopCart sends it.
     */
    private int skugoodsid;
    private TextView txtpopuphint;
    /**
     * Buy button of the current buy popup. setdata enables it or greys it out by stock, and
     * onDestroy clears it only when it belongs to this activity.
     */
    public static TextView mTextSure;
    /**
     * Quantity in the buy popup, kept between 1 and the sku stock by the add and subtract handlers
     * and reset to 1 for each new popup.
     */
    private int num = 1;
    /**
     * Private and never set to true here, so sure_buy always takes the SelectServiceActivity
     * branch.
     */
    private boolean isorder = false;

    /**
     * Lower price bound from the filter popup, sent as startprice; every sort choice clears it.
     */
    public String startDistance = "";
    /**
     * Upper price bound from the filter popup, sent as endprice; every sort choice clears it.
     */
    public String endDistance = "";
    /**
     * Keyword returned by the search page, sent as namekeyword.
     */
    public String nameKeyWord = "";
    /**
     * When it equals "2", showBuyDialog relabels the buy button.
     */
    public String shoporcity = "";
    /**
     * Service option "1", "2" or "3" from the filter radio group; empty is treated like "1" when
     * the filter popup opens.
     */
    public String security = "";
    public String startPrice = "";
    public String endPrice = "";
    private boolean isfinish = false;

    /**
     * Returns null before any instance is created and after the latest one is destroyed.
     */
    public static FindMyLoveActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_love);
        // Published before any request starts so callbacks that go through getInstance find this
        // activity.
        sInstance = this;
        App.getInstance().addActivity(this);
        mStatus = getIntent().getStringExtra("status");
        mPid = getIntent().getStringExtra("pid");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the refresh header; the list itself is also requested directly by initData below.
        mRefreshLayout.beginRefreshing();

        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        mBaseRecycler.setHasFixedSize(true);
        // Two columns is the grid mode, matching isList being false here.
        mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Created before any response so the success handler finds a non-null adapter and adds
        // pages to it.
        mMultiTypeAdapter = new MultiTypeAdapter(this, mList, isList);
        mBaseRecycler.setAdapter(mMultiTypeAdapter);
        // Must run before the title is set and before initListener, because both use the views it
        // looks up.
        initView();
        // Status "1", "2" and "3" each select a title; any other value keeps the title from the
        // layout.
        if (mStatus.equals("1")) {
            mTitle.setText("周边最近消费");
        } else if (mStatus.equals("2")) {
            mTitle.setText("本周热卖商品");
        } else if (mStatus.equals("3")) {
            mTitle.setText("最新上架商品");
        }

        initData();
        initListener();
    }

    /**
     * Only these four views get their listener here; the layout-switch button waits for the first
     * successful page.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mCompositeSort.setOnClickListener(this);
        mFiltSort.setOnClickListener(this);
        mTextSerch.setOnClickListener(this);
    }

    /**
     * Copies the current filter fields into parms and posts them. For example, after choosing the
     * highest-price sort the request carries sort "2" and page "1", along with the current
     * keyword, price range, status and pid.
     */
    private void initData() {
        parms.put("namekeyword", nameKeyWord);
        parms.put("startprice", startDistance);
        parms.put("endprice", endDistance);
        parms.put("status", mStatus);
        parms.put("sort", sort + "");
        parms.put("page", page + "");
        parms.put("pid", mPid);
        getDataFromNet(parms);
    }

    /**
     * Posts the list request. On state 100 the page is stored in mList, merged into mAllList and
     * the adapter, and the refresh indicators end; every other state, a parse error or a network
     * failure also ends the indicators.
     */
    private void getDataFromNet(RequestParams parms) {
        Http.post(this, Urls.FIND_MORE_GOODS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset before Gson parses it.
                String content = new String(responseBody);
                try {
                    // Any exception in parsing or in the updates below lands in the catch, which
                    // still ends both indicators.
                    FindMeLoveBean findMeLoveBean = new Gson().fromJson(content, FindMeLoveBean.class);
                    int state = findMeLoveBean.getState();
                    // 100 is success, 120 calls getKey and 101 shows a toast. Any other state
                    // only ends the refresh and load-more indicators.
                    if (state == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        mschangeOverall.setOnClickListener(FindMyLoveActivity.this);
                        // mList now holds only this page, which load-more reads to decide whether
                        // to advance.
                        mList = findMeLoveBean.getData();

                        // An empty page leaves the listener as attached above and sends no
                        // message.
                        if (mList.size() != 0) {
                            handler.sendEmptyMessage(1);
                        }
                        // A first page starts the accumulated list afresh; later pages add to it.
                        if (page == 1) {
                            mAllList.clear();
                        }
                        mAllList.addAll(mList);
                        if (mMultiTypeAdapter == null) {
                            if (isList) {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(
                                        FindMyLoveActivity.this, 1));
                            } else {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(
                                        FindMyLoveActivity.this, 2));
                            }
                            mMultiTypeAdapter = new MultiTypeAdapter(FindMyLoveActivity.this,
                                    mList, isList);
                            mBaseRecycler.setAdapter(mMultiTypeAdapter);
                        } else {
                            // Example: page 1 with 10 items clears the adapter and shows 10; page
                            // 2 with 10 more appends them for 20 in all, and mAllList also reaches
                            // 20.
                            if (page == 1) {
                                mMultiTypeAdapter.clear();
                                mMultiTypeAdapter.notifyDataSetChanged();
                            }
                            mMultiTypeAdapter.addMore(mList);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        // Asks App for a key; this request is not repeated here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser error = new ErrorParser();
                        // Shows a fixed network-error text; the ErrorParser instance is not read.
                        ToastUtils.makeText(FindMyLoveActivity.this, "网络连接错误");
                    } else {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                    }
                } catch (Exception e) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(FindMyLoveActivity.this, "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * Looks up the toolbar views and builds the single arrow animation shared by both popups.
     */
    private void initView() {
        mUnder = (Button) findViewById(R.id.under);
        mBack = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.text_goods_serch);
        mTitle = (TextView) findViewById(R.id.rl_title);
        mCompositeSort = (LinearLayout) findViewById(R.id.ll_compositesort_activity);
        mTextSortFlag = (TextView) findViewById(R.id.txt_sort_all_flag1);
        zhDrp = (ImageView) findViewById(R.id.zh_drp1);
        mFiltSort = (LinearLayout) findViewById(R.id.ll_filtrate_activity);
        mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
        filter = (ImageView) findViewById(R.id.filter_drp1);
        mImageChanle = (ImageView) findViewById(R.id.img_chanle2);
        mschangeOverall = (LinearLayout) findViewById(R.id.goods_search_change_overall);
        // Pivots at the centre of the view so the arrow flips in place.
        animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network the request is skipped and the header is closed at once after a toast.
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
                    // A refresh always restarts from the first page, so the response replaces the
                    // list.
                    page = 1;
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Waits half a second off the main thread, then reloads on the main thread.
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
                // Advances only if the previous page had items, so after an empty page the same
                // page number is asked for again. Example: page 3 returned nothing, so the next
                // load-more requests page 3 once more.
                if (mList.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        return true;
    }

    /**
     * Inflates the layout with the given id into a full-screen popup below the toolbar, binds the
     * sort entries or the price fields and service group depending on which layout it is, dims the
     * window and opens the drawer; the dismiss listener undoes the dimming and arrow rotation.
     */
    private void showFilter(int id) {
        view = LayoutInflater.from(this).inflate(id, null);
        mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
        // Sort popup: hides the store-only filter block and wires all nine sort entries.
        if (id == layoutId[0]) {
            LinearLayout mLayoutFilter = (LinearLayout) view.findViewById(R.id
                    .layout_filter_only_mystore);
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
            // Marks the active sort red and the rest in the default text colour, matching on text
            // against valuesSort.
            for (int i = 0; i < mTextSort.length; i++) {
                if (valuesSort.equals(mTextSort[i].getText().toString())) {
                    mTextSort[i].setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTextSort[i].setTextColor(getResources().getColor(R.color
                            .text_deepest_color));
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

        // Filter popup: binds the two price fields, the confirm button and the service radio
        // group.
        if (id == layoutId[1]) {
            mTextStartDistance = (AutoCompleteTextView) view.findViewById(R.id
                    .edt_start_distance_filt);
            mTextEndDistance = (AutoCompleteTextView) view.findViewById(R.id.edt_end_distance_filt);
            Button mBtnOk = (Button) view.findViewById(R.id.btn_classify_sure);
            mBtnOk.setOnClickListener(this);
            //服务频道
            FlowRadioGroup mGroupServe = (FlowRadioGroup) view.findViewById(R.id.rg_service_protect);
            mGroupServe.setOnCheckedChangeListener(this);
            // Restores the stored service choice; an empty value selects the first button, the
            // same as "1".
            if (TextUtils.isEmpty(security) || security.equals("1")) {
                mGroupServe.check(R.id.rbtn_service);
            } else if (security.equals("2")) {
                mGroupServe.check(R.id.rbtn_gooded_pay);
            } else if (security.equals("3")) {
                mGroupServe.check(R.id.rbtn_back_goods);
            }
        }
        // This id is the same layout as layoutId[1], so the filter popup also hides its service
        // block.
        if (id == R.layout.mystore_library_shaixuan) {
            LinearLayout filterFuwuLayout = (LinearLayout) view.findViewById(R.id
                    .filter_fuwu_layout);
            filterFuwuLayout.setVisibility(View.GONE);
        }
        // Focusable, with a transparent background so touches outside dismiss it.
        myPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, true);
        myPopupWindow.setFocusable(true);
        myPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup to 90 percent opacity; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myPopupWindow.setOutsideTouchable(true);
        myPopupWindow.showAsDropDown(mUnder);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Clearing the animations returns both arrows to their resting position.
                zhDrp.clearAnimation();
                filter.clearAnimation();
            }
        });
        mDrawer.animateOpen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search page result with code 10 is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            nameKeyWord = data.getExtras().getString("namekeyword");
            page = 1;
            // Clears what is shown right away so old results disappear before the keyword results
            // arrive.
            mMultiTypeAdapter.clear();
            mMultiTypeAdapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that end in return skip the reload at the bottom; the sort cases end in break and
        // reach it.
        switch (v.getId()) {
            case R.id.image_back_findmyactivity:
                finish();
                return;
            case R.id.ll_compositesort_activity:
                showFilter(layoutId[0]);
                zhDrp.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.red));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.text_deepest_color));
                return;
            case R.id.ll_filtrate_activity:
                showFilter(layoutId[1]);
                filter.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.text_deepest_color));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.red));
                return;
            // The icon, the column count and isList flip together, and mListMode records the
            // choice so onResume can restore it after onPause clears the static flag.
            case R.id.goods_search_change_overall:
                if (!isList) {
                    mImageChanle.setImageResource(R.drawable.chanle);
                    mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 1));
                    isList = true;
                } else {
                    mImageChanle.setImageResource(R.drawable.mystore_buju);
                    mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                    isList = false;
                }
                mListMode = isList;
                // The new adapter is built from a copy of mAllList, which holds every loaded page.
                mMultiTypeAdapter = new MultiTypeAdapter(this, new ArrayList<>(mAllList), isList);
                mBaseRecycler.setAdapter(mMultiTypeAdapter);
                return;
            // Opens the search page for a result; onActivityResult picks up the keyword.
            case R.id.text_goods_serch://关键字查找
                startActivityForResult(new Intent(this, PublicSearchPage.class).putExtra
                        ("busines", false), NAME_KEY_WORD);
                return;

            case R.id.img_shopcart_subtract://降低购买数量
                // Quantity never goes below 1.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText(num + "");
                return;
            case R.id.img_shopcart_add://添加购买数量
                // Stock is unknown until a sku query has succeeded, so adding waits for it.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请先选择属性");
                    return;
                }
                // Caps the quantity at the sku stock. Example: stock 3 and quantity 3 shows a
                // toast and leaves 3.
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");
                return;
            case R.id.sure_buy:
                // Without a sku result nothing is bought; with one, a GoodsData is built from the
                // goods and sku responses and passed on with bundle.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请选择完整的商品规格");
                } else {
                    GoodsData goodsData = new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
                    goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                    goodsData.setIsrun(getGoodsInfoById.getIsrun());
                    goodsData.setIsservice(getGoodsInfoById.getIsservice());
                    goodsData.setImg(getGoodsInfoBySku.getImg());
                    // ShopCartOrderMake.goodsId was set by getGoodsByid, so this parses the id
                    // passed there; a non-numeric id throws here.
                    goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                    // Takes the first image entry whose "img" value is non-empty.
                    for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                        if (!TextUtils.isEmpty(map.get("img"))) {
                            goodsData.setGoodsimage(map.get("img"));
                            break;
                        }
                    }
                    // The spec text is whatever setdata wrote into the hint, or empty for goods
                    // without attributes.
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        goodsData.setSku(txtpopuphint.getText().toString());

                    } else {
                        goodsData.setSku("");
                    }
                    // Must run before startActivity, because the extras sent come from bundle,
                    // which buyData fills.
                    buyData();//封装传参
                    if (isorder) {
                        addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                    } else {
                        startActivity(new Intent(this, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData));//立即购买
                    }
                    // Reached on both paths, so the buy popup closes even while addShopCart is
                    // still waiting for its reply.
                    mPopupWindow.dismiss();
                }
                return;
            // Each sort entry sets its code, shows its name in the toolbar, records the text used
            // for highlighting, clears the price range and closes the popup, then breaks to the
            // page-1 reload below.
            case R.id.txt_sort_all://综合排序
                sort = 0;
                mTextSortFlag.setText("综合排序");
                valuesSort = sortValues[0];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_low://价格最低
                sort = 1;
                mTextSortFlag.setText("价格最低");
                valuesSort = sortValues[1];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_high://价格最高
                sort = 2;
                mTextSortFlag.setText("价格最高");
                valuesSort = sortValues[2];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_low://销量最低
                sort = 3;
                mTextSortFlag.setText("销量最低");
                valuesSort = sortValues[3];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_high://销量最高
                sort = 4;
                mTextSortFlag.setText("销量最高");
                valuesSort = sortValues[4];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_low://库存量最低
                sort = 5;
                mTextSortFlag.setText("库存量最低");
                valuesSort = sortValues[5];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_high://库存量最高
                sort = 6;
                mTextSortFlag.setText("库存量最高");
                valuesSort = sortValues[6];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;

            // Codes 7 and 8 are the time sorts. The toolbar label set here differs from
            // sortValues[7] and sortValues[8]; only valuesSort is used for highlighting.
            case R.id.zh_layout_time_type1://"帮销时间最近"
                sort = 7;
                mTextSortFlag.setText("入库时间最近");
                valuesSort = sortValues[7];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.zh_layout_time_type2://"帮销时间最远"
                sort = 8;
                mTextSortFlag.setText("入库时间最远");
                valuesSort = sortValues[8];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.btn_classify_sure:    //确认价格筛选
                // The popup closes before the input is checked, so a rejected entry must be typed
                // again in a new popup.
                myPopupWindow.dismiss();
                String startSort = mTextStartDistance.getText().toString();
                String endSort = mTextEndDistance.getText().toString();
                //请输入起始价格
                if (TextUtils.isEmpty(startSort)) {
                    ToastUtils.makeText(this, "请输入起始价格");
                    return;
                }
                // Stored before the end price is checked. Example: start "10" with an empty end
                // sets startDistance to "10", shows a toast and sends nothing; the value goes out
                // with the next reload.
                startDistance = startSort.trim();
                //请输入结束价格
                if (TextUtils.isEmpty(endSort)) {
                    ToastUtils.makeText(this, "请输入结束价格");
                    return;
                }
                endDistance = endSort.trim();
                page = 1;
                initData();
                return;
        }
        // Only the sort choices reach here; they reset to page 1 and reload the list. The other
        // cases return before this and skip the reload.
        page = 1;
        initData();
    }

    @Override
    protected void onResume() {
        // Restores the mode this instance last chose into the static flag before the base resume
        // runs.
        isList = mListMode;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clears the shared static flag whenever this activity leaves the foreground.
        isList = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isList = false;
        // Static references are cleared only if they still point at this activity, so a newer
        // instance's references survive.
        if (sInstance == this) {
            sInstance = null;
        }
        if (mTextSure != null && mTextSure.getContext() == this) {
            mTextSure = null;
        }
        super.onDestroy();
    }


    /**
     * Records the id in ShopCartOrderMake.goodsId for sure_buy, shows a cancelable dialog and
     * posts the goods-info request with the user id appended to the URL. On state 100 with a
     * parsed result it stores the goods and its shop id and then calls getSku.
     */
    public void getGoodsByid(String goodId) {
        ShopCartOrderMake.goodsId = goodId;
        pd = new ProgressDialog(this);
        //设置ProgressDialog 提示信息
        pd.setMessage("请稍等...");
        //设置ProgressDialog 是否可以按退回按键取消
        pd.setCancelable(true);
        //让ProgressDialog显示
        pd.show();

        // Back closes the dialog; a failure or a JSON error also closes it and shows a message.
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
                        // Replaces the goods from any earlier popup, so later sku and buy steps
                        // read this goods.
                        getGoodsInfoById = dao.parseJSON(data);
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            // getSku is asynchronous; the dialog is dismissed right after it is
                            // started, and showBuyDialog dismisses it again.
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
                        ErrorParser parser1 = new ErrorParser();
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
                    // A malformed body closes the dialog and shows a generic error instead of the
                    // popup.
                    ToastUtils.makeTextError(FindMyLoveActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe",error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(FindMyLoveActivity.this, "连接超时");
            }
        });
    }
    /**
     * Attribute id to attribute name, filled by getSku.
     */
    private Map<String, String> keyValue = new HashMap<>();
    /**
     * Attribute id to a map from value id to value name, filled by getSku and read by setdata to
     * turn a sku string back into names.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();

    /**
     * Posts the goods id to fetch sku attributes. On state 100 it parses any attributes into
     * getSkuValuesList, map and keyValue, then opens the buy popup. Other states, a JSON error or
     * a failed request, which has no handler here, open no popup.
     */
    public void getSku(String goodId) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        Log.i("test","开始调用"+goodId);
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
                        // Reading "data" throws if the key is absent, which lands in the catch and
                        // opens no popup; an empty value means the goods has no attributes.
                        if (!TextUtils.isEmpty(new JSONObject(data).getString("data"))) {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        // The key and each value must have the form "id=name", and
                                        // both ids must parse as ints. Without an '=' the
                                        // substring call throws. Example: key "3=Color" with
                                        // values ["7=Red", "8=Blue"] gives map {3: {7: "Red", 8:
                                        // "Blue"}} and keyValue {"3": "Color"}.
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> valueMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                            valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                            // keyValue is keyed by the attribute id. Both maps are
                                            // fields and are never cleared, so entries from goods
                                            // opened earlier remain.
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        // Stored after all values of this attribute are read,
                                        // replacing any earlier entry for the same attribute id.
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                    }
                                }
                            }
                        } else {
                            // Null here makes showBuyDialog query the sku with an empty sku
                            // string.
                            getSkuValuesList = null;
                        }
                        // Reached for both the attribute and no-attribute cases of state 100.
                        showBuyDialog();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dims the window to half opacity and builds the buy popup from getGoodsInfoById: first
     * non-empty image, name, price, quantity controls and buy button. Goods without attributes get
     * a no-sku label and an immediate sku query; otherwise the attribute list adapter receives the
     * list and this activity through sInstance.
     */
    private void showBuyDialog() {
        // Needs pd from getGoodsByid; this is the last step of the goods-info, sku, popup chain.
        pd.dismiss();

        Log.i("test","展示购买的页面测试");
        // Each new popup starts at quantity 1 with no sku chosen.
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test","展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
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
        // The goods price arrives as a string, so a non-numeric value throws here.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getGoodsInfoById.getPrice()))));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        // With "2" the button text changes, but its click still goes to the sure_buy case.
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        linearLayout.setVisibility(View.VISIBLE);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Example: with App.screenH of 1920, goods without attributes get a 960-pixel popup and
        // goods with attributes 1280.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        // Restores full opacity on dismiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        if (getSkuValuesList == null) {
            // Empty sku string asks the server for the goods' single spec; setdata then fills
            // stock and price.
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, sInstance));
        }

        // Starts each new popup scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the spinner and posts the goods id with the sku string. On state 100 with a parsed
     * result it stores the sku and its inventory id and calls setdata, which hides the spinner;
     * every other outcome hides the spinner itself. Public so the attribute adapter can query a
     * spec.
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
                        // A null result, shown as out of stock, leaves getGoodsInfoBySku null, so
                        // the add and buy buttons stay blocked.
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(FindMyLoveActivity.this, "库存不足");
                            // Needs the popup's spinner, so this method runs only while a buy
                            // popup has been built.
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {

                        ErrorParser error = new ErrorParser();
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
     * Writes the sku result into the open buy popup: stock text, button state by stock, sku image
     * or the first goods image, sku price, then the spec text built from the sku string.
     */
    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        // Copies the sku stock into the goods info so later readers see the stock of the chosen
        // spec.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Zero or negative stock greys out and disables the buy button; positive stock enables it
        // again.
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

        // Spec text is built only for goods with attributes; a sku without pairs returns early
        // after hiding the spinner.
        if (getSkuValuesList != null) {
            String sku[] = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            // Each "attr=value" pair becomes "name:value " from keyValue and map. Example: sku
            // "3=7" with keyValue {"3": "Color"} and map {3: {7: "Red"}} gives "Color:Red ". An
            // attribute id missing from keyValue appears as "null".
            for (int i = 0; i < sku.length; i++) {
                String values = sku[i];
                int index = values.indexOf("=");
                int key = Integer.parseInt(values.substring(0, index));
                int value = Integer.parseInt(values.substring(index + 1));
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);

    }

    /**
     * Posts inventory id, pluralistid, shop id and quantity with the user id in the URL. State 100
     * closes the popup and confirms, 101 shows the server's error text, other states show a
     * generic error; a failed request has no handler here.
     */
    private void addShopCart(String skugoodsid, String servieid, String shopid, String goodsNum) {
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        params.put("skugoodsid", skugoodsid + "");
        params.put("pluralistid", servieid + "");
        params.put("shopid", shopid + "");
        params.put("goodsnum", goodsNum + "");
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
                        ToastUtils.makeText(FindMyLoveActivity.this, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(FindMyLoveActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(FindMyLoveActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the static cart holder on SelectServiceActivity and the bundle field with one shop
     * holding one goods line for a direct purchase. The sku branches take price, image, inventory
     * id and commission from the sku result, otherwise the goods price is used.
     */
    public void buyData() {
        //直接购买
        myshopid = shopid;
        if (getGoodsInfoById == null) {
            return;
        }
        SelectServiceActivity.getShopCartByUser2 = new GetShopCartByUser();
        SelectServiceActivity.getShopCartByUser2.setAppmyshopid(myshopid);
        List<ShopList> shopLists = new ArrayList<>();
        ShopList shopList = new ShopList();
        shopList.setShopid(getGoodsInfoById.getShopid());
        shopList.setName(getGoodsInfoById.getShopname());
        shopList.setAddress(getGoodsInfoById.getAddress());
        shopList.setLogo(getGoodsInfoById.getLogo());
        List<GoodsList> goodsLists = new ArrayList<>();
        GoodsList goodsList = new GoodsList();
        // Quantity chosen in the popup, also put into bundle as goodsNum below.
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
        SelectServiceActivity.getShopCartByUser2.setShoplist(shopLists);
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
            // When ShopCartOrderMake.inventoryid is non-empty the spec comes from the sku result;
            // otherwise from the text setdata showed.
            if (!TextUtils.isEmpty(ShopCartOrderMake.inventoryid)) {
                if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                    bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                } else {
                    bundle.putString("sku", "");
                }
            } else {
                if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                    bundle.putString("sku", txtpopuphint.getText().toString());
                } else {
                    bundle.putString("sku", "");
                }
            }

        } else {
            bundle.putString("price", getGoodsInfoById.getPrice() + "");
        }
        // These keys are written on every call, so they always describe the goods from the latest
        // getGoodsByid.
        bundle.putInt("shopid", getGoodsInfoById.getShopid());
        bundle.putString("shopname", getGoodsInfoById.getShopname());
        bundle.putString("logo", getGoodsInfoById.getLogo());
        bundle.putString("name", getGoodsInfoById.getName());
        bundle.putInt("goodsid", getGoodsInfoById.getId());
        bundle.putInt("type", 1);
        //创建订单ChatOrdercard数据源
        chatOrderCardData = new ChatOrderCardData();
        chatOrderCardData.setName(goodsList.getName());//商品名称
        chatOrderCardData.setSkuValues(goodsList.getSku());//商品规格
        chatOrderCardData.setImg(goodsList.getImg());//商品Img
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());//商品Id
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());//skuId
        chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));//商品提成
        chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));//商品价钱
        chatOrderCardData.setOrderstate("咨询");//订单状态
        chatOrderCardData.setType(0);//订单类型

    }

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
    }
}
