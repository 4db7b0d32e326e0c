/*
 * Hosts the task center: a ViewPager with two tabs labelled from TITLE, each backed by a fragment,
 * plus a delete flow for tasks in those tabs. alertDeleteTask or alertDeleteGrabTask stores the
 * ids and the row's layout in fields and opens DialogActivity for a result. onActivityResult then
 * either re-enables that layout or shows a progress dialog and posts the deletion. On status 100
 * the matching entry is removed from the list held by the relevant fragment's static instance, and
 * that fragment's adapter is notified.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 任务中心页面
 */
public class PublicCenterTask extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * grabId, appTaskId, taskid and mLayoutDelte carry a pending deletion from the alert methods
     * to onActivityResult; a second alert before the dialog returns overwrites them.
     */
    private int grabId;
    private ViewPager viewPager;
    /**
     * Read from the "goodsid" extra; getExtras() must be non-null when the screen starts.
     */
    public String goodsId;
    /**
     * Assigned at the end of onCreate and returned by getInstance; it holds the most recently
     * created screen until that screen is destroyed.
     */
    private static PublicCenterTask instance;
    private TabPageIndicator indicator;
    private static final String[] TITLE = new String[] {"我抢的任务", "我发布的任务"};
    private int appTaskId;
    LinearLayout mLayoutDelte;
    private int taskid;
    private ProgressDialog pd;
    /**
     * Request codes that tell onActivityResult which kind of deletion the dialog answered.
     */
    private final  int DELETE_TASK =1;
    private final  int DELETE_GRAB_TASK =2;
    private final  int REFRESH_TASK =3;
    private final  int REFRESH_GRAB_TASK =4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        initTitle();
        setBaseTitle("任务中心");
        setHideMenu();
        initViews();
        // One progress dialog serves both deletion kinds; touching outside does not close it, so
        // it stays until a response handler dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("正在删除任务请稍等..");
        pd.setCanceledOnTouchOutside(false);
        // Tab index from the "tab" extra, default 0 for the first tab; setCurrentItem below opens
        // it.
        int index = getIntent().getIntExtra("tab",0);
        goodsId=getIntent().getExtras().getString("goodsid");
        GoodsInfoTabAdapter adapter = new GoodsInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        /* 显示传入的页面 */
        viewPager.setCurrentItem(index);
        instance = this;
    }

    public static  PublicCenterTask getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference when it still refers to this screen, so a newer
        // instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_goods_info);
        // Keeps one neighbouring page loaded; with two tabs that is the other tab.
        viewPager.setOffscreenPageLimit(1);
        indicator = (TabPageIndicator) findViewById(R.id.goods_info_indicator);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class GoodsInfoTabAdapter extends FragmentPagerAdapter {

        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int id) {
            Bundle bundle = new Bundle();
            Fragment fragment =null;
            bundle.putString("goodsid",goodsId);
            switch (id) {
                case 0:
                    fragment =  new TargetCenterSetTarget();
                    break;

                case 1:
                    TargetCenterRobed targetCenterRobed=new TargetCenterRobed();
                    fragment =  targetCenterRobed;
                    break;
                default:
                    fragment =  null;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the two titles.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            // The count comes from TITLE, so the titles and the switch in getItem must change
            // together.
            return TITLE.length;
        }
    }

    /**
     * Stores the task id and the row's layout, then opens the confirmation dialog under
     * DELETE_TASK; nothing is sent until onActivityResult.
     */
    public void alertDeleteTask(int taskid,LinearLayout delte){
        this.mLayoutDelte=delte;
        this.taskid = taskid;
        startActivityForResult(new Intent(this, DialogActivity.class).
                putExtra("title", "").putExtra("msg", "你确定要删除此任务吗？").putExtra("istitle", false).
                putExtra("task_delte", true), DELETE_TASK);
    }
    /**
     * Like alertDeleteTask, but it keeps both the grab id and the task id because the grab
     * deletion request sends both.
     */
    public void alertDeleteGrabTask(int grabId,int id,LinearLayout delete){
        this.grabId=grabId;
        this.appTaskId=id;
        this.mLayoutDelte=delete;
        startActivityForResult(new Intent(this, DialogActivity.class).
                putExtra("title", "").putExtra("msg", "你确定要删除此任务吗？").putExtra("istitle", false).
                putExtra("task_delte", true), DELETE_GRAB_TASK);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A "flag" of 2 only makes the stored layout
        // clickable again; any other value shows the progress dialog and sends the request with
        // the ids stored by the alert method.
        if (resultCode== RESULT_OK) {
            if (requestCode == DELETE_TASK) {
                int flag = data.getExtras().getInt("flag");
                if (flag == 2) {
                    mLayoutDelte.setClickable(true);
                } else {
                    pd.show();
                    deleteTask(taskid);
                }
            }
            if (requestCode==DELETE_GRAB_TASK){
                int flag = data.getExtras().getInt("flag");
                if (flag == 2) {
                    mLayoutDelte.setClickable(true);
                } else {
                    pd.show();
                    deleteGrabTask(grabId,appTaskId);
                }
            }
        }
    }
    /**
     * Posts the task id; on status 100 it drops the entry of TargetCenterRobed's myReleaseTaskList
     * whose getApptaskinfoid equals it and notifies that fragment's adapter.
     */
    public void deleteTask(int taskid){
        RequestParams params= new RequestParams();
        params.put("taskid",taskid+"");
        Http.post(this, Urls.DELETE_TASK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("删除任务"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Dismissed right after the status is parsed and before any branch, so the
                    // dialog closes for every status; the JSONException path and onFailure dismiss
                    // it too.
                    pd.dismiss();
                    // 100 is success, 120 asks App for a new key, 101 shows the server's message,
                    // and anything else shows a generic error toast.
                    if (state==100){
                        for (int i=0;i<TargetCenterRobed.getInstance().myReleaseTaskList.size();i++){
                                if (TargetCenterRobed.getInstance().myReleaseTaskList.get(i).getApptaskinfoid()==taskid) {
                                    TargetCenterRobed.getInstance().myReleaseTaskList.remove(i);
                                    TargetCenterRobed.getInstance().adapter.notifyDataSetChanged();
                                }
                        }
                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(PublicCenterTask.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any network failure logs the error, closes the dialog and shows the generic
                // error toast, and the list entry stays.
                LogTool.i("ComeHelpMe",error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
    /**
     * Sends both grabtaskid and taskid, but the entry dropped from TargetCenterSetTarget's
     * myGrabTasksList is matched by getAppgrabtasksid against grabId alone.
     */
    public void deleteGrabTask(int grabId,int id){
        RequestParams params= new RequestParams();
        params.put("grabtaskid",grabId+"");
        params.put("taskid",id+"");
        Http.post(this, Urls.DELETE_GRAB_TASK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("删除已抢任务"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // As in deleteTask, the dialog closes before the status branches, so it never
                    // stays open after a parsed response.
                    pd.dismiss();
                    if (state==100){
                        for (int i=0;i<TargetCenterSetTarget.getInstance().myGrabTasksList.size();i++){
                            if (TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getAppgrabtasksid()==grabId) {
                                LogTool.i("haha"+taskid+"hehe"+TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getApptaskinfoid());
                                TargetCenterSetTarget.getInstance().myGrabTasksList.remove(i);
                                TargetCenterSetTarget.getInstance().adapter.notifyDataSetChanged();
                            }
                        }
                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(PublicCenterTask.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request leaves the grabbed-task list untouched; it only logs, closes
                // the dialog and shows the generic error toast.
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe",error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }


        });
    }
}
