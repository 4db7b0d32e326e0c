/*
 * Collects a six-digit pay password and hands it back without a confirm button: the text watcher
 * finishes the activity as soon as the field reaches PASSWORD_LENGTH characters. The optional
 * "title" extra replaces the layout's default heading, and the soft keyboard is asked to open when
 * the window appears.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

/**
 * Pay-password window: shows the "title" extra and, once six digits are typed, returns them
 * to the caller as the "password" extra with RESULT_OK. Cancel returns RESULT_CANCELED.
 */
public class PasswordWindow extends Activity {
    /**
     * The input field must accept at least this many characters, or the window never returns a
     * password.
     */
    private static final int PASSWORD_LENGTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_window);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.password_window_title)).setText(title);
        }
        final EditText mEditPassword = (EditText) findViewById(R.id.password_window_edit);
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so pasting six characters at once submits at once; the
                // length must be exactly six, so a longer paste does not submit.
                if (s.length() == PASSWORD_LENGTH) {
                    setResult(RESULT_OK, new Intent().putExtra("password", s.toString()));
                    finish();
                }
            }
        });
        // Closes without setting a result.
        findViewById(R.id.password_window_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks for the soft keyboard as the window opens, so typing can start without tapping the
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
