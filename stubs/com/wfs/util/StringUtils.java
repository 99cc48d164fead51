// Stands in for the private com.wfs library's StringUtils: whether a text is null or blank.
package com.wfs.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
