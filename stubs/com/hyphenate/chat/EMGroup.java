// Stands in for the Hyphenate IM SDK (not available here): a group of the in-memory IM service.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroup {
    final String groupId;
    final String groupName;
    /** Null for a group that the app's backend names and nobody here created. */
    final String owner;
    final EMGroupManager.EMGroupStyle style;
    final int maxUsers;
    final List<String> members = new ArrayList<>();
    /** Pending applications: applicant → reason. */
    final Map<String, String> applications = new LinkedHashMap<>();

    EMGroup(String groupId, String groupName, String owner, EMGroupManager.EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.style = options.style;
        this.maxUsers = options.maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** Owner first, then the others in the order they joined. */
    public List<String> getMembers() {
        synchronized (EMClient.getInstance()) {
            return new ArrayList<>(members);
        }
    }

    /** Whether joining takes an invitation or the owner's approval. */
    public boolean isMembersOnly() {
        return style != EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    }
}
