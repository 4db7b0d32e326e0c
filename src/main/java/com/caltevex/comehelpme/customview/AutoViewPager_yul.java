package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same pager as AutoViewPager, under the name ImagesShower uses.
 */
public class AutoViewPager_yul extends AutoViewPager {

    public AutoViewPager_yul(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
