// Stands in for the private com.wfs library's TimeUtils: the current time, and the text of a
// pull-to-refresh "last updated" label made from it.
package com.wfs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String DETAIL = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateDetail() {
        return new SimpleDateFormat(DETAIL, Locale.getDefault()).format(new Date());
    }

    public static String timeFormat(String dateDetail) {
        try {
            Date date = new SimpleDateFormat(DETAIL, Locale.getDefault()).parse(dateDetail);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException | RuntimeException e) {
            return dateDetail;
        }
    }
}
