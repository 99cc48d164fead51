/*
 * Shows one ziXun item, passed in the "ziXun" intent extra, in a WebView, with like, collect,
 * share, sign-up and comment actions, a comment list and, for ResourcesType 1, the list filled by
 * getXiangguanList. Every server call is built the same way: MyApplication.getDatas() plus
 * "ZICBDYC"-joined key=value pairs is DES-encoded into a "Datas" body field, sent with the login
 * "Token", and POSTed with a MyRequestCallBack whose integer selects the matching case in
 * onSuccessResult. onResume reloads the like/collect/sign-up state (flag 7) and the comment list
 * (flag 3), so both are refreshed whenever this screen comes back to the front. Both back paths
 * return the item's list position and the current comment count to the caller.
 */
package com.dortatix.jieruyixue.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.CommentListAdapter;
import com.dortatix.jieruyixue.adapter.ZiXunDetailXiangGuanListAdapter;
import com.dortatix.jieruyixue.entity.Comment;
import com.dortatix.jieruyixue.entity.CommentListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunDetailActivity extends BaseActivity {
    @ViewInject(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    WebView webView;
    private ZiXun ziXun;
    TextView tv_zan, tv_shoucang, tv_baoming, tv_pinglun;
    ListView lv;
    List<Comment> mList;
    CommentListAdapter adapter;
    /**
     * Set only by the flag-7 response. IsZanCang treats 0 as "off" and any other value as "on".
     */
    private int IsDianZan;
    private int IsShouCang, ShouCangJiLu, IsEnroll;
    /**
     * Sent as CurPage and never changed here, so every comment request asks for page 0, and the
     * flag-3 case replaces the list rather than appending to it.
     */
    int pageNo = 0;
    private int DianZhanShuLiang;
    private int ResourcesType = 1;// 1——资讯,2——会议，3——精品，4——病例讨论，5——医学百科
    int position;     //listview adapter里传过来的位置
    boolean isList; //是否是列表过来的
    @ViewInject(R.id.lv_xiangguan)
    ListView lv_xiangguan;
    List<ZiXun> xiangGuanList;
    ZiXunDetailXiangGuanListAdapter xiangGuanListAdapter;
    User user;
    /**
     * Created on the UI thread during field initialisation, so Runnables posted from the
     * JavaScript bridge run on the UI thread, where WebView calls must happen.
     */
    Handler mHandler = new Handler();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_zixun_detail);

        // The "ziXun" extra is required: getBiaoTi, getGroupCode and getUrl are called on it right
        // away, so a missing extra fails here. ResourcesType defaults to 1 when the caller does
        // not pass it.
        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
        position = getIntent().getIntExtra("position", 0);
        isList = getIntent().getBooleanExtra("isList", false);
        ResourcesType = getIntent().getIntExtra("ResourcesType", 1);
        setActionBar(ziXun.getBiaoTi());
        initRight("评论");
        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_pingjia_white);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon takes no space and is not shown.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_right.setCompoundDrawables(drawable, null, null, null);
        webView = (WebView) findViewById(R.id.webView);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        lv = (ListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);
        // 隐藏评论按钮
        if (ziXun.getGroupCode().equals("MedicalCongress")) {
            tv_baoming.setVisibility(View.VISIBLE);
            tv_pinglun.setVisibility(View.GONE);
            // Date.compareTo returns 1 only when the current time is strictly after the time built
            // from getJieShuShiJian(). At or before that moment, the sign-up text stays unchanged.
            if (new Date().compareTo(new Date(ziXun.getJieShuShiJian())) == 1) {
                tv_baoming.setText("已结束");
                tv_baoming.setClickable(false);
            }
        }

        // 打开系统自带的缩放控件
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        // GBK is used only for pages that declare no charset of their own.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Having a WebViewClient keeps link navigation inside this WebView and drives the progress
        // dialog through onPageStarted and onPageFinished.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // File downloads are handed to an ACTION_VIEW intent by MyWebViewDownLoadListener instead
        // of being handled inside the page.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // 允许https页面加载http图片等被动内容，不加载http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        Util.setZoomControlGone(webView);//隐藏掉缩放控件

        loadWebView();

        // 相关列表
        xiangGuanList = new ArrayList<>();
        xiangGuanListAdapter = new ZiXunDetailXiangGuanListAdapter(this, xiangGuanList);
        lv_xiangguan.setAdapter(xiangGuanListAdapter);
        lv_xiangguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This local ziXun is the tapped item and shadows the field. Every extra put below
                // refers to the tapped item, not the one shown on this screen.
                ZiXun ziXun = xiangGuanList.get(position);
                // "VideoLecturesMajor" items do not open directly. getUserData first fetches the
                // user, and the flag-5 case in onSuccessResult decides whether to open the video
                // screen or ask for verification.
                if (ziXun.getGroupCode().equals("VideoLecturesMajor")) {
                    getUserData(position);
                } else {
                    Intent intent = new Intent(getActivity(), ZiXunDetailActivity.class);
                    if (ziXun.getGroupCode().equals("MedicalCourseware")) {//医学课件
                        intent = new Intent(getActivity(), YXKJWebViewActivity.class);
                    }
                    intent.putExtra("position", position);
                    intent.putExtra("ziXun", ziXun);
                    // Request code 1003 is not handled in onActivityResult. Any refresh comes from
                    // onResume when this screen returns.
                    startActivityForResult(intent, 1003);
                }
            }
        });

        mList = new ArrayList<Comment>();
        adapter = new CommentListAdapter(getActivity(), mList, ziXun, ResourcesType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                new AlertDialog.Builder(ZiXunDetailActivity.this).setTitle("")
                        .setItems(new String[]{"回复"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        //回复评论
                                        Intent intent = new Intent(
                                                ZiXunDetailActivity.this,
                                                PingJiaActivity.class);
                                        intent.putExtra("ziXun", ziXun);
                                        intent.putExtra("ResourcesType", ResourcesType);
                                        // "yijiId" passes the tapped comment's ID, so
                                        // PingJiaActivity gets the comment to reply to. The
                                        // top-level comment button in onClick leaves it out.
                                        intent.putExtra("yijiId", mList.get(position).getID());
                                        startActivityForResult(intent, 1004);
                                    }
                                }).show();
            }
        });
        // Must be assigned before getXiangguanList and before onResume runs, because the request
        // methods read user.getAccessToken().
        user = MyApplication.getInstance().getLogin();

        // Only ResourcesType 1 fetches the related list. For other types lv_xiangguan keeps its
        // empty list.
        if (ResourcesType == 1)
            getXiangguanList();

        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh only re-requests the comment list. The flag-3 case turns the
                // spinner off whether or not the request succeeded.
                getPartnereList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so likes, collections,
        // sign-up state and comments made on other screens show up here.
        getZanCollect();
        getPartnereList();
    }

    private int currentPosition;

    // 获取用户信息，用于判断是否已认证
    public void getUserData(int position) {
        // The request is asynchronous, so the tapped index is kept in a field. The flag-5 case
        // reads it back to pick the entry in xiangGuanList to open.
        this.currentPosition = position;
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // Unlike the other requests, the payload is only the base data from getDatas(), with no
        // extra key=value pairs.
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());

        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp,
                new MyRequestCallBack(this, 5, true));
    }

    void getPartnereList() {

        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // Each pair is prefixed with "ZICBDYC". For example, ResourcesType 1, ID 42, pageNo 0 and
        // pageSize 10 append
        // "ZICBDYCResourcesType=1ZICBDYCResourcesID=42ZICBDYCCurPage=0ZICBDYCPageSize=10" to the
        // base data before encoding.
        str.append("ZICBDYC" + "ResourcesType=");
        str.append(ResourcesType);
        str.append("ZICBDYC" + "ResourcesID=");
        str.append(ziXun.getID());
        str.append("ZICBDYC" + "CurPage=");
        str.append(pageNo);
        str.append("ZICBDYC" + "PageSize=");
        str.append(pageSize);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.COMMENTLIST, rp,
                new MyRequestCallBack(this, 3, true));
    }

    /**
     * 获得相关推荐
     */
    void getXiangguanList() {

        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // Keyed by ZiXunID alone, without ResourcesType, which is why onCreate only calls this for
        // type 1.
        str.append("ZICBDYC" + "ZiXunID=");
        str.append(ziXun.getID());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.GETNEWBYLABLE, rp,
                new MyRequestCallBack(this, 4, true));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        // APP使用的时候前一定要先检查手机的网络状态
        if (Util.isNetworkConnected(this)) {
            webView.loadUrl(ziXun.getUrl());
        }
    }

    @Override
    @OnClick({R.id.right, R.id.tv_pinglun, R.id.tv_fenxiang, R.id.tv_zan,
            R.id.tv_shoucang, R.id.tv_baoming, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right: {
                Intent intent3 = new Intent(this, ZiXunCommentListActivity.class);
                intent3.putExtra("ziXun", ziXun);
                intent3.putExtra("ResourcesType", ResourcesType);
                startActivity(intent3);
                break;
            }
            case R.id.back:
                // Back first closes a showing progress dialog, for example during a page load.
                // Only a second press finishes the screen. onBackPressed follows the same rule.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // "pingjiajilu" is the size of the comment list as last loaded, which is at
                    // most one page of pageSize entries.
                    intent.putExtra("pingjiajilu", mList.size());
                    setResult(RESULT_OK, intent);
                    // Finishes through AppManager rather than calling finish() directly here.
                    AppManager.getAppManager().finishActivity();
                }
                break;
            case R.id.tv_pinglun:
                Intent intent1 = new Intent(this, PingJiaActivity.class);
                intent1.putExtra("ziXun", ziXun);
                intent1.putExtra("ResourcesType", ResourcesType);
                // Request code 1004 has no handler in onActivityResult. The new comment appears
                // because onResume reloads the list.
                startActivityForResult(intent1, 1004);
                break;
            case R.id.tv_zan:
                // 点赞
                dianZan();
                break;
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.tv_fenxiang:
                showShare();
                break;
            case R.id.tv_baoming:
                // IsEnroll comes from the flag-7 response. Before that response arrives it is 0,
                // so a tap opens the sign-up screen.
                if (IsEnroll == 1) {
                    showToast("您已报过名");
                } else {
                    Intent intent = new Intent(this, YXHYBaoMingActivity.class);
                    intent.putExtra("id", ziXun.getID() + "");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 点赞显示的状态信息
    public void IsZanCang() {
        // Rebuilds all three icons from the flags set by the flag-7 response. Only 0 selects the
        // plain icon, and any other value selects the highlighted one.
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
     * 设置左边的图片
     */
    private void setDrawableLeft(TextView tv, int draw) {
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 点赞
     */
    private void dianZan() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYC" + "ResourcesID=");
        str.append(ziXun.getID());
        str.append("ZICBDYC" + "ResourcesType=");
        str.append(ResourcesType);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
                .getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp,
                new MyRequestCallBack(this, 1, false));
    }

    /**
     * 收藏
     */
    private void shoucang() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYC" + "ResourcesID=");
        str.append(ziXun.getID());
        str.append("ZICBDYC" + "ResourcesType=");
        str.append(ResourcesType);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
                .getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, rp,
                new MyRequestCallBack(this, 2, false));
    }

    /**
     * Called from the share callback after a platform reports success. It records the platform
     * name as ShareGoal.
     */
    private void addShare(Platform platform) {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYC" + "ResourcesID=");
        str.append(ziXun.getID());
        str.append("ZICBDYC" + "ResourcesType=");
        str.append(ResourcesType);
        str.append("ZICBDYC" + "ShareGoal=");
        str.append(platform.getName());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
                .getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.ADDSHARE, rp,
                new MyRequestCallBack(this, 6, true));
    }

    private void getZanCollect() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYC" + "ZiXunID=");
        str.append(ziXun.getID());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
                .getAccessToken());
        String url = URLs.GETNEWDETAIL;
        // Type 4 items read their state from the case-detail endpoint. All other types use
        // GETNEWDETAIL with the same payload.
        if (ResourcesType == 4)
            url = URLs.GETCASECATALOGUEDETAILS;// 病例接口
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, url, rp,
                new MyRequestCallBack(this, 7, true));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        BaseResult baseResult;
        switch (flag) {
            case 1:// 点赞
                baseResult = BaseResult.parseToT(str, BaseResult.class);
                // A successful response with any code other than 8 or 9 changes neither the icon
                // nor ziXun. A failed one shows the server message.
                if (baseResult.isSuccess()) {
                    if (baseResult.getCode() == 8) {
                        showToast("取消点赞");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan);
                        // The state is stored on ziXun, while the IsDianZan field stays at the
                        // value from the last flag-7 response until onResume fetches it again.
                        ziXun.setIsDianZan(0);
                    }
                    if (baseResult.getCode() == 9) {
                        ziXun.setIsDianZan(1);
                        showToast("点赞成功");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
                    }
                } else
                    ToastUtil.showToast(getActivity(), baseResult.getMsg());

                break;
            case 2:// 收藏
                baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {
                    if (baseResult.getCode() == 8) {
                        ziXun.setIsShouCang(0);
                        showToast("取消收藏");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
                    }
                    if (baseResult.getCode() == 9) {
                        ziXun.setIsShouCang(1);
                        showToast("收藏成功");
                        setDrawableLeft(tv_shoucang,
                                R.drawable.icon_shoucang_h);
                    }
                } else
                    ToastUtil.showToast(getActivity(), baseResult.getMsg());
                break;
            case 3:// 评论列表
                CommentListResult result = CommentListResult.parseToT(str,
                        CommentListResult.class);

                // Only a successful response replaces mList, and it is cleared before adding so
                // repeated refreshes do not pile up duplicates. A null JsonData leaves the list
                // empty.
                if (result.isSuccess()) {
                    mList.clear();
                    if (result != null && result.getJsonData() != null) {
                        mList.addAll(result.getJsonData());
                    }
                    adapter.notifyDataSetChanged();
                }
                swipe_layout.setRefreshing(false);

                break;
            case 7:// 点赞、收藏、报名状态
                baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {

                    try {
                        // Reads JsonData directly as JSON because BaseResult does not expose these
                        // fields. A missing key throws JSONException, and then none of the icons
                        // are updated.
                        JSONObject json = new JSONObject(str).getJSONObject("JsonData");
                        IsDianZan = json.getInt("IsDianZan");
                        IsShouCang = json.getInt("IsShouCang");
                        IsEnroll = json.getInt("IsEnroll");
                        IsZanCang();// 设置点赞收藏
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:// 相关推荐
                ZiXunListResult xgListResult = ZiXunListResult.parseToT(str, ZiXunListResult.class);

                // Same replace-not-append rule as the comment list: cleared and refilled, or left
                // empty when JsonData is null.
                if (xgListResult.isSuccess()) {
                    xiangGuanList.clear();
                    if (xgListResult != null && xgListResult.getJsonData() != null) {
                        xiangGuanList.addAll(xgListResult.getJsonData());
                    }
                    xiangGuanListAdapter.notifyDataSetChanged();
                }
                break;
            case 5:// 用户信息
                UserResult userResult = UserResult.parseToT(str, UserResult.class);
                if (userResult.isSuccess()) {
                    User currentUser = userResult.getJsonData();
                    // Only getIsReg() == 1 opens the video detail screen for the remembered entry.
                    // Any other value shows a dialog offering to go to verification, and "取消"
                    // simply closes it.
                    if (currentUser.getIsReg() == 1) {
                        Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                        intent.putExtra("ziXun", xiangGuanList.get(currentPosition));
                        intent.putExtra("isList", false);
                        intent.putExtra("position", currentPosition);
                        startActivityForResult(intent, 1003);
                    } else {
                        new com.zf.iosdialog.widget.AlertDialog(getActivity()).builder()
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("马上去认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myStartActivityOnly(WoDeRenZhengActivity.class);
                                    }
                                })
                                .setMsg("视屏教学目前只针对医生开放,是否立即认证？").show();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showShare() {
        // The share SDK is initialised on every call, just before the share sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
// 关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(ziXun.getBiaoTi());
// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(ziXun.getUrl());
// text是分享文本，所有平台都需要这个字段
        oks.setText(ziXun.getLaiYuan());
// imageUrl是图片的网络地址
        oks.setImageUrl(TextUtils.isEmpty(ziXun.getTuPian()) ? ziXun.getTuPian1() : ziXun.getTuPian());
// url是分享内容的链接
        oks.setUrl(ziXun.getUrl());

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share is reported to the server. Errors and cancels just show a
                // toast.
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

    @Override
    public void onBackPressed() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        } else {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("pingjiajilu", mList.size());
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from 1003 and 1004 are not read here. onResume does the refresh instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyWebViewClient extends WebViewClient {@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returns the default answer, so links keep loading inside this WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on every page start, including redirects. onPageFinished and onReceivedError
            // both cancel it.
            showProgressDialog("请稍候...", false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            cancelProgressDialog();

            // After each load, the page's App.resize is called with the rendered body height
            // measured in the page itself.
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");

            super.onPageFinished(view, url);
        }

        @SuppressLint("JavascriptInterface")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            cancelProgressDialog();

            // 页面出错时提供重新加载的接口
            webView.addJavascriptInterface(new ChartJsInterface(){
                @Override
                public void clickOnAndroid(){
                    mHandler.post(new Runnable(){
                        @Override
                        public void run(){
                            webView.loadUrl(ziXun.getUrl());
                        }
                    });
                }
            }, "error");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to whatever app handles ACTION_VIEW for it. userAgent,
            // contentDisposition, mimetype and contentLength are not used.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


}
