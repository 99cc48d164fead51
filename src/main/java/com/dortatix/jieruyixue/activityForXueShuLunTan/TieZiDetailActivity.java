/*
 * Shows one forum post with its replies: the post's author, time, device, title, text and
 * photo/video strip sit in a list header, and pages of replies fill the rows below. onCreate reads
 * the post and its list position from the intent, requests the full post and wires scroll loading
 * and reply taps. Every request appends fields to MyApplication.getDatas(), DES-encodes the result
 * and posts it with the login token, tagging the callback with a flag. onSuccessResult branches on
 * that flag: 1 merges a reply page, 2 replaces the post and redraws the header, 3 and 4 update
 * like and collection state. When leaving, the possibly updated post goes back to the caller with
 * its original position.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.TieZiCommentListAdapter;
import com.dortatix.jieruyixue.adapter.TieZiDetailPhotoListAdapter;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiImage;
import com.dortatix.jieruyixue.entity.TieZiListResult;
import com.dortatix.jieruyixue.entity.TieZiResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学术论坛帖子的正文
 */
public class TieZiDetailActivity extends BaseActivity {
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Reply rows shown below the header. Because the header takes list position 0, the reply at
     * list position p is mList.get(p - 1).
     */
    private List<TieZi> mList;
    private TieZiCommentListAdapter adapter;
    private User user;
    ListView listView;
    private TieZi tieZi;
    TextView tv_name;
    TextView tv_device;
    TextView tv_title;
    TextView tv_content;
    TextView tv_time;
    @ViewInject(R.id.text_error)
    TextView tvError;
    ListView listView_image;
    TieZiDetailPhotoListAdapter photoListAdapter;
    /**
     * Cleared when a page returns fewer than pageSize replies, then passed to the list view so
     * scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * True for a reload from page 0, where the response replaces mList; false for a next page,
     * where it is appended.
     */
    boolean isUpdate = true;
    CircularImage iv;
    @ViewInject(R.id.tv_zan)
    TextView tv_zan;
    @ViewInject(R.id.tv_shoucang)
    TextView tv_shoucang;
    /**
     * Image URLs for the viewer, one per strip item in strip order, so a tapped item's index also
     * indexes this list. Video items add their poster image here.
     */
    List<String> photoList;

