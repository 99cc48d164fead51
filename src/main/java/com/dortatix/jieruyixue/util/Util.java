/*
 * Stateless static helpers for network state, the app version code, hiding the soft keyboard and
 * WebView zoom controls.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

/**
 * 常用工具
 */
public class Util {

	/** 是否有网络连接 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives false both when the connectivity service is missing and when there is no active
		// network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean objectNotNull(Object object) {
		return object != null;
	}

	/** 当前版本号 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package cannot be found, so callers see 0 instead of an
			// exception.
			return 0;
		}
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 隐藏 WebView 的缩放控件 */
	public static void setZoomControlGone(WebView webView) {
		// Built-in zoom is switched on so pinch zoom keeps working, while the on-screen zoom
		// buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
	}
}
