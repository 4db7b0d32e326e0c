/*
 * Shows the privacy settings layout under its title with the menu hidden; there is no other
 * behaviour.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initTitle();
        setHideMenu();
        setBaseTitle("隐私设置");
    }
}
