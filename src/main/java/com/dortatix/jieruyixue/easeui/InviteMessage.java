/*
 * Holds one friend-request or group-join record as InviteMessgeDao stores it: row id, sender,
 * time, optional reason, status and group fields.
 */
package com.dortatix.jieruyixue.easeui;

/**
 * 好友请求、加群申请及其答复的一条本地记录（InviteMessgeDao 保存）
 */
public class InviteMessage {
    /**
     * Stored in SQLite by ordinal, so constants may only be appended; inserting or reordering
     * changes the meaning of saved rows, e.g. a stored 3 reads back as BEAPPLYED.
     */
    public enum InviteMesageStatus {
        /** 收到好友请求 */
        BEINVITEED,
        /** 对方拒绝了我的好友请求 */
        BEREFUSED,
        /** 对方同意了我的好友请求 */
        BEAGREED,
        /** 有人申请加入我的群 */
        BEAPPLYED,
        /** 我已同意 */
        AGREED,
        /** 我已拒绝 */
        REFUSED,
        /** 收到加群邀请 */
        GROUPINVITATION,
        /** 群主同意了我的加群申请 */
        GROUPAPPLYACCEPTED,
        /** 群主拒绝了我的加群申请 */
        GROUPAPPLYDECLINED
    }

    /**
     * Set from the insert result in saveMessage; 0 until the record is saved.
     */
    private int id;
    private String from;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when DemoHelper records
     * the event.
     */
    private long time;
    private String reason;
    private InviteMesageStatus status;
    /**
     * groupId and groupName stay null for friend events.
     */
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
}