    LinearLayout ll_photo;
    /**
     * Zero-based page requested from the reply service; reset to 0 on refresh and increased by one
     * per scroll load.
     */
    int pageNo = 0;
    /**
     * List position of this post in the calling screen, returned unchanged on exit so the caller
     * knows which row to update.
     */
    private int position;
    /**
     * Guards the photo strip so it is built once, even though setData runs again each time the
     * post is reloaded.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail);
        setActionBar("学术论坛正文");
        initRightLeft("发帖", R.drawable.bianji_white);
        user = MyApplication.getInstance().getLogin();
        // Until the flag 2 response arrives, this is the caller's copy; only its post id is needed
        // for the first requests.
        tieZi = (TieZi) getIntent().getSerializableExtra("tieZi");
        position = getIntent().getIntExtra("position", 0);
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.header_tiezi_detail, null);
        tv_name = (TextView) headerview.findViewById(R.id.tv_name);
        tv_time = (TextView) headerview.findViewById(R.id.tv_time);
        tv_device = (TextView) headerview.findViewById(R.id.tv_device);
        tv_title = (TextView) headerview.findViewById(R.id.tv_title);
        tv_content = (TextView) headerview.findViewById(R.id.tv_content);
        iv = (CircularImage) headerview.findViewById(R.id.iv);
        listView_image = (ListView) headerview.findViewById(R.id.listView_image);
        ll_photo = (LinearLayout) headerview.findViewById(R.id.ll_photo);
        // The header views are already looked up at this point, so setData can fill them whenever
        // the detail response arrives.
        getTieZiDetail();
        mList = new ArrayList<TieZi>();
        adapter = new TieZiCommentListAdapter(getActivity(), mList);
        // Manual pulling is switched off in both directions and only loading on scroll stays on;
        // the first reply load is started from onResume.
        mPullRefreshListView.setPullRefreshEnabled(false);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);
        listView = (ListView) mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.root_color));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // The header becomes list position 0, which is why item clicks and setSelection below are
        // offset by one.
        listView.addHeaderView(headerview);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A refresh starts again from page 0 and sets isUpdate, so onSuccessResult
                    // clears mList before adding the new rows.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A scroll load asks for the following page; isUpdate false makes the response
                    // append to mList.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the post header and offers no reply action. Any other row opens a
                // one-item menu for a second-level reply.
                if (position != 0) {
                    new AlertDialog.Builder(TieZiDetailActivity.this).setTitle("").setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(TieZiDetailActivity.this, HuitieErJiActivity.class);
                                    intent.putExtra("zhutieId", tieZi.getPostID());
                                    // Header offset: tapping list position 3 replies to
                                    // mList.get(2), passing that reply's id and author name with
                                    // the post id.
                                    intent.putExtra("yijiId", mList.get(position - 1).getReplyID());
                                    intent.putExtra("name", mList.get(position - 1).getCUserName());
                                    startActivity(intent);
                                }
                            }
                    ).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.isNetworkConnected(getActivity())) {
            // Asks the pull-to-refresh view to start refreshing; the listener above does the
            // actual reply fetch. This runs on every resume, not only the first.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    @OnClick({R.id.right, R.id.back, R.id.tv_pinglun, R.id.tv_zan, R.id.tv_shoucang, R.id.tv_fenxiang})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                myStartActivityOnly(FaTieActivity.class);
                break;
            case R.id.back:
                // Same exit path as onBackPressed: an open progress dialog is dismissed first, and
                // only a later back press returns the result.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("tieZi", tieZi);
                    setResult(RESULT_OK, intent);
                    AppManager.getAppManager().finishActivity();
                }
                break;
            case R.id.tv_pinglun:
                Intent intent = new Intent(this, HuitieActivity.class);
                intent.putExtra("TieZiId", tieZi.getPostID());
                intent.putExtra("position", position);
                // Request code 1013 is matched in onActivityResult, which reloads the post once
                // the reply screen returns RESULT_OK.
                startActivityForResult(intent, 1013);

                break;
            case R.id.tv_zan:
                dianZan();

                break;
            case R.id.tv_shoucang:
                Collect();
                break;
            case R.id.tv_fenxiang:
                showShare();

                break;
        }
    }

    /**
     * Fills the header from the current tieZi. Text and avatar are refreshed on every call, but
     * the photo strip is added to ll_photo only while isFirst holds, so a reload does not add
     * duplicate thumbnails.
     */
    private void setData() {
        tv_name.setText(tieZi.getCUserName());
        tv_time.setText(tieZi.getCTime());
        tv_title.setText(tieZi.getTitle());
        tv_content.setText(tieZi.getContent());
        tv_device.setText(tieZi.getEvaluateDevice());
        MyApplication.getBitmapUtilsInstance().display(iv, tieZi.getCreUserPic(), MyApplication.getInstance().getDefaultConfig());
        setZanCollect();
        if (isFirst) {
            photoList = new ArrayList<String>();
            if (tieZi.getList() != null) {
                for (int i = 0; i < tieZi.getList().size(); i++) {
                    // Copied into a final local so each click listener opens the viewer at its own
                    // strip position.
                    final int index = i;
                    View photoView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_tiezi_detail_image, null);
                    ImageView iv = (ImageView) photoView.findViewById(R.id.iv);
                    ImageView iv_bofang = (ImageView) photoView.findViewById(R.id.iv_bofang);
                    final TieZiImage tieZiImage = tieZi.getList().get(i);
                    if (tieZiImage.getRType() == 0) {
                        MyApplication.getBitmapUtilsInstance().display(iv, tieZiImage.getThumImg(), MyApplication.getInstance().getDefaultConfig());
                        photoList.add(tieZiImage.getThumImg());
                        iv_bofang.setVisibility(View.GONE);
                        photoView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ImageShow.getInstance().initPopWindowGridView(TieZiDetailActivity.this, index, photoList, null);
                            }
                        });
                    } else {
                        MyApplication.getBitmapUtilsInstance().display(iv, tieZiImage.getVideoPic(), MyApplication.getInstance().getDefaultConfig());
                        photoList.add(tieZiImage.getVideoPic());
                        iv_bofang.setVisibility(View.VISIBLE);
                        photoView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String url = tieZiImage.getUri();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Log.v("URI:::::::::", uri.toString());
                                intent.setDataAndType(uri, "video/*");
                                startActivity(intent);
                            }
                        });
                    }
                    // Each item is added in order, keeping photoList and the strip aligned.
                    ll_photo.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    isFirst = false;
                }
            }
        }
    }

    private void setZanCollect() {
        // A value of 0 means not liked or not collected and shows the grey icon and text; any
        // other value shows the blue variants.
        if (tieZi.getIsLike() == 0) {
            setDrawableLeft(tv_zan, R.drawable.icon_zan);
            tv_zan.setTextColor(getResources().getColor(R.color.co_c2c2c2));
        } else {
            setDrawableLeft(tv_zan, R.drawable.icon_zan_blue);
            tv_zan.setTextColor(getResources().getColor(R.color.actionBarBlue));
        }
        if (tieZi.getIsCollection() == 0) {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
            tv_shoucang.setTextColor(getResources().getColor(R.color.co_c2c2c2));
        } else {
            setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_blue);
            tv_shoucang.setTextColor(getResources().getColor(R.color.actionBarBlue));
        }
    }

    /**
     * Loads the post by the id held in tieZi. The flag 2 response replaces tieZi and calls
     * setData.
     */
    void getTieZiDetail() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCPostID=").append(tieZi.getPostID());
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        // The field string is DES-encoded with the key literal that all requests here share, and
        // sent as the Datas parameter next to the Token.
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.POSTDETAIL, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 2, true));
    }

    /**
     * Same request as above, but the id comes from the reply screen's result instead of the
     * current tieZi.
     */
    void getTieZiDetail(String TieZiId) {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCPostID=").append(TieZiId);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.POSTDETAIL, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 2, true));
    }

    /**
     * Requests one page of replies for this post. The response is handled under flag 1 and depends
     * on pageNo and isUpdate being set first by the refresh listener.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Fields are written one after another, each as its prefixed name, '=' and value, with
        // nothing between them. Page 0 with pageSize 10, for example, adds the post id, then
        // CurPage 0, then PageSize 10.
        sb.append("ZICBDYCPostID=").append(tieZi.getPostID()).append("ZICBDYCCurPage=").append(pageNo).append("ZICBDYCPageSize=")
                .append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETREPLYPOSTBYID, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 1, false));
    }

    /**
     * 点赞
     */
    public void dianZan() {
        // Sends only the post id. The server's reply carries the new IsLike and LikeCount, which
        // flag 3 writes back into tieZi.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCPostID=").append(tieZi.getPostID());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        // The token is read from the current login on each call rather than from the user field
        // cached in onCreate.
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERPOSTLIKE, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 3, false));
    }

    /**
     * Same request shape as dianZan, against the collection endpoint. Flag 4 copies the returned
     * IsCollection into tieZi.
     */
    public void Collect() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCPostID=").append(tieZi.getPostID());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERPOSTCOLLECTION, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 4, false));
    }

    /**
     * Called only after the share dialog reports success. It records the share with the post id as
     * the resource, resource type "2" and the platform's name as the target.
     */
    public void addShare(Platform platform) {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=").append(tieZi.getPostID())
                .append("ZICBDYCResourcesType=").append("2")
                .append("ZICBDYCShareGoal=").append(platform.getName());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDSHARE, rp,
                new MyRequestCallBack(TieZiDetailActivity.this, 5, true));
    }

    @Override
    public void onSuccessResult(String response, int flag) {
        switch (flag) {
            case 1:
                TieZiListResult listResult = TieZiListResult.parseToT(response, TieZiListResult.class);
                if (listResult.isSuccess()) {
                    // A short page ends paging: with pageSize 10, a page of 7 replies, or no data
                    // at all, sets hasMoreData to false.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    if (isUpdate) {
                        mList.clear();
                    }
                    // A null list is skipped, so the rows already shown stay when a page comes
                    // back empty.
                    if (listResult != null && listResult.getJsonData() != null)
                        mList.addAll(listResult.getJsonData());
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        // After a reload, scrolls to list position 1, the first reply, just below
                        // the post header.
                        listView.setSelection(1);
                    }
                } else {
                    // On a server failure, existing rows are kept; the empty message shows only if
                    // nothing has loaded yet.
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // One handler serves both refresh and scroll loads, so both completion calls run
                // whichever one started the request.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2:
                TieZiResult tieZiResult = TieZiResult.parseToT(response, TieZiResult.class);
                if (tieZiResult.isSuccess()) {
                    // The whole post object is replaced, so the returned tieZi carries the
                    // server's latest like, collection and content fields.
                    tieZi = tieZiResult.getJsonData();
                    setData();
                } else {
                    ToastUtil.showLongToast(getActivity(), tieZiResult.getMsg());
                }
                break;
            case 3:
                BaseResult baseResult = BaseResult.parseToT(response, BaseResult.class);
                if (baseResult.isSuccess()) {
                    try {
                        // Reads the new state from JsonData. A missing key throws JSONException,
                        // which is printed and skips the icon refresh.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("JsonData");
                        int isLike = jsonObject.getInt("IsLike");
                        tieZi.setIsLike(isLike);
                        int LikeCount = jsonObject.getInt("LikeCount");
                        tieZi.setLikedCount(LikeCount);
                        setZanCollect();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
            case 4:
                BaseResult collectResult = BaseResult.parseToT(response, BaseResult.class);
                if (collectResult.isSuccess()) {
                    try {
                        // Only the collection flag is updated here; no count is read for
                        // collections.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("JsonData");
                        int IsCollection = jsonObject.getInt("IsCollection");
                        tieZi.setIsCollection(IsCollection);
                        setZanCollect();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), collectResult.getMsg());
                }
                break;
        }
    }

    /**
     * 设置左边图标大小
     */
    private void setDrawableLeft(TextView tv, int draw) {
        // Replaces the TextView's left drawable. The bounds must be set because
        // setCompoundDrawables draws each drawable at its existing bounds.
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 分享
     */
    public void showShare() {
        // Builds the one-key share dialog from the post's title, text, image and link. A completed
        // share is reported to the server through addShare; errors and cancels only show a toast.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(tieZi.getTitle());
        // 标题的网络链接
        oks.setTitleUrl(tieZi.getUri());
        // 分享文本
        oks.setText(tieZi.getContent());
        oks.setImageUrl(tieZi.getImage());
        oks.setUrl(tieZi.getUri());
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtil.showToast(getApplicationContext(), "分享失败");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Passes the platform that completed the share, so its name is recorded as the
                // share target.
                addShare(platform);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToast(getApplicationContext(), "取消分享");
            }
        });
        // 启动分享
        oks.show(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press while a progress dialog is showing only dismisses the dialog and
        // keeps the screen open.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        } else {
            // Returns the original position and the current tieZi, so the caller can update that
            // row with any like or collection changes made here.
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("tieZi", tieZi);
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();
        }
    }

    public String getZhuTieId() {
        // Returns the id of the post currently held, which is the server's copy once the detail
        // response has loaded.
        return tieZi.getPostID();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1013:
                    // Reloads the post by the id the reply screen sent back. Under flag 2, setData
                    // then refreshes the header text while leaving the photo strip as it is.
                    String TieZiId = data.getStringExtra("TieZiId");
                    getTieZiDetail(TieZiId);
                    break;
            }

        }
    }
}
