/*
 * Runs a news screen: a header with an image banner and a grid of shortcut icons sits above a
 * pull-to-refresh list of news items fetched page by page. Two encrypted POST requests share one
 * callback path and are told apart by flag: 1 fills the banner, 2 fills or extends the list.
 * Pull-down resets pageNo and sets isUpdate so the next response replaces mList, pull-up advances
 * pageNo and appends, and onFaileResult steps the page back. Opened items are launched for a
 * result so onActivityResult can copy an updated count back into the row.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HuanZheZiXunActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.MingYuanMingYiActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.YiYuanZhuanJiaActivity;
import com.dortatix.jieruyixue.adapter.ImagePagerAdapter;
import com.dortatix.jieruyixue.adapter.MymainTypeAdapter;
import com.dortatix.jieruyixue.adapter.ZiXunListAdapter;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.PptListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.GlideImageLoader;
import com.dortatix.jieruyixue.util.MyConstans;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class YiHuanZhiJiaFragment extends BaseFragment {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    ListView listView;
    /**
     * Set false once a page arrives empty or shorter than pageSize; handed to the list view after
     * each response to stop further load-more.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down, when the next list response replaces mList and scrolls to the top;
     * false for a pull-up, when the response is appended.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page sent as the current-page parameter; pull-up increments it before requesting.
     */
    int pageNo = 0;
    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged
     * instead of being reassigned.
     */
    List<ZiXun> mList;
    ZiXunListAdapter adapter;
    /**
     * Kept as a field because the banner click listener indexes it after the response that filled
     * it.
     */
    List<Ppt> pptList;
    @ViewInject(R.id.text_error)
    TextView tvError;
    private User user;
    Banner kanner;
    ImagePagerAdapter imgaeHeardAdapter;
    MyGridView gv1;

    @ViewInject(R.id.title)
    TextView title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_yihuanzhijia);
        title.setText("医患之家");

        // Inflated without a parent and then added as the list header, so every list position is
        // one greater than its mList index.
        View headerview = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_fragment_yihuanzhijia, null);
        kanner = headerview.findViewById(R.id.kanner);
        gv1 = headerview.findViewById(R.id.gv1);
        kanner.setImageLoader(new GlideImageLoader());
        mList = new ArrayList<>();
        adapter = new ZiXunListAdapter(getActivity(), mList);
        user = MyApplication.getInstance().getLogin();
        pptList = new ArrayList<>();

        mPullRefreshListView.setPullRefreshEnabled(true);
        // More items are loaded by scrolling to the bottom, not by a pull-up gesture.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.addHeaderView(headerview);
        listView.setDividerHeight(1);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Resetting pageNo, isUpdate and hasMoreData together makes the response
                    // handler clear mList and re-enable load-more.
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
                    // The page is advanced before the request; if it fails, onFaileResult undoes
                    // this so the next scroll asks for the same page again.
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
        initVIew();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header and footer rows have no news item
                if (position < 1 || position > mList.size()) {
                    return;
                }
                ZiXun ziXun = mList.get(position - 1);
                Intent intent = new Intent(getActivity(), ZiXunDetailActivity.class);
                // Items whose URL contains the checked host string open in YiQiXiuWebViewActivity
                // and all others in ZiXunDetailActivity; both receive the mList index and the
                // item, and request code 1003 returns results to onActivityResult.
                if (ziXun.getUrl().contains("eqxiu.com")) {
                    intent = new Intent(getActivity(), YiQiXiuWebViewActivity.class);
                }
                intent.putExtra("position", position - 1);
                intent.putExtra("ziXun", ziXun);
                getActivity().startActivityFromFragment(YiHuanZhiJiaFragment.this, intent,1003);
            }
        });

        // With a network, the first page is requested through a triggered pull-down refresh so it
        // goes through the same listener as a manual refresh; otherwise the list is hidden behind
        // the error text.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    private void initVIew() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int PingWidth = metric.widthPixels;
        // Keeps the banner at a 600:290 width-to-height ratio in integer math; a 1080-pixel-wide
        // screen gives 1080 * 290 / 600 = 522 pixels.
        int hight = PingWidth * 290 / 600;
        ViewGroup.LayoutParams lp1 = kanner.getLayoutParams();
        lp1.height = hight;
        kanner.setLayoutParams(lp1);
        // Grid positions follow the order of the icon and title arrays in MyConstans; positions 0
        // to 3 open screens and any later cell only shows a placeholder toast.
        gv1.setAdapter(new MymainTypeAdapter(getActivity(), MyConstans.yihuanzhijia_icons, MyConstans.yihuanzhijia_titles, false));
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//医院专家
                    myStartActivityOnly(YiYuanZhuanJiaActivity.class);
                } else if (position == 1) {//医学科普
                    Intent intent = new Intent(getActivity(), NewsTypeActivity.class);
                    // Passes the category code PopularScience to NewsTypeActivity in the GridCode
                    // extra.
                    intent.putExtra("GridCode", "PopularScience");
                    startActivity(intent);
                } else if (position == 2) {//患者资讯
                    myStartActivityOnly(HuanZheZiXunActivity.class);
                } else if (position == 3) {//名院名医
                    myStartActivityOnly(MingYuanMingYiActivity.class);
                } else {
                    Toast.makeText(getActivity(), "功能正在建设中、敬请期待...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The banner is requested once during view setup, apart from the list's refresh cycle, so
        // pull-down does not reload it.
        getLunBoList();
    }


    /**
     * The annotation binds no view ids, so this only calls through to the base class.
     */
    @Override
    @OnClick({})
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Same encrypt-and-post pattern as getLunBoList, carrying operation type, page and page size;
     * for pageNo 1 the plain string ends with ZICBDYCCurPage=1 followed by the page size. Flag 2
     * routes the reply.
     */
    void getPartnereList() {

        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCOpeType=").append("DocAndPat");
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.LATESTNEWLIST, rp,
                new MyRequestCallBack(YiHuanZhiJiaFragment.this, 2, false));

    }


    /**
     * Requests the banner list with type 2; flag 1 routes the reply to the banner case of
     * onSuccessResult.
     */
    private void getLunBoList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCType=").append("2");
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.GETLUNBO, rp,
                new MyRequestCallBack(YiHuanZhiJiaFragment.this, 1, true));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);

        switch (flag) {

            case 1:
                // On success the banner shows the returned images, and a click opens the matching
                // entry's link in a web view only when its href is non-empty; the listener
                // subtracts one from the banner position before indexing pptList.
                PptListResult pptListResult = PptListResult.parseToT(str, PptListResult.class);
                if (pptListResult.isSuccess() && pptListResult.getJsonData() != null) {
                    pptList = pptListResult.getJsonData();
                    kanner.setImages(pptList);
                    kanner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (!TextUtils.isEmpty(pptList.get(position - 1).getHref())) {
                                ChangeToUtil.toWebView(getActivity(), pptList.get(position - 1).getTitle(), pptList.get(position - 1).getHref());
                            }
                        }
                    });
                    kanner.start();
                }
                break;
            case 2:
                ZiXunListResult listResult = ZiXunListResult.parseToT(str, ZiXunListResult.class);
                if (listResult.isSuccess()) {
                    // A null list, or one with fewer items than pageSize, marks the last page so
                    // scrolling stops requesting more.
                    if (listResult.getJsonData() == null
                            || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // Clearing only after a successful refresh keeps the old items visible when a
                    // refresh fails.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        // Only a refresh jumps to the top; appended pages keep the scroll
                        // position.
                        listView.setSelection(0);
                    }
                } else {
                    // On a server-reported failure the existing rows stay, and the response's
                    // message is shown as a toast.
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls run whichever gesture started the request, so neither
                // indicator is left spinning.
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

    @Override
    public void onFaileResult(String str, int flag) {
        super.onFaileResult(str, flag);

        switch (flag) {
            case 2:
                // Undoes the pull-up increment, so pageNo 3 drops back to 2 and the next scroll
                // requests page 3 again; the guard leaves refreshes at page 0 and keeps the value
                // from going negative.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1003 result with data and RESULT_OK updates the list: position is the mList index
        // sent in the intent (default 0), and the returned pingjiajilu value is stored on that
        // item before the adapter redraws.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    int position = data.getIntExtra("position", 0);
                    int pingjiajilu = data.getIntExtra("pingjiajilu", 0);
                    mList.get(position).setPingJiaJiLu(pingjiajilu);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
