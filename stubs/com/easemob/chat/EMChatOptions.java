// Stand-in for the Easemob 2.x SDK's EMChatOptions: chat settings (kept, nothing depends on them here).
package com.easemob.chat;

public class EMChatOptions {
    private boolean mUseRoster;

    /** Whether the contact list comes from the chat service (it always does here). */
    public void setUseRoster(boolean useRoster) {
        mUseRoster = useRoster;
    }
}
