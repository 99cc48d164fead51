// Stand-in for the Tencent X5 browser engine's WebView. The X5 engine can't be loaded here, so this view
// wraps the platform WebView, which does the web work, and has no X5 extension (getX5WebViewExtension() is null).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    /** The X5 engine's extra functions; there is none without the engine. */
    public interface X5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle data);
    }

    private final android.webkit.WebView webView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(webView.getSettings());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public X5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}
