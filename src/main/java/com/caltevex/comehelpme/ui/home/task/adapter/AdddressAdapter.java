/*
 * List adapter that shows place search results as title-and-address rows. changeData swaps in a
 * new result list and redraws, so one adapter serves every search.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.task.Pois;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 地点检索结果：名称和地址
 */
public class AdddressAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Pois> list;

    public AdddressAdapter(Context context, ArrayList<Pois> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it. Passing null shows an empty list instead
     * of failing.
     */
    public void changeData(ArrayList<Pois> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adddress, parent, false);
        }
        TextView mTextTitle = ViewHolder.get(convertView, R.id.txt_address_title);
        TextView mTextAddress = ViewHolder.get(convertView, R.id.txt_address_content);
        // Both fields are set on every bind, so a recycled row never shows an earlier place.
        mTextTitle.setText(list.get(position).getTitle());
        mTextAddress.setText(list.get(position).getAddress());
        return convertView;
    }
}
