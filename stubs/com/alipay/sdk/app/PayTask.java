// Stand-in for the Alipay SDK's payment task. Alipay can't be reached here: no account is found and a
// payment is never made (its result status is never the paid one, "9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Whether an Alipay client with an account is on the device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Pays the order; returns the result as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        // One fixed unpaid status; orderInfo is ignored.
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
