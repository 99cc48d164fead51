// Stand-in for the playback SDK's logger: writes to the Android log at or above the set level.
package com.selvalio.uvod.common;

import android.util.Log;

public class AppLog {
    private static int level = Log.DEBUG;

    public static void resetLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
