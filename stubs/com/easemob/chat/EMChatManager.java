// Stand-in for the Easemob 2.x SDK's EMChatManager: a plain in-memory chat service for this process.
// login records the current account (no password store exists, so any named account signs in) and tells the
// app's contact listener its contacts and the requests that waited for it; each
// account has its conversations keyed by the other user; a sent message joins the sender's conversation,
// lands unread in the receiver's, and reports SUCCESS; logout clears the account.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    // Error codes given to EMCallBack.onError.
    private static final int ERROR_INVALID_USER = 1;
    private static final int ERROR_NOT_LOGGED_IN = 2;

    private static final EMChatManager sInstance = new EMChatManager();

    private final EMChatOptions mOptions = new EMChatOptions();
    // account -> (other user -> conversation)
    private final Map<String, Hashtable<String, EMConversation>> mStore = new HashMap<>();
    private final Map<String, String> mNicks = new HashMap<>();
    private volatile String mCurrentUser;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    synchronized void clear() {
        mStore.clear();
        mNicks.clear();
        mCurrentUser = null;
    }

    public EMChatOptions getChatOptions() {
        return mOptions;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(ERROR_INVALID_USER, "username is empty");
            return;
        }
        mCurrentUser = username;
        EMContactManager.getInstance().signedIn(username);
        callback.onSuccess();
    }

    public void logout() {
        mCurrentUser = null;
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        String me = mCurrentUser;
        if (me == null) {
            return false;
        }
        synchronized (mNicks) {
            mNicks.put(me, nick);
        }
        return true;
    }

    private synchronized Hashtable<String, EMConversation> conversationsOf(String account) {
        String key = account != null ? account : "";
        Hashtable<String, EMConversation> table = mStore.get(key);
        if (table == null) {
            table = new Hashtable<>();
            mStore.put(key, table);
        }
        return table;
    }

    private synchronized EMConversation conversation(String account, String other) {
        Hashtable<String, EMConversation> table = conversationsOf(account);
        EMConversation conversation = table.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            table.put(other, conversation);
        }
        return conversation;
    }

    /** The current account's conversation with the user, made empty when there is none. */
    public EMConversation getConversation(String username) {
        return conversation(mCurrentUser, username);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(conversationsOf(mCurrentUser));
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(mCurrentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Sends from the current account to the message's receipt: the message joins the sender's
     * conversation (if not added already) and a received copy joins the receiver's. Without an
     * account or a receiver the message fails.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String me = mCurrentUser;
        String to = message.getTo();
        if (me == null || TextUtils.isEmpty(to)) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, me == null ? "not logged in" : "no receiver");
            }
            return;
        }
        message.setFrom(me);
        if (message.getBody() instanceof FileMessageBody) {
            FileMessageBody body = (FileMessageBody) message.getBody();
            if (body.mRemoteUrl == null) {
                body.mRemoteUrl = body.mLocalUrl;
            }
        }
        message.status = EMMessage.Status.INPROGRESS;
        conversation(me, to).addMessage(message);
        if (!to.equals(me)) {
            conversation(to, me).addMessage(message.receivedCopy());
        }
        message.isDelivered = true;
        message.progress = 100;
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
    }

    /** Marks a received voice message as played. */
    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Tells the sender of a received message that it was read. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        String me = mCurrentUser;
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        EMConversation theirs;
        synchronized (this) {
            theirs = conversationsOf(from).get(me);
        }
        if (theirs == null) {
            return;
        }
        for (EMMessage sent : theirs.getAllMessages()) {
            if (sent.getMsgId().equals(msgId)) {
                sent.isAcked = true;
            }
        }
    }

    /** Accepts a friend request: the two become contacts of each other. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().accept(username);
    }
}
