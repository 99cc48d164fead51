// Stands in for the EaseUI library (the IM SDK's UI kit, not available here): the activities on screen.
package com.hyphenate.easeui.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final List<Activity> activityList = new ArrayList<>();

    public static EaseUI getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) activityList.add(0, activity);
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
