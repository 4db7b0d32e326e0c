/*
 * Password management menu with two rows that each open ResetLoginPassword; the int "flag" extra
 * tells that screen which password to reset, 1 for the login password and 2 for the pay password.
 * onCreate registers this activity as both rows' click listener, so onClick dispatches by view id.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class WalletPwdManager extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLayoutLogin;
    private LinearLayout mLayoutPay;

    /**
     *
     * LoginPassword flag==1
     *
     * PayPassword flag==2
     * */
    @Override
    public void onClick(View view) {
        // Only the two row ids are handled; any other id does nothing.
        switch (view.getId()){
            case R.id.layout_pwd_pay:
                startActivity(new Intent(this,ResetLoginPassword.class).putExtra("flag",2));
                break;
            case R.id.layout_pwd_login:
                startActivity(new Intent(this,ResetLoginPassword.class).putExtra("flag",1));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pwd_manager);
        initTitle();
        setBaseTitle("密码管理");
        setHideMenu();
        mLayoutLogin = (LinearLayout) findViewById(R.id.layout_pwd_login);
        mLayoutLogin.setOnClickListener(this);
        mLayoutPay = (LinearLayout) findViewById(R.id.layout_pwd_pay);
        mLayoutPay.setOnClickListener(this);
    }

    /**
     * Distinct from onClick above, which the listener interface calls. This lower-case method
     * handles the open-wallet button id by starting WalletOpenCardInfo.
     */
    public void onclick(View v) {
        switch (v.getId()) {

            case R.id.wallet_freasepage_btn://开通钱包
                startActivity(new Intent(this, WalletOpenCardInfo.class));
                break;
        }
    }

}
