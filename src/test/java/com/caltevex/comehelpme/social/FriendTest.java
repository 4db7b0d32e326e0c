/*
 * Checks friend requests through the real screens against a StandInServer that setUp assigns
 * before each test. One user searches a nickname and sends a request. The other signs in on the
 * same device and accepts it from 申请与通知, and then each lists the other. Steps supplies the
 * navigation and waits; the friends helper walks 我的 › 加好友 › 通讯录 anew on every call, so each count
 * is read from a freshly built list.
 */
package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** Find users by nickname, ask one to be a friend; the request is accepted on the other side. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** 我的 › 加好友 › 通讯录: the friend list. */
    private static ListView friends(Activity main) {
        AddFriendActivity add = Steps.addFriendScreen(main);
        add.findViewById(R.id.friend_phone).performClick();
        // The friend list always starts with the 申请与通知 row, so one friend makes a count of 2.
        return (ListView) Steps.next(add, FriendListActivity.class).get().findViewById(R.id.lv_friend);
    }

    @Test
    public void acceptedRequestMakesBothFriends() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        Steps.searchAndAdd(Steps.addFriendScreen(main), "小红");
        Steps.waitToast("发送请求成功,等待对方验证");
        // A count of 1 is only the 申请与通知 row: the request is sent but not yet accepted.
        assertEquals(1, friends(main).getAdapter().getCount());

        // 小红 signs in: 申请与通知 holds 小明's request; she accepts it and has him as a friend
        Activity hers = Steps.login("13800000002", "pass1234");
        // Steps.accept taps 同意 on the newest request; child 0 is that laid-out row.
        final View request = Steps.accept(hers).getChildAt(0);
        // The requester's name is filled in only after the server answers.
        TestServer.idleUntil(() -> "小明".equals(((TextView) request.findViewById(R.id.apply_notice_name)).getText().toString()));
        assertEquals("小明", ((TextView) request.findViewById(R.id.apply_notice_name)).getText().toString());
        assertEquals("我想加你为好友", ((TextView) request.findViewById(R.id.apply_notice_mark)).getText().toString());
        Steps.waitFriend("小明");
        // Position 1, just after the 申请与通知 row.
        assertEquals("小明", Steps.rowText(friends(hers), 1, R.id.search_result_name));

        // 小明 signs in again and has 小红
        main = Steps.login("13800000001", "pass1234");
        Steps.waitFriend("小红");
        ListView friends = friends(main);
        assertEquals("申请与通知", Steps.rowText(friends, 0, R.id.search_result_name));
        assertEquals("小红", Steps.rowText(friends, 1, R.id.search_result_name));
        assertEquals(2, friends.getAdapter().getCount());
        // each account on the device keeps its own requests: 小明 has only 小红's answer, 小刚 none
        ListView notices = Steps.notices(main);
        assertEquals(1, notices.getAdapter().getCount());
        assertEquals("已同意你的好友请求！", Steps.rowText(notices, 0, R.id.apply_notice_mark));
        server.addUser("13800000003", "pass1234", "小刚");
        assertEquals(0, Steps.notices(Steps.login("13800000003", "pass1234")).getAdapter().getCount());
    }

    @Test
    public void searchAndAddRules() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        AddFriendActivity add = Steps.addFriendScreen(main);
        // An unknown nickname ends in a toast, not a result list.
        Steps.search(add, "小刚");
        Steps.waitToast("没有找到该用户");
        // Searching one's own nickname is refused when adding.
        Steps.searchAndAdd(add, "小明");
        Steps.waitToast("不能添加自己");
        // Once the two are friends, a second request is refused.
        Steps.addFriend(add, "小红", "13800000002");
        Steps.searchAndAdd(add, "小红");
        Steps.waitToast("此用户已是你的好友");
    }
}
