/*
 * Lists the current user's grabbed tasks, one freshly inflated row per task, with badges and
 * visibility chosen by task status and task type. Tapping a row opens PublicTaskCenterDetailMain
 * with the task's status, ids and type as extras. Tapping the delete area hands both ids and that
 * layout to PublicCenterTask.alertDeleteGrabTask. clear and addMore change the backing list in
 * place without notifying, so callers need to call notifyDataSetChanged afterwards for the list to
 * redraw.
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
import com.caltevex.comehelpme.entity.MyGrabTasks;
import com.caltevex.comehelpme.ui.home.task.PublicCenterTask;
import com.caltevex.comehelpme.ui.home.task.PublicTaskCenterDetailMain;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class TaskCenterSetLvAdapter extends BaseAdapter {
    private List<MyGrabTasks> myGrabTasksList;
    private Context context;

    public TaskCenterSetLvAdapter(Context context, List<MyGrabTasks> myGrabTasksList) {
        this.context = context;
        this.myGrabTasksList = myGrabTasksList;
    }

    @Override
    public int getCount() {
        return myGrabTasksList.size();
    }

    @Override
    public Object getItem(int position) {
        return myGrabTasksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyGrabTasks myGrabTasks = myGrabTasksList.get(position);
        // Each call inflates a new row instead of reusing convertView, so every visibility setting
        // below starts again from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.task_target_center_robed_item, null);
        LogTool.i("haha");
        LinearLayout mLayoutMoney = ViewHolder.get(view, R.id.layout_task_myrelese_mony);
        ImageView mImageHead = ViewHolder.get(view, R.id.img_myrelese_headimg);
        TextView nickName = ViewHolder.get(view, R.id.task_user_name);
        TextView mTextDiscription = ViewHolder.get(view, R.id.txt_task_center_discription);
        TextView mTextPublishTime = ViewHolder.get(view, R.id.txt_center_publishtime);
        TextView taskType = ViewHolder.get(view, R.id.txt_center_task_type);// 任务类型
        TextView taskHot = ViewHolder.get(view, R.id.txt_task_center_hot);// 热度
        TextView taskMoney = ViewHolder.get(view, R.id.txt_task_center_money);// 钱
        TextView targetCenterFlagText = ViewHolder.get(view, R.id.target_center_flag_text);// 抢状态
        TextView targetCenterbotomFlag = ViewHolder.get(view, R.id.task_center_botom_flag);// 底部抢状态
        LinearLayout targetCenterLookHotLayout = ViewHolder.get(view, R.id.target_center_look_hot_layout);
        LinearLayout targetCenterbotomHotLayout = ViewHolder.get(view, R.id.target_center_botom_hot_layout);
        ImageView targetCenterZtImg = ViewHolder.get(view, R.id.target_center_zt_image);// 状态图片
        ImageView targetDelete = ViewHolder.get(view, R.id.target_delete);
        final LinearLayout mLayoutDelete = ViewHolder.get(view, R.id.task_delete_layout);
        // Status 1 shows a "已抢" (grabbed) flag, 2 an assigned image, 3 a finished image with
        // delete, and 4 a grey "已关闭" (closed) flag with delete. Any other value leaves the
        // layout's default visibility unchanged.
        switch (myGrabTasks.getTaskstatus()) {
            case 1:
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.GONE);
                targetCenterFlagText.setText("已抢");
                mLayoutDelete.setVisibility(View.GONE);
                break;
            // This case does not touch mLayoutDelete, so the delete area keeps whatever visibility
            // the layout declares.
            case 2:
                targetCenterFlagText.setVisibility(View.GONE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterbotomFlag.setText("已被分配");
                targetCenterZtImg.setVisibility(View.VISIBLE);
                targetDelete.setVisibility(View.GONE);
                targetCenterZtImg.setImageResource(R.drawable.target_beifenpei);
                break;
            case 3:
                targetCenterFlagText.setVisibility(View.GONE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterbotomFlag.setText("已完成该任务");
                targetCenterZtImg.setVisibility(View.VISIBLE);
                targetDelete.setVisibility(View.VISIBLE);
                targetCenterZtImg.setImageResource(R.drawable.target_finish);
                mLayoutDelete.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 已关闭
                targetCenterFlagText.setVisibility(View.VISIBLE);
                targetCenterLookHotLayout.setVisibility(View.GONE);
                targetCenterbotomHotLayout.setVisibility(View.GONE);
                targetCenterZtImg.setVisibility(View.GONE);
                targetDelete.setVisibility(View.VISIBLE);
                targetCenterFlagText.setText("已关闭");
                targetCenterFlagText.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                mLayoutDelete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(myGrabTasks.getNickname())) {
            nickName.setText(myGrabTasks.getNickname());
        }
        // Type 1 (goods) keeps the layout's default badge background, type 2 (service) uses blue,
        // and type 3 (personalized) uses purple and hides the money row. Other ids leave the badge
        // text and money row as inflated.
        switch (myGrabTasks.getTasktypeid()) {
            case 1:
                taskType.setText("商品");
                mLayoutMoney.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 服务
                taskType.setText("服务");
                taskType.setBackgroundResource(R.drawable.main_service_blue_background);
                mLayoutMoney.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 个性
                taskType.setText("个性");
                taskType.setBackgroundResource(R.drawable.main_purple_background);
                mLayoutMoney.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(myGrabTasks.getNickname())) {
            nickName.setText(myGrabTasks.getNickname());
        }
        taskHot.setText("热度" + myGrabTasks.getHot());
        // An empty reward string shows "¥0" rather than a bare currency sign.
        if (!TextUtils.isEmpty(myGrabTasks.getMoneyrewardset())) {
            taskMoney.setText("¥" + myGrabTasks.getMoneyrewardset());
        } else {
            taskMoney.setText("¥0");
        }

        // The grab time is converted to a Long before DateFormat.getStringDate2 formats it for
        // display.
        mTextPublishTime.setText(DateFormat.getStringDate2(Long.valueOf(myGrabTasks.getGradtasktime())));
        mTextDiscription.setText(myGrabTasks.getTaskname());
        if (!TextUtils.isEmpty(myGrabTasks.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(myGrabTasks.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status extra is read from the list by position, while the other extras come
                // from the task captured when the row was bound. "flag" is always passed as false
                // from this adapter.
                context.startActivity(new Intent(context, PublicTaskCenterDetailMain.class)
                        .putExtra("status", myGrabTasksList.get(position).getTaskstatus())
                        .putExtra("taskid", myGrabTasks.getApptaskinfoid())
                        .putExtra("typeid", myGrabTasks.getTasktypeid())
                        .putExtra("flag", false)
                        .putExtra("grabid", myGrabTasks.getAppgrabtasksid())
                );
            }
        });
        /**
         * 删除我的抢状态任务
         */
        mLayoutDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The grab id and the task id are both needed by alertDeleteGrabTask, and the
                // delete layout is passed along with them.
                PublicCenterTask.getInstance().alertDeleteGrabTask(myGrabTasks.getAppgrabtasksid(), myGrabTasks.getApptaskinfoid(), mLayoutDelete);
            }
        });

        return view;
    }

    /**
     * 清除列表
     */
    public void clear() {
        // Empties the same list the adapter reads from, so getCount returns 0 on the next layout
        // pass.
        myGrabTasksList.clear();
    }

    /**
     * 向列表中添加数据
     */
    public void addMore(List<MyGrabTasks> myGrabTaskList) {
        // Appends items in their given order to the end of the existing list, keeping earlier
        // entries and their positions.
        for (MyGrabTasks myGrabTasks : myGrabTaskList) {
            myGrabTasksList.add(myGrabTasks);
        }
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it show up in this
     * adapter.
     */
    public List<MyGrabTasks> getMyGrabTasksList() {
        return myGrabTasksList;
    }

}
