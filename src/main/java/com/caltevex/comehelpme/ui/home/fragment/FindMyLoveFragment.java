/*
 * Shows a paged, pull-to-refresh list of server-defined modules (picture banners, goods or shop
 * grids, and user cards) and runs an inline buy flow for a goods cell. getMainDataFromNet posts
 * the page number, parseJson turns the reply into BeanTestT modules, and MultipleAdapter draws
 * each module by its sign and type, nesting MainGridAdapter or MainVipAdapter for the cells. A
 * grid cell's cart button chains getGoodsByid, getSku and showBuyDialog, and then
 * getGoodsInfoBySku and setdata fill the popup for the chosen sku. Confirming calls buyData, which
 * fills the shared bundle and a static cart on SelectServiceActivity, then opens that screen or
 * adds to the cart. Each step reads fields set by earlier steps: dataEntity, getGoodsInfoById,
 * getGoodsInfoBySku, map and keyValue.
 */
package com.caltevex.comehelpme.ui.home.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.BeanTestT;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.FindMeLoveBean;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.NearShopPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.adapter.FindAdapter;
import com.caltevex.comehelpme.ui.home.adapter.FindEmptyAdapter;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.task.FindMoreActivity;
import com.caltevex.comehelpme.ui.home.task.FindMorePapiActivity;
import com.caltevex.comehelpme.ui.home.task.FindMoreShopActivity;
import com.caltevex.comehelpme.ui.home.task.FindRedActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh delegate and as the click listener for the popup's plus, minus and
 * confirm buttons, which onClick tells apart by view id.
 */
