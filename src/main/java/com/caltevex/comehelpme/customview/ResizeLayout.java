/*
 * Forwards every size change of the layout to one optional listener, after the layout has recorded
 * the new size.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes, e.g. when the soft keyboard opens or closes.
 */
public class ResizeLayout extends LinearLayout {
    private OnResizeListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so getWidth() and getHeight() already hold the new size when
        // the listener is called.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    /**
     * Receives new and old width and height in pixels; the old values are 0 on the first layout.
     */
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
