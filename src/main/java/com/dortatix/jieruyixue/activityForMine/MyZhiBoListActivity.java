/*
 * Shows the signed-in user's ZhiBo entries in a pull-to-refresh list that loads one page at a time
 * from URLs.MYVIDEO. A pull-down refresh resets pageNo and isUpdate, and scroll loading advances
 * pageNo; both then call getPartnereList, which posts an encoded page request. The reply arrives
 * in onSuccessResult with flag 1, which either replaces or extends mList, decides whether more
 * pages exist, and switches between the list and the tvError message. Tapping a row hands that
 * entry's video URI to an external viewer.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.ZhiBoListAdapter;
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

public class MyZhiBoListActivity extends BaseActivity {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.text_error)
    TextView tvError;

    private ZhiBoListAdapter adapter;
    ListView listView;
    private List<ZhiBo> mList;
    /**
     * Set to false once a page comes back shorter than pageSize, and passed to setHasMoreData so
     * scroll loading stops; every new request sets it back to true.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh, so the next result replaces mList and scrolls to the top;
     * false for a scroll load, so rows are appended.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as ZICBDYCCurPage.
     */
    int pageNo = 0;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        setActionBar("我的直播");
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<>();
        // The adapter keeps this same list instance, so mList is only changed in place
        // (clear/addAll) and then notifyDataSetChanged is called.
        adapter = new ZhiBoListAdapter(getActivity(), mList);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // The pull-up gesture is off; further pages come from scroll loading instead.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                .getCurrentDateDetail()));

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Restarts paging at the first page, so stale later pages are dropped when the
                    // result replaces the list.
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
                    // Requests the next page; after the first page (0) has loaded, the next scroll
                    // load asks for page 1.
                    pageNo += 1;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's video URI is opened with ACTION_VIEW typed as video/mp4, so any
                // installed app that handles that type can play it.
                String s=mList.get(position).getVideoUri();
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", uri.toString());
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);


            }
        });
        // The first load runs through the refresh control's pull-down path, so the initial fetch
        // and a manual refresh share the same code.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3l);
        }else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * Appends "ZICBDYC"-prefixed key=value pairs to the base string from getDatas; with pageNo 2
     * this adds "ZICBDYCCurPage=2". The whole string is DES-encoded and sent as Datas together
     * with the user's Token, and MyRequestCallBack with flag 1 routes the reply to
     * onSuccessResult.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);

        String data = sb.toString();
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.MYVIDEO, rp,
                new MyRequestCallBack(this, 1, false));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1:
                ZhiBoListResult mOrderListResult = ZhiBoListResult.parseToT(str, ZhiBoListResult.class);
                if (mOrderListResult.isSuccess()) {
                    // With pageSize 10, a page of 7 items turns hasMoreData off. A page of exactly
                    // 10 leaves it on, so one more load runs and can return an empty page.
                    if (mOrderListResult.getJsonData() == null
                            || mOrderListResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // The list is cleared only after a successful reply, so a failed refresh keeps
                    // the rows already shown.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (mOrderListResult != null
                            && mOrderListResult.getJsonData() != null) {
                        mList.addAll(mOrderListResult.getJsonData());
                    }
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
                        listView.setSelection(0);
                    }
                } else {
                    // On a server-reported failure the rows already loaded stay visible; the empty
                    // message appears only if nothing was loaded at all.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(),
                            mOrderListResult.getMsg());
                }
                // Both completion calls run whichever gesture started the request, so the active
                // indicator stops in either case.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);

                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

}
