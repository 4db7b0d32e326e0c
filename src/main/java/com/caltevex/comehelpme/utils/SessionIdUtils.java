package com.caltevex.comehelpme.utils;

import java.util.UUID;

/**
 * The session id sent as a header with every request: made once and kept in PrefUtils, so it
 * stays the same across restarts.
 */
public class SessionIdUtils {

    public static String getSessionId() {
        String sessionId = PrefUtils.getInstance().getSessionId();
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            PrefUtils.getInstance().setSessionId(sessionId);
        }
        return sessionId;
    }
}
