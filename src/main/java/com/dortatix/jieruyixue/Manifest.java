package com.dortatix.jieruyixue;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dortatix.jieruyixue.permission.JPUSH_MESSAGE";
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
        /** Held by the app alone (signature): the payment screens take WX_CALL_BACK only from senders that hold it. */
        public static final String WX_CALL_BACK="com.dortatix.jieruyixue.permission.WX_CALL_BACK";
    }

}
