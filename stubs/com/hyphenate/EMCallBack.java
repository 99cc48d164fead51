// Stands in for the Hyphenate IM SDK (not available here): the result callback of an asynchronous call.
package com.hyphenate;

/**
 * Unlike the SDK's interface, this has no onProgress(int, String).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
