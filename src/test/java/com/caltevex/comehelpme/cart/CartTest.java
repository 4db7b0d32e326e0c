/*
 * Robolectric tests that drive the cart, order-confirmation, checkout-counter and quick-pay
 * screens by clicks and typing. They check both the views and the records the server holds. Each
 * test starts from an emptied server, seeds a seller's mini-store and a signed-in buyer, then adds
 * goods through the goods page. The private step methods chain these actions, and each step blocks
 * in waitFor, which idles the main looper until a condition holds and fails the test on
 * TestServer's timeout. Activities the app starts are built from its own Intent with
 * TestServer.next, and sub-screen results are fed back with receiveResult, as the system would.
 */
package com.caltevex.comehelpme.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.FaceResultPayActivity;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.home.QuickPayActivity;
import com.caltevex.comehelpme.ui.home.QuickRemarkActivity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, confirming an order, paying at the checkout counter, quick pay of a shop. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Reassigned before each test; it is the only handle used to seed records and read back what
     * the app sent.
     */
    private StandInServer server;

    /**
     * Must run before any step: it empties the server, clears the app's per-process statics and
     * points the app's URLs at the server.
     */
    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** The 购物车 tab lists the cart by helper; a quantity change moves the total and the stored line; delete empties it. */
    @Test
    public void cartQuantityChangesTotalAndDeleteRemovesLine() {
        // Seller 小红 gets a mini-store shelving goods 2. The buyer 小明 has no account yet, so signIn
        // creates it.
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // One unit of goods 2 shows as ¥16.00 once checked, so a second unit later gives 2 × 16.00
        // = ¥32.00.
        addToCart(2);
        ShopCartInfoActivity cart = openCart(main);
        View list = cart.findViewById(R.id.lv_shop_cart_info);
        assertEquals("购物车(1)", text(main.findViewById(R.id.title_content)));
        check(cart, "全麦吐司");
        assertEquals("¥16.00", text(cart.findViewById(R.id.shop_cart_total_price)));
        // Edit mode hides the goods name, so this wait passes once the shown name is gone. row()
        // then finds the row through the hidden name.
        cart.findViewById(R.id.edit_shop_cart).performClick();
        waitFor(() -> find(list, "全麦吐司") == null);
        row(list, "全麦吐司").findViewById(R.id.shop_cart_goods_add).performClick();
        // The add button writes straight to the server: the stored line's goodsnum goes from 1 to
        // 2 while still in edit mode.
        waitFor(() -> server.records("cart").get(0).getIntValue("goodsnum") == 2);
        // Leaving edit mode refreshes the total, and 去结算 then counts 2 units.
        cart.findViewById(R.id.submit_shop_cart).performClick();
        waitFor(() -> "¥32.00".equals(text(cart.findViewById(R.id.shop_cart_total_price))));
        assertEquals("去结算(2)", text(cart.findViewById(R.id.btn_pay)));

        cart.findViewById(R.id.edit_shop_cart).performClick();
        // Delete removes the checked line on the server, and the screen finishes once that is
        // done.
        cart.findViewById(R.id.btn_shop_cart_delete).performClick();
        waitFor(() -> server.records("cart").isEmpty());
        waitFor(cart::isFinishing);
    }

    /** A second cart screen opened over the first (cart, goods, cart) and closed again leaves the first one working. */
    @Test
    public void cartStillWorksAfterASecondCartScreenCloses() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        addToCart(2);
        // This is the Intent the app used to open the cart. It is reused to build two more
        // instances of the same screen.
        Intent open = openCart(main).getIntent();
        ActivityController<ShopCartInfoActivity> first = Robolectric.buildActivity(ShopCartInfoActivity.class, open).setup();
        waitFor(() -> find(first.get().findViewById(R.id.lv_shop_cart_info), "全麦吐司") != null);
        // This pause, build, pause, resume and destroy sequence is the order the system follows
        // when a second cart screen opens on top and then closes.
        first.pause();
        ActivityController<ShopCartInfoActivity> second = Robolectric.buildActivity(ShopCartInfoActivity.class, open).setup();
        waitFor(() -> find(second.get().findViewById(R.id.lv_shop_cart_info), "全麦吐司") != null);
        second.pause();
        first.resume();
        second.stop().destroy();
        // The first screen must still take a check and open the order confirmation after the
        // second one is destroyed.
        check(first.get(), "全麦吐司");
        first.get().findViewById(R.id.btn_pay).performClick();
        ShopCartOrderMake make = TestServer.next(ShopCartOrderMake.class);
        waitFor(() -> find(make.findViewById(R.id.lv_shop_cart_order), "全麦吐司") != null);
    }

    /** 去结算 in the cart confirms an order to the default address; submitting makes the order and opens the counter. */
    @Test
    public void orderFromCartUsesTheDefaultAddress() {
        // miniStore returns the seller's user id, which the order must carry as ruserid.
        int helper = miniStore(server.addUser("13800000002", "pass1234", "小红"), 3);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // A default address (isdefulat 2), so the confirmation fills it in without the user
        // choosing one.
        address("张三", "13900000001", true);
        addToCart(3);
        CheckoutCounter counter = order(main, "芒果慕斯");
        JSONObject o = server.records("orders").get(0);
        assertEquals(server.user("13800000001").getIntValue("id"), o.getIntValue("userid"));
        assertEquals(helper, o.getIntValue("ruserid"));
        assertEquals("张三", o.getString("username"));
        assertEquals("13900000001", o.getString("tel"));
        // The stored address is the address and detailedaddress fields joined together.
        assertEquals("四川省成都市锦江区红星路1号", o.getString("address"));
        // consumptiontype is 2 for an order sent to an address and 3 for an at-shop order (next
        // test). orderstatus 3 is the unpaid state, which the wallet test sees move to 4.
        assertEquals(2, o.getIntValue("consumptiontype"));
        assertEquals(3, o.getIntValue("orderstatus"));
        assertEquals("32.00", o.getString("totalprice"));
        JSONObject line = o.getJSONArray("goodslist").getJSONObject(0);
        assertEquals(3, line.getIntValue("goodsid"));
        assertEquals(1, line.getIntValue("goodsnum"));
        // Submitting both empties the cart and lowers stock: the sku record at list index 3 holds
        // tamount 11 afterwards.
        assertTrue(server.records("cart").isEmpty());
        assertEquals(11, server.records("skus").get(3).getIntValue("tamount"));
        waitFor(() -> find(counter.findViewById(R.id.tv_counter_orderno), o.getString("orderno")) != null);
        assertEquals("32.00", text(counter.findViewById(R.id.tv_counter_price)));
    }

    /** Goods only sold at the shop need no address: the zx 600 hint comes first, the remark goes with the order. */
    @Test
    public void atShopOrderShowsTheHintAndKeepsTheRemark() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        addToCart(2);
        ShopCartInfoActivity cart = openCart(main);
        check(cart, "全麦吐司");
        cart.findViewById(R.id.btn_pay).performClick();
        ShopCartOrderMake make = TestServer.next(ShopCartOrderMake.class);
        // Goods 2 is only sold at the shop, so the confirmation shows 到店消费 and hides the address
        // block.
        waitFor(() -> "到店消费".equals(text(make.findViewById(R.id.wuliufangshiId))));
        assertFalse(make.findViewById(R.id.layout_adress).isShown());
        // The remark field is awaited before typing, since it becomes visible later than the rest
        // of the screen.
        waitFor(() -> make.findViewById(R.id.affiliate_txt_remark).isShown());
        ((EditText) make.findViewById(R.id.affiliate_txt_remark)).setText("下午来取");
        make.findViewById(R.id.btn_order_submit).performClick();

        // A one-element array lets the lambda hand the request out. Other for-result intents are
        // consumed and skipped until the DialogActivity one arrives.
        ShadowActivity.IntentForResult[] hint = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (hint[0] = shadowOf(make).getNextStartedActivityForResult()) != null
                && DialogActivity.class.getName().equals(hint[0].intent.getComponent().getClassName()));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, hint[0].intent).setup().get();
        assertTrue(text(dialog.findViewById(R.id.dialog_message)).startsWith("到店消费的订单请在预约时间内到店"));
        // Until the hint is confirmed, no order exists on the server.
        assertTrue(server.records("orders").isEmpty());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Handing the dialog's result back to the order screen is what makes it submit the order.
        shadowOf(make).receiveResult(hint[0].intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        TestServer.next(CheckoutCounter.class);
        JSONObject o = server.records("orders").get(0);
        assertEquals(3, o.getIntValue("consumptiontype"));
        // An at-shop order carries an empty address, the typed remark, and the price of one unit
        // of goods 2.
        assertEquals("", o.getString("address"));
        assertEquals("下午来取", o.getString("remark"));
        assertEquals("16.00", o.getString("totalprice"));
    }

    /** The wallet pays with the right pay password only: the order is paid and the balance lowered. */
    @Test
    public void walletPaysWithTheRightPayPasswordOnly() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 3);
        // Balance 100.00, pay password 123456.
        Activity main = signInWithWallet("100.00");
        address("张三", "13900000001", true);
        addToCart(3);
        CheckoutCounter counter = order(main, "芒果慕斯");
        // Waiting for the shown balance avoids paying before the counter has loaded it.
        waitFor(() -> "100.00".equals(text(counter.findViewById(R.id.counter_balance))));

        payPassword(counter, "654321");
        waitFor(() -> ShadowToast.showedToast("支付密码错误"));
        // A wrong password leaves the order unpaid, at status 3.
        assertEquals(3, server.records("orders").get(0).getIntValue("orderstatus"));
        payPassword(counter, "123456");
        waitFor(() -> server.records("orders").get(0).getLongValue("paytime") > 0);
        waitFor(() -> counter.findViewById(R.id.layout_mark).isShown());
        JSONObject o = server.records("orders").get(0);
        assertEquals(4, o.getIntValue("orderstatus"));
        assertEquals(1, o.getIntValue("paytype"));
        // 100.00 − 32.00 = 68.00. paytype 1 is what a wallet payment records here.
        assertEquals("68.00", server.user("13800000001").getJSONObject("_wallet").getBigDecimal("balance").toPlainString());
    }

    /** A balance below the price is refused before the password; Alipay and WeChat (absent here) leave it unpaid. */
    @Test
    public void lowBalanceAndThirdPartiesLeaveTheOrderUnpaid() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 3);
        // A balance of 20.00 is below the 32.00 price of goods 3.
        Activity main = signInWithWallet("20.00");
        address("张三", "13900000001", true);
        addToCart(3);
        CheckoutCounter counter = order(main, "芒果慕斯");
        waitFor(() -> "20.00".equals(text(counter.findViewById(R.id.counter_balance))));
        pay(counter);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The refusal is immediate: a toast and no password window.
        assertNull(shadowOf(counter).getNextStartedActivity());

        // Choosing WeChat and paying only shows a toast, since no WeChat app is installed.
        counter.findViewById(R.id.layout_weChat_pay).performClick();
        pay(counter);
        waitFor(() -> ShadowToast.showedToast("没有安装微信"));
        counter.findViewById(R.id.layout_AliPay).performClick();
        pay(counter);
        // The SUBMIT_ORDER count reaching 2 marks the Alipay attempt as having reached the server.
        waitFor(() -> server.calls(Urls.SUBMIT_ORDER) == 2);
        TestServer.idle(1000); // the SDK's answer (not 9000 here) comes back on its own thread
        JSONObject o = server.records("orders").get(0);
        assertEquals(3, o.getIntValue("orderstatus"));
        // Neither the Alipay status route nor SURE_PAY was called, so the balance is untouched.
        assertEquals(0, server.calls(Urls.AliPayState) + server.calls(Urls.SURE_PAY));
        assertEquals("20.00", server.user("13800000001").getJSONObject("_wallet").getBigDecimal("balance").toPlainString());
    }

    /** A shop's 快速买单 refuses an amount of 0; a bill with a staff member and a remark is made, paid and shown. */
    @Test
    public void quickPayRefusesZeroAndMakesABill() {
        int helper = miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        signInWithWallet("100.00");
        // The shop page is opened directly with shopid 1, the shop that miniStore gives goods ids
        // up to 3.
        BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("shopid", 1)
                .putExtra("flag", false).putExtra("isred", false)).setup().get();
        waitFor(() -> page.findViewById(R.id.quick_to_buy).isShown());
        page.findViewById(R.id.quick_to_buy).performClick();
        QuickPayActivity quick = TestServer.next(QuickPayActivity.class);
        waitFor(() -> "麦香坊烘焙".equals(text(quick.findViewById(R.id.quick_buy_shopname)))
                && find(quick.findViewById(R.id.quick_buy_list), "小红") != null);
        EditText money = quick.findViewById(R.id.quick_input_money);
        money.setText("0");
        quick.findViewById(R.id.quick_buy_btn).performClick();
        // An amount of 0 is refused on the spot with the minimum-amount toast.
        assertEquals("最低金额0.01元", ShadowToast.getTextOfLatestToast());

        ((View) find(quick.findViewById(R.id.quick_buy_list), "小红").getParent().getParent())
                .findViewById(R.id.quick_pay_people).performClick();
        // the remark choices (zx 920) arrive on their own thread
        waitFor(() -> ReflectionHelpers.getField(quick, "sArrRow910") != null);
        // The remark choices are read from the activity's private field by reflection and awaited
        // before opening the remark screen.
        quick.findViewById(R.id.quick_buy_remark).performClick();
        // Taken without waiting, since the remark click starts QuickRemarkActivity at once.
        ShadowActivity.IntentForResult ask = shadowOf(quick).getNextStartedActivityForResult();
        QuickRemarkActivity remark = Robolectric.buildActivity(QuickRemarkActivity.class, ask.intent).setup().get();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("靠窗");
        remark.findViewById(R.id.btn_remark).performClick();
        shadowOf(quick).receiveResult(ask.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        // 58.5 is stored as 58.50. The bill goes to the staff member picked above, with facepay 1.
        money.setText("58.5");
        assertTrue(server.records("orders").isEmpty());
        quick.findViewById(R.id.quick_buy_btn).performClick();
        CheckoutCounter counter = TestServer.next(CheckoutCounter.class);
        JSONObject o = server.records("orders").get(0);
        assertEquals(1, o.getIntValue("facepay"));
        assertEquals("58.50", o.getString("totalprice"));
        assertEquals(helper, o.getIntValue("ruserid"));
        assertEquals("靠窗", o.getString("remark"));

        waitFor(() -> "100.00".equals(text(counter.findViewById(R.id.counter_balance))));
        payPassword(counter, "123456");
        // Wallet payment of a quick-pay bill opens the result screen and moves the order to status
        // 7.
        FaceResultPayActivity result = TestServer.next(FaceResultPayActivity.class);
        waitFor(() -> "￥58.50".equals(text(result.findViewById(R.id.tv_pay_success_money))));
        assertEquals("小红", text(result.findViewById(R.id.tv_facepay_helpername)));
        assertEquals(7, server.records("orders").get(0).getIntValue("orderstatus"));
    }

    /** An amount of only "." while choosing a staff member and tapping 买单 makes no bill. */
    @Test
    public void quickPayWithOnlyAPointMakesNoBill() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        signInWithWallet("100.00");
        BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("shopid", 1)
                .putExtra("flag", false).putExtra("isred", false)).setup().get();
        waitFor(() -> page.findViewById(R.id.quick_to_buy).isShown());
        page.findViewById(R.id.quick_to_buy).performClick();
        QuickPayActivity quick = TestServer.next(QuickPayActivity.class);
        waitFor(() -> find(quick.findViewById(R.id.quick_buy_list), "小红") != null);
        ((EditText) quick.findViewById(R.id.quick_input_money)).setText(".");
        ((View) find(quick.findViewById(R.id.quick_buy_list), "小红").getParent().getParent())
                .findViewById(R.id.quick_pay_people).performClick();
        // With only "." as the amount, the pay button stays unselected even after a staff member
        // is chosen.
        assertFalse(quick.findViewById(R.id.quick_buy_btn).isSelected());
        quick.findViewById(R.id.quick_buy_btn).performClick();
        assertTrue(server.records("orders").isEmpty());
    }

    // ---- steps ----

    /**
     * Signs 小明 in with an open wallet holding the balance, pay password 123456 (fixture: opening a wallet and
     * setting its pay password are the wallet area's screens; the prefs flag is what ResetLoginPassword leaves).
     */
    private Activity signInWithWallet(String balance) {
        // The account is created here so the wallet can be attached before signIn, which then
        // skips addUser.
        server.addUser("13800000001", "pass1234", "小明");
        JSONObject w = new JSONObject();
        // The server keeps the pay password as upper-case MD5 hex; payPassword types the plain
        // digits.
        w.put("szxPaymentPassword", CommonUtils.md5("123456").toUpperCase());
        w.put("balance", new BigDecimal(balance));
        server.setUserField("13800000001", "_wallet", w);
        server.setUserField("13800000001", "isactivation", 2);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        PrefUtils.getInstance().setResetPaw("0");
        return main;
    }

    /** 确认支付, at a user's pace (the counter drops a second tap within 600 ms). */
    private static void pay(CheckoutCounter counter) {
        // 700 ms of idling is longer than the counter's 600 ms window, so repeated calls within
        // one test each register.
        TestServer.idle(700);
        counter.findViewById(R.id.txt_check_counter).performClick();
    }

    /** 确认支付 and the pay password typed in the window it opens. */
    private static void payPassword(CheckoutCounter counter, String password) {
        pay(counter);
        ShadowActivity.IntentForResult ask;
        // Requests are taken in order, skipping any that is not PasswordWindow.
        do {
            ask = shadowOf(counter).getNextStartedActivityForResult();
        } while (!PasswordWindow.class.getName().equals(ask.intent.getComponent().getClassName()));
        PasswordWindow window = Robolectric.buildActivity(PasswordWindow.class, ask.intent).setup().get();
        ((EditText) window.findViewById(R.id.password_window_edit)).setText(password);
        // The window's result code and data are delivered to the counter by hand, as the system
        // would on return.
        shadowOf(counter).receiveResult(ask.intent, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
    }

    /** From the 购物车 tab, 小红's cart. */
    private ShopCartInfoActivity openCart(Activity main) {
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> find(main.findViewById(R.id.lv_shop_cart), "小红") != null);
        ((View) find(main.findViewById(R.id.lv_shop_cart), "小红").getParent().getParent()).performClick();
        ShopCartInfoActivity cart = TestServer.next(ShopCartInfoActivity.class);
        String path = Urls.GET_SHOPCART_BYUSER + server.user("13800000001").getIntValue("id");
        // This waits for both loads the screen makes as it opens (so exactly 2 calls to this
        // user's cart route) and for select-all to be enabled. A late load then cannot undo later
        // checks.
        waitFor(() -> cart.findViewById(R.id.shop_cart_select_all).isEnabled() && server.calls(path) == 2);
        return cart;
    }

    /**
     * Checks the goods in the cart until 去结算 stays on: the screen loads the cart twice as it opens (onCreate and
     * the first onResume), and a load that lands after the tap shows it unchecked again, as a user would see.
     */
    private static void check(ShopCartInfoActivity cart, String goods) {
        // Counts consecutive polls in which the box is checked and 去结算 is enabled; any other poll
        // resets it to 0.
        int[] steady = {0};
        waitFor(() -> {
            TextView name = find(cart.findViewById(R.id.lv_shop_cart_info), goods);
            // While the name is not shown yet, box is null and the poll only resets the count.
            CheckBox box = name == null ? null : row(name, goods).findViewById(R.id.shop_cart_goods_checkbox);
            if (box != null && !box.isChecked()) {
                box.performClick();
            }
            steady[0] = box != null && box.isChecked() && cart.findViewById(R.id.btn_pay).isEnabled() ? steady[0] + 1 : 0;
            // Four steady polls in a row are needed, each after about 100 ms of looper time.
            return steady[0] > 3;
        });
    }

    /** Checks a goods in the cart, 去结算, and submits the confirmed order: the checkout counter opened. */
    private CheckoutCounter order(Activity main, String goods) {
        ShopCartInfoActivity cart = openCart(main);
        check(cart, goods);
        cart.findViewById(R.id.btn_pay).performClick();
        ShopCartOrderMake make = TestServer.next(ShopCartOrderMake.class);
        // Both the default address name and the goods line must be shown before submitting, or the
        // order could go out incomplete.
        waitFor(() -> !text(make.findViewById(R.id.txt_default_address_name)).isEmpty()
                && find(make.findViewById(R.id.lv_shop_cart_order), goods) != null);
        make.findViewById(R.id.btn_order_submit).performClick();
        return TestServer.next(CheckoutCounter.class);
    }

    /** The user's address (fixture: the address screens' routes are the centre area's, not in this branch). */
    private void address(String name, String tel, boolean isDefault) {
        JSONObject a = new JSONObject();
        a.put("userid", server.user("13800000001").getIntValue("id"));
        a.put("name", name);
        a.put("tel", tel);
        a.put("zip", "610000");
        a.put("province", "510000");
        a.put("city", "510100");
        a.put("county", "510104");
        a.put("address", "四川省成都市锦江区");
        a.put("detailedaddress", "红星路1号");
        // 2 marks the default address and 1 any other; orderFromCartUsesTheDefaultAddress relies
        // on the 2.
        a.put("isdefulat", isDefault ? 2 : 1);
        server.addRecord("addresses", a);
    }

    /** Adds one of a goods (without attributes) to the cart through its page, bought through 小红's mini-store. */
    private void addToCart(int goodsId) {
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("typeid", "2")
                .putExtra("goodsid", String.valueOf(goodsId)).putExtra("isorder", false).putExtra("myshopid", 1)).setup().get();
        // The page loads its data after opening, so the goods name is awaited before tapping add.
        waitFor(() -> !text(goods.findViewById(R.id.txt_goods_detail_name)).isEmpty());
        goods.findViewById(R.id.txt_add_shopcart).performClick();
        PopupWindow[] p = new PopupWindow[1];
        // The attribute popup is the application's latest popup window; its stock text (库存) shows
        // it has loaded.
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && text(p[0].getContentView().findViewById(R.id.goods_popup_intentery)).contains("库存"));
        // Taking the line count first lets the final wait see a new line rather than an existing
        // one.
        int lines = server.records("cart").size();
        p[0].getContentView().findViewById(R.id.sure_buy).performClick();
        SelectServiceActivity helpers = TestServer.next(SelectServiceActivity.class);
        waitFor(() -> find(helpers.findViewById(R.id.lv_select_service), "小红") != null);
        ((View) find(helpers.findViewById(R.id.lv_select_service), "小红").getParent().getParent())
                .findViewById(R.id.txt_service_ok).performClick();
        waitFor(() -> server.records("cart").size() > lines);
    }

    /** A user with an open mini-store selling the goods, on its shelf (fixture records in StoreRoutes' shape). */
    private int miniStore(int userId, int... goodsIds) {
        JSONObject m = new JSONObject();
        m.put("userid", userId);
        m.put("iscloseshop", 1);
        // The id the server gives the mini-store record links each shelf entry to it.
        int id = server.addRecord("myshops", m);
        for (int g : goodsIds) {
            JSONObject p = new JSONObject();
            p.put("myshopid", id);
            p.put("goodsid", g);
            // Goods 1-3 belong to shop 1 and all others to shop 2; the quick-pay tests open shop
            // 1.
            p.put("shopid", g <= 3 ? 1 : 2);
            p.put("saleflag", 1);
            server.addRecord("proxyGoods", p);
        }
        // Returns the seller's user id, not the mini-store id.
        return userId;
    }

    /** The goods row (shop_cart_goods_item) of this name, also while edit mode hides the name. */
    private static View row(View list, String name) {
        // Hidden views are searched too (shown false), since edit mode hides the name. The loop
        // climbs parents until one holds the checkbox, so the name must exist in the list.
        View v = find(list, name, false);
        while (v.findViewById(R.id.shop_cart_goods_checkbox) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first shown TextView under root with this text. */
    static TextView find(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View root, String text, boolean shown) {
        // With shown true, the view and all its ancestors must be visible. The search is
        // depth-first, so the first match in child order wins.
        if (root instanceof TextView && (root.isShown() || !shown) && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text, shown);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static String text(View v) {
        // v must be a TextView.
        return ((TextView) v).getText().toString();
    }

    static void waitFor(Callable<Boolean> done) {
        // A timeout fails the test here instead of returning false to the caller.
        assertTrue(TestServer.idleUntil(done));
    }
}
