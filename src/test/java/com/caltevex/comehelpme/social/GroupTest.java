/*
 * Exercises the group chat screens with two friends made through Steps. ChatGroupActivity is built
 * with no intent, and its menu opens SelectFriendActivity for a result. The test copies that
 * result back by hand, then opens 聊天信息 and 全部群成员, which both show the two picked friends.
 */
package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.ChatGroupActivity;
import com.caltevex.comehelpme.ui.friend.ChatGroupInfoActivity;
import com.caltevex.comehelpme.ui.friend.GroupMemberActivity;
import com.caltevex.comehelpme.ui.friend.SelectFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app never creates a chat group, so no group conversation can open ChatGroupActivity
 * (the conversation list would); its screens show the friends and let two of them be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void groupScreensShowTheFriends() {
        // A local server, as this class has only one test.
        StandInServer server = TestServer.start();
        server.addUser("13800000002", "pass1234", "小红");
        server.addUser("13800000003", "pass1234", "小刚");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        AddFriendActivity add = Steps.addFriendScreen(main);
        Steps.addFriend(add, "小红", "13800000002");
        Steps.addFriend(add, "小刚", "13800000003");
        // Built without an intent, since no group conversation exists to open it.
        ChatGroupActivity group = Robolectric.buildActivity(ChatGroupActivity.class).setup().get();
        // the menu's 4th item picks friends
        group.findViewById(R.id.chat_expand_menu).performClick();
        GridView menu = (GridView) group.findViewById(R.id.ll_chat_menu);
        // Position 3 is the menu's fourth item, which picks friends.
        menu.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult pick = shadowOf(group).getNextStartedActivityForResult();
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick.intent).setup().get();
        ListView friends = (ListView) select.findViewById(R.id.lv_select_friend);
        assertEquals(2, friends.getAdapter().getCount());
        // Checks both rows so that two friends are picked.
        friends.setItemChecked(0, true);
        friends.setItemChecked(1, true);
        select.findViewById(R.id.btn_select_friend_sure).performClick();
        // The activity under test does not get the result on its own, so the picker's result code
        // and intent are passed back to the group screen.
        shadowOf(group).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The toast joins the two picked ids with a comma.
        Steps.waitToast("chm10001,chm10002");
        // 聊天信息 and 全部群成员 show both
        group.findViewById(R.id.chat_info).performClick();
        ChatGroupInfoActivity info = Steps.next(group, ChatGroupInfoActivity.class).get();
        GridView users = (GridView) info.findViewById(R.id.gv_group_info_user);
        // Both picked friends appear in the group info grid.
        assertEquals(2, users.getAdapter().getCount());
        info.findViewById(R.id.btn_group_member).performClick();
        GridView members = (GridView) Steps.next(info, GroupMemberActivity.class).get().findViewById(R.id.gv_group_member);
        // The full member grid shows the same two.
        assertEquals(2, members.getAdapter().getCount());
    }
}
