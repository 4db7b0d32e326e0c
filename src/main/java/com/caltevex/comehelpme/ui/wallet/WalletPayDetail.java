/*
 * Shows the expense detail screen by setting its layout and the title 支出详情 through BaseActivity's
 * title helpers, with no data loaded.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class WalletPayDetail extends BaseActivity{
    private LinearLayout mLayoutDetail,mLayoutCash,mLayoutRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_detail);
        initTitle();
        setBaseTitle("支出详情");
        setHideMenu();
    }
}
