/*
 * Shows a paged grid of goods for the modelid passed in the intent and lets the user buy one from
 * a popup. Pull-to-refresh and load-more each wait briefly on an AsyncTask, then post the modelid
 * and page number, and MultiTypeAdapter resets on page 1 and appends on later pages. Tapping a
 * row's buy button chains three requests: goods info by id, the goods' attribute (SKU) list, then
 * the inventory for a SKU, which fills the popup. The confirm button packs the chosen goods into a
 * Bundle and a static cart object, then either adds to the cart or opens SelectServiceActivity.
 * The current instance and the popup's confirm button are also kept in static fields.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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
import com.caltevex.comehelpme.customview.RoundRectImageView;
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
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现更多
 */
public class FindMoreActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {
    public BGARefreshLayout mRefreshLayout;
    private RecyclerView mBaseRecycler;
    /**
     * Category sent as modelid with every list request. It is read once from the intent extra and
     * is 0 when the extra is absent.
     */
    private int modelid;
    private String title;
    private ImageView mBack, mainSearchText;
    private TextView mTitle;
    /**
     * 1-based page number for the list request. Refresh sets it to 1, and load-more raises it only
     * when the last response had rows.
     */
    private int page = 1;
    /**
     * Holds only the rows of the most recent list response, not everything shown. The adapter
     * keeps its own reference to the list given at construction, and its clear and addMore work on
     * that list.
     */
    private List<FindMeLoveBean.DataEntity> mList = new ArrayList<FindMeLoveBean.DataEntity>();
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Holds the latest created instance until it is destroyed. getInstance returns it, and it is
     * handed to the SKU choice adapter.
     */
    private static FindMoreActivity sInstance;
    /**
     * Shared Glide options for every row image: a placeholder while loading, disk caching of all
     * variants, and dontAnimate.
     */
    private RequestOptions options = new RequestOptions().
            placeholder(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    /**
     * Reused for every list request. initData overwrites its modelid and page values with put
     * before each send.
     */
    RequestParams parms = new RequestParams();
    /**
     * Static and public. It is read when an adapter is built, to choose single-column rows (true)
     * or the two-column card grid (false), and onResume, onPause and onDestroy reset it to false.
     */
    public static boolean isList = false;

    /**
     * Assigned in onBindViewHolder for each row as it is bound, so it holds the row bound last.
     */
    private FindMeLoveBean.DataEntity dataEntity;

    /**
     * The row whose buy button was tapped last. The modelid sent in the buy requests and extras is
     * read from it.
     */
    private FindMeLoveBean.DataEntity buyEntity;

    /**
     * Of these filter strings, shoporcity is read when the popup is built ("2" relabels the
     * confirm button), and security is set by onCheckedChanged.
     */
    public String startDistance = "";
    public String endDistance = "";
    public String nameKeyWord = "";
    public String shoporcity = "";
    public String security = "";
    public String startPrice = "";
    public String endPrice = "";
    private ChatOrderCardData chatOrderCardData;
    //先获取商品Sku
    private GetGoodsInfoById getGoodsInfoById;
    //再获取SKu商品数据
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /**
     * Attribute list for the goods being bought. Null means the goods has no SKU, which gives a
     * shorter popup and fetches its single inventory with an empty sku.
     */
    private List<GetSkuValues> getSkuValuesList;

    /**
     * Created by getGoodsByid for each buy tap. showBuyDialog dismisses it without a null check,
     * so getGoodsByid must have run before the popup opens.
     */
    private ProgressDialog pd;

    /**
     * Attribute id, as a string, mapped to the attribute name. getSku fills it, and setdata reads
     * it to label the chosen SKU.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();
    /**
     * Attribute id mapped to (value id to value name). Neither this map nor keyValue is cleared
     * between goods, so ids seen earlier keep their names unless a later response overwrites them.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();

    //商品添加到购物列表--Pop--start
    private ImageView imgshopcartadd, imgshopcartsuntract;
    private TextView txtshopcart;
    private PopupWindow mPopupWindow;
    private ProgressBar location_animation;
    private ImageView imgpopup;
    private TextView txtpopupname;
    private TextView txtpopupprice;
    private TextView txtpopupintentery;
    private TextView txtpopuphint;
    private ExpandListView mListView;

    /**
     * Static. onDestroy clears it only if the button belongs to this activity, so a newer
     * instance's button is kept.
     */
    public static TextView mTextSure;
    /**
     * Quantity in the popup. The minus and plus buttons keep it between 1 and the stock of the
     * chosen inventory.
     */
    private int num = 1;
    /**
     * Copied from shopid by buyData and written into the cart object and the bundle.
     */
    public int myshopid;
    /**
     * Sent as pluralistid when adding to the cart.
     */
    public int userid;
    /**
     * Shop of the goods being bought, taken from the goods-info response.
     */
    private int shopid;
    /**
     * Chooses the confirm action. True adds straight to the cart, false opens
     * SelectServiceActivity, and it starts false.
     */
    private boolean isorder = false;
    /**
     * Extras for SelectServiceActivity, refilled by buyData. The same Bundle is reused across
     * purchases, so keys that buyData writes only when an inventory was chosen keep their earlier
     * values when it was not.
     */
    private Bundle bundle = new Bundle();
    /**
     * Set in onDestroy so that a goods reply arriving after the activity is gone does not try to
     * show the popup.
     */
    private boolean isfinish = false;
    /**
     * Inventory id of the chosen SKU, sent as skugoodsid when adding to the cart.
     */
    private int skugoodsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more);
        // Both extras are read before any view work. A missing title leaves the title view empty.
        modelid = getIntent().getIntExtra("modelid", 0);
        title = getIntent().getStringExtra("title");
        sInstance = this;
        App.getInstance().addActivity(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);
        // The delegate must be set before beginRefreshing so that the refresh callback, and with
        // it the first page request, fires.
        mRefreshLayout.setDelegate(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        mBaseRecycler.setHasFixedSize(true);
        // Starts as a two-column grid. The adapter below takes the static isList value at this
        // moment to pick its row layout.
        mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mMultiTypeAdapter = new MultiTypeAdapter(this, mList, isList);
        mBaseRecycler.setAdapter(mMultiTypeAdapter);
        initView();
        initListener();
    }

