package server;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's own backend: its zx web service (the app's client is
 * zxCustomPackge.HttpAxisConntion.ConnectWebservice). Below, &lt;1&gt; &lt;2&gt; &lt;4&gt; &lt;7&gt; are the
 * characters U+0001, U+0002, U+0004, U+0007.
 * <p>Request: POST base + "zx", form fields type, fn, params, admin, pwd.
 * <ul>
 * <li>type "0", the bootstrap ("Fenliu"): reply service URL &lt;1&gt; version code &lt;1&gt; IIS admin
 * &lt;1&gt; IIS password &lt;1&gt; web admin &lt;1&gt; web password, the six parts clsLoginNewFrame stores.</li>
 * <li>type "1", function fn, signed with the web admin/password pair the bootstrap handed out,
 * with yhlsnm = the temporary id the last zx login handed out (who calls; see Call.user);
 * params = last sync time &lt;1&gt; last sync time &lt;4&gt; arg1 &lt;1&gt; arg2 … (clsDataBase: funGetConnetJssj
 * sends an empty time, funGetServiceData the time of its last sync of that table).</li>
 * </ul>
 * Reply of a function: "1&lt;1&gt;" + URL-encoded(server time &lt;2&gt; status &lt;1&gt; group1 &lt;2&gt; group2 …):
 * status "1" with the groups, or "0" with a message instead (ok / refuse). A group holds rows
 * joined by &lt;7&gt;, columns by &lt;1&gt; (row / rows); for a synced table (funGetServiceData) a group is
 * changed rows &lt;4&gt; deleted rows, rows keyed by their 2nd column (table). "0&lt;1&gt;" + URL-encoded
 * message: the call itself failed (error).
 */
final class Zx {

    static final class Call {
        final Store store;
        final String fn;
        /** last sync time the app sent ("" for none) */
        final String since;
        final String[] args;
        /** the user whose zx login token (yhlsnm) came with the call, or null */
        final JSONObject user;

        Call(Store store, String fn, String since, String[] args, JSONObject user) {
            this.store = store;
            this.fn = fn;
            this.since = since;
            this.args = args;
            this.user = user;
        }
    }

    private Zx() {
    }

    static String serve(StandInServer server, Map<String, String> p) throws Exception {
        JSONObject pairs = server.store.seed.getJSONObject("zx");
        if ("0".equals(p.get("type"))) {
            return server.zxUrl() + '\u0001' + pairs.getString("versionCode") + '\u0001'
                    + pairs.getString("iisAdmin") + '\u0001' + pairs.getString("iisPwd") + '\u0001'
                    + pairs.getString("webAdmin") + '\u0001' + pairs.getString("webPwd");
        }
        if (!pairs.getString("webAdmin").equals(p.get("admin")) || !pairs.getString("webPwd").equals(p.get("pwd"))) {
            return error("服务验证失败");
        }
        Routes.ZxFn fn = server.routes.zx.get(p.get("fn"));
        if (fn == null) {
            System.err.println("[stand-in server] no zx function: " + p.get("fn"));
            return error("功能不存在");
        }
        String params = p.get("params") == null ? "" : p.get("params");
        int sep = params.indexOf('\u0004');
        String since = sep < 0 ? "" : params.substring(0, sep).split("\u0001", -1)[0];
        String[] args = params.substring(sep + 1).split("\u0001", -1);
        return fn.handle(new Call(server.store, p.get("fn"), since, args, server.store.userBy("_zxToken", p.get("yhlsnm"))));
    }

    static String ok(String... groups) {
        return "1\u0001" + encode(now() + '\u0002' + "1\u0001" + String.join("\u0002", groups));
    }

    static String refuse(String message) {
        return "1\u0001" + encode(now() + '\u0002' + "0\u0001" + message);
    }

    static String error(String message) {
        return "0\u0001" + encode(message);
    }

    static String row(Object... columns) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            b.append(i == 0 ? "" : "\u0001").append(columns[i] == null ? "" : columns[i]);
        }
        return b.toString();
    }

    static String rows(List<String> rows) {
        return String.join("\u0007", rows);
    }

    static String table(String changedRows, String deletedRows) {
        return changedRows + '\u0004' + deletedRows;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
