/*
 * Shows the stored user's collected goods in a paged grid with pull-down refresh and pull-up
 * load-more. Creating the view starts a refresh. The refresh callback waits one second, resets
 * page to 1, clears the adapter and calls intData, which posts the page number to the collection
 * URL with the user id appended. The response handler ends both refresh animations. On state 100
 * it parses the list into a new adapter or appends it to the existing one. Load-more waits half a
 * second and advances the page only when the held list is non-empty, while the static instance and
 * the public statuse flag let other code reach the fragment and ask for a refresh on its next
 * resume.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetCollectionByGoods;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetCollectionByGoodsDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.GoodsAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 首页-个人中心-我收藏的-商品
 */
public class CollectionGoods extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private GridView mGridView;
    private GoodsAdapter adapter;
    /**
     * Page number sent with every request. Pull-down sets it back to 1, and pull-up raises it by
     * one only when the held list is non-empty.
     */
    private int page = 1;
    private TextView mTextNoCollection;
    /**
     * Reassigned only on state 100: first to the parsed page, then, once the adapter exists, to
     * adapter.getList() after appending, so the later checks test that list.
     */
    private List<GetCollectionByGoods> getCollectionByGoodsList;
    public BGARefreshLayout mRefreshLayout;
    /**
     * When true, the next onResume restarts a refresh and clears the flag; it is public so other
     * code can set it.
     */
    public boolean statuse = false;
    /**
     * Latest fragment whose view was created; getInstance returns null until onCreateView has run
     * once.
     */
    private static CollectionGoods instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.goods_collection_gridview, container, false);
        mGridView = (GridView) v.findViewById(R.id.gv);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        // Set before beginRefreshing so the refresh started below is delivered to this fragment's
        // callbacks.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load: after the one-second delay, page is reset to 1 and page 1 is
        // requested.
        mRefreshLayout.beginRefreshing();
        mTextNoCollection = (TextView) v.findViewById(R.id.not_collection_goods);
        instance = this;
        return v;
    }

    public static CollectionGoods getInstance(){
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when statuse was set, and clears it so one request gives one
        // reload.
        if (statuse){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            statuse = false;
        }
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 我收藏的->商品
     **/
    public void getCollectionByGood(RequestParams params) {
        // The user id is appended to the URL path; the page travels in the posted params built by
        // intData.
        Http.post(App.getInstance(), Urls.GET_COLLECTION__BY_GOODS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                GetCollectionByGoodsDao dao = new GetCollectionByGoodsDao();
                LogTool.i("获取我收藏的商品列表" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Both animations are ended in every branch because this one handler
                        // serves both pull-down and pull-up requests.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getCollectionByGoodsList = dao.parseJSON(data);
                        // Null only before the first state-100 response. Pull-down clears the
                        // adapter rather than dropping it, so refreshed and later pages go through
                        // addMore.
                        if (adapter == null) {
                            adapter = new GoodsAdapter(getActivity(), getCollectionByGoodsList);
                            mGridView.setAdapter(adapter);
                        } else {
                            adapter.addMore(getCollectionByGoodsList);
                            // From here the field holds whatever adapter.getList() returns, not
                            // just the page just parsed.
                            getCollectionByGoodsList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Calls App.getKey() and leaves the list and adapter unchanged.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser error = new ErrorParser();
                        // Shows the message that ErrorParser extracts from the body.
                        ToastUtils.makeText(App.getInstance(), error.parseJSON(data));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(App.getInstance());
                    }
                    // Example: on page 1, a null or empty list shows the no-collection text; on
                    // page 3, an empty list hides it. Because the field changes only on state 100,
                    // other states test the list from the previous response.
                    if (page == 1 && ((getCollectionByGoodsList == null) || (getCollectionByGoodsList.size() == 0))) {
                        mTextNoCollection.setVisibility(View.VISIBLE);
                    } else {
                        mTextNoCollection.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // On failure the handler only ends the animations and logs; there is no toast, and
                // the empty-text visibility keeps its last value.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // When offline, the network toast is shown and the refresh ends without any request.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            /**延时后从第一页重新加载**/
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Runs on the AsyncTask worker thread; onPostExecute then runs on the main
                        // thread, where the views and page are touched.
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
                        // Clearing before requesting page 1 makes the appended response replace
                        // the old items instead of following them.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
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
                protected Void doInBackground(Void... voids) {

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Example: after page 2 returns items, page becomes 3. With a null or empty
                    // list the page stays, and the same page is requested again.
                    if (getCollectionByGoodsList != null && getCollectionByGoodsList.size() != 0) {
                        page++;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
            return false;
        }
        // True when online, so the layout enters its loading-more state on that pull-up; offline
        // returns false above.
        return true;
    }

    /**
     * Builds params holding only the page number as a string and starts the request; both delegate
     * callbacks call it after their delays.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        getCollectionByGood(params);
    }

}
