/*
 * Shows a news item's page in a WebView, with a bottom bar for like, favourite, share, comment and
 * sign-up. Each time the screen resumes it fetches the item's like, favourite and enrolment state
 * (flag 7) and redraws the bar icons from it. Like and favourite posts toggle on the server: a
 * success reply with code 8 means removed and 9 means added, and the icon and item are updated to
 * match. Every request prefixes MyApplication.getDatas(), appends key=value pairs, DES-encodes the
 * string and posts it with the login token. Replies come back to onSuccessResult, sorted by the
 * flag given to MyRequestCallBack. A completed share is reported to the server under flag 6.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.LJWebView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情（网页形式）
 */
public class YiQiXiuWebViewActivity extends BaseActivity {


    /**
     * Read once in onCreate. The request methods fetch the login from MyApplication again on each
     * call.
     */
    User user;

    /**
     * Required intent extra. Its ID, URL and group code drive loading, requests and layout.
     */
    private ZiXun ziXun;

    /**
     * Read from the intent with a default of 0.
     */
    int position;

    /**
     * Read from the intent with a default of false.
     */
    boolean isList;


    LJWebView webView;

    TextView tv_zan;
    TextView tv_shoucang;
    TextView tv_baoming;
    TextView tv_pinglun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_yiqixiu);
        setActionBar("详情");

        initRight("评论");
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon has zero size.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_pingjia_white);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv_right.setCompoundDrawables(rightDrawable, null, null, null);

        user = MyApplication.getInstance().getLogin();

        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");

        position = getIntent().getIntExtra("position", 0);

        isList = getIntent().getBooleanExtra("isList", false);

        webView = (LJWebView) findViewById(R.id.webView);

        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);


        // Medical-congress items show the sign-up button and hide the comment button. Other items
        // keep the layout defaults.
        if (ziXun.getGroupCode().equals("MedicalCongress")) {
            tv_baoming.setVisibility(View.VISIBLE);
            tv_pinglun.setVisibility(View.GONE);
        }

        webView.setProgressStyle(LJWebView.Circle);

        webView.setBarHeight(8);
        webView.setClickable(true);
        webView.setUseWideViewPort(true);
        //设置是否支持缩放
        webView.setSupportZoom(false);
        //设置是否显示webView中的缩放按钮
        webView.setBuiltInZoomControls(false);
        webView.setJavaScriptEnabled(true);

        // From KitKat on, cached content is preferred and the network is used only on a miss.
        // Older versions always load from the network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        //如果不设置 点击网页中到链接 会跳转到系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                System.out.println("跳的URL =" + s);
                 // Every link is loaded in this WebView. Returning true stops the system from
                 // handing the URL to a browser.
                 webView.loadUrl(s);
                return true;
            }
        });


        loadWebView();

        // The state fields are still 0 at this point, so every icon starts in its plain form until
        // the flag-7 reply arrives.
        IsZanCang();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made on screens opened from here, such as a
        // completed sign-up.
        getZanCollect();
    }


    /**
     * With no network the page is not loaded, and nothing retries later.
     */
    private void loadWebView() {
        if (Util.isNetworkConnected(this)) {
            webView.loadUrl(ziXun.getUrl());
        }
    }

    @Override
    @OnClick({R.id.right, R.id.tv_pinglun, R.id.tv_zan, R.id.tv_shoucang, R.id.tv_fenxiang, R.id.tv_baoming, R.id.tv_back, R.id.tv_right})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The header button opens the comment list. tv_pinglun opens the compose screen with
            // request code 1004.
            case R.id.right:
                ChangeToUtil.toCommentList(YiQiXiuWebViewActivity.this, ziXun);
                break;
            case R.id.tv_pinglun:
                Intent intent = new Intent(this, PingJiaActivity.class);
                intent.putExtra("ziXun", ziXun);
                startActivityForResult(intent, 1004);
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
            case R.id.tv_baoming:
                // IsEnroll comes from the latest flag-7 reply. Only the value 1 blocks a second
                // sign-up.
                if (IsEnroll == 1) {
                    showToast("您已报过名");
                    return;
                }
                Intent intent2 = new Intent(this, YXHYBaoMingActivity.class);
                intent2.putExtra("id", "" + ziXun.getID());
                startActivity(intent2);
                break;
        }
    }


    /**
     * Mirrors "IsDianZan" from the server. 0 means not liked, and any other value means liked.
     */
    private int IsDianZan;

    /**
     * Mirrors "IsShouCang" from the server, with the same 0 or non-zero rule.
     */
    private int IsShouCang;

    /**
     * Mirrors "IsEnroll" from the server. It also gates the sign-up button.
     */
    private int IsEnroll;

    private int ShouCangJiLu;

    private int DianZhanShuLiang;


    /**
     * For each of like, favourite and sign-up, 0 picks the plain icon and any other value picks
     * the highlighted "_h" icon.
     */
    public void IsZanCang() {

        if (IsDianZan == 0) {

            setDrawableLeft(tv_zan, R.drawable.icon_zan);
        } else {
            setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
        }

        if (IsShouCang == 0) {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
        } else {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
        }


        if (IsEnroll == 0) {
            setDrawableLeft(tv_baoming, R.drawable.icon_baoming);
        } else {
            setDrawableLeft(tv_baoming, R.drawable.icon_baoming_h);
        }

    }

    /**
     * Sets the bounds to the drawable's minimum size before attaching it, for the same reason as
     * the header icon.
     */
    private void setDrawableLeft(TextView tv, int draw) {
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }



    /**
     * 请求点赞
     */
    private void dianZan() {
        // Sends resource ID and type "1", for example
        // "...ZICBDYCResourcesID=42ZICBDYCResourcesType=1". The server toggles the like, and the
        // reply arrives as flag 1.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=" + ziXun.getID());
        str.append("ZICBDYCResourcesType=" + "1");
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.ADDLIKED,
                rp,
                new MyRequestCallBack(this, 1, true));
    }

    /**
     * 请求收藏
     */
    private void shoucang() {
        // The payload is the same as dianZan. Only the URL and reply flag 2 differ.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=" + ziXun.getID());
        str.append("ZICBDYCResourcesType=" + "1");
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.ADDCOLLECTION,
                rp,
                new MyRequestCallBack(this, 2, true));
    }

    /**
     * 分享
     *
     * @param platform
     */
    private void addShare(Platform platform) {
        // Adds the platform's name to the like payload. Flag 6 has no case in onSuccessResult, so
        // the reply is ignored.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=" + ziXun.getID());
        str.append("ZICBDYCResourcesType=" + "1");
        str.append("ZICBDYCShareGoal=" + platform.getName());
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.ADDSHARE,
                rp,
                new MyRequestCallBack(this, 6, true));
    }


    private void getZanCollect() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // This endpoint takes the item under the ZiXunID key rather than ResourcesID.
        str.append("ZICBDYCZiXunID=" + ziXun.getID());
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.GETNEWDETAIL,
                rp,
                new MyRequestCallBack(this, 7, true));
    }

    /**
     * 点赞、收藏、详情请求的访问结果
     *
     * @param str
     * @param flag
     */
    @Override
    public void onSuccessResult(String str, int flag) {
        BaseResult result;
        switch (flag) {
            case 1:
                result = BaseResult.parseToT(str, BaseResult.class);
                if (result.isSuccess()) {
                    // Only codes 8 and 9 change the UI. A success reply with any other code
                    // changes nothing.
                    if(result.getCode()==8){
                        showToast("取消点赞");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan);
                        ziXun.setIsDianZan(0);
                    }
                    if(result.getCode()==9){
                        ziXun.setIsDianZan(1);
                        showToast("点赞成功");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
                    }
                } else {
                    // A failed reply shows the server's message unchanged.
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
                break;
            case 2:
                result = BaseResult.parseToT(str, BaseResult.class);
                if (result.isSuccess()) {
                    if(result.getCode()==8){
                        ziXun.setIsShouCang(0);
                        showToast("取消收藏");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
                    }
                    if(result.getCode()==9){
                        ziXun.setIsShouCang(1);
                        showToast( "收藏成功");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
                break;
            case 7:
                result = BaseResult.parseToT(str, BaseResult.class);
                if (result.isSuccess()) {
                    JSONObject obj;
                    try {
                        // The raw reply is parsed again to reach JsonData. The three fields are
                        // assigned in order, so a missing key throws part-way and leaves earlier
                        // fields updated but icons not redrawn. The exception is only printed.
                        obj = new JSONObject(str).getJSONObject("JsonData");
                        IsDianZan = obj.getInt("IsDianZan");
                        IsShouCang = obj.getInt("IsShouCang");
                        IsEnroll = obj.getInt("IsEnroll");
                        IsZanCang();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;

        }
    }


    /**
     * 分享
     */
    public void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(ziXun.getBiaoTi());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(ziXun.getUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(ziXun.getLaiYuan());
        // Falls back to the second picture when the first is null or empty, since
        // TextUtils.isEmpty treats both the same.
        oks.setImageUrl(TextUtils.isEmpty(ziXun.getTuPian()) ? ziXun.getTuPian1() : ziXun.getTuPian());
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(ziXun.getUrl());

        // Errors and cancels only show a toast and record nothing with the server.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 分享成功后上报分享记录
                addShare(platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(getApplicationContext(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(getApplicationContext(), "取消分享");
            }
        });
        // 启动分享GUI
        oks.show(this);


    }


}
