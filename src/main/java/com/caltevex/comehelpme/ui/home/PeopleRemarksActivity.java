/*
 * Shows a "备注" screen whose edit field takes focus as soon as it is created, then raises the soft
 * keyboard half a second later from a one-shot timer.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

import java.util.Timer;
import java.util.TimerTask;

public class PeopleRemarksActivity extends BaseActivity {
	private TextView mTextOK;
	private EditText mEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_remarks);
		initTitle();
		setBaseTitle("备注");
		setHideMenu();
		mTextOK = (TextView) findViewById(R.id.people_remark_ok);
		mEditText = (EditText) findViewById(R.id.people_remark_edit);
		mEditText.setFocusableInTouchMode(true);  
		mEditText.requestFocus();
		// The task runs once after 500 ms on the Timer's own thread, asks for the keyboard on
		// mEditText, then cancels the timer so its thread ends.
		final Timer timer = new Timer();    
        timer.schedule(new TimerTask() {  
            public void run() {  
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(mEditText, 0);  
                timer.cancel();
            }  
            },500);  
	}

}
