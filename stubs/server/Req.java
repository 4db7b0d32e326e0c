package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's own backend: one REST request as a handler sees it (form or multipart
 * params, uploaded files, the path suffix after a route ending in "/", the client's session).
 */
final class Req {

    final Store store;
    /** What follows a route path ending in "/", e.g. the userId of GET_USER_INFO + userId. */
    final String tail;
    /** The "sessionid" header App's AsyncHttpClient sends with every request ("" when absent). */
    final String session;
    final Map<String, String> params;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    Req(Store store, String tail, String session, Map<String, String> params) {
        this.store = store;
        this.tail = tail;
        this.session = session;
        this.params = params;
    }

    String param(String name) {
        return params.get(name);
    }

    /**
     * The param decrypted with a transport key handed to this session (the newest that works);
     * 120 when none does, or when it is missing (the app could not encrypt) and no key was handed out.
     */
    String dec(String name) {
        String v = params.get(name);
        List<String> keys = store.keysBySession.get(session);
        if (v == null && keys != null) {
            return null;
        }
        for (int i = 0; v != null && keys != null && i < keys.size(); i++) {
            String plain = Aes.decrypt(v, keys.get(i));
            if (plain != null) {
                return plain;
            }
        }
        throw Reply.keyUnknown();
    }

    /** The user whose id is the path suffix; refused when there is none. */
    JSONObject pathUser() {
        JSONObject u = null;
        try {
            u = store.users.get(Integer.valueOf(tail.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        return u;
    }

    /** The user signed in on this session; refused when none is. */
    JSONObject sessionUser() {
        Integer id = store.userBySession.get(session);
        JSONObject u = id == null ? null : store.users.get(id);
        if (u == null) {
            throw Reply.refused("请先登录");
        }
        return u;
    }
}
