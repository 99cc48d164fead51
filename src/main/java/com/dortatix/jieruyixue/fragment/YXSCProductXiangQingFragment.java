/*
 * Shows a product's description page in a WebView inside YXSCProductDetailActivity. On creation it
 * loads the describe-HTML URL of the product the activity already holds, then posts an encrypted
 * request for that product by commodity and exchange ID. When the reply reaches onSuccessResult
 * with flag 1, the returned product replaces the field, is written back to the activity, and the
 * page is reloaded. MyWebViewClient ties a progress dialog to page loads, and
 * MyWebViewDownLoadListener hands downloads to another app.
 */
package com.dortatix.jieruyixue.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;

public class YXSCProductXiangQingFragment extends BaseFragment {

    /**
     * Starts as the activity's copy and is replaced by the server's copy once getDetail succeeds;
     * loadWebView and the error-page retry both read its describe-HTML URL.
     */
    Product product;
    YXSCProductDetailActivity activity;
    User user;
    /**
     * Created on the fragment's thread, so runnables posted to it run there; the JavaScript retry
     * below needs this to touch the WebView.
     */
    Handler mHandler = new Handler();

    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.ll)
    LinearLayout ll;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.activity_webview);
        // The shared WebView layout carries a LinearLayout that this screen does not use.
        ll.setVisibility(View.GONE);

        user = MyApplication.getInstance().getLogin();
        activity = (YXSCProductDetailActivity) getActivity();
        // The cast requires this fragment to be hosted by YXSCProductDetailActivity, and product
        // must already be set because loadWebView and getDetail read it immediately.
        product = activity.getProduct();


        WebSettings webSettings = webView.getSettings();

        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        Util.setZoomControlGone(webView);
        // Loads the cached product's page first so something shows while getDetail runs; when the
        // request succeeds the page loads a second time.
        loadWebView();
        getDetail();
    }

    /**
     * Appends key=value pairs to the common prefix from MyApplication.getDatas(), encrypts the
     * string with DESUtil into the Datas field, adds the user's access token, and posts to the
     * commodity-info URL; flag 1 routes the reply to onSuccessResult.
     */
    private void getDetail() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCCommodityID=");
        str.append(product.getCommodityID());
        str.append("ZICBDYCExchangeID=");
        str.append(product.getExchangeID());
        Log.d("未加密参数", str.toString());
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        // user is the login held by MyApplication; if it is null this call throws.
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.COMMODITYINFOBYID, rp,
                new MyRequestCallBack(YXSCProductXiangQingFragment.this, 1, true));
    }


    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 1:
                ProductResult productResult = ProductResult.parseToT(str, ProductResult.class);
                // A failed or empty response leaves the current product and page untouched.
                if (productResult.isSuccess() && productResult.getJsonData() != null) {
                    product = productResult.getJsonData();
                    activity.setProduct(product);
                    loadWebView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offline, nothing is loaded and no retry is scheduled, so the WebView keeps what it already
     * shows.
     */
    private void loadWebView() {
        if (Util.isNetworkConnected(getActivity())) {
            webView.loadUrl(product.getDescribeHtml());
        }
    }

    /**
     * WebViewClient
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog opens on every page start; onPageFinished and onReceivedError both close
            // it, so a failed load does not leave it open.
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
            // Registers a bridge object named "error" so the error page's script can call
            // clickOnAndroid to retry. Bridge calls arrive on a WebView background thread, which
            // is why the reload is posted to mHandler instead of run directly.
            webView.addJavascriptInterface(new ChartJsInterface() {
                @Override
                public void clickOnAndroid() {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            webView.loadUrl(product.getDescribeHtml());
                        }
                    });
                }
            }, "error");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * DownLoadListener
     *
     */
    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Every download the page starts is passed to whichever app handles ACTION_VIEW for
            // its URL; if none does, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
