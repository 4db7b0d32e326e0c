/*
 * Shows the detail screen for one task. onCreate reads the "typeid" and "status" extras, labels
 * the layout for the task type, then posts the task id with the stored longitude and latitude to
 * the server. When the reply's state is 100, the parsed task is kept in getNearTaskById and
 * intData fills the views; it also picks one of two modes from the "flag" extra. With flag true,
 * the task's own status drives the grabber panel and a delete runs deleteTask; otherwise the
 * "status" extra drives the badge and a delete runs deleteGrabTask with the "grabid" extra.
 * Deletes are confirmed through DialogActivity and carried out in onActivityResult; on success the
 * matching entry leaves the list kept by TargetCenterRobed or TargetCenterSetTarget, its adapter
 * is refreshed and this screen closes.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.GetNearTaskById;
import com.caltevex.comehelpme.entity.GrabUser;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearTaskDao;
import com.caltevex.comehelpme.jsonparse.GetTaskByIdDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.task.adapter.GridGrabImgAdapter;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class PublicTaskCenterDetailMain extends BaseActivity implements OnClickListener {
    /**
     * Task returned by the server. It stays null until a reply with state 100 is parsed, and
     * intData and the delete paths read it.
     */
    private GetNearTaskById getNearTaskById;
    private CircleImageView mImageHead;
    private ExpandGridView mGridImage;
    private TextView mTextDelete, mTextNickName, mTextTaskType, mTextTaskHot, mTextDistance,
            mTextTopHot, mTextTaskName, mTextTaskMoney, mTextTaskDiscription, mTextTaskAddress,
            mTextPublishTime, mTextMemo, mTextAddressType, mTextDiscripTitle, mTextLimitDay;
    /**
     * Display strings built in intData. An empty or missing server value becomes "", and quantity
     * and brand carry their own comma prefix so they can be appended straight to the name.
     */
    private String memo, taskNum, taskName, taskBrand, address;
    private List<Map<String, String>> imglist;
    private GridGrabImgAdapter adapter;
    /**
     * Used both as request codes for the DialogActivity confirmations and, for DELETE_TASK, as a
     * message code the handler acts on.
     */
    private final int DELETE_TASK = 1, DELETE_GRAB_TASK = 2;
    /**
     * hours, minuts and secondes are set as a side effect of sum, and intData reads hours and
     * minuts right after calling it. distance is in metres, and grabid comes from the extras only
     * when flag is false.
     */
    private int distance, typeid, robStatus, hours, minuts, secondes, grabid;
    /**
     * Copied from the "flag" extra inside intData, so it stays false until the task has loaded. It
     * decides which delete request and which status panel are used.
     */
    private boolean flag;
    /**
     * User carried in the "grabuser" parcel. It is read only when flag is true, and statuses 3 and
     * 4 show its head image and nickname.
     */
    private GrabUser getGrabTaskUser;
    private LinearLayout mLayoutMoney, mLayoutDiscription, mLayoutMemo;
    private ScrollView mScroview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_target_detail);
        // getExtras must not be null here. Bundle.getInt returns 0 for a missing key, and a typeid
        // of 0 falls into the switch's default branch, which leaves the layout's own labels in
        // place.
        typeid = getIntent().getExtras().getInt("typeid");
        robStatus = getIntent().getExtras().getInt("status");
        initTitle();
        setBaseTitle("任务详情");
        // Kept in a static field so getinstance can hand this screen to other classes, which can
        // close it through finishsss.
        instance = this;
        intentView();
        setHideMenu();
        // Starts the asynchronous load. The views filled by intData stay empty until the server
        // reply arrives.
        getGetNearTaskById();
    }

    /**
     * Set in onCreate, so it holds the most recently created detail screen.
     */
    private static PublicTaskCenterDetailMain instance;

    public static PublicTaskCenterDetailMain getinstance() {
        return instance;
    }

    public void finishsss() {
        finish();
    }

    private void intentView() {
        mScroview = (ScrollView) findViewById(R.id.scroview_task);
        mTextDelete = (TextView) findViewById(R.id.txt_task_delete);
        mTextDelete.setOnClickListener(this);
        mGridImage = (ExpandGridView) findViewById(R.id.grid_task_grab_img);
        mTextLimitDay = (TextView) findViewById(R.id.txt_task_limitsday);
        mTextMemo = (TextView) findViewById(R.id.txt_task_user_memo);
        mLayoutMoney = (LinearLayout) findViewById(R.id.layout_task_user_money);
        mTextAddressType = (TextView) findViewById(R.id.txt_task_user_addresstype);
        mTextDiscripTitle = (TextView) findViewById(R.id.txt_task_user_discriptitle);
        mLayoutDiscription = (LinearLayout) findViewById(R.id.layout_task_user_discription);
        mLayoutMemo = (LinearLayout) findViewById(R.id.layout_task_user_memo);
        mTextTaskAddress = (TextView) findViewById(R.id.txt_task_user_address);
        mTextNickName = (TextView) findViewById(R.id.txt_task_center_user_name);
        mTextTaskType = (TextView) findViewById(R.id.txt_task_center_user_type);
        mTextTaskHot = (TextView) findViewById(R.id.txt_task_center_user_hot);
        mTextDistance = (TextView) findViewById(R.id.txt_task_user_distance);
        mTextTaskName = (TextView) findViewById(R.id.txt_task_center_user_taskname);
        mTextTaskDiscription = (TextView) findViewById(R.id.txt_task_user_discription);
        mImageHead = (CircleImageView) findViewById(R.id.img_task_center_user_head);
        mTextTaskMoney = (TextView) findViewById(R.id.txt_task_center_user_money);
        mTextPublishTime = (TextView) findViewById(R.id.txt_task_user_publishtime);
        // Relabels the address and description headings per task type. Types 2 and 3 also restyle
        // the type badge, while type 1 keeps the badge as defined in the layout.
        switch (typeid) {
            case 1:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("收货地址");
                mTextDiscripTitle.setText("商品描述");

                break;
            case 2:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("服务地址");
                mTextDiscripTitle.setText("服务描述");
                mTextTaskType.setBackgroundResource(R.drawable.main_service_blue_background);
                mTextTaskType.setText("服务");
                break;
            case 3:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("任务地址");
                mTextDiscripTitle.setText("任务描述");
                mTextTaskType.setBackgroundResource(R.drawable.main_purple_background);
                mTextTaskType.setText("个性");
                break;
            default:
                break;
        }

        // The history link opens TaskSearchHistory for the task owner, and its click handler waits
        // until the task has been loaded.
        TextView lookHistoryTxt = (TextView) findViewById(R.id.look_history_txt);
        lookHistoryTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // onActivityResult sends each request code to the matching delete call. Both branches use
            // getNearTaskById, so a tap here is expected only after the task has loaded.
            case R.id.txt_task_delete:
                if (flag) {
                    if (getNearTaskById.getTaskstatus() == 2) {
                        startActivityForResult(
                                new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                                        .putExtra("istitle", false).putExtra("msg", "已有人抢此任务，确定删除？"), DELETE_TASK);
                    } else {
                        startActivityForResult(
                                new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                                        .putExtra("istitle", false).putExtra("msg", "删除此任务即代表你不再参与此任务，确认删除？"), DELETE_TASK);
                    }
                } else {
                    startActivityForResult(
                            new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                                    .putExtra("istitle", false).putExtra("msg", "删除此任务即代表你不再参与此任务，确认删除？"), DELETE_GRAB_TASK);
                }
                break;
            case R.id.target_center_detail_top_item2:
                // This row is made visible only when flag is true, for status 2 and for statuses
                // the switch in intData does not handle. It passes the task id, type and quantity
                // on to TargetPeopleNumPage.
                startActivity(new Intent(this, TargetPeopleNumPage.class).putExtra("taskid", getNearTaskById.getApptaskinfoid()).putExtra("typeid", getNearTaskById.getTasktypeid()).putExtra("taskNum", getNearTaskById.getTasknum()));
                break;

            case R.id.look_history_txt:
                if (getNearTaskById != null) {
                    startActivity(new Intent(PublicTaskCenterDetailMain.this, TaskSearchHistory.class).putExtra("userid", getNearTaskById.getUserid()));
                }

                break;
            default:
                break;
        }

    }

    /**
     * Fills every view from getNearTaskById, so it must run only after a successful load. It is
     * called from the onSuccess handler of getGetNearTaskById.
     */
    public void intData() {

        String end = DateFormat.getStringDate(DateFormat.getNow().getTime());
        String start = DateFormat.getStringDate(getNearTaskById.getTaskvalidtime());

        try {
            DateFormat.convert(start, end);
        } catch (Exception e1) {
        }

        if (TextUtils.isEmpty(getNearTaskById.getMemo())) {
            memo = "";
        } else {
            memo = getNearTaskById.getMemo();
        }
        // A quantity of 0 is left out of the title. A quantity of 5 adds ",数量5".
        if (getNearTaskById.getTasknum() == 0) {
            taskNum = "";
        } else {
            taskNum = ",数量" + getNearTaskById.getTasknum();
        }

        if (TextUtils.isEmpty(getNearTaskById.getTaskname())) {
            taskName = "";
        } else {
            taskName = getNearTaskById.getTaskname();
        }
        if (TextUtils.isEmpty(getNearTaskById.getTaskbrand())) {
            taskBrand = "";
        } else {
            taskBrand = ",品牌" + getNearTaskById.getTaskbrand();
        }
        if (TextUtils.isEmpty(getNearTaskById.getAddress())) {
            address = "";
        } else {
            address = getNearTaskById.getAddress();
        }
        long time = getNearTaskById.getTaskvalidtime() - System.currentTimeMillis();
        // Both strings go to sum, which works out deadline minus now. endtime is the current
        // moment and starttime is the task's deadline.
        String endtime = DateFormat.getStringDate(System.currentTimeMillis());
        String starttime = DateFormat.getStringDate(getNearTaskById.getTaskvalidtime());
        String publishTime = DateFormat.getStringDate(getNearTaskById.getPublishtime());
        LogTool.i("endtime" + endtime);
        LogTool.i("startTime" + starttime);
        LogTool.i("publishTime" + publishTime);
        // sum returns whole days and also sets hours and minuts. Because Java division truncates
        // toward zero, all three carry the sign of the difference. Example: 1 day 3 hours 20
        // minutes left gives 1, 3, 20 and shows "1天后到期"; 90 minutes past the deadline gives 0, -1,
        // -30, so the first branch shows "任务已经到期". If parsing fails, sum returns 0 and hours and
        // minuts keep their previous values, which start at 0.
        if (sum(endtime, starttime) == 0) {
            if (hours <= 0) {
                if (minuts <= 0) {
                    mTextLimitDay.setText("任务已经到期");
                } else {
                    mTextLimitDay.setText(minuts + "分后到期");
                }
            } else {
                mTextLimitDay.setText(hours + "小时后到期");
            }
        } else if (sum(endtime, starttime) + hours + minuts < 0) {
            mTextLimitDay.setText("任务已经到期");
        } else {
            mTextLimitDay.setText(sum(endtime, starttime) + "天后到期");
        }
        mTextTopHot = (TextView) findViewById(R.id.txt_task_center_user_tophot);
        mTextTopHot.setText(getNearTaskById.getHot() + "");
        if (!TextUtils.isEmpty(getNearTaskById.getMoneyrewardset() + "")) {
            mLayoutMoney.setVisibility(View.VISIBLE);
        } else {
            mLayoutMoney.setVisibility(View.GONE);
        }
        mTextMemo.setText(memo);
        mTextTaskAddress.setText(address);
        mTextNickName.setText(getNearTaskById.getNickname().toString());
        mTextTaskHot.setText("热度" + getNearTaskById.getHot());
        // Service and personal tasks show only the name. Type 1 appends quantity and brand, so
        // name "Rice", quantity 5 and brand "B" become "Rice,数量5,品牌B".
        if (typeid == 3 || typeid == 2) {
            mTextTaskName.setText(taskName);
        } else {
            mTextTaskName.setText(taskName + taskNum + taskBrand);
        }
        if (!TextUtils.isEmpty(getNearTaskById.getMoneyrewardset().toString())) {
            mTextTaskMoney.setText("¥" + getNearTaskById.getMoneyrewardset().toString());
        } else {
            mTextTaskMoney.setText("¥0");
        }

        long currentTime = System.currentTimeMillis();
        // Milliseconds since publication, turned into text by DateFormat.formatDuring.
        long timess = currentTime - getNearTaskById.getPublishtime();
        distance = getNearTaskById.getDistance();

        mTextPublishTime.setText("发布时间:" + DateFormat.formatDuring(timess));
        // Integer division drops the fraction, so 999 shows "999米" and 1500 shows "1公里".
        if (distance < 1000) {
            mTextDistance.setText(distance + "米  ");
        } else {
            mTextDistance.setText(distance / 1000 + "公里  ");
        }
        // The description view shows the memo text. When the memo is empty, it shows a hint
        // instead.
        if (!TextUtils.isEmpty(memo)) {
            mTextTaskDiscription.setText(memo);
        } else {
            mTextTaskDiscription.setHint("该任务无商品描述");
        }
        imglist = getNearTaskById.getTaskimages();
        // A new adapter is built from the task's image list on every call, replacing any earlier
        // one on the grid.
        adapter = new GridGrabImgAdapter(imglist, this);
        mGridImage.setAdapter(adapter);

        if (!TextUtils.isEmpty(getNearTaskById.getHeadimg())) {
            App.getInstance().getImageLoader()
                    .displayImage(getNearTaskById.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }

        // 信息详情
        TextView targetDetailFlagText = ((TextView) findViewById(R.id.target_detail_flag_text));
        ImageView targetDetailImg = ((ImageView) findViewById(R.id.target_detail_img));
        ImageView grabHeadImg1 = ((ImageView) findViewById(R.id.img_grab_head1));
        // This local mImageHead points at the same view as grabHeadImg1, not at the owner's head
        // view in the field. Grabber avatars load into it.
        ImageView mImageHead = ((ImageView) findViewById(R.id.img_grab_head1));
        TextView mTextGrabName = ((TextView) findViewById(R.id.txt_grabuser_name1));
        TextView mTextStatus = ((TextView) findViewById(R.id.txt_task_grab_status));
        LinearLayout detaiItemTop = ((LinearLayout) findViewById(R.id.target_center_detail_top_item));
        LinearLayout detaiItemTop2 = ((LinearLayout) findViewById(R.id.target_center_detail_top_item2));
        detaiItemTop2.setOnClickListener(this);
        // Read here rather than in onCreate, so a delete tap before the task loads still sees the
        // default false.
        flag = getIntent().getExtras().getBoolean("flag");
        if (flag) {
            getGrabTaskUser = getIntent().getExtras().getParcelable("grabuser");
            detaiItemTop.setVisibility(View.VISIBLE);
            detaiItemTop2.setVisibility(View.VISIBLE);
            LogTool.i("status" + getNearTaskById.getTaskstatus());
            // The task's own status decides which panel shows. For 1 both rows are hidden; for 2
            // the "待分配" label and the people-count row show; for 3 the assigned image and the
            // grabber row with its profile link show, and deleting is hidden; for 4 the finished
            // image and the grabber row show; for 5 and 6 a closed or expired label shows.
            switch (getNearTaskById.getTaskstatus()) {
                case 1:
                    LogTool.i("hahaha");
                    detaiItemTop2.setVisibility(View.GONE);
                    detaiItemTop.setVisibility(View.GONE);
                    break;
                case 2:
                    targetDetailFlagText.setVisibility(View.VISIBLE);
                    targetDetailFlagText.setText("待分配");
                    targetDetailImg.setVisibility(View.GONE);
                    detaiItemTop2.setVisibility(View.VISIBLE);
                    detaiItemTop.setVisibility(View.GONE);
                    break;
                case 3:
                    mTextDelete.setVisibility(View.GONE);
                    targetDetailFlagText.setVisibility(View.GONE);
                    targetDetailImg.setVisibility(View.VISIBLE);
                    targetDetailImg.setImageResource(R.drawable.target_yifenpei);
                    detaiItemTop2.setVisibility(View.GONE);
                    detaiItemTop.setVisibility(View.VISIBLE);
                    detaiItemTop.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the grabber's profile using the id from the "grabuser" parcel.
                            startActivity(new Intent(PublicTaskCenterDetailMain.this, PeopleDetailsActivity.class).putExtra("userid", getGrabTaskUser.getId()).putExtra("isAuth", 1).putExtra("showBottom", true).putExtra("flag", false));

                        }
                    });
                    if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
                        App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
                    }
                    mTextGrabName.setText(getGrabTaskUser.getNickname());
                    break;
                case 4:
                    mTextStatus.setText("已完成任务");
                    // Unlike case 3, this case checks for a null grabber, so the row still shows
                    // its finished state when no "grabuser" parcel was passed.
                    if (getGrabTaskUser != null) {
                        detaiItemTop.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PublicTaskCenterDetailMain.this, PeopleDetailsActivity.class).putExtra("userid", getGrabTaskUser.getId()).putExtra("isAuth", 1).putExtra("showBottom", true).putExtra("flag", false));

                            }
                        });
                        if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
                            App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
                        }
                        mTextGrabName.setText(getGrabTaskUser.getNickname());
                    }
                    targetDetailFlagText.setVisibility(View.GONE);
                    targetDetailFlagText.setText("任务结束");
                    targetDetailImg.setVisibility(View.VISIBLE);
                    detaiItemTop2.setVisibility(View.GONE);
                    detaiItemTop.setVisibility(View.VISIBLE);
                    targetDetailImg.setImageResource(R.drawable.target_finish);
                    break;
                case 5:
                    targetDetailFlagText.setVisibility(View.VISIBLE);
                    targetDetailFlagText.setText("已关闭");
                    detaiItemTop.setVisibility(View.GONE);
                    detaiItemTop2.setVisibility(View.GONE);
                    break;

                case 6:
                    targetDetailFlagText.setVisibility(View.VISIBLE);
                    targetDetailFlagText.setText("已过期");
                    detaiItemTop.setVisibility(View.GONE);
                    detaiItemTop2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Kept for deleteGrabTask, which sends it as grabtaskid once the user confirms the
            // delete.
            grabid = getIntent().getExtras().getInt("grabid");
            detaiItemTop.setVisibility(View.GONE);
            detaiItemTop2.setVisibility(View.GONE);

            // The "status" extra, not the server's task status, drives the badge in this mode. For
            // 1 the "已抢" label shows; for 2 the delete link is hidden and the image shown; for 3
            // the finished image shows; for 4 the "已关闭" label shows.
            switch (robStatus) {
                case 1:
                    targetDetailFlagText.setVisibility(View.VISIBLE);
                    targetDetailFlagText.setText("已抢");
                    targetDetailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    mTextDelete.setVisibility(View.GONE);
                    targetDetailFlagText.setVisibility(View.GONE);
                    targetDetailImg.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    targetDetailFlagText.setVisibility(View.GONE);
                    targetDetailImg.setVisibility(View.VISIBLE);
                    targetDetailImg.setImageResource(R.drawable.target_finish);
                    break;
                case 4:
                    targetDetailFlagText.setVisibility(View.VISIBLE);
                    targetDetailFlagText.setText("已关闭");
                    break;

                default:
                    break;
            }
        }
        // Returns the scroll view to the top once the content has been filled in.
        mScroview.smoothScrollTo(0, 0);

    }

    /**
     * Sends the task id extra, whatever its stored type, as a string together with the coordinates
     * held in App. It handles the reply in the callback below.
     */
    public void getGetNearTaskById() {
        RequestParams params = new RequestParams();
        // Bundle.get returns null for a missing key, and the string concatenation then sends the
        // text "null".
        params.put("taskid", "" + getIntent().getExtras().get("taskid"));
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        Http.post(PublicTaskCenterDetailMain.this, Urls.GET_TASK_BYID, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        GetNearTaskDao getnearTaskDao = new GetNearTaskDao();
                        LogTool.i("通过id查询任务" + data);
                        StateParser stateParser = new StateParser();
                        GetTaskByIdDao taskidDao = new GetTaskByIdDao();
                        try {
                            Integer state = stateParser.parseJSON(data);
                            // State codes are shared by all three requests in this class: 100
                            // means success, 120 calls App.getKey, 101 shows the server's error
                            // message, and anything else shows a generic error toast.
                            if (state == 100) {
                                getNearTaskById = taskidDao.parseJSON(data);
                                // intData runs on the callback thread of the HTTP library, which
                                // posts success callbacks back to the thread that created the
                                // handler.
                                intData();
                            } else if (state == 120) {// 过期
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this,
                                        errorParser.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Network failures are only logged, so the screen keeps its empty layout.
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Asks the server to delete a task owned by the user. On success it removes the matching entry
     * from the list held by TargetCenterRobed, refreshes that list's adapter, then closes this
     * screen.
     */
    public void deleteTask(final int taskid) {
        RequestParams params = new RequestParams();
        params.put("taskid", "" + taskid);
        Http.post(PublicTaskCenterDetailMain.this, Urls.DELETE_TASK, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("删除任务" + data);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(data);
                            if (state == 100) {
                                // Requires TargetCenterRobed.getInstance() to be non-null with its
                                // list and adapter set, since the loop dereferences them directly.
                                for (int i = 0; i < TargetCenterRobed.getInstance().myReleaseTaskList
                                        .size(); i++) {
                                    if (TargetCenterRobed.getInstance().myReleaseTaskList.get(i)
                                            .getApptaskinfoid() == taskid) {
                                        LogTool.i("haha"
                                                + taskid
                                                + "hehe"
                                                + TargetCenterRobed.getInstance().myReleaseTaskList
                                                .get(i).getApptaskinfoid());

                                        TargetCenterRobed.getInstance().myReleaseTaskList.remove(i);
                                        TargetCenterRobed.getInstance().adapter
                                                .notifyDataSetChanged();

                                    }
                                }

                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, "删除成功");
                                // Closing the screen after the list update returns the user to a
                                // list that no longer shows the task.
                                finish();
                            } else if (state == 120) {// 过期
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this,
                                        errorParser.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and splits stringDate2 minus stringDate1 into
     * whole days, with the leftover hours, minutes and seconds written into the fields. Only the
     * days are returned. On a parse error, day stays 0 and the fields are left unchanged.
     */
    public int sum(String stringDate1, String stringDate2) {
        int day = 0;
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = dataFormat.parse(stringDate1);
            Date date2 = dataFormat.parse(stringDate2);
            // Positive when stringDate2 is later. Each component keeps that sign because Java
            // integer division and remainder truncate toward zero.
            long diff = date2.getTime() - date1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // Whole days between the two times. Example: 98,400,000 ms gives 1 day, with 27 % 24 =
            // 3 hours and 1640 % 60 = 20 minutes.
            day = Integer.parseInt(diffDays + "");
            minuts = Integer.parseInt(diffMinutes + "");
            hours = Integer.parseInt(diffHours + "");
            secondes = Integer.parseInt(diffSeconds + "");
            System.out.print("两个时间相差：");
            System.out.print(diffDays + " 天, ");
            System.out.print(diffHours + " 小时, ");
            System.out.print(diffMinutes + " 分钟, ");
            System.out.print(diffSeconds + " 秒.");
            LogTool.i("两个时间相差：");
            LogTool.i(diffDays + " 天, ");
            LogTool.i(diffHours + " 小时, ");
            LogTool.i(diffMinutes + " 分钟, ");
            LogTool.i(diffSeconds + " 秒.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Withdraws the user from a grabbed task by sending both the grab id and the task id. On
     * success it drops the entry with the matching grab id from TargetCenterSetTarget's list,
     * refreshes its adapter and closes this screen.
     */
    public void deleteGrabTask(final int grabId, final int taskid) {
        RequestParams params = new RequestParams();
        params.put("grabtaskid", "" + grabId);
        params.put("taskid", "" + taskid);
        Http.post(PublicTaskCenterDetailMain.this, Urls.DELETE_GRAB_TASK, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("删除已抢任务" + data);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(data);
                            if (state == 100) {
                                // Matching is by grab id, not task id, because this list holds the
                                // user's grab records.
                                for (int i = 0; i < TargetCenterSetTarget.getInstance().myGrabTasksList
                                        .size(); i++) {
                                    if (TargetCenterSetTarget.getInstance().myGrabTasksList.get(i)
                                            .getAppgrabtasksid() == grabId) {
                                        LogTool.i("haha"
                                                + taskid
                                                + "hehe"
                                                + TargetCenterSetTarget.getInstance().myGrabTasksList
                                                .get(i).getAppgrabtasksid());
                                        TargetCenterSetTarget.getInstance().myGrabTasksList
                                                .remove(i);
                                        TargetCenterSetTarget.getInstance().adapter
                                                .notifyDataSetChanged();
                                    }
                                }
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, "删除成功");
                                finish();
                            } else if (state == 120) {// 过期
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this,
                                        errorParser.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * A message whose what equals DELETE_TASK closes the screen; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_TASK:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * DialogActivity returns RESULT_OK when the user confirms. The request code then picks the
     * matching delete call, and any other result leaves the task untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == DELETE_TASK) {
                // Sends the loaded task's id, which is only available after the load in
                // getGetNearTaskById has succeeded.
                deleteTask(getNearTaskById.getApptaskinfoid());
            }
            if (requestCode == DELETE_GRAB_TASK && getNearTaskById != null) {
                // grabid comes from the extras read in intData's flag-false branch, and it is 0 if
                // that extra was missing.
                deleteGrabTask(grabid, getNearTaskById.getApptaskinfoid());
            }

        }

    }
}
