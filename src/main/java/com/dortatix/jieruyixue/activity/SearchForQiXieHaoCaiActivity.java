/*
 * Runs a keyword search screen with a hot-keyword grid, a search-history list and a paged
 * pull-to-refresh result list of Company items. A keyword comes from the search box, a hot item or
 * a history item, and refreshList then hides the grid and history and reloads from page 0. Every
 * request is built the same way: the getDatas() prefix plus appended name=value fields,
 * DES-encoded into "Datas" and posted with the user's token. Each request carries an integer flag
 * that routes its reply to the matching case in onSuccessResult or onFaileResult. The fields
 * keyword, pageNo, isUpdate and hasMoreData link each list request to how its reply is merged into
 * mList.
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
import com.dortatix.jieruyixue.adapter.QiXieHaoCaiListAdapter;
import com.dortatix.jieruyixue.adapter.ReMenGridAdapter;
import com.dortatix.jieruyixue.entity.Company;
import com.dortatix.jieruyixue.entity.CompanyListResult;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.ReSouListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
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

public class SearchForQiXieHaoCaiActivity extends BaseActivity {
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    List<Company> mList;
    QiXieHaoCaiListAdapter adapter;
    ListView actualListView;
    /**
     * Cleared when a list reply brings fewer than pageSize items, then handed to the list view so
     * scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * True for a reload from page 0, where the reply replaces mList; false for a next-page load,
     * where the reply is appended.
     */
    boolean isUpdate = true;

    @ViewInject(R.id.text_error)
    TextView tvError;

    @ViewInject(R.id.rl_remen)
    RelativeLayout rl_remen;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.gv_remen)
    GridView gv_remen;
    @ViewInject(R.id.rl_lishi)
    RelativeLayout rl_lishi;
    @ViewInject(R.id.lv_lishi)
    ListView lv_lishi;
    @ViewInject(R.id.tv_lishi_empty)
    TextView tv_lishi_empty;

    /**
     * Set by getUserData and read when the flag 4 reply arrives, so it must still point into mList
     * at that time.
     */
    private int currentPosition; // 当前点击的列表位置
    private List<ReSou> remenList;
    ReMenGridAdapter reMenGridAdapter;

    private List<ReSou> lishiList;
    LiShiJiLuListAdapter liShiJiLuListAdapter;
    User user;
    /**
     * Zero-based page of the result list; pull-up raises it before the request, and a failed
     * pull-up lowers it again.
     */
    int pageNo = 0;
    /**
     * Next hot-keyword page. getRenMen raises it as soon as the request is sent, and a short reply
     * sets it back to 0.
     */
    int pageNoRenMen = 0;
    /**
     * The term sent as the query by getPartnereList; it is set from the box, a hot item or a
     * history item before each refresh.
     */
    private String keyword = "";

    /**
     * Normalised to "" in onCreate so string building never appends the text "null"; it also picks
     * the hot-list type.
     */
    private String GroupCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        // Each request reads user.getAccessToken(), so this screen needs a logged-in user from the
        // start.
        user = MyApplication.getInstance().getLogin();
        GroupCode = getIntent().getStringExtra("GroupCode");
        // Appending a null String to a StringBuilder writes "null", so the missing extra becomes
        // empty instead.
        if (GroupCode == null) GroupCode = "";
        remenList = new ArrayList<ReSou>();
        reMenGridAdapter = new ReMenGridAdapter(SearchForQiXieHaoCaiActivity.this, remenList);
        gv_remen.setAdapter(reMenGridAdapter);

        lishiList = new ArrayList<>();
        liShiJiLuListAdapter = new LiShiJiLuListAdapter(this, lishiList);
        lv_lishi.setAdapter(liShiJiLuListAdapter);

        gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tapped hot keyword is copied into the box and searched at once, with no empty
                // check, because the item supplies the text.
                keyword = remenList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });

        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other editor actions return false
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideKeyboard(et_search);
                    keyword = getEditTextValue(et_search);
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键字");
                        // An empty query shows a prompt and starts no request; returning false
                        // marks the action as not consumed.
                        return false;
                    } else {
                        refreshList();
                    }
                    return true;
                }
                return false;
            }
        });

        // Both requests go out before mList exists; this works because their replies (flags 2 and
        // 3) touch only remenList and lishiList.
        getRenMen();
        getLiShiJiLu();
        mList = new ArrayList<Company>();
        adapter = new QiXieHaoCaiListAdapter(getActivity(), mList);
        // Pull-down reload is on, and the next page loads by scrolling to the end rather than by a
        // pull-up gesture.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);


        actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(adapter);
        actualListView.setDividerHeight(1);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), QixieHaoCaiDetailWebViewActivity.class);
                // Company goes through the Intent as an extra, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("company", mList.get(position));
                startActivity(intent);
            }
        });


        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the list is swapped for the error text and no request is sent, so
                // paging state is left unchanged.
                if (!Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                    return;
                }
                mPullRefreshListView.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                // A reload starts at page 0, replaces the list and re-enables further paging.
                pageNo = 0;
                isUpdate = true;
                hasMoreData = true;
                getPartnereList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                    return;
                }
                mPullRefreshListView.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                // The page is raised before the request; if it fails, onFaileResult lowers it, so
                // a retry asks for the same page again.
                pageNo = pageNo + 1;
                isUpdate = false;
                hasMoreData = true;
                getPartnereList();
            }
        });

    }


    /**
     * Loads one page of hot keywords and advances the page, so each tap on tv_huanyihuan shows the
     * next set.
     */
    private void getRenMen() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=");
        sb.append(GroupCode);
        sb.append("ZICBDYCType=");
        int type = 1;
        // An empty GroupCode sends type 1 and any other value sends type 2, alongside the group
        // code itself.
        if (!TextUtils.isEmpty(GroupCode)) type = 2;
        sb.append(type);

        sb.append("ZICBDYCCurPage=");
        sb.append(pageNoRenMen);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // Flag 2 sends the reply to the hot-keyword case; the last argument is false only for page
        // 0 and true for later pages.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHOTLIST, rp, new MyRequestCallBack(SearchForQiXieHaoCaiActivity.this, 2,
                pageNoRenMen == 0 ? false : true));
        // Raised right after sending, before the reply: pages 0, 1, 2 are asked in turn until a
        // short reply sets it back to 0.
        pageNoRenMen++;
    }

    /**
     * Asks the server to clear the history for this GroupCode; the local list is only emptied once
     * flag 5 reports success.
     */
    private void delLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=");
        sb.append(GroupCode);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELHISTORYLIST, rp, new MyRequestCallBack(SearchForQiXieHaoCaiActivity.this, 5, true));
    }

    /**
     * Loads the history list for this GroupCode under flag 3; it sends the same fields as
     * delLiShiJiLu but to a different URL.
     */
    private void getLiShiJiLu() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String data = MyApplication.getDatas() + "ZICBDYCGroupCode=" + GroupCode;
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHISTORYLIST, rp, new MyRequestCallBack(SearchForQiXieHaoCaiActivity.this, 3, false));
    }

    /**
     * Shared entry for every new search: hides the hot and history panels, resets paging, then
     * starts a pull-down refresh on the list view.
     */
    private void refreshList() {
        rl_remen.setVisibility(View.GONE);
        rl_lishi.setVisibility(View.GONE);
        if (!Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
            return;
        }
        mPullRefreshListView.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        pageNo = 0;
        isUpdate = true;
        hasMoreData = true;
        // The load itself happens in onPullDownToRefresh, which resets the paging fields again and
        // calls getPartnereList.
        mPullRefreshListView.doPullRefreshing(true, 3);
    }

    /**
     * Fetches one page of results for keyword at pageNo under flag 1; pageSize sets the page
     * length and the short-page check in the reply.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCType=");
        sb.append("0");
        sb.append("ZICBDYCQuery=");
        sb.append(keyword);
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMPANYINFOLIST, rp, new MyRequestCallBack(SearchForQiXieHaoCaiActivity.this, 1, false));
    }

    /**
     * Records the tapped row, then asks for the current user's data under flag 4; the reply
     * decides whether the detail screen opens.
     */
    public void getUserData(int position) {
        currentPosition = position;
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp, new MyRequestCallBack(SearchForQiXieHaoCaiActivity.this, 4, true));
    }

    /**
     * One handler for the three bound views: close the screen, load the next hot page, or clear
     * the history.
     */
    @Override
    @OnClick({R.id.tv_cancel, R.id.tv_huanyihuan, R.id.tv_qingchu})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.tv_huanyihuan:
                // Each tap asks for the page in pageNoRenMen, which wraps to 0 after a short page.
                getRenMen();
                break;
            case R.id.tv_qingchu:
                delLiShiJiLu();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            getActivity();
        }
    }


    @Override
    public void onSuccessResult(String result, int flag) {
        // Dispatches on the flag given to MyRequestCallBack: 1 results, 2 hot keywords, 3 history,
        // 4 user data, 5 history cleared.
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:// 器械耗材列表
                CompanyListResult listResult = CompanyListResult.parseToT(result, CompanyListResult.class);
                if (listResult.isSuccess()) {
                    // A short or missing page means the end was reached; with pageSize 10, a reply
                    // of 7 items turns hasMoreData off.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize)
                        hasMoreData = false;
                    // A reload replaces the rows while a next-page load keeps them, so only page 0
                    // starts from an empty list.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null)
                        if (listResult.getJsonData() != null)
                            mList.addAll(listResult.getJsonData());
                    // The empty check runs on the merged list, so an empty next page keeps rows
                    // already shown.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a reload jumps back to the top; appended pages leave the scroll
                    // position where it was.
                    if (isUpdate)
                        actualListView.setSelection(0);
                } else {
                    // On a server error, rows already shown stay visible; the error text appears
                    // only when nothing has been loaded yet.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }


                // Both pull states are ended whatever the outcome, so the list view leaves its
                // loading state after every reply.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

                break;
            case 2:// 热门搜索
                ReSouListResult reMenResult = ReSouListResult.parseToT(result,
                        ReSouListResult.class);
                if (reMenResult.isSuccess()) {
                    if (reMenResult != null) {
                        if (reMenResult.getJsonData() != null) {
                            remenList.clear();
                            remenList
                                    .addAll(reMenResult.getJsonData());
                            reMenGridAdapter.notifyDataSetChanged();
                            // A page of fewer than 6 keywords is taken as the last one; for
                            // example, if page 2 returns 4 items, the next tap asks for page 0
                            // again.
                            if (reMenResult.getJsonData().size() < 6) {
                                pageNoRenMen = 0;
                            }
                        }
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(),
                            reMenResult.getMsg());
                }


                break;
            case 3:// 历史记录
                ReSouListResult lishiResult = ReSouListResult.parseToT(result,
                        ReSouListResult.class);
                // The history list is replaced as a whole, not appended, because each request asks
                // for the full history.
                if (lishiResult.isSuccess()) {
                    if (lishiResult != null) {
                        if (lishiResult.getJsonData() != null) {
                            lishiList.clear();
                            lishiList
                                    .addAll(lishiResult.getJsonData());
                            liShiJiLuListAdapter
                                    .notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(),
                            lishiResult.getMsg());
                }
                break;
            case 4:// 个人详情
                UserResult userResult = UserResult.parseToT(result, UserResult.class);
                if (userResult.isSuccess()) {
                    User currentUser = userResult.getJsonData();
                    // When getIsReg() is 1, the row at currentPosition opens in a detail screen
                    // with request code 1003; otherwise a dialog offers to go to
                    // WoDeRenZhengActivity.
                    if (currentUser.getIsReg() == 1) {
                        Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                        intent.putExtra("ziXun", mList.get(currentPosition));
                        intent.putExtra("isList", false);
                        intent.putExtra("position", currentPosition);
                        startActivityForResult(intent, 1003);
                    } else {
                        new AlertDialog(getActivity()).builder()
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton("马上去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myStartActivityOnly(WoDeRenZhengActivity.class);
                            }
                        }).setMsg("视屏教学目前只针对医生开放,是否立即认证？").show();
                    }
                }
                break;
            case 5:// 删除历史记录
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // The local history is emptied only after the server confirms, so a failed
                    // delete leaves the list shown and displays the message.
                    lishiList.clear();
                    liShiJiLuListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        // Only the result list (flag 1) needs handling on failure; the other requests keep what
        // they already show.
        switch (flag) {
            case 1:
                // Undoes the raise made by a failed pull-up: page 3 that fails goes back to 2, so
                // the next scroll asks for 3 again.
                if (!isUpdate && pageNo > 0) pageNo--;
                // A failed reload empties the list instead of leaving results from an earlier
                // keyword under the new search.
                if (isUpdate) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (mList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }

                // As in the success path, both pull states are ended so the list view does not
                // stay in its loading state.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }
}
