/*
 * Robolectric tests that drive the seller screens through their real views against the server from
 * TestServer, then check both what is shown and the records and users that server holds. Each test
 * signs in through the UI and taps through the screens. It builds each next activity from the
 * Intent the previous one started, using next or forResult, and hands results back by hand with
 * receiveResult. Waits go through waitFor, which idles until a condition holds. signIn and joined
 * build the shared fixture state (a user with an open store, optionally selling for shop 1), while
 * row, find, shown and toast read the view tree and toasts.
 */
package com.caltevex.comehelpme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.helper.ProxySerch;
import com.caltevex.comehelpme.ui.home.mystore.BecomHelper;
import com.caltevex.comehelpme.ui.home.mystore.CursorDSLV;
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreAddChild;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreClassifyChild;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreDaiLiShangJia;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSet;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreUnResulve;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeGoodsManager;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfMainFilter;
import com.caltevex.comehelpme.ui.home.mystore.OpenStore;
import com.caltevex.comehelpme.ui.home.mystore.SetShopNotice;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitsPeople;
import com.caltevex.comehelpme.ui.home.task.FindMoreActivity;
import com.caltevex.comehelpme.ui.wallet.NotifyOpenWalleteDilog;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdByHelper;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.NoticeFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller side: the Help-city tab of MainActivity, opening a store, its settings,
 * categories, goods, the shops it sells for, recruitment and the merchants' notices.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Two distinct phone numbers, so one test can act as two sellers; both sign in with the same
     * password.
     */
    private static final String ME = "13900000011";
    private static final String OTHER = "13900000012";
    /**
     * Set in setUp, which JUnit runs before every test method; every helper reads users, records
     * and call counts through it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** Signs in through LoginActivity; each sign-in opens a new MainActivity. */
    private Activity login(String phone, String nick) {
        // The password must match the one signIn passes to addUser, or fixture users could not
        // sign in.
        return TestServer.signIn(server, phone, "abc123", nick);
    }

    /** A user without a store taps the Help-city tab, opens a store there, and the tab shows it. */
    @Test
    public void openingAStoreFromTheHelpCityTab() {
        Activity main = login(ME, "小明");
        main.findViewById(R.id.main_tab_city).performClick();
        // Without a store the tab starts PageActivity for a result; the test builds that page from
        // the same Intent so its result can be handed back to main below.
        ShadowActivity.IntentForResult ask = forResult(main, PageActivity.class);
        PageActivity page = Robolectric.buildActivity(PageActivity.class, ask.intent).setup().get();
        // The first label only marks that the page has loaded; the assertion that counts is on
        // "开通帮城".
        waitFor(shown(page, "立即开通"));
        assertTrue(waitFor(shown(page, "开通帮城")));
        page.findViewById(R.id.opencityRl).performClick();
        waitFor(page::isFinishing);
        // Robolectric does not deliver results on its own, so the page's result code is passed to
        // main by hand before checking the tab.
        shadowOf(main).receiveResult(ask.intent, shadowOf(page).getResultCode(), null);
        assertTrue(waitFor(shown(main, "小明的帮城")));
        assertNotNull(find(main.findViewById(R.id.main_content), "正在营业"));
        JSONObject me = server.user(ME);
        // After opening, ishaveshop is 2, and appmyshopid holds the new myshops record's id as a
        // string, e.g. id 1 gives "1".
        assertEquals(2, me.getIntValue("ishaveshop"));
        assertEquals(me.getString("appmyshopid"), String.valueOf(server.records("myshops").get(0).getIntValue("id")));
    }

    /** The helper's way (GuidePage, as a task grab starts it): the wallet comes first, then the store. */
    @Test
    public void becomingAHelperOpensTheWalletThenTheStore() {
        Activity main = login(ME, "小明");
        // GuidePage is built directly with an Intent from main rather than from a task grab.
        GuidePage guide = Robolectric.buildActivity(GuidePage.class, new Intent(main, GuidePage.class)).setup().get();
        guide.findViewById(R.id.btn_be_helper).performClick();
        OpenStore open = Robolectric.buildActivity(OpenStore.class, next(guide, OpenStore.class)).setup().get();
        open.findViewById(R.id.txt_aplly_become_helper).performClick();
        // Applying without a wallet first asks NotifyOpenWalleteDilog for a result; the user still
        // has no _wallet field at this point.
        ShadowActivity.IntentForResult ask = forResult(open, NotifyOpenWalleteDilog.class);
        assertNull(server.user(ME).get("_wallet"));
        // RESULT_OK stands for the user agreeing to open the wallet, which makes OpenStore start
        // the pay-password screen.
        shadowOf(open).receiveResult(ask.intent, Activity.RESULT_OK, null);
        WalletSetPayPwdByHelper pwd = Robolectric.buildActivity(WalletSetPayPwdByHelper.class,
                next(open, WalletSetPayPwdByHelper.class)).setup().get();
        ((EditText) pwd.findViewById(R.id.wallet_pay_pwd)).setText("123456");
        ((EditText) pwd.findViewById(R.id.wallet_sure_pay_pwd)).setText("123457");
        pwd.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        // "123456" against "123457" must be refused with a toast, leaving the screen open.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.wallet_sure_pay_pwd)).setText("123456");
        pwd.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        assertTrue(waitFor(pwd::isFinishing));
        // Setting the wallet password alone creates no store.
        assertTrue(server.records("myshops").isEmpty());

        // back on the apply screen with the wallet open: the store opens
        open.findViewById(R.id.txt_aplly_become_helper).performClick();
        // The second tap, now with a wallet, opens the store at once and shows BecomHelper.
        Activity done = Robolectric.buildActivity(BecomHelper.class, next(open, BecomHelper.class)).setup().get();
        assertEquals("恭喜你成为帮销商，店铺已开通", text(done, R.id.txt_becom_helper_tips));
        // In these records iscloseshop 1 means open; the closing test below expects 0 once closed.
        assertEquals(1, server.records("myshops").get(0).getIntValue("iscloseshop"));
        assertEquals(2, server.user(ME).getIntValue("ishaveshop"));
    }

    /** The tab shows the store; closing it is stored; an empty closed store cannot open again. */
    @Test
    public void closingTheStoreIsStored() {
        // signIn's fixture already gives this user an open store, so the tab shows it directly.
        Activity main = signIn(ME, "小明");
        openTab(main);
        assertNotNull(find(main.findViewById(R.id.main_content), "正在营业"));
        // "共0家" is checked because no supplier has been joined yet, which is what blocks reopening
        // below.
        assertNotNull(find(main.findViewById(R.id.help_citygv), "共0家"));
        main.findViewById(R.id.openShopll).performClick();
        ShadowActivity.IntentForResult ask = forResult(main, DialogActivity.class);
        assertEquals("老板,我们真的打烊了吗?", ask.intent.getStringExtra("msg"));
        // RESULT_OK with an empty Intent confirms the close dialog.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(shown(main, "已闭店")));
        assertEquals(0, server.records("myshops").get(0).getIntValue("iscloseshop"));
        // The user's copy of iscloseshop is read as the string "0", while the shop record's is
        // read as an int.
        assertEquals("0", server.user(ME).getString("iscloseshop"));

        main.findViewById(R.id.openShopll).performClick();
        // With the store closed and no suppliers, the same button only shows a dialog, and the
        // record stays closed.
        assertEquals("帮城里空空如也，无法开店营业快去招募一些供货商吧", forResult(main, DialogActivity.class).intent.getStringExtra("msg"));
        assertEquals(0, server.records("myshops").get(0).getIntValue("iscloseshop"));
    }

    /** From the tab's supplier entry a recruitment is applied to; I am listed among its people. */
    @Test
    public void applyingToARecruitmentListsMe() {
        Activity main = signIn(ME, "小明");
        openTab(main);
        // On the main tab this id is the supplier entry; on the settings page the same id opens
        // the notice editor.
        main.findViewById(R.id.yjgssrl).performClick();
        HelperMainActivity list = TestServer.next(HelperMainActivity.class);
        row(list, "麦香坊烘焙招募帮销商").performClick();
        RecruitmentDetails details = Robolectric.buildActivity(RecruitmentDetails.class,
                next(list, RecruitmentDetails.class)).setup().get();
        // The merchant has recruited 0 people before this application.
        assertTrue(waitFor(shown(details, "已招募0人")));
        // its merchant gives a packet: the list opened it with the packet shown
        assertTrue(waitFor(() -> details.findViewById(R.id.red_packet_img).isShown()));
        details.findViewById(R.id.txt_recruits_apply).performClick();
        // The success dialog is started for a result; only its message is checked, and no result
        // is sent back.
        assertEquals("恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！",
                forResult(details, DialogActivity.class).intent.getStringExtra("msg"));
        details.findViewById(R.id.layout_recruits_list).performClick();
        RecruitsPeople people = Robolectric.buildActivity(RecruitsPeople.class, next(details, RecruitsPeople.class)).setup().get();
        assertNotNull(row(people, "小明"));
        // Applying to this merchant's recruitment adds its 3 goods to proxyGoods; joined waits for
        // the same count.
        assertEquals(3, server.records("proxyGoods").size());

        // the recruitment no longer shows to me; applying twice is refused
        HelperMainActivity again = Robolectric.buildActivity(HelperMainActivity.class).setup().get();
        // Waiting for the other recruitment's row first makes sure the new list has loaded before
        // the absence check below.
        row(again, "木棉衣舍诚招帮销商");
        assertNull(find(again.getWindow().getDecorView(), "麦香坊烘焙招募帮销商"));
        // A second application, made through a freshly built details page for recruitment 1, is
        // refused with a toast.
        apply(details(main, 1));
        assertTrue(waitFor(toast("你已经应聘过该商家")));
    }

    /** A recruitment search that finds nothing says so. */
    @Test
    public void recruitmentSearchWithNoMatchSaysSo() {
        Activity main = signIn(ME, "小明");
        openTab(main);
        main.findViewById(R.id.yjgssrl).performClick();
        HelperMainActivity list = TestServer.next(HelperMainActivity.class);
        // helper_near opens the recruitment search screen here.
        list.findViewById(R.id.helper_near).performClick();
        ProxySerch search = Robolectric.buildActivity(ProxySerch.class, next(list, ProxySerch.class)).setup().get();
        ((EditText) search.findViewById(R.id.autotxtview_proxy_serch)).setText("没有这家");
        search.findViewById(R.id.btn_proxy_serch).performClick();
        assertTrue(waitFor(shown(search, "没有找到相关的招募")));
    }

    /** A shop notice over 200 characters cannot be set; a shorter one shows on the shop page. */
    @Test
    public void shopNoticeShowsOnTheShopPage() {
        Activity main = joined(ME, "小明");
        PageActivity page = settings(main);
        page.findViewById(R.id.yjgssrl).performClick();
        ShadowActivity.IntentForResult ask = forResult(page, SetShopNotice.class);
        SetShopNotice set = Robolectric.buildActivity(SetShopNotice.class, ask.intent).setup().get();
        EditText edit = (EditText) set.findViewById(R.id.edt_gonggao);
        // Setting 201 characters leaves 200 in the field, so the field caps input at 200; the
        // counter then reads "0".
        edit.setText(chars(201));
        assertEquals(200, edit.length());
        assertEquals("0", text(set, R.id.txt_watch_gg));
        edit.setText("");
        // An empty notice is refused with a toast before anything is sent.
        set.findViewById(R.id.txt_set_shop_notice).performClick();
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("欢迎光临小明的帮城");
        set.findViewById(R.id.txt_set_shop_notice).performClick();
        assertTrue(waitFor(set::isFinishing));
        // The page gets RESULT_OK before its preview is opened.
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        page.findViewById(R.id.page_right).performClick();
        MyStoreSelfDetail shop = Robolectric.buildActivity(MyStoreSelfDetail.class, next(page, MyStoreSelfDetail.class)).setup().get();
        assertTrue(waitFor(shown(shop, "欢迎光临小明的帮城")));

        // a notice longer than 200 characters (as a stored one would come back) is refused
        SetShopNotice again = Robolectric.buildActivity(SetShopNotice.class,
                new Intent(page, SetShopNotice.class).putExtra("notice", chars(201))).setup().get();
        again.findViewById(R.id.txt_set_shop_notice).performClick();
        assertTrue(waitFor(toast("公告不能超过200字")));
        assertEquals("欢迎光临小明的帮城", server.records("myshops").get(0).getString("shopnotice"));
    }

    /** The settings screen, as a task grab opens it, shows the open store as open. */
    @Test
    public void storeSettingsShowTheOpenStoreAsOpen() {
        signIn(ME, "小明");
        // MyStoreSet is built with no Intent extras, as a task grab would start it, and reads the
        // store state from the server.
        MyStoreSet set = Robolectric.buildActivity(MyStoreSet.class).setup().get();
        assertTrue(waitFor(shown(set, "已开店")));
        // The status switch is checked when the record's iscloseshop is 1.
        assertTrue(((CompoundButton) set.findViewById(R.id.switch_shop_status)).isChecked());
        assertEquals(1, server.records("myshops").get(0).getIntValue("iscloseshop"));
    }

    /** Categories added, renamed and dragged into a new order keep that order; names stay unique. */
    @Test
    public void categoriesKeepTheirOrder() {
        // Touch mode is set before any activity is built, because the reordering below is driven
        // by raw touch events on the list.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity main = signIn(ME, "小明");
        PageActivity page = settings(main);
        page.findViewById(R.id.xsddrl).performClick();
        ActivityController<CursorDSLV> c = Robolectric.buildActivity(CursorDSLV.class, next(page, CursorDSLV.class)).setup();
        addClassify(c, "面包");
        addClassify(c, "蛋糕");
        ListView list = (ListView) c.get().findViewById(android.R.id.list);
        // names joins the shown row names, each followed by "|", so two categories give "面包|蛋糕|".
        assertTrue(waitFor(() -> "面包|蛋糕|".equals(names(list))));
        // Adding an existing name is refused with a toast and no second row appears.
        addClassify(c, "蛋糕");
        assertTrue(waitFor(toast("分类名称已存在")));

        // The first tap on fenlei_edt puts the list into the state where rows can be dragged and
        // renamed; the second tap, after the edits, is what sends them to the server.
        c.get().findViewById(R.id.fenlei_edt).performClick();
        TestServer.idle(300);
        drag(list, 1, 0);
        ((EditText) list.getChildAt(1).findViewById(R.id.Cursor_edt)).setText("吐司面包");
        c.get().findViewById(R.id.fenlei_edt).performClick();
        // Record 0 is 面包, added first, now renamed; record 1 (蛋糕) must end up with a lower sort
        // value, which places it first.
        assertTrue(waitFor(() -> server.records("myClassifies").get(0).getString("name").equals("吐司面包")
                && server.records("myClassifies").get(1).getIntValue("sort") < server.records("myClassifies").get(0).getIntValue("sort")));
        // A fresh screen reads the order back from the server, proving the order and the new name
        // were stored.
        CursorDSLV again = Robolectric.buildActivity(CursorDSLV.class).setup().get();
        ListView list2 = (ListView) again.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> "蛋糕|吐司面包|".equals(names(list2))));
    }

    /** A category and a sub-category whose names hold a dot are listed. */
    @Test
    public void categoryNamesWithADotAreListed() {
        Activity main = signIn(ME, "小明");
        PageActivity page = settings(main);
        page.findViewById(R.id.xsddrl).performClick();
        ActivityController<CursorDSLV> c = Robolectric.buildActivity(CursorDSLV.class, next(page, CursorDSLV.class)).setup();
        // the add button is wired once the category list (its first reply) is shown
        waitFor(() -> ((TextView) c.get().findViewById(R.id.txt_notclassifynum)).getText().toString().endsWith("件商品"));
        c.get().findViewById(R.id.mag_add_fl_btn).performClick();
        MyStoreAddChild add = TestServer.next(MyStoreAddChild.class);
        ((EditText) add.findViewById(R.id.edt_classify_name)).setText("8.8元专区");
        // This reveals the sub-category field, so one save sends both names.
        add.findViewById(R.id.txt_add_subclassify).performClick();
        ((EditText) add.findViewById(R.id.edt_add_classify_name)).setText("0.5kg装");
        add.findViewById(R.id.btn_add_classify).performClick();
        // Two records are expected: the category and its sub-category.
        waitFor(() -> server.records("myClassifies").size() == 2);
        // Pausing and resuming makes the screen reload its list with the new category.
        c.pause().resume();
        ListView list = (ListView) c.get().findViewById(android.R.id.list);
        assertTrue(waitFor(() -> "8.8元专区|".equals(names(list))));

        // The row's to_child_layout opens the sub-category screen for that category.
        list.getChildAt(0).findViewById(R.id.to_child_layout).performClick();
        Activity child = Robolectric.buildActivity(MyStoreClassifyChild.class, next(c.get(), MyStoreClassifyChild.class)).setup().get();
        ListView subs = (ListView) child.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> "0.5kg装|".equals(names(subs))));
    }

    /** A goods item of the warehouse taken off the shelf leaves the shop page, put back it shows again. */
    @Test
    public void warehouseGoodsPutOnTheShelfShowInTheShop() {
        Activity main = joined(ME, "小明");
        openTab(main);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(2).performClick();
        MyStoreGoodsSearch goods = TestServer.next(MyStoreGoodsSearch.class);
        View mousse = row(goods, "芒果慕斯");
        // The button reads "下架" while the item is on sale; tapping it takes the item off.
        assertEquals("下架", ((TextView) mousse.findViewById(R.id.btn_up)).getText().toString());
        mousse.findViewById(R.id.btn_up).performClick();
        assertTrue(waitFor(toast("操作成功")));
        // shopPage waits for another item first, so this absence check runs on a loaded page.
        assertNull(find(shopPage(main).getWindow().getDecorView(), "芒果慕斯"));

        // The row is looked up again because the list is redrawn after the change; the button now
        // reads "进入卖场".
        mousse = row(goods, "芒果慕斯");
        assertEquals("进入卖场", ((TextView) mousse.findViewById(R.id.btn_up)).getText().toString());
        mousse.findViewById(R.id.btn_up).performClick();
        // Putting the item back makes every proxyGoods record have saleflag 1 again.
        assertTrue(waitFor(() -> server.records("proxyGoods").stream().allMatch(p -> p.getIntValue("saleflag") == 1)));
        assertTrue(waitFor(shown(shopPage(main), "芒果慕斯")));
        // its page tells when it went on the shelf
        row(goods, "芒果慕斯").performClick();
        // The time shown on the goods page must start with today's date formatted as yyyy-MM-dd in
        // the default time zone.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(text(TestServer.next(MyStroeGoodsManager.class), R.id.txt_goods_manage_time).startsWith(today));
    }

    /** The shop floor, recreated by the system (as after a restore), lists only the goods still on sale. */
    @Test
    public void shopFloorKeepsToGoodsOnSaleWhenRecreated() {
        Activity main = joined(ME, "小明");
        openTab(main);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(1).performClick();
        ActivityController<MyStoreGoodsSearch> c = Robolectric.buildActivity(MyStoreGoodsSearch.class,
                next(main, MyStoreGoodsSearch.class)).setup();
        row(c.get(), "芒果慕斯").findViewById(R.id.btn_up).performClick();
        assertTrue(waitFor(toast("操作成功")));
        // recreate tears the activity down and rebuilds it from its saved state, as the system
        // does after a restore.
        c.recreate();
        // the restored fragment is the first in its frame
        View restored = ((ViewGroup) c.get().findViewById(R.id.mystore_fl_main)).getChildAt(0);
        assertTrue(waitFor(() -> find(restored, "全麦吐司") != null));
        // The item taken off the shelf before recreation must not come back in the restored list.
        assertNull(find(restored, "芒果慕斯"));
    }

    /** The shops I sell for are listed with their goods; quitting one takes its goods out. */
    @Test
    public void quittingASupplierTakesItsGoodsOut() {
        Activity main = joined(ME, "小明");
        // Applying to recruitment 2 as well gives two proxies records: one accepted, one waiting.
        apply(details(main, 2));
        assertTrue(waitFor(() -> server.records("proxies").size() == 2));
        openTab(main);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(3).performClick();
        MyStoreDaiLiShangJia suppliers = TestServer.next(MyStoreDaiLiShangJia.class);
        View shop = row(suppliers, "麦香坊烘焙");
        // The accepted shop shows 3 goods in the store; the shop with the waiting application is
        // not listed.
        assertNotNull(find(shop, "卖场数3"));
        assertNull(find(suppliers.getWindow().getDecorView(), "木棉衣舍"));
        // the shop that checks its helpers first has my application waiting
        assertTrue(waitFor(() -> suppliers.findViewById(R.id.saler_unresulv_layout).isShown()));
        // The waiting application is counted as "1" and listed on MyStoreUnResulve.
        assertEquals("1", text(suppliers, R.id.txt_unresulve_num));
        suppliers.findViewById(R.id.saler_unresulv_layout).performClick();
        assertNotNull(row(TestServer.next(MyStoreUnResulve.class), "木棉衣舍诚招帮销商"));

        shop.performClick();
        MyStoreSalerDetail detail = Robolectric.buildActivity(MyStoreSalerDetail.class,
                next(suppliers, MyStoreSalerDetail.class)).setup().get();
        assertTrue(waitFor(shown(detail, "无新增商品")));
        assertEquals("企业公司", text(detail, R.id.txt_busines_detail_type));
        // Quitting removes all three goods of that shop from proxyGoods and leaves only the
        // waiting application in proxies.
        detail.findViewById(R.id.btn_exit_proxy).performClick();
        assertTrue(waitFor(() -> server.records("proxyGoods").isEmpty()));
        assertEquals(1, server.records("proxies").size());

        // scanning the code of the shop I applied to takes my waiting application up, no second one
        main.findViewById(R.id.main_scan_code).performClick();
        Intent scanner = forResult(main, CaptureActivity.class).intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scanner)
                .putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "{\"functioncode\":1,\"parameter\":{\"shopid\":2}}")).setup().get();
        // The scanner's own result code and Intent are handed back to main, as a real scan would
        // return them.
        shadowOf(main).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The remaining proxies record, for shop 2, turns to status 1, and no second record is
        // made.
        assertTrue(waitFor(() -> server.records("proxies").get(0).getIntValue("status") == 1));
        assertEquals(1, server.records("proxies").size());
    }

    /** My suppliers opened offline are listed with the pull-up once back online. */
    @Test
    public void suppliersOpenedOfflineComeWithThePullUp() {
        Activity main = joined(ME, "小明");
        openTab(main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved, then cleared, so the screen opens offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Earlier toasts are cleared so showedToast only sees the offline warning from this
        // screen.
        ShadowToast.reset();
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(3).performClick();
        MyStoreDaiLiShangJia suppliers = TestServer.next(MyStoreDaiLiShangJia.class);
        assertTrue(waitFor(() -> ShadowToast.showedToast("网络未连接,请检查网络设置")));
        shadowOf(cm).setActiveNetworkInfo(online);
        ((BGARefreshLayout) suppliers.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        assertNotNull(row(suppliers, "麦香坊烘焙"));
    }

    /** A question asked on a merchant's notice is answered by another seller; the asker finds the reply. */
    @Test
    public void aQuestionOnANoticeGetsItsReplyToTheAsker() {
        // The second seller is set up first, so its user, store and supplier link exist before the
        // question is asked.
        joined(OTHER, "小红");
        Activity main = joined(ME, "小明");
        // Only the asker's sign-in leads here, so the notice starts with no comments.
        Notice_ShopDetailFragment notice = notice(main);
        assertTrue(waitFor(shown(notice, "还没有评论，写下第一条评论吧！")));
        ((EditText) notice.findViewById(R.id.edt_home_serch)).setText("粽子有几种口味？");
        notice.findViewById(R.id.chat_send).performClick();
        assertTrue(waitFor(shown(notice, "评论数（1）")));

        // the other seller sees the question and answers it
        Notice_ShopDetailFragment other = notice(joined(OTHER, "小红"));
        View question = row(other, "粽子有几种口味？");
        // The row's dian button opens a popup; btnRecord there starts a reply to that question.
        question.findViewById(R.id.dian).performClick();
        popup().findViewById(R.id.btnRecord).performClick();
        ((EditText) other.findViewById(R.id.edt_home_serch)).setText("有豆沙和鲜肉两种");
        other.findViewById(R.id.chat_send).performClick();
        assertTrue(waitFor(shown(other, "评论数（2）")));

        // the asker's replies tab
        NoticeFragment centre = notices(signIn(ME, "小明"));
        assertTrue(waitFor(shown(centre, "回复我的(1)")));
        // redrainll switches to the replies tab, where each row shows the replier and both texts.
        centre.findViewById(R.id.redrainll).performClick();
        View reply = row(centre, "小红");
        assertNotNull(find(reply, "回复我：有豆沙和鲜肉两种"));
        assertNotNull(find(reply, "我的评论：粽子有几种口味？"));
    }

    /** A shop's category screen lists the shop's categories; a category opens onto its sub-categories. */
    @Test
    public void shopCategoryScreenListsTheCategories() {
        signIn(ME, "小明");
        // The filter screen is started from the application context with businesId 1.
        Activity filter = Robolectric.buildActivity(MyStroeSelfMainFilter.class, new Intent(RuntimeEnvironment.getApplication(),
                MyStroeSelfMainFilter.class).putExtra("businesId", 1)).setup().get();
        assertTrue(waitFor(shown(filter, "美食")));
        ExpandableListView list = (ExpandableListView) filter.findViewById(R.id.self_elv_serch);
        // Clicking group 0 expands it and shows that category's sub-categories.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(waitFor(shown(filter, "蛋糕甜点")));
    }

    /** On a home module's 'more' page, picking a goods item's colour shows that choice's stock. */
    @Test
    public void pickingAColourOnAModulePageShowsItsStock() {
        signIn(ME, "小明");
        Activity more = Robolectric.buildActivity(FindMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FindMoreActivity.class).putExtra("modelid", 1).putExtra("title", "今日推荐")).setup().get();
        assertTrue(waitFor(shown(more, "纯棉短袖T恤")));
        View tile = find(more.getWindow().getDecorView(), "纯棉短袖T恤");
        // Climbs from the title's TextView to the nearest ancestor that holds the cart button,
        // which is the item's tile.
        while (tile.findViewById(R.id.imageButton_shpopingcart) == null) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.imageButton_shpopingcart).performClick();
        // The colour picker opens as a PopupWindow; the wait also needs its colour choices to be
        // shown.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(popup(), "白色") != null));
        ((CheckBox) find(popup(), "白色")).performClick();
        // The stock text is matched exactly, including its four leading spaces.
        assertTrue(waitFor(() -> find(popup(), "    库存:20件(个)") != null));
    }

    // ---- steps ----

    /** A user with an open store of their own (fixture: as OPEN_SHOP makes it), signed in. */
    private Activity signIn(String phone, String nick) {
        // Only the first call for a phone creates the user and opens its store, so repeated calls
        // reuse the same user.
        if (server.user(phone) == null) {
            server.addUser(phone, "abc123", nick);
            server.openShop(phone);
        }
        return login(phone, nick);
    }

    /** Signed in, selling for 麦香坊烘焙 (applied to its recruitment, once). */
    private Activity joined(String phone, String nick) {
        Activity main = signIn(phone, nick);
        int id = server.user(phone).getIntValue("id");
        // The application is made only if no proxies record has this user's id; otherwise the user
        // already sells for that shop.
        if (server.records("proxies").stream().noneMatch(x -> x.getIntValue("userid") == id)) {
            // Waits for proxyGoods to grow by 3 from its current size n, e.g. from 3 to 6 for a
            // second seller, so any earlier seller's goods do not matter.
            int n = server.records("proxyGoods").size();
            apply(details(main, 1));
            assertTrue(waitFor(() -> server.records("proxyGoods").size() == n + 3));
        }
        return main;
    }

    /** A recruitment's page, opened with the extras the helper list gives it. */
    private RecruitmentDetails details(Activity from, int recruitment) {
        // recruitmentId and shopid are given the same number, so recruitment 1 belongs to shop 1
        // and recruitment 2 to shop 2, matching the shopid in the scan test.
        RecruitmentDetails d = Robolectric.buildActivity(RecruitmentDetails.class, new Intent(from, RecruitmentDetails.class)
                .putExtra("recruitmentId", recruitment).putExtra("shopid", recruitment)).setup().get();
        // The page counts as loaded once the apply button's label is shown.
        waitFor(shown(d, "我要应聘"));
        return d;
    }

    private void apply(RecruitmentDetails d) {
        // Idles 500 ms before tapping, because callers have only waited for the button's label.
        TestServer.idle(500);
        d.findViewById(R.id.txt_recruits_apply).performClick();
    }

    private void openTab(Activity main) {
        main.findViewById(R.id.main_tab_city).performClick();
        // The tab counts as ready once its grid holds all four cells: 0 opens settings, 1 and 2
        // open goods screens, and 3 opens the suppliers.
        assertTrue(waitFor(() -> main.findViewById(R.id.help_citygv) != null
                && ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildCount() == 4));
    }

    /** The tab's first cell: the store settings page (PageActivity 510). */
    private PageActivity settings(Activity main) {
        openTab(main);
        ((ViewGroup) main.findViewById(R.id.help_citygv)).getChildAt(0).performClick();
        // "帮城公告" marks the settings page as loaded before callers tap its rows.
        PageActivity page = TestServer.next(PageActivity.class);
        assertTrue(waitFor(shown(page, "帮城公告")));
        return page;
    }

    /** The settings page's preview: my store as others see it. */
    private Activity shopPage(Activity main) {
        // Each call reopens the tab and the settings page, so the preview always shows fresh data.
        settings(main).findViewById(R.id.page_right).performClick();
        Activity shop = TestServer.next(MyStoreSelfDetail.class);
        // Waiting for an item that is always on sale lets callers check for absent items on a
        // loaded page.
        assertTrue(waitFor(shown(shop, "全麦吐司")));
        return shop;
    }

    private void addClassify(ActivityController<CursorDSLV> c, String name) {
        // the add button is wired once the category list (its first reply) is shown
        waitFor(() -> ((TextView) c.get().findViewById(R.id.txt_notclassifynum)).getText().toString().endsWith("件商品"));
        c.get().findViewById(R.id.mag_add_fl_btn).performClick();
        MyStoreAddChild add = TestServer.next(MyStoreAddChild.class);
        ((EditText) add.findViewById(R.id.edt_classify_name)).setText(name);
        // The call count is taken before the tap and waited past, so the step also finishes when
        // the server refuses a duplicate name.
        int calls = server.calls(com.caltevex.comehelpme.app.Urls.ADD_CLASSIFY);
        add.findViewById(R.id.btn_add_classify).performClick();
        waitFor(() -> server.calls(com.caltevex.comehelpme.app.Urls.ADD_CLASSIFY) > calls);
        // Pausing and resuming the list screen makes it fetch the categories again.
        c.pause().resume();
    }

    /** Drags a row by its handle onto another row's place. */
    private static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        // Touches land at the list's right edge minus half the handle's width, so the handle must
        // sit at the right end of the row.
        float x = list.getWidth() - handle.getWidth() / 2f;
        float y = list.getChildAt(from).getTop() + handle.getHeight() / 2f;
        // The drop point is 2 px below the target row's top, so it falls inside that row.
        float y2 = list.getChildAt(to).getTop() + 2;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 50 ms apart with the same down time, forming one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y2, 0));
        // Idles 300 ms after the drop so the list settles before rows are read.
        TestServer.idle(300);
    }

    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        // Only the rows currently laid out are read, so rows scrolled off screen are missing from
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.Cursor_edt)).getText()).append('|');
        }
        return b.toString();
    }

    /** From the tab's notice icon: the notice centre. */
    private NoticeFragment notices(Activity main) {
        openTab(main);
        main.findViewById(R.id.noticeRl).performClick();
        return TestServer.next(NoticeFragment.class);
    }

    /** The notice centre's 端午 notice, opened from its row menu. */
    private Notice_ShopDetailFragment notice(Activity main) {
        // Tapping the notice row opens a popup menu, and btnEditTone there opens the notice's
        // detail page.
        NoticeFragment centre = notices(main);
        row(centre, "端午节粽子礼盒上架").performClick();
        popup().findViewById(R.id.btnEditTone).performClick();
        Notice_ShopDetailFragment d = TestServer.next(Notice_ShopDetailFragment.class);
        waitFor(shown(d, "端午节粽子礼盒上架"));
        return d;
    }

    private static View popup() {
        // Reads the most recent PopupWindow the application has shown, whichever screen opened it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    /**
     * Builds n copies of '字'; chars(201) is one character over the notice limit.
     */
    private static String chars(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('字');
        }
        return b.toString();
    }

    /** Waits for the activity to start one of that class for a result (other starts are dropped). */
    private static ShadowActivity.IntentForResult forResult(Activity a, Class<?> type) {
        // One-element array, because the lambda can only assign through a final reference.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Drains the for-result queue until a match is found; entries that do not match are
            // consumed and lost, which is why unrelated starts must not be needed later.
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                // Only starts with a request code of 0 or more are accepted, and the class is
                // compared by full name.
                found[0] = i.requestCode >= 0 && type.getName().equals(i.intent.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        assertNotNull("no " + type.getSimpleName() + " for a result", found[0]);
        return found[0];
    }

    /** Waits for the activity to start one of that class; its Intent. */
    private static Intent next(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Same draining as forResult but over plain starts; a start for another class is
            // dropped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        assertNotNull("no " + type.getSimpleName(), found[0]);
        return found[0];
    }

    private static boolean waitFor(Callable<Boolean> c) {
        // Returns whatever TestServer.idleUntil reports; some callers ignore it and only use the
        // wait.
        return TestServer.idleUntil(c);
    }

    private static Callable<Boolean> toast(String text) {
        // Compares only the latest toast, so a later toast hides an earlier match.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static Callable<Boolean> shown(Activity a, String text) {
        // Searches the whole window, but only views that are visible, through find.
        return () -> find(a.getWindow().getDecorView(), text) != null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a list row of the activity showing the text; the row. */
    private static View row(Activity a, String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            View v = find(a.getWindow().getDecorView(), text);
            // Climbs parents until the view whose parent is a ListView, i.e. the row itself; it
            // stops with null at a parent that is not a View.
            while (v != null && !(v.getParent() instanceof ListView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            // Stores the row and ends the wait in one step.
            return (found[0] = v) != null;
        });
        assertNotNull("no row " + text, found[0]);
        return found[0];
    }

    /** The first shown TextView under root whose text is the given one (null if none). */
    private static View find(View root, String text) {
        // A view that is invisible or gone hides its whole subtree, so hidden text never matches.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must equal the given one; partial matches are not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
