/*
 * Keeps the older application class name working by extending MyApplication, and forwards the
 * network check to Util.isNetworkConnected.
 */
package com.dortatix.jieruyixue.app;

import android.content.Context;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.util.Util;

/**
 * 旧版的 Application，即 MyApplication（getDatas 等由它继承）
 */
public class AppContext extends MyApplication {

    public static boolean isNetworkConnected(Context context) {
        return Util.isNetworkConnected(context);
    }
}
