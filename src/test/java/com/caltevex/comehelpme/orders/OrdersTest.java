/*
 * Robolectric tests drive the app's order screens against a server started fresh in setUp, and
 * check both what the screens show and the records the server holds afterwards. A test builds its
 * orders either through the app's own checkout (buyer, then order, then pay) or by writing records
 * directly with fixtureOrder. It then opens 我的 › 订单 or the seller's sales list and acts on the
 * list cards there. The helpers find views by their text, climb to the list row with card, and
 * pick a tab page by its fragment's "type" argument. Screens that an activity starts for a result
 * are answered by building that activity and passing its result back.
 */
package com.caltevex.comehelpme.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.GoodsInfoActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.order.ActivityNegotiateDetail;
import com.caltevex.comehelpme.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.comehelpme.ui.order.ApplicationForSale;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.ui.order.ConsumerOrderDetails;
import com.caltevex.comehelpme.ui.order.EvaluationActivity;
import com.caltevex.comehelpme.ui.order.EvaluationListActivity;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivity;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.comehelpme.ui.order.OrderReciveNumber;
import com.caltevex.comehelpme.ui.order.SubmitAfterSales;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PrefUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.StandInServer;

import static com.caltevex.comehelpme.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, the seller's orders, after-sales, evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Phone number that keys the buyer's user record. setUp does not register it: buyer() adds it,
     * and the seller test adds it on its own.
     */
    private static final String BUYER = "13800000001";
    /**
     * setUp registers this user before each test, so it is the seller or helper in every scenario.
     */
    private static final String HELPER = "13800000002";
    /**
     * A new server is started before each test, so no records carry over from one test to the
     * next.
     */
    private StandInServer server;
    /**
     * User id returned by addUser. It is used as the mini-store's userid in buyer() and as the
     * seller id in fixture orders.
     */
    private int helper;

    @Before
    public void setUp() {
        server = TestServer.start();
        helper = server.addUser(HELPER, "pass1234", "小红");
    }

    /** 我的 › 订单 lists the orders by status as the server holds them; cancelling the unpaid one closes it. */
    @Test
    public void ordersListByStatusAndCancellingAnUnpaidOneClosesIt() {
        Activity main = buyer(3);
        // The first order is paid and the second is left unpaid, so record 0 is the paid order and
        // record 1 is the unpaid one in the assertions below.
        pay(order(main, 3, false));
        order(main, 3, false);
        // The unpaid order number is kept so the check after cancelling can show that the same
        // record changed, rather than a new one being written.
        String unpaid = server.records("orders").get(1).getString("orderno");
        OrderInfoAcitivity orders = myOrders(main);
        // Tab page 0 lists both orders. Pages 2 and 3 each hold only one status, checked both ways
        // below.
        waitFor(() -> find(tab(orders, 0), "等待付款") != null && find(tab(orders, 0), "等待商家发货") != null);
        ((ViewPager) orders.findViewById(R.id.vp_order_manage)).setCurrentItem(2);
        waitFor(() -> find(tab(orders, 2), "等待付款") != null);
        assertNull(find(tab(orders, 2), "等待商家发货"));
        ((ViewPager) orders.findViewById(R.id.vp_order_manage)).setCurrentItem(3);
        waitFor(() -> find(tab(orders, 3), "等待商家发货") != null);
        assertNull(find(tab(orders, 3), "等待付款"));

        // The details screen opened from the unpaid card is the one whose bottom button reads
        // 取消订单.
        card(find(tab(orders, 2), "等待付款")).performClick();
        ConsumerOrderDetails detail = TestServer.next(ConsumerOrderDetails.class);
        waitFor(() -> "取消订单".equals(text(detail.findViewById(R.id.txt_consumer_order_detail_botom1))));
        // The address line is the address record's "address" and "detailedaddress" joined
        // together, as seeded in buyer().
        assertEquals("四川省成都市锦江区红星路1号", text(detail.findViewById(R.id.txt_default_address_name)));
        // Cancelling first asks for confirmation in a DialogActivity, which confirm answers with
        // 确定.
        detail.findViewById(R.id.txt_consumer_order_detail_botom1).performClick();
        confirm(detail);
        waitFor(() -> "交易关闭".equals(text(detail.findViewById(R.id.txt_consumer_order_detail_head_flag))));
        // Only the unpaid record changes, to status 8. The paid record keeps status 4, as the next
        // assertions show.
        assertEquals(8, server.records("orders").get(1).getIntValue("orderstatus"));
        assertEquals(unpaid, server.records("orders").get(1).getString("orderno"));
        assertEquals(4, server.records("orders").get(0).getIntValue("orderstatus"));
    }

    /** 帮帮城 › 销售订单 lists what the helper sold by status; 确认订单 moves a new order on to the buyer. */
    @Test
    public void sellerSeesItsOrdersByStatusAndConfirmsANewOne() {
        // This test does not use buyer(), so the buyer is registered here without a wallet or
        // address.
        int buyer = server.addUser(BUYER, "pass1234", "小明");
        // The helper needs an open shop for the 帮帮城 tab to offer the 销售订单 entry.
        server.openShop(HELPER);
        // Three fixture orders are written: two sold by the helper (statuses 1 and 4) and one sold
        // by another user. That third one is a control whose status must stay unchanged.
        fixtureOrder(buyer, helper, 1);
        fixtureOrder(server.addUser("13800000003", "pass1234", "小刚"), helper, 4);
        fixtureOrder(buyer, server.addUser("13800000004", "pass1234", "小李"), 1);
        Activity main = login(HELPER, "小红");
        main.findViewById(R.id.main_tab_city).performClick();
        // The city tab builds its content asynchronously, so the entry must both exist and be
        // shown before it can be clicked.
        waitFor(() -> main.findViewById(R.id.xsddrl) != null && main.findViewById(R.id.xsddrl).isShown());
        main.findViewById(R.id.xsddrl).performClick();
        OrderInfoAcitivityByRuser sales = TestServer.next(OrderInfoAcitivityByRuser.class);
        waitFor(() -> find(tab(sales, 0), "小刚") != null && find(tab(sales, 0), "小明") != null);
        ((ViewPager) sales.findViewById(R.id.vp_order_manage)).setCurrentItem(1);
        waitFor(() -> find(tab(sales, 1), "小明") != null);
        assertNull(find(tab(sales, 1), "小刚"));
        View card = card(find(tab(sales, 1), "小明"));
        // On a status-1 card the shared button id btn_additional_evaluation carries the 确认订单
        // action.
        assertEquals("确认订单", text(card.findViewById(R.id.btn_additional_evaluation)));
        card.findViewById(R.id.btn_additional_evaluation).performClick();
        waitFor(() -> ShadowToast.showedToast("确认订单成功"));
        assertEquals(2, server.records("orders").get(0).getIntValue("orderstatus"));
        // Record 2 belongs to another seller and stays at status 1. This shows that the click
        // changed only the order on the card.
        assertEquals(1, server.records("orders").get(2).getIntValue("orderstatus"));
    }

    /** A refund asks at most the paid amount; the application and its cancelling show as steps of its record. */
    @Test
    public void refundAsksAtMostThePaidAmountAndItsRecordShowsTheSteps() {
        Activity main = buyer(3);
        pay(order(main, 3, false));
        OrderInfoAcitivity orders = myOrders(main);
        waitFor(() -> find(tab(orders, 0), "等待商家发货") != null);
        card(find(tab(orders, 0), "等待商家发货")).performClick();
        ConsumerOrderDetails detail = TestServer.next(ConsumerOrderDetails.class);
        // 申请售后 sits in the details' goods list, not in the bottom bar.
        waitFor(() -> find(detail.findViewById(R.id.list_consumer_order_detail), "申请售后") != null);
        find(detail.findViewById(R.id.list_consumer_order_detail), "申请售后").performClick();
        ApplicationForSale sale = TestServer.next(ApplicationForSale.class);
        waitFor(() -> find(sale.findViewById(R.id.lv_application_for_sale), "申请仅退款") != null);
        card(find(sale.findViewById(R.id.lv_application_for_sale), "申请仅退款")).performClick();
        SubmitAfterSales submit = TestServer.next(SubmitAfterSales.class);
        // The hint caps the refund at 32.00. Entering 32.01 goes over that cap by 0.01, so it is
        // refused with a toast and no screen opens. Entering 20 then goes through.
        waitFor(() -> "(最多32.00元)".equals(text(submit.findViewById(R.id.txt_after_sale_hint))));
        submit.findViewById(R.id.layout_after_sale_choose_reson).performClick();
        // One-element array so the lambda can hand the popup it found back to the test.
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && find(p[0].getContentView(), "商品质量问题") != null);
        // Pressing OK without choosing accepts the reason the picker already has selected, which
        // the next line checks.
        p[0].getContentView().findViewById(R.id.txt_select_ok).performClick();
        assertEquals("商品质量问题", text(submit.findViewById(R.id.txt_after_sale_reson)));
        ((EditText) submit.findViewById(R.id.txt_after_sale_money)).setText("32.01");
        submit.findViewById(R.id.btn_after_sale_submit).performClick();
        assertEquals("输入金额不能大于最多退款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.txt_after_sale_money)).setText("20");
        submit.findViewById(R.id.btn_after_sale_submit).performClick();

        // Submitting a valid amount opens the return's detail screen.
        ActivityReturnGoodsDetail ret = TestServer.next(ActivityReturnGoodsDetail.class);
        waitFor(() -> "等待商家处理中".equals(text(ret.findViewById(R.id.txt_consumer_order_detail_head_flag))));
        assertEquals("¥20.00", text(ret.findViewById(R.id.txt_refund_price)));
        assertEquals("仅退款", text(ret.findViewById(R.id.txt_over_sale_type)));
        // Button 2 on the return detail withdraws the application after a confirmation.
        ret.findViewById(R.id.txt_order_head_botom_btn2).performClick();
        confirm(ret);
        waitFor(() -> "售后申请已关闭".equals(text(ret.findViewById(R.id.txt_consumer_order_detail_head_flag))));
        // The negotiate item opens the step-by-step history of the return.
        ret.findViewById(R.id.layout_negotiate_item).performClick();
        ActivityNegotiateDetail steps = TestServer.next(ActivityNegotiateDetail.class);
        ListView list = steps.findViewById(R.id.list_negotiate_detail);
        waitFor(() -> find(list, "取消了售后申请") != null);
        assertTrue(find(list, "发起了仅退款申请，退款金额¥20.00，原因：商品质量问题") != null);
        JSONObject r = server.records("returns").get(0);
        // The stored return ends at status 14 with two timeline entries, one for the application
        // and one for the cancelling. The amount entered as "20" is stored as "20.00".
        assertEquals(14, r.getIntValue("status"));
        assertEquals(2, r.getJSONArray("timeline").size());
        assertEquals("20.00", r.getString("refundamount"));
    }

    /**
     * An order at the shop is received with the pay password (a wrong one is refused), then
     * evaluated with stars and text, and the evaluation shows on the goods' 累计评价 tab.
     */
    @Test
    public void receivedOrderIsEvaluatedAndShowsOnTheGoodsPage() {
        Activity main = buyer(2);
        // Goods 2 is ordered with consumption at the shop, so the order waits for the buyer to
        // consume it there instead of for shipping.
        pay(order(main, 2, true));
        OrderInfoAcitivity orders = myOrders(main);
        ((ViewPager) orders.findViewById(R.id.vp_order_manage)).setCurrentItem(4);
        // Tab page 4 holds the orders waiting for consumption at the shop.
        waitFor(() -> find(tab(orders, 4), "等待上门消费") != null);
        card(find(tab(orders, 4), "等待上门消费")).findViewById(R.id.btn_additional_evaluation).performClick();
        OrderReciveNumber code = TestServer.next(OrderReciveNumber.class);
        // The receive screen shows the consume code the server generated for the order, which
        // starts out empty in fixture orders.
        waitFor(() -> server.records("orders").get(0).getString("consumecode").equals(text(code.findViewById(R.id.txt_deposit_number))));
        // A wrong pay password is refused with a toast and the order stays at status 5. The right
        // one then moves it to 6 and opens the order details.
        receive(code, "654321");
        waitFor(() -> ShadowToast.showedToast("支付密码错误"));
        assertEquals(5, server.records("orders").get(0).getIntValue("orderstatus"));
        receive(code, "123456");
        ConsumerOrderDetails detail = TestServer.next(ConsumerOrderDetails.class);
        assertEquals(6, server.records("orders").get(0).getIntValue("orderstatus"));
        waitFor(() -> "评价".equals(text(detail.findViewById(R.id.txt_consumer_order_detail_botom2))));
        detail.findViewById(R.id.txt_consumer_order_detail_botom2).performClick();
        EvaluationListActivity list = TestServer.next(EvaluationListActivity.class);
        waitFor(() -> find(list.findViewById(R.id.lv_evaluation), "评价") != null);
        find(list.findViewById(R.id.lv_evaluation), "评价").performClick();
        EvaluationActivity evaluate = TestServer.next(EvaluationActivity.class);
        ((RatingBar) evaluate.findViewById(R.id.ratingbar1)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.edt_evaluation_content)).setText("面包很新鲜");
        evaluate.findViewById(R.id.btn_publish_evaluation).performClick();
        // Publishing ends the evaluation screen. Its finishing is the signal that the server has
        // been written to.
        waitFor(evaluate::isFinishing);
        JSONObject e = server.records("evaluations").get(0);
        // The rating bar's 4 stars are stored as score 4 against goods 2, and the order moves on
        // to status 7.
        assertEquals(4, e.getIntValue("score"));
        assertEquals(2, e.getIntValue("goodsid"));
        assertEquals(7, server.records("orders").get(0).getIntValue("orderstatus"));

        // A fresh goods page is built so it loads the evaluation count after the evaluation
        // exists.
        GoodsDetailsActivity goods = goodsPage(2);
        waitFor(() -> "累计评价(1)".equals(text(goods.findViewById(R.id.txt_evalulation_size))));
        goods.findViewById(R.id.txt_more_evaluation_goods).performClick();
        GoodsInfoActivity tabs = TestServer.next(GoodsInfoActivity.class);
        waitFor(() -> find(tabs.findViewById(android.R.id.content), "面包很新鲜") != null);
    }

    // ---- steps ----

    /** 小明 signed in with an open wallet (pay password 123456), an address, and 小红's mini-store selling the goods. */
    private Activity buyer(int goodsId) {
        // Every user shares the password pass1234, which login also assumes.
        server.addUser(BUYER, "pass1234", "小明");
        JSONObject w = new JSONObject();
        // The wallet stores the pay password as the upper-case MD5 hex of 123456, the value pay()
        // and the receive test type. The balance of 200.00 covers the orders placed.
        w.put("szxPaymentPassword", CommonUtils.md5("123456").toUpperCase());
        w.put("balance", new BigDecimal("200.00"));
        server.setUserField(BUYER, "_wallet", w);
        server.setUserField(BUYER, "isactivation", 2);
        // A mini-store of the helper plus a proxyGoods entry tying it to the goods make the helper
        // appear as a choice on the helper-selection screen that order() uses.
        JSONObject m = new JSONObject();
        m.put("userid", helper);
        m.put("iscloseshop", 1);
        JSONObject p = new JSONObject();
        p.put("myshopid", server.addRecord("myshops", m));
        p.put("goodsid", goodsId);
        p.put("shopid", 1);
        p.put("saleflag", 1);
        server.addRecord("proxyGoods", p);
        // Default address (isdefulat 2) that the order-making screen loads. order() waits for it
        // when the order is not at the shop.
        JSONObject a = new JSONObject();
        a.put("userid", server.user(BUYER).getIntValue("id"));
        a.put("name", "张三");
        a.put("tel", "13900000001");
        a.put("province", "510000");
        a.put("city", "510100");
        a.put("county", "510104");
        a.put("address", "四川省成都市锦江区");
        a.put("detailedaddress", "红星路1号");
        a.put("isdefulat", 2);
        server.addRecord("addresses", a);
        Activity main = login(BUYER, "小明");
        // Set after login, so the value stands before any screen the tests open next.
        PrefUtils.getInstance().setResetPaw("0");
        return main;
    }

    /** Signs in anew. */
    private Activity login(String phone, String nick) {
        return TestServer.signIn(server, phone, "pass1234", nick);
    }

    /**
     * Builds the goods details screen directly with the extras it reads (goods id as a string) and
     * returns once the goods name has loaded.
     */
    private GoodsDetailsActivity goodsPage(int goodsId) {
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("typeid", "2")
                .putExtra("goodsid", String.valueOf(goodsId)).putExtra("isorder", false).putExtra("myshopid", 1)).setup().get();
        waitFor(() -> !text(goods.findViewById(R.id.txt_goods_detail_name)).isEmpty());
        return goods;
    }

    /** The app's checkout: the goods' page › cart through 小红 › 去结算 › 提交订单 (at the shop, past the hint). */
    private CheckoutCounter order(Activity main, int goodsId, boolean atShop) {
        GoodsDetailsActivity goods = goodsPage(goodsId);
        // Add-to-cart opens a popup. The wait requires it to be the showing popup whose stock line
        // has loaded, not an earlier one.
        goods.findViewById(R.id.txt_add_shopcart).performClick();
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && p[0].isShowing()
                && text(p[0].getContentView().findViewById(R.id.goods_popup_intentery)).contains("库存"));
        // Confirming in the popup opens the helper selection, where choosing the helper writes the
        // cart record the next wait looks for.
        p[0].getContentView().findViewById(R.id.sure_buy).performClick();
        SelectServiceActivity helpers = TestServer.next(SelectServiceActivity.class);
        waitFor(() -> find(helpers.findViewById(R.id.lv_select_service), "小红") != null);
        card(find(helpers.findViewById(R.id.lv_select_service), "小红")).findViewById(R.id.txt_service_ok).performClick();
        waitFor(() -> !server.records("cart").isEmpty());
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> find(main.findViewById(R.id.lv_shop_cart), "小红") != null);
        // the screen loads the cart twice as it opens (onCreate, first onResume); a late load unchecks the goods
        String path = Urls.GET_SHOPCART_BYUSER + server.user(BUYER).getIntValue("id");
        // Two more cart loads are expected when the cart screen opens. Waiting for both keeps a
        // late load from clearing the checkbox after the test has ticked it.
        int loads = server.calls(path) + 2;
        ((View) find(main.findViewById(R.id.lv_shop_cart), "小红").getParent().getParent()).performClick();
        ShopCartInfoActivity cart = TestServer.next(ShopCartInfoActivity.class);
        waitFor(() -> server.calls(path) >= loads);
        // Counts consecutive polls in which the box is checked and pay is enabled, re-ticking it
        // whenever it is found unchecked. Any bad poll resets the count to 0, so the test goes on
        // only after 4 good polls in a row.
        int[] steady = {0};
        waitFor(() -> {
            View box = cart.findViewById(R.id.shop_cart_goods_checkbox);
            if (box != null && !((android.widget.CheckBox) box).isChecked()) {
                box.performClick();
            }
            steady[0] = box != null && ((android.widget.CheckBox) box).isChecked() && cart.findViewById(R.id.btn_pay).isEnabled() ? steady[0] + 1 : 0;
            return steady[0] > 3;
        });
        cart.findViewById(R.id.btn_pay).performClick();
        ShopCartOrderMake make = TestServer.next(ShopCartOrderMake.class);
        // Goods 2 shows as 全麦吐司 and any other id as 芒果慕斯, the only two goods these tests order.
        String name = goodsId == 2 ? "全麦吐司" : "芒果慕斯";
        // For an order at the shop, the delivery mode must read 到店消费. Otherwise the default
        // address must have loaded.
        waitFor(() -> find(make.findViewById(R.id.lv_shop_cart_order), name) != null && (atShop
                ? "到店消费".equals(text(make.findViewById(R.id.wuliufangshiId)))
                : !text(make.findViewById(R.id.txt_default_address_name)).isEmpty()));
        waitFor(() -> !atShop || make.findViewById(R.id.affiliate_txt_remark).isShown());
        make.findViewById(R.id.btn_order_submit).performClick();
        // Submitting an order at the shop first shows a hint that needs confirming. A delivered
        // order goes straight to the checkout counter.
        if (atShop) {
            confirm(make);
        }
        return TestServer.next(CheckoutCounter.class);
    }

    /** 确认支付 from the wallet with the pay password. */
    private void pay(CheckoutCounter counter) {
        // Payment is detected on the server by the number of paid orders growing past this count.
        int paid = paidOrders();
        waitFor(() -> !text(counter.findViewById(R.id.counter_balance)).isEmpty());
        // Lets the counter settle for 700 ms after the balance shows, before 确认支付 is clicked.
        TestServer.idle(700);
        counter.findViewById(R.id.txt_check_counter).performClick();
        password(counter, "123456");
        waitFor(() -> paidOrders() > paid);
    }

    private int paidOrders() {
        // Counts orders with a nonzero paytime. Fixture orders above status 3 are given one, so
        // they count too.
        int n = 0;
        for (JSONObject o : server.records("orders")) {
            n += o.getLongValue("paytime") > 0 ? 1 : 0;
        }
        return n;
    }

    /** Answers the PasswordWindow that the screen asked (other screens it started for a result are passed over). */
    private static void password(Activity from, String password) {
        ShadowActivity.IntentForResult[] a = new ShadowActivity.IntentForResult[1];
        // Each call takes the next started-for-result intent. Intents for other screens are
        // consumed and skipped until one for PasswordWindow comes up.
        waitFor(() -> (a[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && PasswordWindow.class.getName().equals(a[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult ask = a[0];
        // No button is pressed: the window's result, read right after typing, is what is delivered
        // back to the asking screen.
        PasswordWindow window = Robolectric.buildActivity(PasswordWindow.class, ask.intent).setup().get();
        ((EditText) window.findViewById(R.id.password_window_edit)).setText(password);
        shadowOf(from).receiveResult(ask.intent, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
    }

    /** 确认收货 on the consume-code screen: the remark dialog's 确定, then the pay password. */
    private static void receive(OrderReciveNumber code, String password) {
        TestServer.idle(300);
        code.findViewById(R.id.zhudongPay).performClick();
        // The latest AlertDialog is the remark dialog raised by 确认收货. Its positive button leads on
        // to the pay password.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        password(code, password);
    }

    /** 我的 › 订单. */
    private static OrderInfoAcitivity myOrders(Activity main) {
        // The centre tab must be showing, and is given 300 ms, before its 订单 entry can be clicked.
        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idle(300);
        main.findViewById(R.id.center_order).performClick();
        return TestServer.next(OrderInfoAcitivity.class);
    }

    /** The tab page of this type ("type" argument of its list fragment), null until it is made. */
    private static View tab(FragmentActivity a, int type) {
        // A fragment without a "type" argument reads as -1, which matches no tab. null is returned
        // until the wanted page's view exists, so callers poll through waitFor.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Answers 确定 in the DialogActivity the screen asked. */
    private static void confirm(Activity from) {
        // Works like password, but waits for a DialogActivity and presses 确认 there.
        ShadowActivity.IntentForResult[] a = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (a[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && DialogActivity.class.getName().equals(a[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult ask = a[0];
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(from).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** An order as CartRoutes keeps it (fixture: delivery by the helper and its runner cost have no goods to buy here). */
    private JSONObject fixtureOrder(int buyer, int seller, int status) {
        JSONObject l = new JSONObject();
        // The line id (900 plus the count) and the order number suffix both use the current record
        // count, so each fixture order in a test gets distinct values.
        l.put("id", 900 + server.records("orders").size());
        l.put("goodsid", 3);
        l.put("inventoryid", 4);
        l.put("name", "芒果慕斯");
        l.put("img", "");
        l.put("sku", "");
        l.put("skuvalues", "");
        l.put("price", "32.00");
        l.put("goodsnum", 1);
        l.put("commission", "2.00");
        l.put("freighttype", "2");
        l.put("freightprice", 0);
        JSONObject o = new JSONObject();
        o.put("orderno", "2024010100000" + server.records("orders").size());
        o.put("userid", buyer);
        o.put("ruserid", seller);
        o.put("helperid", seller);
        o.put("shopid", 1);
        o.put("myshopid", 0);
        o.put("consumptiontype", 1);
        o.put("facepay", 0);
        o.put("orderstatus", status);
        o.put("username", "张三");
        o.put("tel", "13900000001");
        o.put("province", "510000");
        o.put("city", "510100");
        o.put("county", "510104");
        o.put("address", "红星路1号");
        // The total of 37.00 is the goods price of 32.00 plus the runner cost of 5.00, with zero
        // freight.
        o.put("totalprice", "37.00");
        o.put("realmoney", "37.00");
        o.put("totalfreight", "0.00");
        o.put("totalrunnercost", "5.00");
        o.put("totalcommission", "2.00");
        o.put("commission", "2.00");
        o.put("remark", "");
        // Adding the record count keeps creation times distinct even when orders are written
        // within the same millisecond.
        o.put("createtime", System.currentTimeMillis() + server.records("orders").size());
        // Statuses above 3 are stored as paid, with a paytime and paytype 1. Lower statuses get 0
        // for both.
        o.put("paytime", status > 3 ? System.currentTimeMillis() : 0L);
        o.put("paytype", status > 3 ? 1 : 0);
        o.put("payorderno", "");
        o.put("consumecode", "");
        o.put("goodslist", new JSONArray(java.util.Collections.singletonList((Object) l)));
        server.addRecord("orders", o);
        return o;
    }

    /** The list row (or card) holding this view: the child of the nearest list. */
    private static View card(View v) {
        // Precondition: the view must lie inside an AdapterView or RecyclerView. The climb stops
        // at the direct child of the nearest one.
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }



    private static String text(View v) {
        // A null view reads as "", so polls on text simply fail until the view exists. Non-null
        // views are cast to TextView.
        return v == null ? "" : String.valueOf(((TextView) v).getText());
    }

    private static void waitFor(Callable<Boolean> done) {
        // Fails the test when TestServer.idleUntil reports that the condition never came true.
        assertTrue(TestServer.idleUntil(done));
    }

    /** An unpaid order cancelled from its details leaves a 取消订单 card in the chat with its seller. */
    @Test
    public void cancellingAnUnpaidOrderTellsTheSellerInChat() {
        Activity main = buyer(3);
        order(main, 3, false);
        ListView messages = chatOfCancelledOrder(main);
        // Row 0 is built straight from the adapter, so the test does not depend on layout or
        // scrolling.
        View cancelled = messages.getAdapter().getView(0, null, messages);
        assertEquals("取消订单", text(cancelled.findViewById(R.id.txt_chat_order_state2)));
    }

    /** 我的 › 订单: a pull-to-refresh whose request fails (server down) ends its refreshing. */
    @Test
    public void orderListEndsRefreshingWhenTheRequestFails() throws Exception {
        OrderInfoAcitivity orders = myOrders(buyer(3));
        BGARefreshLayout[] layout = new BGARefreshLayout[1];
        // Waits for tab 0's first load to end before the request is made to fail.
        waitFor(() -> tab(orders, 0) != null && (layout[0] = tab(orders, 0).findViewById(R.id.rl_modulename_refresh))
                .getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
        // Binding port 0 yields a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so requests to the new BASE_URL fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            Urls.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        layout[0].beginRefreshing();
        // The refresh must leave the REFRESHING state even though its request failed.
        waitFor(() -> layout[0].getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
    }

    /** An order card of two goods in the chat shows each goods in its row, also in a row the list recycles. */
    @Test
    public void orderCardInChatShowsEachGoodsAlsoInARecycledRow() {
        Activity main = buyer(3);
        // A status-3 order has no paytime, so it is unpaid, and the chat helper can cancel it.
        JSONObject o = fixtureOrder(server.user(BUYER).getIntValue("id"), helper, 3);
        // The second goods line is a copy of the first with its own id and name.
        JSONObject second = o.getJSONArray("goodslist").getJSONObject(0).clone();
        second.put("id", 999);
        second.put("name", "全麦吐司");
        o.put("goodslist", new JSONArray(java.util.Arrays.asList(o.getJSONArray("goodslist").get(0), second)));
        ListView messages = chatOfCancelledOrder(main);
        ListView goods = messages.getAdapter().getView(0, null, messages).findViewById(R.id.OrderGoods);
        // Row 0 is built fresh. Passing it as the recycled view for row 1 checks that every goods
        // field is rewritten.
        View first = goods.getAdapter().getView(0, null, goods);
        assertEquals("芒果慕斯", text(first.findViewById(R.id.txt_chat_goods_name)));
        // scrolling the card hands the first row's view to the second goods
        assertEquals("全麦吐司", text(goods.getAdapter().getView(1, first, goods).findViewById(R.id.txt_chat_goods_name)));
    }

    /** Cancels the unpaid order from its details and opens the chat with its seller: its messages, once both are in. */
    private ListView chatOfCancelledOrder(Activity main) {
        OrderInfoAcitivity orders = myOrders(main);
        // Expects an unpaid order on tab 0 and cancels it the same way as the first test.
        waitFor(() -> find(tab(orders, 0), "等待付款") != null);
        card(find(tab(orders, 0), "等待付款")).performClick();
        ConsumerOrderDetails detail = TestServer.next(ConsumerOrderDetails.class);
        waitFor(() -> "取消订单".equals(text(detail.findViewById(R.id.txt_consumer_order_detail_botom1))));
        detail.findViewById(R.id.txt_consumer_order_detail_botom1).performClick();
        confirm(detail);
        waitFor(() -> "交易关闭".equals(text(detail.findViewById(R.id.txt_consumer_order_detail_head_flag))));
        detail.findViewById(R.id.txt_consumer_order_chat).performClick();
        ListView messages = TestServer.next(ChatActivity.class).getListView();
        // The chat is returned only after both messages have arrived, so callers can read row 0
        // directly.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        return messages;
    }
}
