package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;
import com.caltevex.comehelpme.ui.friend.UserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 55: find users by nickname, add one as a friend, see the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static void waitToast(final String text) {
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** MainActivity › 我的 › 加好友: searches the nickname and opens the results. */
    static UserListActivity search(Activity main, String nickname) {
        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idle(300);
        main.findViewById(R.id.center_add_friend).performClick();
        AddFriendActivity add = next(main, AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.filter_edit)).setText(nickname);
        add.findViewById(R.id.btn_search).performClick();
        return next(add, UserListActivity.class);
    }

    /** Taps the first result and confirms the dialog. */
    static void addFirst(final UserListActivity list) {
        final GridView grid = (GridView) list.findViewById(R.id.gv_follow);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(list).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void friendFoundByNicknameAndAddedShowsInFriendList() {
        server.addUser("13800000002", "pass1234", "小红");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        UserListActivity list = search(main, "红");
        addFirst(list);
        waitToast("发送请求成功,等待对方验证");
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getContactList().containsKey("chm10001");
            }
        });
        // 加好友 › 通讯录
        list.finish();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.friend_phone).performClick();
        FriendListActivity friends = next(add, FriendListActivity.class);
        ListView lv = (ListView) friends.findViewById(R.id.lv_friend);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("申请与通知", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.search_result_name)).getText().toString());
        assertEquals("小红", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.search_result_name)).getText().toString());
    }

    @Test
    public void searchAndAddRules() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        search(main, "小刚");
        waitToast("没有找到该用户");
        // oneself is found but cannot be added
        addFirst(search(main, "小明"));
        waitToast("不能添加自己");
    }
}
