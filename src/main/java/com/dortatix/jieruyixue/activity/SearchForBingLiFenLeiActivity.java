/*
 * A search screen: on creation it requests a grid of hot keywords and a list of past searches, and
 * choosing either, or submitting the search box, hides both panels and starts a pull-to-refresh
 * that loads matching items page by page into mList. Every request follows the same pattern: extra
 * fields are appended to the base string from MyApplication.getDatas(), the string is DES-encoded,
 * and it is posted with the user's token. The reply comes back through onSuccessResult or
 * onFaileResult, and an integer flag picks the handler: 1 for search results, 2 for hot keywords,
 * 3 for history, 4 for user data and 5 for clearing history. The fields pageNo, isUpdate and
 * hasMoreData are set before each search request and read by its handler to decide between
 * replacing and appending. Opening an item uses request code 1003 so that a changed evaluation
 * count can be written back into the list.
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
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.LiShiJiLuListAdapter;
import com.dortatix.jieruyixue.adapter.ReMenGridAdapter;
import com.dortatix.jieruyixue.adapter.XinWenZiXunListAdapter;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.ReSouListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three data sets for one screen: hot keywords, search history and search results, each with
 * its own adapter.
 */
public class SearchForBingLiFenLeiActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.gv_remen)
    GridView gv_remen;
    @ViewInject(R.id.lv_lishi)
    ListView lv_lishi;
    @ViewInject(R.id.rl_remen)
    RelativeLayout rl_remen;
    @ViewInject(R.id.rl_lishi)
    RelativeLayout rl_lishi;
    @ViewInject(R.id.tv_lishi_empty)
    TextView tv_lishi_empty;
    ReMenGridAdapter reMenGridAdapter;
    LiShiJiLuListAdapter liShiJiLuListAdapter;
    /**
     * Backing lists owned by the hot-keyword and history adapters; handlers clear and refill them
     * in place so the adapters keep the same list reference.
     */
    private List<ReSou> remenList, lishiList;
    /**
     * Index into mList saved by getUserData and read by the flag-4 handler, because that reply
     * carries no position of its own.
     */
    private int currentPosition;

    //列表相关参数
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    ListView listView;
    XinWenZiXunListAdapter adapter;
    /**
     * Set to false once a page comes back shorter than pageSize or null, and handed to the list so
     * scroll loading stops.
     */
    boolean hasMoreData = true;// 是否有更多数据
    /**
     * True means the next results replace mList (a first page); false means they are appended (a
     * further page).
     */
    boolean isUpdate = true;// 是否刷新

    User user;
    /**
     * Zero-based results page; pull-down resets it to 0, pull-up raises it before the request, and
     * failure handlers step it back.
     */
    int pageNo = 0;//开始0
    /**
     * Page of hot keywords to ask for next; it advances after every request and returns to 0 when
     * a page holds fewer than 6 items.
     */
    int pageNoRenMen = 0;
    @ViewInject(R.id.text_error)
    TextView tvError;
    List<ZiXun> mList;//搜索结果集

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }

        // Both kinds of item launch use code 1003, so this single branch covers detail pages and
        // video pages; a missing position extra falls back to 0.
        if (requestCode == 1003) {
            int position = data.getIntExtra("position", 0);
            int pingjiajilu = data.getIntExtra("pingjiajilu", 0);
            // Writes the returned evaluation count into the opened item so its row redraws without
            // a new request.
            mList.get(position).setPingJiaJiLu(pingjiajilu);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        user = MyApplication.getInstance().getLogin();
        // Null becomes "" so later string building sends an empty group code rather than the text
        // "null", and so getRenMen picks Type 1.
        GroupCode = getIntent().getStringExtra("GroupCode");
        if (GroupCode == null) {
            GroupCode = "";
        }
        remenList = new ArrayList<>();
        reMenGridAdapter = new ReMenGridAdapter(this, remenList);
        gv_remen.setAdapter(reMenGridAdapter);
        lishiList = new ArrayList<>();
        liShiJiLuListAdapter = new LiShiJiLuListAdapter(this, lishiList);
        lv_lishi.setAdapter(liShiJiLuListAdapter);
        // Hot and history taps both copy the keyword into the box before refreshList, so the box
        // always shows the term being searched.
        gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = remenList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });
        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = lishiList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; with an empty box it shows a toast
                // and returns false, leaving the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideKeyboard(et_search);
                    keyword = getEditTextValue(et_search);
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键字");
                        return false;
                    }
                    refreshList();
                    return true;
                }

                return false;
            }
        });
        // Both panel requests go out at once; the hot-keyword call also moves pageNoRenMen from 0
        // to 1.
        getRenMen();
        getLiShiJiLu();


        //搜索结果列表
        mList = new ArrayList<>();
        adapter = new XinWenZiXunListAdapter(getActivity(), mList);
        // Pull-down refresh is on and pull-up dragging is off, but scroll loading is on, so
        // reaching the bottom is what calls onPullUpToRefresh.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                .timeFormat(TimeUtils.getCurrentDateDetail()));


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ZiXun ziXun = mList.get(position);

                // Video lectures first fetch user data (flag 4) to check registration; courseware
                // opens a web view, and any other group opens the detail page.
                if (ziXun.getGroupCode().equals("VideoLecturesMajor")) {
                    getUserData(position);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ZiXunDetailActivity.class);
                    if (ziXun.getGroupCode().equals("MedicalCourseware")) {
                        intent = new Intent(getActivity(),
                                YXKJWebViewActivity.class);
                    }
                    // Position is passed so the result in onActivityResult can find the same row
                    // in mList.
                    intent.putExtra("position", position);
                    intent.putExtra("ziXun", ziXun);
                    intent.putExtra("ResourcesType", 4);
                    startActivityForResult(intent, 1003);
                }

            }
        });
        // Both callbacks first check the network and show an error text in place of the list when
        // it is offline, so no request is sent in that case.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);

                            // A refresh starts over at page 0 and marks the reply as a replacement
                            // for the current list.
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

                            // Raised before the request so getPartnereList sends the next page; if
                            // that page fails, the handlers lower it again so a retry asks for the
                            // same page.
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
     * Group filter passed in by the starting Intent; it is sent with the hot-keyword, history and
     * delete-history requests but not with searches.
     */
    private String GroupCode = "";

    //热门
    private void getRenMen() {
        // Type is 1 with no group code and 2 with one; the callback's third argument is false only
        // for the first page (pageNoRenMen 0).
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=").append(GroupCode);
        sb.append("ZICBDYCType=").append(TextUtils.isEmpty(GroupCode) ? "1" : "2");
        sb.append("ZICBDYCCurPage=").append(pageNoRenMen);
        final String datasKey = new String(sb);
        Log.i("请求参数", "===" + datasKey);
        String datasValue = DESUtil.encode("DES_KEY_PLACEHOLDER", datasKey);//加密
        Log.i("请求参数加密", "===" + datasValue);
        rp.addBodyParameter("Datas", datasValue);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHOTLIST, rp, new MyRequestCallBack(
                SearchForBingLiFenLeiActivity.this, 2, pageNoRenMen == 0 ? false : true));
        // Raised as soon as the request is queued, so each press of the refresh-hot button asks
        // for the following page; for example, if page 2 returns 4 items, the handler resets the
        // value to 0 and the next press fetches page 0.
        pageNoRenMen++;
    }

    /**
     * Sends only the group code; a successful reply (flag 5) clears the local history list without
     * fetching it again.
     */
    private void delLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=").append(GroupCode);
        final String datasKey = new String(sb);
        Log.i("请求参数", "===" + datasKey);
        String datasValue = DESUtil.encode("DES_KEY_PLACEHOLDER", datasKey);//加密
        Log.i("请求参数加密", "===" + datasValue);
        rp.addBodyParameter("Datas", datasValue);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELHISTORYLIST, rp, new MyRequestCallBack(
                SearchForBingLiFenLeiActivity.this, 5, true));
    }

    //历史记录
    private void getLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // Same request shape as the other calls, but built by concatenating strings instead of
        // using a StringBuilder.
        String datasKey = MyApplication.getDatas() + "ZICBDYCGroupCode=" + GroupCode;
        Log.i("请求参数", "===" + datasKey);
        String datasValue = DESUtil.encode("DES_KEY_PLACEHOLDER", datasKey);//加密
        Log.i("请求参数加密", "===" + datasValue);
        rp.addBodyParameter("Datas", datasValue);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHISTORYLIST, rp, new MyRequestCallBack(
                SearchForBingLiFenLeiActivity.this, 3, false));
    }

    /**
     * The hot and history panels are hidden here and nothing in this class shows them again, so
     * the screen stays in results mode after the first search.
     */
    private void refreshList() {
        rl_remen.setVisibility(View.GONE);
        rl_lishi.setVisibility(View.GONE);

        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            // The fields are reset here as well as in the listener; the request itself is sent
            // from onPullDownToRefresh, which doPullRefreshing triggers.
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

    private String keyword = "";

    /**
     * Sends label 0, the current keyword, pageNo and pageSize; for example, the second scroll load
     * sends CurPage=1 with the same page size, and the reply goes to flag 1.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCLableID=").append("0");
        sb.append("ZICBDYCQuery=").append(keyword);
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        final String datasKey = new String(sb);
        Log.i("请求参数", "===" + datasKey);
        String datasValue = DESUtil.encode("DES_KEY_PLACEHOLDER", datasKey);//加密
        Log.i("请求参数加密", "===" + datasValue);
        rp.addBodyParameter("Datas", datasValue);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CASECATALOGUELIST, rp, new MyRequestCallBack(
                SearchForBingLiFenLeiActivity.this, 1, false));
    }

    public void getUserData(int position) {
        // Saved before sending because the flag-4 reply opens mList.get(currentPosition).
        this.currentPosition = position;
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // No fields are added here, so the request carries only the shared base data and the
        // token.
        final String datasKey = new String(sb);
        Log.i("请求参数", "===" + datasKey);
        String datasValue = DESUtil.encode("DES_KEY_PLACEHOLDER", datasKey);//加密
        Log.i("请求参数加密", "===" + datasValue);
        rp.addBodyParameter("Datas", datasValue);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp, new MyRequestCallBack(
                this, 4, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                ZiXunListResult listResult1 = ZiXunListResult.parseToT(result,
                        ZiXunListResult.class);
                if (listResult1.isSuccess()) {
                    // A null or short page ends paging; for example, with pageSize 10 a reply of 7
                    // items sets hasMoreData to false and scroll loading stops.
                    if (listResult1.getJsonData() == null
                            || listResult1.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }

                    // mList is cleared only for a refresh, and only after a successful reply, so a
                    // failed refresh handled in this branch keeps the old results visible.
                    if (isUpdate) {
                        mList.clear();
                    }

                    if (listResult1 == null || listResult1.getJsonData() == null) {
                    } else {
                        mList.addAll(listResult1.getJsonData());
                    }

                    // An empty list after merging swaps the list for the "no data" text; any items
                    // at all bring the list back.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                    // After a refresh the list scrolls back to the top so the new first page is in
                    // view.
                    if (isUpdate) {
                        listView.setSelection(0);
                    }

                } else {
                    // Undoes the pull-up increment so the next scroll load asks for the page that
                    // just failed.
                    if (!isUpdate && pageNo > 0) {
                        pageNo--;
                    }
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult1.getMsg());
                }
                // Both refresh states are closed whatever the outcome, so neither the header nor
                // the footer keeps spinning.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);

                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2:
                ReSouListResult listResult = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (listResult.isSuccess()) {
                    if (listResult == null || listResult.getJsonData() == null) {
                    } else {
                        // Each hot page replaces the grid contents instead of adding to them, so
                        // the grid shows one page at a time.
                        remenList.clear();
                        remenList.addAll(listResult.getJsonData());
                        reMenGridAdapter.notifyDataSetChanged();
                        // A page with fewer than 6 keywords is taken as the last, so the next
                        // request starts again from page 0.
                        if (listResult.getJsonData().size() < 6) {
                            pageNoRenMen = 0;
                        }
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
            case 3:
                ReSouListResult listResult3 = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (listResult3.isSuccess()) {
                    if (listResult3 == null || listResult3.getJsonData() == null) {
                    } else {
                        // History is replaced as a whole; only a non-null list from a successful
                        // reply changes it.
                        lishiList.clear();
                        lishiList.addAll(listResult3.getJsonData());
                        liShiJiLuListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), listResult3.getMsg());
                }
                break;
            case 4:
                UserResult userResult = UserResult.parseToT(result,
                        UserResult.class);
                if (userResult.isSuccess()) {
                    // This local user shadows the field, so the stored login object is not updated
                    // by this reply.
                    User user = userResult.getJsonData();
                    // Only users with IsReg equal to 1 reach the video page, opened with isList
                    // false and code 1003; everyone else gets a dialog.
                    if (user.getIsReg() == 1) {
                        Intent intent = new Intent(getActivity(),
                                ShiPingDetailActivity.class);
                        intent.putExtra("ziXun", mList.get(currentPosition));
                        intent.putExtra("isList", false);
                        intent.putExtra("position", currentPosition);
                        startActivityForResult(intent, 1003);
                    } else {
                        new AlertDialog(getActivity()).builder()
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    public void onClick(View v) {
                                    }
                                })
                                .setPositiveButton("马上去认证",
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                myStartActivityOnly(WoDeRenZhengActivity.class);
                                            }
                                        }).setMsg("视屏教学目前只针对医生开放,是否立即认证？").show();
                    }

                }
                break;

            case 5:
                BaseResult bR = BaseResult.parseToT(result, BaseResult.class);
                if (bR.isSuccess()) {
                    // Local history is cleared only after the server reports success; on failure
                    // the list is kept and the message is shown.
                    lishiList.clear();
                    liShiJiLuListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showLongToast(getActivity(), bR.getMsg());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        switch (flag) {
            case 1:
                // A failed refresh empties the results; a failed page load instead rolls pageNo
                // back and keeps what is already shown.
                if (isUpdate) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                } else if (pageNo > 0) {
                    pageNo--;
                }
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }

                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                // hasMoreData is not changed on failure, so it keeps the true value the listener
                // set and scroll loading can try again.
                mPullRefreshListView.setHasMoreData(hasMoreData);

                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));

                break;

            default:
                break;
        }
    }

    /**
     * Clicks are bound through the xUtils annotation on the three views listed, not through
     * setOnClickListener.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_huanyihuan, R.id.tv_qingchu})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel closes the screen through the app's activity manager.
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.tv_huanyihuan:
                // Fetches the next hot-keyword page, which wraps to 0 after a short page.
                getRenMen();
                break;
            case R.id.tv_qingchu:
                // Clears history on the server; the list empties only when the flag-5 reply
                // succeeds.
                delLiShiJiLu();
                break;
            default:
                break;
        }
    }
}
