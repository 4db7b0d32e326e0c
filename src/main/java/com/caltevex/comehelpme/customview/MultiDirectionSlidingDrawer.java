/*
 * Slides this frame down into view from above its own position over 300 ms and records that it has
 * been opened, which isOpened then reports.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Panel that slides its content in from the top when opened.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {
    private boolean mExpanded;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateOpen() {
        mExpanded = true;
        setVisibility(VISIBLE);
        // Y runs from -1 to 0 times the view's own height, so the panel starts one full height
        // above its place and ends in it; X stays put.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        startAnimation(animation);
    }

    public boolean isOpened() {
        return mExpanded;
    }
}
