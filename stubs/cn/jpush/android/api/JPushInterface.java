// Stand-in for the JPush push SDK: the push service can't be reached here, so nothing is registered and no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Starts nothing, unlike JPush, which starts its push service.
     */
    public static void init(Context context) {
    }
}
