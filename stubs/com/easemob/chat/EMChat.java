// Stand-in for the Easemob 2.x SDK's EMChat: entry of the in-process chat service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat sInstance = new EMChat();

    private Context mContext;
    private boolean mDebugMode;

    public static EMChat getInstance() {
        return sInstance;
    }

    /** A new process: the in-memory chat service starts empty. */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMChatManager.getInstance().clear();
        EMContactManager.getInstance().clear();
        EMGroupManager.getInstance().clear();
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /** An account is signed in. */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
