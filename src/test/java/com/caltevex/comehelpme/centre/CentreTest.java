/*
 * Exercises the app's personal-centre screens under Robolectric against an in-process server from
 * TestServer, without real navigation: each step clicks a view, takes the Intent the screen
 * started and builds the next activity from it by hand. Every test signs in afresh in setUp, seeds
 * records the tested screens cannot create through record() or setUserField, then checks both what
 * the screens show (text, toasts, dialogs, visibility) and what the server stored. Replies arrive
 * asynchronously, so checks go through until(), which idles the looper via TestServer.idleUntil
 * until a condition holds. Results of child screens are handed back to the parent with
 * receiveResult, and the bottom helpers chain click → started → open.
 */
package com.caltevex.comehelpme.centre;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.customview.citypicker.ScrollerNumberPicker;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.service.StartDbService;
import com.caltevex.comehelpme.ui.center.AllNotificationActivity;
import com.caltevex.comehelpme.ui.center.CenterFansFollowActivity;
import com.caltevex.comehelpme.ui.center.CollectionActivity;
import com.caltevex.comehelpme.ui.center.DefaultBackgroundActivity;
import com.caltevex.comehelpme.ui.center.FeedbackActivity;
import com.caltevex.comehelpme.ui.center.HomePageManagerActivity;
import com.caltevex.comehelpme.ui.center.HomePageNoEmptyActivity;
import com.caltevex.comehelpme.ui.center.HomePageSuccessActivity;
import com.caltevex.comehelpme.ui.center.InviteFriendsActivity;
import com.caltevex.comehelpme.ui.center.MeInvitedActivity;
import com.caltevex.comehelpme.ui.center.MerchantNotificationActivity;
import com.caltevex.comehelpme.ui.center.MyGeneEarningActivity;
import com.caltevex.comehelpme.ui.center.MyScanCodeActivity;
import com.caltevex.comehelpme.ui.center.PreviewBackgroundActivity;
import com.caltevex.comehelpme.ui.center.ReceiveAdressManager;
import com.caltevex.comehelpme.ui.center.UserAdressManager;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.center.UserSignatureActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.setting.SettingActivity;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre, from the 我的 tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

    /**
     * Phone number the account signs in with; server.user() looks the account up by it, and it
     * also names the saved QR image file.
     */
    private static final String PHONE = "13800000001";
    /**
     * Consumption code stored on the seeded order; a scan finds the order only when the typed text
     * equals it exactly, while another 32-character code and a short one are both refused.
     */
    private static final String CODE = "c0ffee00c0ffee00c0ffee00c0ffee00";

    /**
     * A fresh server per test, so records from one test never reach another.
     */
    private StandInServer server;
    /**
     * The MainActivity returned by sign-in; the manager test replaces it with a new instance so
     * the tab is built again from the stored flags.
     */
    private Activity main;
    /**
     * Server id of the signed-in user, used as userid or inviterid in seeded records so they
     * belong to this account.
     */
    private int me;

    /**
     * Order matters: the server must be running before signIn creates the account, and the id
     * lookup only works once that account exists.
     */
    @Before
    public void setUp() {
        server = TestServer.start();
        main = TestServer.signIn(server, PHONE, "abc123", "小王");
        me = server.user(PHONE).getIntValue("id");
    }

    /**
     * Cover, fans and scan flows of the centre tab, each starting from main.
     */
    @Test
    public void meTabShowsProfileSetsDefaultCoverOpensFansAndScans() {
        centre();
        assertTrue(until(() -> "小王".equals(text(main, R.id.center_name))));
        // The picker opened from the cover offers the default-cover entry, which only shows in
        // this mode.
        Activity pick = open(main, R.id.center_top_background, ImageViewPick.class);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.ll_select_default).getVisibility());
        Activity covers = open(pick, R.id.select_default, DefaultBackgroundActivity.class);
        AbsListView grid = (AbsListView) covers.findViewById(R.id.gv_default_background);
        // The default-cover grid fills from a server reply; two covers are expected.
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // The grid has no real layout under Robolectric, so it creates no child views until
        // measured and laid out; without these two calls getChildAt(1) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Tapping the second cell (index 1) previews that cover; setting it stores a background
        // path ending in the second banner image.
        Activity preview = open(grid.getChildAt(1), covers, PreviewBackgroundActivity.class);
        assertTrue(shows(preview, R.id.btn_set_background, "设置成功"));
        assertTrue(server.user(PHONE).getString("background").endsWith("img/banner2.png"));

        Activity fans = open(main, R.id.center_fans, CenterFansFollowActivity.class);
        // The fans entry opens the fans/follow pager on page index 1, not 0.
        assertEquals(1, ((ViewPager) fans.findViewById(R.id.vp_fans_follow)).getCurrentItem());

        // The capture screen is fed typed text instead of a camera frame, and its result is passed
        // back to main by hand.
        Intent scan = click(main, R.id.center_scan_code, CaptureActivity.class);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        type(capture, R.id.capture_input, "http://example.com/u/42");
        capture.findViewById(R.id.capture_ok).performClick();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The scanned text comes back unchanged as the message of an alert dialog.
        assertEquals("http://example.com/u/42", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Edits nickname and signature, then reopens the profile to see that both come back from the
     * server.
     */
    @Test
    public void nicknameAndSignatureEditedAreShownAfterReopening() {
        Activity info = profile();
        // Nickname editing goes through the shared DialogActivity; the server is updated only
        // after its result is delivered to the profile screen.
        Intent ask = click(info, R.id.layout_edt_user_nickname, DialogActivity.class);
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        type(dialog, R.id.dialog_edit, "老王");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(info).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // Waits because the update request is asynchronous.
        assertTrue(until(() -> "老王".equals(server.user(PHONE).getString("nickname"))));

        Intent sign = click(info, R.id.ll_user_info_sign, UserSignatureActivity.class);
        Activity signature = Robolectric.buildActivity(UserSignatureActivity.class, sign).setup().get();
        type(signature, R.id.et_user_sign, "每天都要开心");
        // Publishing shows the success toast and finishes the signature screen.
        assertTrue(shows(signature, R.id.publish_user_sign, "个性签名设置成功！"));
        assertTrue(signature.isFinishing());
        assertEquals("每天都要开心", server.user(PHONE).getString("signature"));

        // A new profile screen must read the edited values from the server; the signature fills
        // after its own reply, hence the wait.
        Activity again = profile();
        assertEquals("老王", text(again, R.id.user_info_nick));
        assertTrue(until(() -> "每天都要开心".equals(text(again, R.id.user_info_sign))));

        // 我的二维码 shows the QR image, and 保存到手机 saves it
        Activity qr = open(again, R.id.user_info_scan_code, MyScanCodeActivity.class);
        // The save toast names the file path built from Config.PATH, the phone number and ".png".
        assertTrue(shows(qr, R.id.save_phone_scancode, "保存地址为" + Config.PATH + PHONE + ".png"));
    }

    @Test
    public void anOverLongStoredSignatureOpensTrimmedToFifty() {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sign.append("每天都要开心");
        }
        server.setUserField(PHONE, "signature", sign.toString());
        Activity signature = Robolectric.buildActivity(UserSignatureActivity.class,
                click(profile(), R.id.ll_user_info_sign, UserSignatureActivity.class)).setup().get();
        // The editor opens with only the first 50 characters.
        assertEquals(sign.substring(0, 50), text(signature, R.id.et_user_sign));
        // At 50 characters the counter reads "0".
        assertEquals("0", text(signature, R.id.tv_sign_num));
    }

    /**
     * Three addresses are added through the form, then the add button refuses a fourth.
     */
    @Test
    public void addressAddedShowsInTheListAndAFourthIsRefused() {
        ActivityController<UserAdressManager> list = Robolectric.buildActivity(UserAdressManager.class,
                click(profile(), R.id.user_info_good_address, UserAdressManager.class)).setup();
        // Waits for the first (empty) list reply before adding.
        assertTrue(until(() -> adapter(list.get(), R.id.me_adress_List) != null));
        for (int i = 1; i <= 3; i++) {
            Activity form = open(list.get(), R.id.add_adress, ReceiveAdressManager.class);
            // The district data must be loaded before the picker opens, or it would have nothing
            // to show.
            districtsLoaded();
            form.findViewById(R.id.add_city_info).performClick();
            // The latest popup is the district picker; confirming without scrolling keeps the
            // first province, city and district, which the next assertion spells out.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            picker.getContentView().findViewById(R.id.add_info_btn).performClick();
            assertEquals("北京市北京市东城区", text(form, R.id.address_text));
            type(form, R.id.receive_name, "收货人" + i);
            type(form, R.id.receive_tel, "1380000000" + i);
            type(form, R.id.address_detail, "东直门南大街" + i + "号");
            form.findViewById(R.id.add_ok).performClick();
            // The form finishes only after the server accepts the save.
            assertTrue(until(form::isFinishing));
            // The list screen is paused and resumed so it reloads on resume before the count is
            // checked.
            list.pause().resume();
            // A final copy of i for the lambda below.
            final int n = i;
            assertTrue(until(() -> adapter(list.get(), R.id.me_adress_List) != null
                    && adapter(list.get(), R.id.me_adress_List).getCount() == n));
        }
        // The row is rebuilt from the adapter, so it needs no layout pass.
        View first = row(list.get(), R.id.me_adress_List, 0);
        assertEquals("收货人1", text(first, R.id.user_adress_name));
        // The shown address joins the picked districts and the detail line with one space.
        assertEquals("北京市北京市东城区 东直门南大街1号", text(first, R.id.user_adress));
        // the first address became the default, later ones did not
        List<JSONObject> saved = server.records("addresses");
        // The first saved address has isdefulat 2 and the third has 1, so only the first became
        // the default.
        assertEquals(2, saved.get(0).getIntValue("isdefulat"));
        assertEquals(1, saved.get(2).getIntValue("isdefulat"));

        // With three addresses the add button opens a message dialog instead of the form, and
        // nothing new is stored.
        Intent full = click(list.get(), R.id.add_adress, DialogActivity.class);
        assertEquals("添加已满", full.getStringExtra("msg"));
        assertEquals(3, server.records("addresses").size());
    }

    @Test
    public void collectedGoodsAndShopShowUnderMyCollections() {
        // no screen of this branch can collect yet (COLLECTION is the shops area's): catalog and
        // collections are fixtures in the shapes the shops area keeps them
        JSONObject shop = record("shops", "{factoryid:501, name:'麦香坊烘焙', logo:'', category:'美食', helptype:1}");
        JSONObject goods = record("goods", "{shopid:" + shop.get("id") + ", name:'草莓蛋糕', price:'88.00', costprice:108, img:'', logisticstype:1}");
        // favoritestype 1 collects the goods and 3 the shop; createtime only has to differ.
        record("collections", "{userid:" + me + ", favoritestype:1, favoritesid:" + goods.get("id") + ", createtime:1}");
        record("collections", "{userid:" + me + ", favoritestype:3, favoritesid:" + shop.get("id") + ", createtime:2}");
        centre();
        Activity collection = open(main, R.id.center_collection, CollectionActivity.class);
        // The goods tab shows one collected item, with its price prefixed by the currency sign.
        assertTrue(until(() -> count(collection, R.id.gv) == 1));
        View item = row(collection, R.id.gv, 0);
        assertEquals("草莓蛋糕", text(item, R.id.txt_collection_goods_name));
        assertEquals("¥88.00", text(item, R.id.txt_collection_goods_price));
        // Switching to the business tab requests the collected shops separately.
        collection.findViewById(R.id.rb_collection_business).performClick();
        assertTrue(until(() -> count(collection, R.id.lv_business_collection) == 1));
        assertEquals("麦香坊烘焙", text(row(collection, R.id.lv_business_collection, 0), R.id.near_shop_name));
    }

    /**
     * Offline first, then a pull-up loads the collected shop once the network is back.
     */
    @Test
    public void collectedShopsComeWithThePullUpAfterOpeningOffline() {
        JSONObject shop = record("shops", "{factoryid:501, name:'麦香坊烘焙', logo:'', category:'美食', helptype:1}");
        record("collections", "{userid:" + me + ", favoritestype:3, favoritesid:" + shop.get("id") + ", createtime:2}");
        centre();
        Activity collection = open(main, R.id.center_collection, CollectionActivity.class);
        ConnectivityManager cm = (ConnectivityManager) collection.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the business tab refuses to load and shows the not-connected
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Cleared so only a toast shown after this tap can pass the check below.
        ShadowToast.reset();
        collection.findViewById(R.id.rb_collection_business).performClick();
        assertTrue(until(() -> ShadowToast.showedToast("网络未连接,请检查网络设置")));
        // back online, pulling up asks again and the shop is listed
        shadowOf(cm).setActiveNetworkInfo(online);
        ((BGARefreshLayout) collection.findViewById(R.id.lv_business_collection).getParent()).beginLoadingMore();
        // The pull-up on the refresh layout that wraps the list asks the server again and lists
        // the shop.
        assertTrue(until(() -> count(collection, R.id.lv_business_collection) == 1));
        assertEquals("麦香坊烘焙", text(row(collection, R.id.lv_business_collection, 0), R.id.near_shop_name));
    }

    @Test
    public void emptyFeedbackIsRefusedAndAFilledOneIsStoredWithItsPhoto() throws Exception {
        centre();
        Activity feedback = open(main, R.id.center_feedback, FeedbackActivity.class);
        // An empty feedback is refused with a toast before any request.
        assertTrue(shows(feedback, R.id.sure_feedback, "意见反馈不能为空"));
        // Gives any stray request time to arrive, so the emptiness check below means something.
        TestServer.idle(300);
        assertTrue(server.records("feedbacks").isEmpty());

        // Tapping the first cell of the image grid opens the picker; its result is an ArrayList of
        // ImageResultData under "data".
        Intent pick = click(feedback, R.id.goods_imgshow, 0, ImageViewPick.class);
        ImageResultData photo = new ImageResultData();
        // The photo points to a real PNG file written by png(), so the upload has a file to read.
        photo.setPhotoPath(png().getPath());
        ArrayList<ImageResultData> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", photos));
        type(feedback, R.id.edt_feedback_content, "希望增加夜间模式");
        type(feedback, R.id.edt_feedback_phone, "13800000001");
        // The success toast comes after the server reply; the stored feedback carries the content,
        // the user's nickname and one image.
        assertTrue(shows(feedback, R.id.sure_feedback, "反馈成功"));
        assertTrue(feedback.isFinishing());
        JSONObject stored = server.records("feedbacks").get(0);
        assertEquals("希望增加夜间模式", stored.getString("content"));
        assertEquals("小王", stored.getString("username"));
        assertEquals(1, stored.getJSONArray("images").size());
    }

    @Test
    public void invitationCountsInvitedPeopleAndEarnings() {
        // A second account plays the invited friend.
        int friend = server.addUser("13900000002", "xyz789", "小李");
        long now = System.currentTimeMillis();
        // Unseen invitation and rebate records make the centre show its red icon.
        record("invitations", "{inviterid:" + me + ", userid:" + friend + ", createtime:" + now + ", seen:false}");
        record("inviteRebates", "{inviterid:" + me + ", userid:" + friend + ", amount:5.5, label:'首单返利', createtime:" + now + ", seen:false}");
        centre();
        assertTrue(until(() -> main.findViewById(R.id.red_icon).getVisibility() == View.VISIBLE));
        Activity invite = open(main, R.id.ll_invite_rebate, InviteFriendsActivity.class);
        // A rebate of 5.5 is shown with two decimals as ¥5.50; one invitation gives "1人" in both
        // counters.
        assertTrue(until(() -> "¥5.50".equals(text(invite, R.id.order_quantity_number))));
        assertEquals("1人", text(invite, R.id.saleroom_number));
        assertEquals("1人", text(invite, R.id.add_saleroom_number));

        // The people counter opens the invited list and the earnings figure opens the rebate list.
        Activity invited = open(invite, R.id.saleroom_number, MeInvitedActivity.class);
        assertEquals("我邀请的人", text(invited, R.id.rl_title));
        assertTrue(until(() -> count(invited, R.id.list) == 1));
        assertEquals("小李", text(row(invited, R.id.list, 0), R.id.item_consumer_name));
        Activity earning = open(invite, R.id.order_quantity_number, MyGeneEarningActivity.class);
        assertTrue(until(() -> count(earning, R.id.list) == 1));
        assertEquals("+5.50", text(row(earning, R.id.list, 0), R.id.item_rebate_gold));
        assertEquals("首单返利", text(row(earning, R.id.list, 0), R.id.item_label_name));
        // leaving marks everything seen: the red icon is gone on the next visit
        invite.findViewById(R.id.image_back_findmyactivity).performClick();
        assertTrue(until(() -> server.records("invitations").get(0).getBooleanValue("seen")));
        assertTrue(server.records("inviteRebates").get(0).getBooleanValue("seen"));
    }

    @Test
    public void earningsStayListedWhenTheNextPageIsEmpty() {
        // Ten rebates of 1 each, with createtime stepped back by i ms so their order is fixed.
        int friend = server.addUser("13900000002", "xyz789", "小李");
        for (int i = 0; i < 10; i++) {
            record("inviteRebates", "{inviterid:" + me + ", userid:" + friend + ", amount:1, label:'', createtime:"
                    + (System.currentTimeMillis() - i) + ", seen:false}");
        }
        centre();
        Activity invite = open(main, R.id.ll_invite_rebate, InviteFriendsActivity.class);
        // The total of ten rebates of 1 shows as ¥10.00.
        assertTrue(until(() -> "¥10.00".equals(text(invite, R.id.order_quantity_number))));
        Activity earning = open(invite, R.id.order_quantity_number, MyGeneEarningActivity.class);
        assertTrue(until(() -> count(earning, R.id.list) == 10));
        // scrolling to the end asks for page 2, which holds nothing
        BGARefreshLayout more = (BGARefreshLayout) earning.findViewById(R.id.quick_refresh);
        more.beginLoadingMore();
        // Loading starts at once and must also end even though the reply holds no rows.
        assertTrue(more.isLoadingMore());
        assertTrue(until(() -> !more.isLoadingMore()));
        // An empty next page neither shows the empty view nor clears the ten rows already listed.
        assertEquals(View.GONE, earning.findViewById(R.id.view_empty).getVisibility());
        assertEquals(10, count(earning, R.id.list));
    }

    @Test
    public void merchantNoticesAreListedByTypeReadAndDeleted() {
        // The shop with factoryid 501 gives the notices' factoryid a shop.
        record("shops", "{factoryid:501, name:'麦香坊烘焙'}");
        for (String no : new String[]{"A001", "A002"}) {
            // Two unread type-3 notices; the ^ marks split the content and are removed when shown.
            record("merchantNotices", "{userid:" + me + ", factoryid:'501', type:3, title:'到店消费成功提醒', content:'您在^麦香坊烘焙^的订单^"
                    + no + "^已确认消费', createtime:" + System.currentTimeMillis() + ", read:false}");
        }
        centre();
        // the 商家通知 row shows once the centre's counts say there are notices
        assertTrue(until(() -> main.findViewById(R.id.center_notification).isShown()));
        Activity notices = null;
        // Up to 50 taps of 200 ms idling, about ten seconds, until a tap starts the notices
        // screen.
        for (int i = 0; i < 50 && notices == null; i++) {
            // until the 1010 reply is in, a tap only asks for it again
            main.findViewById(R.id.center_notification).performClick();
            TestServer.idle(200);
            Intent next = shadowOf(main).getNextStartedActivity();
            // Stays null while the tap only asked for data, which ends the loop only when a screen
            // was started.
            notices = next == null ? null : Robolectric.buildActivity(MerchantNotificationActivity.class, next).setup().get();
        }
        // The badge counts the two unread notices; type 3 shows only the consumer section, not
        // shipments.
        assertEquals("2", text(notices, R.id.all_notification_red_point));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.consumer).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.shipments).getVisibility());
        Activity all = open(notices, R.id.comsume_notification, AllNotificationActivity.class);
        assertEquals("到店消费成功提醒", text(all, R.id.notification_merchant_title_content));
        assertEquals(2, count(all, R.id.all_notification_list));
        // Row 0 is the newest notice, the second one seeded, shown with the ^ marks removed.
        View newest = row(all, R.id.all_notification_list, 0);
        assertEquals("您在麦香坊烘焙的订单A002已确认消费", text(newest, R.id.content_all_notification));
        // Opening the list marks the notices read on the server.
        assertTrue(server.records("merchantNotices").get(0).getBooleanValue("read"));

        // A long press asks for confirmation; confirming deletes that notice on the server and
        // from the list.
        newest.findViewById(R.id.ll_all_notification).performLongClick();
        Intent ask = shadowOf(all).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(until(() -> server.records("merchantNotices").size() == 1));
        assertTrue(until(() -> count(all, R.id.all_notification_list) == 1));
    }

    @Test
    public void shopManagerConfirmsAConsumptionCodeOnceAndUnknownCodesAreRefused() {
        // orders come from checkout (not in this branch) and shop staff from the merchant back office
        JSONObject shop = record("shops", "{factoryid:501, name:'麦香坊烘焙'}");
        record("shopManagers", "{userid:" + me + ", shopid:" + shop.get("id") + "}");
        int buyer = server.addUser("13900000002", "xyz789", "小李");
        // Order from the second account with commission 8.8 on realmoney 88.
        record("orders", "{orderno:'201801010001', userid:" + buyer + ", shopid:" + shop.get("id") + ", consumecode:'" + CODE
                + "', realmoney:88, commission:8.8, tradeno:'T0001', paytime:1, goodslist:[{name:'草莓蛋糕', skuvalues:'尺寸:6寸', price:88, goodsnum:1}]}");
        centre();
        // The centre reply sets the manager flag "1" in PrefUtils.
        assertTrue(until(() -> "1".equals(PrefUtils.getInstance().getFlagMana())));
        // the manager row follows the flags of the last reply when the tab is next shown
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        centre();
        assertEquals(View.VISIBLE, main.findViewById(R.id.center_manager).getVisibility());
        Activity manager = open(main, R.id.center_managertion, HomePageManagerActivity.class);
        assertTrue(until(() -> "麦香坊烘焙".equals(text(manager, R.id.home_page_name))));
        // The manager screen lists the shop name and one order.
        assertEquals("1", text(manager, R.id.order_quantity_number));

        // Both an unknown code and a malformed short code lead to the not-found screen.
        assertEquals(HomePageNoEmptyActivity.class.getName(), scan(manager, "ffffffffffffffffffffffffffffffff").getComponent().getClassName());
        assertEquals(HomePageNoEmptyActivity.class.getName(), scan(manager, "123").getComponent().getClassName());
        Intent found = scan(manager, CODE);
        // isShowBtn "0" marks an order not yet consumed, so the confirm button is offered.
        assertEquals("0", found.getStringExtra("isShowBtn"));
        Activity order = Robolectric.buildActivity(HomePageSuccessActivity.class, found).setup().get();
        assertTrue(until(() -> "小李".equals(text(order, R.id.consumer_name))));
        assertEquals("￥88.00", text(order, R.id.customer_name));
        // Income is realmoney minus commission: 88 − 8.8 = 79.20.
        assertEquals("￥79.20", text(order, R.id.business_incomename));
        assertTrue(until(() -> count(order, R.id.lv_order_goods) == 1));

        // 取消 in the confirmation settles nothing
        Intent ask = click(order, R.id.btn_again, DialogActivity.class);
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(order).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Gives a wrongly sent request time to land before checking.
        TestServer.idle(300);
        assertFalse(server.records("orders").get(0).containsKey("consumetime"));
        ask = click(order, R.id.btn_again, DialogActivity.class);
        dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(order).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // Confirming settles the order: success text, consumetime stored, and a type-3 notice
        // addressed to the buyer.
        assertTrue(until(() -> "交易成功".equals(text(order, R.id.home_page_result))));
        assertTrue(server.records("orders").get(0).containsKey("consumetime"));
        JSONObject notice = server.records("merchantNotices").get(0);
        assertEquals(buyer, notice.getIntValue("userid"));
        assertEquals(3, notice.getIntValue("type"));

        // the same code again shows the order as already consumed
        Intent consumed = scan(manager, CODE);
        // A second scan of the same code gives isShowBtn "1" and the already-consumed toast when
        // the screen opens.
        assertEquals("1", consumed.getStringExtra("isShowBtn"));
        ShadowToast.reset();
        Robolectric.buildActivity(HomePageSuccessActivity.class, consumed).setup();
        assertTrue(ShadowToast.showedToast("该订单已确认消费"));
    }

    @Test
    public void leavingCollectedMiniStoresBeforeTheStatusReplyOpensNothing() {
        int owner = server.addUser("13900000002", "xyz789", "小李");
        // favoritestype 2 collects a mini store owned by the second account.
        JSONObject store = record("myshops", "{userid:" + owner + "}");
        record("collections", "{userid:" + me + ", favoritestype:2, favoritesid:" + store.get("id") + ", createtime:2}");
        centre();
        ActivityController<CollectionActivity> collection = Robolectric.buildActivity(CollectionActivity.class,
                click(main, R.id.center_collection, CollectionActivity.class)).setup();
        collection.get().findViewById(R.id.rb_collection_myshop).performClick();
        assertTrue(until(() -> count(collection.get(), R.id.collection_myshop_gv) == 1));
        // tapping the store asks for its status; the user goes back before the reply
        row(collection.get(), R.id.collection_myshop_gv, 0).performClick();
        collection.pause().stop().destroy();
        TestServer.idle(1000);
        // A full second of idling lets the reply arrive; the destroyed screen must not start
        // anything.
        assertEquals(null, shadowOf(collection.get()).getNextStartedActivity());
    }

    /**
     * Editing a saved address without reopening the picker must keep its own districts, not the
     * picker's last choice.
     */
    @Test
    public void editingAnAddressKeepsItsDistrictsWhenThePickerIsNotOpened() {
        ActivityController<UserAdressManager> list = Robolectric.buildActivity(UserAdressManager.class,
                click(profile(), R.id.user_info_good_address, UserAdressManager.class)).setup();
        assertTrue(until(() -> adapter(list.get(), R.id.me_adress_List) != null));
        // Province row 1 is used for the first address and row 0 for the second.
        addAddress(list, 1);
        // the picker's last choice is now 北京市, not the first address's 四川省
        addAddress(list, 0);
        Activity form = Robolectric.buildActivity(ReceiveAdressManager.class,
                click(list.get(), R.id.me_adress_List, 0, ReceiveAdressManager.class)).setup().get();
        // The edit form shows the first address's districts even though the picker last chose
        // another province.
        assertTrue(until(() -> "四川省成都市锦江区".equals(text(form, R.id.address_text))));
        type(form, R.id.receive_name, "张三");
        form.findViewById(R.id.add_ok).performClick();
        assertTrue(until(form::isFinishing));
        JSONObject first = server.records("addresses").get(0);
        assertEquals("张三", first.getString("name"));
        assertEquals("510000", first.getString("province"));
        assertEquals("510100", first.getString("city"));
        // After saving only the name changed; province, city and county keep their stored values.
        assertEquals("510104", first.getString("county"));
    }

    /* ---------- helpers ---------- */

    private void centre() {
        // Shows the centre tab and gives its first requests 300 ms.
        main.findViewById(R.id.main_tab_center).performClick();
        TestServer.idle(300);
    }

    /** 我的 › 设置 › 个人资料, once the screen has the profile from the server. */
    private Activity profile() {
        centre();
        Activity setting = open(main, R.id.center_setting, SettingActivity.class);
        Activity info = open(setting, R.id.setting_personal, UserInfoActivity.class);
        // Waits for the nickname, which shows that the profile reply has arrived.
        assertTrue(until(() -> !text(info, R.id.user_info_nick).isEmpty()));
        return info;
    }

    /** StartDbService, started (once) by the profile and the address form, has loaded the districts. */
    private void districtsLoaded() {
        // Takes the queued start of the district service so it can be run here by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the service only when its static isSaveFinish flag says loading is not done, then
        // waits until it stops itself.
        if (StartDbService.isSaveFinish != 3) {
            StartDbService service = Robolectric.buildService(StartDbService.class, start).create().get();
            assertTrue(until(() -> shadowOf(service).isStoppedBySelf()));
        }
        // Drains the remaining queued starts of the same service so a later call reads only new
        // ones.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the same service, already running or done
        }
    }

    /** Adds an address from the list, picking the province of the given row and its first city and district. */
    private void addAddress(ActivityController<UserAdressManager> list, int province) {
        // Stored count before adding, for the list check at the end.
        int n = server.records("addresses").size();
        Activity form = open(list.get(), R.id.add_adress, ReceiveAdressManager.class);
        districtsLoaded();
        form.findViewById(R.id.add_city_info).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ScrollerNumberPicker) picker.findViewById(R.id.province)).setDefault(province);
        picker.findViewById(R.id.add_info_btn).performClick();
        type(form, R.id.receive_name, "收货人");
        type(form, R.id.receive_tel, "13800000009");
        type(form, R.id.address_detail, "1号");
        form.findViewById(R.id.add_ok).performClick();
        assertTrue(until(form::isFinishing));
        // Pause and resume reload the list, which must then have one more row.
        list.pause().resume();
        assertTrue(until(() -> count(list.get(), R.id.me_adress_List) == n + 1));
    }

    /** Scans (types) a code on the manager screen and returns the screen the reply opens. */
    private Intent scan(Activity manager, String code) {
        // Same capture flow as the scan test: typed code, result handed back to the manager
        // screen.
        Intent scan = click(manager, R.id.sweep_code_collection, CaptureActivity.class);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        type(capture, R.id.capture_input, code);
        capture.findViewById(R.id.capture_ok).performClick();
        shadowOf(manager).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        final Intent[] next = new Intent[1];
        // Waits for whichever screen the reply starts; the caller checks which one.
        assertTrue(until(() -> (next[0] = shadowOf(manager).getNextStartedActivity()) != null));
        return next[0];
    }

    /** A record no call of this branch can make, stored as its area keeps it; ids from 9001 up. */
    private JSONObject record(String kind, String json) {
        // The object is stored first; its id is then set on the returned copy to 9000 plus the id
        // addRecord returned, so fixtures can reference each other.
        JSONObject r = JSONObject.parseObject(json);
        int id = server.addRecord(kind, r);
        r.put("id", 9000 + id);
        return r;
    }

    private static File png() throws Exception {
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes fixed PNG bytes so the feedback upload has a real image file.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGMIW3OMJMQwqmFUw/DVAAD758gQA/Qm4AAAAABJRU5ErkJggg=="));
        }
        return f;
    }

    private static ListAdapter adapter(Activity a, int id) {
        return ((AbsListView) a.findViewById(id)).getAdapter();
    }

    private static int count(Activity a, int id) {
        ListAdapter l = adapter(a, id);
        // 0 when the list has no adapter yet, so until() can poll before the first reply.
        return l == null ? 0 : l.getCount();
    }

    private static View row(Activity a, int id, int position) {
        AbsListView list = (AbsListView) a.findViewById(id);
        // Builds the row through the adapter with no recycled view, so it works without a layout
        // pass.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks and waits until the screen shows the message (after the server's reply where there is one). */
    private static boolean shows(Activity a, int id, String message) {
        // Clears earlier toasts so an identical earlier message cannot pass the check.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return until(() -> ShadowToast.showedToast(message));
    }

    /** Clicks and returns the Intent of the given class that the screen starts (after any reply). */
    private static Intent click(Activity from, int id, Class<? extends Activity> cls) {
        from.findViewById(id).performClick();
        // Fails unless the started activity is of the given class.
        return started(from, cls);
    }

    /** Taps an item of a grid or list and returns the Intent it starts. */
    private static Intent click(Activity from, int id, int position, Class<? extends Activity> cls) {
        AbsListView list = (AbsListView) from.findViewById(id);
        // Passes the built row view, with the position doubling as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return started(from, cls);
    }

    private static Intent started(Activity from, Class<? extends Activity> cls) {
        // Array holder because the lambda cannot assign a local; getNextStartedActivity removes
        // the Intent it returns, so each is taken once.
        final Intent[] next = new Intent[1];
        assertTrue(until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // Builds and runs the started activity through setup, as the app would after the click.
        return Robolectric.buildActivity(cls, click(from, id, cls)).setup().get();
    }

    /** Clicks a view (e.g. a grid cell) of a screen and builds the activity it starts. */
    private static <T extends Activity> T open(View v, Activity from, Class<T> cls) {
        // For views found outside the screen's id lookup, such as a laid-out grid cell.
        v.performClick();
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static boolean until(Callable<Boolean> done) {
        // Returns whether the condition held in time; callers assert the result.
        return TestServer.idleUntil(done);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a view on the screen; a cast error means the id is not a
        // TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        // Same for a row view built by row().
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
