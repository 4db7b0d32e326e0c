/*
 * Static screen showing activity_above_limits with the same after-sales-deadline title, and
 * calling setHideMenu on the base title bar.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class OverTime extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_above_limits);
        initTitle();
        setBaseTitle("已过售后期限");
        setHideMenu();
    }
}
