/*
 * Lists the users tied to one task and lets the task's owner confirm one of them. The intent
 * supplies typeid, taskid and taskNum. A POST with taskid fetches the users, and on state 100 the
 * list view, title and confirm button are set up. typeid 1 or 2 hides the bottom bar, while 3, or
 * any other value, shows it. Confirming POSTs the static taskGrabId and grabid, which must both be
 * non-zero, and closes the screen on success.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetGrabTaskUser;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGrabTaskUserDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.task.adapter.TargetPeopleNumAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 已有人数(抢任务的用户列表)
 */
public class TargetPeopleNumPage extends BaseActivity implements View.OnClickListener {

    private Button mBtnSureDistrib;
    /**
     * Selected task and grab record ids, written from outside this class. 0 means nothing chosen.
     * Each new page resets them to 0 in onCreate.
     */
    public static int taskGrabId;
    public static int grabid;
    /**
     * Set in onCreate to the page created last.
     */
    public static TargetPeopleNumPage instance;
    private List<GetGrabTaskUser> getGrabTaskUserList;
    private LinearLayout mLayoutBotom;
    /**
     * Stays false unless typeid is 1 or 2; it picks the bottom bar's visibility and is passed to
     * the adapter.
     */
    private boolean typeflag;
    private int typeid, taskid;
    /**
     * Read from the "taskNum" extra, 0 if absent, and passed unchanged to the adapter.
     */
    private int taskNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认分配任务
            case R.id.btn_suredistrib_task:
                // Both ids start at 0 in onCreate, so confirming before they are set from outside
                // shows the prompt and sends nothing.
                if (grabid == 0 || taskGrabId == 0) {
                    ToastUtils.makeText(this, "请选择兼职者");
                } else {
                    sureDistribTask();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_people_num);
        instance = this;
        // Clears any selection left by an earlier page, because these fields are static and
        // shared.
        taskGrabId = 0;
        grabid = 0;
        initTitle();
        //任务类型
        typeid = Integer.parseInt(getIntent().getExtras().get("typeid") + "");
        //任务ID
        taskid = getIntent().getExtras().getInt("taskid");
        taskNum = getIntent().getExtras().getInt("taskNum");
        mLayoutBotom = (LinearLayout) findViewById(R.id.layout_grabuser_botom);

        // Example: typeid 3 sets typeflag false and shows the bar; typeid 5 matches no case, so
        // typeflag keeps its default false and the bar is shown too.
        switch (typeid) {
            case 1:
                typeflag = true;
                break;
            case 2:
                typeflag = true;
                break;
            case 3:
                typeflag = false;
                break;
            default:
                break;
        }
        if (typeflag) {
            mLayoutBotom.setVisibility(View.GONE);
        } else {
            mLayoutBotom.setVisibility(View.VISIBLE);
        }
        getMyReleaseTask();
    }

    public void alert() {
        // Opens DialogActivity with no title and a message built from App.CITYHELP.
        startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg",
                "该"+App.CITYHELP+"已闭店，暂时无法购买TA的东西"));

    }

    /**
     * 显示抢任务的用户列表
     */
    private void intentView() {
        // Runs only after a successful load, so the confirm button gets its listener only once
        // users have arrived.
        mBtnSureDistrib = (Button) findViewById(R.id.btn_suredistrib_task);
        mBtnSureDistrib.setOnClickListener(this);
        // The title counts the loaded users, e.g. 3 users give "已有3人抢了此任务".
        setBaseTitle("已有" + getGrabTaskUserList.size() + "人抢了此任务");
        ListView lv = (ListView) findViewById(R.id.target_people_num_lv);
        TargetPeopleNumAdapter adapter = new TargetPeopleNumAdapter(taskNum, this, typeflag, getGrabTaskUserList);
        lv.setAdapter(adapter);
    }


    //获取抢任务的用户列表
    public void getMyReleaseTask() {
        RequestParams params = new RequestParams();
        // The user list is fetched with the task id taken from the intent, not with taskGrabId.
        params.put("taskid", taskid + "");
        Http.post(this, Urls.GET_GRAB_TASK_USER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("抢任务的用户列表" + data);
                StateParser parser = new StateParser();
                GetGrabTaskUserDao dao = new GetGrabTaskUserDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGrabTaskUserList = dao.parseJSON(data);
                        intentView();

                    } else if (state == 120) {//登录超时
                        App.getInstance().getKey();
                    } else if (state == 101) {

                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(TargetPeopleNumPage.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request is only logged; the list, title and button stay unset.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }

    /**
     * 分配任务
     */
    public void sureDistribTask() {
        RequestParams param = new RequestParams();
        LogTool.i("taskid:" + taskGrabId);
        LogTool.i("grabtaskid:" + grabid);
        // taskGrabId is sent as "taskid" and grabid as "grabtaskid", both as text.
        param.put("taskid", taskGrabId + "");
        param.put("grabtaskid", grabid + "");
        Http.post(this, Urls.SURE_DISTRIBU_TASK, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("分配任务-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        ToastUtils.makeText(TargetPeopleNumPage.this, "分配成功！");
                        // A confirmed assignment toasts success and finishes the activity.
                        finish();
                    } else if (state == 120) {//登录超时
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(TargetPeopleNumPage.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(TargetPeopleNumPage.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(TargetPeopleNumPage.this);
                }
            }
        });
    }
}
