package com.dortatix.jieruyixue.util;

/**
 * The app's name for the time helpers of com.wfs.util.TimeUtils (the "last updated" label of the
 * pull-to-refresh lists).
 */
public class TimeUtils extends com.wfs.util.TimeUtils {
}
