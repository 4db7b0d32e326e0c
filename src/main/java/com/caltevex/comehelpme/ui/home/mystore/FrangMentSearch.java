/*
 * Shows a paged, pull-to-refresh list of goods loaded over HTTP, in either the proxy-shop mode or
 * the own-warehouse mode. Each pull-down waits one second, sets page to 1 and calls intData, which
 * builds the request for the current mode and posts it. Load-more waits half a second and moves to
 * the next page. The response handlers read the state code: 100 fills or extends the adapter, 120
 * asks App for a key, 101 shows the server's error text, and anything else shows a generic error
 * toast. setProxySort stores new filter values and starts a refresh; it needs onCreateView to have
 * run, because the refresh layout is found there. A static instance lets other screens reach the
 * live fragment while its view exists.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetProxyGoods;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyWareHouseDao;
import com.caltevex.comehelpme.jsonparse.GetProxyGoodsDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreGoodsSearchAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Lists store goods in one of two modes. When ruku is true it loads the proxy shop's goods with
 * getProxyShopGood. Otherwise it loads the user's own warehouse with getMyWareHouse. The mode is
 * fixed by the constructor arguments, which is why the ValidFragment lint warning is suppressed;
 * they are kept in the arguments Bundle, so a fragment the system recreates has them too.
 */
