/*
 * Creates one equal-width label per entry of the money array, tagged with its index, and shows one
 * label at a time as selected by its selected state and colour. A click selects the label first
 * and then passes its index to the listener.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

/**
 * Horizontal row of reward amounts (R.array.customview_task_money); tapping one selects it and
 * reports its index. Index 0 starts selected.
 */
public class TaskHorizontalPicker extends LinearLayout implements View.OnClickListener {
    private OnItemSelected mListener;

    public TaskHorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] values = getResources().getStringArray(R.array.customview_task_money);
        for (int i = 0; i < values.length; i++) {
            TextView item = new TextView(context);
            item.setText(values[i]);
            item.setGravity(Gravity.CENTER);
            // The tag carries the index back to onClick, where it is read as an Integer.
            item.setTag(i);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Highlights the first label without calling any listener, since none can be set yet; with
        // an empty array nothing is highlighted.
        select(0);
    }

    /**
     * Goes over every label so the previous choice loses its selected state and colour as the new
     * one gains them.
     */
    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(getResources().getColor(i == index ? R.color.customview_picker_selected
                    : R.color.customview_picker_normal));
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Selecting before notifying means the listener already sees the new highlight.
        select(index);
        if (mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        mListener = listener;
    }

    public interface OnItemSelected {
        void onItemSelected(int index);
    }
}
