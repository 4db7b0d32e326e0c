/*
 * List adapter for the title-bar popup menu, where each row shows one MenuItemView's name and icon
 * resource. The caller's list is kept as is, not copied, so the row count follows that list.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.MenuItemView;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 标题栏弹出菜单
 */
public class MainMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MenuItemView> menus;

    public MainMenuAdapter(Context context, List<MenuItemView> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // Row count is the menu list's size, so the list passed in must be non-null.
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list hands one back. Otherwise it inflates center_menu_item
        // without attaching it, because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.center_menu_item, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.center_menu_name);
        ImageView img = ViewHolder.get(convertView, R.id.center_menu_img);
        // Text and icon are both set on every call, so a recycled row never keeps another item's
        // values.
        name.setText(menus.get(position).getName());
        img.setImageResource(menus.get(position).getResId());
        return convertView;
    }
}
