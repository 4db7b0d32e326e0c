package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same non-scrolling grid as ExpandGridView, under the name HelpCityFragment uses.
 */
public class MyGridView extends ExpandGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
