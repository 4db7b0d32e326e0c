/*
 * Shows the tasks the current user has grabbed as a paged list with pull-to-refresh and
 * scroll-to-load-more. Every load POSTs the page number to the MY_GRAB_TASKS URL, with the stored
 * user id appended. When the response state is 100, the parsed rows either seed a new adapter or
 * are merged into the existing one, which is cleared first on page 1. Refresh waits one second and
 * resets page to 1. Load-more waits half a second and advances page unless no rows have loaded. A
 * failed request steps page back by one when it is above 1, and a JSON error shows a generic error
 * toast.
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
import com.caltevex.comehelpme.entity.MyGrabTasks;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.MyGrabTasksDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.task.adapter.TaskCenterSetLvAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我抢的任务列表
 */
public class TargetCenterSetTarget extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Set at the end of onCreateView and returned by getInstance; it is null until a view has been
     * created.
     */
    private static TargetCenterSetTarget instance;
    private ListView taskTargetCentersetLv;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Holds the parsed page after the first load, then the adapter's whole list after every later
     * load; load-more checks its size before advancing.
     */
    public List<MyGrabTasks> myGrabTasksList;
    public TaskCenterSetLvAdapter adapter;
    /**
     * Page number sent to the server, starting at 1; refresh resets it, load-more increments it,
     * and a failed request decrements it when above 1.
     */
    private int page = 1;
    private boolean mHasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Marks the fragment as loaded only when its view is visible, the hint is true, the flag
        // is false and the list is still null; it does not start any request.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            if (myGrabTasksList == null) {
                mHasLoadedOnce = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.task_target_center_settarget, container, false);
        taskTargetCentersetLv = (ListView) v.findViewById(R.id.task_target_center_set_lv);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refreshs);
        // The delegate has to be attached before beginRefreshing so that the first refresh calls
        // back into this fragment and loads page 1.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        instance = this;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public static TargetCenterSetTarget getInstance() {
        return instance;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls the hint setter with true by hand once the activity exists, so the check runs
        // without a pager.
        setUserVisibleHint(true);
    }

    public void initData() {
        RequestParams params = new RequestParams();
        // The page number is sent as text, e.g. page 2 becomes "2".
        params.put("page", "" + page);
        getMyGrabTasks(params);
    }


    public void getMyGrabTasks(RequestParams params) {
        // The request goes through the application context, with the user id concatenated straight
        // onto the URL.
        Http.post(App.getInstance(), Urls.MY_GRAB_TASKS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("我抢的任务" + data);
                StateParser parser = new StateParser();
                MyGrabTasksDao dao = new MyGrabTasksDao();
                try {
                    Integer state = parser.parseJSON(data);
                    // Only state 100 updates the list. It closes the refresh and load-more
                    // spinners, as do a parse failure and a failed request.
                    if (state == 100) {
                        myGrabTasksList = dao.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // On the first successful response the adapter does not exist yet, so it
                        // is built around the parsed rows and attached to the list view.
                        if (adapter == null) {
                            adapter = new TaskCenterSetLvAdapter(getActivity(), myGrabTasksList);
                            taskTargetCentersetLv.setAdapter(adapter);
                        } else {
                            // When page is 1 the response replaces the old rows; for higher pages
                            // it is appended, e.g. 8 rows from page 1 plus 8 from page 2 give 16.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(myGrabTasksList);
                            // Re-points the field at the adapter's merged list so the load-more
                            // check counts every row.
                            myGrabTasksList = adapter.getMyGrabTasksList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {//登录超时
                        // A state of 120 calls getKey on the application object; the list is left
                        // unchanged.
                        App.getInstance().getKey();
                    } else if (state == 101) {

                        // For state 101 the server's message is parsed from the body and shown as
                        // a toast.
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(App.getInstance());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // A body that cannot be parsed closes both spinners and shows the generic
                    // error toast.
                    ToastUtils.makeTextError(App.getInstance());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // Reverses the load-more increment so the failed page is asked for again next
                // time, e.g. page 3 goes back to 2.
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
            // Sleeps for one second off the main thread; onPostExecute then runs on the main
            // thread, resets page to 1 and reloads.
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
            // Offline, the toast is shown and the refresh header is closed without any request.
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }

    }

    /**
     * Returning true tells the layout that a load has begun; returning false, when offline, tells
     * it nothing will load.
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
                    // With no rows loaded so far the page stays the same, so the same page is
                    // fetched again.
                    if (myGrabTasksList.size() != 0) {
                        page++;
                    }
                    initData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
            return false;
        }

        return true;
    }
}
