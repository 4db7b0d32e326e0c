/*
 * Shows a static frozen-wallet page with a title and the menu hidden; WalletFreasePage opens it
 * when the freeze response has state 100.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 钱包界面
 */
public class WalletFrozend extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_frozened);
        initTitle();
        setBaseTitle("钱包冻结");
        setHideMenu();
    }
}
