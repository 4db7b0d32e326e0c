package com.caltevex.comehelpme.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void city() {
        StandInServer server = TestServer.start();
        Activity main = TestServer.signIn(server, "13800000001", "abc123", "小明");
        main.findViewById(R.id.main_tab_city).performClick();
        Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("START " + i);
        PageActivity page = Robolectric.buildActivity(PageActivity.class, i).setup().get();
        TestServer.idle(3000);
        dump(page.getWindow().getDecorView(), "");
        page.findViewById(R.id.opencityRl).performClick();
        TestServer.idleUntil(() -> page.isFinishing());
        System.out.println("RESULT " + shadowOf(page).getResultCode() + " user " + server.user("13800000001"));
        shadowOf(main).receiveResult(i, shadowOf(page).getResultCode(), null);
        TestServer.idle(6000);
        dump(main.findViewById(R.id.main_content), "");
    }

    @Test
    public void recruit() throws Exception {
        StandInServer server = TestServer.start();
        java.lang.reflect.Field f = com.caltevex.comehelpme.ui.home.HelpCityFragment.class.getDeclaredField("instance");
        f.setAccessible(true); f.set(null, null);
        server.addUser("13800000001", "abc123", "小明");
        server.openShop("13800000001");
        Activity main = TestServer.signIn(server, "13800000001", "abc123", "小明");
        main.findViewById(R.id.main_tab_city).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.yjgssrl) != null && main.findViewById(R.id.yjgssrl).isShown());
        main.findViewById(R.id.yjgssrl).performClick();
        Activity helper = TestServer.next(com.caltevex.comehelpme.ui.home.helper.HelperMainActivity.class);
        TestServer.idle(3000);
        dump(helper.getWindow().getDecorView(), "");
        android.widget.ListView lv = helper.findViewById(R.id.lv_helper_main);
        lv.getChildAt(0).performClick();
        Activity det = TestServer.next(com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails.class);
        TestServer.idle(3000);
        dump(det.getWindow().getDecorView(), "");
        det.findViewById(R.id.txt_recruits_apply).performClick();
        TestServer.idle(2000);
        Intent d = shadowOf(det).getNextStartedActivityForResult().intent;
        System.out.println("DIALOG " + d.getExtras());
        System.out.println("PROXIES " + server.records("proxies") + " goods " + server.records("proxyGoods").size());
        det.findViewById(R.id.layout_recruits_list).performClick();
        Activity ppl = TestServer.next(com.caltevex.comehelpme.ui.home.serchpage.RecruitsPeople.class);
        TestServer.idle(3000);
        dump(ppl.getWindow().getDecorView(), "");
    }

    @Test
    public void goods() throws Exception {
        StandInServer server = TestServer.start();
        java.lang.reflect.Field f = com.caltevex.comehelpme.ui.home.HelpCityFragment.class.getDeclaredField("instance");
        f.setAccessible(true); f.set(null, null);
        server.addUser("13800000001", "abc123", "小明");
        server.openShop("13800000001");
        Activity main = TestServer.signIn(server, "13800000001", "abc123", "小明");
        Activity det = Robolectric.buildActivity(com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails.class,
            new Intent(main, com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails.class).putExtra("recruitmentId", 1).putExtra("shopid", 1)).setup().get();
        TestServer.idle(1500);
        det.findViewById(R.id.txt_recruits_apply).performClick();
        TestServer.idleUntil(() -> server.records("proxyGoods").size() == 3);
        main.findViewById(R.id.main_tab_city).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.help_citygv) != null && ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildCount() == 4);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(2).performClick();
        Activity gs = TestServer.next(com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch.class);
        TestServer.idle(3000);
        dump(gs.getWindow().getDecorView(), "");
        android.widget.ListView lv = gs.findViewById(R.id.mystore_goods_list);
        lv.getChildAt(0).findViewById(R.id.btn_up).performClick();
        TestServer.idle(2000);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server.records("proxyGoods"));
        dump(gs.getWindow().getDecorView(), "");
        main.findViewById(R.id.lookStorty).performClick();
        Activity shop = TestServer.next(com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail.class);
        TestServer.idle(3000);
        dump(shop.getWindow().getDecorView(), "");
    }

    @Test
    public void notice() throws Exception {
        StandInServer server = TestServer.start();
        java.lang.reflect.Field f = com.caltevex.comehelpme.ui.home.HelpCityFragment.class.getDeclaredField("instance");
        f.setAccessible(true); f.set(null, null);
        server.addUser("13800000001", "abc123", "小明");
        server.openShop("13800000001");
        Activity main = TestServer.signIn(server, "13800000001", "abc123", "小明");
        Activity det = Robolectric.buildActivity(com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails.class,
            new Intent(main, com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails.class).putExtra("recruitmentId", 1).putExtra("shopid", 1)).setup().get();
        TestServer.idle(1500);
        det.findViewById(R.id.txt_recruits_apply).performClick();
        TestServer.idleUntil(() -> server.records("proxyGoods").size() == 3);
        main.findViewById(R.id.main_tab_city).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.help_citygv) != null && ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildCount() == 4);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(0).performClick();
        PageActivity page = TestServer.next(PageActivity.class);
        TestServer.idle(3000);
        dump(page.getWindow().getDecorView(), "");
        page.findViewById(R.id.yjgssrl).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ir = shadowOf(page).getNextStartedActivityForResult();
        Activity set = Robolectric.buildActivity(com.caltevex.comehelpme.ui.home.mystore.SetShopNotice.class, ir.intent).setup().get();
        StringBuilder sb = new StringBuilder(); for (int k = 0; k < 201; k++) sb.append('字');
        ((android.widget.EditText) set.findViewById(R.id.edt_gonggao)).setText(sb);
        System.out.println("LEN " + ((android.widget.EditText) set.findViewById(R.id.edt_gonggao)).length() + " " + ((TextView) set.findViewById(R.id.txt_watch_gg)).getText());
        ((android.widget.EditText) set.findViewById(R.id.edt_gonggao)).setText("欢迎光临小明的帮城");
        set.findViewById(R.id.txt_set_shop_notice).performClick();
        TestServer.idleUntil(() -> set.isFinishing());
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(page).receiveResult(ir.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        TestServer.idle(2000);
        page.findViewById(R.id.page_right).performClick();
        Activity shop = TestServer.next(com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail.class);
        TestServer.idle(3000);
        System.out.println("NOTICE " + ((TextView) shop.findViewById(R.id.txt_near_smallshop_notice)).getText() + " shown " + shop.findViewById(R.id.txt_near_smallshop_notice).isShown());
    }

    static String rows(android.widget.ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < lv.getChildCount(); k++) b.append(((TextView) lv.getChildAt(k).findViewById(R.id.Cursor_edt)).getText()).append("@" + lv.getPositionForView(lv.getChildAt(k)) + " top " + lv.getChildAt(k).getTop()).append("|");
        return b.toString();
    }
    @Test
    public void classify() throws Exception {
        StandInServer server = TestServer.start();
        server.addUser("13800000001", "abc123", "小明");
        server.openShop("13800000001");
        Activity main = TestServer.signIn(server, "13800000001", "abc123", "小明");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<com.caltevex.comehelpme.ui.home.mystore.CursorDSLV> c = Robolectric.buildActivity(com.caltevex.comehelpme.ui.home.mystore.CursorDSLV.class).setup();
        Activity cur = c.get();
        for (String n : new String[]{"面包", "蛋糕"}) {
            cur.findViewById(R.id.mag_add_fl_btn).performClick();
            Activity add = TestServer.next(com.caltevex.comehelpme.ui.home.mystore.MyStoreAddChild.class);
            ((android.widget.EditText) add.findViewById(R.id.edt_classify_name)).setText(n);
            add.findViewById(R.id.btn_add_classify).performClick();
            int want = n.equals("面包") ? 1 : 2;
            TestServer.idleUntil(() -> server.records("myClassifies").size() == want);
            c.pause().resume();
        }
        android.widget.ListView lv = cur.findViewById(android.R.id.list);
        TestServer.idleUntil(() -> lv.getChildCount() == 2);
        System.out.println("ROWS " + rows(lv) + " h=" + lv.getHeight() + " row0 " + lv.getChildAt(0).getTop() + "-" + lv.getChildAt(0).getBottom());
        cur.findViewById(R.id.fenlei_edt).performClick();
        TestServer.idle(500);
        System.out.println("focus " + cur.getCurrentFocus());
        View h = lv.getChildAt(1).findViewById(R.id.drag_handle);
        int[] loc = new int[2]; h.getLocationInWindow(loc); int[] l2 = new int[2]; lv.getLocationInWindow(l2);
        float x = loc[0] - l2[0] + h.getWidth() / 2f, y = loc[1] - l2[1] + h.getHeight() / 2f;
        System.out.println("HANDLE " + x + "," + y + " shown " + h.isShown() + " w " + h.getWidth());
        long t = android.os.SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, 5, 0));
        System.out.println("sel " + lv.getSelectedItemPosition() + " touch " + lv.isInTouchMode() + " before up " + ((com.caltevex.comehelpme.ui.home.mystore.CursorDSLV) cur).mListId);
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        System.out.println("after up " + ((com.caltevex.comehelpme.ui.home.mystore.CursorDSLV) cur).mListId + " same " + (com.caltevex.comehelpme.ui.home.mystore.CursorDSLV.getInstance() == cur));
        TestServer.idle(500);
        System.out.println("ROWS after drag " + rows(lv) + " ids " + ((com.caltevex.comehelpme.ui.home.mystore.CursorDSLV) cur).mListId);
        ((android.widget.EditText) lv.getChildAt(1).findViewById(R.id.Cursor_edt)).setText("吐司面包");
        cur.findViewById(R.id.fenlei_edt).performClick();
        TestServer.idle(3000);
        System.out.println("ROWS saved " + rows(lv) + " " + server.records("myClassifies") + " calls " + server.calls(com.caltevex.comehelpme.app.Urls.UPDATE_CLASSIFY_NAME) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
