/*
 * Shows the user's income and expense records as a paged list, with pull-to-refresh and load-more
 * from BGARefreshLayout. Both delegate callbacks first check the network and wait briefly in an
 * AsyncTask. Then, on the main thread, they adjust the page number and call getWalleteProfit,
 * which posts the query for ten records per page. The first successful reply creates the
 * ShouZhiAdapter and later ones append to it, and both indicators are ended when each request
 * finishes.
 */
package com.caltevex.comehelpme.ui.wallet;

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
import com.caltevex.comehelpme.entity.IncomeEntity;
import com.caltevex.comehelpme.entity.IncomeItem;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.IncomParse;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.wallet.adapter.ShouZhiAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class WalletProfitExpenditure extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView shouzhiLv;
    public BGARefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent as szxCurrentPage; reset to 1 on refresh and advanced only by
     * load-more.
     */
    private int page=1;//加载第几页数据
    /**
     * Holds only the items from the most recent successful reply, not the whole list; load-more
     * reads it to decide whether to advance the page.
     */
    private List<IncomeItem> incomeItemList;
    private IncomeEntity incomeEntity;
    /**
     * Null until the first successful reply; after that it accumulates pages through addMore.
     */
    private ShouZhiAdapter adapter ;//收支适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_profit_expenditure);
        initTitle();
        setBaseTitle("收支列表");
        setHideMenu();
        shouzhiLv= (ListView) findViewById(R.id.shouzhi_lv);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh here triggers onBGARefreshLayoutBeginRefreshing, which loads the
        // first page when the screen opens.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)){
            // The one-second sleep runs off the main thread, and onPostExecute runs back on it, so
            // clearing the adapter and starting the request happen on the UI thread.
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
                    // Resetting to page 1 and clearing the adapter before the request means the
                    // new first page is appended to an empty adapter through addMore rather than
                    // after stale rows.
                    page=1;
                    if (adapter!=null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getWalleteProfit();
                }
            }.execute();
        }else {
            // Without a connection no request is made, and a network toast is shown while the
            // indicator is ended at once.
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)){
            new AsyncTask<Void,Void,Void>(){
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
                    // The page advances only when the last reply held items. After pages 1 and 2
                    // have loaded, a load-more requests page 3; if page 3 comes back empty, the
                    // list is empty and the next load-more asks for page 3 again instead of page
                    // 4.
                    if (incomeItemList!=null && incomeItemList.size()>0){
                        page++;
                    }
                    getWalleteProfit();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }


        // Returning true reports that a load-more request is under way; the offline branch returns
        // false instead.
        return true;
    }
    private void getWalleteProfit(){
        // Every page sends the same fixed fields: the user's key, the device IMEI and MAC address,
        // and constant type codes. Page size 10 and the current page number go with them as
        // strings.
        RequestParams param=new RequestParams();
        param.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        param.put("szxPhoneIMEI",""+CommonUtils.getIMEI(WalletProfitExpenditure.this));
        param.put("szxPhoneMac",CommonUtils.getLocalMacAddress(WalletProfitExpenditure.this));
        param.put("szxClientType","0");
        param.put("szxQueryDateType","7");
        param.put("szxQueryBalofPayType","1");
        param.put("nzxHelpMeType","1");
        param.put("szxPageSize","10");
        param.put("szxCurrentPage",""+page);
        Http.post(WalletProfitExpenditure.this,Urls.BALANCE_PAYMENT_LIST,param,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("收支列表-->"+data);
                StateParser stateParser=new StateParser();
                IncomParse incomParse=new IncomParse();
                try {
                    Integer state=stateParser.parseJSON(data);
                    // The refresh and load-more indicators are also ended in onFinish for every outcome.
                    if (state==100){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // IncomParse reads the same reply again into an IncomeEntity, and
                        // getPriaryBase gives this page's items, which also become incomeItemList
                        // for the next load-more decision.
                        incomeEntity=incomParse.parseJSON(data);
                        incomeItemList=incomeEntity.getPriaryBase();
                        // The first successful reply builds the adapter around its list; later
                        // replies, including page 1 after a refresh, go through addMore.
                        if (adapter==null){
                            adapter=new ShouZhiAdapter(WalletProfitExpenditure.this,incomeItemList);
                            shouzhiLv.setAdapter(adapter);
                        }else {
                            adapter.addMore(incomeItemList);
                            adapter.notifyDataSetChanged();
                        }

                    }else if (state==120){
                        // State 120 only calls App's getKey and shows nothing, leaving the list as
                        // it was.
                        App.getInstance().getKey();
                    }else if (state==101){
                        // State 101 shows the message ErrorParser pulls from the reply in a toast;
                        // any other state shows the generic error toast.
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(WalletProfitExpenditure.this,errorParser.parseJSON(data));
                    }else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed only prints the stack trace, with no toast,
                    // and the list stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
