package com.caltevex.comehelpme.utils;

import android.util.SparseArray;
import android.view.View;

import com.caltevex.comehelpme.R;

/**
 * Finds a child view once per item view and keeps it in a SparseArray stored on the item view
 * under its own tag key, so adapters' own tags are left alone.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.view_holder_views);
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(R.id.view_holder_views, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
