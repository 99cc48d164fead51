// Stands in for the Hyphenate IM SDK (not available here): a text message of the in-memory IM service.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    public enum ChatType { Chat, GroupChat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private final EMTextMessageBody body;
    private final String to;
    String from;
    long msgTime = System.currentTimeMillis();
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    private EMCallBack callBack;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.body = body;
    }

    /** A text to a user, or to a group once setChatType(GroupChat) is called. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    /** Told on the main thread whether sending worked. */
    public void setMessageStatusCallback(EMCallBack callBack) {
        this.callBack = callBack;
    }

    EMCallBack getMessageStatusCallback() {
        return callBack;
    }
}
