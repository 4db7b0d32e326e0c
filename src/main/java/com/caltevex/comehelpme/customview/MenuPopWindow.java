/*
 * Builds its two-column content in code and uses one MenuAdapter class for both columns. The
 * parent adapter holds the given entries. The child adapter starts empty and is switched to an
 * entry's children when that entry is tapped. Every selection goes through select, which notifies
 * the listener if one is set and then dismisses the popup. The popup is full width and half the
 * display height.
 */
package com.caltevex.comehelpme.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.comehelpme.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column classify menu: the left column lists the top entries, the right one the children of
 * the entry tapped. An entry without children, or a child, is reported to the
 * MenuViewOnSelectListener and closes the menu.
 */
public class MenuPopWindow extends PopupWindow {
    private MenuViewOnSelectListener mListener;
    private final MenuAdapter mParentAdapter;
    private final MenuAdapter mChildAdapter;

    public MenuPopWindow(Activity activity, ArrayList<MenuItem> menuItems) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setBackgroundColor(Color.WHITE);
        mParentAdapter = new MenuAdapter(activity, menuItems);
        // A null list is allowed: getCount reports 0 until setItems supplies children.
        mChildAdapter = new MenuAdapter(activity, null);
        ListView parentList = new ListView(activity);
        ListView childList = new ListView(activity);
        parentList.setAdapter(mParentAdapter);
        childList.setAdapter(mChildAdapter);
        // Width 0 with weight 1 on both lists splits the width equally between the columns.
        content.addView(parentList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        content.addView(childList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = mParentAdapter.getItem(position);
                // A null or empty children list makes the entry a leaf that is selected itself.
                // Otherwise the right column shows the children and the menu stays open.
                if (item.getChildren() == null || item.getChildren().isEmpty()) {
                    select(item);
                } else {
                    mChildAdapter.setItems(item.getChildren());
                }
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(mChildAdapter.getItem(position));
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is fixed at construction to half the display's pixel height; 1920 gives 960.
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
    }

    private void select(MenuItem item) {
        if (mListener != null) {
            mListener.getValue(item);
        }
        dismiss();
    }

    public void setMenuViewOnSelectListener(MenuViewOnSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // the entries may have been added since the last showing
        mParentAdapter.notifyDataSetChanged();
        super.showAtLocation(parent, gravity, x, y);
    }

    private static class MenuAdapter extends BaseAdapter {
        private final Context mContext;
        private List<MenuItem> mItems;

        MenuAdapter(Context context, List<MenuItem> items) {
            mContext = context;
            mItems = items;
        }

        void setItems(List<MenuItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which is the child column's state before any parent
            // tap.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row comes from this method as a bare TextView, so a recycled view can be cast
            // back.
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(mContext);
                // 12 dp of padding on each side, converted with the screen density; density 3
                // gives 36 px.
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
            }
            text.setText(getItem(position).getName());
            return text;
        }
    }
}
