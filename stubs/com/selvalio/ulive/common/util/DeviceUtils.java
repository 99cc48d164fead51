// Stand-in for the streaming SDK's device helpers: orientation and screen size from the display metrics.
package com.selvalio.ulive.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    public static boolean isLandspace(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
