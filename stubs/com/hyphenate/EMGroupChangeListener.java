// Stands in for the Hyphenate IM SDK (not available here): group events, called on the main thread.
package com.hyphenate;

public interface EMGroupChangeListener {
    /** To the owner: someone applied to join. */
    void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason);

    /** To the applicant: the owner let them in. */
    void onRequestToJoinAccepted(String groupId, String groupName, String accepter);

    /** To the applicant: the owner refused. */
    void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason);
}
