package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.caltevex.comehelpme.redpacket.RedRainTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My red packets (我的 › 我的红包): the lucky packets of paid orders (each of its order's shop)
 * are listed with their count, one is opened through 420 as the list's popup does, its amount goes
 * into the wallet, and it then shows in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRedPacketTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** A zx call as the app's screens make it (clsDataBase, the current user's login). */
    static String[] zx(String fn, String param) {
        return new clsDataBase().funGetConnetJssj(App.getInstance(), fn, param);
    }

    /** What CheckoutCounter asks once an order is paid: whether it brought a lucky packet. */
    static String[] paid(String orderno) {
        return zx("415", orderno + '\u0001' + PrefUtils.getInstance().getUserId());
    }

    /** An order of the signed-in user at the shop, paid or not (fixture: the cart's records, as its payment leaves them). */
    private void order(String orderno, int shopid, boolean paid) {
        JSONObject o = new JSONObject();
        o.put("orderno", orderno);
        o.put("userid", PrefUtils.getInstance().getUserId());
        o.put("shopid", shopid);
        o.put("orderstatus", paid ? 4 : 3);
        o.put("paytime", paid ? System.currentTimeMillis() : 0L);
        server.addRecord("orders", o);
    }

    @Test
    public void luckyPacketsAreListedOpenedAndKeptInHistory() {
        final Activity main = TestServer.signIn(server, "13800000002", "pass123", "小红");
        order("A1001", 1, true);
        order("A1002", 2, true);
        assertArrayEquals(new String[]{"1", "1"}, paid("A1001"));
        assertArrayEquals(new String[]{"1", "1"}, paid("A1002"));

        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.center_red_packet) != null);
        main.findViewById(R.id.center_red_packet).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        // the tab labels FragmentCenter asked for on the way
        TestServer.idleUntil(() -> !new clsDataBase().getLocalTextValue(App.getInstance(), "10", "310").isEmpty());
        final PageActivity page = Robolectric.buildActivity(PageActivity.class, next[0]).setup().get();
        assertTrue(TestServer.idleUntil(() -> "手气红包(2)".equals(text(page, R.id.luckTv))));
        final ListView list = (ListView) page.findViewById(R.id.lv_near_people);
        assertTrue(TestServer.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("木棉衣舍的手气红包", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.caibt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.chai_image).performClick();
        assertTrue(TestServer.idleUntil(() -> text(page, R.id.redcount) != null));
        JSONObject opened = server.records("redPackets").get(1);
        assertTrue(opened.getBooleanValue("opened"));
        assertEquals("恭喜你成功抢到红包，共" + opened.getString("amount") + "元", text(page, R.id.redcount));
        assertEquals(opened.getString("amount"), server.user("13800000002").getJSONObject("_wallet").getString("balance"));

        page.findViewById(R.id.page_back).performClick();
        assertTrue(TestServer.idleUntil(() -> "手气红包(1)".equals(text(page, R.id.luckTv))));
        page.findViewById(R.id.page_right).performClick();
        assertTrue(TestServer.idleUntil(() -> text(page, R.id.rmb_num_tv) != null));
        assertEquals(opened.getString("amount"), text(page, R.id.rmb_num_tv));
        assertEquals("木棉衣舍 手气红包", text(page, R.id.red_packet_type));

        // back on 我的, the head offers the packet still to open (its texts came with the list)
        assertTrue(TestServer.idleUntil(() -> new clsDataBase().getLocalTextArr(App.getInstance(), "10", "230") != null));
        main.findViewById(R.id.center_head).performClick();
        final PopupWindow[] offer = new PopupWindow[1];
        assertTrue(TestServer.idleUntil(() -> (offer[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != popup
                && offer[0].isShowing()));
        offer[0].getContentView().findViewById(R.id.chai_image).performClick();
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals("420", next[0].getBundleExtra("bundle").getStringArray("sArrPageData")[0]);
        assertTrue(server.records("redPackets").get(0).getBooleanValue("opened"));
    }

    @Test
    public void packetRules() {
        TestServer.signIn(server, "13800000003", "pass123", "小刚");
        order("B2001", 1, true);
        order("B2002", 1, false);
        // none for an order not had, or not paid
        assertArrayEquals(new String[]{"订单不存在或未支付"}, paid("B2000"));
        assertArrayEquals(new String[]{"订单不存在或未支付"}, paid("B2002"));
        paid("B2001");
        // one packet an order
        assertArrayEquals(new String[]{"1", "2"}, paid("B2001"));
        assertEquals(1, server.records("redPackets").size());
        String id = server.records("redPackets").get(0).getString("id");
        assertEquals("1", zx("420", id)[1].split("\u0001")[0]);
        // opened before: the page says so instead of opening it again
        assertEquals("-3", zx("420", id)[1].split("\u0001")[0]);
        assertEquals("0", zx("430", "431\u00012")[1]);
        assertEquals(1, zx("430", "431\u00011")[1].split("\u0007").length);
        // nobody opens another's packet, nor has one for another's order
        TestServer.signIn(server, "13800000004", "pass123", "小李");
        assertArrayEquals(new String[]{"红包不存在"}, zx("420", id));
        assertArrayEquals(new String[]{"订单不存在或未支付"}, paid("B2001"));
        assertEquals("0", zx("410", "410")[1]);
    }
}
