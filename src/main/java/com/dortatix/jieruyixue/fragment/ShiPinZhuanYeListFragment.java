/*
 * Shows a pull-to-refresh grid of video items for one tab of the hosting ShiPingJiangZuoActivity.
 * The tab's page index, type code and group code come from the fragment arguments. Pull-down
 * reloads from page 0 and pull-up appends the next page; both go through getPartnereList, whose
 * response arrives in onSuccessResult with flag 1. The first item of a fresh list is moved out of
 * mList into a separate header view, so the grid shows only the remaining items. Tapping the
 * header or an item first fetches the user's profile (flag 2) and opens the detail screen only for
 * users with IsReg 1. onActivityResult then copies the like, favorite and view-count changes back
 * into the tapped item.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.GridViewWithHeaderAndFooter;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.ShiPingJiangZuoActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.ShiPingZhuanYeGridAdapter;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ShiPinZhuanYeListFragment extends BaseFragment {

    /**
     * Argument key for the tab index; onCreate reads it into mPage, which selects the keyword
     * passed to the activity's getKeyword.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    @ViewInject(R.id.text_error)
    TextView tvError;
    User user;

    private int mPage;
    private String Values;
    private String GroupCode;
    private boolean isHeader;

    // 视频
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshGridView mPullRefreshListView;
    /**
     * Paging state shared by the refresh listeners and the response handler: pageNo is the page
     * sent as CurPage, isUpdate marks a reload from page 0, and hasMoreData turns off
     * scroll-loading once a short page arrives.
     */
    boolean hasMoreData = true;
    boolean isUpdate = true;
    int pageNo = 0;
    GridViewWithHeaderAndFooter listView;
    /**
     * Backing list for the grid adapter; it never holds firstZiXun, which is shown only in the
     * header.
     */
    private List<ZiXun> mList;

    private ShiPingZhuanYeGridAdapter adapter;
    /**
     * Item shown in the header view, taken from the first element of a response that arrives while
     * mList is empty.
     */
    ZiXun firstZiXun;
    View headerview;
    ImageView iv;
    TextView tv_title, tv_bofang, tv_author, tv_yiyuan;

    private ShiPingJiangZuoActivity activity;

    /**
     * Packs the tab index, type value and group code into the arguments bundle, so onCreate can
     * read them back with the same keys.
     */
    public static ShiPinZhuanYeListFragment newInstance(int page, String value,String GroupCodes) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString("Value", value);
        args.putString("GroupCode",GroupCodes);
        ShiPinZhuanYeListFragment pageFragment = new ShiPinZhuanYeListFragment();
        pageFragment.setArguments(args);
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
        mPage = getArguments().getInt(ARG_PAGE);
        Values = getArguments().getString("Value");
        GroupCode = getArguments().getString("GroupCode");
        // The logged-in user is read once here; its access token is sent with every request this
        // fragment makes.
        user = MyApplication.getInstance().getLogin();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.setContentView(ShiPinZhuanYeListFragment.this, R.layout.common_grid);
        // Casts the host to ShiPingJiangZuoActivity, so this fragment can only be attached to that
        // activity; getPartnereList needs it for the keyword.
        activity = (ShiPingJiangZuoActivity) getActivity();

        headerview = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_shiping_zhuanye, null);

        iv = (ImageView) headerview.findViewById(R.id.iv);
        tv_title = (TextView) headerview.findViewById(R.id.tv_title);
        tv_yiyuan = (TextView) headerview.findViewById(R.id.tv_yiyuan);
        tv_author = (TextView) headerview.findViewById(R.id.tv_author);
        tv_bofang = (TextView) headerview.findViewById(R.id.tv_bofang);

        // The header stays hidden until a response supplies firstZiXun.
        headerview.setVisibility(View.GONE);

        mList = new ArrayList<ZiXun>();
        adapter = new ShiPingZhuanYeGridAdapter(listView,getActivity(), mList);

        // Manual pull-up is disabled; loading more happens through scroll-loading, which calls
        // onPullUpToRefresh near the bottom.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);

        listView = mPullRefreshListView.getRefreshableView();

        listView.setAdapter(adapter);
        listView.addHeaderView(headerview);


        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                .getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                if (Util.isNetworkConnected(ShiPinZhuanYeListFragment.this.getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // Reload from the start: resetting pageNo and setting isUpdate makes
                    // onSuccessResult clear mList and the header item before adding the new page.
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
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                if (Util.isNetworkConnected(ShiPinZhuanYeListFragment.this.getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // Load more: isUpdate false keeps the existing items, and the next page is
                    // appended to them.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is stored and later used as the index into mList when the
                // detail screen is opened.
                getUserData(position, false);
            }
        });
        headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks pass isHeader true, so the detail screen receives firstZiXun
                // instead of a list item.
                getUserData(0, true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.isNetworkConnected(getActivity())) {
            // Triggers a pull-down refresh in code, so the list is reloaded from page 0 each time
            // the fragment resumes while a network connection is available.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * Builds the list request: the filter values are appended straight after the shared Datas
     * prefix, DES-encoded together with the token, and posted with flag 1 so the result lands in
     * onSuccessResult.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCTypeCode=").append(Values).append("ZICBDYCGroupCode=").append(GroupCode).append("ZICBDYCCurPage=").append(pageNo).append("ZICBDYCPageSize=").append(pageSize).append("ZICBDYCLableValueLst=").append(activity.getKeyword(mPage));
        String data = sb.toString();
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("idcby001", data);
        Log.i("请求参数加密", "===" + dates);

        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        // On load-more the page number comes from the current list size, e.g. with pageSize 10 and
        // 19 items in mList, 19 / 10 + 1 = 2.
        rp.addQueryStringParameter("PageNumber", isUpdate ? "0" : String.valueOf(mList.size()
                / pageSize + 1));// 加载更多，传下一页页码
        rp.addQueryStringParameter("PageSize", pageSize + "");

        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETITEMLIST,
                rp, new MyRequestCallBack(this, 1, false));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag) {
            case 1://获取视频
                ZiXunListResult listResult = ZiXunListResult.parseToT(result, ZiXunListResult.class);
                // 解析数据
                if (listResult.isSuccess()) {
                    // A null or short page means the server has no more items; this value is
                    // applied to the view after the branch.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize)
                        hasMoreData = false;
                    if (isUpdate) {
                        mList.clear();
                        firstZiXun = null;
                    }
                    List<ZiXun> ziXunList = new ArrayList<>();
                    if (listResult != null && listResult.getJsonData() != null)
                        ziXunList = listResult.getJsonData();
                    //如果是第一次kankan
                    if (mList.size() == 0 && ziXunList.size() != 0) {
                        firstZiXun = ziXunList.get(0);
                        ziXunList.remove(0);
                        tv_title.setText(firstZiXun.getBiaoTi());
                        tv_author.setText(firstZiXun.getVideoDoctor());
                        tv_bofang.setText(firstZiXun.getLiuLanJiLu() + "次");
                        tv_yiyuan.setText(firstZiXun.getVideoHos());
                        MyApplication.getInstance().getBitmapUtilsInstance().display(iv, firstZiXun.getTuPian(), MyApplication.getInstance().getDefaultConfig());
                        headerview.setVisibility(View.VISIBLE);
                    }
                    mList.addAll(ziXunList);

                    // The empty-data message appears only when both the grid and the header are
                    // empty.
                    if (mList.size() == 0 && firstZiXun == null) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // After a reload the grid scrolls back to the top; appended pages keep the
                    // scroll position.
                    if (isUpdate)
                        listView.setSelection(0);
                } else {
                    // On a server error the existing items stay visible; the empty message
                    // replaces the list only if nothing was loaded, and the server's message is
                    // shown as a toast either way.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }

                // Both refresh indicators are ended and the label is updated after success and
                // after a server error alike, so neither spinner is left running.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                        .getCurrentDateDetail()));
                break;
            case 2:
                UserResult userResult = UserResult.parseToT(result, UserResult.class);
                if (userResult.isSuccess()) {
                    User currentUser = userResult.getJsonData();
                    // Only users with IsReg 1 can open the detail screen; other users get a dialog
                    // that can lead to WoDeRenZhengActivity.
                    if (currentUser.getIsReg() == 1) {//已经认证
                        Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                        if (isHeader)
                            intent.putExtra("ziXun", firstZiXun);
                        else
                            intent.putExtra("ziXun", mList.get(currentPosition));
                        // The position and the isHeader flag travel with the item so
                        // onActivityResult can find the same entry when the detail screen returns.
                        intent.putExtra("position", currentPosition);
                        intent.putExtra("isHeader", isHeader);
                        // Request code 1003 is the one onActivityResult handles.
                        getActivity().startActivityFromFragment(ShiPinZhuanYeListFragment.this, intent, 1003);
                    } else {
                        new AlertDialog(getActivity()).builder().setNegativeButton("取消", new View.OnClickListener() {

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
        }
    }

    /**
     * Set by getUserData and read when the profile response arrives, so it holds the most recent
     * click.
     */
    private int currentPosition;

    /**
     * Records which entry was tapped and requests the current user's profile; the request carries
     * only the shared Datas prefix and the token, and its response is handled under flag 2.
     */
    public void getUserData(int position, boolean isHeader) {
        currentPosition = position;
        this.isHeader = isHeader;
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        String data = sb.toString();
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("idcby001", data);
        Log.i("请求参数加密", "===" + dates);

        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA,
                rp, new MyRequestCallBack(this, 2, true));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or without RESULT_OK are ignored, so a cancelled detail screen
        // leaves the list unchanged.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1003:
                int position = data.getIntExtra("position", 0);
                ZiXun ziXun = (ZiXun) data.getSerializableExtra("ziXun");
                isHeader = data.getBooleanExtra("isHeader", false);
                // The header is not drawn by the adapter, so its view-count text is set directly;
                // grid items are refreshed through notifyDataSetChanged.
                if (isHeader) {
                    firstZiXun.setIsDianZan(ziXun.getIsDianZan());
                    firstZiXun.setIsShouCang(ziXun.getIsShouCang());
                    firstZiXun.setLiuLanJiLu(ziXun.getLiuLanJiLu());
                    tv_bofang.setText(firstZiXun.getLiuLanJiLu() + "次");
                } else {
                    mList.get(position).setIsShouCang(ziXun.getIsShouCang());
                    mList.get(position).setIsDianZan(ziXun.getIsDianZan());
                    mList.get(position).setLiuLanJiLu(ziXun.getLiuLanJiLu());
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
