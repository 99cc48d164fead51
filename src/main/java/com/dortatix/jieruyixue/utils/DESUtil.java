package com.dortatix.jieruyixue.utils;

/**
 * 旧版名称，即 util.DESUtil
 */
public class DESUtil extends com.dortatix.jieruyixue.util.DESUtil {
}
