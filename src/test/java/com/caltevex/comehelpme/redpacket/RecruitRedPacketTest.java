package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.HelpPinRedPackageActivity;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsQueueThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;

import static com.caltevex.comehelpme.redpacket.RedRainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The packet of a recruiting merchant (RecruitmentDetails as BusinessActivity opens it for a
 * shop of help type 1): the popup tells the days to promote, 拆 has the packet (zx 100, 120, 110).
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitRedPacketTest {

    /** Recruitment 1 (麦香坊烘焙, the campaign of factory 101): its packet popup, 拆 tapped. */
    private static RecruitmentDetails claim(Activity main) {
        Intent intent = new Intent(main, RecruitmentDetails.class).putExtra("recruitmentId", 1)
                .putExtra("isred", true).putExtra("shopid", 1).putExtra("helptype", 1);
        final RecruitmentDetails d = Robolectric.buildActivity(RecruitmentDetails.class, intent).setup().get();
        assertTrue(TestServer.idleUntil(() -> d.findViewById(R.id.red_packet_img).isShown()
                && !new clsDataBase().getLocalTextValue(d, "10", "10").isEmpty()));
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        d.findViewById(R.id.red_packet_img).performClick();
        final PopupWindow[] popup = new PopupWindow[1];
        assertTrue(TestServer.idleUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow()) != before && "拆开红包，你将为该商家帮销7天，期间无法取消".equals(
                ((TextView) popup[0].getContentView().findViewById(R.id.tips)).getText().toString())
                && clsQueueThread.mMap.isEmpty()));
        // as a user's pause lets the packet list (zx 120), asked with the popup, reach the screen
        TestServer.idle(200);
        popup[0].getContentView().findViewById(R.id.chai_image).performClick();
        return d;
    }

    @Test
    public void recruitmentPacketIsHad() {
        StandInServer server = TestServer.start();
        // with no mini-store to sell for the merchant, nothing is had; with one, it sells for the shop
        claim(TestServer.signIn(server, "13800000005", "pass123", "小王"));
        TestServer.idle(1500);
        assertTrue(server.records("redPackets").isEmpty());
        server.openShop("13800000005");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chai_image).performClick();
        assertTrue(TestServer.idleUntil(() -> server.records("redPackets").size() == 1));
        assertEquals(1, server.records("proxies").get(0).getIntValue("shopid"));

        // 小红 has the next: the screen of the campaign's packets opens, hers among them on the server
        server.addUser("13800000006", "pass123", "小红");
        server.openShop("13800000006");
        final RecruitmentDetails d = claim(TestServer.signIn(server, "13800000006", "pass123", "小红"));
        final Intent[] next = new Intent[1];
        // (the screen's notice, DialogActivity, opened first)
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(d).getNextStartedActivity()) != null
                && HelpPinRedPackageActivity.class.getName().equals(next[0].getComponent().getClassName())));
        Activity result = Robolectric.buildActivity(HelpPinRedPackageActivity.class, next[0]).setup().get();
        assertEquals("麦香坊烘焙", text(result, R.id.shopname_sendredpack));
        List<JSONObject> packets = server.records("redPackets");
        assertEquals(server.user("13800000006").getIntValue("id"), packets.get(1).getIntValue("userId"));
        assertTrue(packets.get(1).getBooleanValue("opened"));
        assertEquals(3, packets.size());
    }
}
