// Stand-in for the streaming SDK's logger: writes to the Android log.
package com.selvalio.ulive.common;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
