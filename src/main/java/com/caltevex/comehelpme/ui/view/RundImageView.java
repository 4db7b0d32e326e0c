package com.caltevex.comehelpme.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevex.comehelpme.customview.CircleImageView;

/**
 * Round head image of the red-packet screens; the same view as CircleImageView.
 */
public class RundImageView extends CircleImageView {

    public RundImageView(Context context) {
        super(context);
    }

    public RundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
