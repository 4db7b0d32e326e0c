package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static server.CartRoutes.all;
import static server.CartRoutes.byId;
import static server.CartRoutes.dbl;
import static server.CartRoutes.num;
import static server.CartRoutes.page;
import static server.CartRoutes.pick;
import static server.CartRoutes.where;
import static server.StoreRoutes.stock;

/**
 * Stand-in of the app's own backend: the routes of home and discovery, computed from the catalog
 * (see ShopRoutes: shops, goods, skus, classifies, brands, myshops, proxyGoods) and the users.
 * <p>Seeded in seed-home.json (no job of the app makes them):
 * <ul>
 * <li>modules (the home feed's 'find what you like'): id (= modelid), title, subtitle, titlecolor, subtitlecolor,
 * sign ("1" grid, "2" photo), type (1 goods, 2 shops, 4 red-packet shops, 5 mini-store owners),
 * isjumpmore, picture and ratio (photo rows), goodsids or shopids (types 1, 2 and 4)</li>
 * <li>shopClassifies (the near-shop categories): id, name, classifyids (the top catalog classifies of its shops)</li>
 * </ul>
 * Kept here: a user's lon, lat, positiontime (ms), from the position the app sends with QUERY_AROUND.
 */
final class HomeRoutes {

    private static final int PAGE_SIZE = 10;
    /** QUERY_AROUND: "查询用户近几公里，默认10公里" */
    private static final int AROUND_METRES = 10000;

