package com.caltevex.comehelpme.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28-31: the cart, confirming an order, paying at the checkout counter, quick pay of a shop. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** Job 28: the 购物车 tab lists the cart by helper; a quantity change moves the total and the stored line; delete empties it. */
    @Test
    public void cartQuantityChangesTotalAndDeleteRemovesLine() {
        miniStore(server.addUser("13800000002", "pass1234", "小红"), 2);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        addToCart(2);
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> find(main.findViewById(R.id.lv_shop_cart), "小红") != null);
        assertEquals("购物车(1)", text(main.findViewById(R.id.title_content)));
        ((View) find(main.findViewById(R.id.lv_shop_cart), "小红").getParent().getParent()).performClick();
        ShopCartInfoActivity cart = TestServer.next(ShopCartInfoActivity.class);
        View list = cart.findViewById(R.id.lv_shop_cart_info);
        waitFor(() -> find(list, "全麦吐司") != null);

        row(list, "全麦吐司").findViewById(R.id.shop_cart_goods_checkbox).performClick();
        waitFor(() -> "¥16.00".equals(text(cart.findViewById(R.id.shop_cart_total_price))));
        cart.findViewById(R.id.edit_shop_cart).performClick();
        waitFor(() -> find(list, "全麦吐司") == null);
        row(list, "全麦吐司").findViewById(R.id.shop_cart_goods_add).performClick();
        waitFor(() -> server.records("cart").get(0).getIntValue("goodsnum") == 2);
        cart.findViewById(R.id.submit_shop_cart).performClick();
        waitFor(() -> "¥32.00".equals(text(cart.findViewById(R.id.shop_cart_total_price))));
        assertEquals("去结算(2)", text(cart.findViewById(R.id.btn_pay)));

        cart.findViewById(R.id.edit_shop_cart).performClick();
        cart.findViewById(R.id.btn_shop_cart_delete).performClick();
        waitFor(() -> server.records("cart").isEmpty());
        waitFor(cart::isFinishing);
    }

    // ---- steps ----

    /** Adds one of a goods (without attributes) to the cart through its page, bought through 小红's mini-store. */
    private void addToCart(int goodsId) {
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("typeid", "2")
                .putExtra("goodsid", String.valueOf(goodsId)).putExtra("isorder", false).putExtra("myshopid", 1)).setup().get();
        waitFor(() -> !text(goods.findViewById(R.id.txt_goods_detail_name)).isEmpty());
        goods.findViewById(R.id.txt_add_shopcart).performClick();
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && text(p[0].getContentView().findViewById(R.id.goods_popup_intentery)).contains("库存"));
        int lines = server.records("cart").size();
        p[0].getContentView().findViewById(R.id.sure_buy).performClick();
        SelectServiceActivity helpers = TestServer.next(SelectServiceActivity.class);
        waitFor(() -> find(helpers.findViewById(R.id.lv_select_service), "小红") != null);
        ((View) find(helpers.findViewById(R.id.lv_select_service), "小红").getParent().getParent())
                .findViewById(R.id.txt_service_ok).performClick();
        waitFor(() -> server.records("cart").size() > lines);
    }

    /** A user with an open mini-store selling the goods (fixture: the my-store area that opens stores is not done). */
    private void miniStore(int userId, int... goodsIds) {
        JSONObject m = new JSONObject();
        m.put("userid", userId);
        m.put("iscloseshop", 1);
        int id = server.addRecord("myshops", m);
        for (int g : goodsIds) {
            JSONObject p = new JSONObject();
            p.put("myshopid", id);
            p.put("goodsid", g);
            p.put("shopid", g <= 3 ? 1 : 2);
            server.addRecord("proxyGoods", p);
        }
    }

    /** The goods row (shop_cart_goods_item) of this name, also while edit mode hides the name. */
    private static View row(View list, String name) {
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
        return ((TextView) v).getText().toString();
    }

    static void waitFor(Callable<Boolean> done) {
        assertTrue(TestServer.idleUntil(done));
    }
}
