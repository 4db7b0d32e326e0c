/*
 * Shows a paged, pull-to-refresh list of shops for the user passed in the "user" extra. initView
 * starts a refresh, so the layout calls onBGARefreshLayoutBeginRefreshing. After a short delay
 * that resets page to 1, empties the adapter and calls intData, which builds the request and hands
 * it to getEvaluations. The response handler parses the list, sets the title on page 1 and creates
 * or extends the adapter. Loading more follows the same path, with page advanced only when the
 * last fetch returned rows. The fields page, getProxyShopList and adapter carry the paging state
 * between these calls.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetProxyShopDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSalorLvAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/*
 *
 * 小店主页供货商
 *
 * */

public class MyStoreSelfSalerNum extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 1-based page number sent by intData; reset to 1 on refresh and advanced on load-more.
     */
    private int page=1;
    private ListView salerLv;
    private GetNearUserInfo getNearUserInfo;
    private MyStoreSalorLvAdapter adapter;

    /**
     * Rows from the most recent response only, not the whole list; load-more reads its size to
     * decide whether to advance page.
     */
    private List<GetProxyShop> getProxyShopList;

    private boolean isorder;
    public BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_self_saler_num);
        // Keeps the user whose shop id intData sends as "myshopid" on every page request.
        getNearUserInfo=getIntent().getParcelableExtra("user");
        initTitle();
        setBaseTitle("TA的供货商");
        initView();
    }


    private void initView(){
        salerLv= (ListView) findViewById(R.id.saler_lv);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // The layout calls back onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore on this activity.
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置刷新UI
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        //开始刷新
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Posts one page request and merges the result into the list; both refresh and load-more end
     * here through intData.
     */
    public void getEvaluations(RequestParams params) {
        Http.post(this, Urls.GET_NEAR_PROXY_SHOP, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetProxyShopDao getProxyShopDao = new GetProxyShopDao();
                LogTool.i("获取代理商家" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(data);
                    // Only state 100 parses rows; the 120 and 101 branches, the JSON error path
                    // and onFailure stop both spinners, because either gesture may have started
                    // the request.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getProxyShopList = getProxyShopDao.parseJSON(data);

                        //第一页时在标题中显示供货商总数
                        if(page==1&&getProxyShopList.size()>0){

                            // The total comes from the first row of page 1; for example, 3 rows
                            // whose first carries sumshop 12 give "TA的供货商(12)". Later pages leave
                            // the title as it is.
                            setBaseTitle("TA的供货商("+getProxyShopList.get(0).getSumshop()+")");

                        }else if(page==1&&getProxyShopList.size()==0){

                            setBaseTitle("TA的供货商");
                        }

                        // The first response creates the adapter. After that a refresh clears it
                        // and the new page is appended, so page 1 rows replace the old ones rather
                        // than being added to them.
                        if (adapter == null) {
                            adapter = new MyStoreSalorLvAdapter(isorder,MyStoreSelfSalerNum.this, getProxyShopList, getNearUserInfo);
                            salerLv.setAdapter(adapter);
                        } else {
                            adapter.addMore(getProxyShopList);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // For state 120 the list is left unchanged and App.getInstance().getKey()
                        // is called.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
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

        // Without a network no request is made, and the refresh spinner is stopped straight away.
        if (CommonUtils.isNetWorkConnected(this)) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Runs on a background thread, so the 1 s wait does not block the UI;
                        // onPostExecute then continues on the main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // Refresh always restarts from the first page and empties the adapter before
                    // asking for it.
                    page = 1;

                    if (adapter != null) {
                        adapter.clear();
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
                        // 模拟耗时操作
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    //如果数据是空的，page就不+1
                    if (getProxyShopList != null && getProxyShopList.size() != 0) {
                        // Example: page 2 returned no rows, so page stays 2 and the next load-more
                        // asks for page 2 again instead of skipping to 3.
                        page++;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
        }
        // Returning true tells the layout that loading more has started; it is ended later by
        // endLoadingMore in the response handler or in the no-network branch.
        return true;
    }

    /**
     * Sends the current page, the shop id of the passed user and the coordinates held in App, all
     * as strings.
     */
    public void intData(){
        RequestParams params = new RequestParams();
        params.put("page", page+"");
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude+"");
        getEvaluations(params);
    }

}
