/*
 * Checks the wallet's bill screens against the test server. openWallet() opens the wallet, the
 * server credits the user 100 under 订单收入, and the test expects that one record in the 账单 list and
 * its detail page, in the balance (wallet_yue) list and in the income title list. Under the pay
 * filter the 账单 list must be empty. Each screen is reached through WalletFlow.next(), which pauses
 * the screen that started it, so resume() comes before that screen is used again.
 */
package com.caltevex.comehelpme.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.wallet.WalletIncomDetail2;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;
import com.caltevex.comehelpme.ui.wallet.WalletProfitExpenditure;
import com.caltevex.comehelpme.ui.wallet.WalletProfitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /** 账单, 收支明细 and 收益 list the bills the server holds for the user; 支出 filters them. */
    @Test
    public void billListsShowServerRecords() {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        // The credit comes after openWallet() has already seen a 0.00 balance, so only the list
        // screens opened afterwards can show it.
        server.credit(PHONE, 100, "订单收入");

        grid(wallet, "账单");
        WalletProfitListActivity bills = next(wallet, WalletProfitListActivity.class);
        AdapterView<?> list = rows(bills, R.id.lv_profit, 1);
        String row = row(list, 0);
        // row() adds a space after each TextView's text, so the row ends with a space. The check
        // fixes the title at the start and the signed amount with the running balance at the end,
        // and leaves the middle free.
        assertTrue(row, row.startsWith("订单收入 ") && row.endsWith(" +100.00 余额:100.00 "));
        list.getAdapter().getView(0, null, list).performClick();
        WalletIncomDetail2 detail = next(bills, WalletIncomDetail2.class);
        waitText(detail, R.id.txt_detail_money, "+100.00");
        waitText(detail, R.id.txt_detail_paytype, "订单收入");

        // bills was paused when it started the detail page, so it is resumed before its drop-down
        // is tapped.
        resume(bills);
        bills.findViewById(R.id.drop_down).performClick();
        // The drop-down shows a popup window, and its pay entry (txt_pop_pay) is found through
        // Robolectric's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.txt_pop_pay).performClick();
        // The only record is income, so the pay filter must leave zero rows and show the
        // not_profit view.
        rows(bills, R.id.lv_profit, 0);
        final View none = bills.findViewById(R.id.not_profit);
        assertTrue(TestServer.idleUntil(() -> none.getVisibility() == View.VISIBLE));

        resume(wallet);
        wallet.findViewById(R.id.wallet_yue).performClick();
        WalletProfitExpenditure all = next(wallet, WalletProfitExpenditure.class);
        assertTrue(row(rows(all, R.id.shouzhi_lv, 1), 0).startsWith("订单收入 "));

        resume(wallet);
        wallet.findViewById(R.id.wallet_title_incom).performClick();
        WalletProfitListActivity income = next(wallet, WalletProfitListActivity.class);
        row = row(rows(income, R.id.lv_profit, 1), 0);
        assertTrue(row, row.startsWith("订单收入 ") && row.contains(" +100.00 "));
    }
}
