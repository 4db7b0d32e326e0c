/*
 * Shows a titled grid screen with the menu hidden, filled by a SeeMeAdapter built with this
 * activity and state.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;
import android.widget.GridView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.adapter.SeeMeAdapter;

public class SeeMeActivity extends BaseActivity {

    private GridView mGridView;
    /**
     * Never assigned here, so the adapter always receives 0.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        initTitle();
        setHideMenu();
        setBaseTitle("谁看过我");
        mGridView = (GridView) findViewById(R.id.gv_follow);
        mGridView.setAdapter(new SeeMeAdapter(this,state));
    }


}
