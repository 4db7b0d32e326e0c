package com.caltevex.comehelpme.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ToastUtils;

/**
 * Stand-in for the zxing camera scanner (the camera is a device this build has no decoder for).
 * The scanned text comes from the "scan_result" extra, which a test or the start command hands
 * it, or is typed in; it goes back as the scanner returned it: RESULT_OK with the "result" extra.
 */
public class CaptureActivity extends BaseActivity {
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    private EditText mEditResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initTitle();
        setBaseTitle("扫一扫");
        String scanned = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        if (!TextUtils.isEmpty(scanned)) {
            returnResult(scanned);
            return;
        }
        mEditResult = (EditText) findViewById(R.id.capture_input);
        // the shop-manager screens scan consumption codes
        if ("1".equals(getIntent().getStringExtra("HomePageManagerActivity"))) {
            mEditResult.setHint("请输入消费码");
        }
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditResult.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.makeText(CaptureActivity.this, "请输入二维码内容");
                } else {
                    returnResult(text);
                }
            }
        });
    }

    private void returnResult(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
