package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.AffiliateRedPackageActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
 * Promoting a merchant's goods (AffiliateActivity, from GoodsDetailsActivity): once the share
 * is done the merchant's packet opens, and a packet had is refused a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateRedPacketTest {

    /** The promotion screen of goods 5001 (seeded campaign of 鲜果坊), shared; its packet popup. */
    static PopupWindow shared(Activity main, AffiliateActivity[] screen) {
        Intent intent = new Intent(main, AffiliateActivity.class).putExtra("userid", PrefUtils.getInstance().getUserId())
                .putExtra("sourcetype", "1").putExtra("redsign", "1").putExtra("goodsid", 5001);
        screen[0] = Robolectric.buildActivity(AffiliateActivity.class, intent).setup().get();
        return share(screen[0], "赣南脐橙 5斤装");
    }

    /** The promotion screen a, shared once it shows the goods; its packet popup. */
    private static PopupWindow share(final AffiliateActivity a, String goods) {
        assertTrue(TestServer.idleUntil(() -> goods.equals(text(a, R.id.affiliate_txt_goodsname))));
        final PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.txt_recruits_apply).performClick();
        assertTrue(TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sheet));
        // WeChat (outside the app) reports the share done to the listener the sheet was given
        a.platformActionListener.onComplete(null, 9, new HashMap<String, Object>());
        TestServer.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Goods 2 of 麦香坊烘焙, whose recruitment gives packets: 分享得红包 first asks 是否帮销该商家？ and opens
     * the recruitment with its packet; selling for the shop (普通帮销), it opens the promotion screen,
     * whose packet (the shop's campaign, though it promotes goods 1), once shared, is had and goes into the wallet.
     */
    @Test
    public void goodsDetailsLeadToTheMerchantPacket() {
        StandInServer server = TestServer.start();
        server.addUser("13800000005", "pass123", "小王");
        server.openShop("13800000005");
        Activity main = TestServer.signIn(server, "13800000005", "pass123", "小王");
        // a goods tile of the shop opens its details (as BusinesHotgdAdapter does)
        ActivityController<GoodsDetailsActivity> details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(main, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("goodsid", "2")
                        .putExtra("isorder", false)).setup();
        final GoodsDetailsActivity goods = details.get();
        assertTrue(TestServer.idleUntil(() -> "分享得红包".equals(text(goods, R.id.txt_generalize_monkey))));
        goods.findViewById(R.id.txt_generalize_monkey).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals("是否帮销该商家？", ask.intent.getStringExtra("msg"));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(goods).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        final RecruitmentDetails recruitment = Robolectric.buildActivity(RecruitmentDetails.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.idleUntil(() -> recruitment.findViewById(R.id.red_packet_img).isShown()));
        recruitment.findViewById(R.id.general_help_tv).performClick();
        assertTrue(TestServer.idleUntil(() -> server.records("proxies").size() == 1));

        // back on the goods, reloaded: the promotion screen
        String path = Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId();
        int loads = server.calls(path);
        details.pause().resume();
        assertTrue(TestServer.idleUntil(() -> server.calls(path) > loads));
        TestServer.idle(500);
        goods.findViewById(R.id.txt_generalize_monkey).performClick();
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("redsign"));
        AffiliateActivity screen = Robolectric.buildActivity(AffiliateActivity.class, next).setup().get();
        share(screen, "全麦吐司").getContentView().findViewById(R.id.chai_image).performClick();
        Activity result = TestServer.next(AffiliateRedPackageActivity.class);
        JSONObject packet = server.records("redPackets").get(0);
        assertEquals(packet.getString("amount"), text(result, R.id.per_money));
        assertEquals(packet.getString("amount"), server.user("13800000005").getJSONObject("_wallet").getString("balance"));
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
