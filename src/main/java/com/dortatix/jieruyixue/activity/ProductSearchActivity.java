/*
 * Runs the product search screen. On start it loads the hot-search keywords and the user's search
 * history into two panels. Picking a word from either panel, or typing one and pressing the
 * keyboard's search action, hides both panels and fills a pull-to-refresh list with matching
 * products page by page. Each request appends ZICBDYC-prefixed name=value pairs to the shared
 * getDatas prefix, DES-encodes the result with KEY, adds the user's access token and posts it with
 * a numeric flag. Replies come back to onSuccessResult and onFaileResult, which switch on that
 * flag: 1 products, 2 hot words, 3 history, 5 history cleared.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.LiShiJiLuListAdapter;
import com.dortatix.jieruyixue.adapter.ReMenGridAdapter;
import com.dortatix.jieruyixue.adapter.YXSCProductListAdapter;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductListResult;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.ReSouListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索
 */
public class ProductSearchActivity extends BaseActivity {

    /* DES key for the request data */
    private static final String KEY = "des-key-placeholder";

    /* 热门数据列表 */
    @ViewInject(R.id.gv_remen)
    GridView gv_remen;
    /**
     * The adapter shows remenList itself, so the list is cleared and refilled in place and is
     * never replaced by a new object.
     */
    ReMenGridAdapter reMenGridAdapter;
    private List<ReSou> remenList;

    /* 历史记录列表 */
    @ViewInject(R.id.lv_lishi)
    ListView lv_lishi;
    /**
     * Shows lishiList, which is refilled in place when history loads and emptied once the server
     * confirms a delete.
     */
    LiShiJiLuListAdapter liShiJiLuListAdapter;
    private List<ReSou> lishiList;
    @ViewInject(R.id.tv_lishi_empty)
    TextView tv_lishi_empty;

    /**
     * Hot and history panels; refreshList hides both when a search starts, and nothing in this
     * class shows them again.
     */
    @ViewInject(R.id.rl_remen)
    RelativeLayout rl_remen;
    @ViewInject(R.id.rl_lishi)
    RelativeLayout rl_lishi;

