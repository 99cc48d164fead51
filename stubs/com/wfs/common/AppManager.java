// Stands in for the private com.wfs library's AppManager: the stack of open activities, to close the
// current one, those of a class, or all. Activities that already finished are dropped from it.
package com.wfs.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /** The top open activity, or null. */
    public Activity currentActivity() {
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity a = it.next();
            if (a.isFinishing() || a.isDestroyed()) it.remove();
        }
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes the top open activity. */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activityStack)) {
            if (a.getClass().equals(cls)) finishActivity(a);
        }
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<>(activityStack)) finishActivity(a);
        activityStack.clear();
    }
}
