package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.CartRoutes.all;
import static server.CartRoutes.byId;
import static server.CartRoutes.dbl;
import static server.CartRoutes.found;
import static server.CartRoutes.num;
import static server.CartRoutes.page;
import static server.CartRoutes.pick;
import static server.CartRoutes.where;

/**
 * Stand-in of the app's own backend: the routes of seller side: my store, proxying, recruitment, store notices.
 * <p>Records this area makes (r.store.list(kind)):
 * <ul>
 * <li>myshops (OPEN_SHOP): id (= appmyshopid), userid, iscloseshop (1 open, 0 closed), shopnotice (≤200 chars),
 * shopsignset (image URL), popup, showgoodsid (window goods), rewardmoney (default reward), visits (views of its page by
 * others, counted by ShopRoutes' GET_NEAR_MYSHOPINFO), createtime; the owner
 * keeps ishaveshop 2, appmyshopid and iscloseshop ("1"/"0") as the login reads them</li>
 * <li>proxyGoods (a mini-store's goods, from joining a shop): id, myshopid, userid, goodsid, shopid, saleflag
 * (1 on the shelf, shown in the mini-store; 0 in the warehouse), recommendtype (0 none, 1 recommended, 2 known),
 * classifyid (a myClassifies id, 0 none), isrun, isservice (1 off, 2 offered), createtime, saletime (last put on the
 * shelf)</li>
 * <li>proxies (the shops a mini-store sells for; APPLY_JOB): id (= appsaleandshoprefid), myshopid, userid, shopid,
 * recruitmentId, status (1 joined, 0 waiting for the shop: recruitments seeded with audit 1), createtime</li>
 * <li>myClassifies: id (= appproductclassid), myshopid, name, parentid (0 top), sort</li>
 * <li>moneySets (reward tiers): id (= appmoneyrewardsetid), myshopid, startdistance, enddistance, rewardmoney</li>
 * <li>noticeComments: id, noticeid, userid, replyto (comment id, 0 for the notice), text, likes [userid],
 * createtime. noticeLikes: id, noticeid, userid. noticeReads / noticeHidden / repliesHidden: userid + noticeid / id</li>
 * </ul>
 * Seeded (seed-store.json), no job of the app makes them: recruitments (id, shopid, title, content, img, quota,
 * linkman, phone, createtime, isRedPacket, audit) and shopNotices (id, shopid, title, content, nocomment,
 * createtime), the merchants' notices to the mini-stores selling for them; cityBanners (id, art: a zxImages name of
 * type 10, link), the Help-city tab's banners; texts and art (zxTexts, zxImages).
 */
