// Stands in for the private com.wfs library's ScreenUtils: the screen width in pixels.
package com.wfs.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
