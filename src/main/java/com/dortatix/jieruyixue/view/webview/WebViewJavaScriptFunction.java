/*
 * Single-method callback through which page script passes a tag string to the app.
 */
package com.dortatix.jieruyixue.view.webview;

/**
 * 网页中的脚本回调到应用的接口
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
