/*
 * Serves the errand-task endpoints from two in-memory lists in the request's store, "tasks" and
 * "taskGrabs"; each handler reads params from the Req and either answers through Reply.ok or
 * throws Reply.refused. The status shown for a task comes from status(), which reports an
 * ungrabbed or grabbed task past its valid time as 6, and isOpen() builds on it, so expiry needs
 * no stored change. Grabbing moves a task to 2. When the publisher assigns it, the chosen grab
 * goes to 2, the other standing grabs close, and the task moves to 3. Deleting flags records as
 * deleted rather than removing them. The near, my-released and my-grabs lists are filtered and
 * ordered first, then cut into pages of PAGE records by page().
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.caltevex.comehelpme.app.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.CartRoutes.dbl;

/**
 * Stand-in of the app's own backend: the routes of errand tasks.
 * Records: list("tasks") {apptaskinfoid, userid, tasktypeid 1 goods / 2 service / 3 special, taskname,
 * tasknum, taskbrand, memo, moneyrewardset ("" = no reward), taskvalidtime, publishtime,
 * publishaddress, address, takedeliveryaddress, lat, lon, taskstatus, grabuserid, deleted,
 * taskimages [{img}]}; taskstatus 1 not grabbed, 2 grabbed (to assign), 3 assigned, 4 finished,
 * 5 closed (6 = expired, shown for an open task past its valid time).
 * list("taskGrabs") {appgrabtasksid, apptaskinfoid, userid, memo, recommendgoods, gradtasktime, lat,
 * lon, status, deleted, grabtaskimages [{img}]}; status 1 grabbed, 2 assigned to me, 3 finished, 4 closed.
 */
final class TaskRoutes {

    private static final int PAGE = 10;

