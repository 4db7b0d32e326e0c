/*
 * Drives the chat screens through their real views against a StandInServer, and builds each
 * started activity by hand from the intent its opener recorded. A customer reaches a shop's agents
 * through ServiceListActivity and picks one. That opens ChatActivity with a goods card as the
 * first message, then text is sent, and the agent later sees the same talk from her side. Friend
 * chats, set up by friendsWithXiaohong through Steps, check the conversation list and photo
 * sending. Server replies arrive asynchronously, so tests poll with TestServer.idleUntil, and use
 * a fixed TestServer.idle only before checking that something did not change or before leaving a
 * screen.
 */
package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.ui.ServiceListActivity;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking customer service about goods, and plain chat with a friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Assigned by setUp before each test; every test adds the users it needs to this server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * Builds the row fresh with getView(position, null, list), so it reads what the adapter would
     * show even when the ListView has not laid out that row. It gives null when the row has no
     * view with that id, whereas Steps.rowText gives "" for a missing row.
     */
    private static String text(ListView list, int position, int id) {
        TextView t = (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** 小明 adds 小红 and opens his friend list. */
    private ActivityController<FriendListActivity> friendsWithXiaohong() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // Steps.addFriend switches the device to the other account and back, but `add` stays the
        // AddFriendActivity opened by the first sign-in.
        AddFriendActivity add = Steps.addFriendScreen(main);
        Steps.addFriend(add, "小红", "13800000002");
        // friend_phone is the 通讯录 entry; Steps.next reads the FriendListActivity that `add`
        // started.
        add.findViewById(R.id.friend_phone).performClick();
        // Returns the controller rather than the activity so callers can pause and resume it to
        // reload the lists.
        return Steps.next(add, FriendListActivity.class);
    }

    /** The goods card's tap (row_card_order) opens goods 1's details from the chat. */
    private static void cardOpensGoods(Activity chat, ListView messages) {
        // Position 0 is the goods card, which the tests wait for as the only message before
        // anything is sent.
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.row_card_order).performClick();
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The detail intent carries the goods id as the string "1", though the chat was reached
        // with the int extra goodsid 1.
        assertEquals("1", goods.getStringExtra("goodsid"));
    }

    @Test
    public void textFromGoodsChatFollowsGoodsCard() {
        // agents of 麦香坊烘焙 (shop 1), and one of another shop
        for (String[] agent : new String[][]{{"4000000001", "客服小帮", "1"}, {"4000000002", "客服小美", "1"}, {"4000000003", "客服小林", "2"}}) {
            server.addUser(agent[0], "pass1234", agent[1]);
            // isAirlines 1 with _airlinesShopid marks the user on the server as an agent of that
            // shop.
            server.setUserField(agent[0], "isAirlines", 1);
            server.setUserField(agent[0], "_airlinesShopid", agent[2]);
        }
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // what GoodsDetailsActivity's 与TA聊聊 opens when the goods has several agents
        GoodsData goods = new GoodsData();
        goods.setName("草莓奶油蛋糕");
        // These extras give the card its name, unit price, image and quantity; goodsNum 1 at 88.00
        // makes a one-item card.
        Bundle bundle = new Bundle();
        bundle.putString("name", "草莓奶油蛋糕");
        bundle.putString("price", "88.00");
        bundle.putString("goodsImage", "");
        bundle.putInt("goodsNum", 1);
        bundle.putInt("type", 1);
        // setup() runs create, start and resume, so the agent list request is already under way
        // when this returns.
        final ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class,
                new Intent(main, ServiceListActivity.class).putExtra("goodsdata", goods).putExtras(bundle)
                        .putExtra("shopid", 1).putExtra("goodsid", 1)).setup().get();
        final ListView agents = (ListView) services.findViewById(R.id.lv_select_service);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null until the server's reply is bound, hence the null
                // check.
                return agents.getAdapter() != null && agents.getAdapter().getCount() == 2;
            }
        });
        assertEquals("客服小美", text(agents, 1, R.id.select_service_name));
        // Picks the row at position 1, checked just above to be 客服小美.
        agents.performItemClick(null, 1, 1);
        Intent open = shadowOf(services).getNextStartedActivity();
        // ServiceListActivity only records the intent; the chat screen is built from it here.
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        final ListView messages = chat.getListView();
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("草莓奶油蛋糕", text(messages, 0, R.id.txt_chat_goods_name));
        cardOpensGoods(chat, messages);
        ((EditText) chat.findViewById(R.id.chat_text)).setText("这个有货吗");
        chat.findViewById(R.id.chat_send).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 2;
            }
        });
        assertEquals("这个有货吗", text(messages, 1, R.id.tv_chatcontent));
        // a blank text: no send button, and nothing is sent
        ((EditText) chat.findViewById(R.id.chat_text)).setText("   ");
        assertEquals(View.GONE, chat.findViewById(R.id.chat_send).getVisibility());
        chat.findViewById(R.id.chat_send).performClick();
        // A fixed wait, since the check is that no second message arrives.
        TestServer.idle(300);
        assertEquals("消息内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, messages.getAdapter().getCount());

        // 客服小美: 我的 › 加好友 › 通讯录 › 客服 › the talk; the card opens the goods on her side too
        AddFriendActivity add = Steps.addFriendScreen(TestServer.signIn(server, "4000000002", "pass1234", "客服小美"));
        add.findViewById(R.id.friend_phone).performClick();
        FriendListActivity list = Steps.next(add, FriendListActivity.class).get();
        ((RadioButton) list.findViewById(R.id.rb_history_service)).setChecked(true);
        ((ListView) list.findViewById(R.id.lv_history)).performItemClick(null, 0, 0);
        ChatActivity theirs = Steps.next(list, ChatActivity.class).get();
        // Both the goods card and the text message reach the agent's side.
        assertEquals(2, theirs.getListView().getAdapter().getCount());
        cardOpensGoods(theirs, theirs.getListView());
    }

    @Test
    public void goodsCardForTwoItemsShowsTheirTotal() {
        // A single agent of shop 1, so the agent list ends with one row.
        server.addUser("4000000001", "pass1234", "客服小帮");
        server.setUserField("4000000001", "isAirlines", 1);
        server.setUserField("4000000001", "_airlinesShopid", "1");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        GoodsData goods = new GoodsData();
        goods.setName("草莓奶油蛋糕");
        Bundle bundle = new Bundle();
        bundle.putString("name", "草莓奶油蛋糕");
        bundle.putString("price", "88.00");
        bundle.putString("goodsImage", "");
        // Two items at 88.00 make the card's total 2 × 88.00 = 176.00, asserted below as ￥176.00.
        bundle.putInt("goodsNum", 2);
        bundle.putInt("type", 1);
        final ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class,
                new Intent(main, ServiceListActivity.class).putExtra("goodsdata", goods).putExtras(bundle)
                        .putExtra("shopid", 1).putExtra("goodsid", 1)).setup().get();
        final ListView agents = (ListView) services.findViewById(R.id.lv_select_service);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return agents.getAdapter() != null && agents.getAdapter().getCount() == 1;
            }
        });
        agents.performItemClick(null, 0, 0);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        final ListView messages = chat.getListView();
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 1;
            }
        });
        assertEquals("￥176.00", text(messages, 0, R.id.txt_chat_goods_price));
    }

    @Test
    public void conversationListShowsLastMessage() {
        ActivityController<FriendListActivity> list = friendsWithXiaohong();
        ListView friends = (ListView) list.get().findViewById(R.id.lv_friend);
        // Row 0 of the friend list is 申请与通知, so position 1 is the one friend.
        friends.performItemClick(null, 1, 1);
        ChatActivity chat = Steps.next(list.get(), ChatActivity.class).get();
        ((EditText) chat.findViewById(R.id.chat_text)).setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        ((EditText) chat.findViewById(R.id.chat_text)).setText("晚上一起吃饭");
        chat.findViewById(R.id.chat_send).performClick();
        // Lets both sends finish before the chat is closed.
        TestServer.idle(300);
        chat.finish();
        // Pausing and resuming makes FriendListActivity reload its history. The history has one
        // row per conversation, so two messages to one friend give one row showing the later text.
        list.pause().resume();
        ListView history = (ListView) list.get().findViewById(R.id.lv_history);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("晚上一起吃饭", Steps.rowText(history, 0, R.id.msg_content));
        // 客服 holds only the talks with customer service
        ((RadioButton) list.get().findViewById(R.id.rb_history_service)).setChecked(true);
        // A talk with a friend is not a customer-service talk, so the filtered list is empty.
        assertEquals(0, history.getAdapter().getCount());
    }

    /** 拍照: the camera writes the photo where the chat asks it to, and the whole photo is what is sent. */
    @Test
    public void aPhotoTakenInTheChatIsSentWhole() throws Exception {
        ActivityController<FriendListActivity> list = friendsWithXiaohong();
        ((ListView) list.get().findViewById(R.id.lv_friend)).performItemClick(null, 1, 1);
        ChatActivity chat = Steps.next(list.get(), ChatActivity.class).get();
        chat.findViewById(R.id.chat_expand_menu).performClick();
        ((GridView) chat.findViewById(R.id.ll_chat_menu)).performItemClick(null, 1, 1);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera: the photo into EXTRA_OUTPUT when one is given, else only a thumbnail in "data"
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output != null) {
            // the chat's FileProvider hands out files of its cache by name
            FileOutputStream out = new FileOutputStream(new File(chat.getCacheDir(), output.getLastPathSegment()));
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } else {
            result.putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, false));
        }
        // Delivers the camera result back to the chat, as no real camera activity runs.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, result);
        TestServer.idle(300);
        // The adapter's last item is the newest message, the photo just sent.
        EMMessage sent = (EMMessage) chat.getListView().getAdapter().getItem(chat.getListView().getAdapter().getCount() - 1);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the file's size without decoding pixels; a width of 1600
        // shows the full photo, not the thumbnail, was sent.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((ImageMessageBody) sent.getBody()).getLocalUrl(), size);
        assertEquals(1600, size.outWidth);
    }
}
