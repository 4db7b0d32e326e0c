// Stand-in for the Easemob 2.x SDK's EMConversation: the messages the current account exchanged with
// one other user (or group), oldest first, and how many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String mUsername;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String username) {
        mUsername = username;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return mUsername;
    }

    /** Adds a message once (a message already held is kept as it is). */
    public synchronized void addMessage(EMMessage message) {
        if (find(message.getMsgId()) == null) {
            mMessages.add(message);
        }
    }

    /** Removes the message with the id from this conversation. */
    public synchronized void removeMessage(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            mMessages.remove(message);
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized int getMsgCount() {
        return mMessages.size();
    }

    /** The message at a position, which then counts as read. */
    public synchronized EMMessage getMessage(int position) {
        return getMessage(position, true);
    }

    public synchronized EMMessage getMessage(int position, boolean markAsRead) {
        EMMessage message = mMessages.get(position);
        if (markAsRead) {
            message.setUnread(false);
        }
        return message;
    }

    /** The message with the id (then read), or null. */
    public synchronized EMMessage getMessage(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            message.setUnread(false);
        }
        return message;
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    public void markAllMessagesAsRead() {
        resetUnreadMsgCount();
    }

    private EMMessage find(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /** "username:" then the user name, then the counts. */
    @Override
    public String toString() {
        return "username:" + mUsername + ", messages:" + getMsgCount() + ", unread:" + getUnreadMsgCount();
    }
}
