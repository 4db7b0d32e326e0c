package com.caltevex.comehelpme.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.caltevex.comehelpme.FlashActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.SplashActivity;
import com.caltevex.comehelpme.TestServer;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.PublicMap;
import com.caltevex.comehelpme.ui.home.headshow.ImageShower;
import com.caltevex.comehelpme.ui.home.serchpage.BrandSerch;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.ui.home.serchpage.HotSerch;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.home.serchpage.TopInfo;
import com.caltevex.comehelpme.ui.home.task.FindMoreActivity;
import com.caltevex.comehelpme.ui.home.task.PublicMapSerch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.caltevex.comehelpme.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, nearby people and shops, the map, the searches, scanning a code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** A remembered user starts the app; the home shows the server's banners and modules; 'more' lists a module. */
    @Test
    public void homeShowsTheBannersAndModulesTheServerHolds() {
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        TestServer.next(FlashActivity.class);
        MainActivity main = TestServer.next(MainActivity.class);
        View feed = main.findViewById(R.id.rl_findmy_fra);
        waitFor(() -> find(feed, "今日推荐") != null && find(feed, "品质好店") != null);
        assertTrue(find(feed, "全麦吐司") != null);
        assertNull(find(feed, "人气帮主"));
        waitFor(() -> ((ViewPager) main.findViewById(R.id.home_auto_pager)).getAdapter().getCount() == 2);

        ((View) find(feed, "今日推荐").getParent()).findViewById(R.id.main_more).performClick();
        FindMoreActivity more = next(main, FindMoreActivity.class);
        assertEquals("今日推荐", text(more, R.id.rl_title));
        View list = more.findViewById(R.id.rl_classify_activity);
        waitFor(() -> find(list, "亚麻衬衫") != null);
        assertNull(find(list, "芒果慕斯"));
    }

    /** The users within reach of the set location, nearest first; the sex filter keeps only the women. */
    @Test
    public void nearbyPeopleAreListedNearestFirstAndTheSexFilterKeepsOne() {
        at("13800000002", "小红", 2, 0.0045);
        at("13800000003", "小刚", 1, 0.0018);
        at("13800000004", "小丽", 2, 0.3);
        locate();
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        find(main.findViewById(R.id.near_info_indicator), "交友购物").performClick();
        ListView list = main.findViewById(R.id.lv_near_people);
        waitFor(() -> names(list).equals(Arrays.asList("小明", "小刚", "小红")));
        assertEquals(30.6574, server.user("13800000001").getDoubleValue("lat"), 1e-9);
        // a user without a store: the row opens the profile
        list.getChildAt(list.getHeaderViewsCount() + 1).performClick();
        assertEquals(PeopleDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.rb_friedn_filter_women).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("小红")));
    }

    /** Nearby shops, nearest first; the header's category keeps only that category's shops. */
    @Test
    public void nearbyShopsFilteredByACategoryShowOnlyItsShops() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        find(main.findViewById(R.id.near_info_indicator), "进店选购").performClick();
        View list = main.findViewById(R.id.lv_near_shop);
        waitFor(() -> find(list, "麦香坊烘焙") != null && find(list, "木棉衣舍") != null);

        TextView food = list.findViewById(R.id.rb_shop_filter_food);
        assertEquals("美食", food.getText().toString());
        food.performClick();
        waitFor(() -> find(list, "木棉衣舍") == null && find(list, "麦香坊烘焙") != null);
        // the classify menu: 购物 › 全部 keeps that category's shops, 美食 › 蛋糕甜点 the shops selling it
        View filter = ((View) list.getParent().getParent()).findViewById(R.id.home_filter);
        filter.performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) menu.getChildAt(1)).performItemClick(null, 0, 0);
        waitFor(() -> find(list, "麦香坊烘焙") == null && find(list, "木棉衣舍") != null);
        filter.performClick();
        ((ListView) menu.getChildAt(0)).performItemClick(null, 3, 3);
        assertEquals("蛋糕甜点", ((TextView) ((ListView) menu.getChildAt(1)).getAdapter().getView(1, null, menu)).getText().toString());
        ((ListView) menu.getChildAt(1)).performItemClick(null, 1, 1);
        waitFor(() -> find(list, "木棉衣舍") == null && find(list, "麦香坊烘焙") != null);
        // each reply fills the menu afresh: 全部 and one row per category
        assertEquals(server.records("shopClassifies").size() + 1, ((ListView) menu.getChildAt(0)).getAdapter().getCount());
    }

    /** The home's city opens the map at the user's place; a searched place, confirmed, becomes the user's position. */
    @Test
    public void aPlacePickedOnTheMapBecomesTheUsersPosition() {
        locate();
        Geocoder geocoder = AndroidGeocoder.geocoder(RuntimeEnvironment.getApplication());
        shadowOf(geocoder).setFromLocation(Arrays.asList(place("红星路三段", 30.6574, 104.0817)));
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.near_select_city).performClick();
        PublicMap map = next(main, PublicMap.class);
        waitFor(() -> "四川省成都市锦江区红星路三段1号   ".equals(text(map, R.id.public_content)));

        map.findViewById(R.id.public_address_info).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        PublicMapSerch serch = Robolectric.buildActivity(PublicMapSerch.class, search.intent).setup().get();
        shadowOf(geocoder).setFromLocation(Arrays.asList(place("春熙路", 30.6540, 104.0790)));
        ((TextView) serch.findViewById(R.id.map_search)).setText("春熙路");
        ListView found = serch.findViewById(R.id.serch_result_list);
        waitFor(() -> find(found, "春熙路1号") != null);
        found.performItemClick(found.getChildAt(0), 0, 0);
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(serch).getResultIntent());
        waitFor(() -> "四川省成都市锦江区春熙路1号   ".equals(text(map, R.id.public_content)));

        map.findViewById(R.id.add_latudi_layout).performClick();
        assertTrue(map.isFinishing());
        waitFor(() -> server.user("13800000001").getDoubleValue("lat") == 30.6540);
        assertEquals(104.0790, server.user("13800000001").getDoubleValue("lon"), 1e-9);
        // the search screen shows the picked place
        main.findViewById(R.id.main_serch_text).performClick();
        assertEquals("春熙路", text(next(main, HomeSerch.class), R.id.txt_home_serch_location));
    }

    /** At a square, a place the geocoder names no street for, the home opens and loads its feed. */
    @Test
    public void aPlaceWithoutAStreetStillOpensTheHome() {
        locate();
        Address square = new Address(Locale.CHINA);
        square.setAddressLine(0, "四川省成都市青羊区天府广场");
        square.setLocality("成都市");
        square.setSubLocality("青羊区");
        square.setFeatureName("天府广场");
        square.setLatitude(30.6574);
        square.setLongitude(104.0817);
        shadowOf(AndroidGeocoder.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(square));
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        View feed = main.findViewById(R.id.rl_findmy_fra);
        waitFor(() -> find(feed, "今日推荐") != null);
    }

    /** At a place the geocoder names without '市' and without a street, the map shows it and stops searching. */
    @Test
    public void aPlaceNamedWithoutTheCityMarkShowsOnTheMap() {
        locate();
        Address square = new Address(Locale.US);
        square.setAddressLine(0, "Tianfu Square, Qingyang, Chengdu, Sichuan");
        square.setLocality("Chengdu");
        square.setFeatureName("Tianfu Square");
        square.setLatitude(30.6574);
        square.setLongitude(104.0817);
        shadowOf(AndroidGeocoder.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(square));
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.near_select_city).performClick();
        PublicMap map = next(main, PublicMap.class);
        waitFor(() -> "Tianfu Square, Qingyang, Chengdu, Sichuan   ".equals(text(map, R.id.public_content)));
        assertTrue(map.findViewById(R.id.public_content).isShown());
        assertFalse(map.findViewById(R.id.public_animation).isShown());
    }

    /** A photo module whose title colour comes without its '#' still shows in the home feed. */
    @Test
    public void aModuleColouredWithoutAHashShowsInTheFeed() {
        JSONObject module = server.records("modules").get(1);
        module.put("title", "附近好店");
        module.put("titlecolor", "3f9ae8");
        server.addRecord("modules", module);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        View feed = main.findViewById(R.id.rl_findmy_fra);
        waitFor(() -> find(feed, "附近好店") != null);
    }

    /** A module sent without its sign is not drawn, and the feed shows the others. */
    @Test
    public void aModuleWithoutASignLeavesTheFeedShown() {
        JSONObject module = server.records("modules").get(0);
        module.put("title", "新品上架");
        module.remove("sign");
        server.addRecord("modules", module);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        View feed = main.findViewById(R.id.rl_findmy_fra);
        waitFor(() -> find(feed, "今日推荐") != null && find(feed, "红包好店") != null);
        assertNull(find(feed, "新品上架"));
    }

    /** A page of the feed that fails on the network ends the loading, so the next pull can load. */
    @Test
    public void aFeedPageThatFailsToLoadEndsTheLoading() throws IOException {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        View feed = main.findViewById(R.id.rl_findmy_fra);
        // the first page and the refresh the screen starts with
        waitFor(() -> find(feed, "今日推荐") != null && server.calls(Urls.NEW_FIND_GOODS) >= 2);
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        Urls.BASE_URL = "http://127.0.0.1:" + gone.getLocalPort() + "/";
        BGARefreshLayout more = main.findViewById(R.id.ref_findmy_fra);
        more.beginLoadingMore();
        assertTrue(more.isLoadingMore());
        waitFor(() -> !more.isLoadingMore());
    }

    /** With two goods modules on the home, a goods of the first one bought from its cart button is bought under that module. */
    @Test
    public void aGoodsBoughtFromTheFeedKeepsItsOwnModule() {
        JSONObject module = server.records("modules").get(0);
        module.put("title", "新品上架");
        module.put("goodsids", Arrays.asList(3));
        server.addRecord("modules", module);
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        View feed = main.findViewById(R.id.rl_findmy_fra);
        waitFor(() -> find(feed, "芒果慕斯") != null);
        ((View) find(feed, "全麦吐司").getParent()).findViewById(R.id.grid_btn).performClick();
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && find(p[0].getContentView(), "    库存:50件(个)") != null);
        p[0].getContentView().findViewById(R.id.sure_buy).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("modelid", 0));
    }

    /** A head picture still on its way: the viewer opens at once, and shows the stand-in picture when the download fails. */
    @Test
    public void theHeadViewerOpensWhileThePictureIsStillLoading() throws Exception {
        ServerSocket stalled = new ServerSocket(0);
        server.addUser("13800000002", "pass1234", "小红");
        server.setUserField("13800000002", "headimg", "http://127.0.0.1:" + stalled.getLocalPort() + "/head.jpg");
        TestServer.signIn(server, "13800000001", "pass1234", "小明");
        PeopleDetailsActivity people = Robolectric.buildActivity(PeopleDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PeopleDetailsActivity.class).putExtra("userid", server.user("13800000002").getIntValue("id"))).setup().get();
        waitFor(() -> "小红".equals(text(people, R.id.people_name)));
        // a download that never answers ends after 10 s
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    stalled.close();
                } catch (IOException ignored) {
                }
            }
        }, 10000);
        people.findViewById(R.id.people_head).performClick();
        ImageShower shower = next(people, ImageShower.class);
        assertFalse(stalled.isClosed());
        stalled.close();
        waitFor(() -> ((ImageView) shower.findViewById(R.id.div_main)).getDrawable() != null);
    }

    /** An empty keyword is refused; a goods search lists the goods whose names hold the keyword. */
    @Test
    public void goodsSearchFindsTheGoodsNamedWithTheKeyword() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.main_serch_text).performClick();
        HomeSerch search = next(main, HomeSerch.class);
        search.findViewById(R.id.btn_home_serch).performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((TextView) search.findViewById(R.id.edt_home_serch)).setText("蛋糕");
        search.findViewById(R.id.btn_home_serch).performClick();
        MainGoodsSearch goods = next(search, MainGoodsSearch.class);
        View list = goods.findViewById(R.id.msg_gd);
        waitFor(() -> find(list, "草莓奶油蛋糕") != null && " 1 ".equals(text(goods, R.id.txt_category_num)));
        assertNull(find(list, "全麦吐司"));
    }

    /** The hot rankings list the best sellers first, a top classify at a time. */
    @Test
    public void hotRankingsListTheBestSellersFirst() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.main_serch_text).performClick();
        HomeSerch search = next(main, HomeSerch.class);
        search.findViewById(R.id.img_home_serch).performClick();
        HotSerch hot = next(search, HotSerch.class);
        View goods = hot.findViewById(R.id.rcycle_home_serch_goods);
        waitFor(() -> find(goods, "全麦吐司") != null);
        // the classifies arrive after the ranking; until then the screen asks to retry
        waitFor(() -> {
            hot.findViewById(R.id.layout_hot_serch_goods).performClick();
            return shadowOf(hot).peekNextStartedActivity() != null;
        });
        TopInfo top = next(hot, TopInfo.class);
        assertEquals("热门商品排行", text(top, R.id.title_content));
        ListView list = top.findViewById(R.id.list_top_fram);
        waitFor(() -> texts(list, R.id.txt_top_fram_goods_name).equals(Arrays.asList("全麦吐司", "草莓奶油蛋糕", "芒果慕斯")));
    }

    /** A brand search opens on the shops selling the brand; a word in its field searches again under it. */
    @Test
    public void brandSearchOpensOnTheBrandsShopsAndSearchesFromItsField() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.main_serch_text).performClick();
        HomeSerch search = next(main, HomeSerch.class);
        search.findViewById(R.id.rb_home_serch_brand).performClick();
        ((TextView) search.findViewById(R.id.edt_home_serch)).setText("麦香坊");
        search.findViewById(R.id.btn_home_serch).performClick();
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(search).getNextStartedActivity()) != null);
        ActivityController<BrandSerch> opening = Robolectric.buildActivity(BrandSerch.class, i[0]).create();
        // Robolectric's activity reports no focus of its own: hand it the view its layout gave focus to
        shadowOf(opening.get()).setCurrentFocus(opening.get().getWindow().getDecorView().findFocus());
        BrandSerch brand = opening.start().postCreate(null).resume().visible().get();
        View list = brand.findViewById(R.id.lv_brand_serch);
        waitFor(() -> find(list, "麦香坊烘焙") != null);

        TextView field = brand.findViewById(R.id.edt_brand_serch);
        field.setText("吐司");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("在“吐司”下搜索", text(brand, R.id.title_content));
    }

    /** A code not of this app is refused; a shop's code opens that shop's page. */
    @Test
    public void aScannedShopCodeOpensThatShopsPage() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        scan(main, "hello");
        assertEquals("暂不支持嘿来帮我之外的二维码", ShadowToast.getTextOfLatestToast());

        scan(main, "http://www.comehelpme.cn/shop?factoryid=102&from=qrcode");
        BusinessActivity shop = next(main, BusinessActivity.class);
        assertEquals(2, shop.getIntent().getIntExtra("shopid", 0));
        waitFor(() -> "木棉衣舍".equals(text(shop, R.id.business_shop_name)));
    }

    /** A shop code cut short before its factory id opens nothing, and the home stays up. */
    @Test
    public void aShopCodeWithoutItsFactoryIdOpensNothing() {
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        scan(main, "http://www.comehelpme.cn/shop?factoryid");
        TestServer.idle(3500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A user with a mini-store who scans a shop's goods code sells all the shop's goods, on the shelf. */
    @Test
    public void scanningAShopsGoodsCodeSellsItsGoods() {
        server.addUser("13800000001", "pass1234", "小明");
        server.openShop("13800000001");
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        scan(main, "{\"functioncode\":1,\"parameter\":{\"shopid\":1}}");
        BusinessActivity shop = next(main, BusinessActivity.class);
        assertTrue(shop.getIntent().getBooleanExtra("isScanner", false));
        List<Integer> sold = new ArrayList<>();
        for (JSONObject p : server.records("proxyGoods")) {
            sold.add(p.getIntValue("goodsid"));
        }
        assertEquals(Arrays.asList(1, 2, 3), sold);
        assertTrue(server.records("proxyGoods").stream().allMatch(p -> p.getIntValue("saleflag") == 1));
        assertEquals(1, server.records("proxies").get(0).getIntValue("shopid"));
    }

    /** The home's scan button, the scanner reading text, its result handed back to the home. */
    private static void scan(Activity main, String text) {
        main.findViewById(R.id.main_scan_code).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scanner.intent).putExtra(CaptureActivity.EXTRA_SCAN_RESULT, text)).setup().get();
        shadowOf(main).receiveResult(scanner.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The texts of one view id in a list's rows, top down. */
    private static List<String> texts(ListView list, int id) {
        List<String> o = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                o.add(t.getText().toString());
            }
        }
        return o;
    }

    /** The device's position: the test location. */
    private static void locate() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.6574);
        here.setLongitude(104.0817);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    private static Address place(String street, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "四川省成都市锦江区" + street + "1号");
        a.setLocality("成都市");
        a.setThoroughfare(street);
        a.setFeatureName(street + "1号");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** A user of the given sex at lat + dLat of the test location. */
    private void at(String phone, String nickname, int sex, double dLat) {
        server.addUser(phone, "pass1234", nickname);
        server.setUserField(phone, "sex", sex);
        server.setUserField(phone, "lon", 104.0817);
        server.setUserField(phone, "lat", 30.6574 + dLat);
    }

    /** The nicknames a list of people shows, top down. */
    private static List<String> names(ListView list) {
        List<String> o = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.near_people_name);
            if (name != null) {
                o.add(name.getText().toString());
            }
        }
        return o;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, i[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) {
        assertTrue(TestServer.idleUntil(done));
    }

    /** The location icon tapped before the first address: once the address shows, locating stops and the device's moves leave the map. */
    @Test
    public void theLocationIconTappedEarlyStillStopsLocating() {
        locate();
        shadowOf(AndroidGeocoder.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(place("红星路三段", 30.6574, 104.0817)));
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.near_select_city).performClick();
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<PublicMap> opening = Robolectric.buildActivity(PublicMap.class, i[0]).create();
        opening.get().findViewById(R.id.public_location_now).performClick();
        PublicMap map = opening.start().postCreate(null).resume().visible().get();
        waitFor(() -> "四川省成都市锦江区红星路三段1号   ".equals(text(map, R.id.public_content)));
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(30.7);
        moved.setLongitude(104.0817);
        moved.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        TestServer.idle(2500);
        assertEquals(30.6574, ((MapView) map.findViewById(R.id.public_location_map)).getMap().getLocationData().latitude, 1e-9);
    }

    /** The task tab's city opens the map; left with Back, the task tab's label is the city again. */
    @Test
    public void theTaskTabsCityIsBackAfterTheMapIsLeft() {
        locate();
        shadowOf(AndroidGeocoder.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(place("红星路三段", 30.6574, 104.0817)));
        Activity main = TestServer.signIn(server, "13800000001", "pass1234", "小明");
        main.findViewById(R.id.main_tab_task).performClick();
        waitFor(() -> main.findViewById(R.id.near_task_city) != null);
        main.findViewById(R.id.near_task_city).performClick();
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<PublicMap> map = Robolectric.buildActivity(PublicMap.class, i[0]).setup();
        waitFor(() -> !App.city.equals(text(main, R.id.txt_task_city)));
        map.pause().stop().destroy();
        assertEquals(App.city, text(main, R.id.txt_task_city));
    }
}
