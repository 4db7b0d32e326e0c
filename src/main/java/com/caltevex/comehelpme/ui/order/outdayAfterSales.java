/*
 * Shows an after-sales screen with the title "申请售后". It only sets the layout and the base title,
 * with no logic of its own.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class outdayAfterSales extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outday_after_sales);
        initTitle();
        setBaseTitle("申请售后");
    }
}
