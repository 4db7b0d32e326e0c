/*
 * Checks the share red packet that reaches a user through chat, and the packet screen opened with
 * only a merchant id. In the first test, two users each open the merchant packet in turn through
 * openPacket, and a third packet record belonging to the first user is expected. He then goes to
 * his chat with the second user, opens the share card from its popup and reaches
 * AffiliateQiPaoActivity, which marks the record opened. Tapping the card again reuses the popup
 * to show the claimed amount with no open button. Each wait goes through TestServer.idleUntil, so
 * server replies can arrive before the next step.
 */
package com.caltevex.comehelpme.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.AffiliateRedPackageActivity;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;
import com.caltevex.comehelpme.ui.wallet.AffiliateQiPaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.caltevex.comehelpme.redpacket.AffiliateRedPacketTest.shared;
import static com.caltevex.comehelpme.redpacket.RedRainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A merchant's packet had after 小王's gives 小王 a share packet, which the promotion
 * screen sends him in chat; he opens the card once (240, 260), and it then shows as had.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRedPacketTest {

    /**
     * Reads the text of a view inside the most recent popup window the application shadow
     * recorded; the id must belong to a TextView in that popup's content.
     */
    private static String popupText(int id) {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id)).getText().toString();
    }

    /** The user has the packet of goods 5001 as AffiliateActivity opens it; the promotion screen that follows sends the cards. */
    private static void openPacket(Activity main) {
        // One-slot holder handed to the shared helper; this method does not read it afterwards.
        AffiliateActivity[] screen = new AffiliateActivity[1];
        // Tapping the popup's chai_image is what opens the packet, and it leads to the promotion
        // screen that sends the chat cards.
        shared(main, screen).getContentView().findViewById(R.id.chai_image).performClick();
        TestServer.next(AffiliateRedPackageActivity.class);
    }

    @Test
    public void sharedPacketCardOpensOnceInChat() {
        StandInServer server = TestServer.start();
        // 小王 opens first, so 小红's opening comes after his; the class comment says this is what
        // gives him a share packet.
        openPacket(TestServer.signIn(server, "13800000005", "pass123", "小王"));
        openPacket(TestServer.signIn(server, "13800000006", "pass123", "小红"));
        // Index 2 is where the test expects the share, after the packets the two users opened
        // themselves.
        JSONObject share = server.records("redPackets").get(2);
        assertEquals(server.user("13800000005").getIntValue("id"), share.getIntValue("userId"));

        // 小王: 我的 › 加好友 › 通讯录 › the talk with 小红
        Activity main = TestServer.signIn(server, "13800000005", "pass123", "小王");
        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idle(300);
        main.findViewById(R.id.center_add_friend).performClick();
        TestServer.next(AddFriendActivity.class).findViewById(R.id.friend_phone).performClick();
        ((ListView) TestServer.next(FriendListActivity.class).findViewById(R.id.lv_history)).performItemClick(null, 0, 0);
        final ListView messages = TestServer.next(ChatActivity.class).getListView();
        // Chat history arrives from the server, so this waits for exactly two items; the share
        // card is item 0.
        assertTrue(TestServer.idleUntil(() -> messages.getAdapter().getCount() == 2));
        // Builds a fresh view of item 0 from the adapter rather than using an attached child, and
        // the later clicks go to this view.
        View card = messages.getAdapter().getView(0, null, messages);
        assertEquals("嘿！分享给你一个红包", ((TextView) card.findViewById(R.id.thanks_tv)).getText().toString());

        card.findViewById(R.id.red_body).performClick();
        // The tips text shows that the card opened the unclaimed popup and not the already-claimed
        // one.
        assertTrue(TestServer.idleUntil(() -> "好友分享给你一个红包，拆开看看吧".equals(popupText(R.id.tips))));
        // Kept so the second tap's check of the open button looks at this same window's content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.chai_image).performClick();
        Activity result = TestServer.next(AffiliateQiPaoActivity.class);
        // Read again after the claim, so the opened flag and the amount are checked against the
        // result screen.
        share = server.records("redPackets").get(2);
        assertTrue(share.getBooleanValue("opened"));
        assertEquals("小红分享的红包", text(result, R.id.affiliate_helpername));
        assertEquals(share.getString("amount"), text(result, R.id.per_money));

        // the card again: had already, with its amount; the open button is gone
        card.findViewById(R.id.red_body).performClick();
        // The second tap on the same card must lead to the claimed message, not to another open.
        assertTrue(TestServer.idleUntil(() -> "您已经领取过这个红包了".equals(popupText(R.id.tips))));
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.chai_image).getVisibility());
        // The claimed amount is shown as the stored amount followed by 元, for example 1.23 becomes
        // 1.23元.
        assertEquals(share.getString("amount") + "元", popupText(R.id.tips_money));
    }

    /** The packet screen given only the merchant's id asks for the merchant's campaign (270) and shows it. */
    @Test
    public void packetScreenLoadsTheMerchantItIsGiven() {
        StandInServer server = TestServer.start();
        Activity main = TestServer.signIn(server, "13800000005", "pass123", "小王");
        openPacket(main);
        // Only the factoryid120 extra is given, so the name shown must come from the screen's own
        // request.
        final Activity screen = Robolectric.buildActivity(AffiliateQiPaoActivity.class,
                new Intent(main, AffiliateQiPaoActivity.class).putExtra("factoryid120", "9001")).setup().get();
        assertTrue(TestServer.idleUntil(() -> "鲜果坊".equals(text(screen, R.id.affiliate_text_name))));
        // Record 0 is the packet 小王 opened in openPacket above, and the screen shows its amount.
        assertEquals(server.records("redPackets").get(0).getString("amount"), text(screen, R.id.per_money));
    }
}
