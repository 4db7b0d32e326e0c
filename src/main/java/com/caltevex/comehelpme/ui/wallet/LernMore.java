/*
 * Shows the lern_more layout under the shared title bar, with the menu hidden and a fixed title.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class LernMore extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lern_more);
        initTitle();
        setHideMenu();
        setBaseTitle("了解更多");
    }
}
