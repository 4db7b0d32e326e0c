/*
 * Applies the same paged pull-to-refresh pattern to the user's collected shops, in a three-column
 * grid. onCreateView starts a refresh. The refresh callback resets page to 1, clears the adapter
 * and calls intData, and the response handler either builds a CollectionMyShopAdapter or appends
 * to it. Load-more advances the page after half a second only when the held list is non-empty.
 * getMyShopStatus is a separate request that posts a shop id and, from the iscloseshop field of
 * the reply, opens the shop detail screen or a dialog. The adapter, the refresh layout, the status
 * flag and getInstance are public for other code.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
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
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetCollectionByMyShop;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetCollectionByMyShopDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.CollectionMyShopAdapter;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-个人中心-我收藏的-商家
 */
public class CollectionShop extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private GridView mGridView;
    /**
     * Page number sent with every request. Pull-down resets it to 1, and pull-up raises it only
     * when the held list is non-empty.
     */
    private int page = 1;
    private TextView mTextNoCollection;
    /**
     * Reassigned only on state 100: to the parsed page at first, then to adapter.getList() once
     * the adapter exists.
     */
    private List<GetCollectionByMyShop> getCollectionByMyShopList;
    /**
     * Created on the first state-100 response and null before that; later responses append to it.
     */
    public CollectionMyShopAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    /**
     * When true, the next onResume restarts a refresh and clears the flag.
     */
    public boolean status = false;
    /**
     * Latest fragment whose view was created; getInstance returns null until onCreateView has run
     * once.
     */
    private static CollectionShop instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gridview, container, false);
        // Reassigned on every view creation, so getInstance follows the newest view.
        instance = this;
        mGridView = (GridView) v.findViewById(R.id.collection_myshop_gv);
        // The column count is fixed at three here, overriding any count from the layout file.
        mGridView.setNumColumns(3);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        // Set before beginRefreshing so the refresh started below reaches this fragment's
        // callbacks.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load: after the one-second delay, page 1 is requested.
        mRefreshLayout.beginRefreshing();
        mTextNoCollection = (TextView) v.findViewById(R.id.not_collection_shop);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when status was set, and clears it so one request gives one
        // reload.
        if (status){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            status = false;
        }
        }

    public static CollectionShop getInstance(){
        return instance;
    }

    /**
     * 我收藏的->商家
     **/
    public void getCollectionMyShop(RequestParams params) {
        // The user id is appended to the URL path; the page is in the params built by intData.
        Http.post(App.getInstance(), Urls.GET_COLLECTION_BY_MYSHOP + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                GetCollectionByMyShopDao dao = new GetCollectionByMyShopDao();
                LogTool.i("获取我收藏的小店列表" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Both animations are ended in every branch because this handler serves
                        // both pull-down and pull-up requests.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getCollectionByMyShopList = dao.parseJSON(data);
                        // Null only before the first state-100 response; pull-down clears rather
                        // than drops the adapter, so later responses go through addMore.
                        if (adapter == null) {
                            adapter = new CollectionMyShopAdapter(getActivity(), 0, getCollectionByMyShopList);
                            mGridView.setAdapter(adapter);
                        } else {
                            adapter.addMore(getCollectionByMyShopList);
                            // From here the field holds whatever adapter.getList() returns, not
                            // only the page just parsed.
                            getCollectionByMyShopList = adapter.getList();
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
                    // && binds tighter than ||, so a null list shows the message on any page,
                    // while an empty list shows it only on page 1. Any other outcome hides it.
                    if ((getCollectionByMyShopList == null) ||
                            (getCollectionByMyShopList.size() == 0) && page == 1) {
                        // Other states leave the field unchanged, so this test then sees the list
                        // from the previous response.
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
                        // thread, where the views and page are changed.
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
                    // Example: after page 2 returns shops, page becomes 3. With a null or empty
                    // list the page stays, and the same page is requested again.
                    if (getCollectionByMyShopList != null && getCollectionByMyShopList.size() != 0) {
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

    public void intData() {
        RequestParams params = new RequestParams();
        // The page is sent as a string; it is the only parameter.
        params.put("page", "" + page);
        getCollectionMyShop(params);
    }

    /**
     * 查询附近人小店的状态
     */
    public void getMyShopStatus(final int myshopid, final int userid) {
        // Only myshopid is posted. userid is not sent and is used only as an extra for the detail
        // screen.
        RequestParams params = new RequestParams();
        params.put("myshopid", "" + myshopid);
        // No onFailure is overridden here, so a failed request opens nothing and ends no animation
        // from this code.
        Http.post(getActivity(), Urls.GET_MY_SHOP_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                LogTool.i("查询附近人小店状态-->" + data);
                StateParser parser = new StateParser();
                GetNearUserInfoDao dao = new GetNearUserInfoDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // The body is parsed again as a JSONObject. A missing data object or
                        // iscloseshop field throws a JSONException, which is caught below, so
                        // nothing opens.
                        JSONObject object = new JSONObject(data);
                        JSONObject jsonObject = object.getJSONObject("data");
                        int iscloseshop = jsonObject.getInt("iscloseshop");
                        LogTool.i("isvalid" + iscloseshop);
                        // A value of 1 opens MyStoreSelfDetail with the user id, the shop id and
                        // flag true. Any other value opens DialogActivity with no title and the
                        // fixed message. A user who has left the screen meanwhile gets neither.
                        if (getActivity() == null) {
                            return;
                        }
                        if (iscloseshop == 1) {
                            startActivity(new Intent(getActivity(), MyStoreSelfDetail.class).putExtra("userid", userid).
                                    putExtra("appmyshopid", myshopid).putExtra("flag", true));
                        } else {
                            startActivity(new Intent(getActivity(), DialogActivity.class).
                                    putExtra("istitle", false).putExtra("msg", "帮城闭店中"));
                        }
                    } else if (state == 120) {
                        // Calls App.getKey() and opens no screen.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        // Shows the parsed error message and opens no screen.
                        ToastUtils.makeText(App.getInstance(), error.parseJSON(data));
                    } else {
                        // Any other state shows the generic error toast.
                        ToastUtils.makeTextError(App.getInstance());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
