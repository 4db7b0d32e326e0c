/*
 * Shows the current user's collected shops in a ListView inside a pull-to-refresh layout, fetched
 * one page at a time. Creating the view starts a refresh at once. A refresh waits one second,
 * resets page to 1, clears the adapter and posts the request. Loading more waits half a second,
 * moves to the next page if rows are already shown, and posts again. A state-100 reply creates the
 * adapter or appends rows to it. Other states end the spinners and either call App's getKey or
 * show a toast. A static instance and the public status flag let other code reach the fragment and
 * ask it to refresh on resume.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetCollectionByShop;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetCollectionByShopDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.BusinessAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class CollectionBusiness extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate  {
    /**
     * Set in onCreateView, so it stays null until a view is created and then holds the last
     * fragment that created one.
     */
    private static CollectionBusiness instance;
    public BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    public BusinessAdapter adapter;
    private int page = 1;
    private List<GetCollectionByShop> getCollectionByShopList;
    private TextView mTextNoCollection;
    /**
     * Nothing in this class sets this flag to true. When it is true, onResume refreshes once and
     * then clears it.
     */
    public boolean status = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listvew, container, false);
        instance = this;
        mListView = (ListView) v.findViewById(R.id.lv_business_collection);
        mRefreshLayout = (BGARefreshLayout)v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh makes the layout call onBGARefreshLayoutBeginRefreshing. The
        // empty-message view found just below is in place well before a reply arrives, because the
        // refresh first waits in the background.
        mRefreshLayout.beginRefreshing();
        mTextNoCollection = (TextView) v.findViewById(R.id.not_collection_busines);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (status){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            status = false;
        }

    }

    public static CollectionBusiness getInstance(){
        return instance;
    }

    public void getCollectionMyShop(final RequestParams params) {
        // The user id is appended to the path, and the page number travels in params.
        Http.post(App.getInstance(), Urls.GET_COLLECTION_BY_SHOP + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform's default charset before the state and
                // list parsers read it.
                String data = new String(responseBody);
                GetCollectionByShopDao dao = new GetCollectionByShopDao();
                LogTool.i("获取我收藏的商家列表" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getCollectionByShopList = dao.parseJSON(data);
                        // The adapter is null only before the first successful reply. A refresh
                        // clears it but keeps it, so later replies go through addMore, and after a
                        // refresh addMore fills an empty list.
                        if (adapter == null) {
                            adapter = new BusinessAdapter(getActivity(), getCollectionByShopList);
                            mListView.setAdapter(adapter);

                        } else {
                            adapter.addMore(getCollectionByShopList);
                            // The field now holds every row shown, not just the latest page, so
                            // the load-more size check and the empty message both see the whole
                            // list.
                            getCollectionByShopList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser error = new ErrorParser();
                        if (getActivity() != null) {
                            ToastUtils.makeText(getActivity(), error.parseJSON(data));
                        }
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (getActivity() != null) {
                            ToastUtils
                                    .makeTextError(getActivity().getApplicationContext());
                        }
                    }
                    // Shows the "no collection" text when there are no rows and hides it when
                    // there are.
                    if ((page != 1 || getCollectionByShopList != null) && getCollectionByShopList.size() != 0){
                        // 显示数据
                        mTextNoCollection.setVisibility(View.GONE);
                    }else {
                        // Reached, for example, when page 1 returns no rows, or when the first
                        // load fails with the list still null.
                        mTextNoCollection.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request is logged and the refresh and load-more indicators are ended.
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }
    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // When offline, only a toast is shown and the spinner is stopped; no request is made.
        if (CommonUtils.isNetWorkConnected(getActivity())){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The fixed delay runs on a background thread, so the spinner keeps
                        // animating while it waits.
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the UI thread, so the page reset and the clearing of
                    // the adapter happen before the request is sent.
                    page = 1;

                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        }else{
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }

    }
    // 上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())){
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
                    // The page number advances only while the current list is non-empty; before
                    // any rows have come, page 1 is asked for again.
                    if (getCollectionByShopList != null && getCollectionByShopList.size() != 0) {
                        page++;
                    }
                    // For example, with page 1 showing 10 rows, page becomes 2, that page is
                    // requested, and its rows are appended.
                    intData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
            // Returning false keeps the layout out of its loading-more state. Returning true lets
            // it show loading until the reply calls endLoadingMore.
            return false;
        }

        return true;
    }


    /**
     * The page number is sent as its decimal string, for example "2".
     */
    public void intData(){
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        getCollectionMyShop(params);
    }
}
