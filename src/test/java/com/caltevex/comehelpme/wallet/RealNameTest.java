/*
 * Submits real-name data through the 提现 page with WalletFlow.realName() and checks it from another
 * part of the app. The personal info page from settings and its RealNameInfo screen must show the
 * name, the ID number and the status 待认证. The server must also hold a non-empty back ID photo
 * value.
 */
package com.caltevex.comehelpme.wallet;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.setting.SettingActivity;
import com.caltevex.comehelpme.ui.wallet.DepositeMain;
import com.caltevex.comehelpme.ui.wallet.RealNameInfo;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** Real-name data submitted from 提现 shows on 设置 › 个人信息 › 实名认证 (RealNameInfo). */
    @Test
    public void submittedRealNameShowsOnRealNameInfo() throws Exception {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        grid(wallet, "提现");
        // realName() confirms the real-name dialog, fills the form with both photos and submits
        // it.
        realName(next(wallet, DepositeMain.class));

        // main is the MainActivity that openWallet() signed in to and kept in WalletFlow. It is
        // still open under the wallet screens, so its settings entry can be tapped directly.
        main.findViewById(R.id.center_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.setting_personal).performClick();
        UserInfoActivity info = next(setting, UserInfoActivity.class);
        // The info row and the detail screen must show the same status text.
        waitText(info, R.id.user_info_auth, "待认证");
        info.findViewById(R.id.layout_edt_user_auth).performClick();
        RealNameInfo realName = next(info, RealNameInfo.class);
        waitText(realName, R.id.txt_real_name_detal_nickname, "张三");
        waitText(realName, R.id.txt_real_name_detal_idcard, "11010519491231002X");
        waitText(realName, R.id.txt_real_name_detal_status, "待认证");
        // The back photo was picked in realName() as a small PNG file, so a non-empty value shows
        // that it reached the user record.
        assertFalse(server.user(PHONE).getJSONObject("_realname").getString("szxIdentityBack").isEmpty());
    }
}
