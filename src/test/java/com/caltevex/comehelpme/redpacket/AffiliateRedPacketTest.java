package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.AffiliateRedPackageActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import server.StandInServer;

import static com.caltevex.comehelpme.redpacket.RedRainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 60: promoting a merchant's goods (AffiliateActivity, started as GoodsDetailsActivity starts
 * it): once the share is done the merchant's packet opens, and a packet had is refused a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateRedPacketTest {

    /** The promotion screen of goods 5001 (seeded campaign of 鲜果坊), shared; its packet popup. */
    static PopupWindow shared(Activity main, AffiliateActivity[] screen) {
        Intent intent = new Intent(main, AffiliateActivity.class).putExtra("userid", PrefUtils.getInstance().getUserId())
                .putExtra("sourcetype", "1").putExtra("redsign", "1").putExtra("goodsid", 5001);
        final AffiliateActivity a = Robolectric.buildActivity(AffiliateActivity.class, intent).setup().get();
        screen[0] = a;
        assertTrue(TestServer.idleUntil(() -> "赣南脐橙 5斤装".equals(text(a, R.id.affiliate_txt_goodsname))));
        final PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.txt_recruits_apply).performClick();
        assertTrue(TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sheet));
        // WeChat (outside the app) reports the share done to the listener the sheet was given
        a.platformActionListener.onComplete(null, 9, new HashMap<String, Object>());
        TestServer.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void merchantPacketOpensOnceAfterSharing() {
        StandInServer server = TestServer.start();
        Activity main = TestServer.signIn(server, "13800000005", "pass123", "小王");
        AffiliateActivity[] first = new AffiliateActivity[1];
        AffiliateActivity[] second = new AffiliateActivity[1];
        PopupWindow packet = shared(main, first);
        PopupWindow again = shared(main, second);
        assertEquals("鲜果坊", ((TextView) packet.getContentView().findViewById(R.id.shoptv)).getText().toString());

        packet.getContentView().findViewById(R.id.chai_image).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(first[0]).getNextStartedActivity()) != null));
        final Activity result = Robolectric.buildActivity(AffiliateRedPackageActivity.class, next[0]).setup().get();
        List<JSONObject> packets = server.records("redPackets");
        assertEquals(1, packets.size());
        assertEquals(packets.get(0).getString("amount"), text(result, R.id.per_money));
        assertEquals("小王", text(result, R.id.perspective_name));

        // the second screen, shared before the packet was had, is refused
        again.getContentView().findViewById(R.id.chai_image).performClick();
        assertTrue(TestServer.idleUntil(() -> "您已领取过该商家的红包".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(second[0]).getNextStartedActivity());
        assertEquals(1, server.records("redPackets").size());
        // and a new share now says the packet was had, with no packet to open
        ShadowToast.reset();
        PopupWindow none = shared(main, new AffiliateActivity[1]);
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertTrue(none != packet && none.getContentView().findViewById(R.id.chai_image) == null);
    }
}
