/*
 * Drives the errand-task screens end to end under Robolectric, with two accounts, a publisher and
 * a helper, on one server from TestServer. Each test signs in as one account and clicks through
 * real activities. It moves between them by taking the Intent an activity started (next), building
 * that activity from it, and passing any result back with receiveResult. Server replies arrive
 * asynchronously, so checks that depend on them poll through TestServer.idleUntil with a condition
 * built by shown, toast, row or next. Tests also write records (addresses, wallets, proxyGoods)
 * straight into the server before the screens read them.
 */
package com.caltevex.comehelpme.tasks;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.home.FragmentTask;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSet;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.comehelpme.ui.home.task.PublicCenterTask;
import com.caltevex.comehelpme.ui.home.task.PublicTaskActivity;
import com.caltevex.comehelpme.ui.home.task.PublicTaskCenterDetailMain;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsMain;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobSpecialAddInfo;
import com.caltevex.comehelpme.ui.home.task.PublishTaskAddLifeInfo;
import com.caltevex.comehelpme.ui.home.task.PublishTaskAddSpecialInfo;
import com.caltevex.comehelpme.ui.home.task.PublishTaskMainActivity;
import com.caltevex.comehelpme.ui.home.task.TargetCenterRobed;
import com.caltevex.comehelpme.ui.home.task.TargetPeopleNumPage;
import com.caltevex.comehelpme.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.comehelpme.ui.home.task.TaskRobSucesses;
import com.caltevex.comehelpme.ui.home.task.TaskSearchHistory;
import com.caltevex.comehelpme.ui.home.task.TaskSendSucsess;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Errand tasks, from the task tab of MainActivity, with two users on one server.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Phone numbers that key the accounts in server.user and signIn; signIn gives both the
     * password abc123.
     */
    private static final String PUBLISHER = "13900000001";
    private static final String HELPER = "13900000002";
    /**
     * Assigned in setUp before every test; tests read and seed its users, addresses, orders and
     * proxyGoods records directly.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // the device is at Tianfu Square; the geocoder knows the place
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.6598);
        l.setLongitude(104.0633);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "成都市青羊区人民中路一段");
        a.setFeatureName("天府广场");
        a.setLatitude(30.6598);
        a.setLongitude(104.0633);
        // Reverse lookups through the shadowed geocoder answer with this one-element list.
        shadowOf(AndroidGeocoder.geocoder(app)).setFromLocation(Collections.singletonList(a));
    }

    /** Publish a life-service task with a reward; empty details are refused. */
    @Test
    public void publishTask() {
        // Signed in without a shop: publishing needs none, while grabbing does, as
        // browseNearbyTasks shows.
        Activity main = signIn(PUBLISHER, "发布人", false);
        // the shipping address the address book returns below (id 1)
        JSONObject a = JSONObject.parseObject("{province:'510000', city:'510100', county:'510105', address:'四川省成都市青羊区', detailedaddress:'人民中路一段1号'}");
        // Ties the address record to the publisher through the id the server holds for that
        // account.
        a.put("userid", server.user(PUBLISHER).getIntValue("id"));
        server.addRecord("addresses", a);
        PublicTaskActivity form = openForm(main, R.id.life_water);
        form.findViewById(R.id.task_goods_add_detail).performClick();
        // Keeps the request Intent the form started for its details page, so the reply can be
        // matched to it later.
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        PublishTaskAddLifeInfo details = Robolectric.buildActivity(PublishTaskAddLifeInfo.class, ask).setup().get();
        // With every field empty, the name check fires first, so the name is validated before the
        // memo.
        details.findViewById(R.id.task_life_ok).performClick();
        assertEquals("任务名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.task_life_name)).setText("修电脑");
        details.findViewById(R.id.task_life_ok).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        // A refused check keeps the details page open instead of finishing it.
        assertTrue(!details.isFinishing());
        ((EditText) details.findViewById(R.id.txt_task_life_memo)).setText("笔记本开不了机");
        details.findViewById(R.id.task_life_ok).performClick();
        // Once both fields pass, the details page's result Intent goes to the form as RESULT_OK,
        // delivering name and memo as the real result path would.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // Reward index 2 of the picker; the centre row below shows it as ¥10.
        fillAndSend(form, 2);

        // the success page leads to the task centre, where the task waits for helpers
        Activity done = Robolectric.buildActivity(TaskSendSucsess.class, next(form, TaskSendSucsess.class)).setup().get();
        done.findViewById(R.id.btn_publish_sucsess).performClick();
        Activity centre = Robolectric.buildActivity(PublicCenterTask.class, next(done, PublicCenterTask.class)).setup().get();
        View row = row(centre, "修电脑");
        assertNotNull(find(row, "未抢"));
        assertNotNull(find(row, "¥10"));

        // the publisher deletes it from its detail page, after confirming
        row.performClick();
        Activity detail = Robolectric.buildActivity(PublicTaskCenterDetailMain.class,
                next(centre, PublicTaskCenterDetailMain.class)).setup().get();
        // The detail page fills in from the server, so wait for the task name before reading the
        // address.
        TestServer.idleUntil(shown(detail, "修电脑"));
        // The expected text is the record's address plus detailedaddress (四川省成都市青羊区 + 人民中路一段1号),
        // not the string fillAndSend handed to the form.
        assertEquals("四川省成都市青羊区人民中路一段1号", ((TextView) detail.findViewById(R.id.txt_task_user_address)).getText().toString());
        detail.findViewById(R.id.txt_task_delete).performClick();
        // Deleting first opens a confirmation DialogActivity; its confirm result goes back to the
        // detail page, and success shows only as the 删除成功 toast.
        ask = next(detail, DialogActivity.class);
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(detail).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(TestServer.idleUntil(toast("删除成功")));
        // The centre activity is still alive, and its list must have dropped the row once deletion
        // succeeded.
        assertNull(find(centre.findViewById(R.id.task_target_center_robed_lv), "修电脑"));
    }

    /** Another user's nearby list shows the task with its reward; the filters apply. */
    @Test
    public void browseNearbyTasks() {
        Activity main = signIn(PUBLISHER, "发布人", false);
        publish(main, R.id.life_water, "修电脑", 2);
        publish(main, R.id.special_needs, "代排队", -1);
        // The helper signs in on the same server after the publisher, so both tasks already exist
        // there.
        main = signIn(HELPER, "帮手", false);
        main.findViewById(R.id.main_tab_task).performClick();
        // row waits until the nearby list shows the task, since the tab loads it asynchronously.
        View row = row(main, "修电脑");
        assertNotNull(find(row, "¥10"));
        assertNotNull(find(row, "服务"));

        // filter: without reward, then with reward
        filter(main, R.id.rb_moneys_no);
        // Waiting for 代排队 first ensures the filtered list has arrived before the rewarded task's
        // absence is checked, instead of checking a list from before the filter.
        row(main, "代排队");
        assertNull(find(main.findViewById(R.id.lv_near_task), "修电脑"));
        filter(main, R.id.rb_moneys_have);
        row(main, "修电脑");
        assertNull(find(main.findViewById(R.id.lv_near_task), "代排队"));

        // a helper without a shop who opens the task and grabs it is asked to open one
        PublicTaskRobGoodsMain detail = openTask(main, "修电脑");
        assertEquals("¥10", ((TextView) detail.findViewById(R.id.txt_task_user_money)).getText().toString());
        detail.findViewById(R.id.rob_task_target).performClick();
        // The prompt text travels in the msg extra of the dialog's Intent.
        assertEquals("想要抢任务?成为帮销商才可以！", next(detail, DialogActivity.class).getStringExtra("msg"));
    }

    /** A helper with a shop grabs a special task; own tasks and second grabs are refused. */
    @Test
    public void grabTask() {
        // The publisher gets a shop here, so the refusal below comes from owning the task and not
        // from lacking a shop.
        Activity main = signIn(PUBLISHER, "发布人", true);
        publish(main, R.id.special_needs, "代排队", -1);
        // grab returns before the reply, so idleUntil polls until the refusal toast shows.
        grab(openTask(main, "代排队"), "我来排");
        assertTrue(TestServer.idleUntil(toast("不能抢自己发布的任务")));

        // signIn creates the helper with a shop only if the server has no such user yet.
        PublicTaskRobGoodsMain detail = openTask(signIn(HELPER, "帮手", true), "代排队");
        Activity done = Robolectric.buildActivity(TaskRobSucesses.class,
                next(grab(detail, "我来排"), TaskRobSucesses.class)).setup().get();
        done.findViewById(R.id.goto_task_center).performClick();
        Activity centre = Robolectric.buildActivity(PublicCenterTask.class, next(done, PublicCenterTask.class)).setup().get();
        assertNotNull(find(row(centre, "代排队"), "已抢"));
        // The same detail page is reused for a second grab, which must be refused.
        grab(detail, "再抢一次");
        assertTrue(TestServer.idleUntil(toast("你已经抢过此任务")));
    }

    /** The publisher sees the grabber, assigns the task, and finds it so in the history. */
    @Test
    public void assignGrabber() {
        Activity main = signIn(PUBLISHER, "发布人", false);
        publish(main, R.id.special_needs, "代排队", -1);
        publish(main, R.id.special_needs, "取快递", -1);
        // Only 代排队 is grabbed; 取快递 stays ungrabbed and later serves as the task still listed
        // nearby.
        next(grab(openTask(signIn(HELPER, "帮手", true), "代排队"), "我来排"), TaskRobSucesses.class);

        main = signIn(PUBLISHER, "发布人", false);
        // publishedTasks waits for 代排队 on the task tab, so that task must be published first.
        PublicCenterTask centre = publishedTasks(main);
        View row = row(centre, "代排队");
        assertNotNull(find(row, "待分配"));
        row.findViewById(R.id.target_center_look_hot_layout).performClick();
        TargetPeopleNumPage people = Robolectric.buildActivity(TargetPeopleNumPage.class,
                next(centre, TargetPeopleNumPage.class)).setup().get();
        // Grabber rows are found by the nickname given at signIn.
        View grabber = row(people, "帮手");
        assertEquals("已有1人抢了此任务", ((TextView) people.findViewById(R.id.title_content)).getText().toString());
        assertNotNull(find(grabber, "我来排"));
        people.findViewById(R.id.btn_suredistrib_task).performClick();
        // Assigning before a grabber is picked only toasts.
        assertEquals("请选择兼职者", ShadowToast.getTextOfLatestToast());
        grabber.performClick();
        people.findViewById(R.id.btn_suredistrib_task).performClick();
        assertTrue(TestServer.idleUntil(toast("分配成功！")));
        // A successful assignment closes the grabber page.
        assertTrue(people.isFinishing());

        // the task leaves the nearby list; the centre and the history show it assigned
        refresh(FragmentTask.getInstance().mRefreshLayout);
        // Finding 取快递 shows the refreshed list has arrived; only then does the absence of the
        // assigned task mean anything.
        row(main, "取快递");
        assertNull(find(main.findViewById(R.id.lv_near_task), "代排队"));
        refresh(TargetCenterRobed.getInstance().mRefreshLayout);
        row = row(centre, "代排队");
        assertNotNull(find(row, "已被分配"));
        assertNotNull(find(row, "帮手"));
        row.performClick();
        PublicTaskCenterDetailMain detail = Robolectric.buildActivity(PublicTaskCenterDetailMain.class,
                next(centre, PublicTaskCenterDetailMain.class)).setup().get();
        TestServer.idleUntil(shown(detail, "代排队"));
        detail.findViewById(R.id.look_history_txt).performClick();
        Activity history = Robolectric.buildActivity(TaskSearchHistory.class, next(detail, TaskSearchHistory.class)).setup().get();
        assertNotNull(find(row(history, "代排队"), "已分配"));
        assertNotNull(find(row(history, "取快递"), "未抢"));
    }

    /** The publisher buys the goods the grabber offered and pays from the wallet: paid, balance lowered. */
    @Test
    public void buyTheOfferedGoodsWithTheWallet() {
        Activity main = signIn(PUBLISHER, "发布人", false);
        publish(main, R.id.life_water, "修电脑", 2);
        // 帮手's mini-store sells 芒果慕斯 (fixture, as StoreRoutes keeps it); he grabs offering it
        main = signIn(HELPER, "帮手", true);
        // offer seeds the goods link and fills the offer, but leaves pressing grab to the caller.
        PublicTaskRobGoodsAddInfo offer = offer(main, "修电脑");
        offer.findViewById(R.id.god_rob_btn).performClick();
        // Waiting for the success page confirms the grab with goods was accepted.
        next(offer, TaskRobSucesses.class);

        // the publisher (wallet 100.00, pay password 123456, an address: fixtures) buys it from the grabber's page
        JSONObject w = JSONObject.parseObject("{balance:100.00}");
        // The pay password is stored as the upper-cased CommonUtils.md5 of the same 123456 typed
        // into the password window below.
        w.put("szxPaymentPassword", CommonUtils.md5("123456").toUpperCase());
        server.setUserField(PUBLISHER, "_wallet", w);
        server.setUserField(PUBLISHER, "isactivation", 2);
        JSONObject a = JSONObject.parseObject("{name:'张三', tel:'13900000009', province:'510000', city:'510100', county:'510105', address:'四川省成都市青羊区', detailedaddress:'人民中路一段1号', isdefulat:2}");
        a.put("userid", server.user(PUBLISHER).getIntValue("id"));
        server.addRecord("addresses", a);
        // A fresh sign-in follows the server edits, so the screens read the seeded wallet and
        // address.
        main = signIn(PUBLISHER, "发布人", false);
        PrefUtils.getInstance().setResetPaw("0");
        main.findViewById(R.id.main_tab_task).performClick();
        // Waits for the task tab to list the task before opening the centre from it.
        row(main, "修电脑");
        main.findViewById(R.id.task_center).performClick();
        PublicCenterTask centre = Robolectric.buildActivity(PublicCenterTask.class, next(main, PublicCenterTask.class)).setup().get();
        // Switches the centre to its 我发布的任务 tab, found by label inside the indicator.
        find(centre.findViewById(R.id.goods_info_indicator), "我发布的任务").performClick();
        row(centre, "修电脑").findViewById(R.id.target_center_look_hot_layout).performClick();
        TargetPeopleNumPage people = Robolectric.buildActivity(TargetPeopleNumPage.class,
                next(centre, TargetPeopleNumPage.class)).setup().get();
        // Clicking the grabber's row opens the goods he offered.
        row(people, "帮手").performClick();
        final TaskCenterSelfGoodsDisplay goods = Robolectric.buildActivity(TaskCenterSelfGoodsDisplay.class,
                next(people, TaskCenterSelfGoodsDisplay.class)).setup().get();
        row(goods, "芒果慕斯").performClick();
        // Wait for the buy button to become enabled after the goods is chosen, before clicking it.
        assertTrue(TestServer.idleUntil(() -> goods.findViewById(R.id.self_go_rob).isEnabled()));
        goods.findViewById(R.id.self_go_rob).performClick();
        // The buy popup is ready once it shows the stock line; find matches the text exactly,
        // leading spaces included.
        assertTrue(TestServer.idleUntil(() -> find(shadowOf(app).getLatestPopupWindow().getContentView(), "    库存:12件(个)") != null));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sure_buy).performClick();
        ShopCartOrderMake make = Robolectric.buildActivity(ShopCartOrderMake.class, next(goods, ShopCartOrderMake.class)).setup().get();
        // Order making is ready once it shows the seeded address's name.
        TestServer.idleUntil(shown(make, "张三"));
        make.findViewById(R.id.btn_order_submit).performClick();
        final CheckoutCounter counter = Robolectric.buildActivity(CheckoutCounter.class, next(make, CheckoutCounter.class)).setup().get();
        // The counter is ready once the wallet balance 100.00 shows.
        TestServer.idleUntil(shown(counter, "100.00"));
        TestServer.idle(700); // the counter drops a second tap within 600 ms
        counter.findViewById(R.id.txt_check_counter).performClick();
        Intent ask = next(counter, PasswordWindow.class);
        PasswordWindow window = Robolectric.buildActivity(PasswordWindow.class, ask).setup().get();
        ((EditText) window.findViewById(R.id.password_window_edit)).setText("123456");
        // The window's result, with the typed password, goes back to the counter through the
        // request it started.
        shadowOf(counter).receiveResult(ask, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
        // layout_mark is shown once payment has completed.
        assertTrue(TestServer.idleUntil(() -> counter.findViewById(R.id.layout_mark).isShown()));
        // The first order record must have orderstatus 4 after paying.
        assertEquals(4, server.records("orders").get(0).getIntValue("orderstatus"));
        // 100.00 less the purchase leaves 68.00, so the order cost 32.00; toPlainString keeps the
        // two decimals and avoids exponent form.
        assertEquals("68.00", server.user(PUBLISHER).getJSONObject("_wallet").getBigDecimal("balance").toPlainString());
    }

    /** The helper's store closed while he wrote his offer: confirming the prompt opens the store settings. */
    @Test
    public void grabWithTheStoreClosedLeadsToOpeningIt() {
        publish(signIn(PUBLISHER, "发布人", false), R.id.life_water, "修电脑", 2);
        Activity main = signIn(HELPER, "帮手", true);
        // The offer page is built before the store closes, so its later grab press meets a closed
        // store.
        PublicTaskRobGoodsAddInfo offer = offer(main, "修电脑");
        // meanwhile he closes the store on the Help-city tab
        main.findViewById(R.id.main_tab_city).performClick();
        // The city tab shows 正在营业 while the store is open; wait for it before toggling.
        TestServer.idleUntil(shown(main, "正在营业"));
        main.findViewById(R.id.openShopll).performClick();
        // The confirm dialog is answered with RESULT_OK straight away, without building it.
        shadowOf(main).receiveResult(next(main, DialogActivity.class), Activity.RESULT_OK, new Intent());
        TestServer.idleUntil(shown(main, "已闭店"));
        // Pressing grab on the offer page that is already open now meets the closed store.
        offer.findViewById(R.id.god_rob_btn).performClick();
        Intent ask = next(offer, DialogActivity.class);
        assertEquals("帮城闭店中,是否开店?", ask.getStringExtra("msg"));
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming passes the dialog's result to the offer page, which must then start
        // MyStoreSet; next fails the test if it does not.
        shadowOf(offer).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        next(offer, MyStoreSet.class);
    }

    /** The helper (a store selling 芒果慕斯: fixture) opens the task to grab it, offers 芒果慕斯 and writes a note. */
    private PublicTaskRobGoodsAddInfo offer(Activity main, String name) {
        // Links goods 3 of shop 1 to the helper's own store, taken from his appmyshopid, so the
        // goods picker can list it as 芒果慕斯.
        JSONObject p = JSONObject.parseObject("{goodsid:3, shopid:1, saleflag:1}");
        p.put("myshopid", server.user(HELPER).getIntValue("appmyshopid"));
        p.put("userid", server.user(HELPER).getIntValue("id"));
        server.addRecord("proxyGoods", p);
        PublicTaskRobGoodsMain task = openTask(main, name);
        task.findViewById(R.id.rob_task_target).performClick();
        PublicTaskRobGoodsAddInfo offer = Robolectric.buildActivity(PublicTaskRobGoodsAddInfo.class,
                next(task, PublicTaskRobGoodsAddInfo.class)).setup().get();
        ((GridView) offer.findViewById(R.id.task_rob_goods_add_grid)).getChildAt(0).performClick();
        Intent ask = next(offer, PublicTaskRobGoodsSearch.class);
        PublicTaskRobGoodsSearch pick = Robolectric.buildActivity(PublicTaskRobGoodsSearch.class, ask).setup().get();
        row(pick, "芒果慕斯").performClick();
        pick.findViewById(R.id.task_rob_serch_ok).performClick();
        // The picker's result goes to the offer page as RESULT_OK, so that page holds the chosen
        // goods.
        shadowOf(offer).receiveResult(ask, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        ((EditText) offer.findViewById(R.id.god_add_content)).setText("我有蛋糕");
        // Returned before the grab button is pressed, so callers decide when to send and what to
        // wait for.
        return offer;
    }

    private Activity signIn(String phone, String nick, boolean shop) {
        // Only a shop request for a phone the server does not know creates the user and opens its
        // shop here; other calls go to TestServer.signIn unchanged.
        if (shop && server.user(phone) == null) {
            server.addUser(phone, "abc123", nick);
            server.openShop(phone);
        }
        return TestServer.signIn(server, phone, "abc123", nick);
    }

    /** From the task tab: publish, pick the type on the map, and get the form it opens. */
    private PublicTaskActivity openForm(final Activity main, int type) {
        main.findViewById(R.id.main_tab_task).performClick();
        // The publish button can be clicked only once the task tab's content is in place.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.task_publish) != null;
            }
        });
        main.findViewById(R.id.task_publish).performClick();
        final PublishTaskMainActivity map = Robolectric.buildActivity(PublishTaskMainActivity.class,
                next(main, PublishTaskMainActivity.class)).setup().get();
        // Wait until location_content shows text before a task type is picked.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) map.findViewById(R.id.location_content)).getText().length() > 0;
            }
        });
        // type is the id of the button clicked, such as R.id.life_water or R.id.special_needs;
        // both lead to PublicTaskActivity.
        map.findViewById(type).performClick();
        return Robolectric.buildActivity(PublicTaskActivity.class, next(map, PublicTaskActivity.class)).setup().get();
    }

    /** Publishes a task (reward index of the picker, -1 for none) and waits for the success page. */
    private void publish(Activity main, int type, String name, int reward) {
        PublicTaskActivity form = openForm(main, type);
        form.findViewById(R.id.task_goods_add_detail).performClick();
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        // Only life_water uses the life details page; any other type is filled through the special
        // details page and its own view ids.
        boolean life = type == R.id.life_water;
        Activity details = life ? Robolectric.buildActivity(PublishTaskAddLifeInfo.class, ask).setup().get()
                : Robolectric.buildActivity(PublishTaskAddSpecialInfo.class, ask).setup().get();
        ((TextView) details.findViewById(life ? R.id.task_life_name : R.id.txt_task_spec_name)).setText(name);
        ((TextView) details.findViewById(life ? R.id.txt_task_life_memo : R.id.txt_task_spec_memo)).setText("今天下午");
        // The OK button id differs per page: task_life_ok or task_speicil_ok.
        details.findViewById(life ? R.id.task_life_ok : R.id.task_speicil_ok).performClick();
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        fillAndSend(form, reward);
        // Blocks until the success page is started, consuming its Intent.
        next(form, TaskSendSucsess.class);
    }

    /** Address (as the address book returns it), deadline tomorrow, reward, send. */
    private void fillAndSend(PublicTaskActivity form, int reward) {
        form.findViewById(R.id.receive_address).performClick();
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        // The address book is never shown; its request is answered at once with an address string
        // and taskid 1.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("address", "青羊区人民中路一段1号").putExtra("taskid", 1));
        form.findViewById(R.id.set_goods_task_time).performClick();
        DatePicker date = (DatePicker) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.date);
        Calendar c = Calendar.getInstance();
        // Adding one day rolls months and years over, for example 31 December becomes 1 January of
        // the next year; Calendar.MONTH is zero-based, as updateDate expects.
        c.add(Calendar.DATE, 1);
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // The date popup is closed by dismissing it; no confirm button is pressed.
        shadowOf(app).getLatestPopupWindow().dismiss();
        // A negative reward skips the picker, leaving no reward chosen; otherwise reward is the
        // child index, 2 giving ¥10.
        if (reward >= 0) {
            ((ViewGroup) form.findViewById(R.id.task_goods_money_picker)).getChildAt(reward).performClick();
        }
        form.findViewById(R.id.goods_send_task).performClick();
    }

    /** From the task tab: the task's row, checked valid, opens its detail. */
    private PublicTaskRobGoodsMain openTask(Activity main, String name) {
        main.findViewById(R.id.main_tab_task).performClick();
        row(main, name).performClick();
        PublicTaskRobGoodsMain detail = Robolectric.buildActivity(PublicTaskRobGoodsMain.class,
                next(main, PublicTaskRobGoodsMain.class)).setup().get();
        // Waits until the detail page shows the task name, so its data has loaded before callers
        // read or click.
        TestServer.idleUntil(shown(detail, name));
        return detail;
    }

    /** Grabs the open task with a note; the note page, its reply on the way. */
    private PublicTaskRobSpecialAddInfo grab(PublicTaskRobGoodsMain detail, String note) {
        detail.findViewById(R.id.rob_task_target).performClick();
        PublicTaskRobSpecialAddInfo page = Robolectric.buildActivity(PublicTaskRobSpecialAddInfo.class,
                next(detail, PublicTaskRobSpecialAddInfo.class)).setup().get();
        ((EditText) page.findViewById(R.id.special_add_content)).setText(note);
        // The page is returned right after sending, before any reply; callers wait with next or
        // toast.
        page.findViewById(R.id.spec_rob_btn).performClick();
        return page;
    }

    /** Filter popup of the task tab: check one option, confirm. */
    private void filter(Activity main, int option) {
        main.findViewById(R.id.task_filter).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(option).performClick();
        // Callers wait with row after this, since the list reloads only after the popup is
        // confirmed.
        popup.findViewById(R.id.txt_filter_ok).performClick();
    }

    /** Pull to refresh, until the reply is handled. */
    private static void refresh(final BGARefreshLayout layout) {
        layout.beginRefreshing();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the layout leaves the REFRESHING status, after the reload reply has
                // been handled.
                return layout.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING;
            }
        });
    }

    /**
     * Condition for idleUntil: true once the text appears among the activity's visible views.
     */
    private static Callable<Boolean> shown(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** Waits for the activity to start one of that class; its Intent. */
    private static Intent next(final Activity from, final Class<?> type) {
        // A one-element array lets the anonymous Callable store the match it finds.
        final Intent[] found = new Intent[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each getNextStartedActivity call removes an Intent from the queue, so Intents of
                // other classes ahead of the match are dropped and can never be found later.
                for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    // Compares against the component's class name, so each started Intent checked
                    // here must name a component.
                    if (type.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        // Fails with the wanted class name when idleUntil gives up without a match.
        assertNotNull("no " + type.getSimpleName(), found[0]);
        return found[0];
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True only while the latest toast has exactly this text; a matching toast
                // followed by another one does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Waits for a list or grid item of the activity showing the text; the row. */
    private static View row(final Activity activity, final String text) {
        final View[] found = new View[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = find(activity.getWindow().getDecorView(), text);
                // Climbs from the matching TextView to the view whose parent is the AbsListView,
                // so the whole item is returned for clicking or searching within.
                while (v != null && !(v.getParent() instanceof AbsListView)) {
                    v = (View) v.getParent();
                }
                found[0] = v;
                return v != null;
            }
        });
        assertNotNull("no row " + text, found[0]);
        return found[0];
    }

    /** The first shown TextView under root whose text is the given one (null if none). */
    private static View find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under GONE or INVISIBLE
        // parents is never matched.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact whole-text match, spaces included; the search is depth-first in child order, so
        // the first such view wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The publisher's own tasks: 任务 tab › 任务中心 › 我发布的任务. */
    private PublicCenterTask publishedTasks(Activity main) {
        main.findViewById(R.id.main_tab_task).performClick();
        // Waits for 代排队 on the tab, so callers must have published a task of that name.
        row(main, "代排队");
        main.findViewById(R.id.task_center).performClick();
        PublicCenterTask centre = Robolectric.buildActivity(PublicCenterTask.class, next(main, PublicCenterTask.class)).setup().get();
        // The tab is found by its label; if that label is not shown, find returns null and the
        // click throws.
        find(centre.findViewById(R.id.goods_info_indicator), "我发布的任务").performClick();
        return centre;
    }

    /** After assigning one task, the next task's grabber page sends nothing until a grabber is chosen. */
    @Test
    public void assignNeedsAChoiceOnEachTask() {
        Activity main = signIn(PUBLISHER, "发布人", false);
        publish(main, R.id.special_needs, "代排队", -1);
        publish(main, R.id.special_needs, "取快递", -1);
        next(grab(openTask(signIn(HELPER, "帮手", true), "代排队"), "我来排"), TaskRobSucesses.class);
        // Each grab signs the helper in again; his shop is created only on the first call.
        next(grab(openTask(signIn(HELPER, "帮手", true), "取快递"), "我来取"), TaskRobSucesses.class);

        main = signIn(PUBLISHER, "发布人", false);
        PublicCenterTask centre = publishedTasks(main);
        row(centre, "代排队").findViewById(R.id.target_center_look_hot_layout).performClick();
        TargetPeopleNumPage people = Robolectric.buildActivity(TargetPeopleNumPage.class,
                next(centre, TargetPeopleNumPage.class)).setup().get();
        row(people, "帮手").performClick();
        people.findViewById(R.id.btn_suredistrib_task).performClick();
        assertTrue(TestServer.idleUntil(toast("分配成功！")));

        row(centre, "取快递").findViewById(R.id.target_center_look_hot_layout).performClick();
        people = Robolectric.buildActivity(TargetPeopleNumPage.class, next(centre, TargetPeopleNumPage.class)).setup().get();
        // Waits for the grabber row to load but does not click it, so no grabber is chosen on this
        // task.
        row(people, "帮手");
        people.findViewById(R.id.btn_suredistrib_task).performClick();
        assertEquals("请选择兼职者", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the page open, unlike the successful assignment before it.
        assertTrue(!people.isFinishing());
    }

    /** After a second page of his goods, 全部 in the category filter lists them from the first page again. */
    @Test
    public void allCategoriesListsGoodsFromTheFirstPage() {
        publish(signIn(PUBLISHER, "发布人", false), R.id.life_water, "修电脑", 2);
        Activity main = signIn(HELPER, "帮手", true);
        // eleven goods in his store, the oldest 草莓奶油蛋糕: a page of ten and one more
        for (int i = 0; i < 11; i++) {
            JSONObject p = JSONObject.parseObject("{shopid:1, saleflag:1}");
            // goodsid is 1 for i = 0, then 2 + i % 4, so i = 1..10 give 3,4,5,2,3,4,5,2,3,4:
            // eleven records over five goods.
            p.put("goodsid", i == 0 ? 1 : 2 + i % 4);
            p.put("myshopid", server.user(HELPER).getIntValue("appmyshopid"));
            p.put("userid", server.user(HELPER).getIntValue("id"));
            server.addRecord("proxyGoods", p);
        }
        PublicTaskRobGoodsMain task = openTask(main, "修电脑");
        task.findViewById(R.id.rob_task_target).performClick();
        PublicTaskRobGoodsAddInfo offer = Robolectric.buildActivity(PublicTaskRobGoodsAddInfo.class,
                next(task, PublicTaskRobGoodsAddInfo.class)).setup().get();
        ((GridView) offer.findViewById(R.id.task_rob_goods_add_grid)).getChildAt(0).performClick();
        PublicTaskRobGoodsSearch pick = Robolectric.buildActivity(PublicTaskRobGoodsSearch.class,
                next(offer, PublicTaskRobGoodsSearch.class)).setup().get();
        final GridView grid = (GridView) pick.findViewById(R.id.task_rob_goods_serch);
        // Wait for the grid's adapter before loading more.
        TestServer.idleUntil(() -> grid.getAdapter() != null);
        // Loading more fetches the second page, taking the grid from ten goods to eleven.
        pick.mRefreshLayout.beginLoadingMore();
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getCount() == 11));

        pick.findViewById(R.id.task_serch_filter).performClick();
        final Activity filter = Robolectric.buildActivity(MyStroeSelfGodsSearch.class,
                next(pick, MyStroeSelfGodsSearch.class)).setup().get();
        // The 全部 view has no click listener until the filter page has loaded, and a click before
        // then would do nothing.
        TestServer.idleUntil(() -> filter.findViewById(R.id.txt_category_all).hasOnClickListeners());
        filter.findViewById(R.id.txt_category_all).performClick();
        TestServer.idleUntil(() -> grid.getAdapter().getCount() > 0);
        // The first page of ten replaces the eleven instead of being appended, so the count is 10,
        // not 11 or 21.
        assertEquals(10, grid.getAdapter().getCount());
    }
}
