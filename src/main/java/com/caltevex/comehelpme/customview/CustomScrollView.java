package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same scroll view as ScrollNotifyView, under the name GoodsDetailsActivity uses.
 */
public class CustomScrollView extends ScrollNotifyView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
