/*
 * Shows the user's shopping cart in a list with pull-to-refresh and load-more driven by
 * BGARefreshLayout. Both gestures wait briefly on an AsyncTask, set page, and call intData, which
 * posts the page number through getShopCart. A reply with state 100 either creates the adapter on
 * the first load or appends to it. It then toggles the empty-cart text and puts the item count in
 * the title. A refresh, or returning to the screen, resets page to 1 and clears the adapter before
 * loading, so the list is rebuilt from the first page.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopCartDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.ShopCartAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ShopCartActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{



    private TextView mTextShopcart;
    private ListView mListView;
    private ShopCartAdapter adapter;
    /**
     * After the first load this holds the parsed page; after each append it is the adapter's whole
     * list, so its size is the total shown.
     */
    private List<GetShopCart> getShopCartList;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Page number sent to the server, starting at 1; refresh and resume reset it to 1 and
     * load-more raises it.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        initTitle();
        setBaseTitle("购物车");
        setHideMenu();
        mTextShopcart=(TextView) findViewById(R.id.not_have_shopcart);
        mListView=(ListView) findViewById(R.id.lv_shop_cart);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);      //刷新控件
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers the delegate's begin-refreshing callback, which performs the first load.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // adapter is still null on the first resume, because only the first successful reply
        // creates it, so the initial load is not doubled; later resumes reload from page 1.
        if(adapter !=null){
            page=1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            intData();
        }
    }

    /**
     * 获取购物车列表
     * @param params
     */
    public void getShopCart(RequestParams params){
            // The user id is appended to the cart URL; params carries only the page set by
            // intData.
            Http.post(this, Urls.GET_SHOP_CART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String data = new String(responseBody);
                    GetShopCartDao dao = new GetShopCartDao();
                    LogTool.i("获取购物车列表" + data);
                    StateParser parser = new StateParser();
                    try {
                        Integer state = parser.parseJSON(data);
                        if (state == 100) {
                            // Both indicators are ended for states 100, 120 and 101, on a parse
                            // error and in onFailure.
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            getShopCartList = dao.parseJSON(data);
                            // The first successful reply creates the adapter from the parsed list;
                            // later replies, including those after a clear, append through
                            // addMore.
                            if (adapter == null) {
                                adapter = new ShopCartAdapter(ShopCartActivity.this, getShopCartList);
                                mListView.setAdapter(adapter);

                                // Example: an empty first page shows the empty-cart text and
                                // leaves the title plain; three items hide the text and give a
                                // title ending in (3).
                                if(adapter.getCount() ==0){
                                    mTextShopcart.setVisibility(View.VISIBLE);
                                }else{
                                    mTextShopcart.setVisibility(View.GONE);
                                }

                                if(adapter.getCount() !=0){
                                    setBaseTitle("购物车("+getShopCartList.size()+")");
                                }else{
                                    setBaseTitle("购物车");
                                }
                            } else {
                                    adapter.addMore(getShopCartList);
                                    // Uses the adapter's full list so the title counts every
                                    // loaded page; e.g. pages of 10 and 5 items give (15).
                                    getShopCartList = adapter.getList();
                                    adapter.notifyDataSetChanged();

                                if(adapter.getCount() ==0){
                                    mTextShopcart.setVisibility(View.VISIBLE);
                                }else{
                                    mTextShopcart.setVisibility(View.GONE);
                                }

                                if(adapter.getCount() !=0){
                                    setBaseTitle("购物车("+getShopCartList.size()+")");
                                }else{
                                    setBaseTitle("购物车");
                                }
                            }

                        } else if (state == 120) {
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(ShopCartActivity.this, error.parseJSON(data));
                        }
                    } catch (JSONException e) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    LogTool.i("ComeHelpMe", error.toString());
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Offline, a toast is shown and only the pull indicator is ended; no request is made.
        if (CommonUtils.isNetWorkConnected(this)) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The pause runs off the main thread; onPostExecute then resets page and
                        // the adapter on the main thread.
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
                        // Clearing before the reload means the reply takes the addMore branch and
                        // the list restarts from page 1.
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
                    // After an append, getShopCartList is the whole adapter list, so this tests
                    // whether anything is shown rather than whether the last page had items; e.g.
                    // 10 items loaded from page 1 move the next request to page 2.
                    if(getShopCartList != null && getShopCartList.size() !=0){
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
        // Returning true tells the layout that loading more has started. endLoadingMore() in
        // getShopCart closes it. Offline returns false above.
        return true;
    }

    /**
     * Callers set page first; each call builds fresh params holding only that page.
     */
    public void intData(){

        RequestParams params=new RequestParams();
        params.put("page","" + page);
        getShopCart(params);
    }
}