public class FindMyLoveFragment extends ScrollAbleFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener {
    private View mView;
    private ViewGroup group;
    /**
     * Hosts MultipleAdapter and is the view getScrollableView hands to the scrollable header
     * container.
     */
    private ListView mRecyclerView;
    private BGARefreshLayout mRefresh;
    private FindAdapter mAdapter;
    private FindEmptyAdapter mEmptyAdapter;
    private android.content.Context mContext;
    /**
     * Modules of the most recent reply only, replaced on each successful response; whether it is
     * empty decides if load-more moves on to the next page.
     */
    private List<BeanTestT.CommonEntity> mList;
    /**
     * Each isClick flag records whether its filter button is on; tapping a button that is on turns
     * the filter off, and tapping any button turns the other three flags off.
     */
    private RadioButton mRb1, mRb2, mRb3, mRb4;
    private boolean isClick1 = false;
    private boolean isClick2 = false;
    private boolean isClick3 = false;
    private boolean isClick4 = false;
    /**
     * One-based page of the main feed, reset to 1 by pull-to-refresh and written into both
     * parameter sets by initData.
     */
    private int page = 1;
    /**
     * Category filter chosen by the header buttons, 0 when none is on; kept in parms under "pid"
     * while set.
     */
    private int pid = 0;
    /**
     * Long-lived parameter set: initData writes location, page and shop id into it, and
     * getFindMoreData and getFindMoreShopData add modelid and page before posting it, so keys
     * linger from one request to the next.
     */
    private RequestParams parms = new RequestParams();
    /**
     * Parameters of the main feed request; initData writes only its page.
     */
    private RequestParams newParms = new RequestParams();
    /**
     * Quantity chosen in the buy popup, reset to 1 each time the popup opens and kept by onClick
     * between 1 and the stock of the selected sku.
     */
    private int num = 1;//数量
    /**
     * Sent as pluralistid when the confirm button adds to the cart.
     */
    public int userid;//用户id
    private ImageView imgshopcartadd, imgshopcartsuntract;
    private TextView txtshopcart;//数量
    public String startDistance = "";
    public String endDistance = "";
    public String nameKeyWord = "";
    public String shoporcity = "";//商家还是城市
    public String security = "";
    public String startPrice = "";
    public String endPrice = "";
    /**
     * Takes the goods's shop id in buyData and is passed on in the bundle and in the static cart.
     */
    public int myshopid;//后台的shopid
    /**
     * Grid cell whose cart button was tapped last; its modelCode is sent as modelid by
     * getGoodsByid and addShopCart and passed on by the confirm button.
     */
    private BeanTestT.CommonEntity.DataEntity dataEntity;
    private RadioGroup rg;
    private ImageView imgpopup;//弹出popup图片
    private TextView txtpopupname;//弹出popup商品名
    private TextView txtpopupprice;//弹出popup商品价格
    private TextView txtpopupintentery;
    private TextView txtpopuphint;
    private ProgressDialog pd;
    /**
     * Shop of the goods loaded by getGoodsByid; addShopCart sends it and buyData copies it into
     * myshopid.
     */
    private int shopid;
    private ExpandListView mListView;
    private RequestOptions options;
    private MultipleAdapter multipleAdapter;
    /**
     * Cell being bound by MainVipAdapter.getView, overwritten for every row drawn.
     */
    private BeanTestT.CommonEntity.DataEntity dataEntityVip;
    private BeanTestT beanTestT;
    private PopupWindow mPopupWindow;
    /**
     * showBuyDialog shows the popup only while this is false.
     */
    private boolean isfinish=false;
    /**
     * Confirm button of the latest popup; setdata enables or greys it out by stock.
     */
    public static TextView  mTextSure;
    /**
     * Stock, price, image and sku text of the selected sku; null until getGoodsInfoBySku succeeds
     * and cleared each time the popup opens, so the plus and confirm buttons refuse to act until a
     * sku reply arrives.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /**
     * Chooses the confirm action: true adds to the cart, false opens SelectServiceActivity.
     */
    private boolean isorder;
    /**
     * Attribute lists of the goods from getSku; null when the server's data is empty, which
     * showBuyDialog treats as goods without attributes.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Inventory id of the selected sku, sent as skugoodsid by addShopCart.
     */
    private int skugoodsid;
    /**
     * Spinner in the popup shown while a sku request is out; each outcome of the getGoodsInfoBySku
     * handler hides it, directly or through setdata.
     */
    private ProgressBar location_animation;
    /**
     * Goods details from getGoodsByid; showBuyDialog, setdata, onClick and buyData all read it, so
     * it must be set before the popup opens.
     */
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Order card built by buyData from the goods line, with type 0 and a fixed order-state text.
     */
    private ChatOrderCardData chatOrderCardData;
    /**
     * Maps attribute id to attribute name, filled by getSku.
     */
    private Map<String, String> keyValue = new HashMap<>();
    /**
     * Attribute id to (value id to value text), built by getSku and read by setdata. Neither this
     * map nor keyValue is cleared, so entries from earlier goods stay unless the same ids come
     * back.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    /**
     * Extras for SelectServiceActivity, filled by buyData. The same Bundle serves every purchase,
     * so keys written only in some branches keep their earlier values.
     */
    private Bundle bundle = new Bundle();
    /**
     * Width of the first measured banner image, used to scale every banner's height; 0 until a
     * pre-draw pass records it.
     */
    private int measuredWidth;
    /**
     * Set once measuredWidth is recorded, so later pre-draw passes of any row leave it alone.
     */
    private boolean isMeasured;
    private int widthPixels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from container; the
        // container itself is kept in group.
        mView = inflater.inflate(R.layout.find_my_fra, null);
        mContext = getActivity();
        group = container;
        // Glide options shared by banner and grid images, caching the decoded resource on disk.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mRefresh = (BGARefreshLayout) mView.findViewById(R.id.ref_findmy_fra);
        mRecyclerView = (ListView) mView.findViewById(R.id.rl_findmy_fra);
        // With the fragment as delegate, pull-down lands in onBGARefreshLayoutBeginRefreshing and
        // scrolling to the end in onBGARefreshLayoutBeginLoadingMore.
        mRefresh.setDelegate(this);
        // The true argument turns on the load-more footer of the refresh layout.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefresh.setRefreshViewHolder(refreshViewHolder);
        // Shows the refresh header at once, so the list reads as loading before the first reply
        // arrives.
        mRefresh.beginRefreshing();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first feed request is sent here, once the activity exists, because
        // getMainDataFromNet needs mContext and the views made in onCreateView.
        initData();
    }

    /**
     * Wires the four filter buttons as toggles. Tapping a button that is off sets pid to its
     * number (1 to 4), puts it into parms and reloads; tapping it again removes pid, sets it to 0,
     * unchecks the group and reloads. Example: tap the second button, pid is 2; tap the third, pid
     * is 3 and the second flag clears; tap the third again, pid is 0.
     */
    private void initDataHeader() {
        mRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick1) {
                    isClick1 = true;
                    // Both lists are emptied before reloading, so old modules do not mix with the
                    // filtered result.
                    clearAll();
                    pid = 1;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick1 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                // The header spinner runs during the reload; the other three flags are cleared
                // because only one filter is on at a time.
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick3 = false;
                isClick4 = false;
            }
        });
        mRb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick2) {
                    isClick2 = true;
                    clearAll();
                    pid = 2;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick2 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick1 = false;
                isClick3 = false;
                isClick4 = false;
            }
        });

        mRb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick3) {
                    isClick3 = true;
                    clearAll();
                    pid = 3;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick3 = false;
                    clearAll();
                    pid = 0;
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick1 = false;
                isClick4 = false;
            }
        });
        mRb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick4) {
                    isClick4 = true;
                    clearAll();
                    pid = 4;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick4 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick3 = false;
                isClick1 = false;

            }
        });
        // Starts with no filter checked.
        rg.clearCheck();
    }

    /**
     * Empties the fragment's module list and mAdapter and redraws.
     */
    private void clearAll() {
        mList.clear();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The background work only waits 500 ms; onPostExecute then runs on the main thread, where
        // the request starts, so the refresh header stays visible for at least that long.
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
            protected void onPostExecute(Void o) {
                // Back to the first page, and the shown rows are dropped at once so stale modules
                // do not stay under the new first page.
                page = 1;
                if (multipleAdapter != null) {
                    multipleAdapter.clear();
                    multipleAdapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Same 500 ms wait as refresh, then the next page is requested from onPostExecute.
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
            protected void onPostExecute(Void o) {
                // The page advances only while the last response had modules, so after an empty
                // page, or before any modules arrived, the same page number is requested again.
                if (mList != null && mList.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        // Returning true tells the layout that loading has started; the handlers in
        // getMainDataFromNet end it.
        return true;
    }

    /**
     * Builds and sends the feed request for the current page. Only newParms, which holds the page,
     * goes to getMainDataFromNet; location and myshopid are written into parms, which the
     * more-data requests post later.
     */
    private void initData() {
        parms.put("lon", App.getInstance().lontitude + "");
        parms.put("lat", App.getInstance().latitude + "");
        parms.put("page", page + "");
        parms.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        newParms.put("page", page + "");
        getMainDataFromNet(newParms);
    }

    private void getMainDataFromNet(RequestParams newParms) {
        // On state 100 the page's modules replace mList; the first non-empty reply creates
        // MultipleAdapter with that list, later ones are merged by addMore, and page 1 clears the
        // adapter first. Every outcome, parse errors included, ends both the refresh and the
        // load-more animation.
        Http.post(mContext, Urls.NEW_FIND_GOODS, newParms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                try {
                    parseJson(content);
                    if (beanTestT != null) {
                        if (beanTestT.getState() == 100) {
                            // mList now points at this page's modules only; the adapter holds the
                            // rows gathered so far.
                            mList=beanTestT.getDatas();
                            mRefresh.endRefreshing();
                            mRefresh.endLoadingMore();
                            if (mList != null && mList.size() > 0) {
                                if (multipleAdapter == null) {
                                    // The adapter keeps this list object and later pages are
                                    // appended into it, so the first reply's list grows as pages
                                    // arrive.
                                    multipleAdapter = new MultipleAdapter(mList);
                                    mRecyclerView.setAdapter(multipleAdapter);
                                } else {
                                    // A refresh reply replaces every row rather than merging into
                                    // the old ones.
                                    if (page == 1) {
                                        multipleAdapter.clear();
                                        multipleAdapter.notifyDataSetChanged();
                                    }
                                    multipleAdapter.addMore(mList);
                                    multipleAdapter.notifyDataSetChanged();
                                }
                            } else if (mList.size() == 0) {
                                // An empty page only shows a toast and leaves the shown rows in
                                // place; load-more then keeps asking for the same page number.
                                ToastUtils.makeText(getActivity(), "已无更多内容\n屏幕左划发现你的朋友");
                            }
                        } else {
                            mRefresh.endRefreshing();
                            mRefresh.endLoadingMore();
                        }
                    } else {
                        mRefresh.endRefreshing();
                        mRefresh.endLoadingMore();
                    }
                } catch (Exception e) {
                    mRefresh.endRefreshing();
                    mRefresh.endLoadingMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any transport failure gives the same toast and stops both animations.
                ToastUtils.makeText(getActivity(), "连接超时");
                if (mRefresh != null) {
                    mRefresh.endRefreshing();
                    mRefresh.endLoadingMore();
                }


            }
        });
    }

    @Override
    public void onPause() {

        // Stops the spinners so they do not keep running while a request is still out and the
        // fragment is not in front.
        mRefresh.endRefreshing();
        mRefresh.endLoadingMore();
        super.onPause();
    }

    @Override
    public void onStop() {
        mRefresh.endRefreshing();
        mRefresh.endLoadingMore();
        super.onStop();
    }

    /**
     * Expects {state, data}, where data is a list of modules and each module is a two-element
     * array of a header object and an array of item objects. Missing fields take the opt defaults:
     * 0 for ints, an empty string, NaN for doubles. Example:
     * [[{"modelid":7,"sign":"1","type":1},[{"id":5,"price":9.9}]]] gives one module holding one
     * item.
     */
    private void parseJson(String extrasJson) {
        // A fresh bean for each reply, so a parse that stops early never carries over the previous
        // page's modules.
        beanTestT = new BeanTestT();
        try {
            JSONObject jsonObject = new JSONObject(extrasJson);
            JSONArray data = jsonObject.optJSONArray("data");
            int state = jsonObject.optInt("state"); //100 成功请求,
            List<BeanTestT.CommonEntity> datas = new ArrayList<>();
            // State is stored before the modules, so it is kept even when the loop stops on a
            // malformed module.
            beanTestT.setState(state);
            for (int i = 0; i < data.length(); i++) {
                JSONArray jsonArray = data.optJSONArray(i);
                // A module must have exactly two elements; any other shape shows a toast and
                // abandons the whole reply before setDatas runs, so no module of that page is
                // kept.
                if (jsonArray.length() > 0 && jsonArray.length() == 2) {
                    JSONObject object = jsonArray.optJSONObject(0);
                    String isjumpmore = object.optString("isjumpmore");
                    String code = object.optString("code");
                    int flag = object.optInt("flag");
                    int modelid = object.optInt("modelid");
                    int rule = object.optInt("rule");
                    String sign = object.optString("sign");
                    String subtitle = object.optString("subtitle");
                    String subtitlecolor = object.optString("subtitlecolor");
                    String title = object.optString("title");
                    String titlecolor = object.optString("titlecolor");
                    int type = object.optInt("type");
                    BeanTestT.CommonEntity commonEntity = new BeanTestT.CommonEntity();
                    commonEntity.setIsjumpmore(isjumpmore);
                    commonEntity.setCode(code);
                    commonEntity.setFlag(flag);
                    commonEntity.setModelid(modelid);
                    commonEntity.setRule(rule);
                    commonEntity.setSign(sign);
                    commonEntity.setSubtitle(subtitle);
                    commonEntity.setSubtitlecolor(subtitlecolor);
                    commonEntity.setTitle(title);
                    commonEntity.setTitlecolor(titlecolor);
                    commonEntity.setType(type);
                    //关联数据
                    List<BeanTestT.CommonEntity.DataEntity> dataEntities = new ArrayList<>();
                    // The list is attached before it is filled, so items added below are reached
                    // through the entity.
                    commonEntity.setList(dataEntities);
                    JSONArray array = jsonArray.optJSONArray(1);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject gridObject = array.optJSONObject(j);
                        // Entries that are not objects are skipped rather than failing the module.
                        if (gridObject != null) {
                            int logisticstype = gridObject.optInt("Logisticstype");
                            int agentnum = gridObject.optInt("agentnum");
                            String classify = gridObject.optString("classify");
                            double gooddistance = gridObject.optDouble("gooddistance");
                            int id = gridObject.optInt("id");
                            String img = gridObject.optString("img");
                            String name = gridObject.optString("name");
                            int num = gridObject.optInt("num");
                            double price = gridObject.optDouble("price");
                            double realmoney = gridObject.optDouble("realmoney");
                            int salenum = gridObject.optInt("salenum");
                            String picture = gridObject.optString("picture");
                            int modelCode = gridObject.optInt("modelCode");
                            int ratio = gridObject.optInt("ratio");
                            double costprice = gridObject.optDouble("costprice");
                            String background = gridObject.optString("background");
                            int birthday = gridObject.optInt("birthday");
                            String headimg = gridObject.optString("headimg");
                            String label = gridObject.optString("label");
                            String nickname = gridObject.optString("nickname");
                            int sex = gridObject.optInt("sex");
                            int vip = gridObject.optInt("vip");
                            int userid = gridObject.optInt("userid");
                            int appmyshopid = gridObject.optInt("appmyshopid");
                            BeanTestT.CommonEntity.DataEntity dataEntity = new BeanTestT.CommonEntity.DataEntity();
                            dataEntity.setLogisticstype(logisticstype);
                            dataEntity.setAgentnum(agentnum);
                            dataEntity.setClassify(classify);
                            dataEntity.setGooddistance(gooddistance);
                            dataEntity.setId(id);
                            dataEntity.setImg(img);
                            dataEntity.setName(name);
                            dataEntity.setNum(num);
                            dataEntity.setPrice(price);
                            dataEntity.setRealmoney(realmoney);
                            dataEntity.setSalenum(salenum);
                            dataEntity.setPicture(picture);
                            dataEntity.setModelCode(modelCode);
                            dataEntity.setRatio(ratio);
                            dataEntity.setCostprice(costprice);
                            dataEntity.setBackground(background);
                            dataEntity.setBirthday(birthday);
                            dataEntity.setHeadimg(headimg);
                            dataEntity.setLabel(label);
                            dataEntity.setNickname(nickname);
                            dataEntity.setSex(sex);
                            dataEntity.setVip(vip);
                            dataEntity.setUserid(userid);
                            dataEntity.setAppmyshopid(appmyshopid);
                            dataEntities.add(dataEntity);
                        }
                    }
                    datas.add(commonEntity);
                } else {
                    ToastUtils.makeText(mContext,"网络数据异常");
                    return;
                }
            }
            beanTestT.setDatas(datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getDataFromNet(RequestParams parms) {

    }

    /**
     * First step of the buy flow. Stores the id in ShopCartOrderMake.goodsId, shows a cancelable
     * wait dialog and posts goodsid, plus modelid when a grid cell was tapped, to the goods-info
     * URL with the user id appended. On state 100 with parsed details it records shopid and calls
     * getSku, which opens the popup; each state branch closes the dialog.
     */
    public void getGoodsByid(String goodId) {
        ShopCartOrderMake.goodsId = goodId;
        pd = new ProgressDialog(mContext);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        if (dataEntity != null) {
            // modelid comes from the fragment-wide dataEntity, which is the grid item whose cart
            // button was tapped.
            params.put("modelid", dataEntity.getModelCode() + "");
        }
        Http.post(mContext, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("查询商品详情-->" + data);
                        StateParser parser = new StateParser();
                        GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            // pd is closed here while getSku is still running; showBuyDialog
                            // closes it again when the popup opens.
                            if (state == 100) {//100 成功请求
                                getGoodsInfoById = dao.parseJSON(data);
                                if (getGoodsInfoById != null) {
                                    shopid = getGoodsInfoById.getShopid();
                                    getSku(goodId);
                                }
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            } else if (state == 120) {
                                // Asks App to fetch its key; the goods request is not repeated and
                                // no popup opens.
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
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A failed request closes the wait dialog and shows the shared error
                        // toast; no popup opens.
                        LogTool.i("ComeHelpMe", error.toString());
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(mContext);
                    }
                });
    }

    /**
     * Each attribute key and value arrives as "id=text". Example: key "3=size" with values
     * ["12=large"] gives map {3: {12: "large"}} and keyValue {"3": "size"}. setdata later
     * turns an sku of "3=12" back into "size:large".
     */
    public void getSku(String goodId) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        Log.i("test","开始调用"+goodId);
        Http.post(mContext, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);
                StateParser parser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {//100 成功请求
                        // An empty data field means the goods has no attributes; the list becomes
                        // null so showBuyDialog asks for the single sku directly.
                        String data1 = new JSONObject(data).getString("data");
                        if (!TextUtils.isEmpty(data1)) {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        // Text before the first '=' must parse as an int id and
                                        // everything after it is the label, so "3=a=b" gives id 3
                                        // and label "a=b".
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> valueMap = new HashMap<>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                            valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                            // keyValue gets the same pair once per value, so an
                                            // attribute with no values gets an empty value map but
                                            // no name.
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                    }
                                }
                            }
                        } else {
                            getSkuValuesList = null;
                        }
                        // The popup opens on state 100 whether or not attributes were found; other
                        // states open nothing.
                        showBuyDialog();

                    } else if (state == 120) {
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser parser1 = new ErrorParser();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //购买商品弹出的界面
    private void showBuyDialog() {
        // pd is created by getGoodsByid, so that call must have run before this one.
        pd.dismiss();
        Log.i("test","展示购买的页面测试");
        // Each opening starts at quantity 1 with no sku reply, so the plus and confirm buttons
        // wait for getGoodsInfoBySku.
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The host window turns half transparent while the popup is up; onDismiss sets alpha back
        // to 1.
        lp.alpha = 0.5f; // 0.0-1.0
        Log.i("test","展示购买的页面测试1");
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);

        txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
        imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
        List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
        // The first non-empty goods image is shown until a sku with its own image is picked.
        for (Map<String, String> map : goodsimages) {
            if (!TextUtils.isEmpty(map.get("img"))) {
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) layout.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) layout.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
        // The goods price arrives as a string and is parsed before getDouble formats it for
        // display.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        final ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);//确认购买
        //加入按钮的名字
        if ("2".equals(shoporcity)) mTextSure.setText("选择一个帮销商");
        // Whatever its label, the button's click goes to onClick, where isorder picks the action.
        mTextSure.setOnClickListener(this);
        LinearLayout goods_num_edit = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        goods_num_edit.setVisibility(View.VISIBLE);
        // Focusable with a transparent background and outside touch on, so a tap outside the popup
        // or the back key closes it.
        mPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Goods without attributes need less room: half the screen height, otherwise two thirds.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);//设置外部区域可触摸
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Goods without attributes load their single sku at once with an empty sku string and show
        // a hint; otherwise MyStoreSelectAdapter receives this fragment along with the attribute
        // lists.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(mContext, getSkuValuesList, true, false, this));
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
     * Posts goodsid and the sku string and shows the spinner. On state 100 with a sku reply it
     * keeps the inventory id and calls setdata, which hides the spinner; a null reply gives a
     * stock toast, and other states and parse errors hide the spinner too.
     */
    public void getGoodsInfoBySku(String sku) {
        if (location_animation != null) location_animation.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("goodsid", getGoodsInfoById.getId() + "");
        params.put("sku", sku);
        Http.post(mContext, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {//100 成功请求
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();//展示规则
                        } else {
                            ToastUtils.makeText(mContext, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser parser1 = new ErrorParser();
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
     * Fills the popup for the selected sku: stock text, confirm button enabled only for stock
     * above 0, image and price. For goods with attributes it turns the sku's "key=value" pairs
     * into "name:label " text through keyValue and map; "3=12,5=40" with map
     * {3:{12:"large"},5:{40:"red"}} and keyValue {"3":"size","5":"color"} gives "size:large
     * color:red ".
     */
    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        // The sku's stock is copied into the goods details.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(mContext, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // A sku without its own image falls back to the first non-empty goods image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
            for (Map<String, String> map : goodsimages) {
                if (!TextUtils.isEmpty(map.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
        //展示规则
        if (getSkuValuesList != null) {
            // Splitting an empty string on ',' still gives one empty element, so the emptiness
            // check below is what keeps the pairs loop from running on it.
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                for (int i = 0; i < sku.length; i++) {
                    String values = sku[i];
                    int index = values.indexOf("=");
                    int key = Integer.parseInt(values.substring(0, index));
                    int value = Integer.parseInt(values.substring(index + 1));
                    // The hint text built here is what the confirm button and buyData pass on as
                    // the chosen sku.
                    sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
                }
                txtpopuphint.setText(sb.toString());
            } else {
                // With an empty sku string the hint keeps whatever text it had.
                location_animation.setVisibility(View.GONE);
                return;
            }
        }
        location_animation.setVisibility(View.GONE);
    }

    @Override
    public View getScrollableView() {
        // The feed list is the view the scrollable header container tracks.
        return mRecyclerView;
    }


    /**
     * Posts the sku inventory id, the pluralist id, the shop and the quantity, plus modelid from
     * the tapped cell, to the cart URL with the user id appended. Only state 100 closes the popup;
     * state 101 shows the server's error text.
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
        params.put("goodsnum", goodsNum + "");//数量
        if (dataEntity != null) {
            params.put("modelid", dataEntity.getModelCode() + "");
        }
        Http.post(mContext, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("添加商品到购物车-->" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {//100 成功请求
                                mPopupWindow.dismiss();
                                ToastUtils.makeText(mContext, "添加购物车成功！");

                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser parser1 = new ErrorParser();
                                ToastUtils.makeText(mContext, parser1.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(mContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Handles the popup's minus, plus and confirm buttons.
        switch (v.getId()) {
            case R.id.img_shopcart_subtract://减少数量
                // The quantity never goes below 1.
                if (num > 1) {
                    num--;
                } else {
                    num =  1;
                }
                txtshopcart.setText(num + "");
                break;
            case R.id.img_shopcart_add://添加数量
                // Raising the quantity needs a sku reply, since the cap is its stock. Example with
                // a stock of 3: taps give 2, then 3, then a toast while the value stays 3.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(mContext, "请先选择属性");
                } else {
                    if (num >= getGoodsInfoBySku.getTamount()) {
                        ToastUtils.makeText(mContext, "库存已不足");
                    } else {
                        num++;
                    }
                    txtshopcart.setText(num + "");
                }
                break;
            case R.id.sure_buy:
                //购买按钮
                if (getGoodsInfoBySku == null) {
                    // Confirming without a sku reply is refused, as the price and inventory id
                    // come from it.
                    ToastUtils.makeText(mContext, "请选择完整的商品规格");
                    return;
                }
                //传递商品订单实体给下级界面
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                // goodsId was stored as a string by getGoodsByid and is parsed back here.
                goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                for (Map<String, String> map : goodsimages) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsData.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                // The sku label shown in the popup is passed on as the goods's sku text, empty for
                // goods without attributes.
                if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                    goodsData.setSku(txtpopuphint.getText().toString());
                } else {
                    goodsData.setSku("");
                }
                // buyData must run before either branch, as it fills bundle and the static cart
                // that SelectServiceActivity reads.
                buyData();
                //如果是加入购物车
                if (isorder) {
                    // userid fills the pluralist slot; shopid is the goods's shop recorded by
                    // getGoodsByid.
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                } else {
                    // dataEntity must be set here; the grid cart button sets it before
                    // getGoodsByid starts the flow.
                    startActivity(new Intent(mContext, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata",goodsData).putExtra("modelid",dataEntity.getModelCode()));
                }
                // The popup closes at once in both branches; addShopCart closes it again on
                // success.
                mPopupWindow.dismiss();

                break;
        }
    }

    /**
     * Builds a one-shop, one-goods cart on SelectServiceActivity.getShopCartByUser2 and writes the
     * order extras into bundle. With a sku reply the inventory id, prices, commission, image and
     * sku text come from it; otherwise the goods price is used. The sku extra is the reply's
     * skuvalues when ShopCartOrderMake.inventoryid is non-empty, otherwise the popup's hint text.
     */
    public void buyData() {
        // myshopid takes the goods's shop id recorded by getGoodsByid.
        myshopid = shopid;
        if (getGoodsInfoById != null) {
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
            goodsList.setGoodsnum(num);
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                for (Map<String, String> map : goodsimages) {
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
            bundle.putInt("goodsNum", num);//商品数量
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());//地点
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                for (Map<String, String> map : goodsimages) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }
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
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());

            bundle.putString("logo", getGoodsInfoById.getLogo());

            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);

            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());//商品的图片
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            // Commission and price are strings parsed as doubles; the goods line gets a commission
            // only when a sku reply exists.
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);


        }
    }


    /**
     * 获取更多
     * @param modelid
     */
    private void getFindMoreShopData(final int modelid) {
        // Always asks for the first page; modelid and page are written into the shared parms, so
        // they stay there for later posts of parms.
        int page=1;
        parms.put("modelid", modelid+"");
        parms.put("page",page+"");
        Http.post(mContext, Urls.NEW_FIND_MORE_SHOPS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取店铺信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {//100 成功请求
                        NearShopPareser nearShopPareser = new NearShopPareser();
                        List<NearShopEntity> listNearShop = nearShopPareser.parseJSON(data);
                        // Exactly one shop opens its BusinessActivity page directly, with its red
                        // flag and the module id; any other count does nothing here.
                        if (listNearShop.size() == 1) {
                            mContext.startActivity(new Intent(mContext, BusinessActivity.class).putExtra("shopid", listNearShop.get(0).getId()).putExtra("flag", false).putExtra("isred", listNearShop.get(0).isRed()).putExtra("modelid", modelid));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser parser1 = new ErrorParser();
                        ToastUtils.makeText(mContext, parser1.parseJSON(data));

                    } else {
                        ToastUtils.makeTextError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(mContext, "连接超时");
            }
        });


    }

    /**
     * Asks for page 1 of the module's goods through the shared parms.
     */
    private void getFindMoreData(int modelid) {
        int page=1;
        parms.put("modelid", modelid+"");
        parms.put("page",page+"");
        Http.post(mContext, Urls.NEW_FIND_MORE_GOODS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                try {
                    FindMeLoveBean findMeLoveBean = new Gson().fromJson(content,FindMeLoveBean.class);
                    // State is read from the Gson bean; a reply that does not fit FindMeLoveBean
                    // ends in the catch below.
                    int state = findMeLoveBean.getState();
                    if (state == 100) {
                        List<FindMeLoveBean.DataEntity> mList=findMeLoveBean.getData();
                        // The same single-result rule applies to goods; the modelid is the
                        // module's that was asked for.
                        if (mList.size()==1){
                            mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid",mList.get(0).getId()+"").putExtra("typeid","2").putExtra("modelid",modelid));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser parser1 = new ErrorParser();
                        ToastUtils.makeText(mContext, "网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(mContext, "连接超时");
            }
        });
    }
    /********************************myadapter**************************************/

    class MultipleAdapter extends BaseAdapter {
        /**
         * Draws one row per module, picking a layout by getItemViewType: PHOTO for a
         * single-picture banner, GRID for goods or shops, VIP for user cards. The type numbers
         * must stay within 0 and getViewTypeCount() - 1 for ListView's recycling.
         */
        private static final int PHOTO = 0;
        private static final int GRID = 1;
        private static final int VIP = 2;
        /**
         * Rows gathered across pages; at first it is the list object of the first non-empty reply.
         */
        private List<BeanTestT.CommonEntity> mList;

        public MultipleAdapter(List<BeanTestT.CommonEntity> commonEntityList) {
            this.mList = commonEntityList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int itemViewType = getItemViewType(position);
            ViewHolder viewHolder;
            // ListView recycles a view only into a row of the same type, so a reused view's holder
            // already has that type's fields.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = initView(convertView, itemViewType, viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindData(position, itemViewType, viewHolder);

            return convertView;
        }

        /**
         * Sets the title, subtitle and colours, then the content and click actions for the row's
         * type.
         */
        private void bindData(int position, int itemViewType, final ViewHolder viewHolder) {
            final BeanTestT.CommonEntity commonEntity = mList.get(position);
            switch (itemViewType) {
                case PHOTO:
                    viewHolder.photo_title_first_main.setText(commonEntity.getTitle());
                    //setTextColor
                    if (commonEntity.getTitlecolor().contains("#")) {
                        // Colours may come with or without '#'; "ff6600" becomes "#ff6600" before
                        // Color.parseColor.
                        viewHolder.photo_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        viewHolder.photo_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }

                    //setshapecolor
                    GradientDrawable myGrad = (GradientDrawable) viewHolder.photo_main_shape_color.getBackground();
                    // The header's background shape takes the title colour; the layout's
                    // background must be a GradientDrawable for the cast above.
                    if (commonEntity.getTitlecolor().contains("#")) {

                        myGrad.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        myGrad.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }


                    myGrad.setColor(Color.parseColor((commonEntity.getTitlecolor().contains("#") ? "" : "#") + commonEntity.getTitlecolor()));


                    viewHolder.photo_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.photo_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.photo_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }

                    List<BeanTestT.CommonEntity.DataEntity> list = commonEntity.getList();
                    viewHolder.img_main_photo.setRoundHeight(16);//设置具体的圆角
                    viewHolder.img_main_photo.setRoundWidth(16);
                    // A banner shows the first item's picture, so the module needs at least one
                    // item.
                    final String picture = list.get(0).getPicture();
                    // Pictures of length 0 or 1 are not loaded.
                    if (!TextUtils.isEmpty(picture) && picture.length() > 1)
                        Glide.with(mContext)
                                .load(picture)
                                .apply(options)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        //获取图片信息
                                        resource.getIntrinsicHeight();
                                        //获取布局参数
                                        final ViewGroup.LayoutParams params = viewHolder.img_main_photo.getLayoutParams();
                                        // The height is the ratio in sevenths of the measured
                                        // width: a width of 700 gives 100 per unit, so ratio 3
                                        // makes the image 300 px tall. Before any width is
                                        // measured the layout height is left unchanged.
                                        if (measuredWidth!=0) {
                                            double d = measuredWidth / 7.0;
                                            params.height = (int) (commonEntity.getList().get(0).getRatio() * d);
                                        }
                                        viewHolder.img_main_photo.setLayoutParams(params);
                                        viewHolder.img_main_photo.setImageDrawable(resource);
                                    }
                                });
                    // Type 1 goods and type 2 shops open their list screen when isjumpmore is "1",
                    // otherwise they run the more request, which opens a detail page only for a
                    // single result; types 3, 4 and 5 open their own screens.
                    viewHolder.photo_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //注意问题,更多布局没有的情况下
                            //如果跳转 记得传递,modelid,isjumpmore 这个为0不跳转 1跳转,title(名字)
                            if (commonEntity.getType() == 1) {
                                //先判断是否有更多 有,进行跳转,无进行更多查询
                                if (commonEntity.getIsjumpmore().equals("1")) {

                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    //调用大商品合集接口
                                    getFindMoreData(commonEntity.getModelid());
                                }
                            } else if (commonEntity.getType() == 2) {


                                if (commonEntity.getIsjumpmore().equals("1")) {

                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    //调用大商品合集接口
                                    getFindMoreShopData(commonEntity.getModelid());

                                }

                            } else if (commonEntity.getType() == 4) {
                                //跳转到红色帮主
                                mContext.startActivity(new Intent(mContext, FindRedActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 3) {
                                //跳转到帮帮精灵
                                mContext.startActivity(new Intent(mContext, HelperMainActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }
                        }
                    });
                    //图片的点击事件
                    viewHolder.img_main_photo.setOnClickListener(new View.OnClickListener() {
                        // Tapping the banner picture does what the more link does.
                        @Override
                        public void onClick(View v) {
                            if (commonEntity.getType() == 1) {
                                //先判断是否有更多 有,进行跳转,无进行更多查询
                                if (commonEntity.getIsjumpmore().equals("1")) {

                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    //调用大商品合集接口
                                    getFindMoreData(commonEntity.getModelid());
                                }
                            } else if (commonEntity.getType() == 2) {


                                if (commonEntity.getIsjumpmore().equals("1")) {

                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    //调用大商品合集接口
                                    getFindMoreShopData(commonEntity.getModelid());

                                }

                            } else if (commonEntity.getType() == 4) {
                                //跳转到红色帮主
                                mContext.startActivity(new Intent(mContext, FindRedActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 3) {
                                //跳转到帮帮精灵
                                mContext.startActivity(new Intent(mContext, HelperMainActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }

                        }
                    });
                    break;
                case GRID:
                    viewHolder.grid_title_first_main.setText(commonEntity.getTitle());
                    //setTextColor
                    if (commonEntity.getTitlecolor().contains("#")) {
                        viewHolder.grid_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));

                    } else {
                        viewHolder.grid_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    //setshapecolor
                    GradientDrawable gard = (GradientDrawable) viewHolder.grid_main_shape_color.getBackground();
                    if (commonEntity.getTitlecolor().contains("#")) {

                        gard.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        gard.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }

                    viewHolder.grid_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.grid_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.grid_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }

                    final List<BeanTestT.CommonEntity.DataEntity> list1 = commonEntity.getList();
                    // A new MainGridAdapter for each bind, over the module's own items.
                    viewHolder.main_grid.setAdapter(new MainGridAdapter(list1));
                    viewHolder.grid_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //注意问题,更多布局没有的情况下
                            //如果跳转 记得传递,modelid,isjumpmore 这个为0不跳转 1跳转,title(名字)
                            List<BeanTestT.CommonEntity.DataEntity> list = commonEntity.getList();
                            // Here the item count decides instead of isjumpmore: one item goes to
                            // the more request, which opens that single goods or shop, and more
                            // items open the list screen. Other types do nothing.
                            if (commonEntity.getType() == 1) {
                                if (list.size() == 1) {
                                    getFindMoreData(commonEntity.getModelid());
                                } else {
                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                }
                            } else if (commonEntity.getType() == 2) {
                                if (list.size() == 1) {
                                    getFindMoreShopData(commonEntity.getModelid());
                                } else {
                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                }
                            }


                        }


                    });

                    break;
                case VIP:

                    viewHolder.papi_title_first_main.setText(commonEntity.getTitle());
                    //setTextColor
                    if (commonEntity.getTitlecolor().contains("#")) {
                        viewHolder.papi_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        viewHolder.papi_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    //setshapecolor
                    GradientDrawable gard2 = (GradientDrawable) viewHolder.papi_main_shape_color.getBackground();
                    if (commonEntity.getTitlecolor().contains("#")) {

                        gard2.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        gard2.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }

                    viewHolder.papi_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.papi_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.papi_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }

                    final List<BeanTestT.CommonEntity.DataEntity> list2 = commonEntity.getList();
                    viewHolder.main_grid_papi.setAdapter(new MainVipAdapter(list2));
                    viewHolder.papi_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<BeanTestT.CommonEntity.DataEntity> list = commonEntity.getList();
                            // Every VIP row is type 5 by getItemViewType, so this check passes for
                            // each VIP row.
                            if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }


                        }


                    });
                    break;
                default:
                    break;

            }
        }

        /**
         * Inflates the layout for the type and caches its views in the holder; header views are
         * looked up inside each layout's back container, since the three layouts share header ids.
         */
        private View initView(View convertView, int itemViewType, ViewHolder viewHolder) {
            switch (itemViewType) {
                case PHOTO:
                    convertView = View.inflate(mContext, R.layout.photo_main, null);
                    viewHolder.photoView = convertView.findViewById(R.id.photo_back);
                    viewHolder.img_main_photo = (RoundRectImageView) convertView.findViewById(R.id.img_main_photo);
                    viewHolder.photo_title_first_main = (TextView) viewHolder.photoView.findViewById(R.id.title_first_main);
                    viewHolder.photo_main_shape_color = (LinearLayout) viewHolder.photoView.findViewById(R.id.main_shape_color);
                    viewHolder.photo_main_more = (TextView) viewHolder.photoView.findViewById(R.id.main_more);
                    viewHolder.photo_title_second_main = (TextView) viewHolder.photoView.findViewById(R.id.title_second_main);
                    // The listener stays registered and runs before each draw of this row, but
                    // only the first run across all rows records a width.
                    ViewTreeObserver observer = convertView.getViewTreeObserver();
                    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { public boolean onPreDraw() {
                        // 只记录第一次测量到的图片宽度
                            if(!isMeasured) {
                             measuredWidth = viewHolder.img_main_photo.getMeasuredWidth();
                                isMeasured=true;
                            }
                        return true; } });
                    break;
                case GRID:
                    convertView = View.inflate(mContext, R.layout.grid_main, null);
                    viewHolder.gridView = convertView.findViewById(R.id.grid_back);
                    viewHolder.main_grid = (ExpandGridView) convertView.findViewById(R.id.main_grid);
                    viewHolder.grid_title_first_main = (TextView) viewHolder.gridView.findViewById(R.id.title_first_main);
                    viewHolder.grid_main_shape_color = (LinearLayout) viewHolder.gridView.findViewById(R.id.main_shape_color);
                    viewHolder.grid_main_more = (TextView) viewHolder.gridView.findViewById(R.id.main_more);
                    viewHolder.grid_title_second_main = (TextView) viewHolder.gridView.findViewById(R.id.title_second_main);
                    break;
                case VIP:

                    convertView = View.inflate(mContext, R.layout.papi_grid_main, null);
                    viewHolder.papiView = convertView.findViewById(R.id.ll_papi_main);
                    viewHolder.main_grid_papi = (ExpandGridView) convertView.findViewById(R.id.papi_main_grid);
                    viewHolder.papi_title_first_main = (TextView) viewHolder.papiView.findViewById(R.id.title_first_main);
                    viewHolder.papi_main_shape_color = (LinearLayout) viewHolder.papiView.findViewById(R.id.main_shape_color);
                    viewHolder.papi_main_more = (TextView) viewHolder.papiView.findViewById(R.id.main_more);
                    viewHolder.papi_title_second_main = (TextView) viewHolder.papiView.findViewById(R.id.title_second_main);

                    break;
                default:
                    // Other signs draw nothing, as bindData binds nothing for them.
                    convertView = new View(mContext);
                    break;


            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Three real types; rows typed -1 fall outside this count.
            return 3;
        }

        /**
         * Sign "2" gives PHOTO; sign "1" gives VIP for type 5 and GRID otherwise; any other sign
         * gives -1, which is AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle those
         * rows.
         */
        @Override
        public int getItemViewType(int position) {
            BeanTestT.CommonEntity commonEntity = mList.get(position);
            String sign = commonEntity.getSign();
            int type = commonEntity.getType();
            if (sign.equals("2")) {

                return PHOTO;

            } else if (sign.equals("1")) {
                if (type == 5) {
                    return VIP;
                } else {
                    return GRID;
                }

            } else {
                return -1;
            }

        }

        /**
         * One holder type for all three layouts; initView sets only the fields of the row's own
         * type.
         */
        class ViewHolder {
            View photoView;
            View gridView;
            View papiView;
            TextView photo_title_first_main;
            TextView photo_title_second_main;
            LinearLayout photo_main_shape_color;
            RoundRectImageView img_main_photo;
            TextView photo_main_more;
            LinearLayout grid_main_shape_color;
            TextView grid_title_first_main;
            TextView grid_title_second_main;
            TextView grid_main_more;
            TextView papi_title_first_main;
            TextView papi_title_second_main;
            TextView papi_main_more;
            LinearLayout papi_main_shape_color;
            ExpandGridView main_grid;
            ExpandGridView main_grid_papi;
            //组
            LinearLayout main_shape_ll;
            //子内容
            LinearLayout main_shape_color;//里面的图
            TextView title_first_main;//帮助店 选 问
            TextView title_second_main;
            TextView main_more;//更多

        }

        /**
         * Empties the list in place, which is the first reply's list object.
         */
        public void clear() {
            mList.clear();
        }

        /**
         * Appends each new module after removing any existing row with the same modelid, so a
         * repeated module moves to the end with its new content. Example: rows [A(1), B(2)] plus
         * [B'(2), C(3)] give [A, B', C].
         */
        public void addMore(List<BeanTestT.CommonEntity> commonEntityList) {
            for (BeanTestT.CommonEntity commonEntity : commonEntityList) {
                if (mList.size() != 0) {
                    Iterator<BeanTestT.CommonEntity> iterator = mList.iterator();
                    while (iterator.hasNext()) {
                        if (("" + commonEntity.getModelid()).equals("" + iterator.next().getModelid())) {
                            iterator.remove();
                        }

                    }

                }

                mList.add(commonEntity);
            }

        }
    }

    /**
     * Draws a module's goods cells: name, price, image, a delivery tag or distance, and a
     * struck-through cost price. Tapping a cell opens goods details; the cart button starts the
     * inline buy flow.
     */
    class MainGridAdapter extends BaseAdapter {
        private List<BeanTestT.CommonEntity.DataEntity> list;

        public MainGridAdapter(List<BeanTestT.CommonEntity.DataEntity> arrayList) {
            list = arrayList;
        }

        @Override
        public int getCount() {
            // A null list shows no cells.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.grid_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cart button hands this cell to the fragment-wide dataEntity, whose modelid
            // getGoodsByid, addShopCart and the buy flow read.
            final BeanTestT.CommonEntity.DataEntity dataEntity = list.get(position);
            if (dataEntity != null) {
                holder.name.setText(dataEntity.getName());
                holder.price.setText("¥" + CommonUtils.getDouble(dataEntity.getPrice()));
                Glide.with(mContext)
                        .load(dataEntity.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.image);
                // One decimal place for kilometres.
                DecimalFormat df = new DecimalFormat("#.0");
                if (dataEntity.getLogisticstype() == 1) {//1同城配送
                    holder.mTvLogistics.setVisibility(View.VISIBLE);
                    holder.mTvDistances.setVisibility(View.GONE);
                } else if (dataEntity.getLogisticstype() == 2) {//到店消费
                    holder.mTvLogistics.setVisibility(View.GONE);
                    holder.mTvDistances.setVisibility(View.VISIBLE);
                    // Below 1000 the distance shows in metres cut to an int; from 1000 up it is
                    // divided by 1000 with one decimal, so 850.7 gives "850m" and 2500 gives
                    // "2.5km".
                    if (dataEntity.getGooddistance() < 1000) {
                        holder.mTvDistances.setText("到店" + (int)dataEntity.getGooddistance() + "m");
                    } else {
                        holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
                    }
                } else if (dataEntity.getLogisticstype() == 3) {//同城配送并且到店消费
                    holder.mTvLogistics.setVisibility(View.VISIBLE);
                    holder.mTvDistances.setVisibility(View.VISIBLE);
                    if (dataEntity.getGooddistance() < 1000) {
                        holder.mTvDistances.setText("到店" + (int)dataEntity.getGooddistance() + "m");
                    } else {
                        holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
                    }
                }
            }
            holder.mLineart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped cell's modelCode goes along as modelid, and typeid is the fixed
                    // string "2".
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", "" + list.get(position).getId()).putExtra("typeid", "2").putExtra("modelid",list.get(position).getModelCode()));
                }
            });
            holder.shopCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before getGoodsByid, which reads it for modelid.
                    FindMyLoveFragment.this.dataEntity = dataEntity;
                    getGoodsByid(list.get(position).getId() + "");
                }
            });
            double costprice = list.get(position).getCostprice();
            // A positive cost price is shown struck through beside the price; zero or less hides
            // the view, which also resets a recycled cell.
            if (costprice > 0) {
                holder.text_strikethrough.setVisibility(View.VISIBLE);
                holder.text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
                // OR-ing the flag keeps the paint's other flags.
                holder.text_strikethrough.getPaint().setFlags(holder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.text_strikethrough.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView mTvLogistics;
            TextView mTvDistances;
            RoundRectImageView image;
            TextView name;
            TextView price;
            ImageButton shopCart;
            LinearLayout mLineart;
            TextView text_strikethrough;

            ViewHolder(View view) {
                mTvLogistics = (TextView) view.findViewById(R.id.tv_logistics);
                mTvDistances = (TextView) view.findViewById(R.id.tv_distance);
                image = (RoundRectImageView) view.findViewById(R.id.grid_image);
                name = (TextView) view.findViewById(R.id.grid_goods_name);
                price = (TextView) view.findViewById(R.id.grid_price);
                shopCart = (ImageButton) view.findViewById(R.id.grid_btn);
                mLineart = (LinearLayout) view.findViewById(R.id.grid_details_common);
                text_strikethrough = (TextView) view.findViewById(R.id.text_strikethrough);
            }
        }
    }

    /**
     * Draws user cards: background and head image, nickname, label and an age badge styled by sex.
     * A tap opens that user's store page with its user id and appmyshopid.
     */
    class MainVipAdapter extends BaseAdapter {
        private List<BeanTestT.CommonEntity.DataEntity> commonEntityList;

        public MainVipAdapter(List<BeanTestT.CommonEntity.DataEntity> arrayList) {
            commonEntityList = arrayList;
        }


        @Override
        public int getCount() {
            return commonEntityList == null ? 0 : commonEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return commonEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.papi_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The field is reused for every row, so click handlers below read the item by position
            // instead.
            dataEntityVip = commonEntityList.get(position);
            // Sex 2 picks the female badge and 1 the male badge. Any other value clears the badge
            // of the recycled view.
            if (dataEntityVip.getSex() == 2) {
                //设置女
                Drawable setdrawable = mContext.getResources().getDrawable(R.drawable.woman);
                Drawable background = mContext.getResources().getDrawable(R.drawable.main_fenred_background);


                //设置图片左边大小
                setdrawable.setBounds(0, 0, setdrawable.getMinimumWidth(), setdrawable.getMinimumHeight());

                holder.age_sex_text.setCompoundDrawables(setdrawable, null, null, null);


                holder.age_sex_text.setBackground(background);
            } else if (dataEntityVip.getSex() == 1) {
                //设置男
                Drawable background = mContext.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable setdrawable = mContext.getResources().getDrawable(R.drawable.man);
                // setCompoundDrawables draws nothing for a drawable without bounds, so each badge
                // drawable is given its natural size first.
                setdrawable.setBounds(0, 0, setdrawable.getMinimumWidth(), setdrawable.getMinimumHeight());

                holder.age_sex_text.setCompoundDrawables(setdrawable, null, null, null);
                holder.age_sex_text.setBackground(background);


            } else {
                holder.age_sex_text.setCompoundDrawables(null, null, null, null);
                holder.age_sex_text.setBackground(null);
            }
            // The birthday value is shown as the plain number it arrives as.
            holder.age_sex_text.setText(dataEntityVip.getBirthday() + "");
            Glide.with(mContext).load(dataEntityVip.getBackground()).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_backimage);
            Glide.with(mContext).load(dataEntityVip.getHeadimg()).transition(new DrawableTransitionOptions().crossFade()).into(holder.papi_image);
            holder.papi_name.setText(dataEntityVip.getNickname());
            holder.papi_label.setText(dataEntityVip.getLabel());
            holder.ll_papi_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item by position, since dataEntityVip holds whichever row was
                    // bound last by the time of the tap.
                    mContext.startActivity(new Intent(mContext, MyStoreSelfDetail.class).putExtra("userid", commonEntityList.get(position).getUserid()).putExtra("appmyshopid", commonEntityList.get(position).getAppmyshopid()).putExtra("flag", false));
                }
            });

            return convertView;
        }

        class ViewHolder {

            LinearLayout ll_papi_details;
            RoundRectImageView papi_backimage;
            CircleImageView papi_image;
            TextView papi_name;
            TextView age_sex_text;
            TextView papi_label;

            FrameLayout papi_details_common;

            ViewHolder(View view) {
                ll_papi_details = (LinearLayout) view.findViewById(R.id.ll_papi_details);
                papi_details_common = (FrameLayout) view.findViewById(R.id.papi_details_common);
                papi_backimage = (RoundRectImageView) view.findViewById(R.id.papi_backimage);
                papi_image = (CircleImageView) view.findViewById(R.id.papi_image);

                papi_name = (TextView) view.findViewById(R.id.papi_name);
                age_sex_text = (TextView) view.findViewById(R.id.age_sex_text);
                papi_label = (TextView) view.findViewById(R.id.papi_label);
            }
        }
    }
    /********************************myadapter**************************************/


}
