package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Stand-in of the app's own backend: one REST reply, {"state":…,"data":…}. 100 = done, 101 = refused
 * (the message in data, read by the app's ErrorParser), 120 = transport key unknown (the app then
 * posts GETKEY again).
 */
final class Reply {

    final int state;
    final Object data;

    /** Package-visible for replies whose data is an object, e.g. a 101 with {"prisErrorInfo":…}. */
    Reply(int state, Object data) {
        this.state = state;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(100, data == null ? "" : data);
    }

    static Reply ok() {
        return ok("");
    }

    static Reply refuse(String message) {
        return new Reply(101, message);
    }

    /** Thrown anywhere in a handler to answer with a refusal (101) or an unknown key (120). */
    static Failed refused(String message) {
        return new Failed(refuse(message));
    }

    static Failed keyUnknown() {
        return new Failed(new Reply(120, "密钥已失效，请重新获取"));
    }

    /** Reply.ok(flag(true)) = {"flag":1} (exists), false = {"flag":2}, as the *_EXISTS callers read it. */
    static JSONObject flag(boolean exists) {
        JSONObject o = new JSONObject();
        o.put("flag", exists ? 1 : 2);
        return o;
    }

    String json() {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("data", data);
        // non-ASCII written as JSON escapes: the app reads replies with new String(bytes), the platform charset
        return JSON.toJSONString(o, SerializerFeature.BrowserCompatible,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    static final class Failed extends RuntimeException {
        final Reply reply;

        Failed(Reply reply) {
            super(String.valueOf(reply.data), null, false, false);
            this.reply = reply;
        }
    }
}
