/*
 * Shows a centred "暂无数据" text in an activity's content view or a fragment's root, and hides it
 * again. getEmptyView finds the text by TAG and only creates and adds it when none exists, so
 * repeated calls reuse one view per parent instead of stacking new ones. showDataActivity hides
 * the view only if it was already added.
 */
package com.caltevex.comehelpme.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "暂无数据" view of a list screen. It is added over the screen (or into the given view) the
 * first time it is needed and shown or hidden after that.
 */
public class EmptyViewUtils {
    private static final String TAG = "EmptyViewUtils";

    /** 在整个页面上显示暂无数据 */
    public static void showNoDataEmptyActivity(Activity activity) {
        getEmptyView((ViewGroup) activity.findViewById(android.R.id.content)).setVisibility(View.VISIBLE);
    }

    /** 有数据时隐藏暂无数据 */
    public static void showDataActivity(Activity activity) {
        View empty = activity.findViewById(android.R.id.content).findViewWithTag(TAG);
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    /** 在 fragment 的页面里显示暂无数据 */
    public static void showNoDataEmpty(View root) {
        // A root that is not a ViewGroup cannot hold the text, so the call does nothing.
        if (root instanceof ViewGroup) {
            getEmptyView((ViewGroup) root).setVisibility(View.VISIBLE);
        }
    }

    private static View getEmptyView(ViewGroup parent) {
        // findViewWithTag also searches every descendant, so a text added earlier anywhere below
        // the parent is found.
        View empty = parent.findViewWithTag(TAG);
        if (empty == null) {
            TextView text = new TextView(parent.getContext());
            text.setTag(TAG);
            text.setText("暂无数据");
            text.setGravity(Gravity.CENTER);
            text.setClickable(false);
            // In a FrameLayout the text is stacked over the existing children at full size; in
            // other parents it is appended after them, only as tall as its text.
            if (parent instanceof FrameLayout) {
                parent.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                parent.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            empty = text;
        }
        return empty;
    }
}
