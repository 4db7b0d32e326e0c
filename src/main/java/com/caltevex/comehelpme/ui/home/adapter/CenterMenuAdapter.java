/*
 * Feeds a fixed three-by-three menu grid with nine entries, each a label and an icon picked by
 * position. Cell size comes from the GridView passed in, so every cell is a third of its width and
 * a third of its height. Each call inflates a new cell.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ViewHolder;

public class CenterMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getView to size cells, so the grid must already be laid out; before layout its
     * width and height are 0 and each cell would be 0 by 0.
     */
    private GridView mGridView;

    public CenterMenuAdapter(Context context, GridView mGridView) {
        this.context = context;
        this.mGridView = mGridView;
    }

    @Override
    public int getCount() {
        // Always nine entries, matching cases 0 to 8 in getView; a larger count without a matching
        // case would show the layout's default label and icon.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        // No item objects exist; the position itself serves as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.center_menu_item, null);
        // Integer division by three: a 900 by 600 grid gives 300 by 200 cells, dropping any
        // remainder pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mGridView.getWidth() / 3, mGridView.getHeight() / 3);
        view.setLayoutParams(lp);
        TextView name = ViewHolder.get(view, R.id.center_menu_name);
        ImageView img = ViewHolder.get(view, R.id.center_menu_img);
        switch (position) {
            case 0:
                //购物车
                name.setText("购物车");
                img.setImageResource(R.drawable.center_shop_cart);
                break;
            case 1:
                //订单
                name.setText("订单");
                img.setImageResource(R.drawable.center_order);
                break;
            case 2:
                //钱包
                name.setText("钱包");
                img.setImageResource(R.drawable.center_wallet);
                break;
            case 3:
                //谁看过我
                name.setText("谁看过我");
                img.setImageResource(R.drawable.center_see_me);
                break;
            case 4:
                //收藏
                name.setText("收藏");
                img.setImageResource(R.drawable.center_collection);
                break;
            case 5:
                //加好友
                name.setText("加好友");
                img.setImageResource(R.drawable.center_add_friend);
                break;
            case 6:
                //扫一扫
                name.setText("扫一扫");
                img.setImageResource(R.drawable.center_scan_code);
                break;
            case 7:
                //设置
                name.setText("设置");
                img.setImageResource(R.drawable.center_setting);
                break;
            case 8:
                //我要吐槽
                name.setText("我要吐槽");
                img.setImageResource(R.drawable.center_feedback);
                break;
        }
        return view;
    }
}
