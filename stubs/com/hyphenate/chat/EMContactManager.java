// Stands in for the Hyphenate IM SDK (not available here): contacts, friend requests and the black list
// of the in-memory IM service. A request, an answer or a removal reaches the other user's contact listener
// while that user is logged in (or as soon as they log in).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final EMClient client;
    /** The one set by setContactListener, and those added beside it. */
    private EMContactListener listener;
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        client.deliverEvents();
    }

    public void addContactListener(EMContactListener listener) {
        listeners.add(listener);
        client.deliverEvents();
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
        if (this.listener == listener) this.listener = null;
    }

    /** Sends a friend request. */
    public void addContact(String username, String reason) throws HyphenateException {
        String me;
        synchronized (client) {
            me = client.me();
            if (username == null || username.isEmpty() || username.equals(me))
                throw new HyphenateException(205, "invalid user name");
            if (client.account(me).contacts.contains(username)) throw new HyphenateException(206, "already a contact");
            client.account(username).invitations.put(me, reason);
        }
        event(username, 3, me, reason);
    }

    /** Accepts a friend request: both become contacts. */
    public void acceptInvitation(String username) throws HyphenateException {
        String me = answer(username);
        synchronized (client) {
            addOnce(client.account(me).contacts, username);
            addOnce(client.account(username).contacts, me);
        }
        event(me, 1, username, null);
        event(username, 4, me, null);
        event(username, 1, me, null);
    }

    public void declineInvitation(String username) throws HyphenateException {
        event(username, 5, answer(username), null);
    }

    /** Ends the friendship on both sides; the other user hears of it. */
    public void deleteContact(String username) throws HyphenateException {
        String me;
        synchronized (client) {
            me = client.me();
            if (!client.account(me).contacts.remove(username)) throw new HyphenateException(207, "not a contact");
            client.account(username).contacts.remove(me);
        }
        event(username, 2, me, null);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(client.account(client.me()).contacts);
        }
    }

    /** Messages from a black-listed user are refused; with both, messages to them too. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            String me = client.me();
            if (username == null || username.isEmpty() || username.equals(me))
                throw new HyphenateException(205, "invalid user name");
            client.account(me).blackList.put(username, both);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            if (client.account(client.me()).blackList.remove(username) == null)
                throw new HyphenateException(207, "not in the black list");
        }
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(client.account(client.me()).blackList.keySet());
        }
    }

    /** Takes the pending request from username to the logged-in user off the list. */
    private String answer(String username) throws HyphenateException {
        synchronized (client) {
            String me = client.me();
            if (!client.account(me).invitations.containsKey(username))
                throw new HyphenateException(208, "no request from this user");
            client.account(me).invitations.remove(username);
            return me;
        }
    }

    private static void addOnce(List<String> list, String name) {
        if (!list.contains(name)) list.add(name);
    }

    /** Queues for user the listener call kind (1 added, 2 deleted, 3 invited, 4 agreed, 5 refused) about other. */
    private void event(String user, final int kind, final String other, final String reason) {
        client.addEvent(user, new EMClient.Event() {
            @Override
            public boolean deliver() {
                List<EMContactListener> all = new ArrayList<>(listeners);
                if (listener != null) all.add(listener);
                for (final EMContactListener l : all) {
                    client.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (kind) {
                                case 1: l.onContactAdded(other); break;
                                case 2: l.onContactDeleted(other); break;
                                case 3: l.onContactInvited(other, reason); break;
                                case 4: l.onContactAgreed(other); break;
                                default: l.onContactRefused(other); break;
                            }
                        }
                    });
                }
                return !all.isEmpty();
            }
        });
    }
}
