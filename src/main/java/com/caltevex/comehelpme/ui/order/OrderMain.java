/*
 * Shows one tab of the signed-in consumer's orders as a paged list with pull-to-refresh and
 * load-more. The tab index from the fragment arguments picks a status filter. A refresh or
 * load-more gesture waits briefly on a background task, then intData builds the status and page
 * parameters and getEvaluations posts them, appending the parsed rows to the adapter. The page
 * counter, the last parsed batch and the progress dialog are fields shared by these callbacks, and
 * the static isChange flag makes onResume reload from page one.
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
import com.caltevex.comehelpme.ui.order.adapter.ConsumerOrderAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 消费者订单状况支线，各种状况显示在此
 */
public class OrderMain extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private int states;
    /**
     * Status filter sent with every request; onCreateView sets it from the tab index, and it is an
     * empty string for tab 0.
     */
    public String status;
    private ConsumerOrderAdapter adapter;
    private int type;
    private ProgressDialog pd;
    public BGARefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private boolean isHelper;
    private TextView mTextNull;
    /**
     * Page number sent with each request, starting at 1; refresh and onResume reset it to 1, and
     * load-more raises it.
     */
    private int page = 1;
    /**
     * When true at the next onResume, the list is cleared and reloaded from page one, and onResume
     * then sets it back to false.
     */
    public static boolean isChange = false;
    /**
     * Holds the rows of the most recent successful response only: getEvaluations replaces it each
     * time, and load-more checks its size to decide whether to advance the page.
     */
    private List<GetBuyOrder> getBuyOrderList = new ArrayList<>();
    /**
     * The list the adapter holds: the rows of every page shown.
     */
    private List<GetBuyOrder> orderList = getBuyOrderList;
    private StringBuffer sb;
    /**
     * Static reference to the fragment whose view was created most recently, returned by
     * getInstance.
     */
    public static OrderMain instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview3, container, false);
        instance = this;
        // Maps the tab index to a status string; for example, type 2 sends status "3". An index
        // outside 0 to 5 leaves status null.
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
                status = "4";
                break;
            case 4:
                status = "5";
                break;
            case 5:
                status = "6";
                break;
        }
        mTextNull = (TextView) v.findViewById(R.id.not_have_order);
        mListView = (RecyclerView) v.findViewById(R.id.lv3);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The refresh callback delays the first request on a background task, so the adapter
        // attached below is in place before any response arrives.
        mRefreshLayout.beginRefreshing();
        orderList = getBuyOrderList;
        adapter = new ConsumerOrderAdapter(getActivity(), states, type, getBuyOrderList,isHelper);
        mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
        mListView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static OrderMain getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if an adapter exists and the flag is set; the dialog shown here is
        // dismissed by whichever branch of getEvaluations handles the response.
        if (adapter != null && isChange) {
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("正在刷新...");
            pd.setCancelable(true);
            pd.show();
            intData();
            isChange = false;
        }
    }

    /**
     * Joins the goods names of the order at position, each followed by a comma, so goods A and B
     * give "A,B,". A position outside the list matches no index and gives an empty string.
     */
    public String getGoodsName(int position) {
        sb = new StringBuffer();
        for (int i = 0; i < orderList.size(); i++) {
            if (i == position) {
                for (int j = 0; j < orderList.get(position).getGoodslist().size(); j++) {
                    sb.append(orderList.get(position).getGoodslist().get(j).getName() + ",");
                    LogTool.i("sb" + sb.toString());
                }
            }
        }
        return sb.toString();
    }

    public void getEvaluations(RequestParams params) {
        // The user id from preferences is appended to the endpoint path, while status and page
        // travel as form parameters.
        Http.post(App.getInstance(), Urls.GET_BUY_ORDER_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetBuyOrderDao dao = new GetBuyOrderDao();
                LogTool.i("获取消费者订单列表" + data);
                StateParser parser = new StateParser();
                //判断该条请求是否有数据返回
                try {
                    // The state code parsed from the body picks the branch, and each branch
                    // dismisses the progress dialog if one is showing.
                    int state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Replaces the last-batch list; load-more reads its size later to decide
                        // whether to advance the page.
                        getBuyOrderList = dao.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Because && binds tighter than ||, this is true when the batch has rows,
                        // or when the adapter exists and this is page 1. For example, an empty
                        // page 1 after a refresh enters, appends nothing and shows the empty-list
                        // text; an empty page 3 falls to the else branch, which keeps the rows
                        // already shown.
                        if (getBuyOrderList.size() != 0 || adapter != null && page <= 1) {
                            // Reached only when no adapter exists; a new adapter is built over
                            // this batch alone.
                            if (adapter == null) {
                                orderList = getBuyOrderList;
                                adapter = new ConsumerOrderAdapter(getActivity(), states, type, getBuyOrderList,isHelper);
                                mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
                                mListView.setAdapter(adapter);
                                if (adapter.getItemCount() > 0) {
                                    mTextNull.setVisibility(View.GONE);
                                } else {
                                    mTextNull.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Appends the batch to the rows already shown, which is why a
                                // refresh clears the adapter before requesting page 1.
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
                        // Ends both indicators and calls the app's getKey; the request is not
                        // repeated from here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser error = new ErrorParser();
                        // The toast text is parsed from the same response body.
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
        // With no connection, no request is made: a toast is shown and the refresh indicator
        // stops.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second sleep runs off the main thread, and onPostExecute then
                        // runs on the main thread, where the adapter and views may be touched.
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
                    // The adapter is cleared before the request because a successful response
                    // appends rather than replaces.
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
        // Offline, this shows the same toast and returns false; online, it returns true after
        // starting a half-second delayed request.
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
                    // The page advances only if the last batch had rows; if page 2 came back
                    // empty, the next load-more asks for page 2 again.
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
     * Sends the current status and the page as a decimal string, so callers must set page before
     * calling.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        LogTool.i("status" + status + "type" + type);
        params.put("status", status);
        LogTool.i("page" + page);
        params.put("page", page + "");
        getEvaluations(params);
    }
}
