/*
 * Shows the logged-in user's meetings as a paged pull-to-refresh list. When the device is online,
 * onCreate starts a pull-down refresh. The refresh listener then resets or advances pageNo and
 * sets isUpdate and hasMoreData before getPartnereList posts an encoded page request.
 * onSuccessResult reads those same fields to decide whether to replace or append the returned page
 * in mList. Tapping a row opens a detail screen chosen by the item's URL, and onActivityResult
 * writes a rating count back into a row for request code 1003.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.app.Activity;
import android.content.Intent;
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
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.adapter.YiXueHuiYiListAdapter;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议
 *
 */
public class MyHuiYiActivity extends BaseActivity {


    /**
     * Not injected; onCreate takes it from the pull-to-refresh wrapper with getRefreshableView.
     */
    ListView listView;
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<ZiXun> mList;
    private YiXueHuiYiListAdapter adapter;

    /**
     * Reset to true before each request and set to false when a page comes back short. It is
     * handed to setHasMoreData so that scroll loading stops after the last page.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh, where the response replaces the list and scrolls to the top.
     * False for a load-more, where the response is appended.
     */
    boolean isUpdate = true;

    /**
     * Zero-based page index sent as ZICBDYCCurPage. A refresh sets it to 0, and each load-more
     * adds 1, so a refresh followed by two loads asks for page 2.
     */
    int pageNo = 0;


    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Shown in place of the list when there is no network or no data; each branch that shows one
     * of the two views hides the other.
     */
    @ViewInject(R.id.text_error)
    TextView tvError;


    /**
     * Read once in onCreate; its access token is attached to every page request, so a logged-in
     * user is needed here.
     */
    User user;

    public static final String ARG_PAGE = "ARG_PAGE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        setActionBar("我的会议");
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<>();
        adapter = new YiXueHuiYiListAdapter(getActivity(), mList);

        // Pull-down refresh is on, the pull-up gesture is off, and scroll loading is on, so more
        // rows load by scrolling to the end rather than by pulling up.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);

        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.root_color));
        // The adapter is set only once; later changes reach the screen through
        // notifyDataSetChanged on the shared mList.
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // Starts the label at the current time; onSuccessResult moves it forward after each
        // response.
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // When offline, only the views change and paging state is left alone, so a
                        // later pull-down or load-more still starts from the last good page.
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // A refresh always restarts at page 0 and replaces the list.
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
                            // The page number only advances once the network check passes, so an
                            // offline attempt does not skip a page.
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

                // Detail screen by default; an item whose URL contains "eqxiu.com" goes to the web
                // view screen instead. A null URL would throw here.
                Intent intent = new Intent(getActivity(),
                        ZiXunDetailActivity.class);
                if (mList.get(position).getUrl().contains("eqxiu.com")) {
                    intent = new Intent(getActivity(),
                            YiQiXiuWebViewActivity.class);
                }
                intent.putExtra("position", position);
                // The item is cast to Serializable for the extra, so ZiXun must implement it or
                // the cast fails at runtime.
                intent.putExtra("ziXun", (Serializable) mList.get(position));
                startActivity(intent);

            }
        });

        // The first load goes through the same pull-down refresh path as a user pull, so it resets
        // the paging state the same way.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }

    }


    /**
     * Appends the page number and the inherited pageSize to the base parameter string from
     * MyApplication.getDatas(), DES-encodes the result, and posts it as Datas with the Token to
     * URLs.MYMEETING. The flag 1 given to MyRequestCallBack is the case that onSuccessResult
     * handles.
     */
    void getPartnereList() {


        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage" + "=" + pageNo);
        sb.append("ZICBDYCPageSize" + "=" + pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.MYMEETING, rp, new MyRequestCallBack(this, 1, false));

    }

    @Override
    public void onSuccessResult(String response, int flag) {
        switch (flag) {
            case 1:
                ZiXunListResult listResult = ZiXunListResult.parseToT(response, ZiXunListResult.class);
                if (listResult.isSuccess()) {
                    // A short page marks the end of the data. With a pageSize of 10, a page of 7
                    // items (or none) sets hasMoreData to false.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // The list is cleared only after a successful response, so a failed refresh
                    // leaves the old rows on screen.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }

                    // The empty check runs on the merged list, so a short load-more after earlier
                    // pages still keeps the list visible.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();

                    // Only a refresh jumps back to the first row; a load-more keeps the user's
                    // scroll position.
                    if (isUpdate)
                        listView.setSelection(0);

                } else {
                    // When the server reports failure, rows already shown are kept, the no-data
                    // text appears only if nothing is shown, and the server's message is toasted.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(),
                            listResult.getMsg());
                }
                // Both completion calls are made whichever gesture started the request, so the
                // active indicator is always ended before hasMoreData is applied.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);

                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the activity returned OK with an Intent.
        if (data != null && Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1003:
                    // update the rating record of the returned item
                    int position = data.getIntExtra("position", 0);
                    int pingjiajilu = data.getIntExtra("pingjiajilu", 0);
                    // Position and count both default to 0, so a result missing the position extra
                    // updates the first row. The count is written into the item in place, then the
                    // list is redrawn.
                    mList.get(position).setPingJiaJiLu(pingjiajilu);
                    adapter.notifyDataSetChanged();

            }
        }
    }
}
