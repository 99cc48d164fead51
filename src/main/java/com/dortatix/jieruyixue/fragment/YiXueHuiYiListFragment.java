/*
 * Shows one page of news-style items in a pull-to-refresh list, set up by the page index, type
 * code, group code and state passed to newInstance. onCreate reads those arguments and the
 * logged-in user, and onCreateView builds the list and starts the first refresh. Pull-down resets
 * pageNo to 0 and pull-up advances it, and both call getPartnereList, which posts an encrypted
 * query. The reply arrives in onSuccessResult under flag 1, which replaces or extends mList. The
 * flags isUpdate and hasMoreData carry state from the listener to that reply, and tapping a row
 * opens one of three detail screens.
 */
package com.dortatix.jieruyixue.fragment;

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
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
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

public class YiXueHuiYiListFragment extends BaseFragment  {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Page index from the arguments; it is passed to the host activity's getKeyword to pick the
     * label filter for this page.
     */
    private int mPage;
    ListView listView;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    private YiXueHuiYiListAdapter adapter;
    /**
     * Set to false in onSuccessResult when a reply holds fewer than pageSize items, then handed to
     * the list so it stops offering more loading; each refresh sets it back to true first.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh, where the reply replaces mList and scrolls to the top; false
     * for loading more, where the reply is appended.
     */
    boolean isUpdate = true;
    private List<ZiXun> mList;
    User user;
    /**
     * Zero-based page sent as ZICBDYCCurPage; pull-down sets it to 0 and each pull-up adds one.
     */
    int pageNo = 0;
    private String seachkey = "";
    @ViewInject(R.id.text_error)
    TextView tvError;
    private String Values;
    /**
     * Sent as ZICBDYCGroupCode and also checked on item click, where "MedicalCourseware" routes
     * every row to YXKJWebViewActivity.
     */
    private String GroupCode;
    private int states;

    /**
     * Packs the arguments that onCreate reads back under the same keys, so the keys in both places
     * must stay in step.
     */
    public static YiXueHuiYiListFragment newInstance(int page,String value,String GroupCodes,int state) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString("Value", value);
        args.putString("GroupCode", GroupCodes);
        args.putInt("state", state);
        YiXueHuiYiListFragment pageFragment = new YiXueHuiYiListFragment();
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
        // A fragment built without newInstance has no arguments, and getArguments() would then be
        // null here.
        mPage = getArguments().getInt(ARG_PAGE);
        Values = getArguments().getString("Value");
        GroupCode= getArguments().getString("GroupCode");
        states=getArguments().getInt("state");
        // The user is read once; its access token is sent with every list request.
        user=MyApplication.getInstance().getLogin();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(this, R.layout.common_list);
        // The adapter holds this same list instance, so onSuccessResult edits mList in place and
        // calls notifyDataSetChanged instead of swapping lists.
        mList = new ArrayList<ZiXun>();
        adapter =new YiXueHuiYiListAdapter(getActivity(), mList);

        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        // More items are loaded by scrolling to the end rather than by pulling up; setHasMoreData
        // in onSuccessResult decides whether that is still offered.
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources()
                .getColor(R.color.root_color));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Without a network the list is hidden, an error text is shown, and no
                        // request is sent.
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // The page and flags are reset before the request so that the reply
                            // clears the old rows.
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
                            // Next page; with isUpdate false the reply is appended to mList.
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
                Intent intent  = new Intent(getActivity(), ZiXunDetailActivity.class);
                // For example, a row in any other group whose URL contains "eqxiu.com" opens
                // YiQiXiuWebViewActivity, and all remaining rows open ZiXunDetailActivity.
                if(GroupCode.equals("MedicalCourseware")){
                    intent  = new Intent(getActivity(), YXKJWebViewActivity.class);
                }else {
                    if(mList.get(position).getUrl().contains("eqxiu.com")){
                        intent  = new Intent(getActivity(), YiQiXiuWebViewActivity.class);
                    }else {
                        intent  = new Intent(getActivity(), ZiXunDetailActivity.class);
                    }
                }

                intent.putExtra("position",position);
                // The item is cast to Serializable, so ZiXun must implement it or this throws
                // ClassCastException.
                intent.putExtra("ziXun", (Serializable) mList.get(position));
                // The result comes back to this fragment's onActivityResult with request code
                // 1003.
                getActivity().startActivityFromFragment(YiXueHuiYiListFragment.this, intent, 1003);
            }
        });

        if(Util.isNetworkConnected(getActivity())){
            // Starts the first pull-down refresh so that page 0 loads through the listener above.
            mPullRefreshListView.doPullRefreshing(true, 3);
        }else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }
    void getPartnereList(){
        RequestParams rp =  MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // The query is the shared base from MyApplication.getDatas() followed by key=value pairs
        // with no separator between them, e.g. "...ZICBDYCCurPage=2ZICBDYCPageSize=...", and the
        // whole string is then DES-encoded.
        sb.append("ZICBDYCTypeCode=").append(Values).append("ZICBDYCGroupCode=").append(GroupCode)
                .append("ZICBDYCCurPage=").append(pageNo).append("ZICBDYCPageSize=")
                .append(pageSize).append("ZICBDYCLableValueLst=").append(((NewsTypeActivity) getActivity()).getKeyword(mPage));
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("idcby001", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.GETITEMLIST, rp, new MyRequestCallBack(this, 1,false));
    }
    @Override
    public void onSuccessResult(String json, int flag) {
        switch (flag) {
            case 1:
                ZiXunListResult listResult = ZiXunListResult.parseToT(
                        json, ZiXunListResult.class);
                if (listResult.isSuccess()) {

                    // A short page marks the end: with pageSize 10, a reply of 7 items sets
                    // hasMoreData to false, and a null list does the same.
                    if (listResult.getJsonData() == null
                            || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // The list is cleared only after a successful reply, so a failed refresh keeps
                    // the old rows.
                    if (isUpdate) {
                        mList.clear();
                    }

                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    // If the list is still empty after merging, the no-data text is shown instead
                    // of the list.
                    if(mList.size()==0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // On failure the old rows stay, the no-data text appears only if nothing was
                    // loaded, and the server message is shown as a toast.
                    if(mList.size()==0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls run whichever direction started the request, so either
                // refresh indicator is ended.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 1003:
                        int position = data.getIntExtra("position", 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
