/*
 * Shows one video item from the intent's serializable "ziXun" extra, playing it in a
 * NiceVideoPlayer and listing the doctor, hospital, view count, related videos and comments.
 * onCreate fills the views, then sends three POST requests: a view record, related videos and
 * comments. Each request appends tagged fields to the string from MyApplication.getDatas(),
 * DES-encodes it as the "Datas" body parameter, adds the login token, and later returns through
 * onSuccessResult, chosen by a numeric flag. The ZiXun object is shared state: like, collect and
 * view-count replies update it, and it is handed back to the caller on back. An X5 web view path
 * can also set video display modes through JavaScript callbacks.
 */
package com.dortatix.jieruyixue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dortatix.jieruyixue.adapter.CommentListAdapter;
import com.dortatix.jieruyixue.adapter.ShiPingZhuanYeGridAdapter;
import com.dortatix.jieruyixue.entity.Comment;
import com.dortatix.jieruyixue.entity.CommentListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.dortatix.jieruyixue.view.webview.WebViewJavaScriptFunction;
import com.dortatix.jieruyixue.view.webview.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies mProgressDialog, pageSize, showToast and getActivity, and
 * which calls onSuccessResult with each reply's flag.
 */
public class ShiPingDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv)
    CircularImage iv;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_zhicheng)
    TextView tv_zhicheng;
    @ViewInject(R.id.tv_keshi)
    TextView tv_keshi;
    @ViewInject(R.id.tv_yiyuan)
    TextView tv_yiyuan;
    @ViewInject(R.id.tv_bofangcishu)
    TextView tv_bofangcishu;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.gv)
    GridView gv;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.tv_zan)
    TextView tv_zan;
    @ViewInject(R.id.tv_shoucang)
    TextView tv_shoucang;
    @ViewInject(R.id.webview)
    X5WebView mWebView;
    @ViewInject(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;

    /**
     * Item shown on this screen; its like, collect and view-count fields are changed in place by
     * server replies, and the object is returned to the caller on exit.
     */
    ZiXun ziXun;
    User user;
    /**
     * Filled only by a successful flag-1 reply and read by grid clicks, so it stays null until the
     * related-videos list arrives.
     */
    List<ZiXun> xiangguangshipingList;
    /**
     * Set only by a successful flag-2 reply; the reply dialog reads a comment from it by the
     * clicked row index.
     */
    List<Comment> commentList;

    /**
     * Caller's list index for this item, read from the "position" extra (default 0) and echoed
     * back unchanged so the caller can update that row.
     */
    int position;
    /**
     * Read from "isHeader" (default false) and only passed back in the result intent.
     */
    boolean isHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiping_detail);
        // The "ziXun" extra is required: the next line calls getBiaoTi on it, so a missing extra
        // ends in a NullPointerException.
        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
        position = getIntent().getIntExtra("position",0);
        isHeader = getIntent().getBooleanExtra("isHeader",false);
        setActionBar(ziXun.getBiaoTi());
        // Later requests call getAccessToken on this user without a null check, so the screen
        // expects a logged-in user.
        user= MyApplication.getInstance().getLogin();
        init();
        tv_title.setText(ziXun.getBiaoTi());
        // View count shown with a suffix, for example 120 becomes "120次"; a flag-5 reply replaces
        // it with the server's count.
        tv_bofangcishu.setText(ziXun.getLiuLanJiLu()+"次");
        tv_name.setText(ziXun.getVideoDoctor());
        tv_yiyuan.setText(ziXun.getVideoHos());
        // A missing title is hidden with INVISIBLE, so it still takes its space in the layout,
        // while the department and summary below use GONE and collapse.
        if (TextUtils.isEmpty(ziXun.getVideoPost()))
            tv_zhicheng.setVisibility(View.INVISIBLE);
        else {
            tv_zhicheng.setVisibility(View.VISIBLE);
            tv_zhicheng.setText(ziXun.getVideoPost());
        }
        if (TextUtils.isEmpty(ziXun.getVideoDep()))
            tv_keshi.setVisibility(View.GONE);
        else {
            tv_keshi.setVisibility(View.VISIBLE);
            tv_keshi.setText(ziXun.getVideoDep());
        }
        // When a summary is present only its text is set, so its visibility comes from the layout.
        if (TextUtils.isEmpty(ziXun.getZhaoYao()))
            tv_content.setVisibility(View.GONE);
        else
            tv_content.setText(ziXun.getZhaoYao());
        MyApplication.getInstance().getBitmapUtilsInstance().display(iv, ziXun.getVideoDocPic(), MyApplication.getInstance().getDefaultUserConfig());

        // The check is made before the listener is attached, so it does not fire for this first
        // selection; the first grid/list visibility comes from the layout.
        radioGroup.check(R.id.rb_shiping);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The video tab shows the related-videos grid and hides the comment list; every
                // other tab does the reverse.
                if (checkedId == R.id.rb_shiping) {
                    gv.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }else {
                    gv.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The position parameter here is the grid index and shadows the field; it becomes the
        // child screen's "position" extra.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                intent.putExtra("ziXun", xiangguangshipingList.get(position));
                // The child screen reads "isHeader" rather than this extra, so there its isHeader
                // falls back to false.
                intent.putExtra("isList", false);
                intent.putExtra("position",position);
                // Request code 1003 makes onActivityResult reload the related videos when the
                // child returns RESULT_OK.
                startActivityForResult(intent,1003);
            }
        });
        // Sets the like and collect icons from the passed-in flags at once; the three requests
        // that follow finish in any order, each routed by its own flag.
        addliulan();
        IsZanCang();
        getShiPingData();
        getPingJiaData();

    }

    private void init() {
        mNiceVideoPlayer.setVisibility(View.VISIBLE);
        // Chooses the IJK decoder for playback.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        // Loads the item's video URI with no extra headers; the controller below supplies a blank
        // title and a default cover image.
        mNiceVideoPlayer.setUp(ziXun.getVideoUri(), null);
        NiceVideoPlayerController controller = new NiceVideoPlayerController(this);
        controller.setTitle("");
        controller.setImage(R.drawable.banner_default);
        mNiceVideoPlayer.setController(controller);
    }

    /**
     * Sets up the X5 web view to load the same video URI as a web page. initwidget runs first so
     * the "Android" JavaScript bridge exists before the page loads.
     */
    private void initWeb() {
        initwidget();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许https页面加载http图片等被动内容，不加载http脚本
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.loadUrl(ziXun.getVideoUri());
    }

    @Override
    @OnClick({R.id.back, R.id.tv_pinglun, R.id.tv_zan, R.id.tv_shoucang, R.id.tv_fenxiang})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A back tap while the progress dialog shows only closes the dialog and leaves the
                // screen open.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    return;
                }
                // Returns the updated ziXun with its original position and isHeader so the caller
                // can update its own copy of the item.
                Intent intent = new Intent();
                intent.putExtra("position",position);
                intent.putExtra("ziXun",ziXun);
                intent.putExtra("isHeader",isHeader);
                setResult(RESULT_OK,intent);
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.tv_pinglun:
                ChangeToUtil.toComment(this, ziXun);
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
//判断赞藏状态
    public void IsZanCang() {
        // A flag of 0 shows the plain icon and any other value the highlighted one; the same rule
        // applies to collecting below.
        if (ziXun.getIsDianZan() == 0) {
            setDrawableLeft(tv_zan, R.drawable.icon_zan);
        }else{
            setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
        }
        if (ziXun.getIsShouCang() == 0) {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
        }else{
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
        }
    }

    /**
     * Bounds are set to the drawable's minimum width and height, so each icon appears at its own
     * size at the left of the text.
     */
    private void setDrawableLeft(TextView tv, int iconRes) {
        Drawable drawable = getResources().getDrawable(iconRes);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * 点赞
     */
    private void dianZan() {
        // Sends a like toggle for this item with resource type "1"; the reply under flag 3 says
        // whether the like was added or removed.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        // Fields are appended with no separator: for ID 42 the string becomes the base data
        // followed by "ZICBDYCResourcesID=42ZICBDYCResourcesType=1".
        builder.append("ZICBDYCResourcesID=")
                .append(ziXun.getID())
                .append("ZICBDYCResourcesType=")
                .append("1");
        String dates = DESUtil.encode("YOUR_KEY", builder.toString());
        RequestParams params = MyApplication.getInstance().getParams_2();
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        // Flag 3 routes the reply to the like branch of onSuccessResult.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, params, new MyRequestCallBack(this, 3, true));
    }

    /**
     * 收藏
     */
    private void shoucang() {
        // Same payload as a like, sent to the collection endpoint; flag 4 handles the reply.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCResourcesID=")
                .append(ziXun.getID())
                .append("ZICBDYCResourcesType=")
                .append("1");
        String dates = DESUtil.encode("YOUR_KEY", builder.toString());
        RequestParams params = MyApplication.getInstance().getParams_2();
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, params, new MyRequestCallBack(this, 4, true));
    }

    /**
     * 添加浏览记录
     */
    private void addliulan() {
        // Records a view of this item; the flag-5 reply carries the new view count, which replaces
        // the one taken from the intent.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCResourcesID=")
                .append(ziXun.getID())
                .append("ZICBDYCResourcesType=")
                .append("1");
        String dates = DESUtil.encode("YOUR_KEY", builder.toString());
        RequestParams params = MyApplication.getInstance().getParams_2();
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDBROWSE, params, new MyRequestCallBack(this, 5, true));
    }

    /**
     * Records a share after the share SDK reports completion, adding the platform's name as a
     * third field after the ID and type.
     */
    private void addShare(Platform platform) {
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCResourcesID=")
                .append(ziXun.getID())
                .append("ZICBDYCResourcesType=")
                .append("1")
                .append("ZICBDYCShareGoal=")
                .append(platform.getName());
        String dates = DESUtil.encode("YOUR_KEY", builder.toString());
        RequestParams params = MyApplication.getInstance().getParams_2();
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        // onSuccessResult has no case for flag 6, so this reply changes nothing on screen.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDSHARE, params, new MyRequestCallBack(this, 6, true));
    }

    /**
     * Requests videos related to this item; only the item ID is sent, and flag 1 fills the grid.
     */
    private void getShiPingData() {
        RequestParams params = MyApplication.getInstance().getParams_2();
        String datas = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(datas);
        // For example, ID 42 appends "ZICBDYCVideoID=42" to the base data string.
        builder.append("ZICBDYCVideoID=").append(ziXun.getID());
        datas = builder.toString();
        String dates = DESUtil.encode("YOUR_KEY", datas);
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.RELEVANTVIEDOLIST, params, new MyRequestCallBack(this, 1, false));
    }

    /**
     * Always fetches the first comment page (page 0) at the inherited pageSize, so each reload
     * after a reply starts again from the top.
     */
    private void getPingJiaData() {
        RequestParams params = MyApplication.getInstance().getParams_2();
        String datas = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(datas);
        builder.append("ZICBDYCResourcesType=")
                .append("1")
                .append("ZICBDYCResourcesID=")
                .append(ziXun.getID())
                .append("ZICBDYCCurPage=")
                .append(0)
                .append("ZICBDYCPageSize=")
                .append(pageSize);
        datas = builder.toString();
        String dates = DESUtil.encode("YOUR_KEY", datas);
        params.addBodyParameter("Datas", dates);
        params.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMENTLIST, params, new MyRequestCallBack(this, 2, false));
    }

    /**
     * Each flag matches one request above: 1 related videos, 2 comments, 3 like, 4 collect, 5 view
     * record. Other flags, such as 6 from addShare, fall through with no effect.
     */
    @Override
    public void onSuccessResult(final String result, final int flag) {
        switch (flag) {
            case 1://相关视频
                // On success the grid gets a new adapter over the reply's list; on failure the
                // server's message is shown and the grid keeps its old contents.
                ZiXunListResult xiangguanResult = ZiXunListResult.parseToT(result, ZiXunListResult.class);
                if (xiangguanResult.isSuccess()) {
                    xiangguangshipingList = xiangguanResult.getJsonData();
                    ShiPingZhuanYeGridAdapter adapter = new ShiPingZhuanYeGridAdapter(gv, this, xiangguangshipingList);
                    gv.setAdapter(adapter);
                } else {
                    ToastUtil.showLongToast(getActivity(),
                            xiangguanResult.getMsg());
                }
                break;
            case 2://评价列表
                CommentListResult commentListResult = CommentListResult.parseToT(result, CommentListResult.class);
                if (commentListResult.isSuccess()) {
                    commentList = commentListResult.getJsonData();
                    // The trailing 1 passed to CommentListAdapter is the same resource type used
                    // in the requests.
                    CommentListAdapter myZixunListAdapter = new CommentListAdapter(this, commentList, ziXun, 1);
                    lv.setAdapter(myZixunListAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // Tapping a comment opens a one-item dialog; choosing "回复" opens
                            // PingJiaActivity to reply to that comment.
                            new AlertDialog.Builder(ShiPingDetailActivity.this)
                                    .setTitle("")
                                    .setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(ShiPingDetailActivity.this, PingJiaActivity.class);
                                            intent.putExtra("ziXun", ziXun);
                                            intent.putExtra("ResourcesType", "1");
                                            // The clicked comment's ID is passed as "yijiId", and
                                            // request code 1004 makes the comment list reload on a
                                            // RESULT_OK return.
                                            intent.putExtra("yijiId", commentList.get(position).getID());
                                            startActivityForResult(intent, 1004);
                                        }
                                    })
                                    .show();
                        }
                    });
                } else {
                    ToastUtil.showLongToast(getActivity(),
                            commentListResult.getMsg());
                }
                break;
            case 3:
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // Code 8 means the like was removed and 9 means it was added; any other
                    // success code leaves the icon and flag unchanged.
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
                    ToastUtil.showToast(getActivity(),
                            baseResult.getMsg());
                }
                break;
            case 4://收藏
                BaseResult collectionBase = BaseResult.parseToT(result, BaseResult.class);
                // Follows the same 8/9 rule as likes, updating the collect flag, toast and icon
                // together.
                if (collectionBase.isSuccess()) {
                    if (collectionBase.getCode() == 8) {
                        ziXun.setIsShouCang(0);
                        showToast("取消收藏");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
                    }
                    if (collectionBase.getCode() == 9) {
                        ziXun.setIsShouCang(1);
                        showToast("收藏成功");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), collectionBase.getMsg());
                }
                break;
            case 5:
                try {
                    JSONObject object = new JSONObject(result);
                    // Reads JsonData.LiuLanJiLu from the raw reply and updates both the item and
                    // the label; for example 121 shows "121次".
                    int liuLan = object.getJSONObject("JsonData").getInt("LiuLanJiLu");
                    ziXun.setLiuLanJiLu(liuLan);
                    tv_bofangcishu.setText(liuLan + "次");
                } catch (JSONException e) {
                    // On a missing key or bad JSON the error is only logged, and the count from
                    // the intent stays on screen.
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Builds a OneKeyShare panel from the item: the title, the source text, the cover image, and
     * the video URI as both title link and page link.
     */
    public void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(ziXun.getBiaoTi());
        oks.setTitleUrl(ziXun.getVideoUri());
        oks.setText(ziXun.getLaiYuan());
        oks.setImageUrl(ziXun.getTuPian());
        oks.setUrl(ziXun.getVideoUri());

        oks.setCallback(new PlatformActionListener() {
            // Only a completed share is recorded on the server; an error or cancel just shows a
            // short toast.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享成功后添加分享记录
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
        oks.show(this);

    }

    /**
     * Back goes first to the video player manager. If it reports it handled the press, nothing
     * else happens. Otherwise an open progress dialog is closed, and only then is the result
     * returned and the screen finished.
     */
    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        } else {
            Intent intent = new Intent();
            intent.putExtra("position",position);
            intent.putExtra("ziXun",ziXun);
            intent.putExtra("isHeader",isHeader);
            setResult(RESULT_OK,intent);
            AppManager.getAppManager().finishActivity();
        }
    }

    /**
     * Only RESULT_OK returns reload anything: code 1003 reloads the related videos, and any other
     * code, such as 1004 from a reply, reloads the comments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (1003 == requestCode) {
                getShiPingData();
            } else {
                getPingJiaData();
            }
        }
    }

    /**
     * Looks up the web view again and registers a bridge named "Android", so page script can call
     * these methods to switch video modes.
     */
    private void initwidget() {
        mWebView = (X5WebView) findViewById(R.id.webview);
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {


            // Generic tag callback, left empty; only the four annotated methods below do anything.
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

        }, "Android");
    }

    /* x5功能函数实现*/
    private void enableX5FullscreenFunc() {
        // Asks X5 to play in its own full-screen mode, with no small window and full screen from
        // the start. With no X5 extension the method does nothing, not even the toast; the other
        // three mode methods share this guard.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();

            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /* x5功能函数实现*/
    private void disableX5FullscreenFunc() {
        // Same call with standardFullScreen true, so videos use the standard full screen while
        // still starting full screen with no small window.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();

            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }



    private void enableLiteWndFunc() {
        // Only this mode turns on the small floating window; playback still starts full screen.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enablePageVideoFunc() {
        // Only this mode sets DefaultVideoScreen to 1, so playback starts inside the page.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientation branches are empty, and any exception during the call is only logged.
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        // The player is released before the superclass stop, so leaving the screen stops playback
        // and frees the decoder; coming back does not restart it, since setup runs only in
        // onCreate.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onStop();
    }
}
