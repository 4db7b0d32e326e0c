/*
 * Exercises mood posts on the 心情 tab against a StandInServer that setUp assigns before each test.
 * sendScreen goes through the tab's popup to the camera, writes a small JPEG where the camera
 * intent asks, and returns MoodSend_Fragment. send types text and waits until that screen
 * finishes. feed refreshes until the first post shows given text, and comment opens a post's
 * detail PageActivity and sends a comment. The tests chain these to check posting and commenting,
 * likes and notices between two accounts, and loading more pages followed by a delete.
 */
package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.home.Mood_Dynamic;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mood posts on the 心情 tab, their detail, comments, likes and notices (zx 700-765). */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private static void moodTab(Activity main) {
        main.findViewById(R.id.main_tab_mood).performClick();
        // Gives the tab time to load before its views are clicked.
        TestServer.idle(300);
    }

    /** 心情 › 发动态 › 拍照: the send screen with the photo. */
    private static MoodSend_Fragment sendScreen(Activity main) throws Exception {
        moodTab(main);
        main.findViewById(R.id.danziTvtt).performClick();
        // danziTvtt opens a popup window; its btnRecord starts the camera.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnRecord).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a file URI, and the test writes a 20×20 JPEG to its path in place of a
        // camera.
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // No result data is needed because the photo is already on disk.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        return Steps.next(main, MoodSend_Fragment.class).get();
    }

    private static void send(final MoodSend_Fragment send, String text) {
        ((EditText) send.findViewById(R.id.editmoodsend)).setText(text);
        send.findViewById(R.id.title_right_tv).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The send screen finishing marks the end of the post request.
                return send.isFinishing();
            }
        });
    }

    /** The feed, pulled to refresh until its first post reads text. */
    private static ListView feed(Activity main, String text) {
        // mRefreshLayout is a static field of Mood_Dynamic; beginRefreshing reloads the feed.
        Mood_Dynamic.mRefreshLayout.beginRefreshing();
        ListView feed = (ListView) main.findViewById(R.id.lv_dynamic);
        // The first post sits just after any header rows, such as the notice header.
        Steps.waitRow(feed, feed.getHeaderViewsCount(), R.id.danziTvtt, text);
        return feed;
    }

    /** A post's 说点什么 › its detail page, where a comment is sent. */
    private static ListView comment(Activity main, ListView feed, String text) {
        // sayanything_tv on the first post opens its detail page.
        feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed).findViewById(R.id.sayanything_tv).performClick();
        PageActivity page = Steps.next(main, PageActivity.class).get();
        // A fixed wait for the detail page to load before the comment is typed.
        TestServer.idle(500);
        ((EditText) page.findViewById(R.id.edt_home_serch)).setText(text);
        page.findViewById(R.id.chat_send).performClick();
        ListView comments = (ListView) page.findViewById(R.id.noticelist);
        // Waits until the new comment shows as the first row after the headers.
        Steps.waitRow(comments, comments.getHeaderViewsCount(), R.id.name_one, text);
        return comments;
    }

    @Test
    public void postShowsInFeedAndCommentUnderIt() throws Exception {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        send(sendScreen(main), "今天天气真好");
        Steps.waitToast("发布成功");
        ListView comments = comment(main, feed(main, "今天天气真好"), "确实不错");
        // The comment is credited to the signed-in user.
        assertEquals("小明", Steps.rowText(comments, comments.getHeaderViewsCount(), R.id.name));
    }

    @Test
    public void blankPostLikesAndNoticesToTheAuthor() throws Exception {
        server.addUser("13800000002", "pass1234", "小红");
        Activity a = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        MoodSend_Fragment send = sendScreen(a);
        // With no text typed, sending only shows a toast and the screen stays open, so send can
        // reuse it.
        send.findViewById(R.id.title_right_tv).performClick();
        Steps.waitToast("请输入文字内容");
        send(send, "今天天气真好");
        ListView feed = feed(a, "今天天气真好");
        int row = feed.getHeaderViewsCount();
        // a like, taken back
        feed.getAdapter().getView(row, null, feed).findViewById(R.id.dangzang).performClick();
        Steps.waitRow(feed, row, R.id.dangzang, "1");
        feed.getAdapter().getView(row, null, feed).findViewById(R.id.dangzang).performClick();
        Steps.waitRow(feed, row, R.id.dangzang, "0");
        // 小红 comments; 小明 sees it on the 心情 tab and in its unread list
        Activity b = Steps.login("13800000002", "pass1234");
        moodTab(b);
        comment(b, feed(b, "今天天气真好"), "好看");
        a = Steps.login("13800000001", "pass1234");
        moodTab(a);
        final TextView badge = (TextView) a.findViewById(R.id.main_mood_nub);
        final ListView feedA = (ListView) a.findViewById(R.id.lv_dynamic);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The tab badge shows one unread notice, and the feed gains one header row
                // carrying it.
                return "1".equals(badge.getText().toString()) && feedA.getHeaderViewsCount() == 1;
            }
        });
        assertEquals("1", badge.getText().toString());
        android.view.View head = feedA.getAdapter().getView(0, null, feedA);
        // The header reads the unread count; tapping it opens the notice list.
        assertEquals("1 条信息", ((TextView) head.findViewById(R.id.numtv)).getText().toString());
        head.performClick();
        ListView notices = (ListView) Steps.next(a, PageActivity.class).get().findViewById(R.id.moodmessagelv);
        Steps.waitRow(notices, 0, R.id.show_usercomment_text, "好看");
        assertEquals("小红", Steps.rowText(notices, 0, R.id.username_text));
    }

    @Test
    public void deletingAfterLoadingMoreListsEachMoodOnce() throws Exception {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        // Eleven posts, newest 心情11. With one header row, the first page shows 心情11 to 心情2 at
        // positions 1 to 10, and 心情1 comes only with the next page.
        for (int i = 1; i <= 11; i++) {
            send(sendScreen(main), "心情" + i);
        }
        // 心情 › 我的动态, scrolled to the end: page 2 holds the oldest post
        main.findViewById(R.id.mymood).performClick();
        PageActivity mine = Steps.next(main, PageActivity.class).get();
        final ListView list = (ListView) mine.findViewById(R.id.mymoodlv);
        Steps.waitRow(list, 10, R.id.danziTvtt, "心情2");
        ((BGARefreshLayout) mine.findViewById(R.id.redrefresh)).beginLoadingMore();
        Steps.waitRow(list, 11, R.id.danziTvtt, "心情1");
        // The row count after both pages, so the wait below can see the delete take effect.
        final int shown = list.getAdapter().getCount();
        // long press on the newest post › 是否删除 › 确定
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_rc2Id).performLongClick();
        TestServer.next(DialogActivity.class).findViewById(R.id.btn_confirm).performClick();
        Steps.waitToast("删除成功");
        TestServer.idleUntil(() -> list.getAdapter().getCount() != shown);
        List<String> rows = new ArrayList<>();
        // Skips headers and footers, reading only the post rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(Steps.rowText(list, i, R.id.danziTvtt));
        }
        // Each remaining post appears exactly once and in order, with no row repeated across the
        // reloaded pages.
        assertEquals(Arrays.asList("心情10", "心情9", "心情8", "心情7", "心情6", "心情5", "心情4", "心情3", "心情2", "心情1"), rows);
    }
}
