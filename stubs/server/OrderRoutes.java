package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.CartRoutes.byId;
import static server.CartRoutes.dec;
import static server.CartRoutes.empty;
import static server.CartRoutes.money;
import static server.CartRoutes.num;
import static server.CartRoutes.page;
import static server.CartRoutes.pick;
import static server.CartRoutes.where;

/**
 * Stand-in of the app's own backend: the routes of orders, after-sales and evaluations.
 * <p>Orders are CartRoutes' records (see its comment: fields, orderstatus codes, lines with their ids); this area moves
 * them on and adds: receivecode (the 6-digit 收货码 shown for a delivered order, made when first asked for),
 * confirmtime (receipt confirmed: the helper's pre-receipt is credited to the helper's wallet), delaytakegoods (1 once
 * the buyer delayed the receipt of a shipped order by DELAY_DAYS). Status moves made here: 1 → 2 the helper confirms,
 * 2 → 3 the buyer accepts the runner cost, 5 → 6 receipt confirmed (the buyer's pay password, or the helper with the
 * buyer's code and the helper's pay password), 6 → 7 once the buyer has evaluated every line. Shipping (4 → 5) is the
 * merchant's, outside this app.
 * <p>Records this area makes:
 * <ul>
 * <li>returns (APPLY_*): id (= returngoodsid), returngoodsno, orderno, orderlistid (0: the whole order), userid (the
 * buyer), ruserid, shopid, goodsid, inventoryID, name, img, price, skuvalues, returnnum, refundrequest (1 full refund,
 * 2 refund only, 3 return and refund, 4 returned at the shop), refundamount = realityrefundamount, returnreason (a
 * returnData id), basename, mego, serviceguarantee, status (as ActivityReturnGoodsDetail reads it: 1 waiting for the
 * merchant, 2 agreed: send the goods back, 3 sent back, 9 amount changed by the merchant, 4 / 10 refunded, 14 cancelled
 * by the buyer), customeruserisvalid (1 cancelled), createdate, returngoodstime, endtime, logisticscompany,
 * logisticsnum, logisticsremark, returncode (the merchant's receipt code), returngoodsimages [{imgpath}], complaint
 * fields once the buyer complains (complaintsid, cstatus 1, type 2, reasontext, message, complaintstime,
 * complaintsUserImages [{imgpath}]), timeline [{linetype 1, linestatus, statustime, createrole 8 buyer / 1 merchant,
 * statusexplain, refundrequest}] (each step, oldest first). The merchant's answers (agree, refuse, change the amount,
 * its receipt code) come from the merchant's own system; a refund credits the buyer's wallet (WalletRoutes.credit).</li>
 * <li>evaluations (PUBLISH_GOODS_EVALUATION) as ShopRoutes reads them, plus orderlistid, score, byroleuserid;
 * helperEvaluations (the helper's evaluation of the buyer): id, orderno, orderlistid, goodsid, userid (the helper),
 * byroleuserid, content, score, createtime. Both take their ids from the one counter "evaluations".</li>
 * </ul>
 * Seed (seed-orders.json): returnData {"1" reasons, "2" couriers, "3" complaint reasons: [{platbasevalueid,
 * basename}]}, payRemarks [{notename, value}] (remarks of a receipt confirmed at the shop).
 */
final class OrderRoutes {

    static final long DAY = 24L * 3600 * 1000;
    static final int DELAY_DAYS = 3;
    /** after-sales statuses still waiting for someone */
    private static final List<Integer> OPEN = Arrays.asList(1, 2, 3, 5, 6, 9, 12);

