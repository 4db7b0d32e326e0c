/*
 * Checks password management from the wallet grid. On the first visit, 密码管理 opens
 * ResetLoginPassword to set the pay password with no old one; after that it opens
 * WalletPwdManager. From the manager, the pay screen and the login screen are both
 * ResetLoginPassword. Each refuses a wrong old password with a toast and accepts the right one.
 */
package com.caltevex.comehelpme.wallet;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.ui.wallet.WalletPwdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    /** 密码管理 changes the pay password only with the right old one; same for the login password. */
    @Test
    public void changePasswordsNeedsOldOne() {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        grid(wallet, "密码管理");
        // first visit on this phone: the pay password is set anew
        ResetLoginPassword setPwd = next(wallet, ResetLoginPassword.class);
        type(setPwd, R.id.edt_pwd_2, PAY_PWD);
        type(setPwd, R.id.edt_pwd_3, PAY_PWD);
        setPwd.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("修改成功");
        // next() paused the wallet page, so it is resumed before its grid is tapped a second time;
        // this time the tap reaches the manager.
        resume(wallet);
        grid(wallet, "密码管理");
        WalletPwdManager manager = next(wallet, WalletPwdManager.class);

        manager.findViewById(R.id.layout_pwd_pay).performClick();
        ResetLoginPassword pay = next(manager, ResetLoginPassword.class);
        // This screen labels a first field for the old password, which the first-time screen above
        // was filled without.
        assertEquals("原支付密码", text(pay, R.id.txt_pwd_1));
        // 111111 is not PAY_PWD and the new pair matches, so only the old-password check can fail.
        type(pay, R.id.edt_pwd_1, "111111");
        type(pay, R.id.edt_pwd_2, "654321");
        type(pay, R.id.edt_pwd_3, "654321");
        pay.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("原支付密码错误");
        type(pay, R.id.edt_pwd_1, PAY_PWD);
        pay.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("修改成功");
        // The stored pay password must now hold another fixed value than the one set when the
        // wallet was opened.
        assertEquals("C33367701511B4F6020EC61DED352059",
                server.user(PHONE).getJSONObject("_wallet").getString("szxPaymentPassword"));

        resume(manager);
        manager.findViewById(R.id.layout_pwd_login).performClick();
        ResetLoginPassword login = next(manager, ResetLoginPassword.class);
        type(login, R.id.edt_pwd_1, "pass999");
        type(login, R.id.edt_pwd_2, "newpass1");
        type(login, R.id.edt_pwd_3, "newpass1");
        login.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("原登录密码错误");
        // pass123 is the login password that openWallet() signed in with, so this attempt must
        // pass.
        type(login, R.id.edt_pwd_1, "pass123");
        login.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("修改成功");
    }
}
