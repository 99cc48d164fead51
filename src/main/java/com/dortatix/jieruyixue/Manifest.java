package com.dortatix.jieruyixue;

public final class Manifest {

    /**
     * Permission names kept as strings; the first is namespaced under this app's package, the
     * second is a platform permission.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dortatix.jieruyixue.permission.JPUSH_MESSAGE";
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }

}