    private OrderRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.GET_BUY_ORDER_BYUSER, c -> orders(c, "userid"));
        r.rest(Urls.GET_SELL_BUY_ORDER_BYUSER, c -> orders(c, "ruserid"));
        r.rest(Urls.GET_BUYORDER_BYORDERNO, c -> detail(c, false));
        r.rest(Urls.GET_SELL_BUYORDER_BYORDERNO, c -> detail(c, true));
        r.rest(Urls.GET_CODE_BYTYPE, OrderRoutes::code);
        r.rest(Urls.GET_ZHUDONG_PAY_LIST, c -> Reply.ok(c.store.seed.getJSONArray("payRemarks")));
        r.rest(Urls.SURE_RUNNERCOST, OrderRoutes::sureRunnerCost);
        r.rest(Urls.UPDATE_RUNNERCOST, c -> updateCost(c, "totalrunnercost"));
        r.rest(Urls.UPDATE_FREIGHT, c -> updateCost(c, "totalfreight"));
        r.rest(Urls.SURE_DELIVERY, OrderRoutes::sureDelivery);
        r.rest(Urls.SURE_DELIVERY_BYCODE, OrderRoutes::sureDeliveryByCode);
        r.rest(Urls.UPDATE_DELAY_TAKE_GOODS, OrderRoutes::delay);
        r.rest(Urls.Refundflag, OrderRoutes::refundFlag);
        r.rest(Urls.GET_GOODS_RETURN_GOODS_INFO, OrderRoutes::lineInfo);
        r.rest(Urls.GET_RETURN_DATALIST, c -> Reply.ok(c.store.seed.getJSONObject("returnData").getJSONArray(c.param("type"))));
        r.rest(Urls.GET_REFOUND_MAX_PRICE, c -> {
            JSONObject o = new JSONObject();
            o.put("maxprice", maxPrice(c, mine(c, c.param("orderno")), c.param("inventoryID")));
            return Reply.ok(o);
        });
        r.rest(Urls.APPLY_FULL_RETURN_REFUND, c -> apply(c, 1));
        r.rest(Urls.APPLY_ONLY_RETURN_REFUND, c -> apply(c, 2));
        r.rest(Urls.APPLY_RETURN_GOODS, c -> apply(c, 3));
        r.rest(Urls.APPLY_RETURN_GOODS_IMAGE, c -> image(c, ret(c, false), "returngoodsimages"));
        r.rest(Urls.GET_RETURN_GOODS_INFO, c -> Reply.ok(returnInfo(c.store, ret(c, true))));
        r.rest(Urls.GET_BUYER_RETURNGOODS_LIST, c -> returns(c, "userid"));
        r.rest(Urls.GET_HELPER_RETURNGOODS_LIST, c -> returns(c, "ruserid"));
        r.rest(Urls.GET_REFOUND_RECORD, OrderRoutes::refundRecords);
        r.rest(Urls.GET_REFOUND_TIME_LINRECORD, c -> Reply.ok(ret(c, true).getJSONArray("timeline")));
        r.rest(Urls.CANCEL_RETURN_GOODS, OrderRoutes::cancelReturn);
        r.rest(Urls.ADD_LOGISTICS_INFOMATION, OrderRoutes::logistics);
        r.rest(Urls.AGREE_RETURNGOODS, c -> refund(c, 9, 10, "同意了商家修改的退款金额"));
        r.rest(Urls.CONFIRM_RECEIPT, OrderRoutes::confirmReceipt);
        r.rest(Urls.ADD_COMPLAINTS, OrderRoutes::complain);
        r.rest(Urls.SAVE_COMPLAIN_EVIDENCE, c -> image(c, ret(c, false), "complaintsUserImages"));
        r.rest(Urls.GET_BYUSER_EVALUATION_LIST, c -> evaluationLines(c, mine(c, c.param("orderno")), "evaluations"));
        r.rest(Urls.GET_HELP_EVALUATION_ORDER, c -> evaluationLines(c, sold(c, c.param("orderno")), "helperEvaluations"));
        r.rest(Urls.PUBLISH_GOODS_EVALUATION, c -> evaluate(c, false));
        r.rest(Urls.PUBLISH_EVALUATION_BYHELPER, c -> evaluate(c, true));
        r.rest(Urls.UPLODA_EVALUATION_IMAGE, OrderRoutes::evaluationImage);
        r.rest(Urls.ADD_MORE_EVALUATION, OrderRoutes::addMore);
        r.rest(Urls.GET_EVALUATION_BYEVID, c -> Reply.ok(evaluationInfo(c.store, evaluation(c.store, num(c.param("evaluationid"))))));
        r.rest(Urls.GET_BUYSERS_EVALUATION, c -> {
            List<JSONObject> e = where(c.store, "evaluations", "orderlistid", num(c.param("orderlistid")));
            return Reply.ok(e.isEmpty() ? null : evaluationInfo(c.store, e.get(0)));
        });
    }

    // ---- orders ----

    /** GET_BUY_ORDER_BYUSER / GET_SELL_BUY_ORDER_BYUSER + userId: status ("" all), page; newest first, as GetBuyOrder. */
    static Reply orders(Req r, String side) {
        JSONObject u = r.pathUser();
        List<JSONObject> all = where(r.store, "orders", side, u.get("id"));
        if (!empty(r.param("status"))) {
            all = where(r.store, "orders", side, u.get("id"), "orderstatus", num(r.param("status")));
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createtime")).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject o : page(r, all)) {
            JSONObject x = pick(o, "id", "orderno", "ruserid", "orderstatus", "totalprice", "totalfreight",
                    "consumptiontype", "payorderno");
            JSONObject other = r.store.users.get(o.getIntValue("userid".equals(side) ? "ruserid" : "userid"));
            x.put("nickname", other == null ? "" : other.getString("nickname"));
            x.put("hxaccount", other == null ? "" : other.getString("hxaccount"));
            x.put("customeruserid", o.getIntValue("userid"));
            List<JSONObject> rs = where(r.store, "returns", "orderno", o.getString("orderno"));
            x.put("returngoodsid", rs.isEmpty() ? 0 : rs.get(rs.size() - 1).getIntValue("id"));
            x.put("goodslist", lines(r.store, o));
            data.add(x);
        }
        return Reply.ok(data);
    }

    /** GET_BUYORDER_BYORDERNO / GET_SELL_BUYORDER_BYORDERNO: orderno; the buyer's / the helper's order as ReturnGoodsDetail. */
    static Reply detail(Req r, boolean helper) {
        JSONObject o = helper ? sold(r, r.param("orderno")) : mine(r, r.param("orderno"));
        JSONObject s = byId(r.store, "shops", o.getIntValue("shopid"));
        JSONObject other = r.store.users.get(o.getIntValue(helper ? "userid" : "ruserid"));
        JSONObject d = pick(o, "id", "orderno", "payorderno", "shopid", "ruserid", "tel", "province", "city", "county",
                "username", "orderstatus", "paytime", "endtime", "totalcommission", "totalfreight", "totalrunnercost",
                "totalprice", "consumptiontype", "userid");
        long now = System.currentTimeMillis();
        d.put("address", str(o, "address"));
        d.put("customeruserid", o.getIntValue("userid"));
        d.put("createdate", o.getLongValue("createtime"));
        d.put("nickname", other == null ? "" : other.getString("nickname"));
        d.put("headimg", other == null ? "" : other.getString("headimg"));
        d.put("hxaccount", other == null ? "" : other.getString("hxaccount"));
        d.put("name", s == null ? "" : s.getString("name"));
        d.put("logo", s == null ? "" : s.getString("logo"));
        d.put("shoptel", s == null ? "" : s.getString("tel"));
        d.put("shopaddress", s == null ? "" : s.getString("address"));
        d.put("isfacepay", o.getIntValue("facepay"));
        d.put("note", str(o, "remark"));
        d.put("deliverytime", o.getLongValue("deliverytime"));
        d.put("freightcompany", str(o, "freightcompany"));
        d.put("freightcompanyno", str(o, "freightcompanyno"));
        // seconds left: to pay (30 minutes), for the merchant to ship (3 days), to confirm the receipt (10 days)
        d.put("paymentTime", Math.max(0, (o.getLongValue("createtime") + 1800000 - now) / 1000));
        d.put("deliverGoodsTime", Math.max(0, (o.getLongValue("paytime") + 3 * DAY - now) / 1000));
        d.put("confirmTime", Math.max(0, (o.getLongValue("deliverytime") + (10 + DELAY_DAYS * o.getIntValue("delaytakegoods")) * DAY - now) / 1000));
        d.put("delayday", DELAY_DAYS);
        d.put("delaytakegoods", o.getIntValue("delaytakegoods"));
        boolean open = false;
        for (JSONObject x : where(r.store, "returns", "orderno", o.getString("orderno"))) {
            open |= OPEN.contains(x.getIntValue("status"));
        }
        d.put("iscustomerservice", open ? 1 : 0);
        d.put("isAftermarket", 0);
        d.put("goodslist", lines(r.store, o));
        return Reply.ok(d);
    }

    /** GET_CODE_BYTYPE: orderno, codetype (2 receipt code, 3 consume code at the shop); {codenum, codeimage}. */
    static Reply code(Req r) {
        JSONObject o = mine(r, r.param("orderno"));
        if (o.getLongValue("paytime") == 0) {
            throw Reply.refused("订单未支付");
        }
        if (empty(o.getString("receivecode"))) {
            o.put("receivecode", Store.digits(6));
        }
        JSONObject d = new JSONObject();
        d.put("codenum", o.getString("3".equals(r.param("codetype")) ? "consumecode" : "receivecode"));
        d.put("codeimage", "");
        return Reply.ok(d);
    }

    /** SURE_RUNNERCOST: orderno, type "2" the helper confirms the order (1 → 2), "1" the buyer accepts the runner cost (2 → 3). */
    static Reply sureRunnerCost(Req r) {
        boolean helper = "2".equals(r.param("type"));
        JSONObject o = helper ? sold(r, r.param("orderno")) : mine(r, r.param("orderno"));
        if (o.getIntValue("orderstatus") != (helper ? 1 : 2)) {
            throw Reply.refused("订单状态已改变");
        }
        o.put("orderstatus", helper ? 2 : 3);
        return Reply.ok();
    }

    /** UPDATE_RUNNERCOST / UPDATE_FREIGHT: orderno, the new amount; the helper's unpaid order, before the buyer accepts it. */
    static Reply updateCost(Req r, String field) {
        JSONObject o = sold(r, r.param("orderno"));
        BigDecimal m = dec(r.param(field));
        if (o.getIntValue("orderstatus") > 2 || m.signum() < 0 || m.scale() > 2) {
            throw Reply.refused(o.getIntValue("orderstatus") > 2 ? "订单状态已改变" : "金额有误");
        }
        o.put("totalprice", money(dec(o.getString("totalprice")).subtract(dec(o.getString(field))).add(m)));
        o.put("realmoney", o.getString("totalprice"));
        o.put(field, money(m));
        o.put("orderstatus", 2);
        return Reply.ok();
    }

    /** SURE_DELIVERY: orderno, szxPayPwd (MD5, upper case), sRemark; the buyer confirms the receipt with the pay password. */
    static Reply sureDelivery(Req r) {
        JSONObject o = mine(r, r.param("orderno"));
        if (!WalletRoutes.payPasswordOk(r.sessionUser(), r.param("szxPayPwd"))) {
            throw Reply.refused("支付密码错误");
        }
        received(r, o);
        o.put("receiptremark", empty(r.param("sRemark")) || "null".equals(r.param("sRemark")) ? "" : r.param("sRemark"));
        return Reply.ok();
    }

    /**
     * SURE_DELIVERY_BYCODE: orderno, code, szxPayPwd (MD5, upper case); the helper confirms the delivery with the buyer's
     * receipt (or consume) code and the helper's pay password.
     */
    static Reply sureDeliveryByCode(Req r) {
        JSONObject o = sold(r, r.param("orderno"));
        if (!WalletRoutes.payPasswordOk(r.sessionUser(), r.param("szxPayPwd"))) {
            throw Reply.refused("支付密码错误");
        }
        String code = r.param("code") == null ? "" : r.param("code").trim();
        if (code.isEmpty() || !(code.equals(o.getString("receivecode")) || code.equals(o.getString("consumecode")))) {
            throw Reply.refused("验证码错误");
        }
        received(r, o);
        return Reply.ok();
    }

    /** A shipped order received: waiting for the evaluation; the helper's pre-receipt becomes wallet income. */
    private static void received(Req r, JSONObject o) {
        if (o.getIntValue("orderstatus") != 5) {
            throw Reply.refused(o.getIntValue("orderstatus") > 5 ? "订单已确认收货" : "订单还未发货");
        }
        o.put("orderstatus", 6);
        o.put("confirmtime", System.currentTimeMillis());
        JSONObject helper = r.store.users.get(o.getIntValue("ruserid"));
        BigDecimal income = dec(o.getString("totalcommission")).add(dec(o.getString("totalrunnercost")));
        r.store.list("walletAdvances").removeAll(where(r.store, "walletAdvances", "orderNo", o.getString("orderno")));
        if (helper != null && income.signum() > 0) {
            WalletRoutes.credit(r.store, helper, income, 1, "订单收入", o.getString("orderno"));
        }
    }

    /** UPDATE_DELAY_TAKE_GOODS: orderno; a shipped logistics order's receipt time grows by DELAY_DAYS, once. */
    static Reply delay(Req r) {
        JSONObject o = mine(r, r.param("orderno"));
        if (o.getIntValue("orderstatus") != 5 || o.getIntValue("consumptiontype") != 2 || o.getIntValue("delaytakegoods") == 1) {
            throw Reply.refused(o.getIntValue("delaytakegoods") == 1 ? "已延迟过收货" : "订单当前不能延迟收货");
        }
        o.put("delaytakegoods", 1);
        return Reply.ok();
    }

    // ---- after-sales ----

    /** Refundflag: orderno, goodsid; szxResultsign "0" while after-sales can be asked (paid, until 7 days after receipt). */
    static Reply refundFlag(Req r) {
        JSONObject o = mine(r, r.param("orderno"));
        long confirmed = o.getLongValue("confirmtime");
        boolean ok = o.getLongValue("paytime") > 0 && o.getIntValue("facepay") == 0
                && (confirmed == 0 || System.currentTimeMillis() < confirmed + 7 * DAY);
        JSONObject d = new JSONObject();
        d.put("szxResultsign", ok ? "0" : "1");
        return Reply.ok(d);
    }

    /** GET_GOODS_RETURN_GOODS_INFO: orderlistid; the line as ApplyReturnGoodsInfo, with the shop's service contact. */
    static Reply lineInfo(Req r) {
        int lineId = num(r.param("orderlistid"));
        for (JSONObject o : where(r.store, "orders", "userid", r.sessionUser().get("id"))) {
            for (Object x : o.getJSONArray("goodslist")) {
                JSONObject l = (JSONObject) x;
                if (l.getIntValue("id") == lineId) {
                    JSONObject s = byId(r.store, "shops", o.getIntValue("shopid"));
                    JSONObject d = pick(o, "orderno", "ruserid", "shopid", "consumptiontype");
                    d.putAll(pick(l, "goodsid", "inventoryid", "name", "img"));
                    d.put("amount", l.getIntValue("goodsnum"));
                    d.put("serviceguarantee", guarantee(r.store, l));
                    d.put("custervice", s == null ? 1 : 2);
                    d.put("custervicetel", s == null ? "" : s.getString("tel"));
                    d.put("custerviceadd", s == null ? "" : s.getString("address"));
                    d.put("custervicetime", o.getLongValue("paytime") + 7 * DAY);
                    return Reply.ok(d);
                }
            }
        }
        throw Reply.refused("订单商品不存在");
    }

    /** The most a return may ask: the line's goods (the whole order for a full refund) less what its returns got back. */
    static BigDecimal maxPrice(Req r, JSONObject o, String inventoryId) {
        JSONObject l = inventoryId == null ? null : line(o, num(inventoryId));
        if (inventoryId != null && l == null) {
            throw Reply.refused("订单商品不存在");
        }
        BigDecimal max = l == null ? dec(o.getString("totalprice"))
                : dec(l.getString("price")).multiply(BigDecimal.valueOf(l.getIntValue("goodsnum")));
        for (JSONObject x : where(r.store, "returns", "orderno", o.getString("orderno"))) {
            boolean same = l == null || x.getIntValue("orderlistid") == l.getIntValue("id") || x.getIntValue("orderlistid") == 0;
            if (same && x.getIntValue("refunded") == 1) {
                max = max.subtract(dec(x.getString("realityrefundamount")));
            }
        }
        return max.max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * APPLY_FULL_RETURN_REFUND (orderno), APPLY_ONLY_RETURN_REFUND / APPLY_RETURN_GOODS (orderno, inventoryID,
     * refundamount, …) + userId, returnreason, mego; data = returngoodsid. One open after-sales per line.
     */
    static Reply apply(Req r, int request) {
        JSONObject u = r.pathUser();
        JSONObject o = mine(r, r.param("orderno"));
        JSONObject l = request == 1 ? null : line(o, num(r.param("inventoryID")));
        if (o.getLongValue("paytime") == 0 || o.getIntValue("facepay") == 1 || o.getIntValue("orderstatus") >= 8
                || (request != 1 && l == null)) {
            throw Reply.refused("该订单不能申请售后");
        }
        for (JSONObject x : where(r.store, "returns", "orderno", o.getString("orderno"))) {
            if (OPEN.contains(x.getIntValue("status"))
                    && (l == null || x.getIntValue("orderlistid") == 0 || x.getIntValue("orderlistid") == l.getIntValue("id"))) {
                throw Reply.refused("商品正在售后中，请到售后列表查看");
            }
        }
        BigDecimal max = maxPrice(r, o, l == null ? null : r.param("inventoryID"));
        BigDecimal amount = request == 2 ? dec(r.param("refundamount")) : max;
        if (amount.signum() <= 0 || amount.compareTo(max) > 0) {
            throw Reply.refused("退款金额不能大于最多退款金额" + money(max) + "元");
        }
        JSONObject reason = null;
        for (Object x : r.store.seed.getJSONObject("returnData").getJSONArray("1")) {
            reason = ((JSONObject) x).getIntValue("platbasevalueid") == num(r.param("returnreason")) ? (JSONObject) x : reason;
        }
        if (reason == null) {
            throw Reply.refused("请选择申请原因");
        }
        JSONObject x = new JSONObject(true);
        x.put("id", r.store.nextId("returns"));
        x.put("returngoodsno", "T" + o.getString("orderno") + x.getIntValue("id"));
        x.putAll(pick(o, "orderno", "userid", "ruserid", "shopid", "consumptiontype"));
        JSONObject first = l == null ? o.getJSONArray("goodslist").getJSONObject(0) : l;
        x.put("orderlistid", l == null ? 0 : l.getIntValue("id"));
        x.put("goodsid", first.getIntValue("goodsid"));
        x.put("inventoryID", first.getIntValue("inventoryid"));
        x.putAll(pick(first, "name", "img", "price", "skuvalues", "sku"));
        x.put("returnnum", l == null ? 0 : l.getIntValue("goodsnum"));
        x.put("refundrequest", request == 3 && o.getIntValue("consumptiontype") == 3 ? 4 : request);
        x.put("refundamount", money(amount));
        x.put("realityrefundamount", money(amount));
        x.put("returnreason", reason.getIntValue("platbasevalueid"));
        x.put("basename", reason.getString("basename"));
        x.put("mego", r.param("mego") == null || "null".equals(r.param("mego")) ? "" : r.param("mego"));
        x.put("serviceguarantee", l == null ? 0 : guarantee(r.store, l));
        x.put("status", 1);
        x.put("customeruserisvalid", 0);
        x.put("createdate", System.currentTimeMillis());
        x.put("returngoodsimages", new JSONArray());
        x.put("timeline", new JSONArray());
        step(x, 1, 8, "发起了" + (request == 1 ? "全额退款" : request == 2 ? "仅退款" : "退货退款") + "申请，退款金额¥"
                + money(amount) + "，原因：" + reason.getString("basename"));
        r.store.list("returns").add(x);
        return Reply.ok(x.getIntValue("id"));
    }

    /** GET_BUYER_RETURNGOODS_LIST / GET_HELPER_RETURNGOODS_LIST + userId: page; newest first, as GetRefund. */
    static Reply returns(Req r, String side) {
        List<JSONObject> all = where(r.store, "returns", side, r.pathUser().get("id"));
        Collections.reverse(all);
        JSONArray data = new JSONArray();
        for (JSONObject x : page(r, all)) {
            JSONObject d = pick(x, "complaintsid", "cstatus", "type", "skuvalues", "sku", "name", "img", "price", "status",
                    "orderlistid", "customeruserisvalid", "userid");
            d.put("returngoodsid", x.getIntValue("id"));
            d.put("customeruserid", x.getIntValue("userid"));
            d.put("amount", x.getIntValue("returnnum"));
            d.put("createtime", x.getLongValue("createdate"));
            JSONObject s = byId(r.store, "shops", x.getIntValue("shopid"));
            d.put("nickname", s == null ? "" : s.getString("name"));
            data.add(d);
        }
        return Reply.ok(data);
    }

    /** A return as ReturnGoodsInfo: its record with the shop's name and service phone, and the server's time. */
    static JSONObject returnInfo(Store store, JSONObject x) {
        JSONObject d = x.clone();
        d.remove("timeline");
        JSONObject s = byId(store, "shops", x.getIntValue("shopid"));
        d.put("returngoodsid", x.getIntValue("id"));
        d.put("customeruserid", x.getIntValue("userid"));
        d.put("name", s == null ? "" : s.getString("name"));
        d.put("custervicetel", s == null ? "" : s.getString("tel"));
        d.put("detailaddress", s == null ? "" : s.getString("address"));
        d.put("serviceTime", System.currentTimeMillis());
        // the merchant answers within 2 days, the buyer sends the goods back within 7
        d.put("timeouttime", x.getIntValue("status") == 2 ? x.getLongValue("approvetime") + 7 * DAY : x.getLongValue("createdate") + 2 * DAY);
        return d;
    }

    /** GET_REFOUND_RECORD + userId: orderno, inventoryID; the line's after-sales, oldest first (RefoundRecordData). */
    static Reply refundRecords(Req r) {
        JSONObject o = mine(r, r.param("orderno"));
        JSONObject l = line(o, num(r.param("inventoryID")));
        JSONArray data = new JSONArray();
        for (JSONObject x : where(r.store, "returns", "orderno", o.getString("orderno"))) {
            if (l != null && (x.getIntValue("orderlistid") == l.getIntValue("id") || x.getIntValue("orderlistid") == 0)) {
                JSONObject d = pick(x, "createdate", "customeruserisvalid", "status", "refundrequest");
                d.put("returngoodsid", x.getIntValue("id"));
                data.add(d);
            }
        }
        return Reply.ok(data);
    }

    /** CANCEL_RETURN_GOODS: returngoodsid; the buyer gives up an open after-sales. */
    static Reply cancelReturn(Req r) {
        JSONObject x = ret(r, false);
        if (!OPEN.contains(x.getIntValue("status"))) {
            throw Reply.refused("售后已结束");
        }
        x.put("status", 14);
        x.put("customeruserisvalid", 1);
        x.put("endtime", System.currentTimeMillis());
        step(x, 14, 8, "取消了售后申请");
        return Reply.ok();
    }

    /** ADD_LOGISTICS_INFOMATION: returngoodsid, logisticscompany, logisticsnum, logisticsremark; the goods sent back (2 → 3). */
    static Reply logistics(Req r) {
        JSONObject x = ret(r, false);
        if (x.getIntValue("status") != 2 || empty(r.param("logisticscompany")) || empty(r.param("logisticsnum"))) {
            throw Reply.refused(x.getIntValue("status") != 2 ? "商家还未同意退货" : "请填写物流信息");
        }
        for (String f : new String[]{"logisticscompany", "logisticsnum", "logisticsremark"}) {
            x.put(f, r.param(f) == null ? "" : r.param(f));
        }
        x.put("status", 3);
        x.put("returngoodstime", System.currentTimeMillis());
        step(x, 3, 8, "已退货，物流公司：" + r.param("logisticscompany") + "，物流单号：" + r.param("logisticsnum"));
        return Reply.ok();
    }

    /** CONFIRM_RECEIPT + userId: returngoodsid, returncode; goods returned at the shop, with the merchant's receipt code. */
    static Reply confirmReceipt(Req r) {
        JSONObject x = ret(r, false);
        if (x.getIntValue("status") != 3 || x.getIntValue("refundrequest") != 4) {
            throw Reply.refused("售后状态已改变");
        }
        if (empty(x.getString("returncode")) || !x.getString("returncode").equals(r.param("returncode"))) {
            throw Reply.refused("收货码错误");
        }
        return refund(r, 3, 4, "已将货物退回商家，商家已收货");
    }

    /** The buyer's step that ends an after-sales with the refund: the amount goes back to the buyer's wallet. */
    static Reply refund(Req r, int from, int to, String what) {
        JSONObject x = ret(r, false);
        if (x.getIntValue("status") != from) {
            throw Reply.refused("售后状态已改变");
        }
        x.put("status", to);
        x.put("refunded", 1);
        x.put("endtime", System.currentTimeMillis());
        x.put("returntime", x.getLongValue("endtime"));
        step(x, to, 8, what);
        WalletRoutes.credit(r.store, r.store.users.get(x.getIntValue("userid")), dec(x.getString("realityrefundamount")), 3,
                "退款", x.getString("orderno"));
        return Reply.ok();
    }

    /** ADD_COMPLAINTS + userId: returngoodsid, reason (a complaint reason id), message; data = the complaint id. */
    static Reply complain(Req r) {
        JSONObject x = ret(r, false);
        if (!OPEN.contains(x.getIntValue("status")) || x.get("complaintsid") != null) {
            throw Reply.refused(x.get("complaintsid") != null ? "已发起投诉" : "售后已结束");
        }
        String reason = "";
        for (Object c : r.store.seed.getJSONObject("returnData").getJSONArray("3")) {
            reason = ((JSONObject) c).getIntValue("platbasevalueid") == num(r.param("reason")) ? ((JSONObject) c).getString("basename") : reason;
        }
        if (reason.isEmpty() || empty(r.param("message"))) {
            throw Reply.refused(reason.isEmpty() ? "请选择投诉原因" : "请填写投诉说明");
        }
        x.put("complaintsid", r.store.nextId("complaints"));
        x.put("complaintsorderno", "C" + x.getString("returngoodsno"));
        x.put("cstatus", 1);
        x.put("type", 2);
        x.put("reasontext", reason);
        x.put("message", r.param("message"));
        x.put("complaintstime", System.currentTimeMillis());
        x.put("complaintsUserImages", new JSONArray());
        step(x, x.getIntValue("status"), 8, "发起了投诉：" + reason);
        x.getJSONArray("timeline").getJSONObject(x.getJSONArray("timeline").size() - 1).put("reasonName", reason);
        return Reply.ok(x.getIntValue("complaintsid"));
    }

    /** An uploaded image (param "file") added to a list of the record as {imgpath}. */
    static Reply image(Req r, JSONObject x, String list) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            throw Reply.refused("图片不存在或损坏");
        }
        if (x.getJSONArray(list) == null) {
            x.put(list, new JSONArray());
        }
        JSONObject img = new JSONObject();
        img.put("imgpath", r.store.saveImage(list, file, r.fileNames.get("file")));
        x.getJSONArray(list).add(img);
        return Reply.ok();
    }

    private static void step(JSONObject x, int status, int role, String explain) {
        JSONObject t = new JSONObject(true);
        t.put("returngoodstimelineid", x.getJSONArray("timeline").size() + 1);
        t.put("returngoodsid", x.getIntValue("id"));
        t.put("linetype", 1);
        t.put("linestatus", status);
        t.put("status", status);
        t.put("statustime", System.currentTimeMillis());
        t.put("createrole", role);
        t.put("statusexplain", explain);
        t.put("refundrequest", x.getIntValue("refundrequest"));
        t.put("customeruserisvalid", x.getIntValue("customeruserisvalid"));
        x.getJSONArray("timeline").add(t);
    }

    /** The after-sales of param returngoodsid: the buyer's, or also the helper's to read. */
    private static JSONObject ret(Req r, boolean helperMayRead) {
        JSONObject x = byId(r.store, "returns", num(r.param("returngoodsid")));
        int me = r.sessionUser().getIntValue("id");
        if (x == null || (x.getIntValue("userid") != me && !(helperMayRead && x.getIntValue("ruserid") == me))) {
            throw Reply.refused("售后信息不存在");
        }
        return x;
    }

    // ---- evaluations ----

    /** GET_BYUSER_EVALUATION_LIST / GET_HELP_EVALUATION_ORDER: orderno; the lines as GetEvaluationList (isflag 0 / 1 / 2 appended). */
    static Reply evaluationLines(Req r, JSONObject o, String kind) {
        JSONArray data = new JSONArray();
        for (Object x : o.getJSONArray("goodslist")) {
            JSONObject l = (JSONObject) x;
            List<JSONObject> e = where(r.store, kind, "orderlistid", l.getIntValue("id"));
            JSONObject d = pick(l, "id", "name", "img");
            d.put("shopid", o.getIntValue("shopid"));
            d.put("evaluationid", e.isEmpty() ? 0 : e.get(0).getIntValue("id"));
            d.put("isflag", e.isEmpty() ? 0 : empty(e.get(0).getString("suppcontent")) ? 1 : 2);
            data.add(d);
        }
        return Reply.ok(data);
    }

    /**
     * PUBLISH_GOODS_EVALUATION / PUBLISH_EVALUATION_BYHELPER: orderlistid, byroleuserid, content, matchscore (1-5); an
     * order line waiting for its evaluation, once per side; data = the evaluation id. The buyer's last one ends the order (7).
     */
    static Reply evaluate(Req r, boolean helper) {
        int lineId = num(r.param("orderlistid"));
        JSONObject o = null;
        for (JSONObject x : where(r.store, "orders", helper ? "ruserid" : "userid", r.sessionUser().get("id"))) {
            for (Object l : x.getJSONArray("goodslist")) {
                o = ((JSONObject) l).getIntValue("id") == lineId ? x : o;
            }
        }
        String kind = helper ? "helperEvaluations" : "evaluations";
        int score = num(r.param("matchscore"));
        if (o == null || o.getIntValue("orderstatus") != 6) {
            throw Reply.refused(o == null ? "订单商品不存在" : "订单当前不能评价");
        }
        if (!where(r.store, kind, "orderlistid", lineId).isEmpty()) {
            throw Reply.refused("已评价过该商品");
        }
        if (empty(r.param("content")) || score < 1 || score > 5) {
            throw Reply.refused(score < 1 || score > 5 ? "请选择评分" : "请输入评价内容");
        }
        JSONObject l = null;
        for (Object x : o.getJSONArray("goodslist")) {
            l = ((JSONObject) x).getIntValue("id") == lineId ? (JSONObject) x : l;
        }
        JSONObject e = new JSONObject(true);
        e.put("id", r.store.nextId("evaluations"));
        e.put("goodsid", l.getIntValue("goodsid"));
        e.put("userid", r.sessionUser().getIntValue("id"));
        e.put("orderno", o.getString("orderno"));
        e.put("orderlistid", lineId);
        e.put("byroleuserid", num(r.param("byroleuserid")));
        e.put("content", r.param("content").trim());
        e.put("score", score);
        e.put("createtime", System.currentTimeMillis());
        if (!helper) {
            e.putAll(pick(l, "sku", "skuvalues", "skuremark"));
            for (String f : new String[]{"suppcontent", "replay", "additionalreplay"}) {
                e.put(f, "");
            }
            e.put("supptime", 0L);
            e.put("evaluationimages", new JSONArray());
        }
        r.store.list(kind).add(e);
        boolean all = !helper;
        for (Object x : o.getJSONArray("goodslist")) {
            all &= !where(r.store, "evaluations", "orderlistid", ((JSONObject) x).getIntValue("id")).isEmpty();
        }
        if (all) {
            o.put("orderstatus", 7);
        }
        return Reply.ok(e.getIntValue("id"));
    }

    /** UPLODA_EVALUATION_IMAGE: evaluationid, file, sort; the picture joins the buyer's evaluation (≤ 3). */
    static Reply evaluationImage(Req r) {
        JSONObject e = evaluation(r.store, num(r.param("evaluationid")));
        byte[] file = r.files.get("file");
        if (e == null || e.getIntValue("userid") != r.sessionUser().getIntValue("id") || e.getJSONArray("evaluationimages") == null) {
            throw Reply.refused("评价不存在");
        }
        if (file == null || file.length == 0 || e.getJSONArray("evaluationimages").size() >= 3) {
            throw Reply.refused(file == null || file.length == 0 ? "图片不存在或损坏" : "最多上传3张图片");
        }
        e.getJSONArray("evaluationimages").add(r.store.saveImage("evaluation", file, r.fileNames.get("file")));
        return Reply.ok();
    }

    /** ADD_MORE_EVALUATION: evaluationid, suppcontent; the buyer's follow-up, once. */
    static Reply addMore(Req r) {
        JSONObject e = evaluation(r.store, num(r.param("evaluationid")));
        if (e == null || e.getIntValue("userid") != r.sessionUser().getIntValue("id") || e.get("suppcontent") == null) {
            throw Reply.refused("评价不存在");
        }
        if (!empty(e.getString("suppcontent")) || empty(r.param("suppcontent"))) {
            throw Reply.refused(empty(r.param("suppcontent")) ? "请输入评价内容" : "已追加过评价");
        }
        e.put("suppcontent", r.param("suppcontent").trim());
        e.put("supptime", System.currentTimeMillis());
        return Reply.ok();
    }

    private static JSONObject evaluation(Store store, int id) {
        JSONObject e = byId(store, "evaluations", id);
        return e != null ? e : byId(store, "helperEvaluations", id);
    }

    /** An evaluation as GetEvaluationInfo (role 1 the buyer's, 2 the helper's). */
    static JSONObject evaluationInfo(Store store, JSONObject e) {
        if (e == null) {
            throw Reply.refused("评价不存在");
        }
        boolean buyer = e.get("suppcontent") != null;
        JSONObject d = pick(e, "id", "orderno", "goodsid", "content", "score", "suppcontent", "supptime", "createtime",
                "replay", "additionalreplay", "byroleuserid");
        JSONObject g = byId(store, "goods", e.getIntValue("goodsid"));
        JSONObject u = store.users.get(e.getIntValue("userid"));
        d.put("order_listid", e.getIntValue("orderlistid"));
        d.put("role", buyer ? 1 : 2);
        d.put("byrole", buyer ? 2 : 1);
        d.put("roleuserid", e.getIntValue("userid"));
        d.put("name", u == null ? "" : u.getString("nickname"));
        d.put("goodsname", g == null ? "" : g.getString("name"));
        d.put("goodsimg", g == null ? "" : g.getString("img"));
        JSONArray imgs = new JSONArray();
        for (Object url : buyer ? e.getJSONArray("evaluationimages") : new JSONArray()) {
            JSONObject i = new JSONObject();
            i.put("imgpath", url);
            imgs.add(i);
        }
        d.put("evaluationimages", imgs);
        return d;
    }

    // ---- computed from records ----

    /** The order's lines as GoodsList reads them: amount, isreturn (1 may ask after-sales, 2 under way, 3 done). */
    static JSONArray lines(Store store, JSONObject o) {
        JSONArray out = new JSONArray();
        List<JSONObject> rs = where(store, "returns", "orderno", o.getString("orderno"));
        for (Object x : o.getJSONArray("goodslist")) {
            JSONObject l = (JSONObject) x;
            JSONObject d = pick(l, "id", "goodsid", "inventoryid", "name", "img", "sku", "skuvalues", "price", "freighttype");
            d.put("amount", l.getIntValue("goodsnum"));
            d.put("commission", empty(l.getString("commission")) ? "0.00" : l.getString("commission"));
            int isreturn = 1;
            for (JSONObject ret : rs) {
                if (ret.getIntValue("orderlistid") == l.getIntValue("id") || ret.getIntValue("orderlistid") == 0) {
                    isreturn = OPEN.contains(ret.getIntValue("status")) ? 2 : Math.max(isreturn, 3);
                }
            }
            d.put("isreturn", isreturn);
            d.put("issupportreturn", o.getIntValue("facepay") == 1 ? 0 : 1);
            d.put("serviceguarantee", guarantee(store, l));
            out.add(d);
        }
        return out;
    }

    /** The goods' after-sales promise: 1 seven days without a reason (the default), 2 seven days by agreement. */
    private static int guarantee(Store store, JSONObject line) {
        JSONObject g = byId(store, "goods", line.getIntValue("goodsid"));
        return g == null || g.getIntValue("serviceguarantee") == 0 ? 1 : g.getIntValue("serviceguarantee");
    }

    private static JSONObject line(JSONObject o, int inventoryId) {
        for (Object x : o.getJSONArray("goodslist")) {
            if (((JSONObject) x).getIntValue("inventoryid") == inventoryId) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    /** The signed-in buyer's order. */
    static JSONObject mine(Req r, String orderno) {
        return CartRoutes.myOrder(r, orderno);
    }

    /** An order the signed-in user sold (its helper). */
    static JSONObject sold(Req r, String orderno) {
        List<JSONObject> o = where(r.store, "orders", "orderno", orderno == null ? "" : orderno.trim());
        if (o.isEmpty() || o.get(0).getIntValue("ruserid") != r.sessionUser().getIntValue("id")) {
            throw Reply.refused("订单不存在");
        }
        return o.get(0);
    }

    private static String str(JSONObject o, String f) {
        return o.getString(f) == null ? "" : o.getString(f);
    }
}
