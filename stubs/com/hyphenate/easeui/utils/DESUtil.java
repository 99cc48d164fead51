// Stands in for the EaseUI module's DES helper (the module's copy is not in the tree): the app's own.
package com.hyphenate.easeui.utils;

public class DESUtil {
    public static String encode(String key, String data) {
        return com.dortatix.jieruyixue.util.DESUtil.encode(key, data);
    }
}
