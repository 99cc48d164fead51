/*
 * Shows the detail screen for one item passed in the intent extra "qixie": its title, a WebView
 * with its page, a map, a grid of eight placeholder entries and a tab strip over a ViewPager. A
 * radio group switches which one of four sections is visible. The ViewPager gets no adapter until
 * the async type-list request in getTyep answers through onSuccessResult with flag 1. The category
 * icon opens FenLeiActivity with the list and current tab, and its result sets selectPosition and
 * keyword, which getKeyword hands out per page position. The activity's resume, pause and destroy
 * callbacks are forwarded to the MapView.
 */
package com.dortatix.jieruyixue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.QiXieHaoCaiFragmentPagerAdapter;
import com.dortatix.jieruyixue.adapter.QiXieRongYuGridAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiXieHaoCaiDetailActivity extends BaseActivity {
    /**
     * Bundle key under which the current ViewPager index is saved and restored.
     */
    private final static String POSITION = "position";
    /**
     * Filled in onCreate with eight empty ZiXun objects only to give the grid its cells.
     */
    List<ZiXun> qiXieRongYuList;
    QiXieRongYuGridAdapter qiXieRongYuGridAdapter;
    @ViewInject(R.id.gv_rongyu)
    GridView gv_rongyu;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip tabs;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.tv_jingyingfanwei)
    TextView tv_jingyingfanwei;
    @ViewInject(R.id.ll_jianjie)
    LinearLayout ll_jianjie;
    @ViewInject(R.id.ll_chanpin)
    LinearLayout ll_chanpin;
    @ViewInject(R.id.ll_rongyu)
    LinearLayout ll_rongyu;
    @ViewInject(R.id.ll_lianluo)
    RelativeLayout ll_lianluo;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.webView)
    WebView webView;
    /**
     * Read from the "qixie" intent extra; its title and URL are used in onCreate, loadWebView and
     * the error reload, so the extra must be present.
     */
    ZiXun qixie;
    @ViewInject(R.id.bmapView)
    MapView mMapView;
    //搜索关键字，只对 selectPosition 对应的页面生效
    private String keyword = "";
    /**
     * -1 matches no page, so getKeyword returns "" for every position until FenLeiActivity returns
     * a selection.
     */
    private int selectPosition = -1;


    private QiXieHaoCaiFragmentPagerAdapter pagerAdapter;
    private User user; //用户信息
    /**
     * Starts as an empty list and is replaced by the server's type list; it is also what
     * FenLeiActivity receives, so tapping the icon before the response sends an empty list.
     */
    private List<Types> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_qixiehaocai_detail);
        setActionBar("器械耗材");
        // getTyep reads the access token from this user, so a logged-in user is expected here.
        user = MyApplication.getInstance().getLogin();
        qixie = (ZiXun) getIntent().getSerializableExtra("qixie");
        tv_title.setText(qixie.getBiaoTi());
        // Each checked id shows exactly one of the four sections and hides the other three; an id
        // not listed leaves visibility as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_jianjie) {
                    ll_jianjie.setVisibility(View.VISIBLE);
                    ll_chanpin.setVisibility(View.GONE);
                    ll_rongyu.setVisibility(View.GONE);
                    ll_lianluo.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_chanpin) {
                    ll_jianjie.setVisibility(View.GONE);
                    ll_chanpin.setVisibility(View.VISIBLE);
                    ll_rongyu.setVisibility(View.GONE);
                    ll_lianluo.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_rongyu) {
                    ll_jianjie.setVisibility(View.GONE);
                    ll_chanpin.setVisibility(View.GONE);
                    ll_rongyu.setVisibility(View.VISIBLE);
                    ll_lianluo.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_lianluo) {
                    ll_jianjie.setVisibility(View.GONE);
                    ll_chanpin.setVisibility(View.GONE);
                    ll_rongyu.setVisibility(View.GONE);
                    ll_lianluo.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The client is set before loadWebView so the first load already raises and clears the
        // progress dialog.
        webView.setWebViewClient(new QiXieHaoCaiDetailActivity.MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new QiXieHaoCaiDetailActivity.MyWebViewDownLoadListener());
        Util.setZoomControlGone(webView);
        loadWebView();

        mList = new ArrayList<>();
        // Asynchronous: the pager and tabs stay empty until onSuccessResult builds the adapter.
        getTyep();
        qiXieRongYuList = new ArrayList<ZiXun>();
        for (int i = 0; i < 8; i++) {
            ZiXun ziXun = new ZiXun();
            qiXieRongYuList.add(ziXun);
        }
        qiXieRongYuGridAdapter = new QiXieRongYuGridAdapter(this, qiXieRongYuList);
        gv_rongyu.setAdapter(qiXieRongYuGridAdapter);
    }

    /**
     * 加载分类信息
     */
    public void getTyep() {
        // Builds the request by appending the group-code pair to the string from
        // MyApplication.getDatas, DES-encodes the whole string, and posts it as "Datas" with the
        // user's token; the callback's flag 1 routes the reply to onSuccessResult.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCGroupCode=");
        sb.append("CompanyType");
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
        // Logs the plain text before encoding.
        Log.i("-----==传递的参数==--------", sb.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.GETTYPELIST, rp, new MyRequestCallBack(this, 1, true));
    }
    @Override
    public void onSuccessResult(String json, int flag) {
        // Flag 1 is the type-list request sent by getTyep; other flags are ignored.
        switch (flag) {
            case 1:
                TypesListResult listResult = TypesListResult.parseToT(json, TypesListResult.class);
                // Only a successful reply with non-null data replaces mList and rebuilds the
                // pager; otherwise the server message is toasted and the pager keeps its previous
                // state.
                if (listResult.isSuccess() && listResult.getJsonData() != null) {
                    mList = listResult.getJsonData();
                    pagerAdapter = new QiXieHaoCaiFragmentPagerAdapter(getSupportFragmentManager(),this,mList,true);
                    viewPager.setAdapter(pagerAdapter);
                    // The tab strip is bound after the adapter is set so it reads the new page
                    // list.
                    tabs.setViewPager(viewPager);
                } else {
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the index stored under POSITION in onSaveInstanceState.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    private void loadWebView() {
        // Loads only when a network is connected; otherwise the WebView stays blank and nothing
        // here retries.
        if (Util.isNetworkConnected(this)) {
            webView.loadUrl(qixie.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时，执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时，执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时，执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @OnClick(R.id.icon_category)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //分类
            case R.id.icon_category:
                Intent intent = new Intent(this, FenLeiActivity.class);
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra("typeList", (Serializable) mList);
                intent.putExtra("checkPosition", viewPager.getCurrentItem());
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored; resultCode is not checked, so any reply that carries data
        // is applied.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    // Falls back to page 0 when the "position" extra is missing.
                    selectPosition = data.getIntExtra("position", 0);
                    keyword = data.getStringExtra("keyword");
                    viewPager.setCurrentItem(selectPosition);
                    // Asks the pager to refresh its pages so they can read the new keyword through
                    // getKeyword.
                    pagerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * For example, with selectPosition 2 and keyword "abc", getKeyword(2) returns "abc" and
     * getKeyword(1) returns "".
     */
    public String getKeyword(int position) {
        if (position == selectPosition) {
            return keyword;
        }
        return "";
    }


    /**
     * Hands any download the WebView starts to an ACTION_VIEW intent instead of downloading
     * in-app.
     */
    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the superclass result keeps navigation inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on every page start and dismissed in onPageFinished or onReceivedError.
            showProgressDialog("请稍候...", false);
            super.onPageStarted(view, url, favicon);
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
            // Registers an object named "error" so the error page's script can call clickOnAndroid
            // to reload the item's URL; each error registers it again under the same name.
            webView.addJavascriptInterface(new ChartJsInterface() {
                @Override
                public void clickOnAndroid() {
                    //Html端发送过来android调用方法 重新加载网页
                    webView.loadUrl(qixie.getUrl());
                }
            }, "error");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
