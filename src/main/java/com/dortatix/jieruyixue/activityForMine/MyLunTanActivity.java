/*
 * Shows the logged-in user's forum posts in a paged pull-to-refresh list with three tabs, each tab
 * a different endpoint in urls. A tab change or any onResume triggers a pull-down refresh, and the
 * refresh listener sets pageNo, isUpdate and hasMoreData before getPartnereList requests a page.
 * onSuccessResult then replaces or appends rows in mList based on those flags. On a refresh it
 * also builds a new adapter whose flags depend on the current tab. Tapping a row hands the post to
 * ChangeToUtil.tTieZiDetail.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.XueShuLunTanListAdapter;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛
 */
public class MyLunTanActivity extends BaseActivity {
    /**
     * Shared with whichever adapter is current; it is cleared and refilled in place, never
     * reassigned.
     */
    private List<TieZi> mList;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;

    ListView listView;

    private XueShuLunTanListAdapter adapter;

    /**
     * Set to false when a page comes back short, then passed to setHasMoreData to stop scroll
     * loading.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh (clear, build a new adapter, scroll to top) and false for a
     * load-more (append).
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index: 0 on refresh and 1 higher on each load-more.
     */
    int pageNo = 0;

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Index of the selected tab into urls, from 0 to 2. It starts at 0 until a tab is picked.
     * Inside onItemClick the parameter of the same name shadows it, so that code uses the row
     * index.
     */
    int position;

    @ViewInject(R.id.text_error)
    TextView tvError;

    /**
     * Order matches the indexes set by the tab listener: 0 for rb_collect, 1 for rb_wodetiezi and
     * 2 for rb_myReply.
     */
    private String[] urls = new String[]{URLs.MYCOLLECTIONPOSTLIST,URLs.MYPOSTLST,URLs.REPLYPOSTLST};
    /**
     * 登陆用户相关信息
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_luntan);
        setActionBar("我的论坛");
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<>();
        // Pull-up is off and scroll loading is on, so later pages load by scrolling to the end.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(
                R.color.root_color));
        // Leaves a 16-pixel gap between rows; no adapter is set here because onSuccessResult
        // builds it on the first refresh.
        listView.setDividerHeight(16);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // When offline, only the views change and the paging fields are left as
                        // they were.
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // A refresh restarts at page 0 for the current tab.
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
                            // The page advances only after the network check passes.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ChangeToUtil.tTieZiDetail(getActivity(), mList.get(position));


            }
        });
        // Maps the checked button to a tab index and leaves the index unchanged for any other id.
        // It then forces a refresh so page 0 of the new tab replaces the old rows.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_collect){
                    position=0;
                }else if(checkedId==R.id.rb_wodetiezi){
                    position=1;
                }else if(checkedId==R.id.rb_myReply){
                    position=2;
                }
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });

    }

    /**
     * Runs on every resume, including the first one after onCreate. This holds the initial load,
     * and returning to this screen always reloads page 0 of the current tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This check applies only to the initial load; a tab change calls doPullRefreshing
        // directly and leaves the check to onPullDownToRefresh.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }

    }

    /**
     * Builds the parameter string from MyApplication.getDatas() plus an empty ZICBDYCDictType, the
     * page number and the inherited pageSize. It DES-encodes the string and posts it with the
     * Token to the endpoint of the current tab.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCDictType" + "=" + "");
        sb.append("ZICBDYCCurPage" + "=" + pageNo);
        sb.append("ZICBDYCPageSize" + "=" + pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, urls[position], rp, new MyRequestCallBack(this, 1, false));

    }

    @Override
    public void onSuccessResult(String response, int flag) {
        switch (flag) {
            case 1:
                TieZiListResult listResult = TieZiListResult.parseToT(
                        response, TieZiListResult.class);
                if (listResult.isSuccess()) {
                    // A null or short page ends paging. With a pageSize of 10, a page of 4 items
                    // sets hasMoreData to false.
                    if (listResult.getJsonData() == null
                            || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    if (isUpdate) {
                        mList.clear();

                        // A new adapter is made on each refresh because its flags depend on the
                        // tab: the first boolean is true only for tab 0, and the last only for tab
                        // 1. A load-more keeps the adapter from the last refresh.
                        if(position==0)
                        adapter = new XueShuLunTanListAdapter(
                                getActivity(), mList, true, false,position==1);
                        else
                            adapter = new XueShuLunTanListAdapter(
                                    getActivity(), mList, false, false,position==1);

                        listView.setAdapter(adapter);
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }

                    // Checked on the merged list, so earlier pages keep the list visible even if a
                    // load-more returns nothing.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();

                    // Only a refresh scrolls back to the first row.
                    if(isUpdate)
                        listView.setSelection(0);

                } else {
                    // When the request fails, any rows already shown stay, the no-data text
                    // appears only on an empty list, and the server's message is toasted.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(),
                            listResult.getMsg());
                }
                // Both completion calls are made whatever started the request, so the active
                // indicator always ends before hasMoreData is applied.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);

                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

}