final class StoreRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String[] RECOMMEND = {"精品推荐", "熟人推荐", "跑腿商品", "服务商品"};

    private StoreRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.OPEN_SHOP, StoreRoutes::openShop);
        r.rest(Urls.GET_SHOP_DATA, StoreRoutes::shopData);
        r.rest(Urls.SET_SHOP_STATUS, StoreRoutes::setStatus);
        r.rest(Urls.FIND_SHOP_SETINFO, StoreRoutes::setInfo);
        r.rest(Urls.SET_SHOP_NOTICE, StoreRoutes::setNotice);
        r.rest(Urls.SET_SHOP_SIGN, StoreRoutes::setSign);
        r.rest(Urls.FIND_SHOP_QRCODE, StoreRoutes::qrcode);
        r.rest(Urls.SET_SHOP_SHOW_GOODS, StoreRoutes::setShowGoods);
        r.rest(Urls.GET_DEFAULT_MONEY, StoreRoutes::defaultMoney);
        r.rest(Urls.SET_DEFAULT_MONEY, StoreRoutes::setDefaultMoney);
        r.rest(Urls.GET_MONEY_LIST, StoreRoutes::moneyList);
        r.rest(Urls.ADD_MONEY, StoreRoutes::addMoney);
        r.rest(Urls.UPDATE_MONEY, StoreRoutes::updateMoney);
        r.rest(Urls.DELETE_MONEY, StoreRoutes::deleteMoney);
        r.rest(Urls.ADD_RECOMMEND_GOODS, StoreRoutes::addRecommend);
        r.rest(Urls.GET_CLASSIFY, StoreRoutes::classifies);
        r.rest(Urls.ADD_CLASSIFY, StoreRoutes::addClassify);
        r.rest(Urls.ADD_SUB_CLASSIFY, StoreRoutes::addSubClassify);
        r.rest(Urls.DELET_CLASSIFY, StoreRoutes::deleteClassify);
        r.rest(Urls.DELET_SUBCLASSIFY, StoreRoutes::deleteClassify);
        r.rest(Urls.UPDATE_CLASSIFY_NAME, StoreRoutes::renameClassifies);
        r.rest(Urls.UPDATE_CLASSIFY_SORT, StoreRoutes::sortClassifies);
        r.rest(Urls.GET_MY_WAREHOUSE, StoreRoutes::warehouse);
        r.rest(Urls.GET_MY_WAREHOUSE_EARCH_NUM, StoreRoutes::warehouseNum);
        r.rest(Urls.GOODS_SHELVES, StoreRoutes::shelves);
        r.rest(Urls.DELETE_WARE_HOUSE, StoreRoutes::deleteWarehouse);
        r.rest(Urls.SET_GOODS_BYCLASSIFY, StoreRoutes::goodsClassify);
        r.rest(Urls.SET_GOODS_BYRUN, StoreRoutes::goodsRun);
        r.rest(Urls.SET_GOODS_BYSERVICE, StoreRoutes::goodsService);
        r.rest(Urls.GET_PROXY_SHOPGOODS, StoreRoutes::shopGoods);
        r.rest(Urls.PROXY_SHOP_GOODS_LIST, StoreRoutes::addShopGoods);
        r.rest(Urls.PROXY_SHOP_ALL_GOODS, StoreRoutes::addShopGoods);
        r.rest(Urls.GET_PROXY_SHOP, StoreRoutes::proxyShops);
        r.rest(Urls.GET_SHOP_COUNT, StoreRoutes::shopCount);
        r.rest(Urls.EXIT_PROXY, StoreRoutes::exitProxy);
        r.rest(Urls.GET_UNRESULVE_RECRUITMENTNUM, StoreRoutes::unresolvedNum);
        r.rest(Urls.GET_UNRESULVE_RECRUITMENTLIST, StoreRoutes::unresolved);
        r.rest(Urls.GET_NEAR_RECRUITMENT, StoreRoutes::nearRecruitments);
        r.rest(Urls.GET_RECRUITMENT_LIST, StoreRoutes::shopRecruitments);
        r.rest(Urls.GET_RECRUIT_MENT_INFO, StoreRoutes::recruitment);
        r.rest(Urls.GETRECRUITMENT_PERSONLIST, StoreRoutes::applicants);
        r.rest(Urls.APPLY_JOB, StoreRoutes::apply);
        r.rest(Urls.FORWARD_APPEMPLOY, StoreRoutes::forward);
        r.zx("500", signed(StoreRoutes::zxDashboard));
        r.zx("501", signed(StoreRoutes::zxUnreadNotices));
        r.zx("505", signed(StoreRoutes::zxBanners));
        r.zx("510", signed(StoreRoutes::zxSettings));
        r.zx("520", signed(StoreRoutes::zxNoticeCounts));
        r.zx("521", signed(StoreRoutes::zxNotices));
        r.zx("522", signed(StoreRoutes::zxReplies));
        r.zx("530", signed(StoreRoutes::zxNotice));
        r.zx("531", signed(StoreRoutes::zxComments));
        r.zx("532", signed(StoreRoutes::zxProxyShop));
        r.zx("535", signed(StoreRoutes::zxRead));
        r.zx("540", signed(StoreRoutes::zxLike));
        r.zx("545", signed(StoreRoutes::zxHideNotice));
        r.zx("546", signed(StoreRoutes::zxDeleteComment));
        r.zx("547", signed(StoreRoutes::zxHideReply));
        r.zx("550", signed(StoreRoutes::zxComment));
    }

    // ---- my store ----

    /** OPEN_SHOP + userId: the user's mini-store, opened; data = its id. */
    static Reply openShop(Req r) {
        return Reply.ok(String.valueOf(openShop(r.store, r.pathUser()).getIntValue("id")));
    }

    /** Makes the user's mini-store (open) unless there is one; the user shows it as the login reads it. */
    static JSONObject openShop(Store store, JSONObject u) {
        JSONObject m = myShop(store, u);
        if (m == null) {
            m = add(store, "myshops");
            m.put("userid", u.getIntValue("id"));
            m.put("iscloseshop", 1);
            m.put("shopnotice", "");
            m.put("shopsignset", "");
            m.put("popup", 0);
            m.put("showgoodsid", 0);
            m.put("rewardmoney", 0);
        }
        u.put("ishaveshop", 2);
        u.put("appmyshopid", String.valueOf(m.getIntValue("id")));
        u.put("iscloseshop", m.getString("iscloseshop"));
        return m;
    }

    /** GET_SHOP_DATA + userId: appmyshopid, nickname, headimg, shelves (on sale), num (all goods), saleshop, recommendgoods. */
    static Reply shopData(Req r) {
        JSONObject u = r.pathUser();
        JSONObject m = ownShop(r.store, u);
        JSONObject o = new JSONObject(true);
        o.put("appmyshopid", m.getIntValue("id"));
        o.put("nickname", u.getString("nickname"));
        o.put("headimg", u.getString("headimg"));
        o.put("shelves", goodsOf(r.store, m, 1).size());
        o.put("num", goodsOf(r.store, m, -1).size());
        o.put("saleshop", joined(r.store, m).size());
        int recommended = 0;
        for (JSONObject p : goodsOf(r.store, m, -1)) {
            recommended += p.getIntValue("recommendtype") > 0 ? 1 : 0;
        }
        o.put("recommendgoods", recommended);
        return Reply.ok(o);
    }

    /** SET_SHOP_STATUS + userId: iscloseshop 1 opens, 0 closes. */
    static Reply setStatus(Req r) {
        JSONObject u = r.pathUser();
        JSONObject m = ownShop(r.store, u);
        String open = r.param("iscloseshop");
        if (!"0".equals(open) && !"1".equals(open)) {
            throw Reply.refused("店铺状态不正确");
        }
        m.put("iscloseshop", Integer.parseInt(open));
        u.put("iscloseshop", open);
        return Reply.ok();
    }

    /** FIND_SHOP_SETINFO + userId: shopnotice, iscloseshop, shopsignset. */
    static Reply setInfo(Req r) {
        return Reply.ok(pick(ownShop(r.store, r.pathUser()), "shopnotice", "iscloseshop", "shopsignset"));
    }

    /** SET_SHOP_NOTICE + userId: shopnotice, 1-200 characters. */
    static Reply setNotice(Req r) {
        JSONObject m = ownShop(r.store, r.pathUser());
        String notice = r.param("shopnotice") == null ? "" : r.param("shopnotice").trim();
        if (notice.isEmpty()) {
            throw Reply.refused("公告内容不能为空");
        }
        if (notice.codePointCount(0, notice.length()) > 200) {
            throw Reply.refused("公告不能超过200字");
        }
        m.put("shopnotice", notice);
        return Reply.ok();
    }

    /** SET_SHOP_SIGN + userId: the sign image (multipart "file"); data = its URL. */
    static Reply setSign(Req r) {
        JSONObject m = ownShop(r.store, r.pathUser());
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            throw Reply.refused("请选择店招图片");
        }
        m.put("shopsignset", r.store.saveImage("sign", file, r.fileNames.get("file")));
        return Reply.ok(m.getString("shopsignset"));
    }

    /** FIND_SHOP_QRCODE + userId: {shopqrcode}: the mini-store's QR code image (it holds the store's id). */
    static Reply qrcode(Req r) throws Exception {
        JSONObject m = ownShop(r.store, r.pathUser());
        JSONObject o = new JSONObject();
        o.put("shopqrcode", r.store.qrImage("shopqrcode_" + m.getIntValue("id") + ".png", "appmyshopid=" + m.getIntValue("id")));
        return Reply.ok(o);
    }

    /** SET_SHOP_SHOW_GOODS + userId: goodsid, one of the mini-store's goods, shown in its window. */
    static Reply setShowGoods(Req r) {
        JSONObject m = ownShop(r.store, r.pathUser());
        int goodsid = num(r.param("goodsid"));
        if (proxyGoods(r.store, m, goodsid) == null) {
            throw Reply.refused("该商品不在你的帮城");
        }
        m.put("showgoodsid", goodsid);
        return Reply.ok();
    }

    /** GET_DEFAULT_MONEY: appmyshopid; {rewardmoney}. */
    static Reply defaultMoney(Req r) {
        JSONObject o = new JSONObject();
        o.put("rewardmoney", shop(r, "appmyshopid").getIntValue("rewardmoney"));
        return Reply.ok(o);
    }

    /** SET_DEFAULT_MONEY: appmyshopid, rewardmoney (0 or more); {rewardmoney}. */
    static Reply setDefaultMoney(Req r) {
        JSONObject m = shop(r, "appmyshopid");
        m.put("rewardmoney", money(r.param("rewardmoney")));
        return defaultMoney(r);
    }

    /** GET_MONEY_LIST: shopid (the mini-store, as MyStoreMoneySet sends it); the reward tiers, nearest first, the default one last. */
    static Reply moneyList(Req r) {
        JSONObject m = shop(r, "shopid");
        List<JSONObject> sets = where(r.store, "moneySets", "myshopid", m.getIntValue("id"));
        sets.sort(Comparator.comparingInt(s -> s.getIntValue("startdistance")));
        JSONArray o = new JSONArray();
        for (JSONObject s : sets) {
            JSONObject e = pick(s, "startdistance", "enddistance", "rewardmoney");
            e.put("appmoneyrewardsetid", s.getIntValue("id"));
            e.put("isdefault", 0);
            o.add(e);
        }
        JSONObject d = new JSONObject(true);
        d.put("appmoneyrewardsetid", 0);
        d.put("rewardmoney", m.getIntValue("rewardmoney"));
        d.put("isdefault", 1);
        o.add(d);
        return Reply.ok(o);
    }

    /** ADD_MONEY: appmyshopid, startdistance, enddistance, rewardmoney; tiers may not overlap. */
    static Reply addMoney(Req r) {
        JSONObject m = shop(r, "appmyshopid");
        JSONObject s = tier(r, m, null);
        s.put("id", r.store.nextId("moneySets"));
        s.put("myshopid", m.getIntValue("id"));
        r.store.list("moneySets").add(s);
        return Reply.ok();
    }

    /** UPDATE_MONEY: appmoneyrewardsetid, startdistance, enddistance, rewardmoney. */
    static Reply updateMoney(Req r) {
        JSONObject s = found(r.store, "moneySets", num(r.param("appmoneyrewardsetid")), "该设置不存在");
        s.putAll(tier(r, byId(r.store, "myshops", s.getIntValue("myshopid")), s));
        return Reply.ok();
    }

    /** DELETE_MONEY: moneyid. */
    static Reply deleteMoney(Req r) {
        r.store.list("moneySets").remove(found(r.store, "moneySets", num(r.param("moneyid")), "该设置不存在"));
        return Reply.ok();
    }

    private static JSONObject tier(Req r, JSONObject m, JSONObject self) {
        int start = money(r.param("startdistance"));
        int end = money(r.param("enddistance"));
        if (end <= start) {
            throw Reply.refused("结束距离须大于起始距离");
        }
        for (JSONObject s : where(r.store, "moneySets", "myshopid", m.getIntValue("id"))) {
            if (s != self && start < s.getIntValue("enddistance") && s.getIntValue("startdistance") < end) {
                throw Reply.refused("该距离段已设置");
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("startdistance", start);
        o.put("enddistance", end);
        o.put("rewardmoney", money(r.param("rewardmoney")));
        return o;
    }

    /**
     * ADD_RECOMMEND_GOODS: myshopid, recommendtype, goodsid "id,id" (≤8), the type's whole list: 1 recommended,
     * 2 known (recommendtype), 3 run errands for, 4 serve (isrun / isservice 2, the others back to 1).
     */
    static Reply addRecommend(Req r) {
        JSONObject m = shop(r, "myshopid");
        int type = num(r.param("recommendtype"));
        List<Integer> ids = ids(r.param("goodsid"));
        if (type < 1 || type > 4) {
            throw Reply.refused("推荐类型不正确");
        }
        if (ids.size() > 8) {
            throw Reply.refused("每类最多推荐8件商品");
        }
        for (int id : ids) {
            if (proxyGoods(r.store, m, id) == null) {
                throw Reply.refused("该商品不在你的帮城");
            }
        }
        String field = type == 3 ? "isrun" : type == 4 ? "isservice" : "recommendtype";
        for (JSONObject p : goodsOf(r.store, m, -1)) {
            boolean in = ids.contains(p.getIntValue("goodsid"));
            if (type > 2) {
                p.put(field, in ? 2 : 1);
            } else if (in || p.getIntValue(field) == type) {
                p.put(field, in ? type : 0);
            }
        }
        return Reply.ok();
    }

    // ---- categories ----

    /** GET_CLASSIFY: myshopid, parentclassid; {notclassifynum, classifylist [{appproductclassid, parentclassid, classname, goodsnum}]}. */
    static Reply classifies(Req r) {
        JSONObject m = shop(r, "myshopid");
        int parent = num(r.param("parentclassid"));
        JSONArray l = new JSONArray();
        for (JSONObject c : classifiesOf(r.store, m, parent)) {
            JSONObject e = new JSONObject(true);
            e.put("appproductclassid", c.getIntValue("id"));
            e.put("parentclassid", parent);
            e.put("classname", c.getString("name"));
            e.put("goodsnum", classifyGoods(r.store, m, c).size());
            l.add(e);
        }
        int none = 0;
        for (JSONObject p : goodsOf(r.store, m, -1)) {
            none += byId(r.store, "myClassifies", p.getIntValue("classifyid")) == null ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("notclassifynum", none);
        o.put("classifylist", l);
        return Reply.ok(o);
    }

    /** ADD_CLASSIFY: shopid (the mini-store), classname, subclass "a,b,"; a top classify with its subs. */
    static Reply addClassify(Req r) {
        JSONObject m = shop(r, "shopid");
        JSONObject c = classify(r.store, m, 0, r.param("classname"));
        for (String sub : (r.param("subclass") == null ? "" : r.param("subclass")).split(",")) {
            if (!sub.trim().isEmpty()) {
                classify(r.store, m, c.getIntValue("id"), sub);
            }
        }
        return Reply.ok();
    }

    /** ADD_SUB_CLASSIFY: shopid, superid, subclass. */
    static Reply addSubClassify(Req r) {
        JSONObject m = shop(r, "shopid");
        JSONObject top = found(r.store, "myClassifies", num(r.param("superid")), "分类不存在");
        classify(r.store, m, top.getIntValue("id"), r.param("subclass"));
        return Reply.ok();
    }

    /** DELET_CLASSIFY / DELET_SUBCLASSIFY: appproductclassid; its goods become unclassified. */
    static Reply deleteClassify(Req r) {
        JSONObject c = found(r.store, "myClassifies", num(r.param("appproductclassid")), "分类不存在");
        for (JSONObject x : all(r.store, "myClassifies")) {
            if (x == c || x.getIntValue("parentid") == c.getIntValue("id")) {
                for (JSONObject p : where(r.store, "proxyGoods", "classifyid", x.getIntValue("id"))) {
                    p.put("classifyid", 0);
                }
                r.store.list("myClassifies").remove(x);
            }
        }
        return Reply.ok();
    }

    /** UPDATE_CLASSIFY_NAME: classifylist "id=name,id=name"; names stay unique among a classify's siblings. */
    static Reply renameClassifies(Req r) {
        for (String pair : (r.param("classifylist") == null ? "" : r.param("classifylist")).split(",")) {
            int eq = pair.indexOf('=');
            JSONObject c = eq < 0 ? null : byId(r.store, "myClassifies", num(pair.substring(0, eq)));
            if (c == null || pair.substring(eq + 1).trim().isEmpty()) {
                throw Reply.refused("分类名称不能为空");
            }
            c.put("newname", pair.substring(eq + 1).trim());
        }
        List<String> taken = new ArrayList<>();
        boolean unique = true;
        for (JSONObject c : all(r.store, "myClassifies")) {
            String key = c.getIntValue("myshopid") + "/" + c.getIntValue("parentid") + "/"
                    + (c.containsKey("newname") ? c.getString("newname") : c.getString("name"));
            unique &= !taken.contains(key);
            taken.add(key);
        }
        for (JSONObject c : all(r.store, "myClassifies")) {
            if (c.containsKey("newname")) {
                String name = (String) c.remove("newname");
                if (unique) {
                    c.put("name", name);
                }
            }
        }
        if (!unique) {
            throw Reply.refused("分类名称已存在");
        }
        return Reply.ok();
    }

    /** UPDATE_CLASSIFY_SORT: classifyid "id,id," in the new order, isparent. */
    static Reply sortClassifies(Req r) {
        int i = 0;
        for (int id : ids(r.param("classifyid"))) {
            found(r.store, "myClassifies", id, "分类不存在").put("sort", ++i);
        }
        return Reply.ok();
    }

    private static JSONObject classify(Store store, JSONObject m, int parent, String name) {
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) {
            throw Reply.refused("分类名称不能为空");
        }
        for (JSONObject x : classifiesOf(store, m, parent)) {
            if (name.equals(x.getString("name"))) {
                throw Reply.refused("分类名称已存在");
            }
        }
        JSONObject c = add(store, "myClassifies");
        c.put("myshopid", m.getIntValue("id"));
        c.put("name", name);
        c.put("parentid", parent);
        c.put("sort", c.getIntValue("id") + 1000);
        return c;
    }

    static List<JSONObject> classifiesOf(Store store, JSONObject m, int parent) {
        List<JSONObject> l = where(store, "myClassifies", "myshopid", m.getIntValue("id"), "parentid", parent);
        l.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
        return l;
    }

    /** The goods filed under a classify or one of its subs. */
    private static List<JSONObject> classifyGoods(Store store, JSONObject m, JSONObject c) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject p : goodsOf(store, m, -1)) {
            JSONObject pc = byId(store, "myClassifies", p.getIntValue("classifyid"));
            if (pc == c || (pc != null && pc.getIntValue("parentid") == c.getIntValue("id"))) {
                o.add(p);
            }
        }
        return o;
    }

    // ---- goods and warehouse ----

    /**
     * GET_MY_WAREHOUSE: myshopid, page, saleflag ("" all, 1 on the shelf, 0 off), classifyid, namekeyword, sort;
     * the mini-store's goods as GetMyWareHouse reads them, newest first.
     */
    static Reply warehouse(Req r) {
        return Reply.ok(page(r, sorted(r, wareRows(r, shop(r, "myshopid")), "entertime")));
    }

    /** GET_MY_WAREHOUSE_EARCH_NUM: GET_MY_WAREHOUSE's params; {searchnum}: the goods it finds on all pages (0: no such mini-store). */
    static Reply warehouseNum(Req r) {
        JSONObject m = byId(r.store, "myshops", num(r.param("myshopid")));
        JSONObject o = new JSONObject();
        o.put("searchnum", m == null ? 0 : wareRows(r, m).size());
        return Reply.ok(o);
    }

    private static List<JSONObject> wareRows(Req r, JSONObject m) {
        String flag = r.param("saleflag") == null ? "" : r.param("saleflag");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : goodsOf(r.store, m, flag.isEmpty() ? -1 : num(flag))) {
            JSONObject g = byId(r.store, "goods", p.getIntValue("goodsid"));
            if (matches(r, g, p)) {
                rows.add(wareRow(r, p, g));
            }
        }
        return rows;
    }

    private static JSONObject wareRow(Req r, JSONObject p, JSONObject g) {
        JSONObject o = new JSONObject(true);
        JSONObject c = byId(r.store, "myClassifies", p.getIntValue("classifyid"));
        o.put("id", p.getIntValue("goodsid"));
        o.put("goodsId", String.valueOf(p.getIntValue("goodsid")));
        o.put("classify", c == null ? "" : c.getString("name"));
        o.put("saleflag", p.getIntValue("saleflag"));
        o.put("entertime", p.getLongValue("createtime"));
        o.put("saletime", p.getLongValue("saletime"));
        o.put("isrun", p.getIntValue("isrun"));
        o.put("isservice", p.getIntValue("isservice"));
        o.put("goodsstatus", g == null ? 3 : 1);
        if (g != null) {
            o.putAll(pick(g, "name", "img", "price", "salenum", "costprice"));
            o.put("num", stock(r.store, g));
            o.put("money", commission(r.store, g));
            o.put("Logisticstype", g.getIntValue("logisticstype"));
            o.put("gooddistance", Math.max(0, HomeRoutes.distance(r, byId(r.store, "shops", g.getIntValue("shopid")))));
        } else {
            o.put("name", "");
            o.put("num", 0);
        }
        return o;
    }

    /** GOODS_SHELVES: myshopid, saleflag (1 onto the shelf, 0 off), goodsid "id,id". */
    static Reply shelves(Req r) {
        JSONObject m = shop(r, "myshopid");
        int flag = num(r.param("saleflag"));
        List<JSONObject> goods = mine(r, m);
        for (JSONObject p : goods) {
            if (flag == 1 && byId(r.store, "goods", p.getIntValue("goodsid")) == null) {
                throw Reply.refused("此商品已被商家删除");
            }
        }
        for (JSONObject p : goods) {
            if (flag == 1) {
                onShelf(p);
            } else {
                p.put("saleflag", 0);
            }
        }
        return Reply.ok();
    }

    /** DELETE_WARE_HOUSE: myshopid, goodsid "id,id": out of the mini-store. */
    static Reply deleteWarehouse(Req r) {
        for (JSONObject p : mine(r, shop(r, "myshopid"))) {
            r.store.list("proxyGoods").remove(p);
        }
        return Reply.ok();
    }

    /** SET_GOODS_BYCLASSIFY: myshopid, goodsid "id,id", classifyid (0 none). */
    static Reply goodsClassify(Req r) {
        JSONObject m = shop(r, "myshopid");
        int c = num(r.param("classifyid"));
        JSONObject x = byId(r.store, "myClassifies", c);
        if (c != 0 && (x == null || x.getIntValue("myshopid") != m.getIntValue("id"))) {
            throw Reply.refused("分类不存在");
        }
        for (JSONObject p : mine(r, m)) {
            p.put("classifyid", c);
        }
        return Reply.ok();
    }

    /** SET_GOODS_BYRUN: myshopid, goodsid, isrun (2 the owner runs errands for it, 1 not). */
    static Reply goodsRun(Req r) {
        return goodsFlag(r, "isrun");
    }

    /** SET_GOODS_BYSERVICE: myshopid, goodsid, isservice (2 offered as a service, 1 not). */
    static Reply goodsService(Req r) {
        return goodsFlag(r, "isservice");
    }

    private static Reply goodsFlag(Req r, String field) {
        int v = num(r.param(field));
        if (v != 1 && v != 2) {
            throw Reply.refused("参数不正确");
        }
        for (JSONObject p : mine(r, shop(r, "myshopid"))) {
            p.put(field, v);
        }
        return Reply.ok();
    }

    /**
     * GET_PROXY_SHOPGOODS: myshopid, shopid, page, sort, startprice, endprice, classifyid, namekeyword; the
     * shop's goods as GetProxyGoods reads them, saleflag 1 for those in the mini-store.
     */
    static Reply shopGoods(Req r) {
        JSONObject m = shop(r, "myshopid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : where(r.store, "goods", "shopid", num(r.param("shopid")))) {
            if (matches(r, g, null)) {
                JSONObject o = pick(g, "id", "name", "img", "price", "salenum");
                JSONObject c = byId(r.store, "classifies", g.getIntValue("classifyid"));
                o.put("classify", c == null ? "" : c.getString("name"));
                o.put("num", String.valueOf(stock(r.store, g)));
                o.put("money", commission(r.store, g));
                o.put("saleflag", proxyGoods(r.store, m, g.getIntValue("id")) == null ? 0 : 1);
                o.put("entertime", g.getLongValue("createtime"));
                rows.add(o);
            }
        }
        return Reply.ok(page(r, sorted(r, rows, "entertime")));
    }

    /**
     * PROXY_SHOP_GOODS_LIST: myshopid, shopid, goodsid "id,id"; PROXY_SHOP_ALL_GOODS: myshopid, shopid: the shop's
     * goods (those named, else all) into the mini-store, on the shelf. Only a shop the mini-store sells for.
     */
    static Reply addShopGoods(Req r) {
        JSONObject m = shop(r, "myshopid");
        int shopid = num(r.param("shopid"));
        if (proxy(r.store, m, shopid) == null) {
            throw Reply.refused("你还不是该商家的帮销商");
        }
        List<Integer> ids = ids(r.param("goodsid"));
        for (JSONObject g : where(r.store, "goods", "shopid", shopid)) {
            if (r.param("goodsid") == null || ids.contains(g.getIntValue("id"))) {
                JSONObject p = proxyGoods(r.store, m, g.getIntValue("id"));
                onShelf(p == null ? addGoods(r.store, m, g) : p);
            }
        }
        return Reply.ok();
    }

    // ---- the shops a mini-store sells for ----

    /** GET_PROXY_SHOP: myshopid, lon, lat, page; the shops as GetProxyShop reads them. */
    static Reply proxyShops(Req r) {
        JSONObject m = shop(r, "myshopid");
        List<JSONObject> joined = joined(r.store, m);
        JSONArray o = new JSONArray();
        for (JSONObject x : page(r, joined)) {
            o.add(proxyShop(r.store, m, x, distance(r, byId(r.store, "shops", x.getIntValue("shopid")))));
        }
        for (Object e : o) {
            ((JSONObject) e).put("sumshop", joined.size());
        }
        return Reply.ok(o);
    }

    private static JSONObject proxyShop(Store store, JSONObject m, JSONObject x, int distance) {
        JSONObject s = byId(store, "shops", x.getIntValue("shopid"));
        JSONObject o = pick(s, "name", "logo", "tel", "category", "address", "province", "city", "area", "adressStatu");
        List<JSONObject> shopImages = where(store, "shopImages", "shopid", s.getIntValue("id"));
        o.put("appsaleandshoprefid", x.getIntValue("id"));
        o.put("appmyshopid", m.getIntValue("id"));
        o.put("shopid", s.getIntValue("id"));
        o.put("imgpath", shopImages.isEmpty() ? s.getString("logo") : shopImages.get(0).getString("imgpath"));
        o.put("enterprisetype", s.getIntValue("enterprisetype"));
        o.put("distance", distance);
        int sell = 0;
        int notSell = 0;
        int recommend = 0;
        for (JSONObject p : where(store, "proxyGoods", "myshopid", m.getIntValue("id"), "shopid", s.getIntValue("id"))) {
            sell += p.getIntValue("saleflag") == 1 ? 1 : 0;
            notSell += p.getIntValue("saleflag") == 1 ? 0 : 1;
            recommend += p.getIntValue("recommendtype") > 0 ? 1 : 0;
        }
        // the shop's score: its goods' description scores, on average
        double score = 0;
        List<JSONObject> shopGoods = where(store, "goods", "shopid", s.getIntValue("id"));
        for (JSONObject g : shopGoods) {
            score += dbl(g.getString("descscore")) / shopGoods.size();
        }
        o.put("descscore", (int) Math.round(score));
        int goods = shopGoods.size();
        o.put("goods", goods);
        o.put("sellgoods", sell);
        o.put("notsellgoods", notSell);
        o.put("notproxygoods", goods - sell - notSell);
        o.put("recommendgoods", recommend);
        return o;
    }

    /** GET_SHOP_COUNT: shopid, myshopid; {shopcount, goodscount, personcount, notproxygoods}. */
    static Reply shopCount(Req r) {
        JSONObject m = shop(r, "myshopid");
        int shopid = num(r.param("shopid"));
        int goods = where(r.store, "goods", "shopid", shopid).size();
        JSONObject o = new JSONObject(true);
        o.put("shopcount", String.valueOf(joined(r.store, m).size()));
        o.put("goodscount", String.valueOf(goods));
        o.put("personcount", String.valueOf(where(r.store, "proxies", "shopid", shopid, "status", 1).size()));
        o.put("notproxygoods", goods - where(r.store, "proxyGoods", "myshopid", m.getIntValue("id"), "shopid", shopid).size());
        return Reply.ok(o);
    }

    /** EXIT_PROXY: myshopid, shopid, shoprefid; the mini-store stops selling for the shop (its goods leave). */
    static Reply exitProxy(Req r) {
        JSONObject m = shop(r, "myshopid");
        JSONObject x = byId(r.store, "proxies", num(r.param("shoprefid")));
        if (x == null || x.getIntValue("myshopid") != m.getIntValue("id")) {
            throw Reply.refused("你不是该商家的帮销商");
        }
        r.store.list("proxies").remove(x);
        for (JSONObject p : where(r.store, "proxyGoods", "myshopid", m.getIntValue("id"), "shopid", x.getIntValue("shopid"))) {
            r.store.list("proxyGoods").remove(p);
        }
        return Reply.ok();
    }

    /** GET_UNRESULVE_RECRUITMENTNUM + userId: {untreatednum}: applications the shops have not answered yet. */
    static Reply unresolvedNum(Req r) {
        JSONObject o = new JSONObject();
        o.put("untreatednum", pending(r).size());
        return Reply.ok(o);
    }

    /** GET_UNRESULVE_RECRUITMENTLIST + userId: those applications' recruitments (name, logo, title, createtime). */
    static Reply unresolved(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject x : pending(r)) {
            JSONObject e = recruitmentRow(r.store, byId(r.store, "recruitments", x.getIntValue("recruitmentId")));
            e.put("createtime", x.getLongValue("createtime"));
            o.add(e);
        }
        return Reply.ok(o);
    }

    private static List<JSONObject> pending(Req r) {
        JSONObject m = myShop(r.store, r.pathUser());
        return m == null ? new ArrayList<>() : where(r.store, "proxies", "myshopid", m.getIntValue("id"), "status", 0);
    }

    // ---- recruitment ----

    /**
     * GET_NEAR_RECRUITMENT: lon, lat, page, myshopid, keyword; the recruitments of shops the mini-store does not
     * sell for yet, nearest first, as GetNearRecuitMent reads them.
     */
    static Reply nearRecruitments(Req r) {
        JSONObject m = byId(r.store, "myshops", num(r.param("myshopid")));
        String key = r.param("keyword") == null ? "" : r.param("keyword").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject rec : all(r.store, "recruitments")) {
            JSONObject s = byId(r.store, "shops", rec.getIntValue("shopid"));
            if (s != null && (m == null || proxy(r.store, m, s.getIntValue("id")) == null)
                    && (rec.getString("title").contains(key) || s.getString("name").contains(key))) {
                JSONObject o = pick(rec, "id", "shopid", "title", "img", "createtime", "isRedPacket");
                o.put("name", s.getString("name"));
                o.put("logo", s.getString("logo"));
                o.put("goods", where(r.store, "goods", "shopid", s.getIntValue("id")).size());
                o.put("distance", distance(r, s));
                o.put("red", rec.getIntValue("isRedPacket") == 1);
                // a packet's recruitment: its packet is there from its publishing on, shown with the art zx 10/100
                if (rec.getIntValue("isRedPacket") == 1) {
                    o.put("redPacketGrant", rec.getString("createtime"));
                    o.put("hB_type", "10");
                    o.put("hB_id", "100");
                }
                rows.add(o);
            }
        }
        // each row tells how many the search found on all pages
        for (JSONObject o : rows) {
            o.put("searchnum", rows.size());
        }
        rows.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
        return Reply.ok(page(r, rows));
    }

    /** GET_RECRUITMENT_LIST: shopid, page; the shop's recruitments (id, title, img, createtime), newest first. */
    static Reply shopRecruitments(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject rec : where(r.store, "recruitments", "shopid", num(r.param("shopid")))) {
            rows.add(pick(rec, "id", "title", "img", "createtime"));
        }
        return Reply.ok(page(r, sorted(r, rows, "createtime")));
    }

    /** GET_RECRUIT_MENT_INFO: recruitmentId; the recruitment with its shop and the mini-stores that joined. */
    static Reply recruitment(Req r) {
        JSONObject rec = found(r.store, "recruitments", num(r.param("recruitmentId")), "招募信息不存在");
        JSONObject o = recruitmentRow(r.store, rec);
        List<JSONObject> people = people(r.store, rec);
        o.put("personcount", people.size());
        o.put("comquota", people.size());
        o.put("personlist", people.subList(0, Math.min(7, people.size())));
        return Reply.ok(o);
    }

    private static JSONObject recruitmentRow(Store store, JSONObject rec) {
        JSONObject s = byId(store, "shops", rec.getIntValue("shopid"));
        JSONObject o = pick(rec, "id", "shopid", "title", "img", "content", "createtime", "quota", "linkman", "phone",
                "isRedPacket");
        o.putAll(pick(s, "factoryid", "logo", "name", "category", "tel", "address", "adressStatu", "province", "city", "area"));
        return o;
    }

    /** The users whose mini-stores joined through the recruitment, newest first, as PersonList reads them. */
    private static List<JSONObject> people(Store store, JSONObject rec) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject x : where(store, "proxies", "recruitmentId", rec.getIntValue("id"), "status", 1)) {
            JSONObject u = store.users.get(x.getIntValue("userid"));
            JSONObject e = pick(u, "id", "headimg", "nickname", "sex");
            e.put("createtime", x.getLongValue("createtime"));
            o.add(0, e);
        }
        return o;
    }

    /** GETRECRUITMENT_PERSONLIST: recruitmentId, page; the people who joined. */
    static Reply applicants(Req r) {
        return Reply.ok(page(r, people(r.store, found(r.store, "recruitments", num(r.param("recruitmentId")), "招募信息不存在"))));
    }

    /**
     * APPLY_JOB + userId: recruitmentId, shopid, appmyshopid; the user's mini-store sells for the shop: all its goods
     * enter the mini-store, on the shelf (a recruitment seeded with audit 1 waits for the shop instead).
     */
    static Reply apply(Req r) {
        JSONObject u = r.pathUser();
        JSONObject m = myShop(r.store, u);
        JSONObject rec = found(r.store, "recruitments", num(r.param("recruitmentId")), "招募信息不存在");
        if (m == null) {
            throw Reply.refused("需要成为" + "帮销商" + "才能帮销哦！");
        }
        if (proxy(r.store, m, rec.getIntValue("shopid")) != null
                || !where(r.store, "proxies", "myshopid", m.getIntValue("id"), "recruitmentId", rec.getIntValue("id")).isEmpty()) {
            throw Reply.refused("你已经应聘过该商家");
        }
        if (people(r.store, rec).size() >= rec.getIntValue("quota")) {
            throw Reply.refused("招募人数已满");
        }
        JSONObject x = add(r.store, "proxies");
        x.put("myshopid", m.getIntValue("id"));
        x.put("userid", u.getIntValue("id"));
        x.put("shopid", rec.getIntValue("shopid"));
        x.put("recruitmentId", rec.getIntValue("id"));
        x.put("status", rec.getIntValue("audit") == 1 ? 0 : 1);
        if (x.getIntValue("status") == 1) {
            for (JSONObject g : where(r.store, "goods", "shopid", rec.getIntValue("shopid"))) {
                onShelf(addGoods(r.store, m, g));
            }
        }
        // the applicant's tasks, as GET_TREAT_TASK counts them (the app reads them with GetTreatTaskDao)
        return TaskRoutes.treat(r);
    }

    /** FORWARD_APPEMPLOY: recruitmentId, shopid, appmyshopid; {url (relative), state (1 joined, 0 not)}. */
    static Reply forward(Req r) {
        JSONObject rec = found(r.store, "recruitments", num(r.param("recruitmentId")), "招募信息不存在");
        JSONObject m = byId(r.store, "myshops", num(r.param("appmyshopid")));
        JSONObject o = new JSONObject();
        o.put("url", "recruitment/" + rec.getIntValue("id"));
        o.put("state", m != null && proxy(r.store, m, rec.getIntValue("shopid")) != null ? 1 : 0);
        return Reply.ok(o);
    }

    // ---- zx: the Help-city tab and the store settings page ----

    /**
     * 500 (table, 2 groups): the dashboard row: key, open "1"/"0", total income, to come, visitors, sales, income,
     * settings done, on sale, all goods, shops; then two entry rows (suppliers, sales orders): title, text, art.
     */
    static String zxDashboard(Zx.Call c, JSONObject u) {
        JSONObject m = myShop(c.store, u);
        if (m == null) {
            return Zx.refuse("你还没有开通帮城");
        }
        // the orders placed in my store (cart area: orders.myshopid, commission, orderstatus 4 and on paid)
        double income = 0;
        double coming = 0;
        int sales = 0;
        for (JSONObject o : where(c.store, "orders", "myshopid", m.getIntValue("id"))) {
            sales++;
            if (o.getIntValue("orderstatus") >= 4) {
                income += o.getDoubleValue("commission");
            } else {
                coming += o.getDoubleValue("commission");
            }
        }
        int set = (m.getString("shopnotice").isEmpty() ? 0 : 1) + (m.getString("shopsignset").isEmpty() ? 0 : 1)
                + (classifiesOf(c.store, m, 0).isEmpty() ? 0 : 1);
        String stats = Zx.row("shop", "shop" + m.getIntValue("id"), "", "", m.getIntValue("iscloseshop") == 1 ? "1" : "0",
                String.format("%.2f", income), String.format("%.2f", coming), m.getIntValue("visits"), sales,
                String.format("%.2f", income),
                set + "项", goodsOf(c.store, m, 1).size(), goodsOf(c.store, m, -1).size(), "共" + joined(c.store, m).size() + "家");
        int hiring = 0;
        for (JSONObject rec : all(c.store, "recruitments")) {
            hiring += proxy(c.store, m, rec.getIntValue("shopid")) == null ? 1 : 0;
        }
        List<String> entries = Arrays.asList(
                Zx.row("entry", "suppliers", "", "", "一键找供货商", "有" + hiring + "家商家正在招募", "10", "590"),
                Zx.row("entry", "orders", "", "", "销售订单", "共" + sales + "单", "10", "591"));
        return Zx.ok(Zx.table(stats, ""), Zx.table(Zx.rows(entries), ""));
    }

    /** 501: the merchant notices the user has not read. */
    static String zxUnreadNotices(Zx.Call c, JSONObject u) {
        return Zx.ok(String.valueOf(unread(c.store, u)));
    }

    /** 505 (table): the Help-city banners (seeded cityBanners): key, art type and name, link (relative to the base). */
    static String zxBanners(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject b : all(c.store, "cityBanners")) {
            rows.add(Zx.row("banner", "banner" + b.getIntValue("id"), "", "", "10", b.getString("art"), b.getString("link")));
        }
        return Zx.ok(Zx.table(Zx.rows(rows), ""));
    }

    /**
     * 510 (table, 4 groups): notice and categories rows (title, state); the sign row (title, art); the window row
     * (the owner as near people shows him, the window goods); the four kinds of recommended goods (title, count, art).
     */
    static String zxSettings(Zx.Call c, JSONObject u) {
        JSONObject m = myShop(c.store, u);
        if (m == null) {
            return Zx.refuse("你还没有开通帮城");
        }
        String notice = Zx.row("set", "notice", "", "", "帮城公告", m.getString("shopnotice").isEmpty() ? "未设置" : "已设置");
        String classify = Zx.row("set", "classify", "", "", "分类管理", "共" + classifiesOf(c.store, m, 0).size() + "个分类");
        String sign = Zx.row("set", "sign", "", "", "店招设置", "10", "510");
        JSONObject g = byId(c.store, "goods", m.getIntValue("showgoodsid"));
        // seen from his own last position, when he was there ("" before he has one); the window goods' picture
        int d = HomeRoutes.distance(u.getDoubleValue("lon"), u.getDoubleValue("lat"), u);
        long ago = (System.currentTimeMillis() - u.getLongValue("positiontime")) / 60000;
        String seen = d < 0 ? "" : ago < 1 ? "刚刚" : ago < 60 ? ago + "分钟前" : ago < 1440 ? ago / 60 + "小时前" : ago / 1440 + "天前";
        String window = Zx.row("set", "window", "", "", u.getString("signature"), seen, "", u.getIntValue("sex"),
                u.getString("nickname"), d < 0 ? "" : d + "m", g == null ? "" : g.getIntValue("id"), u.getIntValue("id"), "20030");
        List<String> kinds = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            int n = 0;
            for (JSONObject p : goodsOf(c.store, m, 1)) {
                n += (type == 3 ? p.getIntValue("isrun") == 2 : type == 4 ? p.getIntValue("isservice") == 2
                        : p.getIntValue("recommendtype") == type) ? 1 : 0;
            }
            kinds.add(Zx.row("kind", "kind" + type, "", "", RECOMMEND[type - 1], "共" + n + "件", "10", String.valueOf(510 + type)));
        }
        return Zx.ok(Zx.table(Zx.rows(Arrays.asList(notice, classify)), ""), Zx.table(sign, ""), Zx.table(window, ""),
                Zx.table(Zx.rows(kinds), ""));
    }

    // ---- zx: merchant notices and the questions on them ----

    /** 520: unread notices, replies to the user's comments. */
    static String zxNoticeCounts(Zx.Call c, JSONObject u) {
        return Zx.ok(Zx.row(unread(c.store, u), replies(c.store, u).size()));
    }

    /** 521 page: the notices of the shops the user sells for, newest first, 20 a page (rows as ShopNoticeAdapter reads). */
    static String zxNotices(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject n : zxPage(c, notices(c.store, u), 20)) {
            JSONObject s = byId(c.store, "shops", n.getIntValue("shopid"));
            String mine = "";
            for (JSONObject x : where(c.store, "noticeComments", "noticeid", n.getIntValue("id"), "userid", u.getIntValue("id"))) {
                mine = x.getString("text");
            }
            rows.add(Zx.row(s.getString("name"), "2", time(n.getLongValue("createtime")), n.getString("title"), "2", mine,
                    n.getIntValue("id"), n.getIntValue("id"), "20010", s.getIntValue("id")));
        }
        return Zx.ok(rows.isEmpty() ? "0" : Zx.rows(rows));
    }

    /** 522 page: replies to the user's comments, newest first (name, "1", time, reply, "1", my comment, reply id, notice, art). */
    static String zxReplies(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject x : zxPage(c, replies(c.store, u), 20)) {
            JSONObject who = c.store.users.get(x.getIntValue("userid"));
            JSONObject mine = byId(c.store, "noticeComments", x.getIntValue("replyto"));
            rows.add(Zx.row(who.getString("nickname"), "1", time(x.getLongValue("createtime")), x.getString("text"), "1",
                    mine.getString("text"), x.getIntValue("id"), x.getIntValue("noticeid"), "20020", who.getIntValue("id")));
        }
        return Zx.ok(rows.isEmpty() ? "0" : Zx.rows(rows));
    }

    /**
     * 530 notice id: the notice (title, html, no-comments, likes, my like id or "0", comments, state 0 / 1 deleted /
     * 2 no longer a seller of the shop), its shop (name, time, art type, id), the shop link (id, red).
     */
    static String zxNotice(Zx.Call c, JSONObject u) {
        JSONObject n = byId(c.store, "shopNotices", num(arg(c, 0)));
        if (n == null) {
            return Zx.ok(Zx.row("", "", "0", "0", "0", "0", "1"));
        }
        JSONObject s = byId(c.store, "shops", n.getIntValue("shopid"));
        JSONObject like = null;
        for (JSONObject l : where(c.store, "noticeLikes", "noticeid", n.getIntValue("id"), "userid", u.getIntValue("id"))) {
            like = l;
        }
        int state = seller(c.store, u, n) ? 0 : 2;
        return Zx.ok(Zx.row(n.getString("title"), n.getString("content"), n.getIntValue("nocomment"),
                        where(c.store, "noticeLikes", "noticeid", n.getIntValue("id")).size(),
                        like == null ? "0" : like.getIntValue("id"),
                        where(c.store, "noticeComments", "noticeid", n.getIntValue("id")).size(), state),
                Zx.row(s.getString("name"), time(n.getLongValue("createtime")), "20010", s.getIntValue("id")),
                Zx.row(s.getIntValue("id"), "0"));
    }

    /** 531 notice id, page: its comments, oldest first, 10 a page (rows as ShopDetailAdapter reads); their count. */
    static String zxComments(Zx.Call c, JSONObject u) {
        List<JSONObject> all = where(c.store, "noticeComments", "noticeid", num(arg(c, 0)));
        List<String> rows = new ArrayList<>();
        int from = (Math.max(1, num(arg(c, 1))) - 1) * PAGE_SIZE;
        for (JSONObject x : all.subList(Math.min(all.size(), from), Math.min(all.size(), from + PAGE_SIZE))) {
            JSONObject who = c.store.users.get(x.getIntValue("userid"));
            JSONObject to = byId(c.store, "noticeComments", x.getIntValue("replyto"));
            JSONObject toWho = to == null ? null : c.store.users.get(to.getIntValue("userid"));
            JSONArray likes = x.getJSONArray("likes");
            rows.add(Zx.row(x.getIntValue("id"), who.getString("nickname"), x.getString("text"),
                    toWho == null ? "" : toWho.getString("nickname"), to == null ? "" : to.getString("text"),
                    time(x.getLongValue("createtime")), likes.size(), likes.contains(u.getIntValue("id")) ? x.getIntValue("id") : 0,
                    "20020", who.getIntValue("id")));
        }
        return Zx.ok(Zx.rows(rows), String.valueOf(all.size()));
    }

    /** 532 shop id: the shop the user sells for, as GetProxyShop is filled from it (15 columns). */
    static String zxProxyShop(Zx.Call c, JSONObject u) {
        JSONObject m = myShop(c.store, u);
        JSONObject x = m == null ? null : proxy(c.store, m, num(arg(c, 0)));
        if (x == null) {
            return Zx.refuse("你不是该商家的帮销商");
        }
        JSONObject o = proxyShop(c.store, m, x, 0);
        return Zx.ok(Zx.row(o.get("appsaleandshoprefid"), o.get("shopid"), o.get("name"), o.get("logo"), o.get("address"),
                o.get("distance"), o.get("tel"), o.get("enterprisetype"), o.get("category"), o.get("descscore"),
                o.get("appmyshopid"), o.get("adressStatu"), o.get("province"), o.get("city"), o.get("area")));
    }

    /** 535 notice id: read. */
    static String zxRead(Zx.Call c, JSONObject u) {
        if (where(c.store, "noticeReads", "userid", u.getIntValue("id"), "noticeid", num(arg(c, 0))).isEmpty()) {
            JSONObject x = add(c.store, "noticeReads");
            x.put("userid", u.getIntValue("id"));
            x.put("noticeid", num(arg(c, 0)));
        }
        return Zx.ok("1");
    }

    /** 540 my like id ("0" none), notice id, comment id ("0" the notice): likes or takes the like back; the like id or "0". */
    static String zxLike(Zx.Call c, JSONObject u) {
        JSONObject n = byId(c.store, "shopNotices", num(arg(c, 1)));
        if (n == null || !seller(c.store, u, n)) {
            return Zx.refuse("你无权限查看该通知");
        }
        JSONObject comment = byId(c.store, "noticeComments", num(arg(c, 2)));
        if (comment != null) {
            JSONArray likes = comment.getJSONArray("likes");
            boolean undo = likes.remove((Object) u.getIntValue("id"));
            if (!undo) {
                likes.add(u.getIntValue("id"));
            }
            return Zx.ok(undo ? "0" : String.valueOf(comment.getIntValue("id")));
        }
        for (JSONObject l : where(c.store, "noticeLikes", "noticeid", n.getIntValue("id"), "userid", u.getIntValue("id"))) {
            c.store.list("noticeLikes").remove(l);
            return Zx.ok("0");
        }
        JSONObject l = add(c.store, "noticeLikes");
        l.put("noticeid", n.getIntValue("id"));
        l.put("userid", u.getIntValue("id"));
        return Zx.ok(String.valueOf(l.getIntValue("id")));
    }

    /** 545 notice id: off the user's list. */
    static String zxHideNotice(Zx.Call c, JSONObject u) {
        JSONObject x = add(c.store, "noticeHidden");
        x.put("userid", u.getIntValue("id"));
        x.put("noticeid", num(arg(c, 0)));
        return Zx.ok("1");
    }

    /** 546 comment id: the user's own comment deleted; "1", or "0" when it is not theirs. */
    static String zxDeleteComment(Zx.Call c, JSONObject u) {
        JSONObject x = byId(c.store, "noticeComments", num(arg(c, 0)));
        if (x == null || x.getIntValue("userid") != u.getIntValue("id")) {
            return Zx.ok("0");
        }
        c.store.list("noticeComments").remove(x);
        return Zx.ok("1");
    }

    /** 547 kind ("1" a reply, "2" a notice row: the lists share their adapter), id: off the user's list. */
    static String zxHideReply(Zx.Call c, JSONObject u) {
        if ("2".equals(arg(c, 0))) {
            return zxHideNotice(new Zx.Call(c.store, c.fn, c.since, new String[]{arg(c, 1)}, u), u);
        }
        JSONObject x = add(c.store, "repliesHidden");
        x.put("userid", u.getIntValue("id"));
        x.put("replyid", num(arg(c, 1)));
        return Zx.ok("1");
    }

    /** 550 notice id, comment id ("0" a comment on the notice, else a reply to it), text: "1" done, or "0" and why. */
    static String zxComment(Zx.Call c, JSONObject u) {
        JSONObject n = byId(c.store, "shopNotices", num(arg(c, 0)));
        JSONObject to = byId(c.store, "noticeComments", num(arg(c, 1)));
        String text = arg(c, 2);
        String why = n == null ? "该通知已被商家删除" : !seller(c.store, u, n) ? "你不再是该商家的帮销商"
                : n.getIntValue("nocomment") == 1 ? "该通知商家不允许评论" : text.isEmpty() ? "内容不能为空"
                : text.length() > 200 ? "内容不能超过200字" : num(arg(c, 1)) != 0 && to == null ? "该评论已被删除" : null;
        if (why != null) {
            return Zx.ok(Zx.row("0", why));
        }
        JSONObject x = add(c.store, "noticeComments");
        x.put("noticeid", n.getIntValue("id"));
        x.put("userid", u.getIntValue("id"));
        x.put("replyto", to == null ? 0 : to.getIntValue("id"));
        x.put("text", text);
        x.put("likes", new JSONArray());
        return Zx.ok(Zx.row("1", "成功"));
    }

    /** The notices of the shops the user's mini-store sells for (not hidden by the user), newest first. */
    private static List<JSONObject> notices(Store store, JSONObject u) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject n : all(store, "shopNotices")) {
            if (seller(store, u, n)
                    && where(store, "noticeHidden", "userid", u.getIntValue("id"), "noticeid", n.getIntValue("id")).isEmpty()) {
                o.add(n);
            }
        }
        o.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("createtime")).reversed());
        return o;
    }

    private static int unread(Store store, JSONObject u) {
        int n = 0;
        for (JSONObject x : notices(store, u)) {
            n += where(store, "noticeReads", "userid", u.getIntValue("id"), "noticeid", x.getIntValue("id")).isEmpty() ? 1 : 0;
        }
        return n;
    }

    /** Others' replies to the user's comments (not hidden by the user), newest first. */
    private static List<JSONObject> replies(Store store, JSONObject u) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject x : all(store, "noticeComments")) {
            JSONObject to = byId(store, "noticeComments", x.getIntValue("replyto"));
            if (to != null && to.getIntValue("userid") == u.getIntValue("id") && x.getIntValue("userid") != u.getIntValue("id")
                    && where(store, "repliesHidden", "userid", u.getIntValue("id"), "replyid", x.getIntValue("id")).isEmpty()) {
                o.add(0, x);
            }
        }
        return o;
    }

    private static boolean seller(Store store, JSONObject u, JSONObject notice) {
        JSONObject m = myShop(store, u);
        return m != null && proxy(store, m, notice.getIntValue("shopid")) != null;
    }

    // ---- records ----

    interface UserFn {
        String handle(Zx.Call c, JSONObject user);
    }

    /** A zx function of the user whose zx login token came with the call. */
    private static Routes.ZxFn signed(UserFn f) {
        return c -> c.user == null ? Zx.refuse("请先登录") : f.handle(c, c.user);
    }

    /** The user of an id given as text (the zx art of type 20020), or null. */
    static JSONObject user(Store store, String id) {
        return store.users.get(num(id));
    }

    static JSONObject myShop(Store store, JSONObject u) {
        List<JSONObject> m = where(store, "myshops", "userid", u.getIntValue("id"));
        return m.isEmpty() ? null : m.get(0);
    }

    private static JSONObject ownShop(Store store, JSONObject u) {
        JSONObject m = myShop(store, u);
        if (m == null) {
            throw Reply.refused("你还没有开通帮城");
        }
        return m;
    }

    /** The mini-store named by a param; refused when there is none. */
    private static JSONObject shop(Req r, String param) {
        return found(r.store, "myshops", num(r.param(param)), "帮城不存在");
    }

    /** The mini-store's goods: saleflag 1 on the shelf, 0 off, -1 all; newest first. */
    private static List<JSONObject> goodsOf(Store store, JSONObject m, int saleflag) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject p : where(store, "proxyGoods", "myshopid", m.getIntValue("id"))) {
            if (saleflag < 0 || p.getIntValue("saleflag") == saleflag) {
                o.add(0, p);
            }
        }
        return o;
    }

    private static JSONObject proxyGoods(Store store, JSONObject m, int goodsid) {
        List<JSONObject> o = where(store, "proxyGoods", "myshopid", m.getIntValue("id"), "goodsid", goodsid);
        return o.isEmpty() ? null : o.get(0);
    }

    /** The mini-store's goods named by the goodsid param ("id,id"); refused when one is not there. */
    private static List<JSONObject> mine(Req r, JSONObject m) {
        List<JSONObject> o = new ArrayList<>();
        for (int id : ids(r.param("goodsid"))) {
            JSONObject p = proxyGoods(r.store, m, id);
            if (p == null) {
                throw Reply.refused("该商品不在你的帮城");
            }
            o.add(p);
        }
        if (o.isEmpty()) {
            throw Reply.refused("请选择要操作的商品");
        }
        return o;
    }

    private static JSONObject addGoods(Store store, JSONObject m, JSONObject g) {
        JSONObject p = add(store, "proxyGoods");
        p.put("myshopid", m.getIntValue("id"));
        p.put("userid", m.getIntValue("userid"));
        p.put("goodsid", g.getIntValue("id"));
        p.put("shopid", g.getIntValue("shopid"));
        p.put("saleflag", 0);
        p.put("recommendtype", 0);
        p.put("classifyid", 0);
        p.put("isrun", 1);
        p.put("isservice", 1);
        p.put("createtime", System.currentTimeMillis());
        return p;
    }

    /** Onto the shelf, noting when (saletime) unless it is there already. */
    private static JSONObject onShelf(JSONObject p) {
        if (p.getIntValue("saleflag") != 1) {
            p.put("saleflag", 1);
            p.put("saletime", System.currentTimeMillis());
        }
        return p;
    }

    /**
     * The mini-store sells for the shop (its waiting application accepted, else a new proxies record, unless it does)
     * and all its goods, on the shelf.
     */
    static void join(Store store, JSONObject m, int shopid, int recruitmentId) {
        if (proxy(store, m, shopid) == null) {
            List<JSONObject> waiting = where(store, "proxies", "myshopid", m.getIntValue("id"), "shopid", shopid, "status", 0);
            JSONObject x = waiting.isEmpty() ? add(store, "proxies") : waiting.get(0);
            x.put("myshopid", m.getIntValue("id"));
            x.put("userid", m.getIntValue("userid"));
            x.put("shopid", shopid);
            x.putIfAbsent("recruitmentId", recruitmentId);
            x.put("status", 1);
        }
        for (JSONObject g : where(store, "goods", "shopid", shopid)) {
            JSONObject p = proxyGoods(store, m, g.getIntValue("id"));
            onShelf(p == null ? addGoods(store, m, g) : p);
        }
    }

    /** The shops the mini-store sells for. */
    private static List<JSONObject> joined(Store store, JSONObject m) {
        return where(store, "proxies", "myshopid", m.getIntValue("id"), "status", 1);
    }

    private static JSONObject proxy(Store store, JSONObject m, int shopid) {
        List<JSONObject> o = where(store, "proxies", "myshopid", m.getIntValue("id"), "shopid", shopid, "status", 1);
        return o.isEmpty() ? null : o.get(0);
    }

    static int stock(Store store, JSONObject g) {
        int n = 0;
        for (JSONObject k : where(store, "skus", "goodsid", g.getIntValue("id"))) {
            n += k.getIntValue("tamount");
        }
        return n;
    }

    private static String commission(Store store, JSONObject g) {
        List<JSONObject> k = where(store, "skus", "goodsid", g.getIntValue("id"));
        return k.isEmpty() || k.get(0).getString("commission") == null ? "0" : k.get(0).getString("commission");
    }

    /** The list filters: namekeyword, classifyid (the mini-store's for its goods), startprice / endprice. */
    private static boolean matches(Req r, JSONObject g, JSONObject p) {
        String key = r.param("namekeyword");
        int classify = num(r.param("classifyid"));
        double price = g == null ? 0 : dbl(g.getString("price"));
        return (key == null || key.isEmpty() || (g != null && g.getString("name").contains(key)))
                && (classify == 0 || (p == null ? g.getIntValue("classifyid") == classify : inClassify(r.store, p, classify)))
                && (dbl(r.param("startprice")) == 0 || price >= dbl(r.param("startprice")))
                && (dbl(r.param("endprice")) == 0 || price <= dbl(r.param("endprice")));
    }

    private static boolean inClassify(Store store, JSONObject p, int classify) {
        JSONObject c = byId(store, "myClassifies", p.getIntValue("classifyid"));
        return c != null && (c.getIntValue("id") == classify || c.getIntValue("parentid") == classify);
    }

    /** sort: 1/2 price low/high, 3/4 sales low/high, 5/6 stock low/high, 8 oldest; else newest (by the time field). */
    private static List<JSONObject> sorted(Req r, List<JSONObject> rows, String timeField) {
        int sort = num(r.param("sort"));
        String[] fields = {timeField, "price", "price", "salenum", "salenum", "num", "num", timeField, timeField};
        String f = fields[sort >= 0 && sort < fields.length ? sort : 0];
        Comparator<JSONObject> by = Comparator.comparingDouble(o -> dbl(o.getString(f)));
        rows.sort(sort == 1 || sort == 3 || sort == 5 || sort == 8 ? by : by.reversed());
        return rows;
    }

    private static JSONObject add(Store store, String kind) {
        JSONObject o = new JSONObject(true);
        o.put("id", store.nextId(kind));
        o.put("createtime", System.currentTimeMillis());
        store.list(kind).add(o);
        return o;
    }

    /** Metres between the request's lon/lat and a record's; 0 when either is unknown. */
    private static int distance(Req r, JSONObject rec) {
        return Math.max(0, HomeRoutes.distance(dbl(r.param("lon")), dbl(r.param("lat")), rec));
    }

    private static <T> List<T> zxPage(Zx.Call c, List<T> all, int size) {
        int page = Math.max(1, num(arg(c, 0)));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static String arg(Zx.Call c, int i) {
        return i < c.args.length ? c.args[i].trim() : "";
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static List<Integer> ids(String list) {
        List<Integer> o = new ArrayList<>();
        for (String s : (list == null ? "" : list).split(",")) {
            if (num(s) > 0) {
                o.add(num(s));
            }
        }
        return o;
    }

    /** A whole number of yuan or metres, 0 or more; refused otherwise. */
    private static int money(String s) {
        int v = num(s);
        if (v < 0 || (s != null && !s.trim().isEmpty() && !String.valueOf(v).equals(s.trim()))) {
            throw Reply.refused("请输入正确的数字");
        }
        return v;
    }
}
