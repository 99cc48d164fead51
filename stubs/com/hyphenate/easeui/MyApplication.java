// Stands in for the EaseUI module's application helper (the module's copy is not in the tree): the
// request header that the module's screens send to the backend, the same as the app's.
package com.hyphenate.easeui;

import android.content.Context;

public class MyApplication {
    public static final String requestPre = "ZICBDYC";

    public static String getDatas(Context context) {
        return com.dortatix.jieruyixue.MyApplication.getDatas();
    }
}
