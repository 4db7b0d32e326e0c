// Stand-in for the Easemob 2.x SDK's EMContact: a chat user (or group) and the name it shows.
package com.easemob.chat;

public class EMContact {
    final String mUsername;
    String mNick;

    EMContact(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getNick() {
        return mNick;
    }
}