    private TaskRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.RELEASE_TASK, TaskRoutes::release);
        r.rest(Urls.ADD_TASKIMG, TaskRoutes::addImage);
        r.rest(Urls.GET_NEAR_TASK, TaskRoutes::near);
        r.rest(Urls.GET_TREAT_TASK, TaskRoutes::treat);
        r.rest(Urls.IS_TASK_VAILD, TaskRoutes::isValid);
        r.rest(Urls.GET_TASK_BYID, TaskRoutes::byId);
        r.rest(Urls.GRAB_TASK, TaskRoutes::grab);
        r.rest(Urls.MY_RELEASE_TASKS, TaskRoutes::myReleased);
        r.rest(Urls.MY_GRAB_TASKS, TaskRoutes::myGrabs);
        r.rest(Urls.GET_GRAB_TASK_USER, TaskRoutes::grabbers);
        r.rest(Urls.SURE_DISTRIBU_TASK, TaskRoutes::assign);
        r.rest(Urls.DELETE_TASK, TaskRoutes::deleteTask);
        r.rest(Urls.DELETE_GRAB_TASK, TaskRoutes::deleteGrab);
        r.rest(Urls.GET_TASK_HISTORY, TaskRoutes::history);
        r.rest(Urls.GET_PROXY_GOODS_NUM, TaskRoutes::proxyGoodsNum);
    }

    /** RELEASE_TASK + userId: the task's fields; data = the new task id. */
    static Reply release(Req r) {
        JSONObject u = r.pathUser();
        int type = intOf(r.param("tasktypeid"));
        if (type < 1 || type > 3 || empty(r.param("taskname"))) {
            throw Reply.refused("任务内容不能为空");
        }
        if (empty(r.param("publishaddress"))) {
            throw Reply.refused("发布地址不能为空");
        }
        long valid;
        try {
            valid = new SimpleDateFormat("yyyy-M-d H:m:s").parse(r.param("taskvalidtime")).getTime();
        } catch (ParseException | NullPointerException e) {
            valid = 0;
        }
        if (valid <= System.currentTimeMillis()) {
            throw Reply.refused("任务有效期不正确");
        }
        JSONObject t = new JSONObject(true);
        t.put("apptaskinfoid", r.store.nextId("task"));
        t.put("userid", u.getInteger("id"));
        t.put("tasktypeid", type);
        t.put("taskname", r.param("taskname"));
        t.put("tasknum", Math.max(1, intOf(r.param("tasknum"))));
        t.put("taskbrand", str(r.param("taskbrand")));
        t.put("memo", str(r.param("memo")));
        t.put("moneyrewardset", str(r.param("moneyrewardset")));
        t.put("taskvalidtime", valid);
        t.put("publishtime", System.currentTimeMillis());
        t.put("publishaddress", r.param("publishaddress"));
        t.put("takedeliveryaddress", str(r.param("takedeliveryaddress")));
        t.put("address", signAddress(r, u, t.getString("takedeliveryaddress"), r.param("publishaddress")));
        t.put("lat", dbl(r.param("lat")));
        t.put("lon", dbl(r.param("lon")));
        t.put("taskstatus", 1);
        t.put("taskimages", new JSONArray());
        r.store.list("tasks").add(t);
        return Reply.ok(t.getInteger("apptaskinfoid"));
    }

    /** The text of the user's shipping address with that id (list "addresses"), else the fallback. */
    private static String signAddress(Req r, JSONObject u, String id, String fallback) {
        for (JSONObject a : objects(r.store.list("addresses"))) {
            if (String.valueOf(a.get("id")).equals(id) && u.getInteger("id").equals(a.getInteger("userid"))) {
                return str(a.getString("address")) + str(a.getString("detailedaddress"));
            }
        }
        return fallback;
    }

    /** ADD_TASKIMG: taskid, Imagetype (1 a task's, 2 a grab's), file; only the owner adds. */
    static Reply addImage(Req r) {
        JSONObject u = r.sessionUser();
        boolean grab = "2".equals(r.param("Imagetype"));
        JSONObject o = grab ? grabById(r, r.param("taskid")) : taskById(r, r.param("taskid"));
        if (o == null || !u.getInteger("id").equals(o.getInteger("userid"))) {
            throw Reply.refused("任务不存在");
        }
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) {
            throw Reply.refused("图片不存在或损坏");
        }
        JSONObject img = new JSONObject();
        img.put("img", r.store.saveImage(grab ? "grab" : "task", bytes, r.fileNames.get("file")));
        o.getJSONArray(grab ? "grabtaskimages" : "taskimages").add(img);
        return Reply.ok();
    }

    /**
     * GET_NEAR_TASK + userId: lon, lat, page, money ("" all, "1" with a reward, "2" without), type
     * ("" all or 1-3), sort ("1" nearest first, else newest first): the open tasks this user has
     * not grabbed.
     */
    static Reply near(Req r) {
        int me = r.pathUser().getInteger("id");
        final double lat = dbl(r.param("lat"));
        final double lon = dbl(r.param("lon"));
        String money = str(r.param("money"));
        String type = str(r.param("type"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : objects(r.store.list("tasks"))) {
            boolean reward = !empty(t.getString("moneyrewardset"));
            if (isOpen(t) && grabOf(r, t, me) == null
                    && (money.isEmpty() || reward == "1".equals(money))
                    && (type.isEmpty() || type.equals(t.getString("tasktypeid")))) {
                found.add(t);
            }
        }
        found.sort("1".equals(r.param("sort"))
                ? Comparator.comparingDouble((JSONObject t) -> distance(t, lat, lon))
                : Comparator.comparingLong((JSONObject t) -> -t.getLongValue("publishtime")));
        JSONArray data = new JSONArray();
        for (JSONObject t : page(found, r.param("page"))) {
            data.add(view(r, t, lat, lon));
        }
        return Reply.ok(data);
    }

    /** GET_TREAT_TASK + userId: my published tasks not yet finished, my grabs not yet done. */
    static Reply treat(Req r) {
        int me = r.pathUser().getInteger("id");
        int publish = 0;
        int grab = 0;
        for (JSONObject t : objects(r.store.list("tasks"))) {
            if (t.getIntValue("userid") == me && !t.getBooleanValue("deleted") && status(t) <= 3) {
                publish++;
            }
        }
        for (JSONObject g : objects(r.store.list("taskGrabs"))) {
            if (g.getIntValue("userid") == me && !g.getBooleanValue("deleted") && g.getIntValue("status") <= 2) {
                grab++;
            }
        }
        JSONObject o = new JSONObject();
        o.put("publishnum", publish);
        o.put("grabnum", grab);
        return Reply.ok(o);
    }

    /** IS_TASK_VAILD: taskid; isvalid 1 while the task can be grabbed, and its status. */
    static Reply isValid(Req r) {
        JSONObject t = taskById(r, r.param("taskid"));
        JSONObject o = new JSONObject();
        o.put("isvalid", t != null && isOpen(t) ? 1 : 0);
        o.put("taskstatus", t == null ? 0 : status(t));
        return Reply.ok(o);
    }

    /** GET_TASK_BYID: taskid, lon, lat. */
    static Reply byId(Req r) {
        JSONObject t = taskById(r, r.param("taskid"));
        if (t == null) {
            throw Reply.refused("任务不存在");
        }
        return Reply.ok(view(r, t, dbl(r.param("lat")), dbl(r.param("lon"))));
    }

    /** GRAB_TASK + userId: apptaskinfoid, memo, recommendgoods, lon, lat; data = the grab's id. */
    static Reply grab(Req r) {
        JSONObject u = r.pathUser();
        JSONObject t = taskById(r, r.param("apptaskinfoid"));
        if (t == null || !isOpen(t)) {
            throw Reply.refused("任务已经失效");
        }
        if (t.getInteger("userid").equals(u.getInteger("id"))) {
            throw Reply.refused("不能抢自己发布的任务");
        }
        if (grabOf(r, t, u.getInteger("id")) != null) {
            throw Reply.refused("你已经抢过此任务");
        }
        if (empty(r.param("memo"))) {
            throw Reply.refused("请填写附言");
        }
        JSONObject g = new JSONObject(true);
        g.put("appgrabtasksid", r.store.nextId("taskGrab"));
        g.put("apptaskinfoid", t.getInteger("apptaskinfoid"));
        g.put("userid", u.getInteger("id"));
        g.put("memo", r.param("memo"));
        g.put("recommendgoods", str(r.param("recommendgoods")));
        g.put("gradtasktime", System.currentTimeMillis());
        g.put("lat", dbl(r.param("lat")));
        g.put("lon", dbl(r.param("lon")));
        g.put("status", 1);
        g.put("grabtaskimages", new JSONArray());
        r.store.list("taskGrabs").add(g);
        t.put("taskstatus", 2);
        return Reply.ok(g.getInteger("appgrabtasksid"));
    }

    /** MY_RELEASE_TASKS + userId: page; with the assigned grabber. */
    static Reply myReleased(Req r) {
        JSONObject u = r.pathUser();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : objects(r.store.list("tasks"))) {
            if (t.getInteger("userid").equals(u.getInteger("id")) && !t.getBooleanValue("deleted")) {
                mine.add(0, t);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject t : page(mine, r.param("page"))) {
            JSONObject o = summary(r, t, u);
            o.put("tasknum", t.get("tasknum"));
            JSONObject grabber = r.store.users.get(t.getInteger("grabuserid"));
            if (grabber != null) {
                JSONObject g = new JSONObject();
                g.put("id", grabber.get("id"));
                g.put("nickname", grabber.get("nickname"));
                g.put("headimg", grabber.get("headimg"));
                o.put("grabuser", g);
            }
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** MY_GRAB_TASKS + userId: page; each grab with its task and the publisher. */
    static Reply myGrabs(Req r) {
        int me = r.pathUser().getInteger("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : objects(r.store.list("taskGrabs"))) {
            if (g.getIntValue("userid") == me && !g.getBooleanValue("deleted")) {
                mine.add(0, g);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject g : page(mine, r.param("page"))) {
            JSONObject t = taskById(r, g.getString("apptaskinfoid"));
            JSONObject o = summary(r, t, r.store.users.get(t.getInteger("userid")));
            o.put("appgrabtasksid", g.get("appgrabtasksid"));
            o.put("gradtasktime", g.get("gradtasktime"));
            o.put("taskstatus", g.get("status"));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** GET_GRAB_TASK_USER: taskid; the task's grabbers, for its publisher only. */
    static Reply grabbers(Req r) {
        JSONObject t = ownTask(r);
        JSONArray data = new JSONArray();
        for (JSONObject g : active(r, t)) {
            JSONObject u = r.store.users.get(g.getInteger("userid"));
            JSONObject o = new JSONObject(true);
            for (String f : new String[]{"appgrabtasksid", "apptaskinfoid", "gradtasktime", "memo",
                    "recommendgoods", "grabtaskimages"}) {
                o.put(f, g.get(f));
            }
            for (String f : new String[]{"nickname", "headimg", "sex", "birthday", "hxaccount"}) {
                o.put(f, u.get(f));
            }
            o.put("userid", u.get("id"));
            o.put("iscloseshop", shopOpen(u) ? 1 : 0);
            o.put("moneyrewardset", t.get("moneyrewardset"));
            o.put("publishaddress", t.get("publishaddress"));
            o.put("distance", (int) distance(t, g.getDoubleValue("lat"), g.getDoubleValue("lon")));
            // the goods offered: goods of the grabber's mini-store (list "proxyGoods", by goods id), as Goods reads them
            JSONArray goods = new JSONArray();
            for (String id : g.getString("recommendgoods").split(",")) {
                for (JSONObject w : objects(r.store.list("proxyGoods"))) {
                    if (id.equals(w.getString("goodsid")) && u.getString("id").equals(w.getString("userid"))) {
                        JSONObject x = CartRoutes.byId(r.store, "goods", w.getIntValue("goodsid"));
                        JSONObject s = x == null ? null : CartRoutes.byId(r.store, "shops", x.getIntValue("shopid"));
                        JSONObject item = CartRoutes.pick(x, "name", "price", "img", "shopid");
                        item.put("id", w.getIntValue("goodsid"));
                        item.put("goodsid", w.getIntValue("goodsid"));
                        item.put("shopname", s == null ? "" : s.getString("name"));
                        item.put("logo", s == null ? "" : s.getString("logo"));
                        item.put("address", s == null ? "" : s.getString("address"));
                        goods.add(item);
                        break;
                    }
                }
            }
            o.put("goods", goods);
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** SURE_DISTRIBU_TASK: taskid, grabtaskid; the publisher picks one grabber, the others are closed. */
    static Reply assign(Req r) {
        JSONObject t = ownTask(r);
        JSONObject chosen = grabById(r, r.param("grabtaskid"));
        List<JSONObject> grabs = active(r, t);
        if (!isOpen(t) || chosen == null || !grabs.contains(chosen)) {
            throw Reply.refused("任务已经失效");
        }
        for (JSONObject g : grabs) {
            g.put("status", g == chosen ? 2 : 4);
        }
        t.put("taskstatus", 3);
        t.put("grabuserid", chosen.getInteger("userid"));
        return Reply.ok();
    }

    /** DELETE_TASK: taskid; the publisher removes it; an open task is closed with its grabs. */
    static Reply deleteTask(Req r) {
        JSONObject t = ownTask(r);
        if (t.getIntValue("taskstatus") == 3) {
            throw Reply.refused("任务进行中，不能删除");
        }
        if (isOpen(t)) {
            t.put("taskstatus", 5);
            for (JSONObject g : active(r, t)) {
                g.put("status", 4);
            }
        }
        t.put("deleted", true);
        return Reply.ok();
    }

    /** DELETE_GRAB_TASK: grabtaskid, taskid; the grabber removes the grab (a pending one is withdrawn). */
    static Reply deleteGrab(Req r) {
        JSONObject g = grabById(r, r.param("grabtaskid"));
        if (g == null || g.getBooleanValue("deleted")
                || !g.getInteger("userid").equals(r.sessionUser().getInteger("id"))) {
            throw Reply.refused("任务不存在");
        }
        if (g.getIntValue("status") == 2) {
            throw Reply.refused("任务进行中，不能删除");
        }
        g.put("deleted", true);
        JSONObject t = taskById(r, g.getString("apptaskinfoid"));
        if (g.getIntValue("status") == 1 && t.getIntValue("taskstatus") == 2 && active(r, t).isEmpty()) {
            t.put("taskstatus", 1);
        }
        return Reply.ok();
    }

    /**
     * GET_TASK_HISTORY: userid; the tasks that user published, newest first, in the history's
     * status codes: 1 not assigned yet, 2 assigned, 3 finished, 4 closed, 5 expired.
     */
    static Reply history(Req r) {
        JSONArray data = new JSONArray();
        for (JSONObject t : objects(r.store.list("tasks"))) {
            if (String.valueOf(t.get("userid")).equals(r.param("userid")) && !t.getBooleanValue("deleted")) {
                JSONObject o = new JSONObject(true);
                for (String f : new String[]{"apptaskinfoid", "taskname", "taskvalidtime", "publishtime"}) {
                    o.put(f, t.get(f));
                }
                o.put("taskstatus", new int[]{0, 1, 1, 2, 3, 4, 5}[status(t)]);
                data.add(0, o);
            }
        }
        return Reply.ok(data);
    }

    /** GET_PROXY_GOODS_NUM: myshopid; how many goods the shop sells for others (list "proxyGoods", on the shelf). */
    static Reply proxyGoodsNum(Req r) {
        int n = 0;
        for (JSONObject w : objects(r.store.list("proxyGoods"))) {
            if (String.valueOf(w.get("myshopid")).equals(r.param("myshopid")) && w.getIntValue("saleflag") == 1) {
                n++;
            }
        }
        JSONObject o = new JSONObject();
        o.put("sellgoodsnum", n);
        return Reply.ok(o);
    }

    private static boolean shopOpen(JSONObject u) {
        return u != null && u.getIntValue("ishaveshop") == 2 && "1".equals(u.getString("iscloseshop"));
    }

    /** A task as GetNearTask / GetNearTaskById read it, with its publisher and distance. */
    private static JSONObject view(Req r, JSONObject t, double lat, double lon) {
        JSONObject u = r.store.users.get(t.getInteger("userid"));
        JSONObject o = summary(r, t, u);
        for (String f : new String[]{"memo", "taskbrand", "tasknum", "address", "taskimages"}) {
            o.put(f, t.get(f));
        }
        o.put("hxaccount", u.get("hxaccount"));
        o.put("distance", (int) distance(t, lat, lon));
        JSONArray images = t.getJSONArray("taskimages");
        o.put("img", images.isEmpty() ? "" : images.getJSONObject(0).getString("img"));
        return o;
    }

    /** The fields every task list shows: the task and the user the row names. */
    private static JSONObject summary(Req r, JSONObject t, JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String f : new String[]{"apptaskinfoid", "tasktypeid", "taskname", "taskvalidtime",
                "publishtime", "moneyrewardset"}) {
            o.put(f, t.get(f));
        }
        o.put("taskstatus", status(t));
        o.put("hot", active(r, t).size());
        o.put("userid", u.get("id"));
        o.put("nickname", u.get("nickname"));
        o.put("headimg", u.get("headimg"));
        return o;
    }

    /** The stored status, 6 for an open task past its valid time. */
    private static int status(JSONObject t) {
        int s = t.getIntValue("taskstatus");
        return s <= 2 && t.getLongValue("taskvalidtime") <= System.currentTimeMillis() ? 6 : s;
    }

    private static boolean isOpen(JSONObject t) {
        return !t.getBooleanValue("deleted") && status(t) <= 2;
    }

    /** The task named by param taskid, its publisher being the session's user. */
    private static JSONObject ownTask(Req r) {
        JSONObject t = taskById(r, r.param("taskid"));
        if (t == null || t.getBooleanValue("deleted")
                || !t.getInteger("userid").equals(r.sessionUser().getInteger("id"))) {
            throw Reply.refused("任务不存在");
        }
        return t;
    }

    /** The grabs of a task still standing (grabbed or assigned). */
    private static List<JSONObject> active(Req r, JSONObject t) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : objects(r.store.list("taskGrabs"))) {
            if (g.getInteger("apptaskinfoid").equals(t.getInteger("apptaskinfoid"))
                    && !g.getBooleanValue("deleted") && g.getIntValue("status") <= 2) {
                l.add(g);
            }
        }
        return l;
    }

    private static JSONObject grabOf(Req r, JSONObject t, int userId) {
        for (JSONObject g : active(r, t)) {
            if (g.getIntValue("userid") == userId) {
                return g;
            }
        }
        return null;
    }

    private static JSONObject taskById(Req r, String id) {
        return byField(r.store.list("tasks"), "apptaskinfoid", id);
    }

    private static JSONObject grabById(Req r, String id) {
        return byField(r.store.list("taskGrabs"), "appgrabtasksid", id);
    }

    private static JSONObject byField(JSONArray list, String field, String value) {
        for (JSONObject o : objects(list)) {
            if (String.valueOf(o.get(field)).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> objects(JSONArray list) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            l.add(list.getJSONObject(i));
        }
        return l;
    }

    /** Page n (from 1) of PAGE records. */
    private static List<JSONObject> page(List<JSONObject> l, String page) {
        int from = Math.max(0, intOf(page) - 1) * PAGE;
        return from >= l.size() ? new ArrayList<JSONObject>() : l.subList(from, Math.min(l.size(), from + PAGE));
    }

    /** Metres from the task's place to a point (great circle). */
    private static double distance(JSONObject t, double lat, double lon) {
        double la1 = Math.toRadians(t.getDoubleValue("lat"));
        double la2 = Math.toRadians(lat);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                * Math.pow(Math.sin(Math.toRadians(lon - t.getDoubleValue("lon")) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
