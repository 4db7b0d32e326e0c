package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsQueueThread;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.FragmentChaiOver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import server.StandInServer;

import static com.caltevex.comehelpme.redpacket.MyRedPacketTest.zx;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-packet rain from the home tab's red icon: packets tapped while they fall are
 * counted, and each packet opened shows the amount the server drew and stored for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class RedRainTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // frames run only as the clock moves, so falling packets stay on screen to be tapped
        ShadowChoreographer.setPaused(true);
        server = TestServer.start();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void tappedPacketsAreCountedAndOpenedAmountsAreTheDrawnOnes() {
        final Activity main = TestServer.signIn(server, "13800000001", "pass123", "小明");
        main.findViewById(R.id.red).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        final PageActivity page = Robolectric.buildActivity(PageActivity.class, next[0]).setup().get();
        assertEquals("鲜果坊红包雨正在进行", text(page, R.id.texttepy));

        page.findViewById(R.id.qianRed).performClick();
        for (int tapped = 0; tapped < 3; tapped++) {
            assertTrue(TestServer.idleUntil(() -> fallingPacket(page) != null));
            fallingPacket(page).performClick();
        }
        assertEquals("3", text(page, R.id.red_number));
        // after the 10 s of the rain
        assertTrue(TestServer.idleUntil(() -> text(page, R.id.tb) != null));
        assertEquals("本轮共抢到3个红包，获得称谓：", text(page, R.id.tb));

        TestServer.idleUntil(() -> !new clsDataBase().getLocalTextValue(App.getInstance(), "10", "230").isEmpty());
        page.findViewById(R.id.chaitv).performClick();
        assertTrue(TestServer.idleUntil(() -> "3".equals(text(page, R.id.num_red_tv))));
        page.findViewById(R.id.chai_image3).performClick();
        // an empty packet shows 空 where it was; one with money, the success screen
        assertTrue(TestServer.idleUntil(() -> "空".equals(text(page, R.id.changce_tv3))
                || !String.valueOf(text(page, R.id.redcount)).matches("null|")));

        List<JSONObject> packets = server.records("redPackets");
        assertEquals(3, packets.size());
        assertEquals(3, server.records("rainGrabs").get(0).getIntValue("count"));
        JSONObject opened = packets.get(0);
        assertTrue(opened.getBooleanValue("opened"));
        if (opened.getDoubleValue("amount") == 0) {
            assertEquals("空", text(page, R.id.changce_tv3));
        } else {
            assertEquals("恭喜你成功抢到红包,共¥" + opened.getString("amount"), text(page, R.id.redcount));
        }
    }

    @Test
    public void rainRules() {
        TestServer.signIn(server, "13800000006", "pass123", "小张");
        // the rain to come (seeded for tomorrow) falls not yet
        assertArrayEquals(new String[]{"本场红包雨已结束"}, zx("330", "2"));
        assertArrayEquals(new String[]{"红包雨还未开始"}, zx("335", "5\u00012\u0001手残党"));
        String grab = zx("335", "2\u00011\u0001手残党")[1];
        assertEquals("198", zx("330", "1")[1].split("\u0001")[0]);
        // a grab opens as many packets as were tapped, one at a time
        assertEquals("2", zx("336", grab)[1]);
        zx("340", grab);
        zx("340", grab);
        assertArrayEquals(new String[]{"红包已拆完"}, zx("340", grab));
        assertEquals("0", zx("336", grab)[1]);
        TestServer.signIn(server, "13800000007", "pass123", "小赵");
        assertArrayEquals(new String[]{"红包不存在"}, zx("336", grab));
    }

    /** A packet falling on the rob screen that was not tapped yet. */
    private static View fallingPacket(Activity page) {
        ViewGroup rain = (ViewGroup) page.findViewById(R.id.getRedrl);
        for (int i = 0; rain != null && i < rain.getChildCount(); i++) {
            if (rain.getChildAt(i).getVisibility() == View.VISIBLE) {
                return rain.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRainWithNoPacketTappedEndsOnItsResult() {
        final Activity main = TestServer.signIn(server, "13800000008", "pass123", "小周");
        main.findViewById(R.id.red).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        final PageActivity page = Robolectric.buildActivity(PageActivity.class, next[0]).setup().get();
        page.findViewById(R.id.qianRed).performClick();
        // the 10 s of the rain pass with no packet tapped
        assertTrue(TestServer.idleUntil(() -> text(page, R.id.tb) != null));
        TestServer.idleUntil(() -> !new clsDataBase().getLocalTextValue(App.getInstance(), "10", "230").isEmpty());
        page.findViewById(R.id.chaitv).performClick();
        // none to open: the rain's result, and it stays once every reply is in
        assertTrue(TestServer.idleUntil(() -> "0".equals(text(page, R.id.rellay_rain_num_tv))));
        assertTrue(TestServer.idleUntil(() -> clsQueueThread.mMap.isEmpty()));
        TestServer.idle(300);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_framlayout) instanceof FragmentChaiOver);
        assertFalse(page.isFinishing());
    }
}
