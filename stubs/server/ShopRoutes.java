package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static server.CartRoutes.all;
import static server.CartRoutes.byId;
import static server.CartRoutes.found;
import static server.CartRoutes.page;
import static server.CartRoutes.pick;
import static server.CartRoutes.where;

/**
 * Stand-in of the app's own backend: the routes of shops, goods and people: the catalog.
 * <p>Records (r.store.list(kind)); the catalog is seeded from seed-shops.json, no job of the app makes it:
 * <ul>
 * <li>shops: id, factoryid, name, logo, tel, category, classifyid, address, province, city, area, adressStatu,
 * lon, lat, helptype, isopenpay, recruitmentId, isAirlines, theRest, beTakeAway, enterprisetype (1 sole trader,
 * else a company), stationid/managerid/operatorid
 * (stations), info {mego, business, remark, and the facility flags "1"/"0" baby card cassette outer park perform
 * pet room smoking wifi}</li>
 * <li>shopImages: id, shopid, imgpath (the shop page banner). albums: id, factoryid, name, image.</li>
 * <li>goods: id, shopid, name, price ("88.00"), costprice, salenum, isrun, isservice, logisticstype (1 delivery,
 * 2 at the shop, 3 both), classifyid, brandid, img, goodsimages [{img}], descscore, servicescore, speedscore,
 * skuremark, redsign, gangsign, isAirlines, createtime (shelved, ms), params [{notename, value}],
 * skukeys [{key "keyId=name", values ["valueId=name"]}]</li>
 * <li>skus (one inventory row each): id (= inventoryid / skugoodsid), goodsid, sku ("keyId=valueId,…" in skukeys
 * order, "" for goods without attributes), skuvalues ("尺寸:6寸"), price, realmoney, commission, tamount (stock), img</li>
 * <li>classifies: id, name, parentid (0 = top; goods hang on a sub classify). brands: id, name, logo.</li>
 * <li>stations: id, role (1 station, 2 manager, 3 operator), title, company, address, principal, phone.</li>
 * </ul>
 * Records this area makes:
 * <ul>
 * <li>collections (COLLECTION): id (= personfavoritesid), userid, favoritestype (1 goods, 2 mini-store, 3 shop),
 * favoritesid (goods id, myshops id or shop id), createtime</li>
 * <li>cart (ADD_SHOPCART): id (= shopcartid), userid, pluralistid (the helper), shopid, goodsid, inventoryid,
 * goodsnum, modelid, createtime; one line per user, inventory row and helper (adding again raises goodsnum)</li>
 * </ul>
 * Read here, made by other areas (empty until they do):
 * <ul>
 * <li>myshops (a user's mini-store, opened by the my-store area): id (= appmyshopid), userid, iscloseshop
 * (1 open, else closed), shopnotice, shopsignset, popup</li>
 * <li>proxyGoods (goods a mini-store sells for a shop): id, myshopid, userid, goodsid, shopid, recommendtype
 * (0 none, 1 recommended, 2 known), saleflag (1 on the shelf: sold; 0 in the warehouse), createtime (see StoreRoutes)</li>
 * <li>evaluations: id, goodsid, userid, orderno, content, suppcontent,
 * replay, additionalreplay, createtime, supptime, sku, skuvalues, skuremark, evaluationimages [url].
 * orders: orderno, userid, createtime, goodslist [{goodsid, sku, skuvalues, skuremark}]. moods: userid.</li>
 * <li>users: lon, lat, positiontime (where an area stores the user's position), isrun, isservice, background.</li>
 * </ul>
 */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.GET_SHOP_INFO, ShopRoutes::shopInfo);
        r.rest(Urls.GET_SHOP_IMG, ShopRoutes::shopImages);
        r.rest(Urls.GET_ADD_INFO, ShopRoutes::shopAdditionalInfo);
        r.rest(Urls.GET_ALBUM_INFO, ShopRoutes::albums);
        r.rest(Urls.GET_HOT_GOODS, ShopRoutes::hotGoods);
        r.rest(Urls.GET_SHOP_NEW_SHELVES_GOODS, ShopRoutes::newGoods);
        r.rest(Urls.GET_SHOP_CLASSIFY, ShopRoutes::shopClassify);
        r.rest(Urls.GET_GOODSINFO_BYID, ShopRoutes::goodsInfo);
        r.rest(Urls.GETGOODSINFO, ShopRoutes::goodsParams);
        r.rest(Urls.GET_SKU_BYGOODSID, ShopRoutes::skuValues);
        r.rest(Urls.GET_GOODSINFO_BYSKU, ShopRoutes::goodsBySku);
        r.rest(Urls.GET_SKU_BY_INVENTORYID, ShopRoutes::skuByInventory);
        r.rest(Urls.GET_EVALUATION, ShopRoutes::evaluations);
        r.rest(Urls.GET_HISTORY_ORDRE, ShopRoutes::historyOrders);
        r.rest(Urls.COLLECTION, ShopRoutes::collect);
        r.rest(Urls.CANCEL_COLLECTION, ShopRoutes::cancelCollection);
        r.rest(Urls.ADD_SHOPCART, ShopRoutes::addCart);
        r.rest(Urls.GET_USER_BYGOODSID, ShopRoutes::helpers);
        r.rest(Urls.GET_MY_SHOP_STATUS, ShopRoutes::miniStoreStatus);
        r.rest(Urls.GET_NEAR_USERINFO, ShopRoutes::nearUserInfo);
        r.rest(Urls.GET_NEAR_MYSHOPINFO, ShopRoutes::miniStoreInfo);
        r.rest(Urls.GET_RECOMMEND_GOODS, ShopRoutes::recommendGoods);
        r.rest(Urls.GET_RECOMMEND_TYPE_GOODS, ShopRoutes::recommendTypeGoods);
        r.rest(Urls.GET_MYSHOP_NEWSHELVES_GOODS, ShopRoutes::miniStoreNewGoods);
        r.rest(Urls.GET_MYSHOP_CLASSIFY, ShopRoutes::miniStoreClassify);
        r.rest(Urls.GET_NEAR_PROXY_SHOP, ShopRoutes::miniStoreShops);
        r.zx("810", ShopRoutes::zxShopStations);
        r.zx("811", ShopRoutes::zxStation);
        r.zx("812", ShopRoutes::zxStation);
        r.zx("813", ShopRoutes::zxStation);
    }

    // ---- shops ----

    /** GET_SHOP_INFO + userId: id, lon, lat; the shop as GetShopInfo reads it, with the user's collection. */
    static Reply shopInfo(Req r) {
        JSONObject u = r.pathUser();
        JSONObject s = found(r.store, "shops", num(r, "id"), "店铺不存在");
        JSONObject o = pick(s, "id", "factoryid", "name", "logo", "tel", "category", "address", "province", "city",
                "area", "adressStatu", "helptype", "isopenpay", "recruitmentId", "isAirlines", "theRest", "beTakeAway");
        JSONObject c = collection(r.store, u, 3, s.getIntValue("id"));
        o.put("iscollection", c == null ? 0 : 1);
        o.put("personfavoritesid", c == null ? 0 : c.getIntValue("id"));
        o.put("distance", distance(r, s));
        o.put("ishaveshop", myShopOf(r.store, u.getIntValue("id")) == null ? 0 : 1);
        int helpers = 0;
        for (JSONObject m : all(r.store, "myshops")) {
            if (!where(r.store, "proxyGoods", "myshopid", m.getIntValue("id"), "shopid", s.getIntValue("id")).isEmpty()) {
                helpers++;
            }
        }
        o.put("personcount", helpers);
        return Reply.ok(o);
    }

    /** GET_SHOP_IMG: shopid; [{id, imgpath}]. */
    static Reply shopImages(Req r) {
        return Reply.ok(where(r.store, "shopImages", "shopid", num(r, "shopid")));
    }

    /** GET_ADD_INFO: shopid; [[info with address, lon, lat, album title], [{image, name, number} per album]]. */
    static Reply shopAdditionalInfo(Req r) {
        JSONObject s = found(r.store, "shops", num(r, "shopid"), "店铺不存在");
        JSONArray data = new JSONArray();
        JSONArray head = new JSONArray();
        JSONArray groups = new JSONArray();
        if (s.containsKey("info")) {
            JSONObject info = s.getJSONObject("info").clone();
            info.put("address", s.getString("address"));
            info.put("lon", s.get("lon"));
            info.put("lat", s.get("lat"));
            List<JSONObject> photos = where(r.store, "albums", "factoryid", s.getIntValue("factoryid"));
            info.put("album", photos.isEmpty() ? "" : "店铺相册(" + photos.size() + ")");
            head.add(info);
            for (JSONObject p : photos) {
                JSONObject g = null;
                for (Object x : groups) {
                    if (((JSONObject) x).getString("name").equals(p.getString("name"))) {
                        g = (JSONObject) x;
                    }
                }
                if (g == null) {
                    g = new JSONObject(true);
                    g.put("image", p.getString("image"));
                    g.put("name", p.getString("name"));
                    g.put("number", 0);
                    groups.add(g);
                }
                g.put("number", g.getIntValue("number") + 1);
            }
        }
        data.add(head);
        data.add(groups);
        return Reply.ok(data);
    }

    /** GET_ALBUM_INFO: factoryid; [{image, name}]. */
    static Reply albums(Req r) {
        JSONArray o = new JSONArray();
        for (JSONObject p : where(r.store, "albums", "factoryid", num(r, "factoryid"))) {
            o.add(pick(p, "image", "name"));
        }
        return Reply.ok(o);
    }

    /** GET_HOT_GOODS: shopid, flag (1 = the first 4 for the shop page, 2 = all); best sellers first. */
    static Reply hotGoods(Req r) {
        return Reply.ok(tiles(r, where(r.store, "goods", "shopid", num(r, "shopid")), "salenum"));
    }

    /** GET_SHOP_NEW_SHELVES_GOODS: shopid, flag as above; newest shelved first. */
    static Reply newGoods(Req r) {
        return Reply.ok(tiles(r, where(r.store, "goods", "shopid", num(r, "shopid")), "createtime"));
    }

    /** GET_SHOP_CLASSIFY: shopid; the classifies of the shop's goods [{id, name, subclassify [{id, name}]}]. */
    static Reply shopClassify(Req r) {
        return Reply.ok(classifies(r.store, where(r.store, "goods", "shopid", num(r, "shopid"))));
    }

    // ---- goods ----

    /**
     * GET_GOODSINFO_BYID + userId: goodsid; the goods with its shop, the user's collection, evaluations, orders;
     * gangsign "1" when the user's mini-store sells for the shop (proxies, joined), the shop's recruitment
     * (recruitmentId, 0 none) and whether it gives packets (isred: its recruitment's; redsign "1": the shop's
     * promotion campaign, the one GET_AFFILIATE_SHARE and zx 270 answer from).
     */
    static Reply goodsInfo(Req r) {
        JSONObject u = r.pathUser();
        JSONObject g = found(r.store, "goods", num(r, "goodsid"), "该商品已下架");
        JSONObject s = found(r.store, "shops", g.getIntValue("shopid"), "店铺不存在");
        JSONObject o = pick(g, "id", "shopid", "name", "price", "costprice", "salenum", "isrun", "isservice",
                "logisticstype", "goodsimages", "descscore", "servicescore", "speedscore", "skuremark", "isAirlines");
        o.put("shopname", s.getString("name"));
        o.put("address", s.getString("address"));
        o.put("logo", s.getString("logo"));
        o.put("helptype", s.getIntValue("helptype"));
        boolean sells = !where(r.store, "proxies", "userid", u.getIntValue("id"), "shopid", s.getIntValue("id"), "status", 1).isEmpty();
        List<JSONObject> recruitments = where(r.store, "recruitments", "shopid", s.getIntValue("id"));
        boolean red = !recruitments.isEmpty() && recruitments.get(0).getIntValue("isRedPacket") == 1;
        o.put("gangsign", sells ? "1" : "0");
        o.put("redsign", where(r.store, "redCampaigns", "factoryid", s.getIntValue("factoryid")).isEmpty() ? "0" : "1");
        o.put("isred", red);
        o.put("recruitmentId", recruitments.isEmpty() ? 0 : recruitments.get(0).getIntValue("id"));
        o.put("gooddistance", distance(r, s));
        int stock = 0;
        for (JSONObject k : where(r.store, "skus", "goodsid", g.getIntValue("id"))) {
            stock += k.getIntValue("tamount");
        }
        o.put("num", stock);
        JSONObject c = collection(r.store, u, 1, g.getIntValue("id"));
        o.put("personfavoritesid", c == null ? 0 : c.getIntValue("id"));
        o.put("isappmyshop", myShopOf(r.store, u.getIntValue("id")) == null ? "0" : "1");
        List<JSONObject> evaluations = evaluationsOf(r.store, g.getIntValue("id"));
        o.put("evaluationnum", evaluations.size());
        o.put("evaluation", evaluations.subList(0, Math.min(2, evaluations.size())));
        List<JSONObject> orders = ordersOf(r.store, g.getIntValue("id"));
        o.put("historyorder", orders.subList(0, Math.min(2, orders.size())));
        return Reply.ok(o);
    }

    /** GETGOODSINFO: goodsid; the goods' parameters [{notename, value}]. */
    static Reply goodsParams(Req r) {
        JSONArray p = found(r.store, "goods", num(r, "goodsid"), "该商品已下架").getJSONArray("params");
        return Reply.ok(p == null ? new JSONArray() : p);
    }

    /** GET_SKU_BYGOODSID: goodsid; [{key, values}] with the values some inventory row has, "" for goods without attributes. */
    static Reply skuValues(Req r) {
        JSONObject g = found(r.store, "goods", num(r, "goodsid"), "该商品已下架");
        List<String> used = new ArrayList<>();
        for (JSONObject k : where(r.store, "skus", "goodsid", g.getIntValue("id"))) {
            used.addAll(Arrays.asList(k.getString("sku").split(",")));
        }
        JSONArray o = new JSONArray();
        JSONArray keys = g.getJSONArray("skukeys");
        for (int i = 0; keys != null && i < keys.size(); i++) {
            String key = keys.getJSONObject(i).getString("key");
            String keyId = key.substring(0, key.indexOf('='));
            JSONArray values = new JSONArray();
            for (Object v : keys.getJSONObject(i).getJSONArray("values")) {
                if (used.contains(keyId + "=" + v.toString().substring(0, v.toString().indexOf('=')))) {
                    values.add(v);
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("key", key);
            e.put("values", values);
            o.add(e);
        }
        return Reply.ok(o.isEmpty() ? "" : o);
    }

    /** GET_GOODSINFO_BYSKU: goodsid, sku; the inventory row of that choice, "" when the goods has none. */
    static Reply goodsBySku(Req r) {
        String sku = r.param("sku") == null ? "" : r.param("sku");
        for (JSONObject k : where(r.store, "skus", "goodsid", num(r, "goodsid"))) {
            if (sameSku(k.getString("sku"), sku)) {
                return Reply.ok(skuRow(k));
            }
        }
        return Reply.ok();
    }

    /** GET_SKU_BY_INVENTORYID: inventoryid; that inventory row. */
    static Reply skuByInventory(Req r) {
        return Reply.ok(skuRow(found(r.store, "skus", num(r, "inventoryid"), "商品规格不存在")));
    }

    /** GET_EVALUATION: goodsid, page; the goods' evaluations, newest first, 10 a page. */
    static Reply evaluations(Req r) {
        return Reply.ok(page(r, evaluationsOf(r.store, num(r, "goodsid"))));
    }

    /** GET_HISTORY_ORDRE: goodsid, page; the orders of the goods, newest first, 10 a page. */
    static Reply historyOrders(Req r) {
        return Reply.ok(page(r, ordersOf(r.store, num(r, "goodsid"))));
    }

    /** COLLECTION + userId: favoritestype (1 goods, 2 mini-store, 3 shop), favoritesid; data {personfavoritesid}. */
    static Reply collect(Req r) {
        JSONObject u = r.pathUser();
        int type = num(r, "favoritestype");
        int id = num(r, "favoritesid");
        String kind = type == 1 ? "goods" : type == 2 ? "myshops" : type == 3 ? "shops" : null;
        if (kind == null || byId(r.store, kind, id) == null) {
            throw Reply.refused("收藏的对象不存在");
        }
        JSONObject c = collection(r.store, u, type, id);
        if (c == null) {
            c = new JSONObject(true);
            c.put("id", r.store.nextId("collections"));
            c.put("userid", u.getIntValue("id"));
            c.put("favoritestype", type);
            c.put("favoritesid", id);
            c.put("createtime", System.currentTimeMillis());
            r.store.list("collections").add(c);
        }
        JSONObject o = new JSONObject();
        o.put("personfavoritesid", c.getIntValue("id"));
        return Reply.ok(o);
    }

    /** CANCEL_COLLECTION: personfavoritesid, one of the signed-in user's collections. */
    static Reply cancelCollection(Req r) {
        JSONObject u = r.sessionUser();
        JSONObject c = byId(r.store, "collections", num(r, "personfavoritesid"));
        if (c == null || c.getIntValue("userid") != u.getIntValue("id")) {
            throw Reply.refused("该收藏不存在");
        }
        r.store.list("collections").remove(c);
        return Reply.ok();
    }

    /** ADD_SHOPCART + userId: skugoodsid (inventory row), pluralistid (helper), shopid, goodsnum, modelid. */
    static Reply addCart(Req r) {
        JSONObject u = r.pathUser();
        JSONObject k = found(r.store, "skus", num(r, "skugoodsid"), "商品规格不存在");
        JSONObject g = found(r.store, "goods", k.getIntValue("goodsid"), "该商品已下架");
        int helper = num(r, "pluralistid");
        int n = num(r, "goodsnum");
        if (r.store.users.get(helper) == null) {
            throw Reply.refused("帮销商不存在");
        }
        if (n < 1) {
            throw Reply.refused("商品数量不正确");
        }
        JSONObject line = null;
        for (JSONObject c : where(r.store, "cart", "userid", u.getIntValue("id"), "inventoryid", k.getIntValue("id"))) {
            if (c.getIntValue("pluralistid") == helper) {
                line = c;
            }
        }
        int total = n + (line == null ? 0 : line.getIntValue("goodsnum"));
        if (total > k.getIntValue("tamount")) {
            throw Reply.refused("库存不足");
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("id", r.store.nextId("cart"));
            line.put("userid", u.getIntValue("id"));
            line.put("pluralistid", helper);
            line.put("shopid", g.getIntValue("shopid"));
            line.put("goodsid", g.getIntValue("id"));
            line.put("inventoryid", k.getIntValue("id"));
            line.put("modelid", num(r, "modelid"));
            line.put("createtime", System.currentTimeMillis());
            r.store.list("cart").add(line);
        }
        line.put("goodsnum", total);
        return Reply.ok();
    }

    // ---- helpers and mini-stores ----

    /**
     * GET_USER_BYGOODSID + userId: goodsid, lon, lat, location (1 near first, 2 far first), sex, isrun, isservice
     * ("" = any), nickname, page; the users whose open mini-store sells the goods, as User reads them.
     */
    static Reply helpers(Req r) {
        r.pathUser();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : where(r.store, "proxyGoods", "goodsid", num(r, "goodsid"))) {
            JSONObject m = byId(r.store, "myshops", p.getIntValue("myshopid"));
            JSONObject u = m == null ? null : r.store.users.get(m.getIntValue("userid"));
            if (u == null || m.getIntValue("iscloseshop") != 1 || p.getIntValue("saleflag") != 1 || found.contains(u)
                    || !matches(r, "sex", u.getString("sex")) || !matches(r, "isrun", flag(u, "isrun"))
                    || !matches(r, "isservice", flag(u, "isservice"))
                    || (r.param("nickname") != null && !u.getString("nickname").contains(r.param("nickname")))) {
                continue;
            }
            found.add(u);
        }
        final Req req = r;
        Comparator<JSONObject> near = Comparator.comparingInt(u -> distance(req, u));
        found.sort("2".equals(r.param("location")) ? near.reversed() : near);
        JSONArray o = new JSONArray();
        for (JSONObject u : page(r, found)) {
            JSONObject e = AccountRoutes.profile(u);
            e.put("appmyshopid", String.valueOf(myShopOf(r.store, u.getIntValue("id")).getIntValue("id")));
            e.put("distance", distance(r, u));
            e.put("shopdistance", distance(r, u));
            e.put("positiontime", u.getLongValue("positiontime"));
            e.put("isrun", num(flag(u, "isrun")));
            e.put("isservice", num(flag(u, "isservice")));
            o.add(e);
        }
        return Reply.ok(o);
    }

    /** GET_MY_SHOP_STATUS: myshopid; {iscloseshop}: 1 open, else closed, 0 when there is no such mini-store. */
    static Reply miniStoreStatus(Req r) {
        JSONObject m = byId(r.store, "myshops", num(r, "myshopid"));
        JSONObject o = new JSONObject();
        o.put("iscloseshop", m == null ? 0 : m.getIntValue("iscloseshop"));
        return Reply.ok(o);
    }

    /** GET_NEAR_USERINFO: userid, lon, lat; another user's profile as GetNearUserInfo reads it. */
    static Reply nearUserInfo(Req r) {
        JSONObject u = r.store.users.get(num(r, "userid"));
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        JSONObject o = AccountRoutes.profile(u);
        o.put("account", u.getString("account"));
        JSONObject m = myShopOf(r.store, u.getIntValue("id"));
        o.put("appmyshopid", m == null ? 0 : m.getIntValue("id"));
        o.put("distance", distance(r, u));
        o.put("positiontime", u.getLongValue("positiontime"));
        o.put("isrun", num(flag(u, "isrun")));
        o.put("isservice", num(flag(u, "isservice")));
        o.put("apps", u.getString("apps"));
        o.put("background", u.getString("background"));
        int moods = where(r.store, "moods", "userid", u.getIntValue("id")).size();
        o.put("moodnum", moods == 0 ? "" : String.valueOf(moods));
        return Reply.ok(o);
    }

    /** GET_NEAR_MYSHOPINFO + userId: myshopid, lon, lat; the mini-store with its owner and the user's collection. */
    static Reply miniStoreInfo(Req r) {
        JSONObject viewer = r.pathUser();
        JSONObject m = found(r.store, "myshops", num(r, "myshopid"), "该帮城不存在");
        JSONObject owner = r.store.users.get(m.getIntValue("userid"));
        // a visit by someone else: the owner's Help-city tab counts them (myshops.visits)
        m.put("visits", m.getIntValue("visits") + (viewer == owner ? 0 : 1));
        JSONObject o = pick(m, "shopnotice", "shopsignset", "popup");
        o.put("appmyshopid", m.getIntValue("id"));
        o.put("userid", owner.getIntValue("id"));
        o.put("nickname", owner.getString("nickname"));
        o.put("headimg", owner.getString("headimg"));
        o.put("hxaccount", owner.getString("hxaccount"));
        o.put("distance", distance(r, owner));
        JSONObject c = collection(r.store, viewer, 2, m.getIntValue("id"));
        o.put("iscollection", c == null ? 0 : 1);
        o.put("personfavoritesid", c == null ? 0 : c.getIntValue("id"));
        return Reply.ok(o);
    }

    /** GET_RECOMMEND_GOODS: myshopid; groups [{recommendtype, goodsid, goods}]: 1 recommended, 2 known, 3 run, 4 service. */
    static Reply recommendGoods(Req r) {
        JSONArray o = new JSONArray();
        for (int type = 1; type <= 4; type++) {
            JSONObject group = recommendGroup(r, type);
            if (!group.getJSONArray("goods").isEmpty()) {
                o.add(group);
            }
        }
        return Reply.ok(o);
    }

    /** GET_RECOMMEND_TYPE_GOODS: myshopid, recommendtype; one group as above. */
    static Reply recommendTypeGoods(Req r) {
        return Reply.ok(recommendGroup(r, num(r, "recommendtype")));
    }

    /** GET_MYSHOP_NEWSHELVES_GOODS: myshopid, flag (1 the first 4, 2 all); the mini-store's goods, newest first. */
    static Reply miniStoreNewGoods(Req r) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject p : miniStoreGoods(r.store, num(r, "myshopid"))) {
            goods.add(byId(r.store, "goods", p.getIntValue("goodsid")));
        }
        return Reply.ok(tiles(r, goods, "createtime"));
    }

    /**
     * GET_MYSHOP_CLASSIFY: myshopid; the mini-store's own classifies (StoreRoutes' myClassifies, the ids its goods are
     * filed and filtered by) [{id, name, subclassify [{id, name}]}].
     */
    static Reply miniStoreClassify(Req r) {
        JSONObject m = found(r.store, "myshops", num(r, "myshopid"), "该帮城不存在");
        JSONArray o = new JSONArray();
        for (JSONObject top : StoreRoutes.classifiesOf(r.store, m, 0)) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : StoreRoutes.classifiesOf(r.store, m, top.getIntValue("id"))) {
                subs.add(pick(sub, "id", "name"));
            }
            JSONObject e = pick(top, "id", "name");
            e.put("subclassify", subs);
            o.add(e);
        }
        return Reply.ok(o);
    }

    /** GET_NEAR_PROXY_SHOP: myshopid, lon, lat, page; the merchant shops the mini-store sells for, as GetProxyShop reads them. */
    static Reply miniStoreShops(Req r) {
        int myshopid = num(r, "myshopid");
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject p : miniStoreGoods(r.store, myshopid)) {
            JSONObject s = byId(r.store, "shops", p.getIntValue("shopid"));
            if (s != null && !shops.contains(s)) {
                shops.add(s);
            }
        }
        JSONArray o = new JSONArray();
        for (JSONObject s : page(r, shops)) {
            JSONObject e = pick(s, "shopid", "name", "logo", "tel", "category", "address", "province", "city", "area",
                    "adressStatu");
            e.put("shopid", s.getIntValue("id"));
            e.put("appmyshopid", myshopid);
            e.put("distance", distance(r, s));
            e.put("goods", where(r.store, "proxyGoods", "myshopid", myshopid, "shopid", s.getIntValue("id")).size());
            e.put("sumshop", shops.size());
            o.add(e);
        }
        return Reply.ok(o);
    }

    // ---- zx: a shop's service station, manager and operator (NearBusinessDetail, ui.smo) ----

    /**
     * zx 810: factoryid (or shopid, "1"); one row: station id, company, manager id, company, operator id, company;
     * or seven columns, the last telling the shop has joined none.
     */
    static String zxShopStations(Zx.Call c) {
        JSONObject s = null;
        for (JSONObject x : all(c.store, "shops")) {
            boolean byShop = c.args.length > 1 && "1".equals(c.args[1]);
            if (String.valueOf(x.getIntValue(byShop ? "id" : "factoryid")).equals(c.args[0])) {
                s = x;
            }
        }
        if (s == null) {
            return Zx.refuse("店铺不存在");
        }
        List<Object> cols = new ArrayList<>();
        for (String role : new String[]{"stationid", "managerid", "operatorid"}) {
            JSONObject st = byId(c.store, "stations", s.getIntValue(role));
            if (st == null) {
                return Zx.ok(Zx.row("", "", "", "", "", "", "该店铺暂未加入服务站"));
            }
            cols.add(st.getIntValue("id"));
            cols.add(st.getString("company"));
        }
        return Zx.ok(Zx.row(cols.toArray()));
    }

    /** zx 811/812/813: a station, manager or operator id; one row: title, company, address, principal, phone. */
    static String zxStation(Zx.Call c) {
        JSONObject st = byId(c.store, "stations", num(c.args[0]));
        if (st == null || st.getIntValue("role") != Integer.parseInt(c.fn) - 810) {
            return Zx.refuse("资料不存在");
        }
        return Zx.ok(Zx.row(st.getString("title"), st.getString("company"), st.getString("address"),
                st.getString("principal"), st.getString("phone")));
    }

    // ---- computed from records ----

    private static JSONObject recommendGroup(Req r, int type) {
        JSONArray goods = new JSONArray();
        StringBuilder ids = new StringBuilder();
        for (JSONObject p : miniStoreGoods(r.store, num(r, "myshopid"))) {
            JSONObject g = byId(r.store, "goods", p.getIntValue("goodsid"));
            boolean in = type == 3 ? g.getIntValue("isrun") == 1 : type == 4 ? g.getIntValue("isservice") == 1
                    : p.getIntValue("recommendtype") == type;
            if (in) {
                goods.add(tile(r, g));
                ids.append(ids.length() == 0 ? "" : ",").append(g.getIntValue("id"));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("appgoodsrecommendid", type);
        o.put("recommendtype", type);
        o.put("goodsid", ids.toString());
        o.put("goods", goods);
        return o;
    }

    /** The proxy goods on the shelf of an open mini-store, newest first (none when it is closed or missing). */
    private static List<JSONObject> miniStoreGoods(Store store, int myshopid) {
        JSONObject m = byId(store, "myshops", myshopid);
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject p : where(store, "proxyGoods", "myshopid", myshopid)) {
            if (m != null && m.getIntValue("iscloseshop") == 1 && p.getIntValue("saleflag") == 1
                    && byId(store, "goods", p.getIntValue("goodsid")) != null) {
                o.add(p);
            }
        }
        o.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("createtime")).reversed());
        return o;
    }

    /** Goods tiles sorted by a field, highest first; flag "1" keeps the first 4. */
    private static JSONArray tiles(Req r, List<JSONObject> goods, String sortBy) {
        List<JSONObject> sorted = new ArrayList<>(goods);
        sorted.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue(sortBy)).reversed());
        JSONArray o = new JSONArray();
        for (JSONObject g : sorted) {
            if (!"1".equals(r.param("flag")) || o.size() < 4) {
                o.add(tile(r, g));
            }
        }
        return o;
    }

    private static JSONObject tile(Req r, JSONObject g) {
        JSONObject o = pick(g, "id", "name", "price", "img", "costprice", "salenum", "isrun", "isservice",
                "logisticstype", "classifyid");
        o.put("gooddistance", distance(r, byId(r.store, "shops", g.getIntValue("shopid"))));
        return o;
    }

    private static JSONArray classifies(Store store, List<JSONObject> goods) {
        JSONArray o = new JSONArray();
        for (JSONObject top : where(store, "classifies", "parentid", 0)) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : where(store, "classifies", "parentid", top.getIntValue("id"))) {
                for (JSONObject g : goods) {
                    if (g.getIntValue("classifyid") == sub.getIntValue("id") && !subs.contains(pick(sub, "id", "name"))) {
                        subs.add(pick(sub, "id", "name"));
                    }
                }
            }
            if (!subs.isEmpty()) {
                JSONObject e = pick(top, "id", "name");
                e.put("subclassify", subs);
                o.add(e);
            }
        }
        return o;
    }

    private static JSONObject skuRow(JSONObject k) {
        JSONObject o = pick(k, "goodsid", "sku", "skuvalues", "price", "realmoney", "commission", "tamount", "img");
        o.put("inventoryid", k.getIntValue("id"));
        return o;
    }

    private static boolean sameSku(String a, String b) {
        List<String> x = new ArrayList<>(Arrays.asList(a.split(",")));
        List<String> y = new ArrayList<>(Arrays.asList(b.split(",")));
        x.sort(null);
        y.sort(null);
        return x.equals(y);
    }

    private static List<JSONObject> evaluationsOf(Store store, int goodsid) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject e : where(store, "evaluations", "goodsid", goodsid)) {
            JSONObject x = e.clone();
            JSONObject u = store.users.get(e.getIntValue("userid"));
            x.put("nickname", u == null ? "" : u.getString("nickname"));
            x.put("headimg", u == null ? "" : u.getString("headimg"));
            o.add(x);
        }
        o.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("createtime")).reversed());
        return o;
    }

    private static List<JSONObject> ordersOf(Store store, int goodsid) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject order : all(store, "orders")) {
            JSONArray lines = order.getJSONArray("goodslist");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                if (lines.getJSONObject(i).getIntValue("goodsid") == goodsid) {
                    JSONObject u = store.users.get(order.getIntValue("userid"));
                    JSONObject x = pick(lines.getJSONObject(i), "sku", "skuvalues", "skuremark");
                    x.put("id", o.size() + 1);
                    x.put("orderno", order.getString("orderno"));
                    x.put("customeruserid", order.getIntValue("userid"));
                    x.put("createtime", order.getLongValue("createtime"));
                    x.put("nickname", u == null ? "" : u.getString("nickname"));
                    x.put("usenick", x.getString("nickname"));
                    x.put("headimg", u == null ? "" : u.getString("headimg"));
                    o.add(x);
                }
            }
        }
        o.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("createtime")).reversed());
        return o;
    }

    private static JSONObject collection(Store store, JSONObject user, int type, int id) {
        List<JSONObject> c = where(store, "collections", "userid", user.getIntValue("id"), "favoritestype", type);
        for (JSONObject x : c) {
            if (x.getIntValue("favoritesid") == id) {
                return x;
            }
        }
        return null;
    }

    private static JSONObject myShopOf(Store store, int userid) {
        List<JSONObject> m = where(store, "myshops", "userid", userid);
        return m.isEmpty() ? null : m.get(0);
    }

    /** Metres from where the request is (its lon/lat, else the signed-in user's last position) to a record; 0 when unknown. */
    private static int distance(Req r, JSONObject rec) {
        return Math.max(0, HomeRoutes.distance(r, rec));
    }

    /** A user's run/service flag as the app reads it: 2 offers it, 1 does not. */
    private static String flag(JSONObject u, String field) {
        return u.getIntValue(field) == 2 ? "2" : "1";
    }

    private static boolean matches(Req r, String param, String value) {
        String want = r.param(param);
        return want == null || want.isEmpty() || want.equals(value);
    }

    private static int num(Req r, String name) {
        return num(r.param(name));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
