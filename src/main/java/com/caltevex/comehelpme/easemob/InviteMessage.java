/*
 * A friend or group request record: the sender, the time, the reason, a status and, for group
 * requests, the group id and name. The fields are plain, with no checks. AppHXSDKHelper fills in
 * from, reason, time and status; the group fields and id are left unset there.
 */
package com.caltevex.comehelpme.easemob;

/**
 * 好友申请/入群申请记录 (status 以 ordinal 存库)
 */
public class InviteMessage {
    /**
     * 0 until set.
     */
    private int id;
    private String from;
    /**
     * Milliseconds, as set from System.currentTimeMillis by AppHXSDKHelper.
     */
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Because status is stored by ordinal, moving or inserting a constant changes what existing
     * rows mean. New constants belong at the end.
     */
    public enum InviteMesageStatus {
        /** 对方请求加你为好友 */
        BEINVITEED,
        /** 对方申请入群 */
        BEAPPLYED,
        /** 对方同意了你的请求 */
        BEAGREED,
        /** 你已同意 */
        AGREED,
        /** 你已拒绝 */
        REFUSED
    }
}
