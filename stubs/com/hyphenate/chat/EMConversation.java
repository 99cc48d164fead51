// Stands in for the Hyphenate IM SDK (not available here): the messages with one user or in one group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The other user's name, or the group id. */
    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    synchronized void add(EMMessage message, boolean received) {
        messages.add(message);
        if (received) unread++;
    }

    /** Oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        // All messages here; the SDK returns only those loaded into memory.
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }
}
