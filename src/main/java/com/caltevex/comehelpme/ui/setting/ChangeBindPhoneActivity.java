/*
 * Shows whether a phone number is bound and sends the one button to either the bind screen or the
 * validation screen. The "tel" extra read in onCreate sets the first label and fixes which screen
 * the button opens. The number shown comes from PrefUtils rather than from the extra, and onResume
 * reads it again there.
 */
package com.caltevex.comehelpme.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.PrefUtils;

public class ChangeBindPhoneActivity  extends BaseActivity {

    private String tel;
    private Button mButtonEditPhone;
    private TextView mTextPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone);
        initTitle();
        setBaseTitle("绑定手机号");
        // Read only once, so this value stays fixed while the screen lives; onResume updates the
        // label but never changes which screen the button opens.
        tel=getIntent().getStringExtra("tel");
        mButtonEditPhone= (Button) findViewById(R.id.edit_bind_phone);
        mTextPhone= (TextView) findViewById(R.id.tv_change_phone);
        if (TextUtils.isEmpty(tel)){
            mButtonEditPhone.setText("绑定手机号");
            mTextPhone.setText("未绑定手机号");
        }else {
            // The extra only chooses this branch; the number displayed is the one stored in
            // PrefUtils.
            mTextPhone.setText("已绑定手机号："+ PrefUtils.getInstance().getPhone());
        }

        mButtonEditPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty extra opens BindPhoneActivity, anything else opens
                // ValidationPhoneActivity; both pass the extra on unchanged, so the bind screen
                // gets null or "".
                if (TextUtils.isEmpty(tel)){
                    startActivity(new Intent(ChangeBindPhoneActivity.this,BindPhoneActivity.class).putExtra("tel",tel));
                }else {
                    startActivity(new Intent(ChangeBindPhoneActivity.this,ValidationPhoneActivity.class).putExtra("tel",tel));
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored phone every time the screen comes back to the foreground, so a
        // number changed or bound on a later screen shows up here; with none stored the 'not
        // bound' label stays.
        if (!TextUtils.isEmpty(PrefUtils.getInstance().getPhone())){
            mTextPhone.setText("已绑定手机号："+ PrefUtils.getInstance().getPhone());
        }
    }
}
