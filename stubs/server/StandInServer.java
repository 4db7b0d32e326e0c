package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in of the app's own backend (both of its channels), on 127.0.0.1 at a free port, in the
 * same process as the app: REST at base + Urls path (form or multipart posts, JSON replies),
 * the zx web service at base + "zx", image bytes at base + "img/NAME", the app version's installer at
 * base + "apk/NAME". Routes: see Routes.
 * State: see Store. start() starts it once per process; reset() empties its state.
 */
public final class StandInServer {

    private static StandInServer running;

    private final HttpServer http;
    final Store store;
    /** requests served, by path */
    private final Map<String, Integer> calls = new HashMap<>();
    final Routes routes = new Routes();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The running server, started on first call. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Forgets everything the app posted; the seed is read again. */
    public void reset() {
        synchronized (store) {
            store.reset();
            calls.clear();
        }
    }

    /** How many requests reached a path (a Urls constant, or one with its suffix) since the reset. */
    public int calls(String path) {
        synchronized (store) {
            Integer n = calls.get(path.replaceFirst("^/+", ""));
            return n == null ? 0 : n;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For Urls.BASE_URL: "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return store.base;
    }

    /** For ConnectWebservice's bootstrap address. */
    public String zxUrl() {
        return store.base + "zx";
    }

    /** The last SMS code sent to a phone (no SMS leaves this machine), null if none is pending. */
    public String codeSentTo(String phone) {
        synchronized (store) {
            return store.codeByPhone.get(phone);
        }
    }

    /** What the server keeps of a user, found by phone or account name (null if none). */
    public JSONObject user(String phoneOrAccount) {
        synchronized (store) {
            JSONObject u = store.userByLogin(phoneOrAccount);
            return u == null ? null : u.clone();
        }
    }

    /** Whether a client session still stands for the user (signed in, not logged out). */
    public boolean signedIn(String phoneOrAccount) {
        synchronized (store) {
            JSONObject u = store.userByLogin(phoneOrAccount);
            return u != null && store.userBySession.containsValue(u.getInteger("id"));
        }
    }

    /** Test fixture: an account as REGISTER would make it (phone, password, nickname); its userId. */
    public int addUser(String phone, String password, String nickname) {
        synchronized (store) {
            JSONObject u = store.newUser();
            u.put("phone", phone);
            u.put("nickname", nickname);
            u.put("_passwd", password);
            return u.getInteger("id");
        }
    }

    /**
     * Test fixture: the user (by phone) gets an open shop of their own, as OPEN_SHOP makes it
     * (ishaveshop 2, appmyshopid, iscloseshop "1"); takes effect at the user's next login.
     */
    public void openShop(String phone) {
        synchronized (store) {
            StoreRoutes.openShop(store, store.userByLogin(phone));
        }
    }

    /** Test fixture: a record no app call of the finished areas can make yet (e.g. "myshops"); its new id. */
    public int addRecord(String kind, JSONObject record) {
        synchronized (store) {
            record.put("id", store.nextId(kind));
            store.list(kind).add(record);
            return record.getIntValue("id");
        }
    }

    /** The records of one kind the server keeps (copies), e.g. "cart", "collections". */
    public java.util.List<JSONObject> records(String kind) {
        synchronized (store) {
            java.util.List<JSONObject> o = new java.util.ArrayList<>();
            for (Object x : store.list(kind)) {
                o.add(((JSONObject) x).clone());
            }
            return o;
        }
    }

    /** Test fixture: sets what no job of the app sets, e.g. isAirlines 1 (a customer-service agent). */
    public void setUserField(String phoneOrAccount, String field, Object value) {
        synchronized (store) {
            store.userByLogin(phoneOrAccount).put(field, value);
        }
    }

    /**
     * Test fixture: income credited to a user's wallet as an order payment would credit it (no job
     * of the app in reach credits a wallet yet); a bill "walletBills" records it.
     */
    public void credit(String phone, double money, String remark) {
        synchronized (store) {
            WalletRoutes.credit(store, store.userByLogin(phone), java.math.BigDecimal.valueOf(money), 1, remark, "");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // raw request target: a path the app sends as BASE_URL + "/app/…" starts with "//"
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8").replaceFirst("^/+", "");
            if (path.startsWith("img/")) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(path.substring(4));
                }
                String type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                send(ex, img == null ? 404 : 200, type, img == null ? new byte[0] : img);
                return;
            }
            if (path.startsWith("apk/")) {
                // the installer the version record links to (GET_NEW_APPVERSION's downloadlink)
                JSONObject v;
                synchronized (store) {
                    v = store.seed.getJSONObject("appVersion");
                }
                boolean linked = (store.base + path).equals(v.getString("downloadlink"));
                send(ex, linked ? 200 : 404, "application/vnd.android.package-archive",
                        linked ? apk(v.getString("versionno")) : new byte[0]);
                return;
            }
            synchronized (store) {
                calls.merge(path, 1, Integer::sum);
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            readForm(q < 0 ? null : target.substring(q + 1), params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                readMultipart(body, contentType, params, files, fileNames);
            } else {
                readForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            if (path.equals("zx")) {
                String reply;
                synchronized (store) {
                    reply = Zx.serve(this, params);
                }
                send(ex, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Routes.Found found = routes.find(path);
            if (found == null) {
                System.err.println("[stand-in server] no route: " + path);
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String session = ex.getRequestHeaders().getFirst("sessionid");
            Req req = new Req(store, found.tail, session == null ? "" : session, params);
            req.files.putAll(files);
            req.fileNames.putAll(fileNames);
            Reply reply;
            synchronized (store) {
                try {
                    reply = found.handler.handle(req);
                } catch (Reply.Failed f) {
                    reply = f.reply;
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", reply.json().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** An installer of that version: a zip archive, as an apk is, holding the version it installs. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void readForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into params, file parts into files (bytes) and fileNames. */
    private static void readMultipart(byte[] body, String contentType, Map<String, String> params,
                                      Map<String, byte[]> files, Map<String, String> fileNames) {
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4;
                int to = Math.max(from, next - 2); // CRLF before the next delimiter
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?s).*\\bfilename=\".*")) {
                    byte[] data = new byte[to - from];
                    System.arraycopy(body, from, data, 0, data.length);
                    files.put(name, data);
                    fileNames.put(name, head.replaceFirst("(?s).*\\bfilename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.put(name, new String(body, from, to - from, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the server alone, e.g. to try it with curl. */
    public static void main(String[] args) throws IOException {
        System.out.println("[stand-in server] " + start().baseUrl());
    }
}
