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
}
