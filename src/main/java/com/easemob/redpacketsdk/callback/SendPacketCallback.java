/*
 * Targets of SendPacketPresenter: chat on success, SMS dialog for error 101, password dialog for
 * 3003, else a plain error.
 */
package com.easemob.redpacketsdk.callback;

public interface SendPacketCallback {
    void sendPacketToChat(String result);
    void sendPacketError(String errCode, String errMSg);
    void showDeviceSmsDialog(String billRef, String phoneNo);
    void showPayPwdErrorDialog(String errCode, String errMsg);
}
