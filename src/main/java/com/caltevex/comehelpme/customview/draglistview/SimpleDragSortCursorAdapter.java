package com.caltevex.comehelpme.customview.draglistview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.caltevex.comehelpme.ui.home.mystore.CursorDSLV;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleCursorAdapter whose rows can be reordered by DragSortListView: drop(from, to) moves a
 * row, and each list position is mapped to its cursor row, so getItem(position) gives the
 * cursor moved to the row shown there. A new cursor restores the cursor's own order.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {
    private final List<Integer> mOrder = new ArrayList<Integer>();

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        resetOrder(c);
    }

    private void resetOrder(Cursor c) {
        mOrder.clear();
        int count = c == null ? 0 : c.getCount();
        for (int i = 0; i < count; i++) {
            mOrder.add(i);
        }
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        resetOrder(c);
        return super.swapCursor(c);
    }

    @Override
    public void drop(int from, int to) {
        mOrder.add(to, mOrder.remove(from));
        // the classify screens collect their row ids in CursorDSLV.mListId as rows bind, so it
        // is cleared before the rows bind again in the new order
        if (CursorDSLV.getInstance() != null) {
            CursorDSLV.getInstance().mListId.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getCursor() == null ? 0 : mOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(mOrder.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(mOrder.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(mOrder.get(position), convertView, parent);
    }
}
