/*
 * Each size change passes half the width and half the height to setRoundWidth and setRoundHeight;
 * a 100×60 view passes 50 and 30.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar: a RoundRectImageView whose corners are half its size.
 */
public class CircleImageView extends RoundRectImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setRoundWidth(w / 2);
        setRoundHeight(h / 2);
    }
}
