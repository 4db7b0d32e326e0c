/*
 * Shows the current user's released tasks as a paged list that refreshes on pull and extends on
 * scroll. Each load POSTs the current page number to the MY_RELEASE_TASKS URL, with the stored
 * user id appended. The response handler reads a state code, and on 100 it parses the rows into
 * the adapter. Pull-to-refresh resets page to 1 after a one-second delay. Load-more advances page
 * after half a second, but only if the list so far is non-empty. A failed request steps page back,
 * so the next attempt repeats the same page.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.MyReleaseTask;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.MyReleaseTaskDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.task.adapter.TaskCenterRobLvAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我发布的任务列表
 */
public class TargetCenterRobed extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Assigned in onCreateView, so getInstance returns the fragment whose view was created last,
     * or null before any view exists.
     */
    public static TargetCenterRobed instance;
    private ListView taskTargetCenterRobedLv;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Holds the parsed rows after the first successful load, and after later loads the adapter's
     * combined list; load-more reads its size to decide whether to advance page.
     */
    public List<MyReleaseTask> myReleaseTaskList;
    public TaskCenterRobLvAdapter adapter;
    /**
     * One-based page number sent as the "page" parameter; refresh sets it to 1, load-more raises
     * it, and a failed request lowers it.
     */
    private int page = 1;
    private boolean mHasLoadedOnce = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag becomes true only when the view is visible, the hint is true, the flag is still
        // false and no list has loaded yet; loading itself is started by the refresh layout, not
        // by this check.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            if (myReleaseTaskList == null) {
                mHasLoadedOnce = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.task_target_center_robed, container, false);
        instance = this;
        taskTargetCenterRobedLv = (ListView) v.findViewById(R.id.task_target_center_robed_lv);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        // The delegate must be set before beginRefreshing so the refresh callback reaches this
        // fragment and starts the first load through the normal refresh path.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the hint to true once the activity exists, so the visibility check runs even when
        // no pager ever sets the hint.
        setUserVisibleHint(true);
    }

    public static TargetCenterRobed getInstance()

    {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public void initData() {
        RequestParams params = new RequestParams();
        // The page is sent as a string, so page 3 goes out as "3".
        params.put("page", "" + page);
        getMyReleaseTask(params);
    }


    //获取我发布的任务列表
    public void getMyReleaseTask(RequestParams params) {
        // The application context is used here rather than the activity, so the request does not
        // depend on the activity.
        Http.post(App.getInstance(), Urls.MY_RELEASE_TASKS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("我发布的任务" + data);
                StateParser parser = new StateParser();
                MyReleaseTaskDao dao = new MyReleaseTaskDao();
                try {
                    Integer state = parser.parseJSON(data);
                    // Only state 100 parses the list. It ends the spinners, as do a parse failure
                    // and a failed request.
                    if (state == 100) {
                        myReleaseTaskList = dao.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        // The first successful response creates the adapter around the parsed
                        // list; every later one merges into the existing adapter instead.
                        if (adapter == null) {
                            adapter = new TaskCenterRobLvAdapter(getActivity(), myReleaseTaskList);
                            taskTargetCenterRobedLv.setAdapter(adapter);
                        } else {
                            // Page 1 means a refresh, so old rows are dropped before appending; on
                            // later pages rows are added to the end, e.g. 10 rows from page 1 plus
                            // 5 from page 2 leave 15 rows.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(myReleaseTaskList);
                            // Points the field at the adapter's full list, so the size check in
                            // load-more sees every row and not just the last page.
                            myReleaseTaskList = adapter.getMyReleaseTaskList();
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {//登录超时
                        App.getInstance().getKey();
                    } else if (state == 101) {

                        // State 101 carries a server message, which is parsed out of the same body
                        // and shown as a toast.
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(App.getInstance());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // Undoes the increment made by load-more so a retry asks for the same page, e.g. a
                // failed page 2 sets page back to 1; page 1 never drops below 1.
                if (page > 1) {
                    page--;
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        //判断网络
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            // The sleep runs on a background thread, then onPostExecute runs on the main thread,
            // where it is allowed to reset page and start the request.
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
                    page = 1;
                    initData();
                }
            }.execute();
        } else {
            // With no connection, no request is made; the toast is shown and the refresh header is
            // closed at once.
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }

    }

    /**
     * Returning true tells the layout that loading more has begun; the offline branch returns
     * false instead.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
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
                    // The page advances only when the rows so far are non-empty; with 0 rows the
                    // same page is requested again.
                    if (myReleaseTaskList.size() != 0) {
                        page++;
                    }
                    initData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // The offline branch ends refreshing rather than load-more, then returns false.
            mRefreshLayout.endRefreshing();
            return false;
        }

        return true;
    }
}
