/*
 * Shows the shop's list of supplier shops, fetched page by page from the server, with a banner
 * that counts untreated recruitment entries and opens MyStoreUnResulve when tapped. Opening the
 * screen starts a refresh on the BGARefreshLayout, whose delegate callbacks wait briefly, set the
 * page number and call intData, which builds the request that getProxyShop posts. Pull-to-refresh
 * resets page to 1 and empties the adapter, while load-more advances page and appends the
 * response. The delegate callbacks and the response handler share the fields page,
 * getProxyShopList and adapter. The untreated count is requested once, from onCreate, separately
 * from the list.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetProxyShopDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreDaiLiLvAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的供货商
 *
 */
public class MyStoreDaiLiShangJia extends BaseActivity implements View.OnClickListener , BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Hidden when the server reports zero untreated entries and shown otherwise; tapping it opens
     * MyStoreUnResulve.
     */
    private LinearLayout salerUnResulvLayout;
    private TextView mTextUnresulveNum;
    private ListView myDaiLiLv;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Page number sent as the page parameter, starting at 1; set to 1 before every refresh and
     * raised by one before a load-more when rows are already held.
     */
    private int page = 1;
    /**
     * After the first page it holds that page; after each append it holds what adapter.getList
     * returns, and that is what the load-more check measures.
     */
    public List<GetProxyShop> getProxyShopList;
    /**
     * Null until the first state-100 page; after that it is kept for the life of the screen and
     * only cleared on refresh, so every later page, including a refreshed first page, goes through
     * addMore.
     */
    public MyStoreDaiLiLvAdapter adapter;
    /**
     * Set in onCreate and never reset here, so getInstance returns the most recently created
     * screen, even after it is destroyed, or null before any has been created.
     */
    private static MyStoreDaiLiShangJia instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_dailishangjia);
        initTitle();
        instance = this;
        setBaseTitle("我的供货商");
        initView();
        // Runs alongside the list load started by initView; its result only touches the banner
        // views.
        getUnresulveNum();
    }
    public static MyStoreDaiLiShangJia getInstance() {
        return instance;
    }
    private void initView() {
        mTextUnresulveNum = (TextView) findViewById(R.id.txt_unresulve_num);
        myDaiLiLv = (ListView) findViewById(R.id.lv_proxy);
        salerUnResulvLayout = (LinearLayout) findViewById(R.id.saler_unresulv_layout);
        salerUnResulvLayout.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts a refresh at once so the first page loads without a pull; the delegate set above
        // receives it as onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saler_unresulv_layout:
                startActivity(new Intent(this,MyStoreUnResulve.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Posts one page request. On state 100 the first response creates the adapter and later
     * responses append to it. State 120 calls App.getKey, 101 shows the server's message, and any
     * other state shows a generic error. Parse errors are printed and show a generic error.
     */
    public void getProxyShop(RequestParams pamas) {
        Http.post(this, Urls.GET_PROXY_SHOP, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // Decoded with the platform default charset.
                String jsonString = new String(bytes);
                LogTool.i("获取我代理的商家" + jsonString);
                StateParser stateParser = new StateParser();
                try {
                    // If parseJSON returned null, the comparison below would unbox it and throw,
                    // and the catch would turn that into a generic error toast.
                    Integer state = stateParser.parseJSON(jsonString);
                    if (state == 100) {
                        GetProxyShopDao getProxyShopDao = new GetProxyShopDao();
                        getProxyShopList = getProxyShopDao.parseJSON(jsonString);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getProxyShopList = getProxyShopDao.parseJSON(jsonString);
                        // Example: the first response after the screen opens finds adapter null
                        // and creates it; a later load-more for page 2 finds it set and appends.
                        if (adapter == null){
                            adapter = new MyStoreDaiLiLvAdapter(MyStoreDaiLiShangJia.this,getProxyShopList);
                            myDaiLiLv.setAdapter(adapter);
                        } else {
                            adapter.addMore(getProxyShopList);
                            getProxyShopList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorDataStr = errorParser.parseJSON(jsonString);
                        ToastUtils.makeText(MyStoreDaiLiShangJia.this, errorDataStr);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                } finally {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A transport failure only logs and stops both indicators; the list keeps whatever
                // it already shows.
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Offline, no request is sent: a toast appears and the header closes right away.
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
                    if (adapter != null) {
                        // The adapter is cleared rather than dropped, so it stays attached to the
                        // ListView and the new first page is appended to an empty list.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {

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
                    // The page only advances once something has been loaded; with an empty list,
                    // or before any page has come, the same page number is requested again.
                    if (getProxyShopList != null && getProxyShopList.size() != 0){
                        // Example: once page 1 has returned rows, page becomes 2. Because
                        // getProxyShopList holds the adapter's list after an append, page keeps
                        // rising as long as that list is non-empty.
                        page++;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }
    /**
     * Builds the list request from the longitude and latitude held by App, the shop id from
     * PrefUtils and the current page, then posts it; each value is sent as a string.
     */
    public void intData(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("lon", App.getInstance().lontitude + "");
        requestParams.put("lat", App.getInstance().latitude + "");
        requestParams.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        LogTool.i("小店id" + PrefUtils.getInstance().getAppshopid());
        requestParams.put("page", "" + page);
        LogTool.i("小店page" + page);
        getProxyShop(requestParams);
    }
    /**
     *
     * 获取未处理的招募人数
     *
     * */
    public void getUnresulveNum(){
        RequestParams requestParams = new RequestParams();
        Http.post(this, Urls.GET_UNRESULVE_RECRUITMENTNUM + PrefUtils.getInstance().getUserId(), requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取未处理条数" + jsonString);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(jsonString);
                    if (state == 100) {
                        // Reads data.untreatednum; a missing key throws JSONException, which is
                        // only printed.
                        JSONObject jobj = new JSONObject(jsonString).getJSONObject("data");
                        int num = jobj.getInt("untreatednum");
                        if (num == 0){
                            salerUnResulvLayout.setVisibility(View.GONE);
                        } else {
                            salerUnResulvLayout.setVisibility(View.VISIBLE);
                        }
                        // The count is written even when it is zero, though the banner is hidden
                        // then.
                        mTextUnresulveNum.setText(num + "");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorDataStr = errorParser.parseJSON(jsonString);
                        ToastUtils.makeText(MyStoreDaiLiShangJia.this, errorDataStr);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

}
