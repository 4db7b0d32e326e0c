/*
 * Shows a second paged order list with the same flow as the consumer list. It posts to a different
 * endpoint, uses a PartTimeOrder adapter, and maps seven tab indexes to statuses. A
 * pull-to-refresh or load-more gesture waits on a background task, then intData posts the status
 * and page through getEvaluations, which appends parsed rows and toggles the empty-list text. The
 * page counter, last batch and progress dialog are shared fields, and rush lets other code trigger
 * a refresh through the static instance.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetBuyOrder;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetBuyOrderDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.PartTimeOrder;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 代跑端订单状况支线，各种状况显示在此
 */
public class OrderMainByRuser extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Status filter for every request, set from the tab index in onCreateView; it is also handed
     * to the adapter.
     */
    public String status;
    public PartTimeOrder adapter;
    private int type;
    private ProgressDialog pd;
    private RecyclerView mListView;
    public BGARefreshLayout mRefreshLayout;
    private boolean isHelper;
    private TextView mTextNull;
    /**
     * Page number sent with each request; refresh and onResume set it to 1, and load-more raises
     * it after a non-empty batch.
     */
    private int page = 1;
    /**
     * When true at onResume and an adapter exists, the list is cleared and reloaded from page one.
     */
    public static boolean isChange = false;
    /**
     * Holds only the rows parsed from the latest successful response; each success replaces it.
     */
    private List<GetBuyOrder> getBuyOrderList = new ArrayList<>();
    /**
     * Static reference to the fragment whose view was created most recently, returned by
     * getInsetance.
     */
    public static OrderMainByRuser insetance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview3, container, false);
        insetance = this;
        // Maps the tab index to a status string; for example, type 3 sends "2", and types 4 to 6
        // send "4" to "6". An index outside 0 to 6 leaves status null.
        type = getArguments().getInt("type");
        switch (type) {
            case 0:
                status = "";
                break;
            case 1:
                status = "1";
                break;
            case 2:
                status = "3";
                break;
            case 3:
                status = "2";
                break;
            case 4:
                status = "4";
                break;
            case 5:
                status = "5";
                break;
            case 6:
                status = "6";
                break;
        }
        mTextNull = (TextView) v.findViewById(R.id.not_have_order);
        mListView = (RecyclerView) v.findViewById(R.id.lv3);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The delegate defers the request through a delayed task, so the adapter set below exists
        // before the first response.
        mRefreshLayout.beginRefreshing();
        adapter = new PartTimeOrder(getActivity(), status, type, getBuyOrderList, isHelper);
        mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
        mListView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog shown here stays up until getEvaluations handles the response.
        if (adapter != null && isChange) {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("正在刷新...");
            pd.setCancelable(true);
            pd.show();
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            intData();
        }
    }

    /**
     * Starts the refresh animation, which calls onBGARefreshLayoutBeginRefreshing and so reloads
     * from page 1.
     */
    public void rush() {
        mRefreshLayout.beginRefreshing();
    }

    public static OrderMainByRuser getInsetance() {
        return insetance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void getEvaluations(RequestParams params) {
        // The user id from preferences is appended to the endpoint path, and status and page are
        // sent as form parameters.
        Http.post(App.getInstance(), Urls.GET_SELL_BUY_ORDER_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetBuyOrderDao dao = new GetBuyOrderDao();
                LogTool.i("获取消费者订单列表" + data);
                StateParser parser = new StateParser();
                // 判断该条请求是否有数据返回
                try {
                    // Each branch of the state check dismisses the progress dialog if one exists.
                    int state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        getBuyOrderList = dao.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Because && binds tighter than ||, this is true for a non-empty batch, or
                        // for an empty page 1 with an adapter present. An empty page 4 goes to the
                        // else branch instead and leaves the current rows in place.
                        if (getBuyOrderList.size() != 0 || adapter != null && page <= 1) {
                            // Builds a fresh adapter over this batch only when none exists.
                            if (adapter == null) {
                                adapter = new PartTimeOrder(getActivity(), status, type, getBuyOrderList, isHelper);
                                mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
                                mListView.setAdapter(adapter);
                                if (adapter.getItemCount() > 0) {
                                    mTextNull.setVisibility(View.GONE);
                                } else {

                                    mTextNull.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Adds the batch after the existing rows, so refresh paths clear
                                // the adapter before asking for page 1.
                                adapter.addMore(getBuyOrderList);
                                adapter.notifyDataSetChanged();
                                if (adapter.getItemCount() > 0) {
                                    mTextNull.setVisibility(View.GONE);
                                } else {

                                    mTextNull.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mTextNull.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                if (adapter.getItemCount() == 0) {
                                    mTextNull.setVisibility(View.VISIBLE);
                                } else {
                                    mTextNull.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        // Ends both indicators and calls the app's getKey without retrying the
                        // request here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser error = new ErrorParser();
                        // The toast message is parsed from the same response body.
                        ToastUtils.makeText(App.getInstance(), error.parseJSON(data));
                    } else if (pd != null) {
                        pd.dismiss();
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a connection, a toast is shown, the refresh indicator stops, and no request is
        // sent.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Sleeps one second on a background thread, then onPostExecute runs on the
                        // main thread, where it may reset the list.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    //刷新数据
                    page = 1;
                    // The adapter must be empty before page 1 arrives because the success handler
                    // appends.
                    if (adapter != null) {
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns true when the delayed load starts; offline, it returns false after the toast.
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
                    // The page advances only when the previous batch had rows: after an empty page
                    // 3, the next load-more requests page 3 again.
                    if (getBuyOrderList.size() != 0) {
                        ++page;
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
     * Posts the current status and page, the page sent as a decimal string; callers set page
     * first.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page", page + "");
        getEvaluations(params);
    }
}
