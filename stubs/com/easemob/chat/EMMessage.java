// Stand-in for the Easemob 2.x SDK's EMMessage: one chat message of the in-process chat service, with
// its body, direction, send status, read state and key/value attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, LOCATION, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    // Message ids are numbers, unique in this process.
    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis() * 1000);

    public Direct direct;
    public Status status = Status.CREATE;
    /** The receiver has read it (sent messages) / a read receipt went back (received ones). */
    public boolean isAcked;
    /** It reached the receiver's inbox. */
    public boolean isDelivered;
    public int progress;

    private final Type mType;
    private String mMsgId;
    private String mFrom;
    private String mTo;
    private long mMsgTime;
    private ChatType mChatType = ChatType.Chat;
    private MessageBody mBody;
    private boolean mUnread;
    private boolean mListened;
    private final Map<String, Object> mAttributes = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        mType = type;
        this.direct = direct;
        mMsgId = String.valueOf(sNextId.incrementAndGet());
        mMsgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.mFrom = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** The copy of a sent message that lands in the receiver's conversation. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(mType, Direct.RECEIVE);
        copy.mMsgId = mMsgId;
        copy.mMsgTime = mMsgTime;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.mChatType = mChatType;
        copy.mBody = mBody;
        copy.mAttributes.putAll(mAttributes);
        copy.status = Status.SUCCESS;
        copy.progress = 100;
        copy.mUnread = true;
        return copy;
    }

    public Type getType() {
        return mType;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getFrom() {
        return mFrom;
    }

    void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    /** Sets who a sent message goes to. */
    public void setReceipt(String username) {
        mTo = username;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public boolean isUnread() {
        return mUnread;
    }

    void setUnread(boolean unread) {
        mUnread = unread;
    }

    /** A received voice message has been played. */
    public boolean isListened() {
        return mListened;
    }

    void setListened(boolean listened) {
        mListened = listened;
    }

    public synchronized void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    /** The int attribute, or the default when absent or not an int. */
    public synchronized int getIntAttribute(String key, int defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized String getStringAttribute(String key) throws EaseMobException {
        Object value = mAttributes.get(key);
        if (!(value instanceof String)) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return (String) value;
    }

    /** The string attribute, or the default when absent or not a string. */
    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + mFrom + ", to:" + mTo + ", id:" + mMsgId + ", type:" + mType + "}";
    }
}
