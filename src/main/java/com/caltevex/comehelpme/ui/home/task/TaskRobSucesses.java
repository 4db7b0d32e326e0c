/*
 * Shows a result screen with a title and a button that opens PublicCenterTask on tab 0 and closes
 * this screen.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 抢单成功
 */
public class TaskRobSucesses extends BaseActivity {

    private Button mBtnTaskCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_rob_sucsess);
        initTitle();
        setBaseTitle("详情状态");
        mBtnTaskCenter = (Button) findViewById(R.id.goto_task_center);
        mBtnTaskCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskRobSucesses.this, PublicCenterTask.class).putExtra("tab", 0);
                // The new screen starts with NEW_TASK and EXCLUDE_FROM_RECENTS, and finish removes
                // this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                finish();
            }
        });
    }
}
