/*
 * Shows a company's web page in a WebView, with the company from the "company" intent extra
 * supplying the title, URL and share content. The right action-bar icon opens a ShareSDK share
 * dialog; when a share completes, addShare reports it to the server with the company ID, resource
 * type "4" and the platform name, DES-encoded like the app's other requests. Page start and finish
 * drive a progress dialog, downloads go to an external viewer, and after a load error a script
 * object named "error" lets the page ask for a reload, which is posted to the main thread through
 * mHandler.
 */
package com.dortatix.jieruyixue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Company;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.HashMap;

/**
 * Description ：耗材器械的详情界面
 */
public class QixieHaoCaiDetailWebViewActivity extends BaseActivity {
    /**
     * Read from the "company" intent extra in onCreate and used for the title, page URL, share
     * fields and share report, so the extra must be present.
     */
    Company company;
    WebView webView;
    /**
     * Created with the activity on the main thread, so its posts run there; the reload in
     * onReceivedError depends on this.
     */
    Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_common);
        webView = (WebView) findViewById(R.id.webView);
        company = (Company) getIntent().getSerializableExtra("company");
        setActionBar(company.getCompanyName());
        initRightLeft("",R.drawable.fenxiang_white);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        Util.setZoomControlGone(webView);
        loadWebView();
    }

    /**
     * 点击调用分享
     * @param view
     */
    @OnClick(R.id.right)
    @Override
     public void onClick(View view){
        // The click on R.id.right opens the share dialog; other ids only reach the superclass.
        super.onClick(view);
        switch (view.getId()){
            case R.id.right:
                showShare();
                break;
        }
    }

    private void loadWebView(){
        // Loads only when connected; no retry is made here otherwise.
        if (Util.isNetworkConnected(this)){
            webView.loadUrl(company.getUri());
        }
    }
    /**
     * 增加分享--耗材器械
     * @param platform
     */
    private void addShare(Platform platform){
        // Appends to the base string from MyApplication.getDatas the company ID, the resource type
        // 4 and the platform name, then encodes it as the "Datas" parameter.
        StringBuilder stringBuilder = new StringBuilder(MyApplication.getDatas());
        stringBuilder.append("ZICBDYCResourcesID=").append(company.getCompanyID())
                .append("ZICBDYCResourcesType=").append("4").append("ZICBDYCShareGoal=")
                .append(platform.getName());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER",stringBuilder.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        // Posted with flag 1; the token comes from the logged-in user, so one is expected.
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,URLs.ADDSHARE,rp,new MyRequestCallBack(this,1,true));
    }

    /**
     * 分享
     */
    public void showShare() {
        // ShareSDK is initialised on each call, before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(company.getCompanyName());
        // 标题链接
        oks.setTitleUrl(company.getUri());
        // 分享文本
        oks.setText(company.getDescribe());
        // 分享网络图片
        oks.setImageUrl(company.getPic());
        // 分享链接
        oks.setUrl(company.getUri());
        // Only onComplete reports the share to the server; error and cancel just show a toast.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                addShare( platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(getApplicationContext(),"分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(getApplicationContext(),"取消分享");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Same page handling as the other detail screen, except that the error reload goes through
     * mHandler.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            showProgressDialog("请稍候...",false);
            super.onPageStarted(view, s, bitmap);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            cancelProgressDialog();
            super.onPageFinished(view, url);
        }
        @Override
        @SuppressLint("JavascriptInterface")
        public void onReceivedError(WebView view,
                                    int errorCode, String description, String failingUrl) {
            cancelProgressDialog();
            webView.addJavascriptInterface(new ChartJsInterface() {
                @Override
                public void clickOnAndroid() {
                    //Html端发送过来android调用方法 重新加载网页
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(company.getUri());
                        }
                    });
                }
            }, "error");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