    private void initListener() {
        mainSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindMoreActivity.this, HomeSerch.class));
            }
        });
        mBack.setOnClickListener(FindMoreActivity.this);

    }

    /**
     * Puts the current modelid and page into the shared params and sends them, so callers set page
     * first.
     */
    private void initData() {
        parms.put("modelid", modelid + "");
        parms.put("page", page + "");
        getNewDataFromNet(parms);
    }

    /**
     * Posts the list request and merges the result. Every handled outcome ends both the refresh
     * and the load-more animations, whichever one started the request.
     */
    private void getNewDataFromNet(final RequestParams param) {
        Http.post(this, Urls.NEW_FIND_MORE_GOODS, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                try {
                    //解析接口 根据State判断能否解析
                    FindMeLoveBean findMeLoveBean = new Gson().fromJson(json, FindMeLoveBean.class);
                    int state = findMeLoveBean.getState();
                    // Only state 100 carries list data; 120 calls App.getKey() and 101 shows an
                    // error toast. Any other state and a parse failure only end refreshing and
                    // loading.
                    if (state == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        //获取网络数据
                        mList = findMeLoveBean.getData();
                        //判断展示热门列表
                        if (mMultiTypeAdapter == null) {
                            if (isList) {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMoreActivity.this, 1));
                            } else {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMoreActivity.this, 2));
                            }
                            mMultiTypeAdapter = new MultiTypeAdapter(FindMoreActivity.this,
                                    mList, isList);
                            mBaseRecycler.setAdapter(mMultiTypeAdapter);
                        } else {
                            // Page 1 comes from a refresh, so old rows are dropped before the new
                            // ones are appended. Other pages are appended after the rows already
                            // shown.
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
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(FindMoreActivity.this, "网络连接错误");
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
                // Any transport failure shows the timeout toast, whatever the status code.
                ToastUtils.makeText(FindMoreActivity.this, "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTitle = (TextView) findViewById(R.id.rl_title);
        mainSearchText = (ImageView) findViewById(R.id.main_serch_text);
        mTitle.setText(title);
    }

    /**
     * Returns the most recently created instance while it is alive. It returns null once that
     * instance is destroyed and no newer one exists.
     */
    public static FindMoreActivity getInstance() {
        return sInstance;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // With no network, the refresh ends at once with a toast and nothing is requested.
        if (CommonUtils.isNetWorkConnected(this)) {
            // The AsyncTask only waits one second off the main thread. onPostExecute then runs on
            // the main thread to reset page and send the request.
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
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(FindMoreActivity.this);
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
                // mList holds only the last response. Example: after page 2 returns 10 rows, this
                // asks for page 3; if page 3 comes back empty, the next load-more asks for page 3
                // again.
                if (mList.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        // Returning true tells the layout that loading has started. It ends when the response
        // handler calls endLoadingMore.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_findmyactivity:
                finish();
                return;
            case R.id.img_shopcart_subtract:
                // Minus never takes the quantity below 1. A tap at 1 just writes 1 again.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText(num + "");
                return;
            case R.id.img_shopcart_add:
                // Plus needs a chosen inventory: without one it stops early, and with one it stops
                // at the stock. For example, stock 3 lets num reach 3, and the next tap only shows
                // the toast.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请先选择属性");
                    return;
                } else if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");
                return;
            case R.id.sure_buy:
                // With no inventory chosen, this toasts and breaks, which still reaches the page-1
                // reload after the switch.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请选择完整的商品规格");
                    break;
                }
                // goodsData goes only to SelectServiceActivity. Its id is parsed from the static
                // goodsId that getGoodsByid stored, so that value must be numeric and belong to
                // this goods.
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));//获得单价
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                // The first goods image with a non-empty img is used, and later images are
                // ignored. The other image loops in this class work the same way.
                for (Map<String, String> mapImg : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(mapImg.get("img"))) {
                        goodsData.setGoodsimage(mapImg.get("img"));
                        break;
                    }
                }
                // The hint text is the readable SKU label built by setdata, for example "Color:Red
                // ".
                if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                    goodsData.setSku(txtpopuphint.getText().toString());
                } else {
                    goodsData.setSku("");//没有sku传空
                }
                // buyData must run before either branch, because it fills bundle and
                // SelectServiceActivity.getShopCartByUser2. The cart call relies on skugoodsid and
                // shopid set by earlier responses.
                buyData();
                if (isorder) {
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                } else {
                    startActivity(new Intent(FindMoreActivity.this, SelectServiceActivity.class)
                            .putExtra("type", 1)
                            .putExtras(bundle)
                            .putExtra("goodsdata", goodsData)
                            .putExtra("modelid", buyEntity.getModelCode()));
                }
                // Dismissing the popup also restores the window alpha through its dismiss
                // listener.
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
        // Clicks that get past the switch reload page 1. Back and the quantity buttons return
        // before it.
        page = 1;
        initData();
    }

    @Override
    protected void onResume() {
        // isList is static, so it is reset to the grid default whenever this screen gains or loses
        // the foreground.
        isList = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isList = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isList = false;
        // Each static is cleared only if it still points to this activity, so a newer instance
        // that already replaced it is kept.
        if (sInstance == this) {
            sInstance = null;
        }
        if (mTextSure != null && mTextSure.getContext() == this) {
            mTextSure = null;
        }
        isfinish = true;
        super.onDestroy();
    }

    /**
     * 通过goodid获取商品
     */

    public void getGoodsByid(String goodsid) {
        // Stored in a static field so that sure_buy can later parse it as the goods id.
        ShopCartOrderMake.goodsId = goodsid;
        // A new dialog is made for each tap. It stays up until the goods-info reply arrives and is
        // dismissed again when the popup opens.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        // modelid is sent only when a row's buy tap has set buyEntity.
        if (buyEntity != null) {
            params.put("modelid", buyEntity.getModelCode() + "");
        }
        // The user id is appended to the URL rather than sent as a parameter.
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("查询商品详情-->" + json);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao byIdDao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // Only state 100 with a parsed goods continues the chain to getSku. Any other
                    // state, a JSON error or a request failure dismisses the dialog and stops.
                    if (state == 100) {
                        getGoodsInfoById = byIdDao.parseJSON(json);
                        if (getGoodsInfoById != null) {
                            // shopid is stored before the SKU request so that buyData and the cart
                            // call can use it later.
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodsid);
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
                        ErrorParser errorParser = new ErrorParser();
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
                    ToastUtils.makeTextError(FindMoreActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(FindMoreActivity.this, "连接超时");
            }
        });
    }

    /**
     * 获取SKU
     */

    public void getSku(final String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        Log.i("test", "开始调用" + goodsid);
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取SKU-->" + json);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        // A state-100 reply with an empty data string means the goods has no SKU.
                        // getSkuValuesList becomes null and the popup takes the no-SKU path.
                        if (!TextUtils.isEmpty(new JSONObject(json).getString("data"))) {
                            //如果有sku
                            getSkuValuesList = getSkuValuesDao.parseJSON(json);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> valueMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                            // Keys and values are "id=name" pairs split at the
                                            // first '='. For example, key "1=Color" with values
                                            // "3=Red" and "4=Blue" gives map[1] = {3: Red, 4:
                                            // Blue}, plus keyValue 1 -> Color.
                                            // The part before '=' must parse as an int.
                                            valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        // The value map for each attribute is built fresh, so it
                                        // replaces any earlier entry for the same attribute id.
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                    }
                                }
                            }
                        } else {
                            getSkuValuesList = null;
                        }
                        // The popup opens only on state 100, both for goods with a SKU and for
                        // goods without one.
                        showBuyDialog();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示购买的页面
     */

    private void showBuyDialog() {
        // Needs the pd created by getGoodsByid. It is dismissed here in case it is still showing.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        // Each popup starts at quantity 1 with no sku chosen, whatever the previous popup left.
        num = 1;
        getGoodsInfoBySku = null;
        // Halving the window alpha dims the activity behind the popup, and the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popLayout = layoutInflater.inflate(R.layout.goods_details_popup_menu, null); //菜单布局

        TextView mTextNoSku = (TextView) popLayout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) popLayout.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) popLayout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) popLayout.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) popLayout.findViewById(R.id.location_animations);
        imgpopup = (ImageView) popLayout.findViewById(R.id.goods_popup_image);
        for (Map<String, String> mapImg : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(mapImg.get("img"))) {
                App.getInstance().getImageLoader().displayImage(mapImg.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) popLayout.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) popLayout.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) popLayout.findViewById(R.id.goods_popup_intentery);
        // Shows the goods' base price at first. setdata replaces it with the chosen inventory's
        // price.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) popLayout.findViewById(R.id.goods_popup_hint);
        IImageView imageClose = (IImageView) popLayout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) popLayout.findViewById(R.id.lv_goods_popup);
        ScrollView scrollView = (ScrollView) popLayout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) popLayout.findViewById(R.id.sure_buy);
        // When shoporcity is "2" the confirm button is relabelled, but the same onClick case still
        // handles it.
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout mLayoutDesc = (LinearLayout) popLayout.findViewById(R.id.goods_num_edit);
        mLayoutDesc.setVisibility(View.VISIBLE);
        // The popup is focusable and has a transparent background, so a touch outside closes it.
        mPopupWindow = new PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Goods without attributes get half the screen height, others two thirds. For example, a
        // 1920 px screen gives 960 or 1280.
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
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Without attributes, the single inventory is fetched at once with an empty sku. With
        // attributes, the selection adapter receives sInstance, and no inventory is requested
        // here.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, sInstance));
        }
        scrollView.smoothScrollTo(0, 0);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据sku找到商品。
     *
     * @param sku
     */
    public void getGoodsInfoBySku(String sku) {
        // location_animation is the popup's spinner. It is null until the first popup is built,
        // hence the check.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // getGoodsInfoById must already be set, since its id names the goods.
        params.put("goodsid", getGoodsInfoById.getId() + "");
        // The selection string is sent as sku. An empty string asks for the goods with no
        // attributes.
        params.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + json);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        getGoodsInfoBySku = getGoodsInfoBySkuDao.parseJSON(json);
                        // A state-100 reply that parses to null is treated as out of stock.
                        if (getGoodsInfoBySku != null) {
                            // The inventory id is kept for the cart call before the popup views
                            // are refreshed.
                            skugoodsid=getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(FindMoreActivity.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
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
     * 展示从新设置值
     */
    public void setdata() {
        // Needs the popup views and both goods responses. It runs after each successful inventory
        // lookup.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Zero or negative stock disables the confirm button and turns it gray. Positive stock
        // enables it in red, so a later choice that is in stock turns it back on.
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Shows the inventory's own image, or falls back to the first non-empty goods image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> mapImg : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(mapImg.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(mapImg.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        // The readable label is built only for goods with attributes, from the keyValue and map
        // that getSku filled.
        if (getSkuValuesList != null) {
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            // Example: sku "1=3,2=5" with keyValue {1: Color, 2: Size} and map {1: {3: Red}, 2:
            // {5: L}} gives "Color:Red Size:L ". An attribute id missing from keyValue prints as
            // null, and one missing from map throws.
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sku.length; i++) {
                String skuS = sku[i];
                int index = skuS.indexOf("=");

                int key = Integer.parseInt(skuS.substring(0, index));
                int value = Integer.parseInt(skuS.substring(index + 1));

                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");

            }
            txtpopuphint.setText(sb.toString());
        }
        // Hides the spinner once the label is done. The early return above hides it too.
        location_animation.setVisibility(View.GONE);
    }


    /**
     * @param skugoodsid 商品id
     * @param servieid   服务id(对应type)
     * @param shopid     商店id(对应address)
     * @param goodsNum   购买数量
     */
    private void addShopCart(final String skugoodsid, final String servieid, String shopid, final String goodsNum) {
        // The second argument is sent as pluralistid, and onClick passes userid there. modelid is
        // that of the row whose buy button was tapped.
        RequestParams parms = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        parms.put("skugoodsid", skugoodsid + "");
        parms.put("pluralistid", servieid + "");
        parms.put("shopid", shopid + "");
        parms.put("goodsnum", goodsNum + "");
        if (buyEntity != null) {
            parms.put("modelid", buyEntity.getModelCode() + "");
        }
        // The user id goes on the URL here as well.
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // Success closes the popup. State 101 shows the server's error text, and other
                    // states show a generic error.
                    if (state == 100) {
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(FindMoreActivity.this, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser json_error = new ErrorParser();
                        ToastUtils.makeText(FindMoreActivity.this, json_error.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(FindMoreActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置数据
    public void buyData() {
        // myshopid is copied before the null check, so it is updated even when no goods info
        // exists.
        myshopid = shopid;
        if (getGoodsInfoById == null) {
            return;
        } else {
            // Writes a static cart holding one shop with one goods line, replacing whatever the
            // static held before.
            SelectServiceActivity.getShopCartByUser2 = new GetShopCartByUser();
            SelectServiceActivity.getShopCartByUser2.setAppmyshopid(myshopid);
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
            // With an inventory chosen, the line takes that inventory's image, money fields,
            // inventory id and price. Without one, it takes only the goods' base price.
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> mapImg : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(mapImg.get("img"))) {
                        goodsList.setGoodsimage(mapImg.get("img"));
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
                for (Map<String, String> mapImg : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(mapImg.get("img"))) {
                        bundle.putString("goodsImage", mapImg.get("img"));
                        break;
                    }
                }
                // When the static ShopCartOrderMake.inventoryid is non-empty, the server's
                // skuvalues string is passed as sku. Otherwise the label shown in the popup is
                // passed.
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
                // Without an inventory only the base price is written, and the other SKU keys keep
                // whatever an earlier purchase put in bundle.
                bundle.putString("price", getGoodsInfoById.getPrice() + "");
            }
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);
            // commission and price are read back from goodsList strings and parsed as doubles, so
            // both must hold numeric text.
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

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Reads the group's checked id rather than the checkedId argument. It maps the three radio
        // buttons to security "1", "2" and "3", and any other id leaves security unchanged.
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
            default:
                break;
        }
    }

    /**
     * Adapter over the list reference it was given. isList is copied at construction, so changing
     * the static later does not switch the layout of this adapter's rows.
     */
    public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<FindMeLoveBean.DataEntity> mList;
        private Context mContext;
        private boolean isList;
        private LayoutInflater mLayoutInflater;

        public MultiTypeAdapter(Context context, List<FindMeLoveBean.DataEntity> list, boolean isList) {
            mContext = context;
            mList = list;
            this.isList = isList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // List mode inflates the horizontal row layout and grid mode the card layout. viewType
            // is not consulted.
            if (isList) {
                view = mLayoutInflater.inflate(R.layout.mystore_gd_horizontal, parent, false);
            } else {
                view = mLayoutInflater.inflate(R.layout.main_goods_item, parent, false);
            }
            return new PersonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Writes the outer dataEntity field, so it ends up holding the last bound row, not the
            // tapped one. The click handlers read mList by position instead.
            dataEntity = mList.get(position);
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            personViewHolder.mTextName.setText(dataEntity.getName());
            personViewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(dataEntity.getPrice())));
            // Formats kilometres with one decimal place.
            DecimalFormat df = new DecimalFormat("#.0");
            // Logistics type 1 shows only the logistics label, 2 only the distance, and 3 both.
            // Any other value leaves both views as the recycled row had them.
            if (dataEntity.getLogisticstype() == 1) {
                personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
                personViewHolder.mTvDistances.setVisibility(View.GONE);
            } else if (dataEntity.getLogisticstype() == 2) {
                personViewHolder.mTvLogistics.setVisibility(View.GONE);
                personViewHolder.mTvDistances.setVisibility(View.VISIBLE);
                // Below 1000 the distance is shown in whole metres, for example 850 gives
                // "到店850m". From 1000 up it is divided by 1000 and shown in kilometres.
                if (dataEntity.getGooddistance() < 1000) {
                    personViewHolder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
                } else {
                    personViewHolder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
                }
            } else if (dataEntity.getLogisticstype() == 3) {
                personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
                personViewHolder.mTvDistances.setVisibility(View.VISIBLE);
                if (dataEntity.getGooddistance() < 1000) {
                    personViewHolder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
                } else {
                    personViewHolder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
                }
            }
            if (isList) {
                Glide.with(mContext).load(dataEntity.getImg()).apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(personViewHolder.mImageGoods);
            } else {
                Glide.with(mContext).load(dataEntity.getImg()).apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(personViewHolder.mIv);
                // Grid images get a fixed height of half the screen width minus 40 px.
                personViewHolder.mIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 40));
            }
            // The position captured at bind time is used to read mList when the row is tapped.
            personViewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("goodsid", mList.get(position).getId() + "")
                            .putExtra("typeid", 2).putExtra("modelid", mList.get(position).getModelCode()));
                }
            });
            // The buy tap records the row in buyEntity before starting the goods-info request,
            // because that request and the later cart call send its modelid.
            personViewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyEntity = mList.get(position);
                    getGoodsByid(mList.get(position).getId() + "");
                }
            });
            double costprice = mList.get(position).getCostprice();
            // An original price above zero is shown with a strikethrough, and zero or less hides
            // it.
            if (costprice > 0) {
                personViewHolder.text_strikethrough.setVisibility(View.VISIBLE);
                personViewHolder.text_strikethrough.setText("¥" + CommonUtils.getDouble(Double.valueOf(costprice)));
                // 设置中划线
                personViewHolder.text_strikethrough.getPaint().setFlags(personViewHolder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                personViewHolder.text_strikethrough.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Works on the adapter's own list, which is the list given to the constructor.
         */
        public void clear() {
            mList.clear();
        }

        /**
         * Appends in order without notifying, so callers must call notifyDataSetChanged
         * afterwards.
         */
        public void addMore(List<FindMeLoveBean.DataEntity> data) {
            for (FindMeLoveBean.DataEntity mData : data) {
                mList.add(mData);
            }
        }

        class PersonViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImageGoods;
            private TextView mTextName;
            private TextView mTextPrice;
            private RoundRectImageView mIv;
            private View viewTop;
            private TextView text_strikethrough;
            private ImageButton mImageButton;
            private LinearLayout mLayoutMain;
            private TextView mTvLogistics;
            private TextView mTvDistances;

            public PersonViewHolder(View itemView) {
                super(itemView);
                mTvLogistics = ViewHolder.get(itemView, R.id.tv_logistics);
                mTvDistances = ViewHolder.get(itemView, R.id.tv_distance);
                // Picks view ids by the adapter's isList, matching the layout inflated in
                // onCreateViewHolder. In list mode mIv and viewTop stay null, and in grid mode
                // mImageGoods does.
                if (isList) {
                    mImageGoods = ViewHolder.get(itemView, R.id.img_chanle);
                    mTextName = ViewHolder.get(itemView, R.id.txt_chanle_name);
                    mTextPrice = ViewHolder.get(itemView, R.id.txt_chanle_price);
                    mImageButton = ViewHolder.get(itemView, R.id.imageButton_shpopingcart);
                    mLayoutMain = ViewHolder.get(itemView, R.id.layout_main_goods_1);
                    text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
                } else {
                    mTextName = ViewHolder.get(itemView, R.id.txt_collection_goods_name);
                    mTextPrice = ViewHolder.get(itemView, R.id.txt_collection_goods_price);
                    viewTop = ViewHolder.get(itemView, R.id.view_main_serch_top);
                    mIv = ViewHolder.get(itemView, R.id.iv_library);
                    mImageButton = ViewHolder.get(itemView, R.id.imageButton_shpopingcart);
                    mLayoutMain = ViewHolder.get(itemView, R.id.layout_main_goods_2);
                    text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
                }
            }
        }
    }

}
