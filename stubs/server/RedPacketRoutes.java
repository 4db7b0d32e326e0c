package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stand-in of the app's own backend: the routes of red packets and promotion, and the
 * zx texts and images (20006, 20005) the app's screens load by type and name; 10415/10420, the
 * lucky packet the 我的 tab offers.
 * <p>Records: "rainGrabs" {id, userId, rainId, count, title, time} (zx 335); "redPackets" {id,
 * userId, kind luck|rain|bx, amount (drawn when the packet is made; credited to the user's wallet
 * when opened), factoryid (a lucky packet's: its order's shop), grabId, orderno,
 * campaignId, fromId (a share packet: who drew it for its user), opened, time, expire} (zx 335,
 * 415, 270, 110, 260); "affiliateShares" {id, userId, goodsid, factoryid, sourcetype, reason, time}
 * (GET_AFFILIATE_SHARE). Seed (seed-redpacket.json): the
 * merchants' rain schedule "rains" (start: startMin minutes after the server first looks at it),
 * "luckCampaign" (the packets given after a payment), "redCampaigns" (promotion packets of a goods),
 * "redShops" (the merchants of packets, the shops' factoryid among them), and the app's texts and art "zxTexts", "zxImages", "redImages". The goods promoted
 * (GET_AFFILIATE*) are the shops' "goods" (with "shops", "skus") or a campaign's.
 */
final class RedPacketRoutes {

    private static final Random RANDOM = new Random();
    private static final String ART_TIME = "2024-01-01 00:00:00";

    private RedPacketRoutes() {
    }

    static void register(Routes r) {
        r.zx("20005", RedPacketRoutes::image);
        r.zx("20006", RedPacketRoutes::text);
        r.zx("310", signed(RedPacketRoutes::rainIcon));
        r.zx("320", signed(RedPacketRoutes::rainNow));
        r.zx("330", signed(RedPacketRoutes::rainReady));
        r.zx("335", signed(RedPacketRoutes::rainGrab));
        r.zx("336", signed(RedPacketRoutes::grabLeft));
        r.zx("340", signed(RedPacketRoutes::grabOpen));
        r.zx("350", signed(RedPacketRoutes::grabResult));
        r.zx("360", signed(RedPacketRoutes::shareTitle));
        r.zx("150", signed(RedPacketRoutes::share));
        r.zx("400", signed(RedPacketRoutes::myCounts));
        r.zx("410", signed(RedPacketRoutes::myPackets));
        r.zx("415", signed(RedPacketRoutes::orderPacket));
        r.zx("420", signed(RedPacketRoutes::openLuck));
        r.zx("10415", signed(RedPacketRoutes::luckToOpen));
        r.zx("10420", signed(RedPacketRoutes::openLuck));
        r.zx("430", signed(RedPacketRoutes::history));
        r.zx("100", signed(RedPacketRoutes::campaignDays));
        r.zx("110", signed(RedPacketRoutes::recruitClaim));
        r.zx("120", signed(RedPacketRoutes::campaign));
        r.zx("270", signed(RedPacketRoutes::campaign));
        r.zx("240", signed(RedPacketRoutes::sharedStatus));
        r.zx("260", signed(RedPacketRoutes::openShared));
        r.rest(Urls.GET_AFFILIATE, RedPacketRoutes::affiliate);
        r.rest(Urls.GET_AFFILIATE_SHARE, RedPacketRoutes::affiliateShare);
    }

    interface UserFn {
        String handle(Zx.Call c, JSONObject user);
    }

    /** A zx function of the user whose zx login token came with the call. */
    private static Routes.ZxFn signed(UserFn f) {
        return c -> c.user == null ? Zx.refuse("请先登录") : f.handle(c, c.user);
    }

    private static String arg(Zx.Call c, int i) {
        return i < c.args.length ? c.args[i].trim() : "";
    }

    /* ---------- texts and art ---------- */

    /** 20006: args type, name, time of the app's copy; one row C_2 key, C_3 time, C_4 type, C_5 name, C_6 text. */
    static String text(Zx.Call c) {
        String v = c.store.seed.getJSONObject("zxTexts").getString(arg(c, 0) + "/" + arg(c, 1));
        JSONObject shop = shop(c.store, arg(c, 1));
        if (v == null && shop != null) {
            v = "20010".equals(arg(c, 0)) ? shop.getString("name") : "20020".equals(arg(c, 0)) ? shop.getString("intro") : null;
        }
        JSONObject user = "20020".equals(arg(c, 0)) ? StoreRoutes.user(c.store, arg(c, 1)) : null;
        if (v == null && user != null) {
            v = user.getString("nickname");
        }
        return v == null ? Zx.refuse("文本不存在") : art(c, v);
    }

    /** 20005: as 20006, C_6 the image as base64. */
    static String image(Zx.Call c) {
        String name = c.store.seed.getJSONObject("zxImages").getString(arg(c, 0) + "/" + arg(c, 1));
        JSONObject shop = shop(c.store, arg(c, 1));
        JSONObject campaign = find(c.store.list("redCampaigns"), "goodsid", arg(c, 1));
        if (name == null && "20010".equals(arg(c, 0)) && shop != null) {
            name = shop.getString("logo");
        } else if (name == null && "20030".equals(arg(c, 0)) && campaign != null) {
            name = campaign.getString("goodsImg");
        }
        JSONObject user = "20020".equals(arg(c, 0)) ? StoreRoutes.user(c.store, arg(c, 1)) : null;
        if (name == null && user != null) {
            byte[] head = c.store.images.get(user.getString("headimg").replace(c.store.base + "img/", ""));
            return head == null ? Zx.refuse("图片不存在") : art(c, Base64.getEncoder().encodeToString(head));
        }
        // a catalog goods without a campaign (a store's window goods, zx 510): its own picture
        JSONObject goods = "20030".equals(arg(c, 0)) ? CartRoutes.byId(c.store, "goods", CartRoutes.num(arg(c, 1))) : null;
        if (name == null && goods != null) {
            byte[] img = c.store.images.get(goods.getString("img").replace(c.store.base + "img/", ""));
            return img == null ? Zx.refuse("图片不存在") : art(c, Base64.getEncoder().encodeToString(img));
        }
        return name == null ? Zx.refuse("图片不存在") : art(c, c.store.seed.getJSONObject("redImages").getString(name));
    }

    /** Unchanged when the app holds the copy of ART_TIME already. */
    private static String art(Zx.Call c, String value) {
        String key = arg(c, 0) + "_" + arg(c, 1);
        return Zx.ok(Zx.table(ART_TIME.equals(arg(c, 2)) ? ""
                : Zx.row(key, key, ART_TIME, arg(c, 0), arg(c, 1), value, ""), ""));
    }

    /* ---------- red-packet rain ---------- */

    /** The merchants' rains, each given its start on first use. */
    private static JSONArray rains(Store s) {
        JSONArray l = s.list("rains");
        for (Object o : l) {
            JSONObject rain = (JSONObject) o;
            if (!rain.containsKey("start")) {
                rain.put("start", System.currentTimeMillis() + rain.getLongValue("startMin") * 60000);
            }
        }
        return l;
    }

    private static long end(JSONObject rain) {
        return rain.getLongValue("start") + rain.getLongValue("minutes") * 60000;
    }

    /** The rain falling now, else (running false) the next to come. */
    private static JSONObject rain(Store s, boolean running) {
        long now = System.currentTimeMillis();
        JSONObject next = null;
        for (Object o : rains(s)) {
            JSONObject rain = (JSONObject) o;
            if (rain.getLongValue("start") <= now && now < end(rain)) {
                return rain;
            }
            if (!running && rain.getLongValue("start") > now
                    && (next == null || rain.getLongValue("start") < next.getLongValue("start"))) {
                next = rain;
            }
        }
        return next;
    }

    private static int left(Store s, JSONObject rain) {
        int left = rain.getIntValue("packets");
        for (JSONObject g : all(s.list("rainGrabs"), "rainId", rain.getString("id"))) {
            left -= g.getIntValue("count");
        }
        return left;
    }

    /** 310: whether a rain is on or coming: the icon's image (type, name), or "0". */
    static String rainIcon(Zx.Call c, JSONObject u) {
        return Zx.ok(rain(c.store, false) == null ? "0" : Zx.row("10", "300"));
    }

    /** 320: "2" falling (seconds to its end) or "1" to come (seconds to its start), title, time, seconds, rain id. */
    static String rainNow(Zx.Call c, JSONObject u) {
        JSONObject rain = rain(c.store, false);
        if (rain == null) {
            return Zx.refuse("暂无红包雨");
        }
        boolean on = rain.getLongValue("start") <= System.currentTimeMillis();
        String span = format("MM月dd日 HH:mm", rain.getLongValue("start")) + "-" + format("HH:mm", end(rain));
        long to = on ? end(rain) : rain.getLongValue("start");
        return Zx.ok(Zx.row(on ? "2" : "1", rain.getString("title") + (on ? "正在进行" : "即将开始"), span,
                (to - System.currentTimeMillis()) / 1000, rain.get("id")));
    }

    /** 330 rain id: packets left, seconds before they fall, title. */
    static String rainReady(Zx.Call c, JSONObject u) {
        JSONObject rain = rain(c.store, true);
        if (rain == null || !rain.getString("id").equals(arg(c, 0))) {
            return Zx.refuse("本场红包雨已结束");
        }
        int left = left(c.store, rain);
        return left <= 0 ? Zx.refuse("本场红包已被抢完") : Zx.ok(Zx.row(left, 3, rain.getString("title")));
    }

    /** 335 count tapped, rain id, title earned: the grab, a packet drawn for each tap (at most those left); its id. */
    static String rainGrab(Zx.Call c, JSONObject u) {
        JSONObject rain = find(rains(c.store), "id", arg(c, 1));
        if (rain == null || rain.getLongValue("start") > System.currentTimeMillis()) {
            return Zx.refuse("红包雨还未开始");
        }
        int count;
        try {
            count = Math.max(0, Math.min(Integer.parseInt(arg(c, 0)), left(c.store, rain)));
        } catch (NumberFormatException e) {
            return Zx.refuse("红包个数有误");
        }
        JSONObject grab = add(c.store, "rainGrabs", u);
        grab.put("rainId", rain.get("id"));
        grab.put("count", count);
        grab.put("title", arg(c, 2));
        for (int i = 0; i < count; i++) {
            JSONObject p = packet(c.store, u, "rain", rain, RANDOM.nextDouble() < rain.getDoubleValue("emptyRate"));
            p.put("grabId", grab.get("id"));
        }
        return Zx.ok(Zx.row(grab.get("id")));
    }

    private static JSONObject grab(Zx.Call c, JSONObject u) {
        JSONObject g = find(c.store.list("rainGrabs"), "id", arg(c, 0));
        return g != null && g.getIntValue("userId") == u.getIntValue("id") ? g : null;
    }

    private static List<JSONObject> grabPackets(Store s, JSONObject grab, boolean unopenedOnly) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : all(s.list("redPackets"), "grabId", grab.getString("id"))) {
            if (!unopenedOnly || !p.getBooleanValue("opened")) {
                l.add(p);
            }
        }
        return l;
    }

    /** 336 grab id: packets of the grab not opened yet. */
    static String grabLeft(Zx.Call c, JSONObject u) {
        JSONObject g = grab(c, u);
        return g == null ? Zx.refuse("红包不存在") : Zx.ok(String.valueOf(grabPackets(c.store, g, true).size()));
    }

    /**
     * 340 grab id: opens its next packet. "1" empty; "0", then merchant (id, days, expiry,
     * amount), who got this rain's packets (id, name, amount, head image), upline (none), share (type, merchant, packet).
     */
    static String grabOpen(Zx.Call c, JSONObject u) {
        JSONObject g = grab(c, u);
        if (g == null) {
            return Zx.refuse("红包不存在");
        }
        List<JSONObject> left = grabPackets(c.store, g, true);
        if (left.isEmpty()) {
            return Zx.refuse("红包已拆完");
        }
        JSONObject p = open(c.store, left.get(0));
        if (p.getDoubleValue("amount") == 0) {
            return Zx.ok("1");
        }
        JSONObject rain = find(rains(c.store), "id", g.getString("rainId"));
        List<String> got = new ArrayList<>();
        for (Object o : c.store.list("redPackets")) {
            JSONObject q = (JSONObject) o;
            JSONObject qg = find(c.store.list("rainGrabs"), "id", q.getString("grabId"));
            if (qg != null && qg.getString("rainId").equals(g.getString("rainId")) && q.getBooleanValue("opened")
                    && q.getDoubleValue("amount") > 0) {
                got.add(0, Zx.row(q.get("id"), c.store.users.get(q.getInteger("userId")).getString("nickname"),
                        q.getString("amount"), "10", "220"));
            }
        }
        return Zx.ok("0", Zx.row(p.get("factoryid"), rain.get("days"), p.get("expire"), p.get("amount")),
                Zx.rows(got.subList(0, Math.min(10, got.size()))), "", Zx.row("2", p.get("factoryid"), p.get("id")));
    }

    /** 350 grab id: packets grabbed, share of this rain's grabs it beat, "text^amount^text", title. */
    static String grabResult(Zx.Call c, JSONObject u) {
        JSONObject g = grab(c, u);
        if (g == null) {
            return Zx.refuse("红包不存在");
        }
        double total = 0;
        for (JSONObject p : grabPackets(c.store, g, false)) {
            total += p.getDoubleValue("amount");
        }
        List<JSONObject> grabs = all(c.store.list("rainGrabs"), "rainId", g.getString("rainId"));
        int beaten = 0;
        for (JSONObject o : grabs) {
            beaten += o.getIntValue("count") < g.getIntValue("count") ? 1 : 0;
        }
        return Zx.ok(Zx.row(g.get("count"), beaten * 100 / grabs.size() + "%",
                "本轮共抢得^" + money(total) + "^元", g.get("title")));
    }

    /** 360 title: what sharing it says (title, text, image, link). */
    static String shareTitle(Zx.Call c, JSONObject u) {
        return Zx.ok(Zx.row("我在红包雨中获得称号“" + arg(c, 0) + "”", "来帮我红包雨，快来和我比一比",
                c.store.base + "img/redpacket.png", c.store.base + "share/rain"));
    }

    /** 150 type, merchant id: what sharing the merchant's packets says (title, text, image, link). */
    static String share(Zx.Call c, JSONObject u) {
        JSONObject shop = shop(c.store, arg(c, 1));
        if (shop == null) {
            return Zx.refuse("分享内容不存在");
        }
        return Zx.ok(Zx.row(shop.getString("name") + "发红包啦", "下载来帮我，领取" + shop.getString("name") + "的红包",
                imageUrl(c.store, shop.getString("logo")), c.store.base + "share/" + arg(c, 0) + "/" + arg(c, 1)));
    }

    /* ---------- my red packets ---------- */

    private static List<JSONObject> mine(Store s, JSONObject u, String kind, boolean opened) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : all(s.list("redPackets"), "userId", u.getString("id"))) {
            if (p.getString("kind").equals(kind) && p.getBooleanValue("opened") == opened) {
                l.add(0, p);
            }
        }
        return l;
    }

    /** The user's grabs with packets still to open, newest first. */
    private static List<JSONObject> openGrabs(Store s, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : all(s.list("rainGrabs"), "userId", u.getString("id"))) {
            if (!grabPackets(s, g, true).isEmpty()) {
                l.add(0, g);
            }
        }
        return l;
    }

    /** 400 (table): rows kind, key, name, "", how many to open (lucky packets, rain grabs). */
    static String myCounts(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        rows.add(Zx.row("1", "luck", "手气红包", "", mine(c.store, u, "luck", false).size()));
        rows.add(Zx.row("2", "rain", "红包雨", "", openGrabs(c.store, u).size()));
        return Zx.ok(Zx.table(Zx.rows(rows), ""));
    }

    /** 410 "410" lucky packets / "420" rain grabs to open: type, id, name, got, valid to, button, two images; or "0". */
    static String myPackets(Zx.Call c, JSONObject u) {
        List<String> rows = new ArrayList<>();
        if ("410".equals(arg(c, 0))) {
            for (JSONObject p : mine(c.store, u, "luck", false)) {
                rows.add(Zx.row("1", p.get("id"), shop(c.store, p.getString("factoryid")).getString("name") + "的手气红包",
                        "获得时间：" + p.getString("time"), "有效期至：" + p.getString("expire"), "拆红包", "10", "90", "10", "130"));
            }
        } else {
            for (JSONObject g : openGrabs(c.store, u)) {
                JSONObject rain = find(rains(c.store), "id", g.getString("rainId"));
                rows.add(Zx.row("2", g.get("id"), rain.getString("title") + " " + grabPackets(c.store, g, true).size() + "个",
                        "获得时间：" + g.getString("time"), "有效期至：" + grabPackets(c.store, g, true).get(0).getString("expire"),
                        "拆红包", "10", "90", "10", "130"));
            }
        }
        return Zx.ok(rows.isEmpty() ? "0" : Zx.rows(rows));
    }

    /**
     * 415 order numbers ("," between those paid together), user id (after a payment): "1" a lucky packet of the
     * first order's shop was drawn, "2" they had one; refused unless each is the user's paid order.
     */
    static String orderPacket(Zx.Call c, JSONObject u) {
        List<String> nos = CartRoutes.ids(arg(c, 0));
        if (nos.isEmpty()) {
            return Zx.refuse("订单号不能为空");
        }
        for (String no : nos) {
            List<JSONObject> o = CartRoutes.where(c.store, "orders", "orderno", no, "userid", u.get("id"));
            if (o.isEmpty() || o.get(0).getLongValue("paytime") == 0) {
                return Zx.refuse("订单不存在或未支付");
            }
        }
        if (!all(c.store.list("redPackets"), "orderno", arg(c, 0)).isEmpty()) {
            return Zx.ok("2");
        }
        JSONObject order = CartRoutes.where(c.store, "orders", "orderno", nos.get(0)).get(0);
        JSONObject p = packet(c.store, u, "luck", c.store.seed.getJSONObject("luckCampaign"), false);
        p.put("orderno", arg(c, 0));
        p.put("factoryid", CartRoutes.byId(c.store, "shops", order.getIntValue("shopid")).get("factoryid"));
        return Zx.ok("1");
    }

    /** 420 packet id: opens a lucky packet: status (1 / -1 expired / -3 opened before), merchant, amount, head image; share. */
    static String openLuck(Zx.Call c, JSONObject u) {
        JSONObject p = find(c.store.list("redPackets"), "id", arg(c, 0));
        if (p == null || p.getIntValue("userId") != u.getIntValue("id") || !"luck".equals(p.getString("kind"))) {
            return Zx.refuse("红包不存在");
        }
        String status = p.getBooleanValue("opened") ? "-3" : p.getString("expire").compareTo(format("yyyy-MM-dd", System.currentTimeMillis())) < 0 ? "-1" : "1";
        if ("1".equals(status)) {
            open(c.store, p);
        }
        return Zx.ok(Zx.row(status, shop(c.store, p.getString("factoryid")).getString("name"), p.get("amount"), "10", "220"),
                Zx.row("4", p.get("factoryid")));
    }

    /** 10415 (the 我的 tab's head): "1", id and merchant of the newest lucky packet still to open (10420 opens it as 420); or "0". */
    static String luckToOpen(Zx.Call c, JSONObject u) {
        for (JSONObject p : mine(c.store, u, "luck", false)) {
            if (p.getString("expire").compareTo(format("yyyy-MM-dd", System.currentTimeMillis())) >= 0) {
                return Zx.ok(Zx.row("1", p.get("id"), p.get("factoryid")));
            }
        }
        return Zx.ok(Zx.row("0", "", ""));
    }

    /** 430 "431" lucky / "432" rain / "433" promotion, page (10 a page; none: the table of all): packets opened. */
    static String history(Zx.Call c, JSONObject u) {
        String kind = "431".equals(arg(c, 0)) ? "luck" : "432".equals(arg(c, 0)) ? "rain" : "bx";
        String name = "luck".equals(kind) ? "手气红包" : "rain".equals(kind) ? "红包雨" : "帮销红包";
        List<String> rows = new ArrayList<>();
        for (JSONObject p : mine(c.store, u, kind, true)) {
            if (p.getDoubleValue("amount") > 0) {
                rows.add(Zx.row(p.get("id"), kind, p.get("factoryid"), "",
                        shop(c.store, p.getString("factoryid")).getString("name") + " " + name,
                        p.getString("openTime"), "已存入钱包", p.get("amount"), "10", "90"));
            }
        }
        if (arg(c, 1).isEmpty()) {
            return Zx.ok(Zx.table(Zx.rows(rows), ""));
        }
        int page = Math.max(1, Integer.parseInt(arg(c, 1)));
        List<String> shown = rows.subList(Math.min(rows.size(), page * 10 - 10), Math.min(rows.size(), page * 10));
        return Zx.ok(shown.isEmpty() ? "0" : Zx.rows(shown));
    }

    /* ---------- merchant promotion packets ---------- */

    /**
     * 120 / 270 merchant id [, goods id: the user opens the merchant's packet, once; the one who
     * joined the campaign before (its relay) gets a share packet, the list's "2" row the app sends
     * to them in chat]: the merchant and goods (images, names, price, days, expiry, campaign,
     * shop), the campaign's packets.
     */
    static String campaign(Zx.Call c, JSONObject u) {
        return campaign(c, u, !arg(c, 1).isEmpty(), false);
    }

    /** 100 merchant id: the days the user promotes the merchant for, once its packet is had (popup text "10/10"). */
    static String campaignDays(Zx.Call c, JSONObject u) {
        JSONObject campaign = find(c.store.list("redCampaigns"), "factoryid", arg(c, 0));
        return campaign == null ? Zx.refuse("该商家没有红包活动") : Zx.ok(campaign.getString("days"));
    }

    /**
     * 110 merchant id (a recruitment's packet): as 270 with the campaign's goods; a third group, the amount had. The
     * claimant's mini-store sells for the merchant's shop (refused with no mini-store, as APPLY_JOB).
     */
    static String recruitClaim(Zx.Call c, JSONObject u) {
        if (StoreRoutes.myShop(c.store, u) == null) {
            return Zx.refuse("需要成为" + "帮销商" + "才能帮销哦！");
        }
        return campaign(c, u, true, true);
    }

    private static String campaign(Zx.Call c, JSONObject u, boolean claim, boolean amount) {
        JSONObject campaign = find(c.store.list("redCampaigns"), "factoryid", arg(c, 0));
        if (campaign == null) {
            return Zx.refuse("该商家没有红包活动");
        }
        List<JSONObject> got = all(c.store.list("redPackets"), "campaignId", campaign.getString("id"));
        JSONObject mine = null;
        if (claim) {
            if (claimed(got, u)) {
                return Zx.refuse("您已领取过该商家的红包");
            }
            if (got.size() >= campaign.getIntValue("packets")) {
                return Zx.refuse("来晚了，红包已被领完");
            }
            JSONObject before = null;
            for (JSONObject p : got) {
                before = p.containsKey("fromId") ? before : p;
            }
            JSONObject p = open(c.store, packet(c.store, u, "bx", campaign, false));
            p.put("campaignId", campaign.get("id"));
            got.add(mine = p);
            if (amount) {
                int shopid = shop(c.store, arg(c, 0)).getIntValue("shopid");
                List<JSONObject> rec = CartRoutes.where(c.store, "recruitments", "shopid", shopid, "isRedPacket", 1);
                StoreRoutes.join(c.store, StoreRoutes.myShop(c.store, u), shopid, rec.isEmpty() ? 0 : rec.get(0).getIntValue("id"));
            }
            if (before != null && got.size() < campaign.getIntValue("packets")) {
                JSONObject share = packet(c.store, c.store.users.get(before.getInteger("userId")), "bx", campaign, false);
                share.put("campaignId", campaign.get("id"));
                share.put("fromId", u.get("id"));
                got.add(share);
            }
        }
        JSONObject shop = shop(c.store, arg(c, 0));
        String head = Zx.row("20010", campaign.get("factoryid"), shop.getString("name"), "20030", campaign.get("goodsid"),
                campaign.getString("goodsName"), "￥" + campaign.getString("price"), "帮销" + campaign.get("days") + "天",
                "有效期至：" + campaign.getString("expire"), campaign.get("id"), shop.get("shopid"));
        return amount ? Zx.ok(head, packetRows(c, got, u), mine.getString("amount")) : Zx.ok(head, packetRows(c, got, u));
    }

    /** The campaign's packets, newest first: "1" the user's / "2" to open / "0", images, name, label, amount, hx, campaign, packet, expiry. */
    private static String packetRows(Zx.Call c, List<JSONObject> got, JSONObject u) {
        List<String> rows = new ArrayList<>();
        for (JSONObject p : got) {
            JSONObject who = c.store.users.get(p.getInteger("userId"));
            boolean opened = p.getBooleanValue("opened");
            rows.add(0, Zx.row(p.getIntValue("userId") == u.getIntValue("id") ? "1" : opened ? "0" : "2", "10", "220",
                    who.getString("nickname"), p.containsKey("fromId") ? "分享红包" : "帮销红包", opened ? p.get("amount") : "",
                    who.getString("hxaccount"), p.get("campaignId"), p.get("id"), p.get("expire")));
        }
        return Zx.rows(rows);
    }

    /** The packet of a chat card (campaign id, packet id), or null. */
    private static JSONObject cardPacket(Zx.Call c, String campaignId, String packetId) {
        JSONObject p = find(c.store.list("redPackets"), "id", packetId);
        return p != null && campaignId.equals(p.getString("campaignId")) ? p : null;
    }

    /** For the user: "1" to open, "2" another's, "3" expired, "4" opened already. */
    private static String cardStatus(JSONObject p, JSONObject u) {
        return p.getIntValue("userId") != u.getIntValue("id") ? "2" : p.getBooleanValue("opened") ? "4"
                : p.getString("expire").compareTo(format("yyyy-MM-dd", System.currentTimeMillis())) < 0 ? "3" : "1";
    }

    /** 240 sender's user id, campaign id, packet id (a red-packet card in chat): its status for the user. */
    static String sharedStatus(Zx.Call c, JSONObject u) {
        JSONObject p = cardPacket(c, arg(c, 1), arg(c, 2));
        return p == null ? Zx.refuse("红包不存在") : Zx.ok(cardStatus(p, u));
    }

    /**
     * 260 campaign id, packet id: the user opens the card's packet, once: the merchant and goods
     * (images, names, price, days, who shared it, expiry, shop), the campaign's packets (as 270).
     */
    static String openShared(Zx.Call c, JSONObject u) {
        JSONObject p = cardPacket(c, arg(c, 0), arg(c, 1));
        String status = p == null ? "0" : cardStatus(p, u);
        if (!"1".equals(status)) {
            return Zx.refuse("2".equals(status) ? "来晚了，红包已被领完" : "3".equals(status) ? "红包已过期"
                    : "4".equals(status) ? "您已经领取过这个红包了" : "红包不存在");
        }
        open(c.store, p);
        JSONObject campaign = find(c.store.list("redCampaigns"), "id", p.getString("campaignId"));
        JSONObject shop = shop(c.store, campaign.getString("factoryid"));
        JSONObject from = c.store.users.get(p.containsKey("fromId") ? p.getInteger("fromId") : p.getInteger("userId"));
        return Zx.ok(Zx.row("20010", campaign.get("factoryid"), shop.getString("name"), "20030", campaign.get("goodsid"),
                campaign.getString("goodsName"), "￥" + campaign.getString("price"), "帮销" + campaign.get("days") + "天",
                from.getString("nickname") + "分享的红包", "有效期至：" + p.getString("expire"), shop.get("shopid")),
                packetRows(c, all(c.store.list("redPackets"), "campaignId", campaign.getString("id")), u));
    }

    private static boolean claimed(List<JSONObject> got, JSONObject u) {
        for (JSONObject p : got) {
            if (p.getIntValue("userId") == u.getIntValue("id")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The goods to promote: one of the shops' "goods" records (its shop, first sku's commission),
     * else the goods of a merchant's promotion campaign; refused when neither has it.
     */
    private static JSONObject goods(Req r) {
        JSONObject g = find(r.store.list("goods"), "id", r.param("goodsid"));
        JSONObject d = new JSONObject(true);
        if (g != null) {
            JSONObject shop = find(r.store.list("shops"), "id", g.getString("shopid"));
            JSONObject sku = find(r.store.list("skus"), "goodsid", g.getString("id"));
            d.put("shopid", g.get("shopid"));
            d.put("shoplogo", shop == null ? "" : shop.get("logo"));
            d.put("sFacoryName", shop == null ? "" : shop.get("name"));
            d.put("factoryid", shop == null ? "" : shop.getString("factoryid"));
            d.put("goodimg", g.get("img"));
            d.put("sGoodname", g.get("name"));
            d.put("sPrice", g.get("price"));
            d.put("helpcommion", sku == null ? "0" : sku.get("commission"));
            d.put("nLogisType", g.get("logisticstype"));
            return d;
        }
        JSONObject campaign = find(r.store.list("redCampaigns"), "goodsid", r.param("goodsid"));
        if (campaign == null) {
            throw Reply.refused("商品不存在");
        }
        JSONObject shop = shop(r.store, campaign.getString("factoryid"));
        d.put("shopid", shop.get("shopid"));
        d.put("shoplogo", imageUrl(r.store, shop.getString("logo")));
        d.put("sFacoryName", shop.get("name"));
        d.put("factoryid", campaign.getString("factoryid"));
        d.put("goodimg", imageUrl(r.store, campaign.getString("goodsImg")));
        d.put("sGoodname", campaign.get("goodsName"));
        d.put("sPrice", campaign.get("price"));
        d.put("helpcommion", campaign.get("commission"));
        d.put("nLogisType", campaign.get("logisType"));
        return d;
    }

    /** GET_AFFILIATE userid, goodsid: the goods to promote and its merchant. */
    static Reply affiliate(Req r) {
        JSONObject d = goods(r);
        d.remove("factoryid");
        return Reply.ok(d);
    }

    /**
     * GET_AFFILIATE_SHARE userid, goodsid, sourcetype, reason: the share is kept; what it says;
     * redstatus "1" when the packet of the goods' merchant's campaign (as zx 270) is had already or none is left.
     */
    static Reply affiliateShare(Req r) {
        JSONObject u = r.store.users.get(Integer.valueOf(r.param("userid")));
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        JSONObject g = goods(r);
        JSONObject share = add(r.store, "affiliateShares", u);
        share.put("goodsid", r.param("goodsid"));
        share.put("factoryid", g.get("factoryid"));
        share.put("sourcetype", r.param("sourcetype"));
        share.put("reason", r.param("reason"));
        JSONObject campaign = find(r.store.list("redCampaigns"), "factoryid", g.getString("factoryid"));
        List<JSONObject> got = campaign == null ? new ArrayList<>()
                : all(r.store.list("redPackets"), "campaignId", campaign.getString("id"));
        JSONObject d = new JSONObject(true);
        d.put("maintitle", g.get("sGoodname"));
        d.put("subtitle", r.param("reason") == null || r.param("reason").isEmpty()
                ? g.get("sFacoryName") + "的好货，推荐给你" : r.param("reason"));
        d.put("imgurl", g.get("goodimg"));
        d.put("promoteUrl", r.store.base + "promote/" + share.get("id"));
        d.put("spreadnm", share.getString("id"));
        d.put("SJid", g.get("factoryid"));
        d.put("factoryid", g.get("factoryid"));
        d.put("redstatus", campaign == null || claimed(got, u) || got.size() >= campaign.getIntValue("packets") ? "1" : "0");
        d.put("appid", "");
        d.put("redirecturi", "");
        return Reply.ok(d);
    }

    /* ---------- records ---------- */

    private static JSONObject add(Store s, String kind, JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("id", s.nextId(kind));
        o.put("userId", u.get("id"));
        o.put("time", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        s.list(kind).add(o);
        return o;
    }

    /** A packet of the campaign (min, max, days, factoryid) for the user, its amount drawn now (0 when empty). */
    private static JSONObject packet(Store s, JSONObject u, String kind, JSONObject campaign, boolean empty) {
        JSONObject p = add(s, "redPackets", u);
        double min = campaign.getDoubleValue("min");
        p.put("kind", kind);
        p.put("factoryid", campaign.get("factoryid"));
        p.put("amount", empty ? "0.00" : money(Math.max(0.01, min + RANDOM.nextDouble() * (campaign.getDoubleValue("max") - min))));
        p.put("opened", false);
        p.put("expire", campaign.containsKey("expire") ? campaign.getString("expire")
                : format("yyyy-MM-dd", System.currentTimeMillis() + campaign.getLongValue("days") * 86400000L));
        return p;
    }

    /** Opens the packet: its amount goes into its user's wallet (WalletRoutes.credit, payType 4). */
    private static JSONObject open(Store s, JSONObject p) {
        p.put("opened", true);
        p.put("openTime", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        if (p.getDoubleValue("amount") > 0) {
            WalletRoutes.credit(s, s.users.get(p.getInteger("userId")), p.getBigDecimal("amount"), 4, "红包", "");
        }
        return p;
    }

    private static JSONObject shop(Store s, String factoryid) {
        return find(s.list("redShops"), "factoryid", factoryid);
    }

    private static String imageUrl(Store s, String name) {
        if (!s.images.containsKey(name)) {
            s.images.put(name, Base64.getDecoder().decode(s.seed.getJSONObject("redImages").getString(name)));
        }
        return s.base + "img/" + name;
    }

    private static JSONObject find(JSONArray l, String field, String value) {
        List<JSONObject> found = all(l, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> all(JSONArray l, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : l) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
