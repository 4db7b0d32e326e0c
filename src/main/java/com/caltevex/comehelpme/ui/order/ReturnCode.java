/*
 * Screen where the user types the merchant's return code. Confirming a non-empty code sends it
 * back to the calling screen as the result.
 */
package com.caltevex.comehelpme.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ToastUtils;

/**
 * 输入商家收货码，确认后以 "returncode" 返回给退货详情
 */
public class ReturnCode extends BaseActivity {

    private EditText mEdtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_code);
        initTitle();
        setBaseTitle("输入退货码");
        setHideMenu();
        mEdtCode = (EditText) findViewById(R.id.edt_return_code);
        Button mBtnSure = (Button) findViewById(R.id.btn_return_code_sure);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed first, so a code of only spaces counts
                // as empty and the screen stays open with a prompt.
                String code = mEdtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.makeText(ReturnCode.this, "请输入退货码");
                    return;
                }
                // The trimmed code under "returncode" with RESULT_OK is the only result ever set.
                // Leaving with back returns the default canceled result.
                setResult(RESULT_OK, new Intent().putExtra("returncode", code));
                finish();
            }
        });
    }
}
