/*
 * Callback for opening a packet: show a dialog for the packet, show detail results with the
 * opener's name, avatar, sender and greeting, or report an error.
 */
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;

public interface OpenPacketCallback {

    void openPacketDialog(RedPacketInfo info);

    void showPacketDetail(HashMap<String, Object> result, int isRobRedpacket, String
            myTrueName, String myAvatar, String
            sender, String giftsGreeting);

    void onError(String errCode, String errMsg);
}
