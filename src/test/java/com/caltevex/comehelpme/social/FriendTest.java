package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.widget.ListView;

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

/** Job 55: find users by nickname, add one as a friend, see the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @Test
    public void friendFoundByNicknameAndAddedShowsInFriendList() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        AddFriendActivity add = Steps.addFriendScreen(main);
        Steps.addFriend(add, "小红");
        // 加好友 › 通讯录
        add.findViewById(R.id.friend_phone).performClick();
        ListView friends = (ListView) Steps.next(add, FriendListActivity.class).get().findViewById(R.id.lv_friend);
        Steps.waitRow(friends, 1, R.id.search_result_name, "小红");
        assertEquals("申请与通知", Steps.rowText(friends, 0, R.id.search_result_name));
    }

    @Test
    public void searchAndAddRules() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        AddFriendActivity add = Steps.addFriendScreen(main);
        Steps.search(add, "小刚");
        Steps.waitToast("没有找到该用户");
        Steps.searchAndAdd(add, "小明");
        Steps.waitToast("不能添加自己");
        Steps.addFriend(add, "小红");
        Steps.searchAndAdd(add, "小红");
        Steps.waitToast("此用户已是你的好友");
    }
}
