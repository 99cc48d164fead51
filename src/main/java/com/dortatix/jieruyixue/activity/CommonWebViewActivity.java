/*
 * Shows a page in a WebView with JavaScript on and the zoom controls hidden, keeps link clicks
 * inside the view, and makes the back key step through the page history before it leaves the
 * screen.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.util.Util;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 通用网页：extra "title" 为标题，"url" 为地址
 */
public class CommonWebViewActivity extends BaseActivity {

	@ViewInject(R.id.webView)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		setActionBar(getIntent().getStringExtra("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		Util.setZoomControlGone(webView);
		// With a plain WebViewClient, clicked links load in this WebView instead of being handed
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
