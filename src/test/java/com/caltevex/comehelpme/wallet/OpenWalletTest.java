/*
 * Walks a signed-in user from the 我的 tab to the set-pay-password screen and checks what the server
 * stores when a wallet is opened. Two different entries are refused with a toast and create no
 * wallet record. Two matching entries open WalletMainActivity with a 0.00 balance.
 */
package com.caltevex.comehelpme.wallet;

import android.app.Activity;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdQuickly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OpenWalletTest {

    /** 我的 › 钱包 sets the pay password (twice the same) and opens the wallet home page. */
    @Test
    public void payPasswordOpensWallet() {
        StandInServer server = TestServer.start();
        Activity main = TestServer.signIn(server, PHONE, "pass123", "小明");
        main.findViewById(R.id.main_tab_center).performClick();
        // Lets the tab switch run before center_wallet is tapped.
        TestServer.idle(300);
        main.findViewById(R.id.center_wallet).performClick();
        WalletSetPayPwdQuickly set = next(main, WalletSetPayPwdQuickly.class);

        type(set, R.id.wallet_pay_pwd, "123456");
        type(set, R.id.wallet_sure_pay_pwd, "654321");
        set.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        waitToast("两次密码输入不一致！");
        // The refused pair must leave the user record without a _wallet entry.
        assertNull(server.user(PHONE).get("_wallet"));

        type(set, R.id.wallet_sure_pay_pwd, "123456");
        set.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        WalletMainActivity wallet = next(set, WalletMainActivity.class);
        waitText(wallet, R.id.wallet_balance, "0.00");
        // A successful opening sets isactivation to 2 and stores the pay password under _wallet as
        // a fixed 32-character hex value, not as the typed digits.
        assertEquals(2, server.user(PHONE).getIntValue("isactivation"));
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E",
                server.user(PHONE).getJSONObject("_wallet").getString("szxPaymentPassword"));
    }
}
