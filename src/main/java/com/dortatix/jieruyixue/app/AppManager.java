/*
 * Keeps the older Activity-stack API as a thin facade. Each method forwards to the singleton of
 * com.wfs.common.AppManager, so both classes act on one stack.
 */
package com.dortatix.jieruyixue.app;

import android.app.Activity;

/**
 * 旧版的 Activity 栈管理，即 com.wfs.common.AppManager 的同一个栈
 */
public class AppManager {
    private static AppManager instance;

    /**
     * Created on the first call; it holds no state of its own.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        com.wfs.common.AppManager.getAppManager().addActivity(activity);
    }

    public Activity currentActivity() {
        return com.wfs.common.AppManager.getAppManager().currentActivity();
    }

    public void finishActivity(Activity activity) {
        com.wfs.common.AppManager.getAppManager().finishActivity(activity);
    }
}
