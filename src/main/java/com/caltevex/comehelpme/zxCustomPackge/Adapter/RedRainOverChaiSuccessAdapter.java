/*
 * Lists one line per person from a single string. The string is split on character code 7 into
 * records and each record on character code 1. Field 1 is the name, field 2 is shown with a
 * leading "+", and fields 3 and 4 load the head image. Views are recycled through a tag holder.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

public class RedRainOverChaiSuccessAdapter extends BaseAdapter {
    Context context;
    private String[] resouseData;
    private String myData;
    private LayoutInflater inflater;

    public RedRainOverChaiSuccessAdapter(Context context, String myData) {
        this.myData = myData;
        this.context=context;
        inflater = LayoutInflater.from(context);
        // The string is split once here; the count and every row come from this array.
        resouseData = clsBase.funSplitBychar(myData, (char) 7);
    }

    @Override
    public int getCount() {
        return resouseData.length;
    }

    @Override
    public String getItem(int position) {
        return resouseData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only when a view is inflated, and recycled views get theirs back
        // through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.redpacket_itemlayout, null);
            holder = new ViewHolder();
            holder.headerimg = (ImageView) convertView
                    .findViewById(R.id.red_people_head);
            holder.nametv = (TextView) convertView.findViewById(R.id.red_name);
            holder.numtv = (TextView) convertView.findViewById(R.id.red_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String shuju = getItem(position);
        // Each record needs at least five fields, and field 0 is unused. For example,
        // "x\1Ann\15\1p\1q" shows "Ann" and "+5" and loads the image with "p" and "q".
        String[] location = clsBase.funSplitBychar(shuju,(char)1);
        holder.nametv.setText(location[1]);
        holder.numtv.setText("+"+location[2]);
        // No handler is passed, so the image load reports to no callback.
        new clsDataBase().funLoadImage(context, holder.headerimg, null, "", "", location[3], location[4]);
        return convertView;
    }

    //用于控件重用
    private class ViewHolder {
        ImageView headerimg;
        TextView nametv;
        TextView numtv;
    }

}
