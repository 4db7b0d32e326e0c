/*
 * Robolectric tests that drive the shop, goods, helper-list, mini-store and profile screens
 * against a StandInServer started before every test. Each test signs a user in, seeds server
 * records through the miniStore and proxy helpers, builds an activity from an Intent carrying the
 * extras it reads, clicks views, and follows each started activity with next(). Results are
 * checked both on screen and in server records such as collections and cart. Every asynchronous
 * result is polled through waitFor, which fails the test unless TestServer.idleUntil reports the
 * condition met. popup and waitForNext capture the latest popup window or started Intent for the
 * next step.
 */
package com.caltevex.comehelpme.shops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.center.UserSignatureActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.PeopleMoreActivity;
import com.caltevex.comehelpme.ui.home.PeopleReportActivity;
import com.caltevex.comehelpme.ui.home.SureReportActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.MainBusinessSearch;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.home.serchpage.NearBusinessDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.caltevex.comehelpme.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant shop page, goods and cart, choosing a helper, a user's mini-store, a user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    /**
     * Reassigned before every test; tests read its records to check what the app stored, and its
     * users to get ids and profile fields.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before any test body, so every sign-in, addUser and addRecord call goes to this
        // test's server.
        server = TestServer.start();
    }

    /** A shop row opens the shop page (extras as NearShopAdapter puts them): its goods show; collecting is kept. */
    @Test
    public void shopPageShowsItsGoodsAndRemembersCollecting() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        BusinessActivity page = shopPage();
        assertEquals("麦香坊烘焙", text(page, R.id.business_shop_name));
        // The hot and near grids are separate views, so each goods is looked up inside its own
        // grid rather than anywhere on the page.
        assertTrue(find(page.findViewById(R.id.salor_shop_hot_gd), "全麦吐司") != null);
        assertTrue(find(page.findViewById(R.id.salor_shop_near_gd), "芒果慕斯") != null);
        // Searched over the whole decor view, so the page must not show this goods in any section.
        assertNull(find(page.getWindow().getDecorView(), "纯棉短袖T恤"));

        page.findViewById(R.id.txt_business_collection).performClick();
        waitFor(() -> page.findViewById(R.id.txt_business_iscollection).isShown());
        // The first collections record is the one just made; favoritestype 3 marks a shop here,
        // against 2 for a mini-store later, and favoritesid matches the shopid extra 1.
        JSONObject c = server.records("collections").get(0);
        assertEquals(3, c.getIntValue("favoritestype"));
        assertEquals(1, c.getIntValue("favoritesid"));

        // A fresh page for the same shop must read the collected state back from the server, and
        // clicking the collected marker must delete the record, leaving collections empty.
        BusinessActivity again = shopPage();
        assertTrue(again.findViewById(R.id.txt_business_iscollection).isShown());
        again.findViewById(R.id.txt_business_iscollection).performClick();
        waitFor(() -> again.findViewById(R.id.txt_business_collection).isShown());
        assertTrue(server.records("collections").isEmpty());
    }

    /** The shop's head opens its details, with the service station, manager and operator it joined. */
    @Test
    public void shopDetailsShowTheShopsServiceStation() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        BusinessActivity page = shopPage();
        page.findViewById(R.id.self_head).performClick();
        NearBusinessDetail detail = next(page, NearBusinessDetail.class);
        assertEquals("028-86660001", text(detail, R.id.txt_near_business_detail_phone));
        waitFor(() -> "锦江区便民服务站".equals(text(detail, R.id.s_company)));
        assertEquals("来帮我成都分公司", text(detail, R.id.m_company));
    }

    /** From a shop's goods tile, a SKU out of stock is refused; the chosen SKU and quantity go to the cart. */
    @Test
    public void choosingSkuAndQuantityAddsThemToTheCart() {
        // miniStore returns the owner's user id, which the cart line must carry as pluralistid
        // below.
        int helper = miniStore(server.addUser("13800000002", "pass1234", "小红"), 1);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // the home's nearby people store where the app is (its default place, 1.6 km from the shop)
        waitFor(() -> server.user("13800000001").getLongValue("positiontime") > 0);
        BusinessActivity page = shopPage();
        ((View) find(page.findViewById(R.id.salor_shop_hot_gd), "草莓奶油蛋糕").getParent()).performClick();
        GoodsDetailsActivity goods = next(page, GoodsDetailsActivity.class);
        waitFor(() -> "草莓奶油蛋糕".equals(text(goods, R.id.txt_goods_detail_name)));
        assertEquals("到店1.6km", text(goods, R.id.tv_distance));
        goods.findViewById(R.id.txt_add_shopcart).performClick();
        // null accepts whatever popup is latest.
        View popup = popup(null);

        // The first spec checked has no stock: a toast appears and the confirm button stays
        // disabled until an in-stock spec is checked.
        check(popup, "8寸");
        waitFor(() -> ShadowToast.showedToast("库存不足"));
        assertFalse(popup.findViewById(R.id.sure_buy).isEnabled());
        check(popup, "6寸");
        waitFor(() -> popup.findViewById(R.id.sure_buy).isEnabled());
        // Compared exactly, so the leading spaces and the unit text are part of the expected stock
        // line.
        assertEquals("    库存:10件(个)", text(popup, R.id.goods_popup_intentery));
        // One add click on top of the starting quantity gives the goodsnum of 2 checked below: 1 +
        // 1 = 2.
        popup.findViewById(R.id.img_shopcart_add).performClick();
        popup.findViewById(R.id.sure_buy).performClick();

        SelectServiceActivity helpers = next(goods, SelectServiceActivity.class);
        waitFor(() -> find(helpers.findViewById(R.id.lv_select_service), "小红") != null);
        ((View) find(helpers.findViewById(R.id.lv_select_service), "小红").getParent().getParent())
                .findViewById(R.id.txt_service_ok).performClick();
        waitFor(() -> !server.records("cart").isEmpty());
        JSONObject line = server.records("cart").get(0);
        assertEquals(server.user("13800000001").getIntValue("id"), line.getIntValue("userid"));
        assertEquals(helper, line.getIntValue("pluralistid"));
        // inventoryid 1 is the inventory of the in-stock spec that was checked.
        assertEquals(1, line.getIntValue("inventoryid"));
        assertEquals(2, line.getIntValue("goodsnum"));
    }

    /** Buying a goods lists the users whose open mini-store sells it; choosing one goes on to the order. */
    @Test
    public void helperListShowsTheUsersWhoSellTheGoods() {
        // This user proxies goods 2, so they should be listed for goods 2.
        int helper = miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        // Open store, but selling goods 4 only, so not listed for goods 2.
        miniStore(server.addUser("13800000003", "pass1234", "小刚"), 4);
        JSONObject closed = new JSONObject();
        closed.put("userid", server.addUser("13800000004", "pass1234", "小李"));
        // iscloseshop 2 against 1 in miniStore: a closed store, which must stay out of the list
        // even though it proxies goods 2.
        closed.put("iscloseshop", 2);
        // addRecord returns the new myshops id, used as the proxy's myshopid.
        proxy(server.addRecord("myshops", closed), 2);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        SelectServiceActivity helpers = helpersForGoods2(1);
        View list = helpers.findViewById(R.id.lv_select_service);
        waitFor(() -> find(list, "小红") != null);
        assertNull(find(list, "小刚"));
        assertNull(find(list, "小李"));
        ((View) find(list, "小红").getParent().getParent()).findViewById(R.id.txt_service_ok).performClick();
        // The order screen is checked by class name only, and ruserid must be the chosen helper's
        // user id.
        Intent order = waitForNext(helpers);
        assertEquals("com.caltevex.comehelpme.ui.center.ShopCartOrderMake", order.getComponent().getClassName());
        assertEquals(helper, order.getIntExtra("ruserid", 0));
    }

    /** The goods card sent from the helper list's chat icon shows the total of all items bought. */
    @Test
    public void helperChatCardShowsTheTotalOfAllItems() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // With a count of 2 the card must show the total for both items, 32.00, not the price of
        // one.
        SelectServiceActivity helpers = helpersForGoods2(2);
        View list = helpers.findViewById(R.id.lv_select_service);
        waitFor(() -> find(list, "小红") != null);
        ((View) find(list, "小红").getParent().getParent()).findViewById(R.id.txt_service_chat).performClick();
        ChatActivity chat = next(helpers, ChatActivity.class);
        ListView messages = chat.getListView();
        // The chat list must hold exactly one message, the goods card, before its row view is
        // built and read.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("￥32.00", text(messages.getAdapter().getView(0, null, messages), R.id.txt_chat_goods_price));
    }

    /** A nickname typed into the helper list's search box as soon as it opens finds that helper. */
    @Test
    public void helperNicknameTypedAtOnceFindsTheHelper() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        miniStore(server.addUser("13800000003", "pass1234", "小刚"), 2);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        SelectServiceActivity helpers = helpersForGoods2(1);
        ((EditText) helpers.findViewById(R.id.filter_edit)).setText("小刚");
        View list = helpers.findViewById(R.id.lv_select_service);
        waitFor(() -> find(list, "小刚") != null);
        assertNull(find(list, "小红"));
    }

    /** A shop search opened offline (extras as HomeSerch puts them) lists the shops with the pull-up once back online. */
    @Test
    public void shopSearchOpenedOfflineListsTheShopsWithThePullUp() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the test makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Cleared so showedToast below only sees toasts from this search screen.
        ShadowToast.reset();
        MainBusinessSearch search = Robolectric.buildActivity(MainBusinessSearch.class, new Intent(
                RuntimeEnvironment.getApplication(), MainBusinessSearch.class).putExtra("namekeyword", "麦香坊")
                .putExtra("nofilter", true)).setup().get();
        waitFor(() -> ShadowToast.showedToast("网络未连接,请检查网络设置"));
        shadowOf(cm).setActiveNetworkInfo(online);
        ((BGARefreshLayout) search.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> find(search.findViewById(R.id.business_lv), "麦香坊烘焙") != null);
    }

    /** Opens goods 2 (全麦吐司), takes COUNT in its buy popup and confirms: the helper list it opens. */
    private SelectServiceActivity helpersForGoods2(int count) {
        // Extras: typeid and goodsid as strings, isorder false, myshopid 1 as an int.
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("typeid", "2")
                .putExtra("goodsid", "2").putExtra("isorder", false).putExtra("myshopid", 1)).setup().get();
        waitFor(() -> "全麦吐司".equals(text(goods, R.id.txt_goods_detail_name)));
        goods.findViewById(R.id.goods_buy).performClick();
        View popup = popup(null);
        // Waits for the stock line to show this goods' stock of 50, so the add clicks act on a
        // loaded popup.
        waitFor(() -> text(popup, R.id.goods_popup_intentery).contains("50"));
        // Starts at 1 because quantity starts at 1: count 1 makes no clicks, count 2 makes one.
        for (int i = 1; i < count; i++) {
            popup.findViewById(R.id.img_shopcart_add).performClick();
        }
        popup.findViewById(R.id.sure_buy).performClick();
        // Confirming a purchase must open the helper list; next asserts that and builds it.
        return next(goods, SelectServiceActivity.class);
    }

    /** A near user's mini-store (extras as NearPeopleAdapter puts them) shows its goods; collecting it is stored. */
    @Test
    public void miniStoreShowsItsGoodsAndCanBeCollected() {
        // Goods 1 is the only one proxy marks recommended, so the recommended group holds it and
        // not goods 3.
        int owner = miniStore(server.addUser("13800000002", "pass1234", "小红"), 1, 3);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        MyStoreSelfDetail store = Robolectric.buildActivity(MyStoreSelfDetail.class, new Intent(
                RuntimeEnvironment.getApplication(), MyStoreSelfDetail.class).putExtra("userid", owner)
                .putExtra("appmyshopid", "1").putExtra("flag", false)).setup().get();
        waitFor(() -> find(store.findViewById(R.id.layout_lv), "芒果慕斯") != null);
        // Both the store title and the shopnotice set in miniStore come from the server.
        assertEquals("小红的帮城", text(store, R.id.txt_near_smallshop_info));
        assertEquals("欢迎光临", text(store, R.id.txt_near_smallshop_notice));
        View groups = store.findViewById(R.id.self_lv);
        waitFor(() -> find(groups, "推荐的商品") != null);
        assertTrue(find(groups, "草莓奶油蛋糕") != null);
        // The mousse is in the main list but must not appear in the recommended group.
        assertNull(find(groups, "芒果慕斯"));

        store.findViewById(R.id.txt_shop_collection).performClick();
        waitFor(() -> store.findViewById(R.id.txt_shop_iscollection).isShown());
        // A mini-store is collected with favoritestype 2, where a shop uses 3.
        assertEquals(2, server.records("collections").get(0).getIntValue("favoritestype"));

        // its search shows how far each goods' shop is from the position the app sends
        store.findViewById(R.id.img_near_store_serch).performClick();
        View found = next(store, MainGoodsSearch.class).findViewById(R.id.msg_gd);
        // Each result shows a distance to its shop, which must match the 1.6 km seen from the
        // goods page.
        waitFor(() -> find(found, "到店1.6km") != null);
    }

    /** A goods of a mini-store goes to the cart with its owner as the helper; more than the stock is refused. */
    @Test
    public void miniStoreCartRespectsTheStock() {
        // Goods 3 has a stock of 12, so the quantity can reach 12 and no further.
        int owner = miniStore(server.addUser("13800000002", "pass1234", "小红"), 3);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        MyStoreSelfDetail store = Robolectric.buildActivity(MyStoreSelfDetail.class, new Intent(
                RuntimeEnvironment.getApplication(), MyStoreSelfDetail.class).putExtra("userid", owner)
                .putExtra("appmyshopid", "1").putExtra("flag", false)).setup().get();
        waitFor(() -> find(store.findViewById(R.id.layout_lv), "芒果慕斯") != null);
        ((View) find(store.findViewById(R.id.layout_lv), "芒果慕斯").getParent()).performClick();
        GoodsDetailsActivity goods = next(store, GoodsDetailsActivity.class);
        // Holds the previous round's popup content so the next round waits for a new one.
        View popup = null;
        waitFor(() -> "芒果慕斯".equals(text(goods, R.id.txt_goods_detail_name)));
        for (int round = 0; round < 2; round++) {
            goods.findViewById(R.id.txt_add_shopcart).performClick();
            // shown is a fresh local for each round, so the lambdas can capture it; popup keeps it
            // for the next round.
            View shown = popup = popup(popup);
            waitFor(() -> text(shown, R.id.goods_popup_intentery).contains("12"));
            // From 1, eleven clicks reach 12; the twelfth is refused with a toast and the count
            // stays at 12.
            for (int i = 0; i < 12; i++) {
                shown.findViewById(R.id.img_shopcart_add).performClick();
            }
            assertEquals("库存已不足", ShadowToast.getTextOfLatestToast());
            assertEquals("12", text(shown, R.id.txt_shopcart_num));
            // Reset so the wait below, and the final check, only see toasts from confirming.
            ShadowToast.reset();
            shown.findViewById(R.id.sure_buy).performClick();
            // Round one adds 12 to the cart; round two asks for another 12 when all 12 in stock
            // are already there.
            waitFor(() -> ShadowToast.shownToastCount() > 0);
        }
        // Confirming a second time must be refused, leaving one cart line of 12 with the store
        // owner as helper.
        assertTrue(ShadowToast.showedToast("库存不足"));
        List<JSONObject> cart = server.records("cart");
        assertEquals(1, cart.size());
        assertEquals(owner, cart.get(0).getIntValue("pluralistid"));
        assertEquals(12, cart.get(0).getIntValue("goodsnum"));
    }

    /** In a mini-store's goods list, the spec chosen for one goods is not bought with the next one. */
    @Test
    public void miniStoreGoodsAskForTheirOwnSpec() {
        // Goods 1 needs a spec; goods 4 is sold by shop 2, as proxy maps ids above 3.
        int owner = miniStore(server.addUser("13800000002", "pass1234", "小红"), 1, 4);
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        MyStoreSelfDetail store = Robolectric.buildActivity(MyStoreSelfDetail.class, new Intent(
                RuntimeEnvironment.getApplication(), MyStoreSelfDetail.class).putExtra("userid", owner)
                .putExtra("appmyshopid", "1").putExtra("flag", false)).setup().get();
        waitFor(() -> find(store.findViewById(R.id.layout_lv), "纯棉短袖T恤") != null);
        // The look-more button sits inside the goods list and opens the full goods grid.
        store.findViewById(R.id.layout_lv).findViewById(R.id.look_more_gods).performClick();
        View grid = next(store, MyStoreSelfGoods.class).findViewById(R.id.self_goods_grid);
        waitFor(() -> find(grid, "纯棉短袖T恤") != null && find(grid, "草莓奶油蛋糕") != null);
        cartButton(grid, "草莓奶油蛋糕").performClick();
        View cake = popup(null);
        // Checking a spec for the cake, then closing, leaves that choice in the app without
        // buying.
        check(cake, "6寸");
        waitFor(() -> cake.findViewById(R.id.sure_buy).isEnabled());
        cake.findViewById(R.id.popu_close).performClick();

        cartButton(grid, "纯棉短袖T恤").performClick();
        // Passing the cake popup makes this wait for new content rather than reuse the closed one.
        View shirt = popup(cake);
        waitFor(() -> find(shirt, "白色") != null);
        // Confirming with no spec chosen must be refused, so the cake's spec is not taken for the
        // shirt and nothing reaches the cart.
        shirt.findViewById(R.id.sure_buy).performClick();
        assertEquals("请选择完整的商品规格", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("cart").isEmpty());
    }

    /** Another user's profile (extras as the task grabbers list puts them) shows their data and mini-store; report. */
    @Test
    public void profileShowsTheUsersDataAndMiniStore() {
        // The owner signs in first to publish a signature, which only a signed-in user can set.
        TestServer.signIn(server, "13800000002", "pass1234", "小红");
        int owner = miniStore(server.user("13800000002").getIntValue("id"), 1);
        UserSignatureActivity sign = Robolectric.buildActivity(UserSignatureActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.et_user_sign)).setText("附近代买，随叫随到");
        sign.findViewById(R.id.publish_user_sign).performClick();
        waitFor(() -> "附近代买，随叫随到".equals(server.user("13800000002").getString("signature")));

        // Then the viewer signs in, so the profile is another user's.
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        PeopleDetailsActivity people = Robolectric.buildActivity(PeopleDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PeopleDetailsActivity.class).putExtra("userid", owner)
                .putExtra("isAuth", 1).putExtra("showBottom", true).putExtra("flag", false)).setup().get();
        // The mini-store button appears only after the profile has loaded.
        waitFor(() -> people.findViewById(R.id.self_shop_btn).isShown());
        assertEquals("小红", text(people, R.id.people_name));
        assertEquals("附近代买，随叫随到", text(people, R.id.txt_signature));
        // Address is unset for this user, so the placeholder is shown.
        assertEquals("未填", text(people, R.id.txt_address));
        people.findViewById(R.id.self_shop_btn).performClick();
        // Read without waiting, so the click must start the store screen at once; userid must be
        // the owner's id.
        Intent store = shadowOf(people).getNextStartedActivity();
        assertEquals(MyStoreSelfDetail.class.getName(), store.getComponent().getClassName());
        assertEquals(owner, store.getIntExtra("userid", 0));

        people.findViewById(R.id.people_more).performClick();
        PeopleMoreActivity more = next(people, PeopleMoreActivity.class);
        more.findViewById(R.id.people_more_report).performClick();
        PeopleReportActivity report = next(more, PeopleReportActivity.class);
        report.findViewById(R.id.report_harass).performClick();
        assertEquals(SureReportActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    /** A profile the server no longer has shows its message, and back still leaves the page. */
    @Test
    public void backLeavesAProfileThatCouldNotLoad() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // No user has id 99999 on the server.
        PeopleDetailsActivity people = Robolectric.buildActivity(PeopleDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PeopleDetailsActivity.class).putExtra("userid", 99999)).setup().get();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        people.findViewById(R.id.people_back).performClick();
        // Back must finish the page even though the profile never loaded.
        assertTrue(people.isFinishing());
    }

    // ---- helpers ----

    /** A user with an open mini-store selling the goods (fixture: the my-store area that opens stores is not done). */
    private int miniStore(int userId, int... goodsIds) {
        // iscloseshop 1 makes the store open; the helper list leaves out stores with 2.
        JSONObject m = new JSONObject();
        m.put("userid", userId);
        m.put("iscloseshop", 1);
        m.put("shopnotice", "欢迎光临");
        // The new myshops id links each proxied goods to this store.
        int id = server.addRecord("myshops", m);
        for (int g : goodsIds) {
            proxy(id, g);
        }
        // Returns the owner's user id, not the store id, since callers use it as the userid extra
        // and as the cart's pluralistid.
        return userId;
    }

    /**
     * Adds a proxyGoods record that puts one goods on sale in the mini-store myshopid.
     */
    private void proxy(int myshopid, int goodsId) {
        JSONObject p = new JSONObject();
        p.put("myshopid", myshopid);
        p.put("goodsid", goodsId);
        // Goods 1 to 3 belong to shop 1, higher ids to shop 2: goods 4 gives shopid 2.
        p.put("shopid", goodsId <= 3 ? 1 : 2);
        // Only goods 1 is recommended, which decides what the recommended group shows.
        p.put("recommendtype", goodsId == 1 ? 1 : 0);
        p.put("saleflag", 1);
        // createtime takes the goods id, so higher ids read as newer.
        p.put("createtime", goodsId);
        server.addRecord("proxyGoods", p);
    }

    private BusinessActivity shopPage() {
        // Opens shop 1 with the extras its page reads; each call makes a new activity.
        BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("shopid", 1)
                .putExtra("flag", false).putExtra("isred", false)).setup().get();
        // Waits for both the near grid and the shop name, so callers can assert on the page at
        // once.
        waitFor(() -> find(page.findViewById(R.id.salor_shop_near_gd), "芒果慕斯") != null
                && page.findViewById(R.id.business_shop_name).isShown());
        return page;
    }

    /** The content of the next popup shown after the one given (null: any). */
    private static View popup(View previous) {
        // A one-slot array lets the lambda hand the popup it read back to this method.
        PopupWindow[] p = new PopupWindow[1];
        // Compared by identity: a popup whose content is the same view as previous keeps the wait
        // going.
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && p[0].getContentView() != previous);
        return p[0].getContentView();
    }

    /** The cart button of the grid cell showing the goods name. */
    private static View cartButton(View grid, String name) {
        // The name must be shown in the grid; a null from find would throw on the next line.
        View cell = find(grid, name);
        // Walks up from the name text to the grid's direct child, the whole cell, where the cart
        // button is.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(R.id.imageButton_shpopingcart);
    }

    /**
     * Waits for the spec to be shown; the view holding that text must be a CheckBox.
     */
    private static void check(View popup, String value) {
        waitFor(() -> find(popup, value) != null);
        ((CheckBox) find(popup, value)).setChecked(true);
    }

    /**
     * Asserts that the next started activity is the expected class, then builds it from the same
     * Intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = waitForNext(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Waits for an Intent started by from; getNextStartedActivity takes it, so a second call gets
     * the next one.
     */
    private static Intent waitForNext(Activity from) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }


    /**
     * The view must be a TextView; its text is returned as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity form, for views inside popups, list rows and grids.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test at once if TestServer.idleUntil reports the condition was not met.
     */
    private static void waitFor(Callable<Boolean> done) {
        assertTrue(TestServer.idleUntil(done));
    }

    /** Before the shop's details have come, its address does nothing and back still leaves the page. */
    @Test
    public void backLeavesAShopPageStillLoading() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // Built without waiting for the shop's details, so the clicks below happen while it is
        // still loading.
        BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("shopid", 1)
                .putExtra("flag", false).putExtra("isred", false)).setup().get();
        // The address is clicked before any details exist, and the click must not stop back from
        // working.
        page.findViewById(R.id.main_city).performClick();
        page.findViewById(R.id.business_back).performClick();
        // Back must finish the page even while the load is still pending.
        assertTrue(page.isFinishing());
    }
}
