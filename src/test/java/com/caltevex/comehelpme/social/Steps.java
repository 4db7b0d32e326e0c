/*
 * Shared steps for the social tests. Each clicks the real views to leave a screen, then takes the
 * recorded intent from the Robolectric shadow and builds the next activity itself with setup().
 * waitToast, waitRow and waitFriend poll through TestServer.idleUntil and assert afterwards.
 * login, notices and accept chain these, so one device can switch accounts. addFriend runs a full
 * request-and-accept round and ends with the original asker signed in again.
 */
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
import com.caltevex.comehelpme.ui.friend.AddFriendActivity;
import com.caltevex.comehelpme.ui.friend.ApplyNoticeActivity;
import com.caltevex.comehelpme.ui.friend.FriendListActivity;
import com.caltevex.comehelpme.ui.friend.UserListActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the way to the screens of these tests. */
final class Steps {

    /**
     * Only static helpers; no instances.
     */
    private Steps() {
    }

    /** The activity `from` started last, created and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Reading the intent also removes it from the shadow's queue; the class check makes a
        // wrong screen fail with both names shown.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    static void waitToast(final String text) {
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
        // If the wait ended without the toast, the assertion fails with the expected text as its
        // message.
        assertTrue(text, ShadowToast.showedToast(text));
    }

    /** Text of a list row's view, "" when the list has no such row. */
    static String rowText(ListView list, int position, int id) {
        // Returning "" lets waitRow poll before the adapter exists or the row arrives.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return "";
        }
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void waitRow(final ListView list, final int position, final int id, final String text) {
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(rowText(list, position, id));
            }
        });
        // Repeats the check so a wait that ended without a match fails with expected and actual
        // text.
        assertEquals(text, rowText(list, position, id));
    }

    /** Signs in again as an account the server has, on LoginActivity; the MainActivity it opens. */
    static Activity login(String phone, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        // A one-element array lets the anonymous Callable keep the intent it found across polls.
        final Intent[] main = new Intent[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(login).getNextStartedActivity();
                // Each poll takes one started intent. Intents for other screens are dropped, while
                // a MainActivity intent already found is kept.
                main[0] = i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()) ? i : main[0];
                return main[0] != null;
            }
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    /** MainActivity › 我的 › 加好友. */
    static AddFriendActivity addFriendScreen(Activity main) {
        main.findViewById(R.id.main_tab_center).performClick();
        // Lets the 我的 tab inflate before add-friend is clicked.
        TestServer.idle(300);
        main.findViewById(R.id.center_add_friend).performClick();
        return next(main, AddFriendActivity.class).get();
    }

    /** 加好友: searches the nickname; the results screen. */
    static UserListActivity search(AddFriendActivity add, String nickname) {
        ((EditText) add.findViewById(R.id.filter_edit)).setText(nickname);
        add.findViewById(R.id.btn_search).performClick();
        return next(add, UserListActivity.class).get();
    }

    /** 加好友: searches the nickname, taps the first result and confirms the dialog. */
    static void searchAndAdd(AddFriendActivity add, String nickname) {
        UserListActivity list = search(add, nickname);
        final GridView grid = (GridView) list.findViewById(R.id.gv_follow);
        // Search results arrive from the server, so the grid fills asynchronously.
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        // The confirm dialog is an activity started for a result; the test builds it, confirms,
        // and passes its result back to the list.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(list).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** 我的 › 加好友 › 通讯录, its first row 申请与通知: the requests' list. */
    static ListView notices(Activity main) {
        AddFriendActivity add = addFriendScreen(main);
        add.findViewById(R.id.friend_phone).performClick();
        FriendListActivity list = next(add, FriendListActivity.class).get();
        ((ListView) list.findViewById(R.id.lv_friend)).performItemClick(null, 0, 0);
        return (ListView) next(list, ApplyNoticeActivity.class).get().findViewById(R.id.chat_apply_notice);
    }

    /** 申请与通知, the newest request 同意'd; the requests' list. */
    static ListView accept(Activity main) {
        final ListView notices = notices(main);
        // getChildCount counts laid-out rows, so this waits until a request row is actually shown,
        // not only loaded.
        TestServer.idleUntil(() -> notices.getChildCount() > 0);
        notices.getChildAt(0).findViewById(R.id.btn_apply_notice).performClick();
        // tv_apply_notice becomes visible once the request is accepted.
        TestServer.idleUntil(() -> notices.getChildAt(0).findViewById(R.id.tv_apply_notice).isShown());
        return notices;
    }

    /**
     * Asks the user with that nickname to be a friend; that user (phone, password pass1234) signs in and
     * accepts, then the asker signs in again and has the friend.
     */
    static void addFriend(AddFriendActivity add, String nickname, String phone) {
        // Remembers the signed-in account so it can sign back in after the other side accepts.
        String me = PrefUtils.getInstance().getLogAccount();
        // Clears earlier toasts so the wait below is met only by this request's toast.
        ShadowToast.reset();
        searchAndAdd(add, nickname);
        waitToast("发送请求成功,等待对方验证");
        accept(login(phone, "pass1234"));
        login(me, "pass1234");
        // Waits on the app's contact list rather than on any screen.
        waitFriend(nickname);
    }

    /** Waits until the signed-in user's friend list has the nickname. */
    static void waitFriend(String nickname) {
        final String name = nickname;
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Reads the contact list held by the App instance, which holds the signed-in
                // user's friends.
                for (com.caltevex.comehelpme.entity.User u : com.caltevex.comehelpme.app.App.getInstance().getContactList().values()) {
                    if (name.equals(u.getNickname())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
