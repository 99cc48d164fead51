/*
 * Shows a paged, pull-to-refresh list of comments for one ZiXun item, with a bottom bar whose
 * tv_zan, tv_shoucang and share controls post to the server and redraw their icons. Each request
 * appends key=value pairs to MyApplication.getDatas(), DES-encodes the result into the Datas body
 * field next to the login token, and sends it through the shared HTTP client with a numeric flag.
 * onSuccessResult and onFaileResult switch on that same flag. Paging state lives in pageNo,
 * isUpdate and hasMoreData: the refresh listener sets them before getPartnereList runs, and the
 * response handler reads them back. onResume reloads the first page and the zan/shoucang state, so
 * both are current again after PingJiaActivity returns.
 */
package com.dortatix.jieruyixue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.dortatix.jieruyixue.adapter.CommentListAdapter;
import com.dortatix.jieruyixue.entity.Comment;
import com.dortatix.jieruyixue.entity.CommentListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a Serializable "ziXun" extra in its launch intent; onCreate, every request builder and
 * the share dialog dereference it.
 */
public class ZiXunCommentListActivity extends BaseActivity {

    @ViewInject(value = R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    User user;
    CommentListAdapter adapter;
    List<Comment> mList;
    ZiXun ziXun;
    @ViewInject(value = R.id.text_error)
    TextView tvError;
    ListView listView;

    /**
     * Cleared when a page comes back null or shorter than pageSize, and handed to setHasMoreData
     * so the list stops offering further pages.
     */
    boolean hasMoreData = true;

    /**
     * True for a pull-down refresh and false for load-more. It decides whether an arriving page
     * replaces mList or is appended, and whether a failed request rolls pageNo back.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as CurPage; reset to 0 on pull-down and incremented on pull-up.
     */
    int pageNo = 0;
    /**
     * Forwarded to the server, the adapter and PingJiaActivity; falls back to 1 when the intent
     * has no value, and the value 4 switches getZanCollect to the case-catalogue detail URL.
     */
    private int ResourcesType = 1;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_zixun_comment_list);
        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
        ResourcesType = getIntent().getIntExtra("ResourcesType", 1);
        setActionBar("评价");
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<Comment>();
        // The adapter shares mList by reference, so handlers change mList and then call
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new CommentListAdapter(getActivity(), mList,ziXun,ResourcesType);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // Pull-up loading is off, but scroll loading is on, so further pages load when the list is
        // scrolled to its end.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Resetting all three paging fields makes the next response replace the list
                    // starting from page 0 and turns loading-more back on.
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
                    // Advanced before the request; if the page fails, onFaileResult steps it back.
                    // For example, pageNo 2 failing returns it to 1, so the next load-more asks
                    // for 2 again.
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
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                new AlertDialog.Builder(ZiXunCommentListActivity.this)
                        .setTitle("")
                        .setItems(new String[]{"回复"
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                Intent intent = new Intent(ZiXunCommentListActivity.this, PingJiaActivity.class);
                                intent.putExtra("ziXun", ziXun);
                                intent.putExtra("ResourcesType", ResourcesType);
                                // The chosen comment's ID goes out as yijiId, together with the
                                // same ziXun and ResourcesType the top-level comment button sends.
                                intent.putExtra("yijiId", mList.get(position).getID());
                                startActivityForResult(intent, 1004);
                            }
                        })
                        .show();
            }
        });
    }
    protected void onResume() {
        super.onResume();
        if (Util.isNetworkConnected(getActivity())) {
            // Starts a refresh from code instead of waiting for a user pull, so the first page
            // reloads every time the screen comes back to the front.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
        // Runs even when there is no network, unlike the list refresh above.
        getZanCollect();
    }
    @Override
    @OnClick({R.id.right, R.id.tv_pinglun, R.id.tv_zan, R.id.tv_shoucang, R.id.tv_fenxiang})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                ChangeToUtil.toCommentList(this, ziXun);
                break;
            case R.id.tv_pinglun:
                Intent intent = new Intent(this, PingJiaActivity.class);
                intent.putExtra("ziXun", ziXun);
                intent.putExtra("ResourcesType", ResourcesType);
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
        }
    }
    /**
     * IsDianZan and IsShouCang are filled only from the detail response (flag 7); 0 means the
     * plain icon and any other value the highlighted one.
     */
    TextView tv_zan, tv_shoucang;
    private int IsDianZan;
    private int IsShouCang;
    private int IsEnroll;
    private int DianZhanShuLiang;
    private int ShouCangJiLu;

    /**
     * Redraws both bottom-bar icons from the last detail response, one branch per flag.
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
    }
    private void setDrawableLeft(TextView tv, int draw) {
        Drawable drawable = getResources().getDrawable(draw);
        // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the icon
        // would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * Posts with flag 1 and changes nothing locally; the icon and ziXun change only when
     * onSuccessResult sees code 8 or 9.
     */
    private void dianZan() {
        StringBuilder str = new StringBuilder(MyApplication.getDatas());
        str.append("ZICBDYCResourcesID=").append(ziXun.getID());
        str.append("ZICBDYCResourcesType=").append(ResourcesType);
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp, new MyRequestCallBack(this, 1, true));
    }
    /**
     * Same request shape as dianZan but sent to the collection URL with flag 2.
     */
    private void shoucang() {
        StringBuilder str = new StringBuilder(MyApplication.getDatas());
        str.append("ZICBDYCResourcesID=").append(ziXun.getID());
        str.append("ZICBDYCResourcesType=").append(ResourcesType);
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, rp, new MyRequestCallBack(this, 2, true));
    }
    /**
     * Called only from the share callback's onComplete; it also sends the platform's name as
     * ShareGoal and uses flag 6.
     */
    private void addShare(Platform platform) {
        StringBuilder str = new StringBuilder(MyApplication.getDatas());
        str.append("ZICBDYCResourcesID=").append(ziXun.getID());
        str.append("ZICBDYCResourcesType=").append(ResourcesType);
        str.append("ZICBDYCShareGoal=").append(platform.getName());
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDSHARE, rp, new MyRequestCallBack(this, 6, true));
    }
    /**
     * Requests page pageNo of pageSize comments with flag 3. It uses the token from the user read
     * in onCreate, while the other requests read the login again on each call.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder str = new StringBuilder(MyApplication.getDatas());
        str.append("ZICBDYCResourcesType=").append(ResourcesType);
        str.append("ZICBDYCResourcesID=").append(ziXun.getID());
        str.append("ZICBDYCCurPage=").append(pageNo);
        str.append("ZICBDYCPageSize=").append(pageSize);
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMENTLIST, rp, new MyRequestCallBack(this, 3, false));
    }
    private void getZanCollect() {
        StringBuilder str = new StringBuilder(MyApplication.getDatas());
        // Sends the item's ID under the ZiXunID key, where the other requests use ResourcesID plus
        // ResourcesType.
        str.append("ZICBDYCZiXunID=").append(ziXun.getID());
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        String url = URLs.GETNEWDETAIL;
        if (ResourcesType == 4) {
            url = URLs.GETCASECATALOGUEDETAILS;
        }
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, rp, new MyRequestCallBack(this, 7, true));
    }
    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1://点赞
                BaseResult baseResult1 = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult1.isSuccess()) {
                    // Only codes 8 and 9 change the icon and ziXun's flag; a success with any
                    // other code leaves both as they were.
                    if (baseResult1.getCode() == 8) {
                        showToast("取消点赞");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan);
                        ziXun.setIsDianZan(0);
                    }
                    if (baseResult1.getCode() == 9) {
                        ziXun.setIsDianZan(1);
                        showToast("点赞成功");
                        setDrawableLeft(tv_zan, R.drawable.icon_zan_h);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), baseResult1.getMsg());
                }
                break;
            case 2://收藏
                BaseResult baseResult2 = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult2.isSuccess()) {
                    // Same 8/9 rule as the zan case, applied to the shoucang icon and ziXun's
                    // IsShouCang.
                    if (baseResult2.getCode() == 8) {
                        ziXun.setIsShouCang(0);
                        showToast("取消收藏");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang);
                    }
                    if (baseResult2.getCode() == 9) {
                        ziXun.setIsShouCang(1);
                        showToast("收藏成功");
                        setDrawableLeft(tv_shoucang, R.drawable.icon_shoucang_h);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), baseResult2.getMsg());
                }
                break;
            case 3://评论列表
                CommentListResult result3 = CommentListResult.parseToT(str, CommentListResult.class);
                if (result3.isSuccess()) {
                    // With pageSize 10, a page of 7 rows clears hasMoreData. A full page of 10
                    // keeps it set, so one more request is made, which may return nothing.
                    if (result3.getJsonData() == null || result3.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    if (isUpdate) {
                        // The list is cleared only once the new page has parsed successfully, so a
                        // failed refresh keeps the rows already shown.
                        mList.clear();
                    }
                    if(result3!=null&&result3.getJsonData()!=null){
                        mList.addAll(result3.getJsonData());
                    }
                    // The empty-state text replaces the whole list, which happens only when the
                    // combined list is empty, not when a load-more page is.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        // Jumps to the top only after a refresh; after a load-more, the appended
                        // rows keep the current scroll position.
                        listView.setSelection(0);
                    }
                } else {
                    // On a server-side failure, existing rows stay visible, and the empty text
                    // appears only when there were none.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), result3.getMsg());
                }
                // Both completion calls are made whichever direction started the load, so either
                // spinner is cleared.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 7:
                // Reuses baseResult1 only to check success, then parses the raw string again to
                // read JsonData. A missing key throws JSONException, which is caught, so the icons
                // keep their previous state.
                baseResult1 = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult1.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(str);
                        JSONObject jsonData = json.getJSONObject("JsonData");
                        IsDianZan = jsonData.getInt("IsDianZan");
                        IsShouCang = jsonData.getInt("IsShouCang");
                        // IsEnroll is read but not used by IsZanCang, which redraws only the zan
                        // and shoucang icons.
                        IsEnroll = jsonData.getInt("IsEnroll");
                        IsZanCang();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    @Override
    public void onFaileResult(String str, int flag) {
        // The base class handles the failure first; only the comment-list flag has extra handling
        // here.
        super.onFaileResult(str, flag);
        switch (flag) {
            case 3://评论列表
                // Rolls back the increment made by onPullUpToRefresh. A failed refresh is already
                // at page 0, and the pageNo > 0 check keeps the index from going negative.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                // hasMoreData is left as the listener set it, so after a failed load-more the list
                // still offers to load more.
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }
    /**
     * Builds and shows the share dialog from ziXun's fields; the server is told about a share only
     * after the SDK reports it complete.
     */
    public void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(ziXun.getBiaoTi());
        oks.setTitleUrl(ziXun.getUrl());
        oks.setText(ziXun.getLaiYuan());
        // TextUtils.isEmpty treats null and "" alike, so either one makes getTuPian1 the image
        // instead.
        oks.setImageUrl(TextUtils.isEmpty(ziXun.getTuPian()) ? ziXun.getTuPian1() : ziXun.getTuPian());
        oks.setUrl(ziXun.getUrl());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Records the completed share with the platform the user picked; errors and
                // cancels only show a toast and send nothing.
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
}
