package com.caltevex.comehelpme.customview.draglistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltevex.comehelpme.R;

/**
 * ListView whose rows can be moved by their visible R.id.drag_handle view: pressing a handle
 * picks its row up, and releasing over another row reports drop(from, to) to the DropListener.
 * An adapter that is a DropListener (SimpleDragSortCursorAdapter) becomes the listener in
 * setAdapter. The row is not drawn while it moves.
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private int mDragFrom = INVALID_POSITION;
    private final Rect mRect = new Rect();

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DropListener) {
            mDropListener = (DropListener) adapter;
        }
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDragFrom = INVALID_POSITION;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && mDropListener != null) {
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row.findViewById(R.id.drag_handle);
                if (handle != null && handle.isShown()) {
                    handle.getDrawingRect(mRect);
                    offsetDescendantRectToMyCoords(handle, mRect);
                    if (mRect.contains((int) ev.getX(), (int) ev.getY())) {
                        mDragFrom = position;
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                // released above or below the rows
                to = ev.getY() < 0 ? 0 : getCount() - 1;
            }
            if (to != mDragFrom) {
                mDropListener.drop(mDragFrom, to);
            }
            mDragFrom = INVALID_POSITION;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mDragFrom = INVALID_POSITION;
        }
        return true;
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
