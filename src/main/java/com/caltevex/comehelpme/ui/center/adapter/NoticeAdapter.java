/*
 * Lists system notices with their title, HTML-rendered content and formatted creation time.
 * Tapping a notice opens NoticeInfoActivity with the title, the raw content and the formatted
 * date. clear and addMore change the list object passed to the constructor, which the caller also
 * holds.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.SystemNotice;
import com.caltevex.comehelpme.ui.setting.NoticeInfoActivity;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<SystemNotice> systemNoticeList;

    public NoticeAdapter(Context context, List<SystemNotice> systemNoticeList) {
        this.context = context;
        this.systemNoticeList = systemNoticeList;
    }

    @Override
    public int getCount() {
        return systemNoticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return systemNoticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SystemNotice systemNotice = systemNoticeList.get(position);
        // A fresh row is inflated on every call; convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_item, null);
        TextView noticeTitle = ViewHolder.get(view, R.id.notice_title);
        TextView noticeContent = ViewHolder.get(view, R.id.notice_content);
        TextView noticeCreatTime = ViewHolder.get(view, R.id.notice_create_time);
        noticeTitle.setText(systemNotice.getTitle());
        // The content is parsed as HTML for display, while the click passes the unparsed string
        // on.
        noticeContent.setText(Html.fromHtml(systemNotice.getContent()));
        // The creation time is converted with Long.valueOf and formatted by
        // DateFormat.getStringDate.
        noticeCreatTime.setText(DateFormat.getStringDate(Long.valueOf(systemNotice.getCreatetime())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NoticeInfoActivity.class)
                        .putExtra("title", systemNotice.getTitle() + "")
                        .putExtra("content", systemNotice.getContent())
                        .putExtra("data", DateFormat.getStringDate(Long.valueOf(systemNotice.getCreatetime()))));
            }
        });
        return view;
    }

    /**
     * Empties the caller's own list, because the adapter keeps that reference rather than a copy.
     */
    public void clear() {
        systemNoticeList.clear();

    }

    /**
     * Appends in order without notifying the view, so the rows appear only after
     * notifyDataSetChanged is called.
     */
    public void addMore(List<SystemNotice> systemNoticeList){
        for (SystemNotice systemNotcie : systemNoticeList) {
            this.systemNoticeList.add(systemNotcie);
        }
    }

}
