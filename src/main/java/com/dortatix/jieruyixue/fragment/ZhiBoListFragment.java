/*
 * Shows one tab of ZhiBo items in a pull-to-refresh list, loads its pages from the server, and
 * opens a tapped item in a way chosen by the outer position the tab was created with. newInstance
 * puts the page, value and outer position into the arguments, and onCreate reads them back.
 * onResume starts a pull-down refresh, and the refresh listeners set the paging state before
 * calling getPartnereList. That request is built as one appended string, DES-encoded and posted
 * with the user's token. Its reply comes back with flag 1 to onSuccessResult or onFaileResult,
 * which merge the page into mList and close the refresh. pageNo, isUpdate and hasMoreData are
 * shared by the listeners and the handlers, so each reply is read in the mode set by the call that
 * started it.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.adapter.ZhiBoListAdapter;
import com.dortatix.jieruyixue.easeLive.LiveDetailsActivity;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZhiBo;
import com.dortatix.jieruyixue.entity.ZhiBoListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public  class ZhiBoListFragment extends BaseFragment {
    /**
     * Argument key for the page index, which is kept in mPage and passed to
     * zhiBoFragment.getKeyword to choose the label list sent with each request.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.text_error)
    TextView tvError;
    private List<ZhiBo> mList;
    private ZhiBoListAdapter adapter;
    ListView listView;
    User user;
    /**
     * Set to false when a page comes back empty or shorter than pageSize, then passed to
     * setHasMoreData so the list stops offering to load more.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down, so the reply replaces mList. False for a pull-up, so the reply is
     * appended to mList.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page sent as ZICBDYCCurPage. A pull-down resets it to 0, a pull-up adds 1, and a
     * failed pull-up takes the 1 back.
     */
    int pageNo = 0;
    private int position;
    int mPage;
    String Values;
    int waicengPisition;
    /**
     * Set directly by newInstance and not stored in the arguments. A fragment that the system
     * recreates has it null, and getPartnereList then sends an empty label list.
     */
    ZhiBoFragment zhiBoFragment;

    public static ZhiBoListFragment newInstance(int waicengPisition, int page, String value, ZhiBoFragment zhiBoFragment) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString("Value", value);
        args.putInt("waicengPisition", waicengPisition);
        ZhiBoListFragment pageFragment = new ZhiBoListFragment();
        pageFragment.setArguments(args);
        pageFragment.zhiBoFragment = zhiBoFragment;
        return pageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These argument reads assume the fragment was built through newInstance, since
        // getArguments is only filled there.
        mPage = getArguments().getInt(ARG_PAGE);
        Values = getArguments().getString("Value");
        waicengPisition = getArguments().getInt("waicengPisition");
        // The login is read once here. Both request methods later call user.getAccessToken on it.
        user = MyApplication.getInstance().getLogin();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.common_list);


        // The adapter holds this same list, so the handlers change mList in place and then call
        // notifyDataSetChanged instead of replacing the list.
        mList = new ArrayList<>();
        adapter = new ZhiBoListAdapter(getActivity(), mList);
        mPullRefreshListView.setPullRefreshEnabled(true);// 是否启动下拉刷新功能

        mPullRefreshListView.setPullLoadEnabled(false);// 是否启动上拉刷新功能

        mPullRefreshListView.setScrollLoadEnabled(true);// 是否启动滚动到底自动加载功能
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(8);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, no request is sent. The list is hidden and the error text shows
                // the no-network message.
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A pull-down restarts from page 0 in replace mode and clears any earlier
                    // end-of-data state.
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
                    // A pull-up asks for the next page in append mode.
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

        // 点击条目：按外层类型打开视频、直播详情或网页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                ZhiBo zhiBo = (ZhiBo) parent.getAdapter().getItem(position);
                                                // The play count is posted before the branch below,
                                                // so it is sent even when the video address is empty
                                                // and the tap ends with a toast.
                                                addBoFangCiShu(zhiBo.getID());
                                                if (waicengPisition == 0) {
                                                    if (TextUtils.isEmpty(zhiBo.getVideoUri())) {
                                                        ToastUtil.showToast(getActivity(), "视频资源不存在");
                                                        return;
                                                    }
                                                    String url = zhiBo.getVideoUri();//视频地址
                                                    Uri uri = Uri.parse(url);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    Log.v("URI:::::::::", uri.toString());
                                                    intent.setDataAndType(uri, "video/*");
                                                    startActivity(intent);
                                                }
                                                // Outer position 1 passes the whole ZhiBo object as
                                                // an extra to the live details screen.
                                                if (waicengPisition == 1) {
                                                    Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                                                    intent.putExtra("zhibo", zhiBo);
                                                    startActivity(intent);
                                                }
                                                // Outer position 2 opens the item's MemoUri in the
                                                // web view screen, using the item title as the page
                                                // title.
                                                if (waicengPisition == 2) {
                                                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                                                    intent.putExtra("title", zhiBo.getTitle());
                                                    intent.putExtra("url", zhiBo.getMemoUri());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.isNetworkConnected(getActivity())) {
            // Each resume starts a pull-down refresh through the list widget rather than calling
            // getPartnereList directly, so the list reloads every time the fragment comes back.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * 直播列表
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // Each field is appended straight after the last one, and only the key text marks where it
        // starts. For example, outer position 1, value "A" and page 0 give
        // "...ZICBDYCType=1ZICBDYCVideoType=MeetingZICBDYCTypeCode=AZICBDYCCurPage=0...".
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCType=");
        sb.append(waicengPisition);
        sb.append("ZICBDYCVideoType=");
        sb.append("Meeting");
        sb.append("ZICBDYCTypeCode=");
        sb.append(Values);
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        sb.append("ZICBDYCLableValueLst=");
        if (zhiBoFragment != null)
            sb.append(zhiBoFragment.getKeyword(mPage));
        else
            sb.append("");
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        // The whole built string is encoded and sent as the single Datas field, with the token as
        // a separate plain field.
        String dates = DESUtil.encode("CHANGEME", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // The send is asynchronous. Flag 1 is what sends the reply to the case 1 branches of the
        // result handlers.
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.GETLIVEVIDEOLIST,
                        rp, new MyRequestCallBack(this, 1, false));
    }

    /**
     * 添加播放次数
     *
     * @param id
     */
    void addBoFangCiShu(String id) {
        // Uses the same encoding scheme as getPartnereList, with the item ID as the only added
        // field. Its replies arrive with flag 2.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCLiveVideoID=");
        sb.append(id);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("CHANGEME", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.ADDPLAY,
                        rp, new MyRequestCallBack(this, 2, false));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        // Only flag 1 has a case here, so a play-count reply with flag 2 changes nothing on
        // screen.
        switch (flag) {
            case 1:
                ZhiBoListResult listResult = ZhiBoListResult.parseToT(str, ZhiBoListResult.class);
                if (listResult.isSuccess()) {
                    // With a pageSize of 10, a reply of 7 items sets hasMoreData to false, and so
                    // does a missing data list.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // The list is cleared only in pull-down mode, so a pull-up keeps the pages
                    // already shown.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null)
                        mList.addAll(listResult.getJsonData());

                    // The empty message replaces the list only when nothing at all has loaded, not
                    // when an appended page is empty.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // After a refresh the view jumps back to the first item. After an append it
                    // stays where it was.
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // When the server reports failure, items already loaded stay on screen. The
                    // empty message appears only if there are none, and the server's message is
                    // shown as a toast.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }

                // Both completion calls run whichever direction started the request, so the
                // pull-down and pull-up indicators are both reset.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        super.onFaileResult(str, flag);
        switch (flag) {
            case 1:
                // Takes back the page increment after a failed pull-up, so the next pull-up asks
                // for the same page again. For example, pageNo goes from 2 down to 1, and the next
                // pull-up requests page 2.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }

                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

                break;
        }
    }
}
