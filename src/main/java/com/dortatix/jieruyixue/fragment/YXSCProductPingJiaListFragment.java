/*
 * Shows the paged comment list for the product held by the host YXSCProductDetailActivity, in a
 * pull-to-refresh list with an error text view as fallback. Pulling down resets pageNo to 0 and
 * marks the load as a refresh, while scrolling to the end advances pageNo. Both go through
 * getPartnereList, which posts an encoded request whose reply returns to onSuccessResult or
 * onFaileResult with flag 1. Those callbacks read the shared pageNo, isUpdate and hasMoreData set
 * by the listener. From them they decide whether to replace or append rows, whether more pages
 * exist, and whether to roll the page number back.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.adapter.ProductCommentListAdapter;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductComment;
import com.dortatix.jieruyixue.entity.ProductCommentListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desction:商品详情---评价
 */
public class YXSCProductPingJiaListFragment extends BaseFragment {
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Cast from getActivity in onCreateView, so the fragment only works inside
     * YXSCProductDetailActivity; any other host makes the cast throw ClassCastException.
     */
    YXSCProductDetailActivity activity;
    ListView listView;
    private ProductCommentListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always sees the same list object.
     */
    private List<ProductComment> mList;
    /**
     * Logged-in user read in onCreate; its access token is sent with every page request.
     */
    User user;
    private Product product;
    /**
     * Set false once a page comes back missing or shorter than pageSize, then passed to
     * setHasMoreData to stop further scroll loading.
     */
    boolean hasMoreData = true;
    /**
     * True when the pending request is a pull-down refresh (replace rows), false for a scroll load
     * (append rows).
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as the current page; it is incremented before a scroll load and
     * decremented again if that load fails.
     */
    int pageNo = 0;
    @ViewInject(R.id.text_error)
    TextView tvError;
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
        // Read in onCreate, before onCreateView, so user is set by the time the first request is
        // built.
        user = MyApplication.getInstance().getLogin();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.common_list);
        activity = (YXSCProductDetailActivity) getActivity();
        // The host activity's product supplies the commodity ID whose comments are fetched.
        product = activity.getProduct();

        mList = new ArrayList<>();
        // The adapter wraps mList directly, so calling notifyDataSetChanged after changing mList
        // is enough to redraw.
        adapter = new ProductCommentListAdapter(getActivity(), mList);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // Manual pull-up is off; further pages load when the list is scrolled to the bottom,
        // through setScrollLoadEnabled.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(2);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // 最后更新时间
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                .timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // With a connection, a refresh goes back to page 0 and flags a replace, so a list
                // showing three pages collapses to the first page when the reply arrives.
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                }else {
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
                    // The page is advanced before the request so it asks for the next page. For
                    // example, after pages 0 and 1 this sends 2, and a failed reply rolls it back
                    // to 1.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                }else {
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

            }
        });
        // The first load starts a pull-down refresh through the library, so page 0 is fetched
        // along the same listener path as a manual refresh.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3);
        }else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }


    /**
     * Appends the commodity ID, current page and page size to the base data from MyApplication,
     * encodes the string with DESUtil and posts it with the user's token. The reply is routed back
     * with flag 1.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCID="+product.getCommodityID());
        str.append("ZICBDYCCurPage=" + pageNo);
        str.append("ZICBDYCPageSize=" + pageSize);
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.COMMODITYEVALUATE,
                        rp,
                        new MyRequestCallBack(YXSCProductPingJiaListFragment.this, 1, false));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1:
                ProductCommentListResult listResult = ProductCommentListResult.parseToT(str, ProductCommentListResult.class);
                if (listResult.isSuccess()) {
                    // A missing or short page marks the end. For example, with pageSize 10 a reply
                    // of 7 items sets hasMoreData false, so scrolling stops loading.
                    if (listResult.getJsonData() == null
                            || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }

                    // 刷新时清空旧数据
                    if (isUpdate) {
                        mList.clear();
                    }

                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    // Checked after merging, so an empty follow-up page keeps the earlier rows
                    // visible; the no-data text appears only when the whole list is empty.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                    // After a refresh the rows were replaced, so the list jumps back to the top.
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // When the server reports failure, the existing rows stay; the no-data text
                    // shows only if nothing was loaded before.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                    // Undoes the increment from onPullUpToRefresh so the next scroll retries the
                    // same page; a refresh stays at page 0.
                    if (!isUpdate && pageNo > 0) {
                        pageNo--;
                    }
                }
                // Both completion calls are made because the callback does not know which gesture
                // started the request; the footer is then updated from hasMoreData.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        super.onFaileResult(str, flag);
        // On a request failure the page is rolled back the same way and both spinners are stopped
        // so the user can retry; hasMoreData is left as it was.
        if (!isUpdate && pageNo > 0) {
            pageNo--;
        }
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }
}
