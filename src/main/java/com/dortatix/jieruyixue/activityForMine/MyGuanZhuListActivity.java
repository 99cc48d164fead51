/*
 * Shows the logged-in user's followed doctors or their service doctors in one paged, swipeable
 * list, chosen by a radio group. Pull-down, the swipe layout, tab changes, onResume and a
 * successful unfollow all reload page 0 through the list's pull refresh. Pull-up asks for the next
 * page. Each request carries a flag of 1, 2 or 3 back to onSuccessResult or onFaileResult, which
 * use the shared pageNo, isUpdate and hasMoreData to replace or append rows in the single list
 * both tabs share.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshWithDragListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaDetailActivity;
import com.dortatix.jieruyixue.adapter.MyGuanZhuListAdapter;
import com.dortatix.jieruyixue.adapter.MyServiceDocListAdapter;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.HosDocListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.roamer.slidelistviewlibrary.SlideListView;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyGuanZhuListActivity extends BaseActivity {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshWithDragListView mPullRefreshListView;
    /**
     * The inner list taken from mPullRefreshListView; item clicks, adapter swaps and scroll resets
     * go through it, not the wrapper.
     */
    SlideListView listView;
    /**
     * Rows for whichever tab is active; both adapters wrap this same list, so a tab switch must
     * clear it before refilling.
     */
    private List<HosDoc> mList;
    private MyGuanZhuListAdapter adapter;
    private MyServiceDocListAdapter serviceDocListAdapter;
    @ViewInject(R.id.text_error)
    TextView tvError;
    @ViewInject(R.id.id_swipe_ly)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.rb_guanzhu)
    RadioButton rb_guanzhu;
    private User user;

    /**
     * Cleared when a page returns fewer than pageSize rows and handed to the list after every
     * load, so it stops asking for more.
     */
    boolean hasMoreData = true;
    boolean isUpdate = true;//执行更新操作还是加载更多操作


    /**
     * Zero-based page index sent as the current-page field; reset to 0 on pull-down and raised by
     * one on pull-up.
     */
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guanzhu);
        setActionBar("我的关注");
        initRight("左滑取消关注");

        // Read once here; every request below sends this user's access token.
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<>();
        adapter = new MyGuanZhuListAdapter(getActivity(), mList);
        // Shares mList with adapter; only the one last set on listView during a refresh is shown.
        serviceDocListAdapter = new MyServiceDocListAdapter(getActivity(),mList);
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(2);
        listView.setSlideMode(SlideListView.SlideMode.BOTH);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        // Both branches hide the list and show the network message when offline, and return before
        // touching paging state; when online they must make the list visible again, since an
        // earlier offline check may have hidden it.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                    return;
                }
                // A fresh load starts at page 0 and marks the reply to replace rows rather than
                // append.
                pageNo = 0;
                isUpdate = true;//下拉刷新就执行更新操作，pageNo置为第一页
                hasMoreData = true;
                if (rb_guanzhu.isChecked())
                    getPartnereList();
                else getServiceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                    return;
                }
                // Requests the next page; if it fails, onFaileResult steps pageNo back so the same
                // page is asked for again.
                pageNo++;
                isUpdate = false;//上拉刷新就执行加载更多操作,每加载更多就加载下条数据
                hasMoreData = true;
                if (rb_guanzhu.isChecked())
                    getPartnereList();
                else getServiceList();
            }
        });
        // The swipe layout does not load anything itself; it hands off to the list's pull refresh,
        // and the spinner is stopped in the result callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGuanZhuListActivity.this, ZhuanJiaDetailActivity.class);
                // position indexes mList directly, and the detail screen receives the chosen
                // doctor as a Serializable extra.
                intent.putExtra("hosDoc", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The swipe-to-unfollow hint only fits the followed tab, so the label is cleared
                // for the service tab.
                if (checkedId == R.id.rb_guanzhu)
                    tv_right.setText("左滑取消关注");
                else tv_right.setText("");
                // Reloads from page 0 for the newly checked tab; the reply's flag decides which
                // adapter is set on the list.
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list reflects changes made on other
        // screens, such as the detail screen opened from a row.
        if (Util.isNetworkConnected(getActivity()))
            mPullRefreshListView.doPullRefreshing(true, 3);
        else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * Fetches one page of followed doctors; flag 1 routes the reply to the first case of the
     * result handlers.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // The request text is the shared base data with the page index and page size appended. The
        // whole string is DES-encoded and sent as Datas next to the plain Token.
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数","==="+data);
        String dates = DESUtil.encode( "idcby001" , data);
        Log.i("请求参数加密","==="+dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERFOLLOWLST, rp,
                new MyRequestCallBack(this, 1, false));
    }

    /**
     * Same paging request as getPartnereList but sent to the service URL; flag 2 makes the reply
     * fill the list through serviceDocListAdapter.
     */
    void getServiceList() {       //获取服务列表
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数","==="+data);
        String dates = DESUtil.encode( "idcby001" , data);
        Log.i("请求参数加密","==="+dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERSERVICE, rp,
                new MyRequestCallBack(this, 2, false));
    }

    /**
     * Unfollows one doctor by its customer ID; flag 3 reloads page 0 on success or shows the
     * server message.
     */
    public void cancelGuanzhu(HosDoc guanZhuDoc){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCustomerID=");
        sb.append(guanZhuDoc.getCustomerID());
        String data = new String(sb);
        Log.i("请求参数","==="+data);
        String dates = DESUtil.encode( "idcby001",data );
        Log.i("请求参数加密","==="+dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CANCELCUSTOMERFOLLOW, rp,
                new MyRequestCallBack(this, 3, false));
    }

    /**
     * The flag passed to MyRequestCallBack picks the branch: 1 is the followed page, 2 the service
     * page, 3 an unfollow reply.
     */
    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1:
                HosDocListResult listResult = HosDocListResult.parseToT(str, HosDocListResult.class);
                if (listResult.isSuccess()) {
                    // A short or empty page means the end. With a pageSize of 10, a reply of 7
                    // rows sets hasMoreData false, so no further pull-up load follows.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // On a refresh the old rows go and the followed adapter is attached again,
                    // which also undoes an earlier switch to the service adapter. On a load-more
                    // the rows are appended to whatever is shown.
                    if (isUpdate) {
                        mList.clear();
                        listView.setAdapter(adapter);
                    }
                    if (listResult != null && listResult.getJsonData() != null)
                        mList.addAll(listResult.getJsonData());
                    // Checked after the append, so a load-more page that returns nothing still
                    // leaves earlier rows visible.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a refresh jumps back to the top; after a load-more the scroll position
                    // stays where the user was.
                    if (isUpdate)
                        listView.setSelection(0);
                } else {
                    // On a server-side failure, rows already shown stay; the empty message appears
                    // only when nothing has been loaded yet.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both complete calls run whichever gesture started the load, so neither header
                // nor footer is left spinning.
                swipeRefreshLayout.setRefreshing(false);
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2:
                // Mirrors case 1 for the service tab, except that on a refresh it attaches
                // serviceDocListAdapter and notifies that adapter.
                HosDocListResult listResult2 = HosDocListResult.parseToT(str, HosDocListResult.class);
                if (listResult2.isSuccess()) {
                    if (listResult2.getJsonData() == null || listResult2.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    if (isUpdate) {
                        mList.clear();
                        listView.setAdapter(serviceDocListAdapter);
                    }
                    if (listResult2 != null && listResult2.getJsonData() != null)
                        mList.addAll(listResult2.getJsonData());
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    serviceDocListAdapter.notifyDataSetChanged();
                    if (isUpdate)
                        listView.setSelection(0);
                } else {
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult2.getMsg());
                }
                swipeRefreshLayout.setRefreshing(false);
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 3:
                BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // A successful unfollow reloads page 0 rather than removing the row locally,
                    // so the list follows the server.
                    mPullRefreshListView.doPullRefreshing(true, 3);
                } else {
                    showToast(baseResult.getMsg());
                }
                break;
        }
    }

    /**
     * Only flags 1 and 2 are handled; a failed unfollow with flag 3 changes nothing on screen.
     */
    @Override
    public void onFaileResult(String str, int flag) {
        switch (flag) {
            case 1:
            case 2:
                // Undoes the pageNo++ of a failed load-more: from page 2, pull-up asks for 3, and
                // a failure sets it back to 2 so the next pull-up retries page 3. A refresh stays
                // at 0.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                // Same wind-down as the success path, stopping the swipe spinner and both list
                // indicators and restoring the has-more state.
                swipeRefreshLayout.setRefreshing(false);
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(com.wfs.util.TimeUtils.timeFormat(com.wfs.util.TimeUtils.getCurrentDateDetail()));
                break;
        }
    }
}
