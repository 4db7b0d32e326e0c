package com.caltevex.comehelpme.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.home.Mood_Dynamic;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 57: mood posts on the 心情 tab, their detail and comments (zx 720/740/730/735/760). */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = TestServer.start();
    }

    /** Text of a list row's view, or "" when the row has none. */
    private static String rowText(ListView list, int position, int id) {
        ListAdapter a = list.getAdapter();
        if (a == null || a.getCount() <= position) {
            return "";
        }
        TextView t = (TextView) a.getView(position, null, list).findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void postShowsInFeedAndCommentUnderIt() throws Exception {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.main_tab_mood).performClick();
        TestServer.idle(500);
        // 发动态 › 拍照
        main.findViewById(R.id.danziTvtt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnRecord).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        final MoodSend_Fragment send = Robolectric.buildActivity(MoodSend_Fragment.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.editmoodsend)).setText("今天天气真好");
        send.findViewById(R.id.title_right_tv).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // back on the feed, pulled to refresh
        Mood_Dynamic.mRefreshLayout.beginRefreshing();
        final ListView feed = (ListView) main.findViewById(R.id.lv_dynamic);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "今天天气真好".equals(rowText(feed, feed.getHeaderViewsCount(), R.id.danziTvtt));
            }
        });
        assertEquals("今天天气真好", rowText(feed, feed.getHeaderViewsCount(), R.id.danziTvtt));
        // the row › its detail page, a comment
        View row = feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed);
        row.findViewById(R.id.sayanything_tv).performClick();
        final PageActivity page = Robolectric.buildActivity(PageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.idle(1000);
        ((EditText) page.findViewById(R.id.edt_home_serch)).setText("确实不错");
        page.findViewById(R.id.chat_send).performClick();
        final ListView comments = (ListView) page.findViewById(R.id.noticelist);
        TestServer.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "确实不错".equals(rowText(comments, comments.getHeaderViewsCount(), R.id.name_one));
            }
        });
        assertEquals("确实不错", rowText(comments, comments.getHeaderViewsCount(), R.id.name_one));
    }
}
