/*
 * ReceivePacketPresenter calls these; for error code 3013 the two packet-out methods replace the
 * error path.
 */
package com.easemob.redpacketsdk.callback;

import java.util.HashMap;

public interface ReceivePacketCallback {

    void showReceivePacket(HashMap<String, Object> result);

    void onReceivePacketError(String errCode, String errMsg);

    void showAveragePacketOut();

    void showRandomPacketOut();

}
