/*
 * Shows the signed-in user's withdrawal records as a paged list with pull-to-refresh and
 * load-more. Both gestures arrive through the refresh layout's delegate callbacks, which wait
 * briefly, adjust the shared page counter and call initData. initData builds the request and
 * getDepositeRecode posts it; its response handler either builds the adapter on the first good
 * reply or appends to it later, and rolls page back when a load fails. Tapping a row opens
 * DepositDetail with that record.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.caltevex.comehelpme.entity.DepositeRecodeData;
import com.caltevex.comehelpme.entity.DepositeRecordMainData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.DepositeRecodeParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 项目名称：ComeHelpMe
 * 类描述： 提现记录
 */
public class DepositRecode extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    /**
     * Holds both the pull-down header and the load-more footer, so every response path below ends
     * both, whichever one started the request.
     */
    public BGARefreshLayout mRefreshLayout;
    private List<DepositeRecodeData> depositeRecodeDataList;
    private DepositeRecordMainData depositeRecordMainData;
    /**
     * Stays null until the first state-100 response; after that every load goes through this same
     * adapter and its list.
     */
    private Adapter adapter;
    /**
     * One-based page number sent as szxCurrentPage. Refresh resets it to 1, load-more increments
     * it, and a failed load takes it back one step, never below 1.
     */
    private int page = 1;
    private TextView mImageNoRecode;//没有提现记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_recode);
        initTitle();
        setBaseTitle("提现记录");
        mListView = (ListView) findViewById(R.id.lv_deposite_recode);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // The delegate must be set before beginRefreshing, because the first load is started
        // through onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        mImageNoRecode = (TextView) findViewById(R.id.img_no_recode_deposite);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Without a connection, no request is made and the header is ended at once, so the spinner
        // does not hang.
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

                    // Clearing empties the list the adapter shares with the first parsed response,
                    // so the reload's rows are appended to an empty list instead of after stale
                    // ones.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    initData();// 加载数据
                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }

    }

    /**
     * Mirrors the refresh path but only moves page forward; rows already shown stay and the next
     * page is appended.
     */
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

                    // For example, after page 1 is shown this asks for page 2; if that fails, page
                    // returns to 1 and the next pull asks for 2 again.
                    page++;
                    initData();// 加载数据
                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
        }

        // Returning true tells the layout that loading more is under way, so its footer stays
        // until endLoadingMore is called.
        return true;

    }

    /**
     * Requests ten records per page for the current value of page; call it only after page has
     * been set by one of the delegate callbacks.
     */
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");//用户类型
        params.put("szxPageSize", "10");//每页记录数
        params.put("szxCurrentPage", page + "");//当前页码
        params.put("szxQueryDateType", "7");//查询日期类型
        // String concatenation turns a null MAC or IMEI into the text "null" instead of leaving
        // the parameter unset.
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this) + "");//MAC 地址
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(this) + "");//IMEI

        getDepositeRecode(params);
    }

    /**
     * Shows the no-record view only when nothing has been loaded yet, so a failed later page keeps
     * the rows already on screen, and undoes the page step taken for this load.
     */
    private void showLoadError() {
        if (adapter == null || adapter.getCount() == 0) {
            mImageNoRecode.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
        if (page > 1) {
            page--;
        }
    }

    public void getDepositeRecode(RequestParams params) {
        Http.post(this, Urls.WITHDRA_CASH_DETAILS, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                DepositeRecodeParser parsers = new DepositeRecodeParser();

                LogTool.i("获取提现记录" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);

                    // State 100 is the only branch that fills the list; every other outcome ends
                    // the indicators and leaves the rows as they were.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        depositeRecordMainData = parsers.parseJSON(data);

                        // The first good reply builds the adapter around the parsed list itself,
                        // which is why clear() on refresh empties that list.
                        if (adapter == null) {
                            adapter = new Adapter(DepositRecode.this, depositeRecordMainData.getClsB087());
                            mListView.setAdapter(adapter);

                            if (adapter.getCount() == 0) {
                                mImageNoRecode.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mImageNoRecode.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }

                        } else {

                            // Later replies, both refreshes and next pages, append to the existing
                            // list; an empty page adds nothing and leaves page advanced.
                            adapter.addMore(depositeRecordMainData.getClsB087());
                            adapter.notifyDataSetChanged();

                            if (adapter.getCount() == 0) {
                                mImageNoRecode.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mImageNoRecode.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (state == 120) {
                        // The rollback runs before App.getKey is called, so the page that failed
                        // is the one asked for again.
                        showLoadError();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        showLoadError();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser error = new ErrorParser();
                    } else {
                        // Any other state shows the empty state when no rows are loaded, and so
                        // does a response that fails to parse.
                        showLoadError();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                } catch (JSONException e) {
                    showLoadError();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // The same page rollback as showLoadError, but without switching to the no-record
                // view.
                if (page > 1) {
                    page--;
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Binds each withdrawal record to one row: amount, start time and a coloured status label.
     */
    public class Adapter extends BaseAdapter {
        private Context context;
        private List<DepositeRecodeData> depositeRecodeDataList;

        public Adapter(Context context, List<DepositeRecodeData> depositeRecodeDataList) {
            this.context = context;
            this.depositeRecodeDataList = depositeRecodeDataList;
        }

        @Override
        public int getCount() {
            return depositeRecodeDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so a status value that matches no case shows
            // the layout's default text rather than another record's label.
            convertView = LayoutInflater.from(context).inflate(R.layout.deposite_recode_item, null);
            final DepositeRecodeData depositeRecodeData = depositeRecodeDataList.get(position);

            TextView mTextMoney = (TextView) ViewHolder.get(convertView, R.id.txt_deposit_recode_money);
            TextView mTextTime = (TextView) ViewHolder.get(convertView, R.id.txt_deposit_recode_time);
            TextView mTextState = (TextView) ViewHolder.get(convertView, R.id.txt_deposit_recode_state);

            mTextMoney.setText("\u00A5" + CommonUtils.getDouble(Double.valueOf(depositeRecodeData.getSzxMoney())));
            mTextTime.setText(depositeRecodeData.getSzxPresentstarttime());

            // The null check guards the switch, which would throw on a null state; 0, 1 and -1 map
            // to pending, success and failure, and any other value leaves the label unset.
            if (depositeRecodeData.getSzxPresentstate() != null) {

                switch (depositeRecodeData.getSzxPresentstate()) {
                    case 0:
                        mTextState.setText("等待处理");
                        mTextState.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));
                        break;
                    case 1:
                        mTextState.setText("提现成功");
                        mTextState.setTextColor(context.getResources().getColor(R.color.green));
                        break;
                    case -1:
                        mTextState.setText("提现失败");
                        mTextState.setTextColor(context.getResources().getColor(R.color.red));
                        break;
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires DepositeRecodeData to be Parcelable, otherwise the tap
                    // throws ClassCastException; position is final so each listener keeps its own
                    // row.
                    context.startActivity(new Intent(context, DepositDetail.class).putExtra("data", (Parcelable) depositeRecodeDataList.get(position)));
                }
            });
            return convertView;
        }

        public void clear() {
            depositeRecodeDataList.clear();
        }

        /**
         * Appends the items in the order given, after any rows already held.
         */
        public void addMore(List<DepositeRecodeData> depositeRecodeDataLists) {
            for (DepositeRecodeData depositeRecodeDatas : depositeRecodeDataLists) {
                depositeRecodeDataList.add(depositeRecodeDatas);
            }
        }
    }

}
