/*
 * Shows a paged list of users who match a keyword passed in the launching intent, queried around
 * the coordinates held in App. Loading starts when the pull-to-refresh layout begins refreshing in
 * initView. After a short background delay, refresh resets page to 1, clears the adapter and calls
 * initData. Load-more moves to the next page only if the last response returned users. initData
 * builds the request and getNearPeople posts it, then appends parsed users to one adapter that is
 * created on the first non-empty result. Every response path, including failure and parse errors,
 * ends both the refresh and load-more indicators.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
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
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.NearPeopleParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.NearPeopleAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;

public class MainUserSearch extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout mLayoutSerch;
    private AutoCompleteTextView mTextSerch;
    /**
     * Read from the "namekeyword" extra, or empty when absent; shown in the search box and sent
     * unchanged as the request keyword.
     */
    private  String namekeyword;
    private ListView userLv;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Page number sent with each request, starting at 1; refresh resets it and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Users from the latest response; load-more checks it to decide whether to advance page.
     */
    private List<User> users;
    /**
     * Created lazily on the first non-empty page and then reused; refresh clears it instead of
     * replacing it.
     */
    private NearPeopleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user_search);
        // getExtras() must be non-null, so this activity has to be started with an extras bundle.
        namekeyword=getIntent().getExtras().getString("namekeyword","");
        initView();
    }

    private void initView() {
        mLayoutSerch= (LinearLayout) findViewById(R.id.search_under);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.self_gods_serch1);
        mTextSerch.setText(namekeyword);
        mLayoutSerch.setOnClickListener(this);
        App.getInstance().addActivity(this);
        userLv= (ListView) findViewById(R.id.user_lv);
        mRefreshLayout= (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers onBGARefreshLayoutBeginRefreshing, which loads the first page; the delegate and
        // view holder must be set before this call.
        mRefreshLayout.beginRefreshing();
        LinearLayout userBack= (LinearLayout) findViewById(R.id.user_back);
        userBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the search row and the back row simply close this screen.
        switch (v.getId()){
            case R.id.search_under:
                finish();
                break;
            case R.id.user_back:
                finish();
                break;
        }
    }

    /**
     * Numbers are turned into strings by concatenation, e.g. page 3 is sent as "3"; flag is always
     * "2" here.
     */
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("lon",""+App.lontitude);
        params.put("lat",""+App.latitude);
        params.put("page",""+page);
        params.put("keyword", namekeyword);
        params.put("flag","2");
        getNearPeople(params);
    }
    //查找附近的人
    private void getNearPeople(RequestParams params) {
        // Cleared before posting so that a failure or a non-100 state leaves it null, and
        // load-more then retries the same page instead of skipping one.
        users = null;
        Http.post(this, Urls.QUERY_AROUND, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取首页数据-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 is success; 120 asks App for a key without retrying; 101 shows the
                    // server's message; any other value shows a generic error.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        NearPeopleParser nearPeopleParser = new NearPeopleParser();
                        users = nearPeopleParser.parseJSON(data);
                        // An empty page leaves the list unchanged, and users stays empty, so the
                        // next load-more requests the same page again.
                        if (users.size() != 0) {
                            if (adapter == null) {
                                adapter = new NearPeopleAdapter(MainUserSearch.this, users,false);
                                userLv.setAdapter(adapter);
                            } else {
                                // After a refresh the adapter was already cleared, so this append
                                // fills an empty list with page 1.
                                adapter.addMore(users);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else if (state == 120) {
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MainUserSearch.this, error.parseJSON(data));
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    else {
                        ToastUtils.makeTextError(MainUserSearch.this);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network connection, no request is made and refreshing is ended at once after
        // the toast.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The delay runs off the UI thread; onPostExecute runs on the UI thread,
                        // so the page reset and adapter changes happen there.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Reset before initData so a refresh always reloads page 1 into a cleared
                    // list.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initData();
                }
            }.execute();
        } else {
            //检查到网络未连接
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
                    // Example: page 1 returned 10 users, so page becomes 2; if it returned none or
                    // failed (users null), page stays 1 and is requested again.
                    if (users != null && users.size() != 0)
                        page++;
                    initData();
                }
            }.execute();
        } else {
            //检查到网络未连接
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
        }
        // True tells the layout that loading more is under way; it stops when a response callback
        // or the offline branch calls endLoadingMore.
        return true;
    }
}
