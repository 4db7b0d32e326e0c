/*
 * Shows the report-confirmation layout under the base title bar with a fixed title.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class SureReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_report);
        initTitle();
        setBaseTitle("确认举报");
    }
}
