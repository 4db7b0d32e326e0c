/*
 * Adds a fixed gap after every RecyclerView item and draws nothing in it. getItemOffsets sets only
 * one side of the item's offsets, to mSize pixels, for each item, including the last.
 */
package com.caltevex.comehelpme.zxCustomPackge.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of size px after each item: orientation 0 (horizontal) to its right, 1 (vertical) below it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private int mOrientation;
    private int mSize;

    public DividerItemDecoration(Context context, int orientation, int size) {
        mOrientation = orientation;
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than 0 takes the bottom branch, not only VERTICAL_LIST.
        if (mOrientation == HORIZONTAL_LIST) {
            outRect.right = mSize;
        } else {
            outRect.bottom = mSize;
        }
    }
}
