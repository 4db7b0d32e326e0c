/*
 * Adds a bank card through the quick-pay screens and unbinds it again. The screens chain from
 * QuicklyPayAddBankCard through AddBankCard, AddBankCardInfo and FillCheckCode to
 * OpenQuicklySuccess, and the SMS code is read back from the test server. unbind() drives the
 * ContactBoundBankCard popup and the PasswordWindow activity, then hands its result back with
 * returnResult(). Screens are opened by WalletFlow.next() or open(), so a paused one is resumed
 * before it is used again.
 */
package com.caltevex.comehelpme.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.wallet.AddBankCard;
import com.caltevex.comehelpme.ui.wallet.AddBankCardInfo;
import com.caltevex.comehelpme.ui.wallet.ContactBoundBankCard;
import com.caltevex.comehelpme.ui.wallet.FillCheckCode;
import com.caltevex.comehelpme.ui.wallet.OpenQuicklySuccess;
import com.caltevex.comehelpme.ui.wallet.QuicklyPayAddBankCard;
import com.caltevex.comehelpme.ui.wallet.WalletMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.caltevex.comehelpme.wallet.WalletFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickPayCardTest {

    /**
     * A card added with the SMS code (a wrong one is refused) shows in the quick-pay list;
     * unbinding it with the pay password (a wrong one is refused) removes it.
     */
    @Test
    public void addCardWithSmsCodeThenUnbind() {
        StandInServer server = TestServer.start();
        WalletMainActivity wallet = openWallet(server);
        grid(wallet, "快捷支付");
        QuicklyPayAddBankCard cards = next(wallet, QuicklyPayAddBankCard.class);
        // A new user's list starts with zero rows.
        rows(cards, R.id.list_add_bank_card, 0);
        cards.findViewById(R.id.txt_wallete_add_bank_card).performClick();

        AddBankCard add = next(cards, AddBankCard.class);
        type(add, R.id.edt_quicly_pay_name, "张三");
        type(add, R.id.edt_quicly_pay_id_card, "11010519491231002X");
        type(add, R.id.edt_quicly_pay_bank_card, "6222020200112233445");
        add.findViewById(R.id.btn_add_bank).performClick();
        AddBankCardInfo info = next(add, AddBankCardInfo.class);
        // The bank and card type come from the card number typed on the step before, before any
        // phone number is given.
        assertEquals("中国工商银行 储蓄卡", text(info, R.id.txt_quicly_pay_bankcard_type));
        type(info, R.id.edt_quicly_pay_phonenumber, "13900000002");
        info.findViewById(R.id.btn_add_bank_card_info).performClick();

        FillCheckCode fill = next(info, FillCheckCode.class);
        // The code is read for the number typed on this card's form, not for the login phone.
        String code = server.codeSentTo("13900000002");
        // This builds a wrong code of the same length by changing only the first digit: a leading
        // 1 becomes 2 and any other becomes 1, so 482913 turns into 182913. It can never equal the
        // real code.
        type(fill, R.id.edt_check_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        fill.findViewById(R.id.btn_fill_check_code).performClick();
        waitToast("验证码错误");
        type(fill, R.id.edt_check_code, code);
        fill.findViewById(R.id.btn_fill_check_code).performClick();
        // The success screen must follow the right code.
        next(fill, OpenQuicklySuccess.class);

        // Back on the list, which must now show exactly one card.
        resume(cards);
        AdapterView<?> list = rows(cards, R.id.list_add_bank_card, 1);
        // Of 6222020200112233445, only the last four digits (3445) show, after three masked
        // groups.
        assertTrue(row(list, 0), row(list, 0).contains("中国工商银行 储蓄卡 **** **** **** 3445"));

        // Tapping the row opens the detail screen for that card.
        list.getAdapter().getView(0, null, list).performClick();
        ContactBoundBankCard detail = next(cards, ContactBoundBankCard.class);
        unbind(detail, "000000");
        waitToast("支付密码错误");
        unbind(detail, PAY_PWD);
        // With the right password the detail screen finishes; the resumed list must then show its
        // empty layout and zero rows.
        assertTrue(TestServer.idleUntil(detail::isFinishing));
        resume(cards);
        final View none = cards.findViewById(R.id.layout_add_bank_card);
        assertTrue(TestServer.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        rows(cards, R.id.list_add_bank_card, 0);
    }

    /** 解除绑定 › 解除 and the pay password typed. */
    private static void unbind(ContactBoundBankCard detail, String password) {
        // The unbind button opens a popup, and its confirm entry is found through Robolectric's
        // latest popup window.
        detail.findViewById(R.id.btn_contact_bank_card).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.txt_contact_bound_card).performClick();
        // The password is asked in a separate PasswordWindow activity started for a result, so it
        // is built here with open().
        Intent ask = started(detail, PasswordWindow.class);
        PasswordWindow pwd = open(PasswordWindow.class, ask);
        type(pwd, R.id.password_window_edit, password);
        // Typing the password must already have finished the window, because returnResult()
        // asserts that before it passes the result code and data to detail and resumes it.
        returnResult(detail, ask, pwd);
    }
}
