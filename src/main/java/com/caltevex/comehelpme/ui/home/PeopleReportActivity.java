/*
 * Shows a report screen with a harassment-report row; tapping that row opens SureReportActivity.
 * The title bar is set up with its menu hidden before the row's listener is attached.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class PeopleReportActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLayoutHarass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_report);
        initTitle();
        setBaseTitle("拉黑举报");
        setHideMenu();
        mLayoutHarass = (LinearLayout) findViewById(R.id.report_harass);
        mLayoutHarass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the harassment row is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()){
            case R.id.report_harass:
                startActivity(new Intent(PeopleReportActivity.this,SureReportActivity.class));
                break;
        }
    }
}
