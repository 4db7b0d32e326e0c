/*
 * Shows the user's system notices in a paged list with pull-to-refresh and load-more. Both
 * gestures reach the delegate methods, which wait briefly off the main thread and then call
 * initData with the shared page counter. getSystemNotice posts that page and, on success, either
 * creates the adapter or appends the results to it. Refresh resets page to 1 and clears the
 * adapter first, while load-more advances page only if the last response held notices. Each state
 * branch in the response handler ends both the refresh and the load-more indicators.
 */
package com.caltevex.comehelpme.ui.setting;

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
import com.caltevex.comehelpme.entity.SystemNotice;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.SystemNoticePareser;
import com.caltevex.comehelpme.ui.center.adapter.NoticeAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 系统消息
 *
 */
public class SystemNoticeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private NoticeAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Holds only the notices from the latest response; the adapter holds everything shown.
     */
    private List<SystemNotice> systemNoticeList;
    /**
     * Sent as the page parameter; it starts at 1 and is reset to 1 on each refresh.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);

        initTitle();
        setBaseTitle("系统通知");
        setHideMenu();

        mListView = (ListView) findViewById(R.id.lv_sys_notice);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The indicator is shown and the refresh delegate requests the first page.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Builds the request from the current page value, so callers must set page before calling.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        getSystemNotice(params);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh proceeds only with a connection; offline, a toast is shown and the indicator is
        // ended so the spinner doesn't stay.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The one-second sleep only delays; the request itself is started from
                        // onPostExecute on the main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Because page is reset and the adapter cleared first, page 1 is appended to
                    // an empty adapter by addMore and replaces the old list.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                    }

                    initData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Returns true when a delayed load is scheduled and false when offline, after ending the
     * refresh indicator.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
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
                    // The page advances only if the previous response had notices. For example, if
                    // page 1 returned 10 notices, the next load-more asks for page 2. If page 2
                    // then came back empty, another load-more asks for page 2 again, not page 3.
                    if (systemNoticeList.size() != 0) {
                        page++;
                    }
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }


    /**
     * 获取系统通知
     *
     * @param requestParams 请求参数
     */
    public void getSystemNotice(RequestParams requestParams) {

        // The user id is appended to the notice URL, and the page number goes in the request body.
        Http.post(this, Urls.SYSTEM_NOTICE + PrefUtils.getInstance().getUserId(), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);

                LogTool.i("获取系统通知-->" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 is success; the indicators end before parsing, so they stop even
                    // when the page is empty.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        SystemNoticePareser systemNoticePareser = new SystemNoticePareser();
                        systemNoticeList = systemNoticePareser.parseJSON(data);

                        // An empty page adds nothing and leaves the current list unchanged.
                        if (systemNoticeList.size() != 0) {

                            // The first non-empty response creates the adapter and attaches it to
                            // the list; later ones, including page 1 after a refresh, are appended
                            // with addMore.
                            if (adapter == null) {
                                adapter = new NoticeAdapter(SystemNoticeActivity.this, systemNoticeList);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.addMore(systemNoticeList);
                                adapter.notifyDataSetChanged();
                            }
                        }


                    } else if (state == 120) {
                        // State 120 asks App to fetch a new key; the page is not requested again
                        // here, so the user has to refresh again.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (state == 101) {
                        // State 101 shows the message that ErrorParser reads from the response.
                        ErrorParser error = new ErrorParser();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeText(SystemNoticeActivity.this, error.parseJSON(data));
                    } else {
                        // Any other state shows a generic error toast.
                        ToastUtils.makeTextError(getApplicationContext());
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
