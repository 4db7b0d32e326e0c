/*
 * Shows the user's shopping cart in a pull-to-refresh list and loads it one page at a time from
 * the server. A pull-down or load-more gesture sleeps briefly on an AsyncTask, adjusts the page
 * counter on the main thread, then intData posts that page to getShopCart. Its response handler
 * checks the state code, then either builds the adapter or appends rows to it, and updates the
 * empty-cart text and the title count. The static mRefreshLayout and changed are reachable without
 * an instance, and setting changed makes the next onResume start a refresh.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class FragmentShopCart extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Page number sent with each request, starting at 1. Refresh resets it to 1, load-more may
     * increment it, and a failed request rolls it back by one but never below 1.
     */
    private int page = 1;
    private ShopCartAdapter adapter;
    /**
     * Holds the list parsed from the first response, or the adapter's whole list after an append.
     * Load-more reads its size to decide whether to advance the page.
     */
    private List<GetShopCart> getShopCartList;
    private ListView mListView;
    /**
     * Static, so code holding no instance can reach it; each onCreateView replaces it with the
     * newly inflated layout.
     */
    public static BGARefreshLayout mRefreshLayout;
    private TextView mTextTitle;
    private TextView mTextShopcart;
    private LinearLayout mImageBack;
    /**
     * Read and cleared in onResume, so setting it to true causes exactly one refresh the next time
     * this fragment resumes.
     */
    public static boolean changed = false;
    /**
     * Posts params to the cart URL with the stored user id appended, and fills or extends the list
     * from the reply.
     */
    public void getShopCart(RequestParams params){
        Http.post(getActivity(), Urls.GET_SHOP_CART+PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String data = new String(bytes);
                        GetShopCartDao dao = new GetShopCartDao();
                        LogTool.i("获取购物车列表"+data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // State 100 means data arrived. Stopping both animations first means
                            // neither spinner stays visible, whichever gesture started the
                            // request.
                            if (state==100){
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                               getShopCartList = dao.parseJSON(data);
                                // Only the very first successful load creates the adapter. A later
                                // refresh clears the adapter but keeps it, so page 1 of a refresh
                                // also goes through the append branch.
                                if (adapter == null) {
                                    adapter = new ShopCartAdapter(getActivity(), getShopCartList);
                                    mListView.setAdapter(adapter);
                                    if (adapter.getCount() == 0) {
                                        mTextShopcart.setVisibility(View.VISIBLE);
                                    } else {
                                        mTextShopcart.setVisibility(View.GONE);
                                    }
                                    if (adapter.getCount() != 0) {
                                        // The count shown is the size of the held list, so three
                                        // items give a title of 购物车(3).
                                        mTextTitle.setText("购物车(" + getShopCartList.size() + ")");
                                    } else {
                                        mTextTitle.setText("购物车");
                                    }
                                } else {
                                    adapter.addMore(getShopCartList);
                                    // After addMore, the field points at the adapter's combined
                                    // list, so the title counts every loaded page. For example, 10
                                    // rows plus 4 new ones shows 14.
                                    getShopCartList = adapter.getList();
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getCount() == 0) {
                                        mTextShopcart.setVisibility(View.VISIBLE);
                                    } else {
                                        mTextShopcart.setVisibility(View.GONE);
                                    }
                                    if (adapter.getCount() != 0) {
                                        mTextTitle.setText("购物车(" + getShopCartList.size() + ")");
                                    } else {
                                        mTextTitle.setText("购物车");
                                    }
                                }
                            }else if (state==120){
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                App.getInstance().getKey();
                            }else if (state==101){
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ErrorParser errorParser = new ErrorParser();
                            }
                        } catch (JSONException e) {
                            // A reply that fails to parse leaves the current rows in place and
                            // just stops the animations.
                            e.printStackTrace();
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        LogTool.i("ComeHelpMe",throwable.toString());
                        // Undoes the increment made by load-more, so the next attempt asks for the
                        // same page again; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before beginRefreshing means that resuming again without a new change
        // does not reload.
        if (changed){
            changed = false;
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())){
            // Sleeps one second off the main thread. onPostExecute then runs on the main thread,
            // resets page to 1 and empties the adapter before requesting page 1, so stale rows are
            // never mixed with new ones.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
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
                    if (adapter!=null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        }else {
            // When there is no network connection, a toast is shown and the refresh animation is
            // stopped, because no request will end it.
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())){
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
                    // The page moves forward only when the held list has rows. When the first load
                    // returned nothing, load-more asks for page 1 again instead of skipping to
                    // page 2.
                    if (getShopCartList != null && getShopCartList.size()!=0){
                        page++;
                    }
                    intData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endLoadingMore();
        }
        // Returning true keeps the load-more indicator running. The response handler, the failure
        // handler or the offline branch above ends it.
        return true;
    }
    /**
     * Sends the current page as a string parameter named page.
     */
    public void intData(){
        RequestParams params = new RequestParams();
        params.put("page",page+"");
        getShopCart(params);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_cart,container,false);
        mTextShopcart = (TextView) view.findViewById(R.id.not_have_shopcart);
        mListView = (ListView) view.findViewById(R.id.lv_shop_cart);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        /*********刷新*******/
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load through the delegate. The AsyncTask delivers its result later on
        // the main thread, so mTextTitle below is assigned before the response handler uses it.
        mRefreshLayout.beginRefreshing();
        mImageBack = (LinearLayout) view.findViewById(R.id.title_back);
        // The back control is made invisible, but it still keeps its space in the layout.
        mImageBack.setVisibility(View.INVISIBLE);
        mTextTitle = (TextView) view.findViewById(R.id.title_content);
        mTextTitle.setText("购物车");
        return view;
    }
}
