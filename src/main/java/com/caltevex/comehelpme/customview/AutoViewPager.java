/*
 * After startAutoScroll, advances one page every INTERVAL milliseconds through a Runnable that
 * reposts itself on the view's queue. mAutoScroll remembers the request, so the loop stops on
 * detach and restarts on reattach.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager that, once started, turns to the next page every few seconds and wraps to the
 * first after the last.
 */
public class AutoViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private boolean mAutoScroll;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page the turn is skipped, but the runnable still
            // reposts. With 4 pages on page 3, (3 + 1) % 4 gives 0, the first page.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps only one turn pending when this is called repeatedly.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
