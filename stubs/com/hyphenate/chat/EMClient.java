// Stands in for the Hyphenate IM SDK (not available here): a small in-memory IM service, one per process.
// It keeps every account (contacts, black list, invitations, conversations), every group, and
// the events waiting for a user; nothing touches a network. Callbacks and listeners run on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** An unknown name opens an account with this password; a known one must give its password. */
    public void login(String username, String password, EMCallBack callBack) {
        String error = null;
        synchronized (this) {
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                error = "user name or password is empty";
            } else {
                // The SDK refuses to log in a name that was never registered, while this stub
                // registers it here on first use.
                Account account = account(username);
                if (account.password == null) account.password = password;
                if (!account.password.equals(password)) {
                    error = "wrong user name or password";
                } else {
                    currentUser = username;
                }
            }
        }
        result(callBack, error == null ? 0 : 202, error);
        if (error == null) deliverEvents();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        synchronized (this) {
            currentUser = null;
        }
        result(callBack, 0, null);
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized Account account(String username) {
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            accounts.put(username, account);
        }
        return account;
    }

    /** The logged-in user's name; calls that need one fail without it. */
    synchronized String me() throws HyphenateException {
        if (currentUser == null) throw new HyphenateException(201, "not logged in");
        return currentUser;
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Calls onSuccess (error null) or onError on the main thread. */
    void result(final EMCallBack callBack, final int code, final String error) {
        if (callBack == null) return;
        // The SDK calls these from its own threads, not on the main thread as here.
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callBack.onSuccess();
                else callBack.onError(code, error);
            }
        });
    }

    /** Queues an event for a user; it reaches the listeners while that user is logged in. */
    void addEvent(String username, Event event) {
        synchronized (this) {
            account(username).events.add(event);
        }
        deliverEvents();
    }

    synchronized void deliverEvents() {
        if (currentUser == null) return;
        for (Iterator<Event> it = account(currentUser).events.iterator(); it.hasNext(); ) {
            if (it.next().deliver()) it.remove();
        }
    }

    /** An event for the listeners; false while nobody listens, so it waits. */
    interface Event {
        boolean deliver();
    }

    /** What the service keeps for one user. */
    static class Account {
        String password;
        final List<String> contacts = new ArrayList<>();
        /** Black-listed user → whether the block works both ways. */
        final Map<String, Boolean> blackList = new LinkedHashMap<>();
        /** Pending friend requests to this user: requester → reason. */
        final Map<String, String> invitations = new LinkedHashMap<>();
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final List<Event> events = new ArrayList<>();

        EMConversation conversation(String id, EMConversation.EMConversationType type) {
            EMConversation c = conversations.get(id);
            if (c == null) {
                c = new EMConversation(id, type);
                conversations.put(id, c);
            }
            return c;
        }
    }
}
