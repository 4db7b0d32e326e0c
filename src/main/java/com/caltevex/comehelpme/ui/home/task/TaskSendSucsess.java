/*
 * Confirms that a task was sent: its single button opens PublicCenterTask with a tab extra of 1,
 * then finishes this screen so back does not return to it.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 任务发送成功
 *
 */
public class TaskSendSucsess extends BaseActivity {

    private Button mBtnTaskCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_send_sucsess);
        initTitle();
        setBaseTitle("详情状态");
        mBtnTaskCenter = (Button) findViewById(R.id.btn_publish_sucsess);
        mBtnTaskCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(TaskSendSucsess.this, PublicCenterTask.class);
                mIntent.putExtra("tab", 1);
                // These flags start the center in a new task and keep that task out of the recent
                // apps list.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(mIntent);
                finish();
            }
        });
    }
}
