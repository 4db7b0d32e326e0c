/*
 * Shows one of two explanation texts in the shared clause layout, choosing both the title and the
 * body string from the boolean "flag" extra.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * Explanation page: "flag" true explains the delivery cost, false the deposit and advance receipts.
 */
public class DepositDescription extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        initTitle();
        // A missing extra defaults to false, so the deposit text is shown.
        boolean flag = getIntent().getBooleanExtra("flag", false);
        setBaseTitle(flag ? "配送费说明" : "保证金与预收款说明");
        ((TextView) findViewById(R.id.clause_text)).setText(flag ? R.string.cost_description : R.string.deposit_description);
    }
}
