/*
 * Declares the single method that page JavaScript may call on the app.
 */
package com.dortatix.jieruyixue.util;

import android.webkit.JavascriptInterface;

/**
 * 与网页交互接口
 */
public interface ChartJsInterface {
    @JavascriptInterface
    void clickOnAndroid();
}
