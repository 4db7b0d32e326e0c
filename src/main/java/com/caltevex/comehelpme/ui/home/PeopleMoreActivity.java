/*
 * Shows a "更多" screen with two rows: one opens PeopleRemarksActivity and the other
 * PeopleReportActivity, each started with a plain Intent that carries no user id or other extra.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class PeopleMoreActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout mLayoutRemarks, mLayoutReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_more);
		initTitle();
		setBaseTitle("更多");
		setHideMenu();
		mLayoutRemarks = (LinearLayout) findViewById(R.id.people_more_remarks);
		mLayoutReport = (LinearLayout) findViewById(R.id.people_more_report);
		
		mLayoutRemarks.setOnClickListener(this);
		mLayoutReport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.people_more_remarks:
			startActivity(new Intent(PeopleMoreActivity.this,PeopleRemarksActivity.class));
			break;
		case R.id.people_more_report:
			startActivity(new Intent(PeopleMoreActivity.this,PeopleReportActivity.class));
			break;
		default:
			break;
		}
		
	}
}
