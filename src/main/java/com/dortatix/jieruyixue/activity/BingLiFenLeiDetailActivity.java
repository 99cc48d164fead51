/*
 * Shows one article, taken from the ZiXun in the launching intent, in a WebView, with its comment
 * list, a list of related articles, and toolbar actions for like, collect, share, comment and
 * enrol. Each request appends ZICBDYC-prefixed key=value pairs to MyApplication.getDatas(),
 * encodes the result with DESUtil, and posts it as "Datas" along with a login token. The reply
 * comes back through onSuccessResult, routed by the integer flag given to MyRequestCallBack.
 * onCreate loads the page and the related list, and onResume refreshes the toolbar state and the
 * comments each time the screen returns. The ziXun field is shared state: like and collect replies
 * update it, and leaving the screen hands it back with position.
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
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.ChartJsInterface;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BingLiFenLeiDetailActivity extends BaseActivity
{
    private int DianZhanShuLiang;
    /**
     * Toolbar state filled from the flag 7 reply. Zero means not done and any other value means
     * done. IsEnroll also decides whether the enrol button opens the sign-up screen.
     */
    private int IsDianZan;
    private int IsEnroll;
    private int IsShouCang;
    private int ShouCangJiLu;
    CommentListAdapter adapter;
    /**
     * Index into xiangGuanList saved by getUserData, so the flag 5 reply knows which related item
     * to open once the user check comes back.
     */
    private int currentPosition;
    boolean isList;
    ListView lv;
    @ViewInject(R.id.lv_xiangguan)
    ListView lv_xiangguan;
    Handler mHandler = new Handler();
    List<Comment> mList;
    /**
     * Page index sent with the comment request. Nothing here changes it from 0, so every refresh
     * asks for the first page.
     */
    int pageNo = 0;
    /**
     * Index of this article in the caller's list. It is returned unchanged on back so the caller
     * can find the row to update.
     */
    int position;
    /**
     * Resource type sent with the like, collect, share and comment-list requests, and passed to
     * PingJiaActivity and the comment adapter.
     */
    private int ResourcesType = 4;
    TextView tv_baoming;
    TextView tv_pinglun;
    TextView tv_shoucang;
    TextView tv_zan;
    User user;
    WebView webView;
    List<ZiXun> xiangGuanList;
    ZiXunDetailXiangGuanListAdapter xiangGuanListAdapter;
    private ZiXun ziXun;

    /**
     * Sets each toolbar icon from its flag: the plain drawable when the flag is 0, the _h variant
     * otherwise. It runs after the flag 7 reply has filled the three fields.
     */
    public void IsZanCang()
    {
        if (IsDianZan == 0)
        {
            setDrawableLeft(tv_zan, R.drawable.icon_zan);
        } else
        {
            setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
        }
        if (IsShouCang == 0)
        {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
        } else
        {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
        }
        if (IsEnroll == 0)
        {
            setDrawableLeft(tv_baoming, R.drawable.icon_baoming);
        } else
        {
            setDrawableLeft(tv_baoming, R.drawable.icon_baoming_h);
        }
    }

    private void addShare(Platform platform)
    {
        // The share target's platform name is sent along with the resource ID and type.
        // showShare's callback calls this only after a share has completed.
        String dates = (new StringBuilder(MyApplication.getDatas())).append("ZICBDYCResourcesID=").append(ziXun.getID()).append("ZICBDYCResourcesType=").append(ResourcesType).append("ZICBDYCShareGoal=").append(platform.getName()).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        requestparams.addBodyParameter("Datas", dates);
        // Reads the token from the current login each time, so getLogin() must not return null
        // here.
        requestparams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance();
        // The reply uses flag 6, which has no case in onSuccessResult and ends at default.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDSHARE, requestparams, new MyRequestCallBack(this, 6, true));
    }

    /**
     * A single request serves both like and unlike. onSuccessResult case 1 reads reply code 8 as
     * removed and 9 as added, and sets the icon and ziXun to match.
     */
    private void dianZan()
    {
        String dates = (new StringBuilder(MyApplication.getDatas())).append("ZICBDYCResourcesID=").append(ziXun.getID()).append("ZICBDYCResourcesType=").append(ResourcesType).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, requestparams, new MyRequestCallBack(this, 1, false));
    }

    /**
     * Asks for the current like, collect and enrol state of this article. The reply is parsed by
     * case 7 of onSuccessResult.
     */
    private void getZanCollect()
    {
        String dates = (new StringBuilder(MyApplication.getDatas())).append("ZICBDYCZiXunID=").append(ziXun.getID()).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCASECATALOGUEDETAILS, requestparams, new MyRequestCallBack(this, 7, true));
    }

    private void loadWebView()
    {
        // Without a connection nothing is loaded and the WebView stays empty. No retry is
        // scheduled from here.
        if (Util.isNetworkConnected(this))
        {
            webView.loadUrl(ziXun.getUrl());
        }
    }

    /**
     * setCompoundDrawables does not size the drawable itself, so bounds are set from its minimum
     * size first; without them the icon would not show at its size.
     */
    private void setDrawableLeft(TextView tv, int draw)
    {
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Toggles the collection the same way dianZan toggles the like: case 2 of onSuccessResult maps
     * code 8 to removed and 9 to added.
     */
    private void shoucang()
    {
        String dates = (new StringBuilder(MyApplication.getDatas())).append("ZICBDYCResourcesID=").append(ziXun.getID()).append("ZICBDYCResourcesType=").append(ResourcesType).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, requestparams, new MyRequestCallBack(this, 2, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from the 1003 and 1004 launches are not read here. The comment list and toolbar
        // state are refreshed by onResume when this screen comes back.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // While the progress dialog is showing, back only dismisses it, and a second back leaves
        // the screen.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        } else
        {
            Intent intent = new Intent();
            // Returns the possibly updated ziXun (like and collect flags) together with the
            // original position, so the caller can update its row.
            intent.putExtra("position", position);
            intent.putExtra("ziXun", ziXun);
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zixun_detail);
        // ziXun must be present in the intent, because getBiaoTi() is called on it straight away.
        ziXun = (ZiXun)getIntent().getSerializableExtra("ziXun");
        position = getIntent().getIntExtra("position", 0);
        isList = getIntent().getBooleanExtra("isList", false);
        setActionBar(ziXun.getBiaoTi());
        initRight("\u8BC4\u8BBA");
        // The right-hand action bar text gets an icon. Bounds are set for the same reason as in
        // setDrawableLeft.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_pingjia_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_right.setCompoundDrawables(drawable, null, null, null);
        webView = (WebView)findViewById(R.id.webView);
        tv_zan = (TextView)findViewById(R.id.tv_zan);
        tv_shoucang = (TextView)findViewById(R.id.tv_shoucang);
        tv_baoming = (TextView)findViewById(R.id.tv_baoming);
        tv_pinglun = (TextView)findViewById(R.id.tv_pinglun);
        lv = (ListView)findViewById(R.id.lv);
        lv.setDividerHeight(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(false);
        // Applies GBK only to pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Download links are not fetched in the WebView; they are handed to whatever app handles a
        // VIEW intent for the URL.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // An https page may load http images and other passive content, but no http scripts.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Util.setZoomControlGone(webView);
        loadWebView();
        xiangGuanList = new ArrayList<>();
        xiangGuanListAdapter = new ZiXunDetailXiangGuanListAdapter(this, xiangGuanList);
        lv_xiangguan.setAdapter(xiangGuanListAdapter);
        lv_xiangguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                ZiXun item = xiangGuanList.get(position);
                // VideoLecturesMajor items are opened only after the user check in getUserData.
                // MedicalCourseware items go to YXKJWebViewActivity, and everything else opens
                // another instance of this screen.
                if (item.getGroupCode().equals("VideoLecturesMajor"))
                {
                    // Video lectures require a verified doctor account
                    getUserData(position);
                } else
                {
                    Intent intent = new Intent(getActivity(), BingLiFenLeiDetailActivity.class);
                    if (item.getGroupCode().equals("MedicalCourseware"))
                    {
                        intent = new Intent(getActivity(), YXKJWebViewActivity.class);
                    }
                    // Here position is the index within the related list, not the caller's
                    // position field.
                    intent.putExtra("position", position);
                    intent.putExtra("ziXun", item);
                    startActivityForResult(intent, 1003);
                }
            }
        });
        mList = new ArrayList<>();
        // The comment adapter receives the article and the same resource type value as
        // ResourcesType.
        adapter = new CommentListAdapter(getActivity(), mList, ziXun, 4);
        lv.setAdapter(adapter);
        // The login is cached once. getPartnereList, getXiangguanList and getUserData use this
        // token, while like, collect and share read the login again on each call.
        user = MyApplication.getInstance().getLogin();
        // Related articles are fetched only once, while comments and toolbar state are fetched in
        // onResume.
        getXiangguanList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on first show and on every return from a child screen, so a new comment or a like
        // changed elsewhere shows up.
        getZanCollect();
        getPartnereList();
    }

    @Override
    public void onSuccessResult(String str, int flag)
    {
        // Each flag matches the one a request method passed to MyRequestCallBack: 1 like, 2
        // collect, 3 comments, 4 related, 5 user data, 7 toolbar state.
        switch (flag)
        {
        case 1:
        {
            BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
            if (baseResult.isSuccess())
            {
                // Code 8 means the like was removed and 9 means it was added. Any other success
                // code leaves the icon and ziXun unchanged.
                if (baseResult.getCode().intValue() == 8)
                {
                    showToast("\u53D6\u6D88\u70B9\u8D5E");
                    setDrawableLeft(tv_zan, R.drawable.icon_zan);
                    ziXun.setIsDianZan(0);
                }
                if (baseResult.getCode().intValue() == 9)
                {
                    ziXun.setIsDianZan(1);
                    showToast("\u70B9\u8D5E\u6210\u529F");
                    setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
                }
            } else
            {
                com.wfs.util.ToastUtil.showToast(getActivity(), baseResult.getMsg());
            }
            break;
        }
        case 2:
        {
            BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
            if (baseResult.isSuccess())
            {
                if (baseResult.getCode().intValue() == 8)
                {
                    ziXun.setIsShouCang(0);
                    showToast("\u53D6\u6D88\u6536\u85CF");
                    setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
                }
                if (baseResult.getCode().intValue() == 9)
                {
                    ziXun.setIsShouCang(1);
                    showToast("\u6536\u85CF\u6210\u529F");
                    setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
                }
            } else
            {
                com.wfs.util.ToastUtil.showToast(getActivity(), baseResult.getMsg());
            }
            break;
        }
        case 3:
        {
            CommentListResult listResult = CommentListResult.parseToT(str, CommentListResult.class);
            if (listResult.isSuccess())
            {
                // The list is replaced rather than appended, which fits the fixed page 0 request.
                mList.clear();
                if (listResult != null && listResult.getJsonData() != null)
                {
                    mList.addAll(listResult.getJsonData());
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
        case 4:
        {
            ZiXunListResult listResult = ZiXunListResult.parseToT(str, ZiXunListResult.class);
            if (listResult.isSuccess())
            {
                // Replaces the related list with the server's answer. A reply without JsonData
                // leaves it empty.
                xiangGuanList.clear();
                if (listResult != null && listResult.getJsonData() != null)
                {
                    xiangGuanList.addAll(listResult.getJsonData());
                }
                xiangGuanListAdapter.notifyDataSetChanged();
            }
            break;
        }
        case 5:
        {
            UserResult userresult = UserResult.parseToT(str, UserResult.class);
            if (userresult.isSuccess())
            {
                User currentUser = userresult.getJsonData();
                // An IsReg value of 1 opens the video screen for the item saved in
                // currentPosition. Any other value shows a dialog whose positive button opens
                // WoDeRenZhengActivity.
                if (currentUser.getIsReg() == 1)
                {
                    Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                    intent.putExtra("ziXun", xiangGuanList.get(currentPosition));
                    intent.putExtra("isList", false);
                    intent.putExtra("position", currentPosition);
                    startActivityForResult(intent, 1003);
                } else
                {
                    (new AlertDialog(getActivity())).builder().setNegativeButton("\u53D6\u6D88", new View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {
                        }
                    }
).setPositiveButton("\u9A6C\u4E0A\u53BB\u8BA4\u8BC1", new View.OnClickListener() {

                        @Override
                        public void onClick(View view)
                        {
                            myStartActivityOnly(WoDeRenZhengActivity.class);
                        }
                    }
).setMsg("\u89C6\u5C4F\u6559\u5B66\u76EE\u524D\u53EA\u9488\u5BF9\u533B\u751F\u5F00\u653E,\u662F\u5426\u7ACB\u5373\u8BA4\u8BC1\uFF1F").show();
                }
            }
            break;
        }
        case 7:
        {
            BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
            if (baseResult.isSuccess())
            {
                try
                {
                    // The reply is parsed twice: BaseResult for the success check, then the raw
                    // JSON for the three flags inside JsonData. If a key is missing, the
                    // JSONException is only logged, and the previous flags and icons stay.
                    JSONObject json = (new JSONObject(str)).getJSONObject("JsonData");
                    IsDianZan = json.getInt("IsDianZan");
                    IsShouCang = json.getInt("IsShouCang");
                    IsEnroll = json.getInt("IsEnroll");
                    IsZanCang();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            break;
        }
        default:
            break;
        }
    }

    public void showShare()
    {
        ShareSDK.initSDK(this);
        OnekeyShare onekeyshare = new OnekeyShare();
        onekeyshare.disableSSOWhenAuthorize();
        onekeyshare.setTitle(ziXun.getBiaoTi());
        onekeyshare.setTitleUrl(ziXun.getUrl());
        onekeyshare.setText(ziXun.getLaiYuan());
        String imageUrl;
        // Falls back to TuPian1 when TuPian is null or empty.
        if (TextUtils.isEmpty(ziXun.getTuPian()))
        {
            imageUrl = ziXun.getTuPian1();
        } else
        {
            imageUrl = ziXun.getTuPian();
        }
        onekeyshare.setImageUrl(imageUrl);
        onekeyshare.setUrl(ziXun.getUrl());
        onekeyshare.setCallback(new PlatformActionListener() {

            @Override
            public void onCancel(Platform platform, int action)
            {
                ToastUtil.showToast(getApplicationContext(), "\u53D6\u6D88\u5206\u4EAB");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashmap)
            {
                // Only a completed share is reported to the server. Cancel and error just show a
                // toast.
                addShare(platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
                ToastUtil.showToast(getApplicationContext(), "\u5206\u4EAB\u5931\u8D25");
            }
        }
);
        onekeyshare.show(this);
    }

    /**
     * Requests the comments for this article with its type, ID, page and page size. The reply is
     * handled as flag 3.
     */
    void getPartnereList()
    {
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        String dates = MyApplication.getDatas();
        dates = (new StringBuilder(dates)).append("ZICBDYCResourcesType=").append(ResourcesType).append("ZICBDYCResourcesID=").append(ziXun.getID()).append("ZICBDYCCurPage=").append(pageNo).append("ZICBDYCPageSize=").append(pageSize).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMENTLIST, requestparams, new MyRequestCallBack(this, 3, true));
    }

    /**
     * Requests the related articles for this article's ID. The reply is handled as flag 4.
     */
    void getXiangguanList()
    {
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        String dates = MyApplication.getDatas();
        dates = (new StringBuilder(dates)).append("ZICBDYCZiXunID=").append(ziXun.getID()).toString();
        dates = DESUtil.encode("YOUR_KEY", dates);
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETNEWBYLABLE, requestparams, new MyRequestCallBack(this, 4, true));
    }

    /**
     * Sends only the base getDatas() payload with no item fields, logging it before and after
     * encoding. The index is saved first so the flag 5 reply can open the right item.
     */
    public void getUserData(int position)
    {
        currentPosition = position;
        RequestParams requestparams = MyApplication.getInstance().getParams_2();
        StringBuilder stringbuilder = new StringBuilder(MyApplication.getDatas());
        String data = new String(stringbuilder);
        Log.i("\u8BF7\u6C42\u53C2\u6570", (new StringBuilder("===")).append(data).toString());
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("\u8BF7\u6C42\u53C2\u6570\u52A0\u5BC6", (new StringBuilder("===")).append(dates).toString());
        requestparams.addBodyParameter("Datas", dates);
        requestparams.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, requestparams, new MyRequestCallBack(this, 5, true));
    }

    @Override
    @OnClick({2131689727, 2131689907, 2131689903, 2131689905, 2131689906, 2131689541, 2131690008})
    public void onClick(View view)
    {
        // Dispatches on the view ID for the action bar right button, back, comment, like, collect,
        // share and enrol.
        switch (view.getId())
        {
        case R.id.right:
            ChangeToUtil.toCommentList(this, ziXun);
            break;
        case R.id.back:
        {
            // Behaves like onBackPressed: it dismisses a showing progress dialog first, otherwise
            // it returns position and ziXun and finishes.
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
                break;
            }
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("ziXun", ziXun);
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();
            break;
        }
        case R.id.tv_pinglun:
        {
            Intent intent = new Intent(this, PingJiaActivity.class);
            intent.putExtra("ziXun", ziXun);
            intent.putExtra("ResourcesType", ResourcesType);
            // Request code 1004. The result is not read, and the new comment appears through the
            // onResume refresh.
            startActivityForResult(intent, 1004);
            break;
        }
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
        {
            // Uses IsEnroll from the last state reply. Before that reply arrives it is 0, so the
            // sign-up screen can open.
            if (IsEnroll == 1)
            {
                showToast("\u60A8\u5DF2\u62A5\u8FC7\u540D");
                break;
            }
            Intent intent = new Intent(this, YXHYBaoMingActivity.class);
            // The ID is passed as a String, not as a number.
            intent.putExtra("id", (new StringBuilder()).append(ziXun.getID()).toString());
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows the progress dialog when a page starts loading and hides it when the page finishes or
     * fails.
     */
    private class MyWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returns the default answer, so links stay inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            cancelProgressDialog();
            // After each page load, the page's App object is called with the body's rendered
            // height.
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            showProgressDialog("\u8BF7\u7A0D\u5019...", false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        @SuppressLint("JavascriptInterface")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Hides the dialog here too, because the load that failed showed it in onPageStarted.
            cancelProgressDialog();
            // Lets the error page trigger a reload of the article
            webView.addJavascriptInterface(new ChartJsInterface() {

                @Override
                public void clickOnAndroid()
                {
                    // Calls from JavaScript arrive off the UI thread, so the reload is posted
                    // through mHandler, as WebView calls must run on the main thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run()
                        {
                            webView.loadUrl(ziXun.getUrl());
                        }
                    }
);
                }
            }
, "error");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


    /**
     * Starts a VIEW intent for each download URL instead of downloading it here.
     */
    private class MyWebViewDownLoadListener
        implements DownloadListener
    {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }

    }

}
