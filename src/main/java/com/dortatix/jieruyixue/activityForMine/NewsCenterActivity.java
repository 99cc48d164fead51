/*
 * Shows the user's notices in a pull-to-refresh list that loads in pages. A pull-down resets
 * pageNo to 0 and marks the load as a reload, which clears mList when the reply arrives;
 * onPullUpToRefresh instead advances pageNo and appends. Each load builds the base data string
 * plus the page number and page size, encrypts it and posts it with the token. Replies come back
 * as flag 1 in onSuccessResult or onFaileResult, which merge rows, switch between the list and the
 * error text, end the refresh indicators and tell the widget whether more pages exist. pageNo,
 * isUpdate and hasMoreData are shared by the listeners and callbacks, so they are set before
 * getPartnereList is called.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.NoticeListAdapter;
import com.dortatix.jieruyixue.entity.Notice;
import com.dortatix.jieruyixue.entity.NoticeListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.TimeUtils;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class NewsCenterActivity extends BaseActivity implements ListViewScrollStateChanged {
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;

    NoticeListAdapter adapter;
    List<Notice> mList;
    ListView listView;
    @ViewInject(R.id.text_error)
    TextView tvError;

    private User user;

    /**
     * Set back to true at the start of each load and cleared when a reply has fewer than pageSize
     * rows, which stops further page loads through setHasMoreData.
     */
    boolean hasMoreData = true;//是否还有数据更多数据
    /**
     * True for pull-down reloads, which clear mList and scroll to the top; false for appended
     * pages.
     */
    boolean isUpdate = true;//是否是更新
    /**
     * Zero-based page index sent with each request; a reload resets it to 0.
     */
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        setActionBar("消息中心");

        user= MyApplication.getInstance().getLogin();
        mList = new ArrayList<Notice>();
        adapter = new NoticeListAdapter(this, mList);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(adapter);

        mPullRefreshListView.setPullRefreshEnabled(true);
        // The pull-up gesture is off while loading on scroll is on, so appended pages come from
        // scrolling to the end rather than dragging.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setListViewScrollStateCallBack(this);//设置滚动状态回调
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));//设置刷新时间
        //下拉刷新
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each load first checks the network; offline, the list is hidden, the error text
                // is shown, and no request or page change happens.
                if (Util.isNetworkConnected(getApplicationContext())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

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
                if (Util.isNetworkConnected(getApplicationContext())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // Incremented before the request; onFaileResult steps it back if this page
                    // fails.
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

        if (Util.isNetworkConnected(getApplicationContext())) {
            // When online, the first load starts through the widget's own refresh rather than a
            // direct call.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    @OnClick({2131689541})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 获取通知列表
     */
    void getPartnereList() {
        RequestParams rp= MyApplication.getInstance().getParams_2();
        StringBuilder sb=new StringBuilder(MyApplication.getDatas());
        // For pageNo 2 and pageSize 10 the plain string ends with
        // ZICBDYCCurPage=2ZICBDYCPageSize=10 before it is encrypted.
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);


        String data=new String(sb);

        Log.i("请求参数", "===" + data);
        String datas=DESUtil.encode("YOUR_KEY",data);
        Log.i("请求参数加密","==="+datas);
        rp.addBodyParameter("Datas",datas);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.NOTICEINFOLST, rp,
                new MyRequestCallBack(this, 1,false));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag) {
            case 1:
                NoticeListResult listResult = NoticeListResult.parseToT(result, NoticeListResult.class);
                if (listResult.isSuccess()) {
                    // A full page leaves hasMoreData true; a null or short page ends paging, so
                    // with pageSize 10 a reply of 7 rows sets it to false.
                    if (listResult.getJsonData() != null && listResult.getJsonData().size() >= pageSize){
                    }else {
                        hasMoreData = false;
                    }
                    // Only a reload clears the rows, so appended pages keep the earlier ones.
                    if (isUpdate) {
                        mList.clear();
                    }
                   if (listResult !=null && listResult.getJsonData() !=null){
                       mList.addAll(listResult.getJsonData());
                   }
                    // Decided after merging, so the empty text appears only when no rows remain at
                    // all.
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
                        // A reload jumps back to the first row so the newest page is in view.
                        listView.setSelection(0);
                    }
                } else {
                    // On a server-reported failure existing rows stay on screen; the empty text
                    // appears only if there are none.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }

                // Both indicators are ended because the reply does not record which gesture
                // started the load.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                //设置当前加载模式
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(com.dortatix.jieruyixue.util.TimeUtils.timeFormat(com.dortatix.jieruyixue.util.TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        switch (flag) {
            case 1:
                // Undoes the increment from onPullUpToRefresh, so after a failed load of page 3
                // pageNo is 2 again and the next scroll-load asks for page 3 once more; reloads
                // are left at 0.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                // Failure closes the indicators the same way as success, so neither stays
                // spinning.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                //设置当前加载模式
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void nowState(int scrollState) {

    }
}
