/*
 * Lists task history entries. Each row shows the task name, a status label chosen by the task's
 * status code, and the publish date. Rows are inflated anew on each call, and their text views are
 * written through fields that the latest getView call overwrites.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.TaskHistory;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 历史任务数据适配器
 *
 */
public class HistoryLvAdapter extends BaseAdapter {


    private Context context;
    /**
     * These hold only the views of the row built most recently and are not read outside getView.
     */
    private TextView content;
    private TextView time;
    private TextView type;
    private List<TaskHistory> historyList;

    public HistoryLvAdapter(Context context, List<TaskHistory> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHistory taskHistory = historyList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.task_history_lv_item, null);
        content = ViewHolder.get(view,R.id.history_content);
        time = ViewHolder.get(view,R.id.history_time);
        type = ViewHolder.get(view, R.id.history_type);
        // Codes 1 to 5 each set the same gray color and a fixed label; any other code leaves the
        // status view as the layout defines it.
        switch (taskHistory.getTaskstatus()){

            case 1:
                type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                type.setText("未抢");
                break;
            case 2:
                type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                type.setText("已分配");
                break;
            case 3:
                type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                type.setText("已完成");
                break;
            case 4:
                type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                type.setText("任务结束");
                break;
            case 5:
                type.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
                type.setText("已过期");
                break;
        }

        // Concatenating with an empty string shows a null name as the text "null" rather than
        // failing.
        content.setText(""+taskHistory.getTaskname());
        // The publish time string is parsed as a long and formatted, and only the text before the
        // first space is kept, so a formatted value "A B" shows as "A"; a non-numeric time throws
        // NumberFormatException.
        String mCreateTime = DateFormat.getStringDate(Long.valueOf(taskHistory.getPublishtime()));
        int index = mCreateTime.indexOf(" ");
        time.setText(mCreateTime.substring(0, index));
        return view;
    }
}
