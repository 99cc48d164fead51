/*
 * Shows one news item from the launching Intent in a WebView and lets the user like, collect and
 * share it. onCreate sets up the WebView and loads the item's URL, and onResume asks the server
 * for the item's current like and collect state each time the screen comes to the front. Every
 * server call joins MyApplication.getDatas() with key=value pairs, encodes the result with
 * DESUtil, and posts it with the login token. Replies come back to onSuccessResult with the flag
 * given at the call site, and the like and collect flags kept on ziXun drive the toolbar icons.
 */
package com.dortatix.jieruyixue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YXKJWebViewActivity extends BaseActivity {

	/**
	 * Looked up by findViewById in onCreate instead of being injected like the fields below.
	 */
	WebView webView;
	int position;
	@ViewInject(R.id.tv_pinglun)
	TextView tv_pinglun;
	@ViewInject(R.id.tv_zan)
	TextView tv_zan;
	@ViewInject(R.id.tv_shoucang)
	TextView tv_shoucang;
	@ViewInject(R.id.view2)
	View view2;

	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on the UI
	 * thread; the error-page JavaScript bridge uses it to reload the page.
	 */
	Handler mHandler = new Handler();
	private int DianZhanShuLiang;
	private int ShouCangJiLu;
	/**
	 * Set from the detail reply (flag 3) and copied into ziXun before the icons are redrawn.
	 */
	private int IsDianZan;
	private int IsShouCang;
	private ZiXun ziXun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.webView);
		// Every later method reads ziXun without a null check, so the Intent must carry a ZiXun
		// under "ziXun".
		ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
		position = getIntent().getIntExtra("position", 0);
		setActionBar(ziXun.getBiaoTi());
		// The comment entry and its divider are hidden on this screen.
		tv_pinglun.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// setMixedContentMode exists from API 21; compatibility mode lets a secure page load some
		// insecure sub-resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		Util.setZoomControlGone(webView);
		loadWebView();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first start and again on every return to this screen, so like and
		// collect icons follow changes made elsewhere.
		getZanCollect();
	}

	private void loadWebView() {

		// When offline nothing is loaded and no message is shown, so the page stays blank.
		if (Util.isNetworkConnected(YXKJWebViewActivity.this)) {
			webView.loadUrl(ziXun.getUrl());
		}

	}

	@OnClick({ R.id.tv_pinglun, R.id.tv_zan, R.id.tv_shoucang, R.id.tv_fenxiang })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pinglun:
			ChangeToUtil.toComment(YXKJWebViewActivity.this, ziXun);
			break;
		case R.id.tv_zan:
			dianZan();
			break;
		case R.id.tv_shoucang:
			shoucang();
			break;
		case R.id.tv_fenxiang:
			showShare();
			break;
		}
	}

	 
	
	/**
	 * Called only from the share callback's onComplete, and reports the finished share with the
	 * target platform's name; the reply comes back under flag 6.
	 */
	private void addShare(Platform platform) {
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// Pairs are joined with no separator except the ZICBDYC prefix; for ID 42 the tail is
		// "ZICBDYCResourcesID=42ZICBDYCResourcesType=1ZICBDYCShareGoal=" followed by the platform
		// name.
		str.append("ZICBDYCResourcesID=").append(ziXun.getID());
		str.append("ZICBDYCResourcesType=").append("1");
		str.append("ZICBDYCShareGoal=").append(platform.getName());
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDSHARE, rp, new MyRequestCallBack(YXKJWebViewActivity.this, 6, true));

	}

	/*********************    分享到多应用平台方法实现  ********************************/

	      public void showShare() {
          // ShareSDK is initialised on every share tap, before the OnekeyShare dialog is built.
          ShareSDK.initSDK(this);
		  OnekeyShare oks = new OnekeyShare();
		  //关闭sso授权
			   oks.disableSSOWhenAuthorize(); 

				   oks.setTitle(ziXun.getBiaoTi());
				   oks.setTitleUrl(ziXun.getUrl());
				   oks.setText( ziXun.getLaiYuan());
				   oks.setImageUrl(ziXun.getTuPian());
				   oks.setUrl(ziXun.getUrl());
				// Only a completed share is reported to the server; an error or a cancel just
				// shows a toast.
				oks.setCallback(new PlatformActionListener() {
					@Override
				    public void onError(Platform platform, int action, Throwable throwable) {
				     ToastUtil.showToast(getApplicationContext(), "分享失败");     
		    }
		    public void onComplete(Platform platform, int action,
		      HashMap<String, Object> result) {
		     addShare(platform);
		     
		    }
		    public void onCancel(Platform platform, int action) {
		    ToastUtil.showToast(getApplicationContext(), "取消分享");
		    }
		   });
				oks.show(this);

    }
	
	/**
	 * Hands each download URL to another app through an ACTION_VIEW intent; the WebView saves
	 * nothing itself.
	 */
	public class MyWebViewDownLoadListener implements DownloadListener {

		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	}

	public class MyWebViewClient extends WebViewClient {

		/**
		 * Returning the default result leaves navigation inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A progress dialog opens on every page start, including redirects and reloads, and is
			// closed in onPageFinished or onReceivedError.
			showProgressDialog("请稍候...", false);
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			cancelProgressDialog();
			super.onPageFinished(view, url);
		}

		@SuppressLint("JavascriptInterface")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			cancelProgressDialog();
			// Exposes an object named "error" to page scripts, so an error page can call
			// clickOnAndroid to reload the item. Bridge calls do not arrive on the UI thread, so
			// the reload is posted through mHandler.
			webView.addJavascriptInterface(new ChartJsInterface() {

				@Override
				public void clickOnAndroid() {
					YXKJWebViewActivity.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							//刷新时，加载原网页
							webView.loadUrl(ziXun.getUrl());
						}
					});
				}
			}, "error");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Redraws both icons from ziXun: 0 selects the plain icon and any other value the highlighted
	 * one.
	 */
	public void IsZanCang() {
		if (ziXun.getIsDianZan() == 0) {
			setDrawableLeft(tv_zan, R.drawable.icon_zan);
		} else {
			setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
		}

		if (ziXun.getIsShouCang() == 0) {
			setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
		} else {
			setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
		}
	}

	private void setDrawableLeft(TextView tv, int draw) {
		Drawable drawable = getResources().getDrawable(draw);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
		// is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	/**
	 * The same request serves as a toggle; the reply code under flag 1 tells whether the like was
	 * added or removed.
	 */
	private void dianZan()
	{
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCResourcesID=").append(ziXun.getID());
		str.append("ZICBDYCResourcesType=").append("1");
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp, new MyRequestCallBack(YXKJWebViewActivity.this, 1, true));

	}
	
	
	
	/**
	 * Works like dianZan against the collection endpoint, with replies under flag 2.
	 */
	private void shoucang()
	{
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCResourcesID=").append(ziXun.getID());
		str.append("ZICBDYCResourcesType=").append("1");
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, rp, new MyRequestCallBack(YXKJWebViewActivity.this, 2, true));

	}

	private void getZanCollect() {
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// The detail query uses the ZiXunID key, where the like and collect calls use ResourcesID.
		str.append("ZICBDYCZiXunID=").append(ziXun.getID());
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETNEWDETAIL, rp, new MyRequestCallBack(YXKJWebViewActivity.this, 3, true));

	}

	@Override
	public void onSuccessResult(String str, int flag) {
		switch (flag) {

		case 1:
			BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
			if (baseResult.isSuccess()) {
				// Code 8 means the like was removed and 9 that it was added; any other success
				// code changes neither the icon nor ziXun.
				if (baseResult.getCode() == 8) {
					showToast("取消点赞");
					setDrawableLeft(tv_zan, R.drawable.icon_zan);
					ziXun.setIsDianZan(0);
				}
				if (baseResult.getCode() == 9) {
					ziXun.setIsDianZan(1);
					showToast("点赞成功");
					setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
				}

			} else {
				// When isSuccess is false, the server's message is shown and the icon stays as it
				// is.
				ToastUtil.showToast(getActivity(), baseResult.getMsg());
			}

			break;
		case 2:
			BaseResult baseResultC = BaseResult.parseToT(str, BaseResult.class);
			if (baseResultC.isSuccess()) {
				if (baseResultC.getCode() == 8) {
					ziXun.setIsShouCang(0);
					showToast("取消收藏");
					setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
				}
				if (baseResultC.getCode() == 9) {
					ziXun.setIsShouCang(1);
					showToast("收藏成功");
					setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
				}

			} else {
				ToastUtil.showToast(getActivity(), baseResultC.getMsg());
			}

			break;
		case 3:
			// BaseResult only decides success; the flags are then read again from the raw JSON
			// under JsonData.
			BaseResult results = BaseResult.parseToT(str, BaseResult.class);
			if (results.isSuccess()) {
				try {
					JSONObject object = new JSONObject(str);
					JSONObject jsonObject = object.getJSONObject("JsonData");
					// A missing or non-integer IsDianZan or IsShouCang throws JSONException, which
					// is printed, and the icons stay unchanged.
					IsDianZan = jsonObject.getInt("IsDianZan");
					IsShouCang = jsonObject.getInt("IsShouCang");
					ziXun.setIsDianZan(IsDianZan);
					ziXun.setIsShouCang(IsShouCang);
					IsZanCang();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

}
