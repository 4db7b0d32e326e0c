package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's own backend: the routes of personal centre.
 * <p>Records this area makes (r.store.list(kind)):
 * <ul>
 * <li>addresses (SIGN_ADDRESS_*): id, userid, name, tel, zip, province, city, county (district codes), address,
 * detailedaddress, isdefulat (2 the default, 1 not); 3 a user at most</li>
 * <li>feedbacks (FEED_BACK, FEED_BACK_IMG): id, userid, username, content, mobilephone, status, softwaretype,
 * modeltype, versiontype, createtime, images [url]</li>
 * <li>merchantNotices: id, userid (who gets it), factoryid (the shop), type (1 face-to-face payment, 2 to ship,
 * 3 consumed at the shop, 4 after-sales, 5 business, 6 platform), title, content (red parts between ^),
 * createtime, read; zx 1140 makes a type 3 one for the buyer</li>
 * <li>users: background (cover URL, SET_CENTER_BACKGROUND / SET_DEFAULT_CENTER_BACKGROUND)</li>
 * </ul>
 * Seed (seed-centre.json): centerBackgrounds {id, imgpath}; invite {shareTitle, shareText, shareImage}.
 * <p>Read here, made by other areas or outside the app (empty until they are):
 * <ul>
 * <li>collections (shops area): userid, favoritestype (1 goods, 2 mini-store, 3 shop), favoritesid, createtime;
 * with goods, shops, shopImages, myshops of the catalog</li>
 * <li>orders (checkout area): orderno, userid, shopid, consumecode (32 characters), realmoney, commission,
 * helperid, tradeno, paytime, goodslist [{name, skuvalues, price, goodsnum}]; consumetime and consumerid are
 * set here when the shop confirms the code</li>
 * <li>shopManagers (merchant back office): userid, shopid</li>
 * <li>invitations (the invitation web page): inviterid, userid, createtime, seen; inviteRebates (paid on an
 * invitee's order): inviterid, userid, amount, label, createtime, seen</li>
 * <li>redPackets (red-packet area): userId, opened</li>
 * </ul>
 */
final class CenterRoutes {

    private static final int MAX_ADDRESSES = 3;
    private static final int PAGE_SIZE = 10;
    private static final int NOTICE_PAGE = 20;
    private static final String[] NOTICE_TITLES = {"全部通知", "面对面付款成功提醒", "待发货提醒", "到店消费成功提醒",
            "售后提醒", "业务系统通知", "平台通知"};

    private CenterRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.GET_PERSONAL_CENTERINFO, CenterRoutes::personalCenter);
        r.rest(Urls.GET_CENTER_BACKGROUND, CenterRoutes::backgrounds);
        r.rest(Urls.SET_DEFAULT_CENTER_BACKGROUND, CenterRoutes::setDefaultBackground);
        r.rest(Urls.SET_CENTER_BACKGROUND, CenterRoutes::setBackground);
        r.rest(Urls.SIGN_ADDRESS_BYUSERID, CenterRoutes::addresses);
        r.rest(Urls.SIGN_ADDRESS_ADD, CenterRoutes::addAddress);
        r.rest(Urls.SIGN_ADDRESS_UPDATE, CenterRoutes::updateAddress);
        r.rest(Urls.SIGN_ADDRESS_DELETE, CenterRoutes::deleteAddress);
        r.rest(Urls.SIGN_ADDRESS_GET, CenterRoutes::address);
        r.rest(Urls.SIGN_ADDRESS_ISFULL, CenterRoutes::addressesFull);
        r.rest(Urls.FEED_BACK, CenterRoutes::feedback);
        r.rest(Urls.FEED_BACK_IMG, CenterRoutes::feedbackImage);
        r.rest(Urls.GET_COLLECTION__BY_GOODS, CenterRoutes::collectedGoods);
        r.rest(Urls.GET_COLLECTION_BY_SHOP, CenterRoutes::collectedShops);
        r.rest(Urls.GET_COLLECTION_BY_MYSHOP, CenterRoutes::collectedMyShops);
        r.zx("1000", signed(CenterRoutes::centreCounts));
        r.zx("1010", signed(CenterRoutes::noticeSummary));
        r.zx("1020", signed(CenterRoutes::noticeList));
        r.zx("1030", signed(CenterRoutes::deleteNotice));
        r.zx("1100", signed(CenterRoutes::managedShops));
        r.zx("1110", signed(CenterRoutes::shopSummary));
        r.zx("1115", signed(CenterRoutes::findCode));
        r.zx("1120", signed(CenterRoutes::orderGoods));
        r.zx("1130", signed(CenterRoutes::orderDetail));
        r.zx("1140", signed(CenterRoutes::consume));
        r.zx("1150", signed(CenterRoutes::inviteSummary));
        r.zx("1160", signed(CenterRoutes::rebates));
        r.zx("1170", signed(CenterRoutes::invited));
        r.zx("1180", signed(CenterRoutes::inviteSeen));
    }

    /* ---------- the Me tab, cover background ---------- */

    /** GET_PERSONAL_CENTERINFO + userId: the user as User reads it, with cover, share link, invite label, red packets. */
    static Reply personalCenter(Req r) {
        JSONObject u = r.pathUser();
        JSONObject o = Store.shown(u);
        o.put("brackground", u.getString("background"));
        o.put("shareUrl", shareUrl(r.store, u));
        o.put("showlabel", "1");
        // "*" puts the red icon on 邀请返利 while an invitation or rebate is unseen
        o.put("label", unseen(r.store, u, "invitations") + unseen(r.store, u, "inviteRebates") > 0 ? "*" : "");
        int red = 0;
        for (JSONObject p : where(r.store, "redPackets", "userId", u.get("id"))) {
            red += p.getBooleanValue("opened") ? 0 : 1;
        }
        o.put("redNm", red);
        return Reply.ok(o);
    }

    /** GET_CENTER_BACKGROUND: [{id, imgpath}], the platform's covers. */
    static Reply backgrounds(Req r) {
        return Reply.ok(r.store.list("centerBackgrounds"));
    }

    /** SET_DEFAULT_CENTER_BACKGROUND + userId: imageid, one of the platform's covers. */
    static Reply setDefaultBackground(Req r) {
        JSONObject u = r.pathUser();
        JSONObject bg = byId(r.store, "centerBackgrounds", r.param("imageid"));
        if (bg == null) {
            throw Reply.refused("请选择背景图片");
        }
        u.put("background", bg.getString("imgpath"));
        return Reply.ok();
    }

    /** SET_CENTER_BACKGROUND + userId: file, the user's own picture. */
    static Reply setBackground(Req r) {
        JSONObject u = r.pathUser();
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            throw Reply.refused("请选择背景图片");
        }
        u.put("background", r.store.saveImage("bg" + u.get("id"), file, r.fileNames.get("file")));
        return Reply.ok();
    }

    /* ---------- shipping addresses ---------- */

    /** SIGN_ADDRESS_BYUSERID + userId: the user's addresses as SignAddress reads them. */
    static Reply addresses(Req r) {
        return Reply.ok(where(r.store, "addresses", "userid", r.pathUser().get("id")));
    }

    /** SIGN_ADDRESS_ADD + userId: name, tel, zip, province, city, county, address, detailedaddress, isdefulat. */
    static Reply addAddress(Req r) {
        JSONObject u = r.pathUser();
        List<JSONObject> mine = where(r.store, "addresses", "userid", u.get("id"));
        if (mine.size() >= MAX_ADDRESSES) {
            throw Reply.refused("收货地址最多只能添加" + MAX_ADDRESSES + "个");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", r.store.nextId("addresses"));
        a.put("userid", u.getIntValue("id"));
        a.put("zip", "");
        setAddress(r, a, mine);
        r.store.list("addresses").add(a);
        return Reply.ok();
    }

    /** SIGN_ADDRESS_UPDATE + userId: id and the fields of SIGN_ADDRESS_ADD. */
    static Reply updateAddress(Req r) {
        JSONObject u = r.pathUser();
        List<JSONObject> mine = where(r.store, "addresses", "userid", u.get("id"));
        JSONObject a = byId(r.store, "addresses", r.param("id"));
        if (a == null || !mine.remove(a)) {
            throw Reply.refused("收货地址不存在");
        }
        setAddress(r, a, mine);
        return Reply.ok();
    }

    /** SIGN_ADDRESS_DELETE + addressId: one of the signed-in user's addresses. */
    static Reply deleteAddress(Req r) {
        JSONObject a = byId(r.store, "addresses", r.tail);
        if (a == null || a.getIntValue("userid") != r.sessionUser().getIntValue("id")) {
            throw Reply.refused("收货地址不存在");
        }
        r.store.list("addresses").remove(a);
        return Reply.ok();
    }

    /** SIGN_ADDRESS_GET + addressId: the address with its zip (SignAddressByAddressId). */
    static Reply address(Req r) {
        JSONObject a = byId(r.store, "addresses", r.tail);
        if (a == null) {
            throw Reply.refused("收货地址不存在");
        }
        return Reply.ok(a);
    }

    /** SIGN_ADDRESS_ISFULL + userId: {flag 1} when the user has 3 addresses, else {flag 2}. */
    static Reply addressesFull(Req r) {
        return Reply.ok(Reply.flag(where(r.store, "addresses", "userid", r.pathUser().get("id")).size() >= MAX_ADDRESSES));
    }

    /** Copies the posted fields; a new default (isdefulat 2) makes the user's other addresses plain. */
    private static void setAddress(Req r, JSONObject a, List<JSONObject> others) {
        for (String f : new String[]{"name", "tel", "address", "detailedaddress"}) {
            if (r.param(f) == null || r.param(f).trim().isEmpty()) {
                throw Reply.refused("收货地址信息不完整");
            }
        }
        for (String f : new String[]{"name", "tel", "zip", "province", "city", "county", "address", "detailedaddress"}) {
            if (r.param(f) != null) {
                a.put(f, r.param(f));
            }
        }
        a.put("isdefulat", "2".equals(r.param("isdefulat")) ? 2 : 1);
        for (JSONObject o : a.getIntValue("isdefulat") == 2 ? others : new ArrayList<JSONObject>()) {
            o.put("isdefulat", 1);
        }
    }

    /* ---------- feedback ---------- */

    /** FEED_BACK + userId: username, content, mobilephone, status, softwaretype, modeltype, versiontype; data = its id. */
    static Reply feedback(Req r) {
        JSONObject u = r.pathUser();
        if (r.param("content") == null || r.param("content").trim().isEmpty()) {
            throw Reply.refused("意见反馈不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("id", r.store.nextId("feedbacks"));
        f.put("userid", u.getIntValue("id"));
        for (String k : new String[]{"username", "content", "mobilephone", "status", "softwaretype", "modeltype", "versiontype"}) {
            f.put(k, r.param(k));
        }
        f.put("createtime", System.currentTimeMillis());
        f.put("images", new JSONArray());
        r.store.list("feedbacks").add(f);
        return Reply.ok(f.getIntValue("id"));
    }

    /** FEED_BACK_IMG + userId: appsuggestfeedbookid, file, IsMainly, Sort; one photo of the user's feedback. */
    static Reply feedbackImage(Req r) {
        JSONObject u = r.pathUser();
        JSONObject f = byId(r.store, "feedbacks", r.param("appsuggestfeedbookid"));
        if (f == null || f.getIntValue("userid") != u.getIntValue("id")) {
            throw Reply.refused("反馈不存在");
        }
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            throw Reply.refused("图片不存在或损坏");
        }
        f.getJSONArray("images").add(r.store.saveImage("feedback" + f.get("id"), file, r.fileNames.get("file")));
        return Reply.ok();
    }

    /* ---------- collections ---------- */

    /** GET_COLLECTION__BY_GOODS + userId: page; the collected goods as GetCollectionByGoods reads them. */
    static Reply collectedGoods(Req r) {
        JSONObject u = r.pathUser();
        JSONArray out = new JSONArray();
        for (JSONObject c : page(r, collections(r.store, u, 1))) {
            JSONObject g = byId(r.store, "goods", c.getString("favoritesid"));
            if (g != null) {
                JSONObject o = pick(g, "id", "name", "img", "costprice", "logisticstype");
                o.put("price", g.getDoubleValue("price"));
                o.put("gooddistance", distance(u, byId(r.store, "shops", g.getString("shopid"))));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** GET_COLLECTION_BY_SHOP + userId: page; the collected shops as GetCollectionByShop reads them. */
    static Reply collectedShops(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : page(r, collections(r.store, r.pathUser(), 3))) {
            JSONObject s = byId(r.store, "shops", c.getString("favoritesid"));
            if (s != null) {
                JSONObject o = pick(s, "id", "name", "logo", "category", "helptype");
                List<JSONObject> images = where(r.store, "shopImages", "shopid", s.get("id"));
                o.put("imgpath", images.isEmpty() ? s.getString("logo") : images.get(0).getString("imgpath"));
                o.put("goods", where(r.store, "goods", "shopid", s.get("id")).size());
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** GET_COLLECTION_BY_MYSHOP + userId: page; the collected mini-stores with their owners (GetCollectionByMyShop). */
    static Reply collectedMyShops(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : page(r, collections(r.store, r.pathUser(), 2))) {
            JSONObject m = byId(r.store, "myshops", c.getString("favoritesid"));
            JSONObject owner = m == null ? null : r.store.users.get(m.getInteger("userid"));
            if (owner != null) {
                JSONObject o = new JSONObject(true);
                o.put("userid", owner.get("id"));
                o.put("appmyshopid", m.get("id"));
                o.put("nickname", owner.get("nickname"));
                o.put("headimg", owner.get("headimg"));
                o.put("createdate", c.getLongValue("createtime"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** The user's collections of one type, newest first. */
    private static List<JSONObject> collections(Store s, JSONObject u, int type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : where(s, "collections", "userid", u.get("id"))) {
            if (c.getIntValue("favoritestype") == type) {
                l.add(0, c);
            }
        }
        return l;
    }

    /** Metres from the user's last position to the shop, 0 when either is unknown. */
    private static double distance(JSONObject u, JSONObject shop) {
        if (shop == null || !u.containsKey("lat") || !shop.containsKey("lat")) {
            return 0;
        }
        double la1 = Math.toRadians(u.getDoubleValue("lat")), la2 = Math.toRadians(shop.getDoubleValue("lat"));
        double dLon = Math.toRadians(shop.getDoubleValue("lon") - u.getDoubleValue("lon"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /* ---------- merchant notifications ---------- */

    /** 1000: row unread notices, notices row shown ("1" when there are any, "0"), manager row shown ("1"/"0"), several shops ("1" choose one, "0" one). */
    static String centreCounts(Zx.Call c, JSONObject u) {
        int unread = 0;
        List<JSONObject> all = notices(c.store, u, "0", "");
        for (JSONObject n : all) {
            unread += n.getBooleanValue("read") ? 0 : 1;
        }
        int shops = managed(c.store, u).size();
        return Zx.ok(Zx.row(unread, all.isEmpty() ? "0" : "1", shops > 0 ? "1" : "0", shops > 1 ? "1" : "0"));
    }

    /**
     * 1010 [factoryid]: the merchants that sent the user notices (image type, factoryid, name) and, per notice
     * type present, type, title, unread count (type 0 = all), of all merchants or the one given.
     */
    static String noticeSummary(Zx.Call c, JSONObject u) {
        List<JSONObject> mine = notices(c.store, u, "0", arg(c, 0));
        Map<String, String> merchants = new LinkedHashMap<>();
        int[] total = new int[NOTICE_TITLES.length];
        int[] unread = new int[NOTICE_TITLES.length];
        for (JSONObject n : mine) {
            JSONObject shop = shopByFactory(c.store, n.getString("factoryid"));
            merchants.put(n.getString("factoryid"), Zx.row("20010", n.get("factoryid"), shop == null ? "" : shop.get("name")));
            int t = Math.max(0, Math.min(NOTICE_TITLES.length - 1, n.getIntValue("type")));
            int add = n.getBooleanValue("read") ? 0 : 1;
            total[0]++;
            total[t]++;
            unread[0] += add;
            unread[t] += t == 0 ? 0 : add;
        }
        List<String> types = new ArrayList<>();
        for (int t = 0; t < NOTICE_TITLES.length; t++) {
            if (t == 0 || total[t] > 0) {
                types.add(Zx.row(t, NOTICE_TITLES[t], unread[t]));
            }
        }
        return Zx.ok(Zx.rows(new ArrayList<>(merchants.values())), Zx.rows(types));
    }

    /** 1020 type, page, [factoryid]: read flag, id, title, content, date, time; 20 a page, newest first; now read. */
    static String noticeList(Zx.Call c, JSONObject u) {
        List<JSONObject> l = notices(c.store, u, arg(c, 0), arg(c, 2));
        List<String> rows = new ArrayList<>();
        int page = Math.max(1, num(arg(c, 1)));
        for (int i = (page - 1) * NOTICE_PAGE; i < Math.min(l.size(), page * NOTICE_PAGE); i++) {
            JSONObject n = l.get(i);
            long t = n.getLongValue("createtime");
            rows.add(Zx.row(n.getBooleanValue("read") ? "1" : "0", n.get("id"), n.get("title"), n.get("content"),
                    format("yyyy-MM-dd", t), format("HH:mm", t)));
            n.put("read", true);
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** 1030 id: deletes one of the user's notices; row "1", or "0" when it is not there. */
    static String deleteNotice(Zx.Call c, JSONObject u) {
        JSONObject n = byId(c.store, "merchantNotices", arg(c, 0));
        boolean mine = n != null && n.getIntValue("userid") == u.getIntValue("id");
        if (mine) {
            c.store.list("merchantNotices").remove(n);
        }
        return Zx.ok(Zx.row(mine ? "1" : "0"));
    }

    /** The user's notices of a type ("0" all) and merchant ("" all), newest first. */
    private static List<JSONObject> notices(Store s, JSONObject u, String type, String factoryid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : where(s, "merchantNotices", "userid", u.get("id"))) {
            if (("0".equals(type) || type.equals(n.getString("type")))
                    && (factoryid.isEmpty() || factoryid.equals(n.getString("factoryid")))) {
                l.add(0, n);
            }
        }
        return l;
    }

    /* ---------- orders by consumption code, shop manager side ---------- */

    /** 1100: the shops the user manages: image type, factoryid, name. */
    static String managedShops(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject s : managed(c.store, u)) {
            rows.add(Zx.row("20010", s.get("factoryid"), s.get("name")));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /**
     * 1110 [factoryid] (none: the only shop): image type, factoryid, name, manager, income, today's consumption,
     * date, orders, sales, consumed this month.
     */
    static String shopSummary(Zx.Call c, JSONObject u) {
        JSONObject shop = null;
        for (JSONObject s : managed(c.store, u)) {
            shop = shop == null && (arg(c, 0).isEmpty() || arg(c, 0).equals(s.getString("factoryid"))) ? s : shop;
        }
        if (shop == null) {
            return Zx.refuse("您不是该店铺的管理员");
        }
        String today = format("yyyy-MM-dd", System.currentTimeMillis());
        List<JSONObject> orders = where(c.store, "orders", "shopid", shop.get("id"));
        double income = 0, sales = 0, todayMoney = 0;
        int month = 0;
        for (JSONObject o : orders) {
            if (o.containsKey("consumetime")) {
                String day = format("yyyy-MM-dd", o.getLongValue("consumetime"));
                income += o.getDoubleValue("realmoney") - o.getDoubleValue("commission");
                sales += o.getDoubleValue("realmoney");
                todayMoney += day.equals(today) ? o.getDoubleValue("realmoney") : 0;
                month += day.substring(0, 7).equals(today.substring(0, 7)) ? 1 : 0;
            }
        }
        return Zx.ok(Zx.row("20010", shop.get("factoryid"), shop.get("name"), u.get("nickname"), money(income),
                money(todayMoney), today, orders.size(), money(sales), month));
    }

    /** 1115 code: "1" and whether it is consumed ("1") or not ("0") for an order of a shop the user manages; else "0". */
    static String findCode(Zx.Call c, JSONObject u) {
        JSONObject o = managedOrder(c, u);
        return Zx.ok(o == null ? Zx.row("0") : Zx.row("1", o.containsKey("consumetime") ? "1" : "0"));
    }

    /** 1120 code: the order's goods: image type, image name, name, sku values, price, quantity. */
    static String orderGoods(Zx.Call c, JSONObject u) {
        JSONObject o = managedOrder(c, u);
        if (o == null) {
            return Zx.refuse("消费码不存在");
        }
        List<String> rows = new ArrayList<>();
        for (Object x : o.getJSONArray("goodslist") == null ? new JSONArray() : o.getJSONArray("goodslist")) {
            JSONObject g = (JSONObject) x;
            rows.add(Zx.row("", "", g.get("name"), g.get("skuvalues"), g.get("price"), g.get("goodsnum")));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /**
     * 1130 code: amount, commission, shop income, buyer, buyer's phone, helper, order no, trade no, paid at,
     * who confirmed, confirmed at.
     */
    static String orderDetail(Zx.Call c, JSONObject u) {
        JSONObject o = managedOrder(c, u);
        if (o == null) {
            return Zx.refuse("消费码不存在");
        }
        JSONObject buyer = c.store.users.get(o.getInteger("userid"));
        JSONObject helper = o.getInteger("helperid") == null ? null : c.store.users.get(o.getInteger("helperid"));
        JSONObject operator = o.getInteger("consumerid") == null ? null : c.store.users.get(o.getInteger("consumerid"));
        return Zx.ok(Zx.row(money(o.getDoubleValue("realmoney")), money(o.getDoubleValue("commission")),
                money(o.getDoubleValue("realmoney") - o.getDoubleValue("commission")),
                buyer == null ? "" : buyer.get("nickname"), buyer == null ? "" : buyer.get("phone"),
                helper == null ? "" : helper.get("nickname"), o.get("orderno"), o.get("tradeno"),
                o.containsKey("paytime") ? format("yyyy-MM-dd HH:mm", o.getLongValue("paytime")) : "",
                operator == null ? "" : operator.get("nickname"),
                o.containsKey("consumetime") ? format("yyyy-MM-dd HH:mm", o.getLongValue("consumetime")) : ""));
    }

    /** 1140 code: confirms the consumption once ("1"; the buyer gets a notice), else "0" and why. */
    static String consume(Zx.Call c, JSONObject u) {
        JSONObject o = managedOrder(c, u);
        if (o == null || o.containsKey("consumetime")) {
            return Zx.ok(Zx.row("0", o == null ? "消费码不存在" : "该订单已确认消费"));
        }
        long now = System.currentTimeMillis();
        o.put("consumetime", now);
        o.put("consumerid", u.getIntValue("id"));
        JSONObject shop = byId(c.store, "shops", o.getString("shopid"));
        JSONObject n = new JSONObject(true);
        n.put("id", c.store.nextId("merchantNotices"));
        n.put("userid", o.getIntValue("userid"));
        n.put("factoryid", shop == null ? "" : shop.getString("factoryid"));
        n.put("type", 3);
        n.put("title", NOTICE_TITLES[3]);
        n.put("content", "您在^" + (shop == null ? "" : shop.getString("name")) + "^的订单^" + o.get("orderno") + "^已确认消费");
        n.put("createtime", now);
        n.put("read", false);
        c.store.list("merchantNotices").add(n);
        return Zx.ok(Zx.row("1"));
    }

    /** The shops the user manages. */
    private static List<JSONObject> managed(Store s, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : where(s, "shopManagers", "userid", u.get("id"))) {
            JSONObject shop = byId(s, "shops", m.getString("shopid"));
            if (shop != null) {
                l.add(shop);
            }
        }
        return l;
    }

    /** The order whose consumption code is the first arg, of a shop the user manages. */
    private static JSONObject managedOrder(Zx.Call c, JSONObject u) {
        for (JSONObject o : where(c.store, "orders", "consumecode", arg(c, 0))) {
            for (JSONObject s : managed(c.store, u)) {
                if (s.getString("id").equals(o.getString("shopid"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /* ---------- invitations ---------- */

    /**
     * 1150: header (banner image type and name, share link, earnings title, invited title, share title, text,
     * image) and three rows label, value, money.
     */
    static String inviteSummary(Zx.Call c, JSONObject u) {
        JSONObject invite = c.store.seed.getJSONObject("invite");
        double total = 0;
        for (JSONObject x : where(c.store, "inviteRebates", "inviterid", u.get("id"))) {
            total += x.getDoubleValue("amount");
        }
        List<JSONObject> invited = where(c.store, "invitations", "inviterid", u.get("id"));
        String month = format("yyyy-MM", System.currentTimeMillis());
        int newThisMonth = 0;
        for (JSONObject x : invited) {
            newThisMonth += format("yyyy-MM", x.getLongValue("createtime")).equals(month) ? 1 : 0;
        }
        return Zx.ok(Zx.row("10", "1150", shareUrl(c.store, u), "我的收益", "我邀请的人", invite.get("shareTitle"),
                        invite.get("shareText"), invite.get("shareImage")),
                Zx.rows(java.util.Arrays.asList(Zx.row("累计收益", "¥" + money(total), ""),
                        Zx.row("邀请人数", invited.size() + "人", ""), Zx.row("本月新增", newThisMonth + "人", ""))));
    }

    /** 1160 page: the user's rebates: amount, invitee, date, seen ("1"), label; 10 a page, newest first. */
    static String rebates(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject x : page(c, where(c.store, "inviteRebates", "inviterid", u.get("id")))) {
            JSONObject who = c.store.users.get(x.getInteger("userid"));
            rows.add(Zx.row("+" + money(x.getDoubleValue("amount")), who == null ? "" : who.get("nickname"),
                    format("yyyy-MM-dd", x.getLongValue("createtime")), x.getBooleanValue("seen") ? "1" : "0",
                    x.getString("label") == null ? "" : x.get("label")));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** 1170 page: the people the user invited: image type, image name, nickname, date, seen ("1"); 10 a page. */
    static String invited(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject x : page(c, where(c.store, "invitations", "inviterid", u.get("id")))) {
            JSONObject who = c.store.users.get(x.getInteger("userid"));
            rows.add(Zx.row("", "", who == null ? "" : who.get("nickname"),
                    format("yyyy-MM-dd", x.getLongValue("createtime")), x.getBooleanValue("seen") ? "1" : "0"));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** 1180: the user has seen every invitation and rebate. */
    static String inviteSeen(Zx.Call c, JSONObject u) {
        for (String kind : new String[]{"invitations", "inviteRebates"}) {
            for (JSONObject x : where(c.store, kind, "inviterid", u.get("id"))) {
                x.put("seen", true);
            }
        }
        return Zx.ok(Zx.row("1"));
    }

    private static int unseen(Store s, JSONObject u, String kind) {
        int n = 0;
        for (JSONObject x : where(s, kind, "inviterid", u.get("id"))) {
            n += x.getBooleanValue("seen") ? 0 : 1;
        }
        return n;
    }

    private static String shareUrl(Store s, JSONObject u) {
        return s.base + "web/share.jsp?inviter=" + u.get("id");
    }

    /* ---------- helpers ---------- */

    /** A zx function of the user whose zx login token came with the call. */
    private static Routes.ZxFn signed(UserFn f) {
        return c -> c.user == null ? Zx.refuse("请先登录") : f.handle(c, c.user);
    }

    interface UserFn {
        String handle(Zx.Call c, JSONObject user);
    }

    private static String arg(Zx.Call c, int i) {
        return i < c.args.length ? c.args[i].trim() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The records of a kind whose field equals the value (compared as text). */
    private static List<JSONObject> where(Store s, String kind, String field, Object value) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : s.list(kind)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(field))) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    private static JSONObject byId(Store s, String kind, Object id) {
        List<JSONObject> l = id == null ? new ArrayList<JSONObject>() : where(s, kind, "id", String.valueOf(id).trim());
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject shopByFactory(Store s, String factoryid) {
        List<JSONObject> l = where(s, "shops", "factoryid", factoryid);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject pick(JSONObject from, String... fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields) {
            o.put(f, from.get(f));
        }
        return o;
    }

    /** One page (param "page", from 1) of PAGE_SIZE. */
    private static List<JSONObject> page(Req r, List<JSONObject> all) {
        return page(num(r.param("page") == null ? "1" : r.param("page")), all);
    }

    private static List<JSONObject> page(Zx.Call c, List<JSONObject> all) {
        List<JSONObject> newest = new ArrayList<>(all);
        java.util.Collections.reverse(newest);
        return page(num(arg(c, 0)), newest);
    }

    private static List<JSONObject> page(int page, List<JSONObject> all) {
        int from = (Math.max(1, page) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
