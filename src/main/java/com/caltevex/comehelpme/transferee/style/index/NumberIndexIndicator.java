/*
 * Shows the viewer's page index as text: attach adds a white TextView to the parent, onShow fills
 * it and follows page changes, onHide hides it and onRemove detaches it. attach must run before
 * onShow, which otherwise does nothing.
 */
package com.caltevex.comehelpme.transferee.style.index;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.transferee.style.IIndexIndicator;

/**
 * Index shown as "current/total" at the top of the viewer, e.g. "2/5".
 */
public class NumberIndexIndicator implements IIndexIndicator {
    private TextView mIndexView;

    @Override
    public void attach(FrameLayout parent) {
        mIndexView = new TextView(parent.getContext());
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Converts 24dp to pixels, so at density 3.0 the text sits 72px below the top.
        params.topMargin = (int) (parent.getResources().getDisplayMetrics().density * 24);
        parent.addView(mIndexView, params);
    }

    @Override
    public void onShow(final ViewPager viewPager) {
        if (mIndexView == null || viewPager.getAdapter() == null) return;
        mIndexView.setVisibility(View.VISIBLE);
        // count is read only once here, so the total in later texts stays at the adapter's size at
        // the time onShow ran.
        final int count = viewPager.getAdapter().getCount();
        // getCurrentItem is 0-based, hence the +1: item 1 of 5 shows 2/5.
        mIndexView.setText((viewPager.getCurrentItem() + 1) + "/" + count);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndexView.setText((position + 1) + "/" + count);
            }
        });
    }

    @Override
    public void onHide() {
        if (mIndexView != null) mIndexView.setVisibility(View.GONE);
    }

    @Override
    public void onRemove() {
        if (mIndexView != null && mIndexView.getParent() != null) {
            ((ViewGroup) mIndexView.getParent()).removeView(mIndexView);
        }
        // Clearing the reference makes any later onShow or onHide a no-op until attach runs again.
        mIndexView = null;
    }
}
