// Stand-in for the WeChat open SDK's API handle. WeChat can't be installed here: it reports not installed,
// and a request (such as a payment) is never delivered.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to the WeChat client; false when it was not delivered. */
    boolean sendReq(Object req);
}
