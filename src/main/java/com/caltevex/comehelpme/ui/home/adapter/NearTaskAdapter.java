/*
 * Binds a list of nearby tasks to ListView rows, inflating a fresh near_task_item layout for each
 * row and filling it with the publisher, title, description, images, heat, reward, distance, time
 * since publishing and time left until the task's valid time. The time left comes from sum, which
 * returns the whole days between two formatted timestamps and leaves the leftover hours, minutes
 * and seconds in instance fields that getView reads right after the call. Tapping a row hands the
 * task id and type to FragmentTask. clear, addMore and getGetNearTasks all act on the caller's own
 * list.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetNearTask;
import com.caltevex.comehelpme.ui.home.FragmentTask;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 主页的task界面的ListView的适配器，显示附近的任务
 */
public class NearTaskAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; clear and addMore change it in place.
     */
    private List<GetNearTask> getNearTasks;
    private Context context;
    /**
     * Scratch value for the row being bound, rewritten on every getView call.
     */
    private int distance;
    /**
     * Remainders written by sum and read by getView right after it; they only hold meaning for the
     * most recent sum call.
     */
    private int hours,minuts,secondes;
    
    public NearTaskAdapter(Context context,List<GetNearTask> getNearTasks) {
        this.getNearTasks = getNearTasks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return getNearTasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the task; the GetNearTask itself is reached through
        // getGetNearTasks.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GetNearTask getNearTask = getNearTasks.get(position);

        // A new row is inflated on every call and convertView is not reused, so each bind starts
        // from the layout's default state.
        View view = View.inflate(context,R.layout.near_task_item, null);
        
        LinearLayout mLayoutMoney = (LinearLayout) ViewHolder.get(view, R.id.layout_neartask_money);

        // 赏金
        TextView mTextMoney = ViewHolder.get(view, R.id.txt_near_task_money);

        // 完成时间
        final TextView mTextFinishTime = ViewHolder.get(view,R.id.txt_near_task_finishtime);

        // 任务发布人的名字
        TextView mTextName = ViewHolder.get(view, R.id.txt_near_task_name);

        // 任务发布类型
        TextView mTextType = ViewHolder.get(view, R.id.task_type);

        // 任务描述内容
        TextView mTextContent = ViewHolder.get(view, R.id.task_content);

        // 任务描述图片
        ImageView mImageView = ViewHolder.get(view, R.id.task_image);

        // 发布人头像
        ImageView mImageHead = ViewHolder.get(view, R.id.task_head);

        // 任务标题
        TextView mTextTitle = ViewHolder.get(view, R.id.task_title);

        // 任务距离
        TextView mTextDistance = ViewHolder.get(view, R.id.txt_near_task_distance);
        
        // 发布时间
        TextView mTextTime = ViewHolder.get(view, R.id.txt_near_task_time);
        
        // 热度
        TextView mTextHot = ViewHolder.get(view, R.id.txt_near_task_hot);

        // 发布时间毫秒数
        long time = System.currentTimeMillis() - getNearTask.getPublishtime();

        distance = getNearTask.getDistance();
        
        // 设置发布时间
        mTextTime.setText(DateFormat.formatDuring(time));

        // 设置完成时间
        String endtime = DateFormat.getStringDate(System.currentTimeMillis());
        // Both ends are turned into strings here and parsed back in sum with the pattern
        // yyyy-MM-dd HH:mm:ss, so getStringDate must produce that form or sum falls back to 0
        // days.
        String starttime = DateFormat.getStringDate(getNearTask.getTaskvalidtime());

        // sum returns whole days from now to the valid time and sets hours and minuts as a side
        // effect. Example: 5 h 20 min left gives 0 days and hours 5, so 5小时后到期; 20 min left gives
        // minuts 20; 90 min past gives hours -1 and minuts -30, neither positive, so the task
        // shows as expired.
        if (sum(endtime, starttime) == 0){
            if (hours <= 0){
                if (minuts <= 0){
                    mTextFinishTime.setText("任务已经到期");
                }else {
                    mTextFinishTime.setText(minuts + "分后到期");
                }
            }else {
                mTextFinishTime.setText(hours + "小时后到期");
            }
        }else{
            // sum runs again here with the same inputs, refreshing the fields. Days are non-zero,
            // so the sign of days plus remainders decides: 2 days 5 h left prints 2天后到期, while 1
            // day 3 h past gives -1 and -3 and shows as expired.
            if (hours + minuts + sum(endtime, starttime) < 0){
                mTextFinishTime.setText("任务已经到期");
            }else {
                mTextFinishTime.setText(sum(endtime, starttime) + "天后到期");
            }
        }

        // 设置距离
        if (distance < 1000){
            // Under 1000 the distance is shown in metres; otherwise it is divided by 1000 with
            // integer division, so 2500 shows as 2公里 and the remainder is dropped.
            mTextDistance.setText(distance + "米  ");
        }else{
            mTextDistance.setText(distance / 1000 + "公里  ");
        }

        // 判断任务分类
        // 2.服务，3.个性
        // 判断任务分类显示发布类型
        if (getNearTask.getTasktypeid() == 2){
            // Type 2 (服务) shows the reward block and type 3 (个性) hides it; any other type id
            // leaves the label and reward block as the layout inflated them.
            mTextType.setBackgroundResource(R.drawable.main_service_blue_background);
            mTextType.setText("服务");
            mLayoutMoney.setVisibility(View.VISIBLE);
        }

        if (getNearTask.getTasktypeid() == 3){
            mTextType.setBackgroundResource(R.drawable.main_purple_background);
            mTextType.setText("个性");
            mLayoutMoney.setVisibility(View.GONE);
        }
        
        // The avatar gets a listener with an empty body, which makes it clickable, so taps on it
        // do nothing and do not reach the row's listener.
        mImageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        // 任务发布者姓名
        mTextName.setText(getNearTask.getNickname());

        // 任务标题
        mTextTitle.setText(getNearTask.getTaskname());

        // 任务内容
        mTextContent.setText(getNearTask.getMemo());

        // Images are loaded only for non-empty URLs, and the description image is made visible
        // only when it has one.
        if (!TextUtils.isEmpty(getNearTask.getHeadimg())){
            App.getInstance().getImageLoader().displayImage(getNearTask.getHeadimg(),mImageHead, UIUtils.getDisplayImageHead());
        }
        if (!TextUtils.isEmpty(getNearTask.getImg())){
            mImageView.setVisibility(View.VISIBLE);
            App.getInstance().getImageLoader().displayImage(getNearTask.getImg(),mImageView, UIUtils.getDisplayImageSquare());
        }

        mTextHot.setText("热度" + getNearTask.getHot());
        // 设置赏金
        if (!TextUtils.isEmpty(getNearTask.getMoneyrewardset().toString())){
            // The reward is converted with toString before the empty check; an empty result shows
            // as ¥0.
            mTextMoney.setText("¥" + getNearTask.getMoneyrewardset().toString());
        }else{
            mTextMoney.setText("¥" + 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row passes the captured task's id and type id to the FragmentTask
                // instance.
                FragmentTask.getInstance().alert(getNearTask.getApptaskinfoid(),getNearTask.getTasktypeid());
            }
        });
        return view;
    }

    /**
     * 清除所有任务集合
     */
    public void clear() {
        // Empties the shared list but does not notify the ListView; the view refreshes only after
        // notifyDataSetChanged.
        getNearTasks.clear();
    }

    /**
     * 将新的任务集合添加到已存在的集合中
     * @param nearTasklist 新的任务集合
     */
    public void addMore(List<GetNearTask> nearTasklist) {
        // Appends in the given order and keeps duplicates; no change notification is sent here
        // either.
        for (GetNearTask getNearTask : nearTasklist) {
            getNearTasks.add(getNearTask);
        }
    }

    /**
     * 获取列表中的数据
     * @return 列表中的数据
     */
    public List<GetNearTask> getGetNearTasks(){
        // Returns the live list, so changes made through it show up in the adapter.
        return getNearTasks;
    }

    /**
     * 计算两个时间相差的天数，并记下余下的小时、分钟、秒
     */
    public int sum(String fromDate,String toDate){
        // Stays 0 when parsing fails; the exception is printed, and the fields keep their values
        // from the last successful call.
        int day = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(fromDate);
            Date mydate2 = simpleDateFormat.parse(toDate);
            long from = date.getTime();
            long to = mydate2 .getTime();
            // diff is toDate minus fromDate, so it is negative when toDate is earlier. Java
            // division and remainder keep that sign, so every part shares it: -90 minutes gives 0
            // days, -1 hours and -30 minutes.
            long diff = to - from;
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Whole days, truncated toward zero; 26 h 30 min gives 1 day, 2 h and 30 min.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            day = Integer.parseInt(diffDays+"");
            // Stores the remainders in the shared fields for getView to read.
            minuts = Integer.parseInt(diffMinutes+"");
            hours = Integer.parseInt(diffHours+"");
            secondes = Integer.parseInt(diffSeconds+"");

            // The difference is printed to standard output and again through LogTool.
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



}
