// Stand-in for the Easemob 2.x SDK's EMContactListener: what the chat service tells the app about the
// signed-in account's contacts (the app registers one with EMContactManager.setContactListener).
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    /** The users are the account's contacts now (also, as it signs in, all its contacts). */
    void onContactAdded(List<String> usernames);

    /** The user asks to become a contact. */
    void onContactInvited(String username, String reason);

    /** The user accepted the account's request. */
    void onContactAgreed(String username);
}
