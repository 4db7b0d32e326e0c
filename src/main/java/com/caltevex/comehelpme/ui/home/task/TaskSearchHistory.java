/*
 * Shows a user's task history: onCreate reads the user id from the launching intent, sets up the
 * title and list view, then posts that id to the task-history endpoint. The response handler first
 * reads a state code from the JSON body. Only on state 100 is the body parsed into TaskHistory
 * items and bound to the list through HistoryLvAdapter; other states show a server message, show a
 * generic error, or call App's getKey. A progress dialog held in a field spans the request and is
 * dismissed on each response path, including parse and network failure.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.TaskHistory;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.TaskHistoryDao;
import com.caltevex.comehelpme.ui.home.task.adapter.HistoryLvAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 历史任务列表
 *
 */
public class TaskSearchHistory extends BaseActivity {

    private ProgressDialog pd;
    private ListView historyLv;
    private int userid;
    private HistoryLvAdapter adapter;
    private List<TaskHistory> historyList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search_history);
        initTitle();
        // The launching intent must carry an int extra named userid; it is kept in a field because
        // getTaskHistory builds its request parameters from it.
        userid = this.getIntent().getExtras().getInt("userid");
        LogTool.i("userid" + userid);
        setHideMenu();
        setBaseTitle("任务历史");
        // initView must run before getTaskHistory so historyLv is already set when the success
        // callback assigns the adapter.
        initView();
        getTaskHistory();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        historyLv = (ListView) findViewById(R.id.history_lv);
    }

    /**
     * 网络请求
     */
    public void getTaskHistory() {
        // A new dialog replaces the field on every call, and the callbacks dismiss whichever
        // dialog the field holds when they run; being cancelable, the user can close it with back
        // without stopping the request.
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("请稍等...");
        pd.show();
        RequestParams rp = new RequestParams();
        // The id is sent as a string form parameter, so 42 becomes "42".
        rp.put("userid", "" + userid);
        LogTool.i("userid" + userid);
        Http.post(this, Urls.GET_TASK_HISTORY, rp,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        TaskHistoryDao dao = new TaskHistoryDao();
                        LogTool.i("历史任务" + data);

                        StateParser stateJson = new StateParser();
                        Integer state;
                        try {
                            // The state code is read before the list is parsed, and a
                            // JSONException from either parse lands in the catch below.
                            state = stateJson.parseJSON(data);
                            if (state == 100) {
                                pd.dismiss();
                                // Each successful response builds a fresh adapter over the newly
                                // parsed list rather than updating an existing one.
                                historyList = dao.parseJSON(data);
                                adapter = new HistoryLvAdapter(TaskSearchHistory.this, historyList);
                                historyLv.setAdapter(adapter);
                            } else if (state == 120) {
                                pd.dismiss();
                                // On 120 the dialog closes and App's getKey is called; the list is
                                // not loaded here.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                // 加载数据失败
                                pd.dismiss();
                                ErrorParser errorJson = new ErrorParser();
                                // On 101 the error text is read from the same body and shown as a
                                // toast.
                                String message = errorJson.parseJSON(data);
                                ToastUtils.makeText(TaskSearchHistory.this, message);
                            } else {
                                // 错误信息
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }

                        } catch (JSONException e) {
                            // A parse failure closes the dialog, logs and shows a generic error
                            // toast.
                            pd.dismiss();
                            e.printStackTrace();
                            ToastUtils.makeTextError(getApplicationContext());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        pd.dismiss();
                        // A network or HTTP failure only closes the dialog and logs the error; no
                        // toast is shown.
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }
}
