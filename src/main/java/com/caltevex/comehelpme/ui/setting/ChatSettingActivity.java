/*
 * Chat settings screen with two checkboxes, one for the new-message sound and one for vibration,
 * each bound directly to its stored preference.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.PrefUtils;

/**
 * 聊天设置：新消息提示音和震动开关
 */
public class ChatSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        initTitle();
        setBaseTitle("聊天设置");
        setHideMenu();
        CheckBox mCheckSound = (CheckBox) findViewById(R.id.cb_chat_sound);
        CheckBox mCheckVibrate = (CheckBox) findViewById(R.id.cb_chat_vibrate);
        // Initial states are set before the listeners are attached, so loading them does not write
        // anything back.
        mCheckSound.setChecked(PrefUtils.getInstance().getNotiSound());
        mCheckVibrate.setChecked(PrefUtils.getInstance().getNotiVirble());
        mCheckSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once. There is no save button, so leaving the screen
                // keeps whatever was last checked.
                PrefUtils.getInstance().setNotiSound(isChecked);
            }
        });
        mCheckVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.getInstance().setNotiVirble(isChecked);
            }
        });
    }
}
