// Stands in for the Hyphenate IM SDK (not available here): the groups of the in-memory IM service.
// The app's backend lists groups by id that were made outside this process: such an id is known from
// its first use, with no owner and open to join (nobody here could approve an application), named as the
// backend stand-in running in this process names it (its imgroups record), else by its id.
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend;
import standin.Store;

/**
 * All group state lives in the client's groups map, and every read or change locks the client; a
 * join request or an owner's answer reaches the other user only as an event queued through the
 * client, not through a server as in the SDK.
 */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();
    private long nextId = 100000000L;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
        client.deliverEvents();
    }

    /** The groups the logged-in user is a member of. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<>();
        synchronized (client) {
            String me = client.getCurrentUser();
            for (EMGroup g : client.groups.values()) {
                if (g.members.contains(me)) list.add(g);
            }
        }
        return list;
    }

    /**
     * Unlike the SDK's call, nothing is fetched from a server: after client.me() it returns the
     * same in-memory filter as getAllGroups.
     */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        client.me();
        return getAllGroups();
    }

    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            return client.groups.get(groupId);
        }
    }

    /**
     * Unlike the SDK, an unknown id is not an error here: group() registers it on the spot as an
     * ownerless group that is open to join and has no member limit.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        client.me();
        return group(groupId);
    }

    /** The logged-in user owns the new group; the given members are in it at once. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        synchronized (client) {
            String me = client.me();
            if (groupName == null || groupName.isEmpty()) throw new HyphenateException(600, "group name is empty");
            while (client.groups.containsKey(String.valueOf(nextId))) nextId++;
            EMGroup g = new EMGroup(String.valueOf(nextId++), groupName, me, option);
            g.members.add(me);
            if (allMembers != null) {
                for (String m : allMembers) {
                    if (m != null && !g.members.contains(m)) g.members.add(m);
                }
            }
            if (g.members.size() > g.maxUsers) throw new HyphenateException(604, "too many members");
            client.groups.put(g.groupId, g);
            return g;
        }
    }

    /** Joins a group that is open to everyone. */
    public void joinGroup(String groupId) throws HyphenateException {
        synchronized (client) {
            String me = client.me();
            EMGroup g = group(groupId);
            if (g.members.contains(me)) return;
            if (g.isMembersOnly() && g.owner != null) throw new HyphenateException(603, "the group needs the owner's approval");
            add(g, me);
        }
    }

    /** Asks the owner to let the logged-in user in; a group without an owner here lets them in at once. */
    public void applyJoinToGroup(final String groupId, final String reason) throws HyphenateException {
        final String me;
        final EMGroup g;
        synchronized (client) {
            me = client.me();
            g = group(groupId);
            if (g.members.contains(me)) return;
            if (g.owner == null || !g.isMembersOnly()) {
                add(g, me);
                return;
            }
            g.applications.put(me, reason);
        }
        client.addEvent(g.owner, new EMClient.Event() {
            @Override
            public boolean deliver() {
                if (listeners.isEmpty()) return false;
                for (final EMGroupChangeListener l : listeners) {
                    client.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onRequestToJoinReceived(groupId, g.getGroupName(), me, reason);
                        }
                    });
                }
                return true;
            }
        });
    }

    /** The owner lets an applicant in (for the invitation list's accept button). */
    public void acceptApplication(String username, String groupId) throws HyphenateException {
        answer(username, groupId, true, null);
    }

    /** The owner refuses an applicant. */
    public void declineApplication(String username, String groupId, String reason) throws HyphenateException {
        answer(username, groupId, false, reason);
    }

    private void answer(final String username, final String groupId, final boolean accept, final String reason)
            throws HyphenateException {
        final EMGroup g;
        synchronized (client) {
            g = owned(groupId);
            if (!g.applications.containsKey(username)) throw new HyphenateException(605, "no such application");
            g.applications.remove(username);
            if (accept) add(g, username);
        }
        client.addEvent(username, new EMClient.Event() {
            @Override
            public boolean deliver() {
                if (listeners.isEmpty()) return false;
                for (final EMGroupChangeListener l : listeners) {
                    client.post(new Runnable() {
                        @Override
                        public void run() {
                            if (accept) l.onRequestToJoinAccepted(groupId, g.getGroupName(), g.owner);
                            else l.onRequestToJoinDeclined(groupId, g.getGroupName(), g.owner, reason);
                        }
                    });
                }
                return true;
            }
        });
    }

    private void add(EMGroup g, String user) throws HyphenateException {
        if (g.members.size() >= g.maxUsers) throw new HyphenateException(604, "the group is full");
        g.members.add(user);
    }

    private EMGroup owned(String groupId) throws HyphenateException {
        String me = client.me();
        EMGroup g = group(groupId);
        if (!me.equals(g.owner)) throw new HyphenateException(603, "only the owner may do this");
        return g;
    }

    private static String backendName(String groupId) {
        Backend backend = Backend.last();
        JsonObject rec = backend == null ? null : backend.store().first("imgroups", "GroupID", groupId);
        return rec == null ? groupId : Store.str(rec, "GroupName");
    }

    private EMGroup group(String groupId) throws HyphenateException {
        synchronized (client) {
            if (groupId == null || groupId.isEmpty()) throw new HyphenateException(600, "no group id");
            EMGroup g = client.groups.get(groupId);
            if (g == null) {
                EMGroupOptions open = new EMGroupOptions();
                open.style = EMGroupStyle.EMGroupStylePublicOpenJoin;
                // With Integer.MAX_VALUE as the limit, add() never reports such a group as full.
                open.maxUsers = Integer.MAX_VALUE;
                g = new EMGroup(groupId, backendName(groupId), null, open);
                client.groups.put(groupId, g);
            }
            return g;
        }
    }
}
