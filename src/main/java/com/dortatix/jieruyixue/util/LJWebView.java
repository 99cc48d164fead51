/*
 * Wraps a WebView and a ProgressBar overlay in one FrameLayout, so a page can show its loading
 * state without extra layout. The WebView fills the frame and is added first, so the bar, added
 * later, is drawn on top of it. The chrome client sends each progress value to whichever bar is
 * current and hides it at 100. setProgressStyle swaps that bar between a top strip and a centred
 * spinner. The settings setters pass straight through to the inner WebView.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度的WebView：进度条（Horizontal）或中间转圈（Circle），页面加载完成后隐藏。
 */
public class LJWebView extends FrameLayout {

    /**
     * Style codes for setProgressStyle; any value other than Circle gives the horizontal strip.
     */
    public static int Horizontal = 0;
    public static int Circle = 1;

    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Height in pixels of the horizontal strip, read each time a strip is created; the spinner
     * ignores it.
     */
    private int barHeight = 8;

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100, matching setMax(100) on the strip; 45 shows the strip at
                // 45%, 100 hides it, and a spinner stays indeterminate, so there only the
                // visibility matters.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        // Called after the WebView is added, so the bar sits above it and progressBar is set
        // before any page can report progress.
        setProgressStyle(Horizontal);
    }

    public void setProgressStyle(int style) {
        // Removes the previous bar so switching styles never leaves two bars stacked in the frame.
        if (progressBar != null) {
            removeView(progressBar);
        }
        if (style == Circle) {
            progressBar = new ProgressBar(getContext());
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        }
        // Each new bar starts hidden until loadUrl or a progress callback shows it.
        progressBar.setVisibility(GONE);
    }

    public void setBarHeight(int height) {
        barHeight = height;
        // Only the strip is resized, because the spinner's height is WRAP_CONTENT; barHeight also
        // applies to strips created later.
        if (progressBar.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
            progressBar.getLayoutParams().height = height;
        }
    }

    public void setUseWideViewPort(boolean use) {
        mWebView.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        mWebView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mWebView.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mWebView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        mWebView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        // Shown before loading starts, so the bar appears at once instead of waiting for the first
        // progress callback.
        progressBar.setVisibility(VISIBLE);
        mWebView.loadUrl(url);
    }
}
