/*
 * Shows a pull-to-refresh list of nearby tasks, loaded page by page from the server. A header
 * shows a task count and links to the task center and publishing screens. Refresh and load-more
 * gestures wait briefly in an AsyncTask and then call intData. intData packs location, page and
 * the filter fields sort, money and type into the request that getNearTask sends, and its success
 * handler fills one NearTaskAdapter made on the first response. The filter popup changes those
 * fields through onCheckedChanged and reloads from page 1 on confirm, while getTreatTask refreshes
 * the header count and getIsTaskId checks a task before opening it.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.entity.GetNearTask;
import com.caltevex.comehelpme.entity.GetTreatTask;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearTaskDao;
import com.caltevex.comehelpme.jsonparse.GetTreatTaskDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.NearTaskAdapter;
import com.caltevex.comehelpme.ui.home.task.PublicCenterTask;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsMain;
import com.caltevex.comehelpme.ui.home.task.PublishTaskMainActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTask extends Fragment implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, FlowRadioGroup.OnCheckedChangeListener {
    private LinearLayout mLayoutCenter, mLayoutPublish;
    private TextView mTextFilter;
    /**
     * Public and static, so it can be reached without a fragment reference; onCreateView fills it
     * with App.city and every onResume replaces that with App.jiedao.
     */
    public static TextView mTextCity;
    private ListView mListView;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Created by the first successful near-task response and kept afterwards; refresh and filter
     * confirm clear it instead of replacing it, so every later page arrives through addMore.
     */
    public NearTaskAdapter adapter;
    private FlowRadioGroup mGroupSort, mGroupMoney, mGroupType;
    /**
     * Page number sent with each near-task request; refresh and filter confirm reset it to 1, and
     * load-more raises it only while getTaskList is non-null and non-empty.
     */
    private int page = 1;
    /**
     * Filter codes are sent as they are: sort "1" matches rb_sort_distance and "2" rb_sort_near,
     * while an empty money or type matches the popup's all option.
     */
    private String sort = "1";
    private String money = "";
    private String type = "";
    /**
     * Holds the list parsed from the first response, and after later responses whatever
     * adapter.getGetNearTasks() returns; load-more reads it to decide whether to advance the page.
     */
    public List<GetNearTask> getTaskList;
    /**
     * Saved in onActivityCreated and used by showFilter, so the filter popup can be built only
     * after that callback has run.
     */
    private LayoutInflater inflater;
    private GetTreatTask getTreatTask;
    private TextView mTextTaskCount;
    private boolean istaskvaild = false;
    private ProgressDialog pd;
    /**
     * Set to the last fragment whose view was created; stays null until some onCreateView runs.
     */
    public static FragmentTask instance;
    /**
     * Popup from the latest showFilter call; the OK handler in onClick dismisses this one.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout nearTaskCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Published first, so getInstance returns this fragment while the rest of the view is
        // still being built.
        instance = this;

        View view = inflater.inflate(R.layout.near_task, container, false);
        // 近期任务选择城市按钮
        nearTaskCity = (RelativeLayout) view.findViewById(R.id.near_task_city);
        nearTaskCity.setOnClickListener(this);

        // The header is inflated separately and added with addHeaderView before any adapter is
        // set, because the adapter only arrives with the first server response.
        View header = getLayoutInflater(savedInstanceState).inflate(
                R.layout.near_task_header, null);
        mTextTaskCount = (TextView) header.findViewById(R.id.txt_task_count);
        mRefreshLayout = (BGARefreshLayout) view
                .findViewById(R.id.rl_modulename_refresh);
        // The delegate is set before beginRefreshing because BGARefreshLayout reports a started
        // refresh to its delegate, and that callback is what performs the first page load.
        mRefreshLayout.setDelegate(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing instead of calling
        // intData directly, so the spinner stays up until getNearTask ends it.
        mRefreshLayout.beginRefreshing();
        mLayoutCenter = (LinearLayout) header.findViewById(R.id.task_center);
        mLayoutPublish = (LinearLayout) header.findViewById(R.id.task_publish);
        mListView = (ListView) view.findViewById(R.id.lv_near_task);
        mTextFilter = (TextView) view.findViewById(R.id.task_filter);

        mListView.addHeaderView(header);

        // 候选地址
        mTextCity = (TextView) view.findViewById(R.id.txt_task_city);
        // Temporary text: onResume runs right after creation and overwrites it with App.jiedao.
        mTextCity.setText(App.city);
        mLayoutCenter.setOnClickListener(this);
        mLayoutPublish.setOnClickListener(this);
        mTextFilter.setOnClickListener(this);
        // Fetches the header count; onResume fetches it again, so a first display sends two count
        // requests.
        getTreatTask();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for showFilter, which inflates the popup later from a click handler.
        this.inflater = getLayoutInflater(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the location text and header count are
        // refreshed each time.
        mTextCity.setText(App.jiedao);
        getTreatTask();
    }

    /**
     * Returns the static instance, which is null until a FragmentTask has created its view.
     */
    public static FragmentTask getInstance() {

        return instance;

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Offline, no request is sent: a toast is shown and the indicator is stopped here, since
        // otherwise only getNearTask's handlers stop it.
        if (CommonUtils.isNetWorkConnected(getActivity())) {

            // The background step only sleeps one second; the reset and request run in
            // onPostExecute on the main thread, where the adapter may be touched.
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

                    // Page 1 plus an emptied adapter means the addMore in getNearTask leaves only
                    // the fresh first page; with no adapter yet, the response creates one.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();

                    }
                    intData();
                }
            }.execute();

        } else {

            ToastUtils.makeTextWifi(getActivity());
            refreshLayout.endRefreshing();

        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            final BGARefreshLayout refreshLayout) {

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
                    // Example: with page 2 and a non-empty getTaskList, intData sends page 3; with
                    // a null or empty list, page 2 is requested again.
                    if (getTaskList != null && getTaskList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();

        } else {

            ToastUtils.makeTextWifi(getActivity());
            return false;

        }
        // This returns true only when a request is sent. Offline it returns false, so the loading
        // state is never entered there.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 选择市
            case R.id.near_task_city:

                // Opens PublicMap with the extras assets=true and helper=false.
                startActivity(new Intent(getActivity(), PublicMap.class).putExtra("assets", true).putExtra("helper", false));

                break;
            case R.id.task_filter:
                showFilter();
                break;
            case R.id.task_center:
                startActivity(new Intent(getActivity(),
                        PublicCenterTask.class).putExtra("tab", 0));
                break;
            case R.id.task_publish:
                startActivity(new Intent(getActivity(),
                        PublishTaskMainActivity.class));
                break;
            // The confirm button inside the filter popup; it lands here because showFilter
            // registers this fragment as its click listener.
            case R.id.txt_filter_ok:

                mPopupWindow.dismiss();

                // The filters were already stored by onCheckedChanged, so this only restarts from
                // page 1. With no adapter yet, nothing is requested, and the stored filters go out
                // with the next load.
                page = 1;
                if (adapter != null) {

                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    intData();
                }
                break;
            default:
                break;
        }

    }

    private void showFilter() {

        // Each call builds a new layout, new groups and a new PopupWindow, and reassigns the
        // mGroup fields to the new groups.
        View layout = inflater.inflate(R.layout.task_filter, null);
        LinearLayout mLayoutCity = (LinearLayout) layout.findViewById(R.id.layout_near_task_filter);
        // The city section of the filter layout is hidden on this screen.
        mLayoutCity.setVisibility(View.GONE);
        TextView mTextFilterOk = (TextView) layout.findViewById(R.id.txt_filter_ok);
        mTextFilterOk.setOnClickListener(this);
        mGroupSort = (FlowRadioGroup) layout.findViewById(R.id.task_group_sort);

        mGroupMoney = (FlowRadioGroup) layout
                .findViewById(R.id.task_group_head);
        mGroupType = (FlowRadioGroup) layout.findViewById(R.id.task_group_age);

        // Defaults are checked first so that an unknown money or type code leaves its group on the
        // all option. Example: money "1" checks rb_moneys_all here, then rb_moneys_have below.
        mGroupSort.check(R.id.rb_sort_distance);
        mGroupMoney.check(R.id.rb_moneys_all);
        mGroupType.check(R.id.rb_type_all);
        if (TextUtils.isEmpty(money)) {
            mGroupMoney.check(R.id.rb_moneys_all);
        } else {
            if (money.equals("1")) {

                mGroupMoney.check(R.id.rb_moneys_have);
            } else if (money.equals("2")) {
                mGroupMoney.check(R.id.rb_moneys_no);
            }
        }
        if (TextUtils.isEmpty(type)) {
            mGroupType.check(R.id.rb_type_all);
        } else {
            if (type.equals("1")) {

                mGroupType.check(R.id.rb_type_goods);
            } else if (type.equals("2")) {
                mGroupType.check(R.id.rb_type_life);
            } else if (type.equals("3")) {
                mGroupType.check(R.id.rb_type_special);
            }
        }
        // Any sort value other than "1" shows as rb_sort_near.
        if (sort.equals("1")) {
            mGroupSort.check(R.id.rb_sort_distance);
        } else {
            mGroupSort.check(R.id.rb_sort_near);
        }
        // Listeners are attached only after the groups are set from the stored fields, so
        // restoring those choices does not pass through onCheckedChanged.
        mGroupSort.setOnCheckedChangeListener(this);
        mGroupMoney.setOnCheckedChangeListener(this);
        mGroupType.setOnCheckedChangeListener(this);

        mPopupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        // Dims the activity window to alpha 0.2 while the popup is open; the dismiss listener sets
        // alpha back to 1 and clears the dim flag, whatever closed the popup.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Together with the transparent background drawable, outside touch lets a tap outside
        // close the popup, which runs the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Anchored to MainActivity's center image, so MainActivity.getInstance() must be non-null
        // whenever the filter opens.
        mPopupWindow.showAtLocation(MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

    }


    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Reads the group's checked id instead of checkedId, and one switch serves all three
        // groups because their button ids differ. A choice only updates a field, and nothing is
        // requested until OK.
        int id = group.getCheckedRadioButtonId();
        switch (id) {
            case R.id.rb_sort_distance:
                sort = "1";
                break;
            case R.id.rb_sort_near:
                sort = "2";
                break;

            case R.id.rb_moneys_all:
                money = "";
                break;
            case R.id.rb_moneys_have:
                money = "1";
                break;
            case R.id.rb_moneys_no:
                money = "2";
                break;

            case R.id.rb_type_all:
                type = "";
                break;
            case R.id.rb_type_goods:
                type = "1";
                break;
            case R.id.rb_type_life:
                type = "2";
                break;
            case R.id.rb_type_special:
                type = "3";
                break;
            default:
                break;
        }

    }

    /**
     * Builds the request from the current field values, so callers set page and filters first.
     * Example: the first load sends page 1, sort "1" and empty money and type.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        // Coordinates are read from App at call time and sent as strings.
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        params.put("page", "" + page);
        params.put("money", money);
        params.put("type", type);
        params.put("sort", sort);
        getNearTask(params);
    }

    public void getNearTask(RequestParams params) {
        // The user id is appended to the URL, and params carry the paging and filter fields.
        Http.post(getActivity(), Urls.GET_NEAR_TASK + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset.
                        String data = new String(responseBody);
                        GetNearTaskDao getNearTaskDao = new GetNearTaskDao();
                        LogTool.i("发布任务" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // Status 100 carries the list, 120 calls App.getKey with no retry
                            // here, 101 carries a server message shown as a toast, and anything
                            // else shows a generic error. All branches, the JSON catch and
                            // onFailure end both refreshing and loading-more, since either gesture
                            // may have sent this request.
                            if (state == 100) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                // Each successful page also refreshes the header count.
                                getTreatTask();
                                getTaskList = getNearTaskDao.parseJSON(data);
                                // The first response creates and attaches the adapter; later ones
                                // append with addMore, which after a refresh or filter confirm
                                // appends to a cleared adapter.
                                if (adapter == null) {
                                    adapter = new NearTaskAdapter(getActivity(),
                                            getTaskList);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.addMore(getTaskList);
                                    getTaskList = adapter.getGetNearTasks();
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (state == 120) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(getActivity(),
                                        error.parseJSON(data));
                            } else {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ToastUtils.makeTextError(getActivity()
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogTool.i("ComeHelpMe", error.toString());
                    }

                });
    }

    public void getTreatTask() {
        // Sends an empty parameter set with the user id in the URL, and never touches the refresh
        // layout.
        Http.post(getActivity(), Urls.GET_TREAT_TASK + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        GetTreatTaskDao dao = new GetTreatTaskDao();
                        LogTool.i("发布任务" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {
                                getTreatTask = dao.parseJSON(data);
                                // The header shows grabbed plus published counts; for example 2
                                // grabbed and 3 published shows 5.
                                mTextTaskCount.setText(""
                                        + (getTreatTask.getGrabnum() + getTreatTask
                                        .getPublishnum()));
                            } else if (state == 120) {

                                // The status codes are handled as in getNearTask, without any list
                                // or indicator updates.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(getActivity(),
                                        error.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getActivity()
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }

                });
    }

    /**
     * Only forwards to getIsTaskId.
     */
    public void alert(int taskid, int typeid) {
        getIsTaskId(taskid, typeid);

    }

    /**
     * Shows a cancelable wait dialog, asks the server whether the task is valid, then opens the
     * task screen or a notice. Every outcome, including a JSON error and network failure,
     * dismisses the dialog.
     */
    public void getIsTaskId(final int taskid, final int typeid) {
        // The pd field is reassigned on each call, and the handlers dismiss whatever dialog it
        // holds when they run.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("taskid", "" + taskid);
        Http.post(getActivity(), Urls.IS_TASK_VAILD, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("判断任务是否有效" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {
                                pd.dismiss();
                                JSONObject object = new JSONObject(data);
                                // getInt throws JSONException if data or isvalid is missing, and
                                // the catch then only dismisses the dialog.
                                int vaild = object.getJSONObject("data").getInt(
                                        "isvalid");
                                LogTool.i("isvalid" + vaild);

                                // Only 1 counts as valid; any other value opens DialogActivity
                                // with the expired-task message.
                                if (vaild == 1) {

                                    istaskvaild = true;
                                } else {
                                    istaskvaild = false;
                                }
                                // A valid task opens PublicTaskRobGoodsMain with taskid and typeid
                                // passed on unchanged.
                                if (istaskvaild) {
                                    // 任务有效

                                    startActivity(new Intent(getActivity(),
                                            PublicTaskRobGoodsMain.class).putExtra("taskid", taskid).putExtra("typeid", typeid));

                                } else {
                                    startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("istitle", false).putExtra("msg", "任务已经失效"));

                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(getActivity(),
                                        error.parseJSON(data));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getActivity()
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        pd.dismiss();
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }
}
