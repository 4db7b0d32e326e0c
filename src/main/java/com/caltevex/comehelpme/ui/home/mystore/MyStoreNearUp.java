/*
 * Shows a titled screen holding one list whose adapter is built from this activity alone; no data
 * is fetched or passed in here.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Bundle;
import android.widget.ListView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreNearUpLvAdapter;

/**
 *
 * 最新上架
 *
 */
public class MyStoreNearUp extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_near_up);
        initTitle();
        setBaseTitle("最新上架");
        initView();
    }

    private void initView() {
        ListView nearUpLv = (ListView) findViewById(R.id.near_up_lv);
        // The adapter receives only the context, so whatever rows appear come from
        // MyStoreNearUpLvAdapter itself.
        nearUpLv.setAdapter(new MyStoreNearUpLvAdapter(this));
    }
}
