/*
 * Shows a shop's recruitment posts in a pull-to-refresh list and pages through them from the
 * server. Calling beginRefreshing in initView triggers this delegate's refresh callback. After a
 * short pause, that callback resets page to 1, empties the adapter and calls intData; the
 * load-more callback pauses, may advance page and then calls intData too. intData posts the shop
 * id and page to the recruitment list URL, and getRecuit's success handler either creates
 * BusinessRecuitAdapter from the first page or appends later pages to it. The page counter, the
 * last parsed list and the adapter are shared across these callbacks.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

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
import com.caltevex.comehelpme.entity.GetRecuit;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetRecuitDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商家详情---招聘信息
 */
public class BusinessRecuit extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public BGARefreshLayout mRefreshLayout;
    /**
     * Holds only the most recently parsed page, not every loaded row; load-more checks its size to
     * decide whether to advance page.
     */
    private List<GetRecuit> getRecuitList;
    /**
     * Read from the businesId extra and sent as the request's shopid parameter.
     */
    private int businessId;
    private ListView businessLv;
    private BusinessRecuitAdapter adapter;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int page = 1;
    /**
     * Read from the shopid extra and only handed to the adapter for the detail screen; it is never
     * sent with the list request.
     */
    private int shopid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        // getExtras() must not be null, so the starting Intent has to carry extras; a missing key
        // reads as 0.
        businessId = getIntent().getExtras().getInt("businesId");
        shopid = getIntent().getExtras().getInt("shopid");
        initTitle();
        initView();
        setBaseTitle("招募列表");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
            // The sleep runs off the main thread and onPostExecute runs back on it, so the reset
            // and the request start about one second later without blocking the UI.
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
                    // Resetting the page and clearing the adapter first makes the returned first
                    // page replace the old rows rather than be appended after them.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            // When offline, a toast is shown and the refresh animation stops without any request
            // being sent.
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
                    // Advances only when the previous page had rows. For example, if page 3 came
                    // back empty, the next load-more asks for page 3 again rather than 4.
                    if (getRecuitList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        // Returning true tells the layout that loading more has started; the offline branch
        // returns false so no loading state is kept.
        return true;
    }

    private void initView() {
        businessLv = (ListView) findViewById(R.id.business_zhaoping_lv);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // The delegate and the refresh view holder must be set before beginRefreshing, because
        // starting the refresh calls back into this activity.
        mRefreshLayout.setDelegate(this);


        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    public void intData() {
        RequestParams params = new RequestParams();
        // The server's shopid parameter is filled from businessId, not from the shopid field.
        params.put("shopid", businessId + "");
        params.put("page", page + "");
        getRecuit(params);
    }

    /**
     * 获取商家招聘列表
     *
     * @param params
     */
    public void getRecuit(RequestParams params) {
        Http.post(this, Urls.GET_RECRUITMENT_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset before handing it to the
                // parsers.
                String data = new String(responseBody);
                GetRecuitDao dao = new GetRecuitDao();
                LogTool.i("商店招聘列表" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer status = stateParser.parseJSON(data);
                    // The refresh and load-more indicators are ended for status 100 and 120.
                    if (status == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Replaces the field with the newly parsed page, which load-more later
                        // measures.
                        getRecuitList = dao.parseJSON(data);
                        // The first successful page builds the adapter around this same list
                        // object. Later pages are copied into the adapter's list by addMore and
                        // refreshed with notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new BusinessRecuitAdapter(BusinessRecuit.this, getRecuitList, shopid);
                            businessLv.setAdapter(adapter);
                        } else {
                            adapter.addMore(getRecuitList);
                            adapter.notifyDataSetChanged();

                        }
                    } else if (status == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        // Status 101 shows the server's message extracted by ErrorParser; any
                        // status not handled above shows a generic error toast.
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessRecuit.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed still ends both indicators so the list does not
                    // stay in a loading state.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request is logged, the indicators are ended and an error message is shown.
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
