/*
 * Feeds a GridView from a list of maps, one cell per map. getView inflates or reuses the cell
 * layout, then sets its image from the map's "img" entry and its label from "txt". The list is
 * held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.caltevex.comehelpme.ui.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 钱包功能格：每项 "img"(图片资源) 和 "txt"(名称)
 */
public class WalletMainGridAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public WalletMainGridAdapter(Context context, GridView mGridView, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // Recycled cells keep their old image and text, so both are set again on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_main_grid, parent, false);
        }
        ImageView mImage = ViewHolder.get(convertView, R.id.img_wallet_grid);
        TextView mText = ViewHolder.get(convertView, R.id.txt_wallet_grid);
        // "img" must hold an Integer resource id and "txt" a String; any other type makes the cast
        // throw ClassCastException.
        mImage.setImageResource((Integer) list.get(position).get("img"));
        mText.setText((String) list.get(position).get("txt"));
        return convertView;
    }
}