    @ViewInject(R.id.et_search)
    EditText et_search;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.text_error)
    TextView tvError;
    /**
     * Products shown by adapter; later pages are appended, and the list is cleared only by a
     * replacing (isUpdate) reply or failure.
     */
    private List<Product> mList;
    private YXSCProductListAdapter adapter;
    ListView listView;

    /**
     * Paging state: pageNo is the zero-based page requested next, isUpdate is true for a
     * first-page load that replaces the list and false for an append, and hasMoreData turns false
     * once a page comes back shorter than pageSize.
     */
    boolean hasMoreData = true;
    boolean isUpdate = true;
    int pageNo = 0;
    /**
     * Separate page counter for hot words, so cycling them does not disturb product paging.
     */
    int pageNoRenMen = 0;
    User user;
    /**
     * Sent as ZICBDYCQuery; CategoryType comes from the launching intent and falls back to empty,
     * which also selects hot-list type 1 instead of 2.
     */
    private String keyword = "";
    private String CategoryType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        // Every request dereferences this user for its access token, so the screen expects
        // getLogin to return a logged-in user.
        user = MyApplication.getInstance().getLogin();
        CategoryType = getIntent().getStringExtra("CategoryType");
        if (CategoryType == null) {
            CategoryType = "";
        }
        // 热门列表
        remenList = new ArrayList<>();
        reMenGridAdapter = new ReMenGridAdapter(this, remenList);
        gv_remen.setAdapter(reMenGridAdapter);
        // 历史列表
        lishiList = new ArrayList<>();
        liShiJiLuListAdapter = new LiShiJiLuListAdapter(this, lishiList);
        lv_lishi.setAdapter(liShiJiLuListAdapter);

        // Tapping a hot word, or a history entry below, copies it into the search box and runs the
        // same search as a typed query.
        gv_remen.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                keyword = remenList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });
        lv_lishi.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                keyword = lishiList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean result = false;
                // Only the search action is handled; true consumes it, while an empty query shows
                // a hint and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideKeyboard(et_search);
                    keyword = getEditTextValue(et_search);
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键字");
                    } else {
                        refreshList();
                        result = true;
                    }
                }
                return result;
            }
        });
        // Both panel requests go out before the product list is built; their replies (cases 2 and
        // 3) touch only the panel lists, never mList or adapter.
        getRenMen();
        getLiShiJiLu();
        mList = new ArrayList<>();
        adapter = new YXSCProductListAdapter(getActivity(), mList);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // Pull-down reloads from the start; the pull-up gesture is off and scroll loading at the
        // end of the list is on instead.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                .timeFormat(TimeUtils.getCurrentDateDetail()));
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ProductSearchActivity.this, YXSCProductDetailActivity.class);
                // Product must be Serializable for this cast, otherwise tapping an item throws
                // ClassCastException.
                intent.putExtra("product", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts at page 0 as a replacing load; with no network it
                        // swaps the list for the error text and sends no request.
                        if (Util.isNetworkConnected(getActivity())) {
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
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // Pull-up asks for the next page as an append; if it fails, the result
                            // handlers step pageNo back so the same page is asked for again.
                            // Example: pages 0 and 1 are loaded, pageNo becomes 2, the request
                            // fails, pageNo returns to 1, and the next pull-up asks for page 2
                            // again.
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
    }

    /**
     * 获取热门搜索列表
     */
    private void getRenMen() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=").append("Product");
        // Type is 1 when no category came with the intent, and 2 otherwise.
        sb.append("ZICBDYCType=").append(TextUtils.isEmpty(CategoryType) ? 1 : 2);
        sb.append("ZICBDYCCurPage=").append(pageNoRenMen);
        String datas = new String(sb);
        Log.i("请求参数", "===" + datas);
        String encode = DESUtil.encode(KEY, datas);
        Log.i("请求参数加密", "===" + encode);
        rp.addBodyParameter("Datas", encode);
        rp.addBodyParameter("Token", user.getAccessToken());
        // Flag 2 routes the reply to case 2 of onSuccessResult; the last argument is false
        // whenever page 0 is requested.
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.GETHOTLIST,
                rp,
                new MyRequestCallBack(this, 2, pageNoRenMen != 0));
        // The counter moves on as soon as the request is sent, so each tv_huanyihuan tap fetches
        // the next page. Example: pages 0, 1 and 2 are sent and the counter stands at 3. Page 2
        // returns 4 words, case 2 resets the counter to 0, and the next tap fetches page 0.
        pageNoRenMen++;
    }

    /**
     * Asks the server to clear the product search history. The local list is emptied only when
     * case 5 reports success, so a failed delete leaves the entries on screen.
     */
    private void delLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=").append("Product");
        String datas = new String(sb);
        Log.i("请求参数", "===" + datas);
        String encode = DESUtil.encode(KEY, datas);
        Log.i("请求参数加密", "===" + encode);
        rp.addBodyParameter("Datas", encode);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.DELHISTORYLIST,
                rp,
                new MyRequestCallBack(this, 5, true));
    }

    /**
     * 获取历史记录列表
     */
    private void getLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // History needs only the group code; no paging fields are sent.
        String datas = MyApplication.getDatas() + "ZICBDYCGroupCode=" + "Product";
        Log.i("请求参数", "===" + datas);
        String encode = DESUtil.encode(KEY, datas);
        Log.i("请求参数加密", "===" + encode);
        rp.addBodyParameter("Datas", encode);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.GETHISTORYLIST,
                rp,
                new MyRequestCallBack(this, 3, false));
    }

    /**
     * Starts a fresh search by resetting paging to page 0 as a replacing load and starting the
     * list's pull-down refresh. With no network it shows the error text instead, and the panels
     * stay hidden either way.
     */
    private void refreshList() {
        rl_remen.setVisibility(View.GONE);
        rl_lishi.setVisibility(View.GONE);
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            pageNo = 0;
            isUpdate = true;
            hasMoreData = true;
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * Requests page pageNo of products matching keyword within CategoryType, pageSize per page,
     * with empty sort fields. Callers must set pageNo, isUpdate and hasMoreData first, because the
     * flag-1 handlers read them when the reply arrives.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        sb.append("ZICBDYCCategoryType=").append(CategoryType);
        sb.append("ZICBDYCQuery=").append(keyword);
        sb.append("ZICBDYCsortField=").append("");
        sb.append("ZICBDYCsortOrder=").append("");

        String datas = new String(sb);
        Log.i("请求参数", "===" + datas);
        String encode = DESUtil.encode(KEY, datas);
        Log.i("请求参数加密", "===" + encode);
        rp.addBodyParameter("Datas", encode);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMODITYINFOLIST, rp,
                new MyRequestCallBack(this, 1, false));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        ReSouListResult reMenResult, lishiResult;
        ProductListResult mResult;
        BaseResult rs;
        switch (flag) {
            case 1:
                mResult = ProductListResult.parseToT(result,
                        ProductListResult.class);
                if (mResult.isSuccess()) {
                    // A null or short page ends paging. Example: with pageSize 10 and 7 items
                    // returned, hasMoreData becomes false.
                    if (mResult.getJsonData() == null
                            || mResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // A replacing load drops the old results before adding the new ones, and only
                    // a replacing load scrolls back to the top; an append keeps what is already
                    // shown.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (mResult != null
                            && mResult.getJsonData() != null) {
                        mList.addAll(mResult.getJsonData());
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
                    // A rejected append gives back its page number so the next pull-up retries it.
                    if (!isUpdate) {
                        pageNo--;
                    }
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), mResult.getMsg());
                }
                // Both refresh states are closed whatever the outcome, so the list leaves its
                // loading state after success and server error alike.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2:
                reMenResult = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (reMenResult.isSuccess()) {
                    if (reMenResult != null
                            && reMenResult.getJsonData() != null) {
                        remenList.clear();
                        remenList.addAll(reMenResult.getJsonData());
                        reMenGridAdapter.notifyDataSetChanged();
                        // A page with fewer than 6 words counts as the last, so the next tap
                        // starts again from page 0.
                        if (reMenResult.getJsonData().size() < 6) {
                            pageNoRenMen = 0;
                        }
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), reMenResult.getMsg());
                }
                break;
            case 3:
                lishiResult = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (lishiResult.isSuccess()) {
                    if (lishiResult != null
                            && lishiResult.getJsonData() != null) {
                        lishiList.clear();
                        lishiList.addAll(lishiResult.getJsonData());
                        liShiJiLuListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), lishiResult.getMsg());
                }
                break;
            case 5:
                rs = BaseResult.parseToT(result, BaseResult.class);
                if (rs.isSuccess()) {
                    // Empties the local history in place; the history is not fetched again.
                    lishiList.clear();
                    liShiJiLuListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showLongToast(getActivity(), rs.getMsg());
                }
                break;

        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        switch (flag) {
            case 1:
                // A failed replacing load empties the list, while a failed append steps pageNo
                // back for a retry. hasMoreData keeps the true value its caller set.
                if (isUpdate) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    pageNo--;
                }
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_huanyihuan, R.id.tv_qingchu})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity();
                break;
            // Each tap loads the next page of hot words, wrapping to page 0 after a short page.
            case R.id.tv_huanyihuan:
                getRenMen();
                break;
            case R.id.tv_qingchu:
                delLiShiJiLu();
                break;

            default:
                break;
        }

    }

}
