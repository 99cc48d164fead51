/*
 * Shows one first-level comment as a list header and pages through its replies below it. The
 * comment, ziXun, reply count and ResourcesType arrive as intent extras. Each onResume starts a
 * pull-down refresh, which resets to page 0; scrolling to the end runs onPullUpToRefresh, which
 * asks for the next page. getPartnereList sends each request with flag 2, and onSuccessResult and
 * onFaileResult use the shared fields pageNo, isUpdate and hasMoreData to decide whether to
 * replace or append rows and whether more pages remain. Tapping the header or a reply opens
 * PingJiaActivity, and the like checkbox posts to ADDLIKED and redraws itself from the server's
 * reply.
 */
package com.dortatix.jieruyixue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.CommentZiXunErJiForYiJiListAdapter;
import com.dortatix.jieruyixue.entity.Comment;
import com.dortatix.jieruyixue.entity.CommentErJi;
import com.dortatix.jieruyixue.entity.CommentErJiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentYiJiDetailActivity extends BaseActivity {
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.text_error)
    TextView tvError;
    /**
     * Inner list taken from the pull-to-refresh wrapper. Its row 0 is the header view, so reply
     * positions are offset by one.
     */
    ListView listView;
    private User user;
    List<CommentErJi> mList;
    CommentZiXunErJiForYiJiListAdapter adapter;
    Comment comment;
    CircularImage iv;
    TextView tv_author;
    TextView tv_time;
    TextView tv_content;
    CheckBox rb_zan;
    /**
     * Set to false when a page comes back shorter than pageSize. It is passed to setHasMoreData so
     * that scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh, where the list is replaced. False for a pull-up, where rows
     * are appended.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as CurPage. A pull-down resets it to 0, a pull-up increments it,
     * and a failed pull-up steps it back.
     */
    int pageNo = 0;
    ZiXun ziXun;
    /**
     * Defaults to 1 when the extra is missing. A value of 4 switches the request endpoint, and the
     * value is passed on to PingJiaActivity.
     */
    int ResourcesType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        comment = (Comment) getIntent().getSerializableExtra("comment");
        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
        String totalReply = getIntent().getStringExtra("totalReply");
        ResourcesType = getIntent().getIntExtra("ResourcesType",1);
        setActionBar(totalReply + "条回复");
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<CommentErJi>();
        // The adapter keeps this same list instance, so later clear, addAll and
        // notifyDataSetChanged calls update the view. mList must not be reassigned.
        adapter = new CommentZiXunErJiForYiJiListAdapter(getActivity(), mList);

        // 一级评论
        View headerview = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_yiji_comment_detail, null);
        // Fills the header from comment, so the "comment" extra must be present.
        initYiJiComment(headerview);

        mPullRefreshListView.setPullRefreshEnabled(true);
        // Pull-up gestures are disabled and scroll loading is enabled, so later pages come from
        // reaching the bottom of the list.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.addHeaderView(headerview);
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                .getCurrentDateDetail()));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // Resets all paging state before reloading. hasMoreData becomes true
                            // again, so scroll loading works after an earlier short page.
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
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // The page number is advanced before the request goes out. If pageNo
                            // is 1 and loading page 2 fails, onFaileResult sets it back to 1, so
                            // the next scroll asks for page 2 again.
                            pageNo = pageNo + 1;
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
                new AlertDialog.Builder(CommentYiJiDetailActivity.this)
                        .setTitle("")
                        .setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in = new Intent(CommentYiJiDetailActivity.this,PingJiaActivity.class);
                                in.putExtra("ziXun",ziXun);
                                in.putExtra("ResourcesType",ResourcesType);
                                in.putExtra("yijiId",comment.getID());
                                // The header sits at position 0, so position 1 maps to mList index
                                // 0. Replying to a reply adds FatherID and FatherName, which the
                                // header's own reply action leaves out.
                                in.putExtra("FatherID",mList.get(position-1).getID());
                                in.putExtra("FatherName",mList.get(position-1).getCustomerName());
                                startActivityForResult(in,1004);
                            }
                        }).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.isNetworkConnected(getActivity())) {
            // onResume runs on first display and again after returning from PingJiaActivity, so
            // the reply list reloads from page 0 each time.
            mPullRefreshListView.doPullRefreshing(true, 3L);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    private void initYiJiComment(View headerview) {
        iv = (CircularImage) headerview.findViewById(R.id.iv);
        tv_author = (TextView) headerview.findViewById(R.id.tv_author);
        tv_time = (TextView) headerview.findViewById(R.id.tv_time);
        tv_content = (TextView) headerview.findViewById(R.id.tv_content);
        rb_zan = (CheckBox) headerview.findViewById(R.id.rb_zan);
        tv_author.setText(comment.getCustomerName());
        tv_time.setText(comment.getTime());
        tv_content.setText(comment.getResourcesContent());
        MyApplication.getInstance().getBitmapUtilsInstance().display(iv,comment.getCustomerPic(),MyApplication.getInstance().getDefaultUserConfig());
        // A count of zero or less shows blank text rather than "0".
        if (comment.getLikeCount()>0) {
            rb_zan.setText(comment.getLikeCount() + "");
        }else{
            rb_zan.setText("");
        }
        // Only IsLike == 1 shows the box as checked. Any other value leaves it unchecked.
        rb_zan.setChecked(comment.getIsLike() == 1 ? true:false);
        // Uses a click listener, so the CheckBox toggles locally on tap. dianZan's reply then
        // overwrites both the checked state and the count.
        rb_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianZan();
            }
        });
        headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CommentYiJiDetailActivity.this)
                        .setTitle("")
                        .setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in = new Intent(CommentYiJiDetailActivity.this,PingJiaActivity.class);
                                in.putExtra("ziXun",ziXun);
                                in.putExtra("ResourcesType",ResourcesType);
                                in.putExtra("yijiId",comment.getID());
                                startActivityForResult(in,1004);
                            }
                        }).show();
            }
        });
    }

    /**
     * Appends the first-level comment ID, the page and pageSize to the shared prefix, then encodes
     * the result. For example, comment ID 57 on page 0 sends FirstID 57 and CurPage 0.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCFirstID=");
        sb.append(comment.getID());
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("CHANGEME", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        String url = URLs.GETOTHEREVALUATELISTBYFIRSTID;
        // Only ResourcesType 4 uses the case-catalogue endpoint. Every other value uses the
        // default endpoint.
        if (ResourcesType == 4) {
            url = URLs.GETCASECATALOGUEOTHEREVALUATELISTBYFIRSTID;
        }
        // Flag 2 routes both success and failure to case 2 of the result handlers.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, rp, new MyRequestCallBack(this, 2, true));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 2:
                CommentErJiListResult listResult2 = CommentErJiListResult.parseToT(str,CommentErJiListResult.class);
                if (listResult2.isSuccess()) {
                    // With pageSize 10, a page of 7 items turns hasMoreData off. A full page of 10
                    // leaves it on, so one more request may come back empty.
                    if (listResult2.getJsonData() == null || listResult2.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // The list is cleared only after a successful refresh, so a failed refresh
                    // keeps the rows already shown.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult2 != null && listResult2.getJsonData() != null) {
                        mList.addAll(listResult2.getJsonData());
                    }

                    // When nothing was loaded, the empty message is shown but the list itself
                    // stays visible.
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Jumps to the top only on refresh, so appending a page does not move the
                    // scroll position.
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                }else{
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult2.getMsg());

                }
                // Both indicators are closed whichever gesture started the load, and this runs on
                // the success and the server-error paths alike.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                        .getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        super.onFaileResult(str, flag);
        switch (flag) {
            case 2:
                // Undoes the increment from onPullUpToRefresh so that the failed page is requested
                // again. The pageNo > 0 check keeps it from dropping below zero.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                        .getCurrentDateDetail()));
                break;
        }
    }

    /**
     * Sends the comment ID with a fixed resource type of "5", whatever ResourcesType holds. If the
     * transport fails, nothing is updated.
     */
    public void dianZan() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=");
        str.append(comment.getID());
        str.append("ZICBDYCResourcesType=");
        str.append("5");
        String dates = DESUtil.encode("CHANGEME",str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // The body is parsed twice: BaseResult supplies the success flag and message, and
                // a raw JSONObject supplies the JsonData fields IsLike and LikeCount.
                BaseResult result = BaseResult.parseToT(str, BaseResult.class);
                if (result.isSuccess()) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        JSONObject jsonD = obj.getJSONObject("JsonData");
                        int isLike = jsonD.getInt("IsLike");
                        int LikeCount = jsonD.getInt("LikeCount");
                        // The new values are stored on comment as well as in the checkbox, so both
                        // stay in step with the server.
                        comment.setLikeCount(LikeCount);
                        comment.setIsLike(isLike);
                        if (LikeCount > 0) {
                            rb_zan.setText(LikeCount + "");
                        }else{
                            rb_zan.setText("");
                        }
                        rb_zan.setChecked(isLike == 1 ? true:false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.showLongToast(CommentYiJiDetailActivity.this,result.getMsg());
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {}
        });
    }
}
