/*
 * Passes every scroll position change of the scroll view to one optional listener after the view
 * has applied it.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its listener.
 */
public class ScrollNotifyView extends ScrollView {
    private OnScrollViewListener mListener;

    public ScrollNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous ones,
     * all in pixels.
     */
    public interface OnScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
