/*
 * Static screen showing the over_sale_period layout, with the base title bar set to the
 * past-after-sales-deadline text.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

//已过售后期限
public class OverSalePeriod extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_sale_period);
        initTitle();
        setBaseTitle("已过售后期限");
    }
}
