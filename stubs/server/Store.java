package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of the app's own backend: everything it keeps, in memory. Users are JSONObjects holding
 * the User bean's fields; keys starting with "_" are the server's own (password, wallet, zx token)
 * and never leave it (see shown()). Later areas keep their records in list(name). The seed file
 * (stubs/server/seed.json, or the path in system property "standin.seed", relative to the
 * working directory) holds only what no job of the app creates: districts, banners, notices,
 * the app version, the zx bootstrap pairs, images, the shops' agents (made users at each reset);
 * "{BASE}" in it becomes this server's address.
 */
final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    final String base;
    JSONObject seed;
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private int nextUserId;
    /** transport keys GETKEY handed out (newest first) and the signed-in user, per "sessionid" header */
    final Map<String, List<String>> keysBySession = new HashMap<>();
    final Map<String, Integer> userBySession = new HashMap<>();
    /** SMS codes sent, by phone; phones whose code CHECK_CODE accepted */
    final Map<String, String> codeByPhone = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    /** image bytes served at base + "img/" + name */
    final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, JSONArray> lists = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    Store(String base) {
        this.base = base;
        reset();
    }

    synchronized void reset() {
        users.clear();
        keysBySession.clear();
        userBySession.clear();
        codeByPhone.clear();
        verifiedPhones.clear();
        images.clear();
        lists.clear();
        ids.clear();
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            seed = JSON.parseObject(text.replace("{BASE}", base));
            // each area may keep its own seed beside it: seed-<area>.json, merged key by key
            java.io.File[] more = Paths.get(path).toAbsolutePath().getParent().toFile().listFiles();
            for (java.io.File f : more == null ? new java.io.File[0] : more) {
                if (f.getName().startsWith("seed-") && f.getName().endsWith(".json")) {
                    String t = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    JSONObject more1 = JSON.parseObject(t.replace("{BASE}", base));
                    for (String k : more1.keySet()) {
                        // tables of named entries (zxTexts, zxImages…) are shared: entries join
                        if (seed.get(k) instanceof JSONObject && more1.get(k) instanceof JSONObject) {
                            seed.getJSONObject(k).putAll(more1.getJSONObject(k));
                        } else {
                            seed.put(k, more1.get(k));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: seed file not found: " + path, e);
        }
        JSONObject seedImages = seed.getJSONObject("images");
        for (String name : seedImages.keySet()) {
            images.put(name, Base64.getDecoder().decode(seedImages.getString(name)));
        }
        // accounts no job of the app makes (the shops' customer-service agents), with ids below the app's own
        nextUserId = 8001;
        for (Object o : list("agents")) {
            newUser().putAll((JSONObject) o);
        }
        nextUserId = 10001;
    }

    /** Records of one kind (e.g. "addresses"): starts as the seed's array of that name, or empty. */
    JSONArray list(String name) {
        JSONArray l = lists.get(name);
        if (l == null) {
            l = seed.containsKey(name) ? seed.getJSONArray(name) : new JSONArray();
            lists.put(name, l);
        }
        return l;
    }

    /** A new id of a kind: one past the largest it holds at first use (seeded records keep theirs). */
    int nextId(String name) {
        if (!ids.containsKey(name)) {
            int max = 0;
            for (Object o : list(name)) {
                max = Math.max(max, o instanceof JSONObject ? ((JSONObject) o).getIntValue("id") : 0);
            }
            ids.put(name, max);
        }
        int id = ids.get(name) + 1;
        ids.put(name, id);
        return id;
    }

    JSONObject newUser() {
        JSONObject u = new JSONObject(true);
        int id = nextUserId++;
        u.put("id", id);
        u.put("phone", "");
        u.put("account", "");
        u.put("nickname", "");
        u.put("headimg", "");
        u.put("sex", 0);
        u.put("birthday", "");
        u.put("address", "");
        u.put("signature", "");
        u.put("hxaccount", "chm" + id);
        u.put("hxpasswd", random(12));
        u.put("sapploginuuid", "");
        u.put("isactivation", 1);
        u.put("isauth", 0);
        // 1 no shop of one's own, 2 one (as the app reads it); OPEN_SHOP makes one
        u.put("ishaveshop", 1);
        u.put("appmyshopid", "");
        u.put("istip", 0);
        u.put("interkey", random(16));
        u.put("isAirlines", 0);
        u.put("commission", "0");
        u.put("apps", "");
        users.put(id, u);
        return u;
    }

    JSONObject userBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject u : users.values()) {
            if (value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    /** The user a login name stands for: the phone, else the account name. */
    JSONObject userByLogin(String name) {
        JSONObject u = userBy("phone", name);
        return u != null ? u : userBy("account", name);
    }

    /** What the app gets of a user: every field but the server's own "_" ones. */
    static JSONObject shown(JSONObject user) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** Keeps uploaded image bytes and returns the URL they are served at. */
    String saveImage(String prefix, byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = prefix + "_" + nextId("image") + ext;
        images.put(name, bytes);
        return base + "img/" + name;
    }

    /** A QR code of the text, kept as image name (once) and served; its URL. */
    String qrImage(String name, String text) throws Exception {
        if (!images.containsKey(name)) {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            images.put(name, png.toByteArray());
        }
        return base + "img/" + name;
    }

    static String random(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return b.toString();
    }

    static String digits(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }
}
