// Stands in for the private com.wfs library's DateUtils: parses a date by a pattern (null when it doesn't fit).
package com.wfs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }
}
