/*
 * Rebuilds its check boxes from the map each time setData is called and wires each one to uncheck
 * all the others when it is checked. A shared flag makes those programmatic unchecks silent, so
 * the listener hears only the box the user changed.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Row of check boxes, one per entry of setData (keys 0..n-1), of which at most one is checked.
 * Checking one reports its position; unchecking it reports -1.
 */
public class SingleSelectCheckBoxs extends LinearLayout {
    private OnSelectListener mListener;
    /**
     * True while one box unchecks the others, so their own change callbacks return early instead
     * of each reporting -1.
     */
    private boolean mUpdating;

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Map<Integer, String> data) {
        // Replaces any boxes from an earlier setData call.
        removeAllViews();
        // Looks up keys 0 to size - 1, so the map's keys must be exactly those integers for every
        // label to be found.
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(data.get(i));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mUpdating) {
                        return;
                    }
                    // Example: box 0 is checked and the user checks box 2; box 0 is unchecked
                    // silently and the listener gets 2 once. Unchecking box 2 afterwards skips
                    // this block and reports -1.
                    if (isChecked) {
                        mUpdating = true;
                        for (int j = 0; j < getChildCount(); j++) {
                            if (j != position) {
                                ((CheckBox) getChildAt(j)).setChecked(false);
                            }
                        }
                        mUpdating = false;
                    }
                    if (mListener != null) {
                        mListener.onSelect(isChecked ? position : -1);
                    }
                }
            });
            addView(box);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
