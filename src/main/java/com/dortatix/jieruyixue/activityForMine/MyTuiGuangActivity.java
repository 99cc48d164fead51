/*
 * Shows the user's promotion page: a QR image, the number of people promoted and a web page, plus
 * a share action. onCreate configures the WebView and calls getData, which posts the encrypted
 * common data with the login token. A successful flag-1 reply stores tuiGuang and calls setData,
 * which fills the views and loads the page. tuiGuang stays null until then, so showShare does
 * nothing before the reply arrives. The WebView client shows a progress dialog while each page
 * loads, and downloads are handed to another app.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.TuiGuang;
import com.dortatix.jieruyixue.entity.TuiGuangResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.HashMap;

public class MyTuiGuangActivity extends BaseActivity {

	@ViewInject(R.id.iv_erweima)
	ImageView iv_erweima;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.tv_renshu)
	TextView tv_renshu;

	/**
	 * Null until a successful reply; setData, loadWebView and showShare all read it.
	 */
	private TuiGuang tuiGuang;
	private User user;

	/**
	 * Used as both the share title and the share text.
	 */
	private String shareTitle = "介入医学APP";// 分享标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tuiguang);
		setActionBar("我的推广");
		// Adds the share icon as the right action-bar button, handled as R.id.right in onClick.
		initRightLeft("", R.drawable.fenxiang_white);
		user = MyApplication.getInstance().getLogin();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Mixed-content mode exists only from API 21; compatibility mode lets a secure page load
		// some insecure content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		Util.setZoomControlGone(webView);
		getData();
	}

	private void setData() {
		// 二维码
		MyApplication.getBitmapUtilsInstance().display(iv_erweima, tuiGuang.getImage(),
				MyApplication.getInstance().getDefaultConfig());
		// 推广人数
		String s = TextUtils.isEmpty(tuiGuang.getGeneralizeCount()) ? "0" : tuiGuang.getGeneralizeCount();
		tv_renshu.setText("推广人数：" + s + "人");
		loadWebView();
	}

	@Override
	@OnClick({ R.id.right, R.id.tv_renshu })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			showShare();
			break;
		// Tapping the count opens the list of promoted people.
		case R.id.tv_renshu:
			myStartActivityOnly(MyTuiGuangListActivity.class);
			break;

		default:
			break;
		}
	}

	void getData() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// Only the common data is sent, with no extra fields, encrypted under the same fixed key
		// as the other requests.
		String dates = DESUtil.encode("idcby001", MyApplication.getDatas());
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MYGENERALIZE, rp,
				new MyRequestCallBack(MyTuiGuangActivity.this, 1, true));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		switch (flag) {
		case 1:
			TuiGuangResult tuiGuangResult = TuiGuangResult.parseToT(str, TuiGuangResult.class);
			// A failed reply is ignored without a message, so the QR image, count and page stay
			// empty.
			if (tuiGuangResult.isSuccess()) {
				tuiGuang = tuiGuangResult.getJsonData();
				setData();
			}
			break;
		default:
			break;
		}
	}

	private void loadWebView() {
		// When offline the page is not loaded, and nothing retries it later.
		if (Util.isNetworkConnected(this)) {
			webView.loadUrl(tuiGuang.getUri());
		}
	}

	public void showShare() {
		// Guards against sharing before the promotion data has arrived.
		if (tuiGuang == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(shareTitle);
		// The share link is used both as the title's link and as the shared URL, and the QR image
		// is the share picture.
		oks.setTitleUrl(tuiGuang.getShareUri()); // 标题的超链接
		oks.setText(shareTitle);
		oks.setImageUrl(tuiGuang.getImage());
		oks.setUrl(tuiGuang.getShareUri());
		// 设置自定义的外部回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				// 失败
				ToastUtil.showToast(getApplicationContext(), "分享失败");
			}

			// Success shows nothing; only failure and cancel show toasts.
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				// 成功

			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtil.showToast(getApplicationContext(), "取消分享");
			}
		});
		// 启动分享GUI
		oks.show(this);

	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start opens the dialog, and either onPageFinished or onReceivedError
			// closes it.
			showProgressDialog("请稍候...", false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			cancelProgressDialog();
			super.onPageFinished(view, url);
		}

		@SuppressLint("JavascriptInterface")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			cancelProgressDialog();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads are not handled inside the WebView; the URL is passed to whatever app
			// handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
