// Stands in for the Hyphenate IM SDK (not available here): conversations and sending of the in-memory
// IM service. A sent text lands at once in the sender's conversation and in the receivers' ones.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Delivers the message; its status becomes SUCCESS or FAIL, and its callback hears it on the main thread. */
    public void sendMessage(EMMessage message) {
        String error = null;
        synchronized (client) {
            String me = client.getCurrentUser();
            String to = message.getTo();
            if (me == null) {
                error = "not logged in";
            } else if (to == null || to.isEmpty()) {
                error = "no receiver";
            } else {
                message.from = me;
                message.msgTime = System.currentTimeMillis();
                boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
                client.account(me).conversation(to, group ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat).add(message, false);
                if (group) {
                    EMGroup g = client.groups.get(to);
                    if (g == null || !g.members.contains(me)) {
                        error = "not a member of this group";
                    } else {
                        for (String m : g.members) {
                            if (!m.equals(me)) client.account(m).conversation(to,
                                    EMConversation.EMConversationType.GroupChat).add(message, true);
                        }
                    }
                } else {
                    EMClient.Account receiver = client.account(to);
                    if (receiver.blackList.containsKey(me) || Boolean.TRUE.equals(client.account(me).blackList.get(to))) {
                        error = "the message was blocked";
                    } else {
                        receiver.conversation(me, EMConversation.EMConversationType.Chat).add(message, true);
                    }
                }
            }
        }
        message.setStatus(error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        client.result(message.getMessageStatusCallback(), 500, error);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (client) {
            String me = client.getCurrentUser();
            if (me == null) return null;
            EMClient.Account account = client.account(me);
            return createIfNotExists ? account.conversation(id, type) : account.conversations.get(id);
        }
    }

    /** The logged-in user's conversations by id, oldest first. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            String me = client.getCurrentUser();
            return me == null ? new LinkedHashMap<String, EMConversation>()
                    : new LinkedHashMap<>(client.account(me).conversations);
        }
    }

    /** Takes the conversation off the logged-in user's list, its messages with it. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (client) {
            String me = client.getCurrentUser();
            // deleteMessages is ignored: the messages always go with the conversation. The SDK
            // keeps the stored messages when it is false.
            return me != null && client.account(me).conversations.remove(id) != null;
        }
    }
}