@SuppressLint("ValidFragment")
public class FrangMentSearch extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Root view inflated in onCreateView; intentView looks up the list and refresh layout inside
     * it, so it must be set first.
     */
    private View v;

    private ListView myStoreGodsList;
    /**
     * Assigned in intentView; setProxySort and both response handlers use it, so none of them may
     * run before the view is created.
     */
    public BGARefreshLayout mRefreshLayout;
    /**
     * Created by the first successful response and reused after that; while it is null a response
     * builds a new adapter, and once set, later responses clear or append.
     */
    public MyStoreGoodsSearchAdapter adapter;
    private ProgressDialog pd;

    /**
     * Hold the latest list for each mode; only the handler of the current mode assigns its list,
     * so the other one stays empty as it starts.
     */
    public List<GetProxyGoods> getProxyGoodsList = new ArrayList<GetProxyGoods>();
    public List<GetMyWareHouse> getMyWareHouseList = new ArrayList<GetMyWareHouse>();
    /**
     * One-based page number sent with every request: a pull-down sets it to 1 and load-more raises
     * it.
     */
    private int page = 1;
    private ProgressDialog pd1;

    //代理店商品
    boolean ruku;
    private int shopId;
    private int myShopId;

    //我的店铺
    private boolean isCangku;
    private Handler handler;
    private String goodsstatus = "";
    private String sort = "";
    private String startPrice = "";
    private String endPrice = "";
    private String classifyId = "";
    private String nameKeyWord = "";
    private String startDistance = "";
    private String endDistance = "";
    private String goodsStyle = "";
    private String saleflag = "";
    /**
     * Static handle to the fragment whose view was created last, returned by getinstance and
     * cleared in onDestroyView.
     */
    private static FrangMentSearch instance=null;
    boolean isUp;
    private Context context;

    public FrangMentSearch() {
    }

    @SuppressLint("ValidFragment")
    public FrangMentSearch(boolean ruku, int shopid, int myshopid, boolean isCangku, Handler handler,boolean isUp,Context context) {
        this.ruku = ruku;
        this.shopId = shopid;
        this.myShopId = myshopid;
        this.isCangku = isCangku;
        this.handler = handler;
        this.isUp=isUp;
        this.context=context;
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruku", ruku);
        bundle.putInt("shopid", shopid);
        bundle.putInt("myshopid", myshopid);
        bundle.putBoolean("isCangku", isCangku);
        bundle.putBoolean("isUp", isUp);
        setArguments(bundle);
    }

    /**
     * Replaces all filter values and the page, then starts a refresh that runs the same delegate
     * path as a pull-down. Only sort, classifyId and nameKeyWord are sent in both modes; the price
     * range is sent only in proxy mode, and goodsstatus, saleflag, distances and goodsStyle only
     * in warehouse mode.
     */
    public void setProxySort(String goodsstatus, String sort, String startPrice, String endPrice, String classifyId, String nameKeyWord,String startDistance, String endDistance, String goodsStyle,String saleflag,int page) {
        this.sort = sort;
        this.goodsstatus = goodsstatus;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.classifyId = classifyId;
        this.nameKeyWord = nameKeyWord;
        this.goodsStyle = goodsStyle;
        this.saleflag=saleflag;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.page=page;
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.mystore_serch_main_fragment, null);
        // Recreated by the system through the empty constructor: the mode comes back from the
        // arguments and the context is the screen it is attached to. That screen's handler does
        // not come back (the screen adds a fragment of its own that reports to it), so this
        // one's messages go to a handler of its own.
        if (context == null) {
            ruku = getArguments().getBoolean("ruku");
            shopId = getArguments().getInt("shopid");
            myShopId = getArguments().getInt("myshopid");
            isCangku = getArguments().getBoolean("isCangku");
            isUp = getArguments().getBoolean("isUp");
            context = getActivity();
            handler = new Handler();
        }
        instance=this;
        intentView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static handle only if it still points here, so a newer fragment that has
        // already set it keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    public static FrangMentSearch getinstance(){
        return instance;
    }
    /**
     * Wires the refresh layout to this fragment as its delegate and then starts the first load;
     * the true argument to the view holder turns on the load-more footer.
     */
    private void intentView() {
        myStoreGodsList = (ListView) v.findViewById(R.id.mystore_goods_list);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    mRefreshLayout.beginRefreshing();
    }

    /**
     * 代理店商品
     */
    private void getProxyShopGood(RequestParams pamas) {
        // Posts the proxy-shop request and applies the response on success. States: 100 loads the
        // goods, 120 calls App.getKey without retrying this request, 101 shows the parsed server
        // message, and other states show a generic error. Every branch, including a JSON parse
        // failure, dismisses pd1 if it exists.
        Http.post(context, Urls.GET_PROXY_SHOPGOODS, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取入库商品-->" + data);
                GetProxyGoodsDao dao = new GetProxyGoodsDao();
                StateParser parser = new StateParser();
                // Stops both spinners before parsing, so they also stop when the state code is an
                // error or the JSON fails to parse.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd1 != null) {
                            pd1.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Page 1 replaces the adapter's contents and later pages append to them.
                        // The field is then pointed at the adapter's list, so load-more sees a
                        // non-empty list and advances the page.
                        getProxyGoodsList = dao.parseJSON(data);
                        if (adapter == null) {
                            adapter = new MyStoreGoodsSearchAdapter(context, ruku, getProxyGoodsList);
                            myStoreGodsList.setAdapter(adapter);
                        } else {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addProxyMore(getProxyGoodsList);
                            getProxyGoodsList = adapter.getList2();
                            adapter.notifyDataSetChanged();
                        }
                        if (adapter != null) {
                            handler.sendEmptyMessage(1);
                        }
                        // Runs once per reset of MyStoreGoodsSearch.isfilterCb: the flag is set
                        // true first, so later responses skip resetView until another class clears
                        // it. MyStoreGoodsSearch.getInstance() must not be null when this runs.
                        if (!MyStoreGoodsSearch.isfilterCb){
                            MyStoreGoodsSearch.isfilterCb = true;
                            LogTool.i("page+++++" + page);
                            MyStoreGoodsSearch.getInstance().resetView();
                        }
                    } else if (state == 120) {
                        if (pd1 != null) {
                            pd1.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd1 != null) {
                            pd1.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(context, error.parseJSON(data));
                    } else {
                        if (pd1 != null) {
                            pd1.dismiss();
                        }
                        ToastUtils.makeTextError(context);
                    }
                } catch (JSONException e) {
                    if (pd1 != null) {
                        pd1.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure only dismisses the dialog and stops both spinners; the
                // list and the page stay as they were.
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd1 != null) {
                    pd1.dismiss();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 我的店商品
     */
    private void getMyWareHouse(RequestParams params) {
        // Same flow as getProxyShopGood for the warehouse list. The adapter is built with isCangku
        // and false, the list is taken back with getList, the generic error toast uses the
        // application context, and no progress dialog is touched.
        Http.post(context, Urls.GET_MY_WAREHOUSE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data= new String(responseBody);
                LogTool.i("获取我的商品库-->"+data);
                GetMyWareHouseDao dao = new GetMyWareHouseDao();
                StateParser parser = new StateParser();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state==100){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getMyWareHouseList = dao.parseJSON(data);
                        handler.sendEmptyMessage(1);
                        if (adapter==null){
                            adapter = new MyStoreGoodsSearchAdapter(context, isCangku,false, getMyWareHouseList);
                            myStoreGodsList.setAdapter(adapter);
                        }else{
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMyWareMore(getMyWareHouseList);
                            getMyWareHouseList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                        if (adapter != null) {
                            handler.sendEmptyMessage(1);
                        }
                        if (!MyStoreGoodsSearch.isfilterCb){
                            MyStoreGoodsSearch.isfilterCb = true;
                            MyStoreGoodsSearch.getInstance().resetView();
                        }
                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(context, error.parseJSON(data));
                    }else {
                        ToastUtils.makeTextError(context.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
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
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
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
                    // The page advances only if the current mode's list holds items. For example,
                    // after page 1 returns 10 goods the next request asks for page 2, but if page
                    // 1 returned none the same page is asked for again.
                    if (getMyWareHouseList != null && getMyWareHouseList.size() != 0) {
                        page += 1;
                    }
                    if (getProxyGoodsList != null && getProxyGoodsList.size() != 0) {
                        page += 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }

    /**
     * Builds the request for the current mode and sends it. Proxy mode sends both shop ids from
     * the constructor or arguments; warehouse mode instead sends the stored app shop id and the
     * device position kept in App. Empty filter strings are sent as they are.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        if (ruku) {
            params.put("myshopid", "" + myShopId);
            params.put("shopid", "" + shopId);
            params.put("page", "" + page);
            params.put("sort", sort);
            params.put("startprice", startPrice);
            params.put("endprice", endPrice);
            params.put("classifyid", classifyId);
            params.put("namekeyword", nameKeyWord);
            getProxyShopGood(params);
        } else {
            params.put("lon", "" + App.lontitude);
            params.put("lat", "" + App.latitude);
            params.put("myshopid", ""+PrefUtils.getInstance().getAppshopid());
            params.put("page", "" + page);
            params.put("sort", sort);
            params.put("classifyid", classifyId);
            params.put("namekeyword", nameKeyWord);
            // When isUp is set, an empty saleflag becomes "1" and is stored in the field, so later
            // requests keep "1" until setProxySort passes another value; an empty value passed in
            // is turned into "1" again.
            if (isUp&&TextUtils.isEmpty(saleflag)){
                saleflag = "1";
            }
            params.put("saleflag",saleflag);
            params.put("goodsstatus", goodsstatus);
            params.put("startDistance", startDistance);
            params.put("endDistance", endDistance);
            params.put("goodsStyle", goodsStyle);
            LogTool.i("page"+page);
            getMyWareHouse(params);
        }
    }
}
