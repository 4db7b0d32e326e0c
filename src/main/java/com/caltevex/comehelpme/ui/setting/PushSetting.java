/*
 * Shows the push settings layout under its title; unlike most sibling screens it does not hide the
 * menu.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class PushSetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        initTitle();
        setBaseTitle("推送设置");

    }
}
