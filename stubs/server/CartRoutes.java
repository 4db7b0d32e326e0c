package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's own backend: the routes of cart, checkout and payment.
 * <p>Records this area makes:
 * <ul>
 * <li>orders (ADD_ORDER), one per shop of a checkout: id, orderno ("yyyyMMddHHmmss" + 4 digits), userid (the
 * buyer, GetBuyOrder.customeruserid), ruserid = helperid (the helper who sells it, or the staff member of a
 * face-to-face bill), shopid, myshopid (the helper's mini-store, 0 if none), consumptiontype (1 delivered by the
 * helper, 2 logistics, 3 at the shop), facepay (1 a face-to-face bill), orderstatus, username, tel, province, city,
 * county, address, totalprice (goods + freight + runner cost, "12.00"), realmoney (= totalprice), totalfreight,
 * totalrunnercost, totalcommission = commission (the helper's share), remark, reservetime, taskid, modelid,
 * createtime, paytime (ms, 0 unpaid), paytype (1 wallet balance, 2 quick-pay card, 4 Alipay, 5 WeChat),
 * payorderno = tradeno (the payment's szxOrderID), consumecode (32 characters, at-shop orders once paid),
 * endtime (closed), goodslist [{id (the order line: orderlistid of after-sales and evaluations), goodsid, inventoryid, name, img, sku, skuvalues, skuremark, price, goodsnum, commission,
 * freighttype, freightprice}] (a face-to-face bill: one line, goodsid 0, name 面对面支付), requestkey (the ADD_ORDER
 * params: the app's HTTP client resends a request whose answer it lost, and a resend gets the same orders).
 * <br>orderstatus as the order screens (ConsumerOrderAdapter, ConsumerOrderDetails, OrderMain tabs) read it:
 * 1 waiting for the helper to set the runner cost (consumptiontype 1), 2 waiting for the buyer to accept it,
 * 3 waiting for payment, 4 paid, waiting to be shipped / delivered, 5 shipped, waiting for receipt or, at the
 * shop, for the consume code, 6 waiting for the buyer's evaluation, 7 done (a paid face-to-face bill),
 * 8 closed (cancelled), 9 refunded. Placing an order takes its goods out of stock (skus tamount) and off the cart;
 * cancelling puts the stock back.</li>
 * <li>payments (GET_PAY_ORDERNO / SUBMIT_ORDER): id, szxOrderID, userid, orders [orderno], money, paytype,
 * quicknum, randomcode (SMS step of a card payment), state (0 made, 1 waiting for the SMS code or the third party,
 * 2 money taken), createtime. SURE_PAY marks the orders of a payment in state 2 paid: 4, at the shop 5,
 * face-to-face 7; salenum of the goods grows and the helper gets a pre-receipt (walletAdvances).</li>
 * <li>collections (MOVE_GOODS_COLLECTION), as ShopRoutes keeps them.</li>
 * </ul>
 * Read here: the catalog, cart and myshops (see ShopRoutes); addresses (SignAddress fields, isdefulat 2 the
 * default); the wallet as WalletRoutes keeps it (user "_wallet" {szxPaymentPassword MD5 upper case, balance,
 * frozen}, walletBills, walletCards {userId, quickNo}, walletAdvances), written through its helpers payPasswordOk,
 * debit and advance. OrderRoutes (orders, after-sales) reads orders and shares the record helpers below.
 * Seed (seed-cart.json): facePay {minMoney, rate, desks}, orderHint (zx 600), thirdPay {wxAppId, wxPartnerId,
 * alipayPartner}.
 */
final class CartRoutes {

    private static final int PAGE_SIZE = 10;

    private CartRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.GET_SHOP_CART, CartRoutes::cartGroups);
        r.rest(Urls.GET_SHOPCART_BYUSER, CartRoutes::cartOfHelper);
        r.rest(Urls.UPDATE_SHOPCART_BYNUM, CartRoutes::updateNum);
        r.rest(Urls.UPDATE_SHOPCART_BYSKU, CartRoutes::updateSku);
        r.rest(Urls.DELETE_SHOPCART, CartRoutes::deleteLines);
        r.rest(Urls.MOVE_GOODS_COLLECTION, CartRoutes::moveToCollection);
        r.rest(Urls.ISCHECK_INVENTORYAND_CLOSESHOP, CartRoutes::checkLines);
        r.rest(Urls.GETGOODSGROUP, CartRoutes::goodsGroups);
        r.rest(Urls.GET_DISTRIBUTION_MODE, CartRoutes::distributionModes);
        r.rest(Urls.GET_DEFAULT_ADDRESS, CartRoutes::defaultAddress);
        r.rest(Urls.ADD_ORDER, CartRoutes::addOrder);
        r.rest(Urls.GET_PAY_ORDERNO, CartRoutes::payOrderNo);
        r.rest(Urls.SUBMIT_ORDER, CartRoutes::submit);
        r.rest(Urls.VERIFY_PAY_SMS, CartRoutes::verifySms);
        r.rest(Urls.SURE_PAY, CartRoutes::surePay);
        r.rest(Urls.AliPayState, CartRoutes::alipayResult);
        r.rest(Urls.CheckPayOrder, CartRoutes::payState);
        r.rest(Urls.CANNCEL_ORDER, CartRoutes::cancel);
        r.rest(Urls.WALLET_BALANCE, CartRoutes::balance);
        r.zx("600", c -> Zx.ok(c.store.seed.getString("orderHint")));
        r.zx("900", CartRoutes::zxFacePayShop);
        r.zx("910", CartRoutes::zxStaff);
        r.zx("920", CartRoutes::zxRemarks);
        r.zx("930", CartRoutes::zxFacePayResult);
    }

    // ---- the cart ----

    /** GET_SHOP_CART + userId: page; the user's cart by helper, newest first: GetShopCart with a few goods tiles. */
    static Reply cartGroups(Req r) {
        JSONObject u = r.pathUser();
        Map<Integer, List<JSONObject>> byHelper = new LinkedHashMap<>();
        List<JSONObject> lines = where(r.store, "cart", "userid", u.get("id"));
        lines.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createtime")).reversed());
        for (JSONObject c : lines) {
            byHelper.computeIfAbsent(c.getIntValue("pluralistid"), k -> new ArrayList<>()).add(c);
        }
        JSONArray o = new JSONArray();
        for (Map.Entry<Integer, List<JSONObject>> e : page(r, new ArrayList<>(byHelper.entrySet()))) {
            JSONObject g = helperHead(r.store, e.getKey());
            int num = 0;
            int flag = 1;
            JSONArray tiles = new JSONArray();
            for (JSONObject c : e.getValue()) {
                JSONObject line = line(r.store, c);
                num += c.getIntValue("goodsnum");
                flag = line.getIntValue("isflag") == 0 || line.getIntValue("tamount") <= 0 ? 0 : flag;
                tiles.add(pick(line, "goodsid", "img", "price"));
            }
            g.put("isflag", flag);
            g.put("goodsnum", num);
            g.put("goodslistnum", tiles.size());
            g.put("goodslist", tiles);
            o.add(g);
        }
        return Reply.ok(o);
    }

    /** GET_SHOPCART_BYUSER + userId: pluralistid; the lines bought through that helper, by shop (GetShopCartByUser). */
    static Reply cartOfHelper(Req r) {
        JSONObject u = r.pathUser();
        int helper = num(r.param("pluralistid"));
        JSONObject o = helperHead(r.store, helper);
        JSONObject h = r.store.users.get(helper);
        o.put("hxaccount", h == null ? "" : h.getString("hxaccount"));
        JSONObject m = myShop(r.store, helper);
        o.put("appmyshopid", m == null ? 0 : m.getIntValue("id"));
        Map<Integer, JSONObject> shops = new LinkedHashMap<>();
        int num = 0;
        for (JSONObject c : where(r.store, "cart", "userid", u.get("id"), "pluralistid", helper)) {
            JSONObject s = shops.get(c.getIntValue("shopid"));
            if (s == null) {
                JSONObject rec = byId(r.store, "shops", c.getIntValue("shopid"));
                s = rec == null ? new JSONObject(true) : pick(rec, "id", "name", "logo", "address");
                s.put("shopid", c.getIntValue("shopid"));
                s.put("goodslist", new JSONArray());
                shops.put(c.getIntValue("shopid"), s);
            }
            s.getJSONArray("goodslist").add(line(r.store, c));
            num += c.getIntValue("goodsnum");
        }
        o.put("goodnum", num);
        o.put("shoplist", new ArrayList<>(shops.values()));
        return Reply.ok(o);
    }

    /** UPDATE_SHOPCART_BYNUM: shopcartid, goodsnum; within the stock. */
    static Reply updateNum(Req r) {
        JSONObject c = myLine(r, r.param("shopcartid"));
        int n = num(r.param("goodsnum"));
        JSONObject k = byId(r.store, "skus", c.getIntValue("inventoryid"));
        if (n < 1) {
            throw Reply.refused("商品数量不正确");
        }
        if (k == null || n > k.getIntValue("tamount")) {
            throw Reply.refused("库存不足");
        }
        c.put("goodsnum", n);
        return Reply.ok();
    }

    /** UPDATE_SHOPCART_BYSKU + userId: shopcartid, skugoodsid (another inventory row of the same goods), pluralistid. */
    static Reply updateSku(Req r) {
        r.pathUser();
        JSONObject c = myLine(r, r.param("shopcartid"));
        JSONObject k = byId(r.store, "skus", num(r.param("skugoodsid")));
        if (k == null || k.getIntValue("goodsid") != c.getIntValue("goodsid")) {
            throw Reply.refused("商品规格不存在");
        }
        JSONObject same = null;
        for (JSONObject x : where(r.store, "cart", "userid", c.get("userid"), "inventoryid", k.get("id"))) {
            same = x != c && x.getIntValue("pluralistid") == c.getIntValue("pluralistid") ? x : same;
        }
        int n = c.getIntValue("goodsnum") + (same == null ? 0 : same.getIntValue("goodsnum"));
        if (n > k.getIntValue("tamount")) {
            throw Reply.refused("库存不足");
        }
        r.store.list("cart").remove(same);
        c.put("inventoryid", k.getIntValue("id"));
        c.put("goodsnum", n);
        return Reply.ok();
    }

    /** DELETE_SHOPCART: shopcartid "1,2"; lines of the signed-in user (lines already gone are done). */
    static Reply deleteLines(Req r) {
        List<JSONObject> lines = new ArrayList<>();
        for (String id : ids(r.param("shopcartid"))) {
            if (byId(r.store, "cart", num(id)) != null) {
                lines.add(myLine(r, id));
            }
        }
        r.store.list("cart").removeAll(lines);
        return Reply.ok();
    }

    /** MOVE_GOODS_COLLECTION + userId: goodslist "shopcartid=goodsid,…"; the goods collected, the lines removed. */
    static Reply moveToCollection(Req r) {
        JSONObject u = r.pathUser();
        for (String pair : ids(r.param("goodslist"))) {
            if (byId(r.store, "cart", num(pair.split("=")[0])) == null) {
                continue; // moved by an earlier send of this request
            }
            JSONObject c = myLine(r, pair.split("=")[0]);
            if (where(r.store, "collections", "userid", u.get("id"), "favoritestype", 1, "favoritesid",
                    c.get("goodsid")).isEmpty()) {
                JSONObject f = new JSONObject(true);
                f.put("id", r.store.nextId("collections"));
                f.put("userid", u.getIntValue("id"));
                f.put("favoritestype", 1);
                f.put("favoritesid", c.getIntValue("goodsid"));
                f.put("createtime", System.currentTimeMillis());
                r.store.list("collections").add(f);
            }
            r.store.list("cart").remove(c);
        }
        return Reply.ok();
    }

    /** ISCHECK_INVENTORYAND_CLOSESHOP: shopcartid, myshopid; iscloseshop 1 open / 0 closed, isflag 1 all can be bought / 0. */
    static Reply checkLines(Req r) {
        JSONObject m = byId(r.store, "myshops", num(r.param("myshopid")));
        int flag = 1;
        for (String id : ids(r.param("shopcartid"))) {
            JSONObject line = line(r.store, myLine(r, id));
            flag = line.getIntValue("isflag") == 0 || line.getIntValue("goodsnum") > line.getIntValue("tamount") ? 0 : flag;
        }
        JSONObject o = new JSONObject();
        o.put("iscloseshop", m != null && m.getIntValue("iscloseshop") == 1 ? 1 : 0);
        o.put("isflag", flag);
        return Reply.ok(o);
    }

    // ---- confirming an order ----

    /**
     * GETGOODSGROUP: goodsid, inventoryid, shopid, num (lists); the goods by how they reach the buyer (consumetype
     * "1" logistics, "2" at the shop, "3" either), each group by shop with its freight and, at the shop, the days
     * and hours one can come.
     */
    static Reply goodsGroups(Req r) {
        List<String> goods = ids(r.param("goodsid"));
        List<String> inv = ids(r.param("inventoryid"));
        List<String> nums = ids(r.param("num"));
        JSONArray o = new JSONArray();
        for (int type = 1; type <= 3; type++) {
            Map<Integer, JSONObject> shops = new LinkedHashMap<>();
            for (int i = 0; i < goods.size(); i++) {
                JSONObject g = found(r.store, "goods", num(goods.get(i)), "该商品已下架");
                JSONObject k = byId(r.store, "skus", num(i < inv.size() ? inv.get(i) : ""));
                if (k == null || k.getIntValue("tamount") < num(i < nums.size() ? nums.get(i) : "")) {
                    throw Reply.refused(g.getString("name") + "库存不足");
                }
                if (g.getIntValue("logisticstype") != type) {
                    continue;
                }
                JSONObject s = shops.get(g.getIntValue("shopid"));
                if (s == null) {
                    JSONObject rec = found(r.store, "shops", g.getIntValue("shopid"), "店铺不存在");
                    s = pick(rec, "name", "logo", "address", "lon", "lat");
                    s.put("shopid", rec.getIntValue("id"));
                    s.put("total", 0.0);
                    s.put("date", type == 1 ? "" : days());
                    s.put("time", type == 1 ? "" : hours(rec));
                    s.put("goodslist", new JSONArray());
                    shops.put(rec.getIntValue("id"), s);
                }
                s.put("total", s.getDoubleValue("total") + g.getDoubleValue("freight"));
                s.getJSONArray("goodslist").add(pick(g, "id", "img"));
            }
            if (!shops.isEmpty()) {
                JSONObject group = new JSONObject(true);
                group.put("consumetype", String.valueOf(type));
                group.put("shoplist", new ArrayList<>(shops.values()));
                o.add(group);
            }
        }
        return Reply.ok(o);
    }

    /** GET_DISTRIBUTION_MODE: appmyshopid, shopid, goodsid, …; [{mode, money}]: 1 the helper delivers, 2 logistics, 3 at the shop. */
    static Reply distributionModes(Req r) {
        boolean run = true;
        int types = 0;
        double freight = 0;
        for (String id : ids(r.param("goodsid"))) {
            JSONObject g = found(r.store, "goods", num(id), "该商品已下架");
            run &= g.getIntValue("isrun") == 2;
            types |= g.getIntValue("logisticstype");
            freight += g.getDoubleValue("freight");
        }
        JSONArray o = new JSONArray();
        JSONObject m = byId(r.store, "myshops", num(r.param("appmyshopid")));
        if (run && m != null && m.getIntValue("iscloseshop") == 1) {
            o.add(mode(1, 0));
        }
        if ((types & 1) != 0) {
            o.add(mode(2, freight));
        }
        if ((types & 2) != 0) {
            o.add(mode(3, 0));
        }
        return Reply.ok(o);
    }

    /** GET_DEFAULT_ADDRESS + userId: the user's default address (SignAddress), "" when there is none. */
    static Reply defaultAddress(Req r) {
        for (JSONObject a : where(r.store, "addresses", "userid", r.pathUser().get("id"))) {
            if (a.getIntValue("isdefulat") == 2) {
                return Reply.ok(a);
            }
        }
        return Reply.ok();
    }

    /**
     * ADD_ORDER + userId: shopgoods (one entry per shop: shopid, ruserid, consumptiontype, username, tel, address,
     * province, city, county, totalrunnercost, goods [{inventoryid, goodsid, amount}]; a face-to-face bill, svercode
     * AppFacePay, one entry whose totalprice is the amount, then U+0001 and the remark), shopcartid, remark,
     * reservetime, taskid, modelid; the orders made [MakeOrderData]. Prices are the catalog's.
     */
    static Reply addOrder(Req r) {
        JSONObject u = r.pathUser();
        boolean face = "AppFacePay".equals(r.param("svercode"));
        String text = r.param("shopgoods") == null ? "" : r.param("shopgoods");
        String remark = r.param("remark");
        if (face && text.indexOf('\u0001') >= 0) {
            remark = text.substring(text.indexOf('\u0001') + 1);
            text = text.substring(0, text.indexOf('\u0001'));
        }
        JSONArray entries;
        try {
            entries = JSON.parseArray(text);
        } catch (RuntimeException e) {
            entries = null;
        }
        if (entries == null || entries.isEmpty()) {
            throw Reply.refused("订单信息不完整");
        }
        // the client's transport resends a request whose answer it lost: the same request within a minute gets its orders
        String key = new java.util.TreeMap<>(r.params).toString();
        JSONArray again = new JSONArray();
        for (JSONObject o : where(r.store, "orders", "userid", u.get("id"), "requestkey", key)) {
            if (System.currentTimeMillis() - o.getLongValue("createtime") < 60000) {
                again.add(made(o));
            }
        }
        if (!again.isEmpty()) {
            return Reply.ok(again);
        }
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JSONObject e = entries.getJSONObject(i);
            JSONObject o = face ? faceOrder(r, e) : goodsOrder(r, e);
            o.put("userid", u.getIntValue("id"));
            o.put("remark", remark == null ? "" : remark);
            o.put("reservetime", r.param("reservetime") == null ? "" : r.param("reservetime"));
            o.put("taskid", num(r.param("taskid")));
            o.put("modelid", num(r.param("modelid")));
            o.put("requestkey", key);
            orders.add(o);
        }
        JSONArray data = new JSONArray();
        for (JSONObject o : orders) {
            for (Object x : o.getJSONArray("goodslist")) {
                JSONObject k = byId(r.store, "skus", ((JSONObject) x).getIntValue("inventoryid"));
                if (k != null) {
                    k.put("tamount", k.getIntValue("tamount") - ((JSONObject) x).getIntValue("goodsnum"));
                }
            }
            o.put("id", r.store.nextId("orders"));
            o.put("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.getIntValue("id")));
            o.put("createtime", System.currentTimeMillis());
            o.put("paytime", 0L);
            r.store.list("orders").add(o);
            data.add(made(o));
        }
        for (String id : ids(r.param("shopcartid"))) {
            r.store.list("cart").removeAll(where(r.store, "cart", "id", id, "userid", u.get("id")));
        }
        return Reply.ok(data);
    }

    /** An order as MakeOrderData reads it. */
    private static JSONObject made(JSONObject o) {
        JSONObject d = new JSONObject(true);
        List<String> names = new ArrayList<>();
        for (Object x : o.getJSONArray("goodslist")) {
            names.add(((JSONObject) x).getString("name"));
        }
        d.put("orderno", o.getString("orderno"));
        d.put("customerorderno", o.getString("orderno"));
        d.put("goodsname", names);
        d.put("totalprice", o.getString("totalprice"));
        d.put("consumptiontype", o.getIntValue("consumptiontype"));
        d.put("runnercost", o.getString(o.getIntValue("consumptiontype") == 1 ? "totalrunnercost" : "totalcommission"));
        return d;
    }

    /** An order of catalog goods of one shop, checked against the stock. */
    private static JSONObject goodsOrder(Req r, JSONObject e) {
        JSONObject s = found(r.store, "shops", e.getIntValue("shopid"), "店铺不存在");
        int type = e.getIntValue("consumptiontype");
        if (type < 1 || type > 3) {
            throw Reply.refused("请选择配送方式");
        }
        if (type != 3 && (empty(e.getString("address")) || empty(e.getString("tel")))) {
            throw Reply.refused("请填写收货地址");
        }
        JSONArray goods = e.getJSONArray("goods");
        if (goods == null || goods.isEmpty()) {
            throw Reply.refused("订单信息不完整");
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal commission = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            JSONObject x = goods.getJSONObject(i);
            JSONObject k = found(r.store, "skus", x.getIntValue("inventoryid"), "商品规格不存在");
            JSONObject g = found(r.store, "goods", k.getIntValue("goodsid"), "该商品已下架");
            int n = x.getIntValue("amount");
            if (g.getIntValue("shopid") != s.getIntValue("id") || n < 1) {
                throw Reply.refused("订单信息不完整");
            }
            if (n > k.getIntValue("tamount")) {
                throw Reply.refused(g.getString("name") + "库存不足");
            }
            JSONObject l = pick(k, "sku", "skuvalues", "commission");
            l.put("id", r.store.nextId("orderLines"));
            l.put("goodsid", g.getIntValue("id"));
            l.put("inventoryid", k.getIntValue("id"));
            l.put("name", g.getString("name"));
            l.put("img", g.getString("img"));
            l.put("skuremark", g.getString("skuremark"));
            l.put("price", money(k.getBigDecimal("price")));
            l.put("goodsnum", n);
            l.put("freighttype", type == 3 ? "3" : "2");
            l.put("freightprice", type == 2 ? g.getDoubleValue("freight") : 0);
            lines.add(l);
            total = total.add(k.getBigDecimal("price").multiply(BigDecimal.valueOf(n)));
            commission = commission.add(dec(k.getString("commission")).multiply(BigDecimal.valueOf(n)));
            freight = type == 2 ? freight.add(BigDecimal.valueOf(g.getDoubleValue("freight"))) : freight;
        }
        BigDecimal runner = type == 1 ? dec(e.getString("totalrunnercost")) : BigDecimal.ZERO;
        JSONObject o = order(r, e, s, type, total.add(freight).add(runner), commission);
        o.put("totalfreight", money(freight));
        o.put("totalrunnercost", money(runner));
        o.put("orderstatus", type == 1 ? 1 : 3);
        o.put("goodslist", lines);
        return o;
    }

    /** A face-to-face bill: the amount the buyer typed, paid to a shop that takes them, through one of its staff. */
    private static JSONObject faceOrder(Req r, JSONObject e) {
        JSONObject s = found(r.store, "shops", e.getIntValue("shopid"), "店铺不存在");
        JSONObject cfg = r.store.seed.getJSONObject("facePay");
        BigDecimal amount = dec(e.getString("totalprice"));
        if (s.getIntValue("isopenpay") != 1) {
            throw Reply.refused("该商家暂未开通快速买单");
        }
        if (amount.compareTo(new BigDecimal(cfg.getString("minMoney"))) < 0 || amount.scale() > 2) {
            throw Reply.refused("请输入正确的金额");
        }
        if (!staffOf(r.store, s.getIntValue("id")).contains(r.store.users.get(e.getIntValue("ruserid")))) {
            throw Reply.refused("帮我买单的人不存在");
        }
        BigDecimal commission = amount.multiply(new BigDecimal(cfg.getString("rate"))).setScale(2, BigDecimal.ROUND_HALF_UP);
        JSONObject o = order(r, e, s, 3, amount, commission);
        o.put("facepay", 1);
        o.put("totalfreight", "0.00");
        o.put("totalrunnercost", "0.00");
        o.put("orderstatus", 3);
        JSONObject l = new JSONObject(true);
        l.put("id", r.store.nextId("orderLines"));
        l.put("goodsid", 0);
        l.put("inventoryid", 0);
        l.put("name", "面对面支付");
        l.put("price", money(amount));
        l.put("goodsnum", 1);
        l.put("commission", money(commission));
        o.put("goodslist", new JSONArray(Arrays.asList((Object) l)));
        return o;
    }

    private static JSONObject order(Req r, JSONObject e, JSONObject s, int type, BigDecimal total, BigDecimal commission) {
        JSONObject o = new JSONObject(true);
        int helper = e.getIntValue("ruserid");
        JSONObject m = myShop(r.store, helper);
        o.put("ruserid", helper);
        o.put("helperid", helper);
        o.put("shopid", s.getIntValue("id"));
        o.put("myshopid", m == null ? 0 : m.getIntValue("id"));
        o.put("consumptiontype", type);
        o.put("facepay", 0);
        for (String f : new String[]{"username", "tel", "province", "city", "county", "address"}) {
            o.put(f, type == 3 || e.getString(f) == null ? "" : e.getString(f));
        }
        o.put("totalprice", money(total));
        o.put("realmoney", money(total));
        o.put("totalcommission", money(commission));
        o.put("commission", money(commission));
        o.put("paytype", 0);
        o.put("payorderno", "");
        o.put("tradeno", "");
        o.put("consumecode", "");
        return o;
    }

    // ---- paying ----

    /** GET_PAY_ORDERNO: orderno (list); a payment number for the signed-in user's unpaid orders. */
    static Reply payOrderNo(Req r) {
        List<JSONObject> orders = payable(r);
        JSONObject p = new JSONObject(true);
        p.put("id", r.store.nextId("payments"));
        p.put("szxOrderID", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", p.getIntValue("id")));
        p.put("userid", r.sessionUser().getIntValue("id"));
        BigDecimal money = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            money = money.add(dec(o.getString("totalprice")));
        }
        p.put("orders", orderNos(orders));
        p.put("money", money(money));
        p.put("paytype", 0);
        p.put("state", 0);
        p.put("createtime", System.currentTimeMillis());
        r.store.list("payments").add(p);
        JSONObject d = new JSONObject();
        d.put("szxOrderID", p.getString("szxOrderID"));
        return Reply.ok(d);
    }

    /**
     * SUBMIT_ORDER: orderno, paypassword (MD5, upper case), paytype (1 balance, 2 card, 4 Alipay, 5 WeChat), quicknum;
     * the balance is taken at once (sType "0"); a card waits for the SMS code (sType "1"); Alipay and WeChat get the
     * data their SDK needs (szxAppPayData) and wait for the third party.
     */
    static Reply submit(Req r) {
        JSONObject u = r.sessionUser();
        List<JSONObject> orders = payable(r);
        JSONObject p = null;
        for (JSONObject x : where(r.store, "payments", "userid", u.get("id"))) {
            if (x.getJSONArray("orders").equals(orderNos(orders)) && (p == null || p.getIntValue("state") < 2)) {
                p = x; // one that took the money, else the latest
            }
        }
        if (p == null) {
            payOrderNo(r);
            return submit(r);
        }
        int type = num(r.param("paytype"));
        BigDecimal money = dec(p.getString("money"));
        JSONObject d = new JSONObject(true);
        d.put("szxOrderID", p.getString("szxOrderID"));
        d.put("szxTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (p.getIntValue("state") == 2) {
            // a resent request: the money is already taken
            d.put("szxRandomcode", "");
            d.put("sType", "0");
            return Reply.ok(d);
        }
        if (type == 1 || type == 2) {
            WalletRoutes.wallet(u);
            if (!WalletRoutes.payPasswordOk(u, r.param("paypassword"))) {
                throw Reply.refused("支付密码错误");
            }
        }
        if (type == 1) {
            WalletRoutes.debit(r.store, u, money, 0, "订单支付", r.param("orderno"));
            p.put("state", 2);
            d.put("szxRandomcode", "");
            d.put("sType", "0");
        } else if (type == 2) {
            if (where(r.store, "walletCards", "userId", u.get("id"), "quickNo", r.param("quicknum")).isEmpty()) {
                throw Reply.refused("请选择快捷支付银行卡");
            }
            p.put("quicknum", r.param("quicknum"));
            p.put("randomcode", Store.random(24));
            p.put("state", 1);
            d.put("szxRandomcode", p.getString("randomcode"));
            d.put("sType", "1");
        } else if (type == 4) {
            JSONObject pay = r.store.seed.getJSONObject("thirdPay");
            p.put("state", 1);
            d.put("szxAppPayData", "partner=\"" + pay.getString("alipayPartner") + "\"&out_trade_no=\"" + p.getString("szxOrderID")
                    + "\"&subject=\"来帮我订单\"&total_fee=\"" + money(money) + "\"&service=\"mobile.securitypay.pay\"");
        } else if (type == 5) {
            JSONObject pay = r.store.seed.getJSONObject("thirdPay");
            p.put("state", 1);
            d.put("szxAppPayData", String.join("\u0007", pay.getString("wxAppId"), String.valueOf(System.currentTimeMillis() / 1000),
                    "Sign=WXPay", Store.random(16), pay.getString("wxPartnerId"), "wx" + p.getString("szxOrderID"), Store.random(32)));
        } else {
            throw Reply.refused("不支持的支付方式");
        }
        p.put("paytype", type);
        return Reply.ok(d);
    }

    /** VERIFY_PAY_SMS: szxOrderId, szxUUIDRndTime (the payment's randomcode), szxSMSRandom (the code sent to the user's phone). */
    static Reply verifySms(Req r) {
        JSONObject u = r.sessionUser();
        JSONObject p = payment(r, r.param("szxOrderId"));
        String phone = u.getString("phone");
        String code = r.param("szxSMSRandom");
        if (p.getIntValue("paytype") != 2 || !p.getString("randomcode").equals(r.param("szxUUIDRndTime"))) {
            throw Reply.refused("支付信息已失效，请重新支付");
        }
        if (p.getIntValue("state") != 2 && (code == null || !code.equals(r.store.codeByPhone.get(phone)))) {
            throw Reply.refused("验证码错误");
        }
        r.store.codeByPhone.remove(phone);
        r.store.list("walletSms").removeAll(where(r.store, "walletSms", "phone", phone));
        p.put("state", 2);
        JSONObject d = new JSONObject(true);
        d.put("szxOrderID", p.getString("szxOrderID"));
        d.put("szxTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.ok(d);
    }

    /** SURE_PAY: orderno (list); the orders are paid once a payment of theirs has taken the money. */
    static Reply surePay(Req r) {
        boolean paid = true;
        for (String no : ids(r.param("orderno"))) {
            paid &= myOrder(r, no).getLongValue("paytime") > 0;
        }
        if (paid) {
            return Reply.ok(); // a resent request
        }
        List<JSONObject> orders = payable(r);
        JSONObject p = null;
        for (JSONObject x : where(r.store, "payments", "userid", r.sessionUser().get("id"), "state", 2)) {
            p = x.getJSONArray("orders").containsAll(orderNos(orders)) ? x : p;
        }
        if (p == null) {
            throw Reply.refused("订单未支付");
        }
        for (JSONObject o : orders) {
            int type = o.getIntValue("consumptiontype");
            o.put("orderstatus", o.getIntValue("facepay") == 1 ? 7 : type == 3 ? 5 : 4);
            o.put("consumecode", type == 3 && o.getIntValue("facepay") == 0 ? Store.random(32) : "");
            o.put("paytime", System.currentTimeMillis());
            o.put("paytype", p.getIntValue("paytype"));
            o.put("payorderno", p.getString("szxOrderID"));
            o.put("tradeno", p.getString("szxOrderID"));
            List<String> names = new ArrayList<>();
            for (Object x : o.getJSONArray("goodslist")) {
                JSONObject g = byId(r.store, "goods", ((JSONObject) x).getIntValue("goodsid"));
                if (g != null) {
                    g.put("salenum", g.getIntValue("salenum") + ((JSONObject) x).getIntValue("goodsnum"));
                }
                names.add(((JSONObject) x).getString("name"));
            }
            JSONObject helper = r.store.users.get(o.getIntValue("ruserid"));
            JSONObject shop = byId(r.store, "shops", o.getIntValue("shopid"));
            if (helper != null && dec(o.getString("totalcommission")).signum() > 0) {
                WalletRoutes.advance(r.store, helper, o.getString("orderno"), p.getString("szxOrderID"),
                        String.join(",", names), dec(o.getString("totalcommission")), shop == null ? "" : shop.getString("name"));
            }
        }
        return Reply.ok();
    }

    /** AliPayState: szxOrderPayNum, szxReturnData; the result cannot be verified here (no Alipay key), so it is refused. */
    static Reply alipayResult(Req r) {
        payment(r, r.param("szxOrderPayNum"));
        throw Reply.refused("支付结果验证失败");
    }

    /** CheckPayOrder: orderno; "1" paid, "2" money taken but not yet confirmed, "3" a payment under way, "0" unpaid. */
    static Reply payState(Req r) {
        JSONObject o = myOrder(r, r.param("orderno"));
        if (o.getLongValue("paytime") > 0) {
            return Reply.ok("1");
        }
        String state = "0";
        for (JSONObject p : where(r.store, "payments", "userid", o.get("userid"))) {
            if (p.getJSONArray("orders").contains(o.getString("orderno")) && p.getIntValue("state") > 0) {
                state = p.getIntValue("state") == 2 ? "2" : "2".equals(state) ? state : "3";
            }
        }
        return Reply.ok(state);
    }

    /** CANNCEL_ORDER: orderno (list); unpaid orders of the signed-in user are closed and their stock put back. */
    static Reply cancel(Req r) {
        List<JSONObject> orders = new ArrayList<>();
        for (String no : ids(r.param("orderno"))) {
            JSONObject o = myOrder(r, no);
            if (o.getIntValue("orderstatus") > 3 && o.getIntValue("orderstatus") != 8) {
                throw Reply.refused("订单已支付，不能取消");
            }
            if (o.getIntValue("orderstatus") != 8) {
                orders.add(o);
            }
        }
        for (JSONObject o : orders) {
            o.put("orderstatus", 8);
            o.put("endtime", System.currentTimeMillis());
            for (Object x : o.getJSONArray("goodslist")) {
                JSONObject k = byId(r.store, "skus", ((JSONObject) x).getIntValue("inventoryid"));
                if (k != null) {
                    k.put("tamount", k.getIntValue("tamount") + ((JSONObject) x).getIntValue("goodsnum"));
                }
            }
        }
        return Reply.ok();
    }

    /** WALLET_BALANCE: szxHelpMeId (the user's interkey); {balance}. */
    static Reply balance(Req r) {
        JSONObject u = r.store.userBy("interkey", r.param("szxHelpMeId"));
        if (u == null) {
            throw Reply.refused("钱包未开通");
        }
        WalletRoutes.wallet(u);
        JSONObject o = new JSONObject();
        o.put("balance", WalletRoutes.balance(u));
        return Reply.ok(o);
    }

    // ---- zx: quick pay a shop ----

    /**
     * zx 900 (cached, table group = shopid): one row keyed by the shop id: C_1 shop id, C_2 key, C_3 "", C_4/C_5 the
     * logo's picture type and name, C_6 name, C_7 hours, C_8 address, C_9 the lowest amount as text, C_10 the goods
     * id of a bill (0), C_11 the lowest amount.
     */
    static String zxFacePayShop(Zx.Call c) {
        JSONObject s = byId(c.store, "shops", num(c.args[0]));
        if (s == null || s.getIntValue("isopenpay") != 1) {
            return Zx.refuse("该商家暂未开通快速买单");
        }
        String min = c.store.seed.getJSONObject("facePay").getString("minMoney");
        JSONObject info = s.getJSONObject("info") == null ? new JSONObject() : s.getJSONObject("info");
        return Zx.ok(Zx.table(Zx.row(s.get("id"), "900_" + s.get("id"), "", "20010", s.get("factoryid"), s.getString("name"),
                "营业时间：" + (info.getString("business") == null ? "" : info.getString("business")),
                s.getString("address"), "最低买单金额" + min + "元", "0", min), ""));
    }

    /**
     * zx 910: shopid, page, and a phone to look for; the shop's staff (users whose open mini-store sells its goods),
     * rows: userid, picture type, nickname, age, sex, distance, hx account.
     */
    static String zxStaff(Zx.Call c) {
        String phone = c.args.length > 2 ? c.args[2].trim() : "";
        List<JSONObject> staff = new ArrayList<>();
        for (JSONObject u : staffOf(c.store, num(c.args[0]))) {
            if (u.getString("phone").contains(phone)) {
                staff.add(u);
            }
        }
        int page = Math.max(1, num(c.args.length > 1 ? c.args[1] : "1"));
        List<String> rows = new ArrayList<>();
        for (JSONObject u : staff.subList(Math.min(staff.size(), (page - 1) * PAGE_SIZE), Math.min(staff.size(), page * PAGE_SIZE))) {
            rows.add(Zx.row(u.get("id"), "20040", u.getString("nickname"), age(u.getString("birthday")),
                    u.getIntValue("sex") == 2 ? "2" : "1", "", u.getString("hxaccount")));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** zx 920: shopid; the remark presets of a bill: a row "1" (presets on), then one row of the presets. */
    static String zxRemarks(Zx.Call c) {
        JSONArray desks = c.store.seed.getJSONObject("facePay").getJSONArray("desks");
        List<String> rows = new ArrayList<>(Arrays.asList(desks.isEmpty() ? "0" : "1"));
        rows.add(Zx.row(desks.toArray()));
        return Zx.ok(Zx.rows(rows));
    }

    /**
     * zx 930: orderno; the paid bill: amount, shop, logo (picture type, name), remark, staff member, shop address,
     * operator, pay time, orderno, the staff member's picture (type, name), greeting, hx account.
     */
    static String zxFacePayResult(Zx.Call c) {
        JSONObject o = null;
        for (JSONObject x : where(c.store, "orders", "orderno", c.args[0].trim())) {
            o = c.user != null && x.getIntValue("userid") == c.user.getIntValue("id") ? x : null;
        }
        if (o == null || o.getLongValue("paytime") == 0) {
            return Zx.refuse("订单未支付");
        }
        JSONObject s = byId(c.store, "shops", o.getIntValue("shopid"));
        JSONObject h = c.store.users.get(o.getIntValue("ruserid"));
        JSONObject op = s == null ? null : byId(c.store, "stations", s.getIntValue("operatorid"));
        return Zx.ok(Zx.row(o.getString("totalprice"), s == null ? "" : s.getString("name"), "20010",
                s == null ? "" : s.get("factoryid"), o.getString("remark"), h == null ? "" : h.getString("nickname"),
                s == null ? "" : s.getString("address"), op == null ? "" : op.getString("principal"),
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.getLongValue("paytime"))), o.getString("orderno"),
                "20040", h == null ? "" : h.get("id"), "感谢您的光临，欢迎下次再来！", h == null ? "" : h.getString("hxaccount")));
    }

    // ---- computed from records ----

    /** The helper's name and head, and whether their mini-store is open (1) or not (0). */
    private static JSONObject helperHead(Store store, int helper) {
        JSONObject h = store.users.get(helper);
        JSONObject m = myShop(store, helper);
        JSONObject o = new JSONObject(true);
        o.put("userid", helper);
        o.put("nickname", h == null ? "" : h.getString("nickname"));
        o.put("headimg", h == null ? "" : h.getString("headimg"));
        o.put("iscloseshop", m != null && m.getIntValue("iscloseshop") == 1 ? 1 : 0);
        return o;
    }

    /** A cart line as GoodsList reads it: isflag 0 when the goods or its inventory row is gone. */
    private static JSONObject line(Store store, JSONObject c) {
        JSONObject g = byId(store, "goods", c.getIntValue("goodsid"));
        JSONObject k = byId(store, "skus", c.getIntValue("inventoryid"));
        JSONObject o = g == null ? new JSONObject(true) : pick(g, "name", "img", "isrun", "isservice");
        if (k != null) {
            o.putAll(pick(k, "sku", "skuvalues", "realmoney", "commission", "tamount"));
            o.put("price", money(k.getBigDecimal("price")));
            o.put("img", empty(k.getString("img")) ? o.getString("img") : k.getString("img"));
        }
        o.put("shopcartid", c.getIntValue("id"));
        o.put("id", c.getIntValue("id"));
        o.put("goodsid", c.getIntValue("goodsid"));
        o.put("inventoryid", c.getIntValue("inventoryid"));
        o.put("goodsnum", c.getIntValue("goodsnum"));
        o.put("isflag", g == null || k == null ? 0 : 1);
        o.putIfAbsent("price", "0.00");
        return o;
    }

    /** The signed-in user's cart line; refused when it is not theirs. */
    private static JSONObject myLine(Req r, String id) {
        JSONObject c = byId(r.store, "cart", num(id));
        if (c == null || c.getIntValue("userid") != r.sessionUser().getIntValue("id")) {
            throw Reply.refused("购物车中没有该商品");
        }
        return c;
    }

    static JSONObject myOrder(Req r, String orderno) {
        List<JSONObject> o = where(r.store, "orders", "orderno", orderno == null ? "" : orderno.trim());
        if (o.isEmpty() || o.get(0).getIntValue("userid") != r.sessionUser().getIntValue("id")) {
            throw Reply.refused("订单不存在");
        }
        return o.get(0);
    }

    /** The orders of param orderno, each the signed-in user's and waiting for payment. */
    private static List<JSONObject> payable(Req r) {
        List<JSONObject> orders = new ArrayList<>();
        for (String no : ids(r.param("orderno"))) {
            JSONObject o = myOrder(r, no);
            if (o.getIntValue("orderstatus") != 3) {
                throw Reply.refused(o.getLongValue("paytime") > 0 ? "订单已支付" : "订单当前不能付款");
            }
            orders.add(o);
        }
        if (orders.isEmpty()) {
            throw Reply.refused("订单不存在");
        }
        return orders;
    }

    private static JSONObject payment(Req r, String szxOrderID) {
        List<JSONObject> p = where(r.store, "payments", "szxOrderID", szxOrderID == null ? "" : szxOrderID);
        if (p.isEmpty() || p.get(0).getIntValue("userid") != r.sessionUser().getIntValue("id")) {
            throw Reply.refused("支付单不存在");
        }
        return p.get(0);
    }

    private static JSONArray orderNos(List<JSONObject> orders) {
        JSONArray o = new JSONArray();
        for (JSONObject x : orders) {
            o.add(x.getString("orderno"));
        }
        return o;
    }

    /** The users whose open mini-store sells goods of the shop. */
    private static List<JSONObject> staffOf(Store store, int shopid) {
        List<JSONObject> o = new ArrayList<>();
        for (JSONObject p : where(store, "proxyGoods", "shopid", shopid)) {
            JSONObject m = byId(store, "myshops", p.getIntValue("myshopid"));
            JSONObject u = m == null || m.getIntValue("iscloseshop") != 1 ? null : store.users.get(m.getIntValue("userid"));
            if (u != null && !o.contains(u)) {
                o.add(u);
            }
        }
        return o;
    }

    static JSONObject myShop(Store store, int userid) {
        List<JSONObject> m = where(store, "myshops", "userid", userid);
        return m.isEmpty() ? null : m.get(0);
    }

    private static JSONObject mode(int mode, double money) {
        JSONObject o = new JSONObject(true);
        o.put("mode", mode);
        o.put("money", money);
        return o;
    }

    /** Today and the next two days, for a visit to the shop. */
    private static String days() {
        List<String> o = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 3; i++, c.add(Calendar.DATE, 1)) {
            o.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        return String.join(",", o);
    }

    /** The whole hours within the shop's business hours ("08:00-21:00"). */
    private static String hours(JSONObject shop) {
        JSONObject info = shop.getJSONObject("info");
        String b = info == null || info.getString("business") == null ? "" : info.getString("business");
        List<String> o = new ArrayList<>();
        if (b.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
            for (int h = num(b.substring(0, 2)); h < num(b.substring(6, 8)); h++) {
                o.add(String.format("%02d:00", h));
            }
        }
        return String.join(",", o);
    }

    private static String age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-.*")) {
            return "";
        }
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - num(birthday.substring(0, 4)));
    }

    static <T> List<T> page(Req r, List<T> all) {
        int page = Math.max(1, num(r.param("page")));
        return all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
    }

    static List<String> ids(String list) {
        List<String> o = new ArrayList<>();
        for (String s : (list == null ? "" : list).split(",")) {
            if (!s.trim().isEmpty()) {
                o.add(s.trim());
            }
        }
        return o;
    }

    static JSONObject pick(JSONObject from, String... fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields) {
            if (from != null && from.containsKey(f)) {
                o.put(f, from.get(f));
            }
        }
        return o;
    }

    /** Records of a kind whose fields equal the values given in pairs (field, value, field, value…). */
    static List<JSONObject> all(Store store, String kind) {
        List<JSONObject> o = new ArrayList<>();
        for (Object x : store.list(kind)) {
            o.add((JSONObject) x);
        }
        return o;
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<JSONObject> where(Store store, String kind, Object... pairs) {
        List<JSONObject> o = new ArrayList<>();
        for (Object x : store.list(kind)) {
            boolean ok = true;
            for (int i = 0; i < pairs.length; i += 2) {
                ok &= String.valueOf(pairs[i + 1]).equals(((JSONObject) x).getString((String) pairs[i]));
            }
            if (ok) {
                o.add((JSONObject) x);
            }
        }
        return o;
    }

    static JSONObject byId(Store store, String kind, int id) {
        List<JSONObject> o = where(store, kind, "id", id);
        return o.isEmpty() ? null : o.get(0);
    }

    static JSONObject found(Store store, String kind, int id, String missing) {
        JSONObject o = byId(store, kind, id);
        if (o == null) {
            throw Reply.refused(missing);
        }
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
