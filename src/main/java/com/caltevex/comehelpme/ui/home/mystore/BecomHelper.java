/*
 * Confirmation screen shown after a store is opened, telling the user they are now a helper
 * seller. It offers a wallet link to the payment-password screen while the stored activation value
 * is 1, and a done button that closes the screen. The link's visibility is decided in onResume, so
 * coming back from the password screen re-reads the activation value.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdByHelper;
import com.caltevex.comehelpme.utils.PrefUtils;

/**
 * 开店成功：已成为帮销商。钱包未开通(激活值 1)时可去设置支付密码开通钱包
 */
public class BecomHelper extends BaseActivity implements View.OnClickListener {

    private TextView mTextWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_becom_helper);
        initTitle();
        setBaseTitle("成为" + App.CITYHELP);
        setHideMenu();
        TextView mTextTips = (TextView) findViewById(R.id.txt_becom_helper_tips);
        mTextTips.setText("恭喜你成为" + App.CITYHELP + "，店铺已开通");
        mTextWallet = (TextView) findViewById(R.id.txt_becom_helper_wallet);
        mTextWallet.setOnClickListener(this);
        findViewById(R.id.txt_becom_helper_done).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible only while getIsActivation() returns 1. Any other value uses GONE, so the link
        // takes no layout space.
        mTextWallet.setVisibility(PrefUtils.getInstance().getIsActivation() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_becom_helper_wallet:
                // Opens the password screen on top; this screen stays on the back stack and
                // re-checks the link when it resumes.
                startActivity(new Intent(this, WalletSetPayPwdByHelper.class));
                break;
            case R.id.txt_becom_helper_done:
                finish();
                break;
        }
    }
}
