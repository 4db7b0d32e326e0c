/*
 * Renders one row per task the user published. taskstatus, from 1 to 6, decides which flag text,
 * status image, hot layouts and delete controls appear. tasktypeid, from 1 to 3, sets the type
 * label and whether the reward amount shows. Tapping the row opens the task detail, the look-hot
 * layout opens the grabber-selection page, the bottom layout opens the assigned user's profile,
 * and the delete layout calls PublicCenterTask. clear and addMore change the backing list in place
 * without notifying, so callers refresh the list themselves.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GrabUser;
import com.caltevex.comehelpme.entity.MyReleaseTask;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.task.PublicCenterTask;
import com.caltevex.comehelpme.ui.home.task.PublicTaskCenterDetailMain;
import com.caltevex.comehelpme.ui.home.task.TargetPeopleNumPage;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * ${任务中心已抢单适配器}
 */
public class TaskCenterRobLvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows in display order. This is the caller's list object, and clear and addMore modify this
     * same object.
     */
    private List<MyReleaseTask> myReleaseTaskList;

    public TaskCenterRobLvAdapter(Context context, List<MyReleaseTask> myReleaseTaskList) {
        this.context = context;
        this.myReleaseTaskList = myReleaseTaskList;
    }

    @Override
    public int getCount() {
        return myReleaseTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return myReleaseTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyReleaseTask myReleaseTask = myReleaseTaskList.get(position);

        // Each call inflates a fresh row and ignores convertView, so every visibility, text and
        // color set below starts from the layout's defaults.
        View task_center_robed_view = LayoutInflater.from(context).inflate(R.layout.task_target_center_robed_item, null);


        LinearLayout mLayoutMoney = ViewHolder.get(task_center_robed_view, R.id.layout_task_myrelese_mony);
        ImageView mImageHead = ViewHolder.get(task_center_robed_view, R.id.img_myrelese_headimg);

        TextView nickName = ViewHolder.get(task_center_robed_view, R.id.task_user_name);
        TextView targetCenterFlagText = ViewHolder.get(task_center_robed_view, R.id.target_center_flag_text);


        TextView mTextDiscription = ViewHolder.get(task_center_robed_view, R.id.txt_task_center_discription);
        TextView mTextPublishTime = ViewHolder.get(task_center_robed_view, R.id.txt_center_publishtime);
        TextView taskType = ViewHolder.get(task_center_robed_view, R.id.txt_center_task_type);
        TextView taskHot = ViewHolder.get(task_center_robed_view, R.id.txt_task_center_hot);
        TextView taskMoney = ViewHolder.get(task_center_robed_view, R.id.txt_task_center_money);


        TextView targetCenterbotomFlag = ViewHolder.get(task_center_robed_view, R.id.task_center_botom_flag);


        LinearLayout targetCenterLookHotLayout = ViewHolder.get(task_center_robed_view, R.id.target_center_look_hot_layout);
        LinearLayout targetCenterbotomHotLayout = ViewHolder.get(task_center_robed_view, R.id.target_center_botom_hot_layout);

        ImageView targetCenterZtImg=ViewHolder.get(task_center_robed_view,R.id.target_center_zt_image);

        ImageView targetDelete = ViewHolder.get(task_center_robed_view, R.id.target_delete);

        long time = myReleaseTask.getTaskvalidtime() - myReleaseTask.getPublishtime();

        LogTool.i("完成时间" + DateFormat.getStringDate(myReleaseTask.getTaskvalidtime()));
        LogTool.i("发布时间" + DateFormat.getStringDate(myReleaseTask.getPublishtime()));

        //被抢用户信息布局
        ImageView robPeopleHead = ViewHolder.get(task_center_robed_view, R.id.img_task_center_rob_head);
        TextView robPeopleName = ViewHolder.get(task_center_robed_view, R.id.txt_task_rob_nickname);
        TextView robPeopleNum = ViewHolder.get(task_center_robed_view, R.id.txt_rob_num);


        LinearLayout mLayoutDelete=ViewHolder.get(task_center_robed_view,R.id.task_delete_layout);


        // Status 1 shows only the "未抢" flag. Status 2 adds the look-hot layout with the hot count.
        // Statuses 3 and 4 swap the flag for the bottom layout with the grab user and a status
        // image. Statuses 4, 5 and 6 also show the delete controls, and 5 and 6 gray the flag
        // text. Any other status leaves every view as inflated.
        switch (myReleaseTask.getTaskstatus()) {


            case 1:
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.GONE);
                targetCenterFlagText.setText("未抢");
                mLayoutDelete.setVisibility(View.GONE);
                break;
            case 2:
                mLayoutDelete.setVisibility(View.GONE);
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.VISIBLE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.GONE);
                targetCenterFlagText.setText("待分配");
                // Appending "" makes this a CharSequence. Otherwise setText(int) would treat the
                // hot count as a string resource id.
                robPeopleNum.setText(myReleaseTask.getHot() + "");

                break;
            case 3:
                // Without a grab user, the name and head image keep their layout defaults, but the
                // bottom layout still shows.
                GrabUser grabUser = myReleaseTask.getGrabuser();
                targetCenterFlagText.setVisibility(View.GONE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.VISIBLE);
                targetCenterbotomFlag.setText("已被分配");
                targetCenterZtImg.setVisibility(View.VISIBLE);
                targetDelete.setVisibility(View.GONE);
                targetCenterZtImg.setImageResource(R.drawable.target_yifenpei);
                if (null != grabUser) {

                    robPeopleName.setText(grabUser.getNickname());

                    if (!TextUtils.isEmpty(grabUser.getHeadimg())) {
                        App.getInstance().getImageLoader().displayImage(grabUser.getHeadimg(), robPeopleHead, UIUtils.getDisplayImageHead());

                    }


                }
                break;
            case 4:
                // Same null rule as status 3. Only the bottom text, the status image and the
                // delete controls differ.
                GrabUser finishedGrabUser = myReleaseTask.getGrabuser();
                targetCenterFlagText.setVisibility(View.GONE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.VISIBLE);
                targetCenterbotomFlag.setText("已完成该任务");
                targetCenterZtImg.setVisibility(View.VISIBLE);
                targetDelete.setVisibility(View.VISIBLE);
                mLayoutDelete.setVisibility(View.VISIBLE);
                targetCenterZtImg.setImageResource(R.drawable.target_finish);
                if (null != finishedGrabUser) {

                    robPeopleName.setText(finishedGrabUser.getNickname());

                    if (!TextUtils.isEmpty(finishedGrabUser.getHeadimg())) {
                        App.getInstance().getImageLoader().displayImage(finishedGrabUser.getHeadimg(), robPeopleHead, UIUtils.getDisplayImageHead());

                    }


                }
                break;
            case 5:
                targetCenterFlagText.setText("已关闭");
                // Only closed and expired rows get the gray text; other rows keep the layout's
                // color because each row is inflated fresh.
                targetCenterFlagText.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.VISIBLE);
                mLayoutDelete.setVisibility(View.VISIBLE);

                break;
            case 6:
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.VISIBLE);
                mLayoutDelete.setVisibility(View.VISIBLE);
                targetCenterFlagText.setText("已过期");
                targetCenterFlagText.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));

                break;
        }

        // Type 1 keeps the layout's label background, while types 2 and 3 replace it. Only type 3
        // hides the reward amount. Any other id leaves the label and money layout as inflated.
        switch (myReleaseTask.getTasktypeid()) {

            case 1:
                taskType.setText("商品");
                mLayoutMoney.setVisibility(View.VISIBLE);
                break;
            case 2:
                taskType.setText("服务");
                taskType.setBackgroundResource(R.drawable.main_service_blue_background);
                mLayoutMoney.setVisibility(View.VISIBLE);
                break;
            case 3:
                taskType.setText("个性");
                taskType.setBackgroundResource(R.drawable.main_purple_background);
                mLayoutMoney.setVisibility(View.GONE);
                break;
        }
        nickName.setText(myReleaseTask.getNickname());
        taskHot.setText("热度" + myReleaseTask.getHot());

        // TextUtils.isEmpty is true for both null and "", so a missing reward shows "¥0".
        // Otherwise the stored string is shown as given.
        if (!TextUtils.isEmpty(myReleaseTask.getMoneyrewardset())) {
            taskMoney.setText("¥" + myReleaseTask.getMoneyrewardset());
        } else {
            taskMoney.setText("¥" + 0);
        }


        mTextPublishTime.setText(DateFormat.getStringDate2(myReleaseTask.getPublishtime()));
        mTextDiscription.setText(myReleaseTask.getTaskname());

        if (!TextUtils.isEmpty(myReleaseTask.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(myReleaseTask.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());

        }

        // The detail page gets flag true and the grab user, which may be null; the status 3 and 4
        // code above checks it for null too.
        task_center_robed_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PublicTaskCenterDetailMain.class)
                        .putExtra("taskid", myReleaseTask.getApptaskinfoid())
                        .putExtra("typeid", myReleaseTask.getTasktypeid())
                        .putExtra("flag", true)
                        .putExtra("grabuser", myReleaseTask.getGrabuser())
                );
            }
        });


        // Only tappable on status 2 rows, where this layout is visible. It passes the task's id,
        // type and task count to TargetPeopleNumPage.
        targetCenterLookHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TargetPeopleNumPage.class)
                        .putExtra("taskid", myReleaseTask.getApptaskinfoid())
                        .putExtra("typeid", myReleaseTask.getTasktypeid())
                        .putExtra("taskNum", myReleaseTask.getTasknum()));

            }
        });

        // This layout is visible only for statuses 3 and 4. A tap with no grab user does nothing,
        // which avoids calling getId() on null.
        targetCenterbotomHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myReleaseTask.getGrabuser()) {
                    context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                            .putExtra("userid", myReleaseTask.getGrabuser().getId())
                            .putExtra("isAuth",1)
                            .putExtra("showBottom", true)
                            .putExtra("flag", false));
                }
            }
        });

        // Visible for statuses 4, 5 and 6. The task id and the tapped layout go to alertDeleteTask
        // on PublicCenterTask's shared instance.
        mLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除任务
                PublicCenterTask.getInstance().alertDeleteTask(myReleaseTask.getApptaskinfoid(), mLayoutDelete);
            }
        });

        return task_center_robed_view;
    }

    /**
     * Empties the shared list without notifying. Call notifyDataSetChanged afterwards so the
     * ListView stops asking for positions that no longer exist.
     */
    public void clear() {
        this.myReleaseTaskList.clear();
    }

    /**
     * Appends each task, in the given order, after the existing rows. Like clear it does not
     * notify, and duplicates are not filtered out.
     */
    public void addMore(List<MyReleaseTask> releaseTaskslist) {
        for (MyReleaseTask releaseTask : releaseTaskslist) {
            myReleaseTaskList.add(releaseTask);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what the adapter
     * shows.
     */
    public List<MyReleaseTask> getMyReleaseTaskList() {
        return myReleaseTaskList;
    }
}
