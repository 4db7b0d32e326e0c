/*
 * Shows the daily earnings screen: onCreate loads the layout, sets up the shared title bar with
 * the menu hidden, then intentView binds the earnings list view to a MainIncomListAdapter built
 * with this activity.
 */
package com.caltevex.comehelpme.ui.home.incom;

import android.os.Bundle;
import android.widget.ListView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 查看收益
 */
public class ActivityLookIncom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_incom_look);
        initTitle();
        setBaseTitle("每日收益");
        setHideMenu();

        intentView();
    }

    // 初始化视图
    private void intentView() {
        ListView mainIncomList = (ListView) findViewById(R.id.main_incom_list);
        mainIncomList.setAdapter(new MainIncomListAdapter(this));
    }
}