    private HomeRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.NEW_FIND_GOODS, HomeRoutes::feed);
        r.rest(Urls.NEW_FIND_MORE_GOODS, HomeRoutes::moduleGoods);
        r.rest(Urls.NEW_FIND_MORE_SHOPS, HomeRoutes::moduleShops);
        r.rest(Urls.NEW_PAPI_MORE, HomeRoutes::moduleOwners);
        r.rest(Urls.QUERY_AROUND, HomeRoutes::around);
        r.rest(Urls.GET_NEAR_SHOP, HomeRoutes::nearShops);
        r.rest(Urls.GET_NEAR_SHOP_CLASSIFY, HomeRoutes::nearShopClassify);
        r.rest(Urls.GET_SHOP_GOODS, HomeRoutes::searchGoods);
        r.rest(Urls.GET_NEAR_SHOP_GOODS, HomeRoutes::searchGoods);
        r.rest(Urls.GET_SHOP_GOODS_SERCH_NUM, HomeRoutes::searchGoodsNum);
        r.rest(Urls.GET_SERCH_BRAND_LIST, HomeRoutes::brandSearch);
        r.rest(Urls.GET_CLASSIFY_LIST, HomeRoutes::topClassifies);
        r.rest(Urls.GET_TOP_RANKING, HomeRoutes::topRanking);
        r.rest(Urls.GET_HOT_GOODS_TOP_RANKING, HomeRoutes::topRanking);
        r.rest(Urls.GET_HOT_SHOP_TOP_RANKING, HomeRoutes::topRanking);
        r.rest(Urls.GET_HOT_BRAND_TOP_RANKING, HomeRoutes::topRanking);
        r.rest(Urls.GET_SHOPID_BY_FACTORYID, HomeRoutes::shopByFactory);
        r.rest(Urls.SCAN_CODE_BY_SHOPGOODS, HomeRoutes::scanShop);
    }

    // ---- the home feed ----

    /** NEW_FIND_GOODS: page; [[module head, [items]]], modules with nothing to show left out, 10 a page. */
    static Reply feed(Req r) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject m : all(r.store, "modules")) {
            if (!items(r, m).isEmpty()) {
                shown.add(m);
            }
        }
        JSONArray o = new JSONArray();
        for (JSONObject m : page(r, shown)) {
            JSONObject head = pick(m, "title", "subtitle", "titlecolor", "subtitlecolor", "sign", "type", "isjumpmore");
            head.put("modelid", m.getIntValue("id"));
            JSONArray pair = new JSONArray();
            pair.add(head);
            pair.add(items(r, m));
            o.add(pair);
        }
        return Reply.ok(o);
    }

    /** The items of a module: its goods, shops, or the owners of open mini-stores; a photo row's picture on each. */
    private static JSONArray items(Req r, JSONObject m) {
        JSONArray o = new JSONArray();
        int type = m.getIntValue("type");
        if (type == 1) {
            for (JSONObject g : moduleGoodsOf(r.store, m)) {
                JSONObject e = goodsTile(r, g, m);
                e.put("Logisticstype", g.getIntValue("logisticstype"));
                o.add(e);
            }
        } else if (type == 2 || type == 4) {
            for (JSONObject s : moduleShopsOf(r.store, m)) {
                JSONObject e = pick(s, "id", "name");
                e.put("img", s.getString("logo"));
                o.add(e);
            }
        } else if (type == 5) {
            for (JSONObject owner : owners(r.store)) {
                JSONObject e = pick(owner, "nickname", "headimg", "sex", "label", "background");
                e.put("userid", owner.getIntValue("id"));
                e.put("birthday", age(owner.getString("birthday")));
                e.put("appmyshopid", myShopOf(r.store, owner.getIntValue("id")).getIntValue("id"));
                o.add(e);
            }
        }
        for (Object e : o) {
            ((JSONObject) e).put("picture", m.getString("picture"));
            ((JSONObject) e).put("ratio", m.getIntValue("ratio"));
        }
        return o;
    }

    /** NEW_FIND_MORE_GOODS: modelid, page, lon, lat; the module's goods as FindMeLoveBean reads them. */
    static Reply moduleGoods(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject g : page(r, moduleGoodsOf(r.store, module(r)))) {
            JSONObject e = goodsTile(r, g, module(r));
            e.put("logisticstype", g.getIntValue("logisticstype"));
            o.add(e);
        }
        return Reply.ok(o);
    }

    /** NEW_FIND_MORE_SHOPS: modelid, page, lon, lat; the module's shops. */
    static Reply moduleShops(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject s : page(r, moduleShopsOf(r.store, module(r)))) {
            o.add(shopRow(r, s));
        }
        return Reply.ok(o);
    }

    /** NEW_PAPI_MORE: modelid, page; rows [owner, up to 3 of the goods the owner's mini-store sells]. */
    static Reply moduleOwners(Req r) {
        module(r);
        JSONArray o = new JSONArray();
        for (JSONObject owner : page(r, owners(r.store))) {
            JSONArray row = new JSONArray();
            JSONObject head = pick(owner, "id", "nickname", "headimg", "sex", "label", "signature", "hxaccount");
            head.put("birthday", age(owner.getString("birthday")));
            int myshopid = myShopOf(r.store, owner.getIntValue("id")).getIntValue("id");
            head.put("appmyshopid", myshopid);
            row.add(head);
            for (JSONObject p : where(r.store, "proxyGoods", "myshopid", myshopid, "saleflag", 1)) {
                JSONObject g = byId(r.store, "goods", p.getIntValue("goodsid"));
                if (g != null && row.size() < 4) {
                    JSONObject e = new JSONObject(true);
                    e.put("goodsid", g.getIntValue("id"));
                    e.put("goodsImg", g.getString("img"));
                    e.put("price", g.getString("price"));
                    row.add(e);
                }
            }
            // a row shows the owner and at least one goods
            if (row.size() > 1) {
                o.add(row);
            }
        }
        return Reply.ok(o);
    }

    private static JSONObject module(Req r) {
        JSONObject m = byId(r.store, "modules", num(r.param("modelid")));
        if (m == null) {
            throw Reply.refused("该栏目不存在");
        }
        return m;
    }

    private static List<JSONObject> moduleGoodsOf(Store store, JSONObject m) {
        List<JSONObject> o = new ArrayList<>();
        JSONArray ids = m.getJSONArray("goodsids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject g = byId(store, "goods", ids.getIntValue(i));
            if (g != null) {
                o.add(g);
            }
        }
        return o;
    }

    private static List<JSONObject> moduleShopsOf(Store store, JSONObject m) {
        List<JSONObject> o = new ArrayList<>();
        JSONArray ids = m.getJSONArray("shopids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject s = byId(store, "shops", ids.getIntValue(i));
            if (s != null) {
                o.add(s);
            }
        }
        return o;
    }

    /** Users whose mini-store is open and sells something (goods on the shelf). */
    private static List<JSONObject> owners(Store store) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject u : store.users.values()) {
            JSONObject m = myShopOf(store, u.getIntValue("id"));
            if (m != null && m.getIntValue("iscloseshop") == 1
                    && !where(store, "proxyGoods", "myshopid", m.getIntValue("id"), "saleflag", 1).isEmpty()) {
                o.add(u);
            }
        }
        return o;
    }

    // ---- nearby people and the user search ----

    /**
     * QUERY_AROUND: lon, lat, page, and filters sex, startAge, endAge, ishead, isrun, ishaveshop, iscloseshop,
     * positionminute, keyword (all "" = any); the users within 10 km of lon/lat, nearest first, 10 a page.
     * The signed-in user's position becomes the one sent.
     */
    static Reply around(Req r) {
        double lon = dbl(r.param("lon"));
        double lat = dbl(r.param("lat"));
        Integer me = r.store.userBySession.get(r.session);
        if (me != null && r.store.users.containsKey(me) && (lon != 0 || lat != 0)) {
            JSONObject u = r.store.users.get(me);
            u.put("lon", lon);
            u.put("lat", lat);
            u.put("positiontime", System.currentTimeMillis());
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : r.store.users.values()) {
            int d = distance(lon, lat, u);
            JSONObject m = myShopOf(r.store, u.getIntValue("id"));
            boolean open = m != null && m.getIntValue("iscloseshop") == 1;
            int age = age(u.getString("birthday"));
            if (d < 0 || d > AROUND_METRES
                    || !matches(r, "sex", u.getString("sex"))
                    || !matches(r, "ishead", u.getString("headimg").isEmpty() ? "1" : "2")
                    || !matches(r, "isrun", u.getIntValue("isrun") == 2 ? "2" : "1")
                    || !matches(r, "ishaveshop", m == null ? "1" : "2")
                    || !matches(r, "iscloseshop", open ? "1" : "2")
                    || (num(r.param("startAge")) > 0 && age < num(r.param("startAge")))
                    || (num(r.param("endAge")) > 0 && age > num(r.param("endAge")))
                    || (num(r.param("positionminute")) > 0 && System.currentTimeMillis()
                    - u.getLongValue("positiontime") > num(r.param("positionminute")) * 60000L)
                    || (r.param("keyword") != null && !u.getString("nickname").contains(r.param("keyword")))) {
                continue;
            }
            JSONObject e = Store.shown(u);
            e.put("distance", d);
            e.put("ishaveshop", m == null ? 1 : 2);
            // no store: no appmyshopid (NearPeopleAdapter parses it when it is there)
            if (m == null) {
                e.remove("appmyshopid");
            } else {
                e.put("appmyshopid", String.valueOf(m.getIntValue("id")));
            }
            e.put("iscloseshop", m == null ? "" : open ? "1" : "2");
            List<JSONObject> sold = m == null ? new ArrayList<>()
                    : where(r.store, "proxyGoods", "myshopid", m.getIntValue("id"), "saleflag", 1);
            JSONObject g = sold.isEmpty() ? null : byId(r.store, "goods", sold.get(sold.size() - 1).getIntValue("goodsid"));
            e.put("goodsid", g == null ? "" : String.valueOf(g.getIntValue("id")));
            e.put("goodsimg", g == null ? "" : g.getString("img"));
            found.add(e);
        }
        found.sort(Comparator.comparingInt((JSONObject e) -> e.getIntValue("distance")));
        return Reply.ok(page(r, found));
    }

    // ---- nearby shops and the shop search ----

    /**
     * GET_NEAR_SHOP: lon, lat, page; superid (a near-shop category, or a catalog sub classify of its goods as
     * NearShopFilter and the classify menu send it), classifyid (a catalog classify of its goods),
     * keyword (in the name), modelid (the shops of a feed module); nearest first, 10 a page.
     */
    static Reply nearShops(Req r) {
        JSONObject category = byId(r.store, "shopClassifies", num(r.param("superid")));
        JSONObject m = byId(r.store, "modules", num(r.param("modelid")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : m != null ? moduleShopsOf(r.store, m) : all(r.store, "shops")) {
            if ((num(r.param("superid")) > 0 && (category == null ? where(r.store, "goods", "shopid", s.getIntValue("id"),
                    "classifyid", num(r.param("superid"))).isEmpty()
                    : !category.getJSONArray("classifyids").contains(s.getIntValue("classifyid"))))
                    || (num(r.param("classifyid")) > 0 && where(r.store, "goods", "shopid", s.getIntValue("id"),
                    "classifyid", num(r.param("classifyid"))).isEmpty())
                    || (r.param("keyword") != null && !s.getString("name").contains(r.param("keyword")))) {
                continue;
            }
            found.add(shopRow(r, s));
        }
        found.sort(Comparator.comparingInt((JSONObject e) -> e.getIntValue("distance")));
        return Reply.ok(page(r, found));
    }

    /** GET_NEAR_SHOP_CLASSIFY: [{id, name, subClassify [{id, name}]}], the subs being the catalog's under it. */
    static Reply nearShopClassify(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject c : all(r.store, "shopClassifies")) {
            JSONArray subs = new JSONArray();
            for (Object top : c.getJSONArray("classifyids")) {
                for (JSONObject sub : where(r.store, "classifies", "parentid", top)) {
                    subs.add(pick(sub, "id", "name"));
                }
            }
            JSONObject e = pick(c, "id", "name");
            e.put("subClassify", subs);
            o.add(e);
        }
        return Reply.ok(o);
    }

    // ---- the goods, brand and ranking searches ----

    /**
     * GET_SHOP_GOODS / GET_NEAR_SHOP_GOODS: namekeyword, classifyid, shopid, startprice, endprice, sort (1/2 price
     * up/down, 3/4 sales, 5/6 stock, 7/8 newest/oldest), page; the goods as GetMyWareHouse reads them.
     */
    static Reply searchGoods(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject g : page(r, searched(r))) {
            JSONObject e = goodsTile(r, g, null);
            e.put("Logisticstype", g.getIntValue("logisticstype"));
            e.put("num", stock(r.store, g));
            e.put("isrun", g.getIntValue("isrun"));
            e.put("isservice", g.getIntValue("isservice"));
            o.add(e);
        }
        return Reply.ok(o);
    }

    /** GET_SHOP_GOODS_SERCH_NUM: the same params; {searchnum}. */
    static Reply searchGoodsNum(Req r) {
        JSONObject o = new JSONObject();
        o.put("searchnum", searched(r).size());
        return Reply.ok(o);
    }

    private static List<JSONObject> searched(Req r) {
        String key = r.param("namekeyword") == null ? "" : r.param("namekeyword").trim();
        int classify = num(r.param("classifyid"));
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject g : all(r.store, "goods")) {
            JSONObject c = byId(r.store, "classifies", g.getIntValue("classifyid"));
            double price = dbl(g.getString("price"));
            if (g.getString("name").contains(key)
                    && (classify == 0 || classify == g.getIntValue("classifyid") || (c != null && classify == c.getIntValue("parentid")))
                    && (num(r.param("shopid")) == 0 || num(r.param("shopid")) == g.getIntValue("shopid"))
                    && (r.param("startprice") == null || r.param("startprice").isEmpty() || price >= dbl(r.param("startprice")))
                    && (r.param("endprice") == null || r.param("endprice").isEmpty() || price <= dbl(r.param("endprice")))) {
                o.add(g);
            }
        }
        int sort = num(r.param("sort"));
        String[] by = {"", "price", "price", "salenum", "salenum", "stock", "stock", "createtime", "createtime"};
        if (sort > 0 && sort < by.length) {
            Comparator<JSONObject> c = Comparator.comparingDouble(g -> by[sort].equals("stock")
                    ? stock(r.store, g) : dbl(g.getString(by[sort])));
            o.sort(sort % 2 == 1 && sort != 7 || sort == 8 ? c : c.reversed());
        }
        return o;
    }

    /**
     * GET_SERCH_BRAND_LIST: brandNameKey, brandGoodsNameKey, status (1 the shops selling the brands, 2 their goods),
     * lat, lon, page; {brandShopList or brandGoodsList}.
     */
    static Reply brandSearch(Req r) {
        String key = r.param("brandNameKey") == null ? "" : r.param("brandNameKey");
        String goodsKey = r.param("brandGoodsNameKey") == null ? "" : r.param("brandGoodsNameKey");
        List<JSONObject> goods = new ArrayList<>();
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject g : all(r.store, "goods")) {
            JSONObject b = byId(r.store, "brands", g.getIntValue("brandid"));
            if (b != null && b.getString("name").contains(key) && g.getString("name").contains(goodsKey)) {
                goods.add(g);
                JSONObject s = byId(r.store, "shops", g.getIntValue("shopid"));
                if (s != null && !shops.contains(s)) {
                    shops.add(s);
                }
            }
        }
        JSONObject o = new JSONObject();
        JSONArray list = new JSONArray();
        if (num(r.param("status")) == 1) {
            for (JSONObject s : page(r, shops)) {
                list.add(shopListRow(r, s));
            }
            o.put("brandShopList", list);
        } else {
            for (JSONObject g : page(r, goods)) {
                list.add(goodsListRow(r, g));
            }
            o.put("brandGoodsList", list);
        }
        return Reply.ok(o);
    }

    /** GET_CLASSIFY_LIST: the catalog's top classifies, [{name, topid}]. */
    static Reply topClassifies(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject c : where(r.store, "classifies", "parentid", 0)) {
            JSONObject e = pick(c, "name");
            e.put("topid", String.valueOf(c.getIntValue("id")));
            o.add(e);
        }
        return Reply.ok(o);
    }

    /**
     * GET_TOP_RANKING and GET_HOT_*_TOP_RANKING: classifyid (a top classify, "" all), status (1 within 10 km of
     * lat/lon, 2 all), lat, lon; {goodslist, shoplist, brandlist} best sellers first, 10 each.
     */
    static Reply topRanking(Req r) {
        int top = num(r.param("classifyid"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : all(r.store, "goods")) {
            JSONObject c = byId(r.store, "classifies", g.getIntValue("classifyid"));
            JSONObject s = byId(r.store, "shops", g.getIntValue("shopid"));
            int d = distance(r, s);
            if ((top == 0 || (c != null && c.getIntValue("parentid") == top))
                    && (num(r.param("status")) != 1 || (d >= 0 && d <= AROUND_METRES))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("salenum")).reversed());
        List<JSONObject> shops = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        JSONArray goodslist = new JSONArray();
        JSONArray shoplist = new JSONArray();
        JSONArray brandlist = new JSONArray();
        for (JSONObject g : goods) {
            if (goodslist.size() < PAGE_SIZE) {
                goodslist.add(goodsListRow(r, g));
            }
            JSONObject s = byId(r.store, "shops", g.getIntValue("shopid"));
            if (s != null && !shops.contains(s)) {
                shops.add(s);
                shoplist.add(shopListRow(r, s));
            }
            JSONObject b = byId(r.store, "brands", g.getIntValue("brandid"));
            if (b != null && !brands.contains(b.getString("name"))) {
                brands.add(b.getString("name"));
                JSONObject e = new JSONObject(true);
                e.put("brand", b.getString("name"));
                List<Object> sellers = new ArrayList<>();
                for (JSONObject x : where(r.store, "goods", "brandid", b.getIntValue("id"))) {
                    if (!sellers.contains(x.get("shopid"))) {
                        sellers.add(x.get("shopid"));
                    }
                }
                e.put("agentnum", String.valueOf(sellers.size()));
                e.put("distance", (double) Math.max(0, distance(r, s)));
                e.put("saletime", g.getLongValue("createtime"));
                brandlist.add(e);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("goodslist", goodslist);
        o.put("shoplist", shoplist.subList(0, Math.min(PAGE_SIZE, shoplist.size())));
        o.put("brandlist", brandlist.subList(0, Math.min(PAGE_SIZE, brandlist.size())));
        return Reply.ok(o);
    }

    // ---- scanning a code ----

    /** GET_SHOPID_BY_FACTORYID: factoryid (a shop's code); {shopid, isopenpay, isred}. */
    static Reply shopByFactory(Req r) {
        List<JSONObject> s = where(r.store, "shops", "factoryid", num(r.param("factoryid")));
        if (s.isEmpty()) {
            throw Reply.refused("该商家不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("shopid", s.get(0).getIntValue("id"));
        o.put("isopenpay", String.valueOf(s.get(0).getIntValue("isopenpay")));
        o.put("isred", "0");
        return Reply.ok(o);
    }

    /**
     * SCAN_CODE_BY_SHOPGOODS: shopid, userid; the user's mini-store sells for the shop (a supplier, as StoreRoutes'
     * proxies) and every goods of it, on the shelf.
     */
    static Reply scanShop(Req r) {
        JSONObject s = byId(r.store, "shops", num(r.param("shopid")));
        if (s == null) {
            throw Reply.refused("该商家不存在");
        }
        JSONObject m = myShopOf(r.store, num(r.param("userid")));
        if (m == null) {
            throw Reply.refused("您还没有开通帮城");
        }
        StoreRoutes.join(r.store, m, s.getIntValue("id"), 0);
        return Reply.ok();
    }

    // ---- rows ----

    private static JSONObject goodsTile(Req r, JSONObject g, JSONObject module) {
        JSONObject e = pick(g, "id", "name", "img", "salenum", "classifyid");
        e.put("price", dbl(g.getString("price")));
        e.put("costprice", dbl(g.getString("costprice")));
        e.put("gooddistance", Math.max(0, distance(r, byId(r.store, "shops", g.getIntValue("shopid")))));
        e.put("modelCode", module == null ? 0 : module.getIntValue("id"));
        return e;
    }

    /** A shop as NearShopEntity reads it. */
    private static JSONObject shopRow(Req r, JSONObject s) {
        JSONObject e = pick(s, "id", "name", "logo", "category", "helptype", "recruitmentId");
        e.put("imgpath", s.getString("logo"));
        List<JSONObject> images = where(r.store, "shopImages", "shopid", s.getIntValue("id"));
        if (!images.isEmpty()) {
            e.put("imgpath", images.get(0).getString("imgpath"));
        }
        e.put("goods", where(r.store, "goods", "shopid", s.getIntValue("id")).size());
        e.put("distance", Math.max(0, distance(r, s)));
        return e;
    }

    /** A shop as ShopList reads it. */
    private static JSONObject shopListRow(Req r, JSONObject s) {
        JSONObject e = shopRow(r, s);
        int sales = 0;
        long last = 0;
        for (JSONObject g : where(r.store, "goods", "shopid", s.getIntValue("id"))) {
            sales += g.getIntValue("salenum");
            last = Math.max(last, g.getLongValue("createtime"));
        }
        e.put("address", s.getString("address"));
        e.put("salenum", sales);
        e.put("salegoodsnum", e.getIntValue("goods"));
        e.put("goodscount", e.getIntValue("goods"));
        e.put("lasttime", last);
        return e;
    }

    /** A goods as GoodsList reads it. */
    private static JSONObject goodsListRow(Req r, JSONObject g) {
        JSONObject e = pick(g, "id", "name", "img", "price", "salenum");
        e.put("goodsid", g.getIntValue("id"));
        e.put("saletime", g.getLongValue("createtime"));
        e.put("distance", (double) Math.max(0, distance(r, byId(r.store, "shops", g.getIntValue("shopid")))));
        return e;
    }

    // ---- computed from records ----

    private static JSONObject myShopOf(Store store, int userid) {
        List<JSONObject> m = where(store, "myshops", "userid", userid);
        return m.isEmpty() ? null : m.get(0);
    }

    /** Whole years since a "yyyy-MM-dd" birthday; 0 when unknown. */
    private static int age(String birthday) {
        try {
            String[] p = birthday.split("-");
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(p[0]);
            int month = now.get(Calendar.MONTH) + 1;
            if (month < Integer.parseInt(p[1]) || (month == Integer.parseInt(p[1])
                    && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(p[2]))) {
                age--;
            }
            return Math.max(0, age);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Metres from where the request is (its lon/lat, else the signed-in user's last position) to a record. */
    static int distance(Req r, JSONObject rec) {
        Integer me = r.store.userBySession.get(r.session);
        JSONObject u = me == null ? null : r.store.users.get(me);
        if (r.param("lon") == null && u != null) {
            return distance(u.getDoubleValue("lon"), u.getDoubleValue("lat"), rec);
        }
        return distance(dbl(r.param("lon")), dbl(r.param("lat")), rec);
    }

    /** Metres between lon/lat and a record's; -1 when either is unknown. */
    static int distance(double lon1, double lat1, JSONObject rec) {
        double lon2 = rec == null ? 0 : rec.getDoubleValue("lon");
        double lat2 = rec == null ? 0 : rec.getDoubleValue("lat");
        if ((lon1 == 0 && lat1 == 0) || (lon2 == 0 && lat2 == 0)) {
            return -1;
        }
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** An empty or absent filter matches everything. */
    private static boolean matches(Req r, String param, String value) {
        String want = r.param(param);
        return want == null || want.isEmpty() || want.equals(value);
    }
}
