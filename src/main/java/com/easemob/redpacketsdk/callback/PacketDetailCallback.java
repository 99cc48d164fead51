/*
 * Receives packet detail results as a map keyed by strings.
 */
package com.easemob.redpacketsdk.callback;

import java.util.HashMap;

public interface PacketDetailCallback {
    void showPacketDetail(HashMap<String, Object> result);
}
