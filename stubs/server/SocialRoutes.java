package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


/**
 * Stand-in of the app's own backend: the routes of chat, friends, mood posts.
 * Customer-service agents are the users with isAirlines 1, each answering for the shop its
 * "_airlinesShopid" names (both set with the agent, outside the app: seed "agents"). Mood posts are records "moods"
 * {id, userId, text, images (names), time, likes [{id, userId}], comments [{id, userId, toUserId,
 * text, time}]}; what happens to a user's posts is told to the author in "moodNotices" {id,
 * toUserId, fromUserId, type 1 comment / 2 reply / 3 like, postId, text, time, read}.
 */
final class SocialRoutes {

    /** image type codes the zx rows name pictures with: a user's head (name = user id), a post picture */
    static final String HEAD = "10030", PICTURE = "10060";
    private static final int PAGE = 10;

    private SocialRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.GET_AIRLINES, SocialRoutes::airlines);
        r.rest(Urls.FIND_USER_BY_NICKNAME, SocialRoutes::findByNickname);
        r.rest(Urls.FIND_USER_BY_QRCODE, SocialRoutes::qrcode);
        r.zx("700", SocialRoutes::unreadCount);
        r.zx("710", SocialRoutes::unreadHead);
        r.zx("711", SocialRoutes::notices);
        r.zx("717", SocialRoutes::readPost);
        r.zx("718", SocialRoutes::readAll);
        r.zx("720", SocialRoutes::feed);
        r.zx("725", SocialRoutes::profile);
        r.zx("730", SocialRoutes::detail);
        r.zx("735", SocialRoutes::comments);
        r.zx("740", SocialRoutes::post);
        r.zx("750", SocialRoutes::like);
        r.zx("760", SocialRoutes::comment);
        r.zx("765", SocialRoutes::delete);
    }

    /** GET_AIRLINES + userId: goodsid or shopid, page; the agents of that shop (the goods' shop), ten a page. */
    static Reply airlines(Req r) {
        JSONObject goods = CartRoutes.byId(r.store, "goods", CartRoutes.num(r.param("goodsid")));
        String shopid = r.param("shopid") != null ? r.param("shopid") : goods == null ? "" : goods.getString("shopid");
        List<JSONObject> agents = new ArrayList<>();
        for (JSONObject u : r.store.users.values()) {
            if (u.getIntValue("isAirlines") == 1 && shopid.equals(u.getString("_airlinesShopid"))) {
                JSONObject a = new JSONObject(true);
                a.put("userid", u.get("id"));
                a.put("hxaccount", u.get("hxaccount"));
                a.put("headimg", u.get("headimg"));
                a.put("servicename", u.get("nickname"));
                a.put("positiontime", u.get("address"));
                agents.add(a);
            }
        }
        return Reply.ok(page(agents, r.param("page")));
    }

    /** FIND_USER_BY_NICKNAME: the users whose nickname holds the text. */
    static Reply findByNickname(Req r) {
        String nickname = r.param("nickname") == null ? "" : r.param("nickname").trim();
        if (nickname.isEmpty()) {
            throw Reply.refused("搜索内容不能为空");
        }
        JSONArray found = new JSONArray();
        for (JSONObject u : r.store.users.values()) {
            if (u.getString("nickname").contains(nickname)) {
                found.add(AccountRoutes.profile(u));
            }
        }
        if (found.isEmpty()) {
            throw Reply.refused("没有找到该用户");
        }
        return Reply.ok(found);
    }

    /** FIND_USER_BY_QRCODE + userId: the user's QR code image (it holds the user's chat account). */
    static Reply qrcode(Req r) throws Exception {
        JSONObject u = r.pathUser();
        JSONObject data = new JSONObject(true);
        data.put("qrcode", r.store.qrImage("qrcode_" + u.get("id") + ".png", "hxaccount=" + u.get("hxaccount")));
        return Reply.ok(data);
    }

    static List<JSONObject> page(List<JSONObject> all, String page) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (Exception ignored) {
        }
        return all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE));
    }

    // ---------- mood posts (zx) ----------

    private static JSONObject post(Store s, String id) {
        for (Object o : s.list("moods")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(ms));
    }

    /** Age from a yyyy-MM-dd birthday, "" when there is none. */
    private static String age(JSONObject u) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(u.getString("birthday")));
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR));
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject user(Store s, Object id) {
        JSONObject u = s.users.get(Integer.valueOf(String.valueOf(id)));
        return u == null ? new JSONObject() : u;
    }

    /** A post as DynamicAdapter and the detail page read it: 13 columns. */
    private static String row(Store s, JSONObject p, JSONObject me) {
        JSONObject u = user(s, p.get("userId"));
        String liked = "0";
        for (Object o : p.getJSONArray("likes")) {
            if (((JSONObject) o).getString("userId").equals(me.getString("id"))) {
                liked = ((JSONObject) o).getString("id");
            }
        }
        JSONArray images = p.getJSONArray("images");
        return Zx.row(p.get("id"), u.get("nickname"), u.get("sex"), p.get("text"), p.get("userId"), HEAD,
                time(p.getLongValue("time")), liked, p.getJSONArray("likes").size(), p.getJSONArray("comments").size(),
                "说点什么...", images.size(), String.join("_", images.toJavaList(String.class)));
    }

    private static void notice(Store s, Object to, JSONObject from, String type, JSONObject p, String text) {
        if (String.valueOf(to).equals(from.getString("id"))) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("id", s.nextId("moodNotices"));
        n.put("toUserId", String.valueOf(to));
        n.put("fromUserId", from.getString("id"));
        n.put("type", type);
        n.put("postId", p.getString("id"));
        n.put("text", text);
        n.put("time", System.currentTimeMillis());
        n.put("read", false);
        s.list("moodNotices").add(n);
    }

    private static List<JSONObject> unread(Store s, JSONObject me) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : s.list("moodNotices")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("toUserId").equals(me.getString("id")) && !n.getBooleanValue("read")) {
                l.add(0, n);
            }
        }
        return l;
    }

    /** 700: how many notices of my posts are unread. */
    static String unreadCount(Zx.Call c) {
        return c.user == null ? Zx.refuse("请先登录") : Zx.ok(String.valueOf(unread(c.store, c.user).size()));
    }

    /** 710: the unread count and the head of who acted last, or "" when nothing is unread. */
    static String unreadHead(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        List<JSONObject> l = unread(c.store, c.user);
        return Zx.ok(l.isEmpty() ? "" : Zx.row(l.size(), l.get(0).get("fromUserId"), HEAD));
    }

    /** 711 page: unread count; the unread notices, as MoodMessageAdapter reads them. */
    static String notices(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        List<JSONObject> l = unread(c.store, c.user);
        List<String> rows = new ArrayList<>();
        for (JSONObject n : page(l, c.args[0])) {
            JSONObject from = user(c.store, n.get("fromUserId"));
            JSONObject p = post(c.store, n.getString("postId"));
            JSONArray images = p == null ? new JSONArray() : p.getJSONArray("images");
            rows.add(Zx.row(n.get("type"), n.get("id"), n.get("postId"), from.get("nickname"), age(from), from.get("sex"),
                    time(n.getLongValue("time")), n.get("text"), "", HEAD, n.get("fromUserId"), PICTURE,
                    images.isEmpty() ? "" : images.get(0)));
        }
        return Zx.ok(String.valueOf(l.size()), Zx.rows(rows));
    }

    /** 717 postId: the notices of that post are read; 718: all are. */
    static String readPost(Zx.Call c) {
        return read(c, c.args[0]);
    }

    static String readAll(Zx.Call c) {
        return read(c, null);
    }

    private static String read(Zx.Call c, String postId) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        for (JSONObject n : unread(c.store, c.user)) {
            if (postId == null || postId.equals(n.getString("postId"))) {
                n.put("read", true);
            }
        }
        return Zx.ok("1");
    }

    /** 720 userId ("0" = everyone), page: posts, newest first, ten a page. */
    static String feed(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        List<JSONObject> l = new ArrayList<>();
        for (Object o : c.store.list("moods")) {
            JSONObject p = (JSONObject) o;
            if ("0".equals(c.args[0]) || p.getString("userId").equals(c.args[0])) {
                l.add(0, p);
            }
        }
        List<String> rows = new ArrayList<>();
        for (JSONObject p : page(l, c.args.length > 1 ? c.args[1] : "1")) {
            rows.add(row(c.store, p, c.user));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** 725 userId: the header of someone's posts page, as MyMoodFragment reads it. */
    static String profile(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        JSONObject u = c.store.users.get(Integer.valueOf(c.args[0].trim()));
        if (u == null) {
            return Zx.refuse("用户不存在");
        }
        boolean me = u == c.user;
        return Zx.ok(Zx.row("", "", u.get("id"), HEAD, u.get("nickname"), u.get("signature"), me ? "0" : "1",
                u.get("hxaccount"), u.get("ishaveshop"), u.get("id"), u.get("appmyshopid")));
    }

    /** 730 postId: the post; the ids of who liked it. */
    static String detail(Zx.Call c) {
        JSONObject p = post(c.store, c.args[0]);
        if (c.user == null || p == null) {
            return Zx.refuse(c.user == null ? "请先登录" : "该动态已删除");
        }
        List<String> likers = new ArrayList<>();
        for (Object o : p.getJSONArray("likes")) {
            likers.add(((JSONObject) o).getString("userId"));
        }
        return Zx.ok(row(c.store, p, c.user), String.join("\u0001", likers));
    }

    /** 735 postId, page: its comments, oldest first, as MoodDetailAdapter reads them. */
    static String comments(Zx.Call c) {
        JSONObject p = post(c.store, c.args[0]);
        if (c.user == null || p == null) {
            return Zx.refuse(c.user == null ? "请先登录" : "该动态已删除");
        }
        List<JSONObject> all = p.getJSONArray("comments").toJavaList(JSONObject.class);
        List<String> rows = new ArrayList<>();
        for (JSONObject m : page(all, c.args.length > 1 ? c.args[1] : "1")) {
            JSONObject u = user(c.store, m.get("userId"));
            boolean reply = !"0".equals(m.getString("toUserId"));
            rows.add(Zx.row(reply ? "2" : "1", m.get("id"), u.get("nickname"), u.get("sex"), age(u), m.get("userId"), HEAD,
                    time(m.getLongValue("time")), m.get("text"), reply ? user(c.store, m.get("toUserId")).get("nickname") : ""));
        }
        return Zx.ok(Zx.rows(rows));
    }

    /** 740 text, pictures (base64, comma-separated): a new post of mine. */
    static String post(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        String text = c.args[0].trim();
        if (text.isEmpty()) {
            return Zx.ok(Zx.row("0", "请输入文字内容"));
        }
        JSONArray images = new JSONArray();
        for (String b64 : (c.args.length > 1 ? c.args[1] : "").split(",")) {
            if (!b64.trim().isEmpty()) {
                String url = c.store.saveImage("mood", Base64.getMimeDecoder().decode(b64), "p.jpg");
                images.add(url.substring(url.lastIndexOf('/') + 1));
            }
        }
        JSONObject p = new JSONObject(true);
        p.put("id", String.valueOf(c.store.nextId("moods")));
        p.put("userId", c.user.getString("id"));
        p.put("text", text);
        p.put("images", images);
        p.put("time", System.currentTimeMillis());
        p.put("likes", new JSONArray());
        p.put("comments", new JSONArray());
        c.store.list("moods").add(p);
        return Zx.ok(Zx.row("1", "发布成功"));
    }

    /** 750 my like id ("0" = none), postId: likes or takes the like back; my like id, me, the count. */
    static String like(Zx.Call c) {
        JSONObject p = post(c.store, c.args.length > 1 ? c.args[1] : "");
        if (c.user == null || p == null) {
            return Zx.refuse(c.user == null ? "请先登录" : "该动态已删除");
        }
        JSONArray likes = p.getJSONArray("likes");
        String likeId = "0";
        JSONObject mine = null;
        for (Object o : likes) {
            if (((JSONObject) o).getString("userId").equals(c.user.getString("id"))) {
                mine = (JSONObject) o;
            }
        }
        if (mine != null) {
            likes.remove(mine);
        } else {
            mine = new JSONObject(true);
            mine.put("id", String.valueOf(c.store.nextId("moodLikes")));
            mine.put("userId", c.user.getString("id"));
            likes.add(mine);
            likeId = mine.getString("id");
            notice(c.store, p.get("userId"), c.user, "3", p, "");
        }
        return Zx.ok(Zx.row(likeId, c.user.get("id"), likes.size()));
    }

    /** 760 postId, userId replied to ("0" = the post), text: a comment; the comment count. */
    static String comment(Zx.Call c) {
        JSONObject p = post(c.store, c.args[0]);
        if (c.user == null || p == null) {
            return Zx.refuse(c.user == null ? "请先登录" : "该动态已删除");
        }
        String text = c.args.length > 2 ? c.args[2].trim() : "";
        if (text.isEmpty()) {
            return Zx.ok(Zx.row("0", "评论内容不能为空"));
        }
        String to = c.args[1].isEmpty() ? "0" : c.args[1];
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(c.store.nextId("moodComments")));
        m.put("userId", c.user.getString("id"));
        m.put("toUserId", to);
        m.put("text", text);
        m.put("time", System.currentTimeMillis());
        p.getJSONArray("comments").add(m);
        notice(c.store, p.get("userId"), c.user, "1", p, text);
        if (!"0".equals(to) && !to.equals(p.getString("userId"))) {
            notice(c.store, to, c.user, "2", p, text);
        }
        return Zx.ok(Zx.row("1", p.getJSONArray("comments").size(), "评论成功"));
    }

    /** 765 "1" postId: deletes my post; "2"/"3" commentId: a comment of mine or on my post. */
    static String delete(Zx.Call c) {
        if (c.user == null) {
            return Zx.refuse("请先登录");
        }
        String me = c.user.getString("id");
        if ("1".equals(c.args[0])) {
            JSONObject p = post(c.store, c.args[1]);
            if (p == null || !p.getString("userId").equals(me)) {
                return Zx.ok(Zx.row("0", "无权删除该动态"));
            }
            c.store.list("moods").remove(p);
            return Zx.ok(Zx.row("1", "删除成功", "删除成功"));
        }
        for (Object o : c.store.list("moods")) {
            JSONObject p = (JSONObject) o;
            for (Object m : p.getJSONArray("comments")) {
                JSONObject cm = (JSONObject) m;
                if (cm.getString("id").equals(c.args[1])) {
                    if (!cm.getString("userId").equals(me) && !p.getString("userId").equals(me)) {
                        return Zx.ok(Zx.row("0", "无权删除该评论"));
                    }
                    p.getJSONArray("comments").remove(cm);
                    return Zx.ok(Zx.row("1", p.getJSONArray("comments").size(), "删除成功"));
                }
            }
        }
        return Zx.ok(Zx.row("0", "该评论已删除"));
    }
}
