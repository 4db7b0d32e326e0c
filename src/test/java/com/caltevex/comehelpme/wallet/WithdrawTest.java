/*
 * Runs withdrawals from the 提现 page against the test server. The first test credits 100, submits
 * the real name and binds a card in two steps, choosing the branch in ChooseBankActivity. It then
 * sets the pay password and tries 150 and then 30; only 30 passes, leaving 70.00 and one 等待处理
 * record. The second test points Urls.BASE_URL at a closed port so the page's first request fails.
 * Dialogs, the SMS screen and the password window are activities started for a result, so each is
 * opened with open() and handed back with returnResult() in the order the page starts them.
 */
package com.caltevex.comehelpme.wallet;

import android.app.Dialog;
import android.content.Intent;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.wallet.ChooseBankActivity;
import com.caltevex.comehelpme.ui.wallet.DepositRecode;
import com.caltevex.comehelpme.ui.wallet.DepositeAddBankCard1;
import com.caltevex.comehelpme.ui.wallet.DepositeAddBankCard2;
import com.caltevex.comehelpme.ui.wallet.DepositeMain;
import com.caltevex.comehelpme.ui.wallet.OpenQuicklySuccess;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * After the real name, a debit card is bound with its branch (one of another bank is refused); more
     * than the balance is refused, a valid amount lowers it and shows in the withdrawal records.
     */
    @Test
    public void withdrawToBoundCard() throws Exception {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        // The credit comes before 提现 is opened, so the page loads a balance of 100.00.
        server.credit(PHONE, 100, "订单收入");
        grid(wallet, "提现");
        DepositeMain deposit = next(wallet, DepositeMain.class);
        realName(deposit);

        resume(deposit);
        // With a real name but no card, the page next asks in a dialog to add one, and confirming
        // it leads to the first card step.
        Intent ask = started(deposit, DialogActivity.class);
        DialogActivity addCard = open(DialogActivity.class, ask);
        addCard.findViewById(R.id.btn_confirm).performClick();
        returnResult(deposit, ask, addCard);
        DepositeAddBankCard1 step1 = next(deposit, DepositeAddBankCard1.class);
        // The holder field must be filled in with the real name submitted above.
        waitText(step1, R.id.edt_deposit_add_card1, "张三");
        type(step1, R.id.edt_deposite_add_bank_card, "6222020200112233445");
        step1.findViewById(R.id.btn_deposit_bank_card_next).performClick();
        DepositeAddBankCard2 step2 = next(step1, DepositeAddBankCard2.class);
        // The row count includes the final "loaded all" row: 2 means one 农业银行 branch was found,
        // and 3 below means two 工商银行 branches.
        chooseBank(step2, "农业银行", 2);
        step2.findViewById(R.id.btn_deposit_bank_card_next).performClick();
        // A branch of a different bank than the card's is refused before binding.
        waitToast("开户行与银行卡不符");
        chooseBank(step2, "工商银行", 3);
        step2.findViewById(R.id.btn_deposit_bank_card_next).performClick();
        waitToast("绑定成功");

        resume(deposit);
        // Both the bound card's bank and the 100.00 balance must show on the page.
        waitText(deposit, R.id.txt_deposit_main_card, "中国工商银行");
        waitText(deposit, R.id.txt_deposit_main_card_money, "100.00");

        // This first tap only leads to the pay-password setup below; withdraw() types the amount
        // again.
        type(deposit, R.id.edt_deposit_main_money, "150");
        deposit.findViewById(R.id.btn_deposit_main_next).performClick();
        // first withdrawal on this phone: the pay password is set anew
        ResetLoginPassword setPwd = next(deposit, ResetLoginPassword.class);
        type(setPwd, R.id.edt_pwd_2, PAY_PWD);
        type(setPwd, R.id.edt_pwd_3, PAY_PWD);
        setPwd.findViewById(R.id.btn_sure_update_pwd).performClick();
        waitToast("修改成功");
        // 150 goes through the SMS and password steps and is then refused, since it exceeds the
        // 100.00 balance.
        withdraw(server, deposit, "150");
        waitToast("余额不足");
        // 30 succeeds, so the server balance drops to 100.00 − 30 = 70.00 and the page moves to
        // the success screen.
        withdraw(server, deposit, "30");
        next(deposit, OpenQuicklySuccess.class);
        assertEquals("70.00", server.user(PHONE).getJSONObject("_wallet").getBigDecimal("balance").toPlainString());

        deposit.findViewById(R.id.txt_deposit_recode).performClick();
        DepositRecode records = next(deposit, DepositRecode.class);
        String row = row(rows(records, R.id.lv_deposite_recode, 1), 0);
        // The record row starts with ¥30.00 and ends with the status, each text followed by the
        // space that row() adds.
        assertTrue(row, row.startsWith("¥30.00 ") && row.endsWith(" 等待处理 "));
    }

    /** The network is down as 提现 opens; the waiting dialog closes and the request's failure is told. */
    @Test
    public void withdrawPageEndsWaitingWhenTheNetworkFails() throws Exception {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // BASE_URL is static and is changed before 提现 opens, so the page's first request goes
            // to the closed port.
            Urls.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        grid(wallet, "提现");
        next(wallet, DepositeMain.class);
        // The waiting dialog must be showing when the page opens, and must close once the failure
        // toast has appeared.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        waitToast("请求失败,请稍后重试");
        assertTrue(TestServer.idleUntil(() -> !waiting.isShowing()));
    }

    /** 开户行: searches the branches and picks the first found (the list ends with a "loaded all" row). */
    private static void chooseBank(DepositeAddBankCard2 step2, String query, int rows) {
        // nextll starts the branch chooser as an activity started for a result.
        step2.findViewById(R.id.nextll).performClick();
        Intent choose = started(step2, ChooseBankActivity.class);
        ChooseBankActivity banks = open(ChooseBankActivity.class, choose);
        type(banks, R.id.edt_home_serch, query);
        // Position 0 is the first branch found. The chooser must have finished itself, because
        // returnResult() checks that before handing its result to step2.
        rows(banks, R.id.banklist, rows).performItemClick(null, 0, 0);
        returnResult(step2, choose, banks);
    }

    /** 下一步 with the amount typed: SMS code to the user's phone, then the pay password. */
    private static void withdraw(StandInServer server, DepositeMain deposit, String money) {
        type(deposit, R.id.edt_deposit_main_money, money);
        deposit.findViewById(R.id.btn_deposit_main_next).performClick();
        // Each tap on 下一步 first starts an SMS-code dialog activity.
        Intent smsIntent = started(deposit, DialogActivity.class);
        final DialogActivity sms = open(DialogActivity.class, smsIntent);
        // Waits until the dialog's szxRandomUUid field is set, before reading and typing the code
        // the server sent to PHONE.
        TestServer.idleUntil(() -> ReflectionHelpers.getField(sms, "szxRandomUUid") != null);
        type(sms, R.id.edt_sms_code, server.codeSentTo(PHONE));
        sms.findViewById(R.id.btn_confirm).performClick();
        returnResult(deposit, smsIntent, sms);
        // The page starts the password window only after the SMS dialog's result is handed back.
        // Typing PAY_PWD must finish the window for returnResult() to pass.
        Intent pwdIntent = started(deposit, PasswordWindow.class);
        PasswordWindow pwd = open(PasswordWindow.class, pwdIntent);
        type(pwd, R.id.password_window_edit, PAY_PWD);
        returnResult(deposit, pwdIntent, pwd);
    }
}
