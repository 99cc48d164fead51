/*
 * Receives a balance lookup's result: the balance text, or an error code and message.
 */
package com.easemob.redpacketsdk.callback;

public interface BalanceCallback {

    void showBalance(String balance);

    void onError(String code, String message);
}
