/*
 * Shows one category of forum posts, chosen by the "type" argument, in a paged pull-to-refresh
 * list whose header holds a search box and a strip of pinned posts. A pull-down refresh or a
 * scroll-driven load calls getPartnereList, whose encrypted POST answers in onSuccessResult with
 * flag 1, and onFaileResult rolls back the page counter on error. Opened posts come back through
 * onActivityResult, which either writes the returned post into mList or fetches it again with
 * getTieZiDetail (flag 2). The fields pageNo, isUpdate and hasMoreData are shared between the
 * request and its callback, so each request must be set up through the refresh listener before it
 * is sent.
 */
package com.dortatix.jieruyixue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.SearchForLunTanActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.dortatix.jieruyixue.adapter.XueShuLunTanListAdapter;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiListResult;
import com.dortatix.jieruyixue.entity.TieZiResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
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
 * One list page inside XueShuLunTanFragment; mList holds only the rows below the header, so list
 * positions are offset by one from mList indexes.
 */
public class XueShuLunTanListFragment extends BaseFragment {
    ListView listView;
    /**
     * Cleared when a response brings fewer than pageSize items and handed to the list so it stops
     * asking for further pages.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh (page 0 replaces mList), false for a scroll load (the page is
     * appended).
     */
    boolean isUpdate = true;
    /**
     * Zero-based page sent as CurPage; a refresh resets it, a load increments it, and a failed
     * load decrements it again.
     */
    int pageNo = 0;
    private String type;
    /**
     * Only the page at position 0 splits pinned posts into the header.
     */
    private int currentPosition;
    private List<TieZi> mList;
    private User user;
    private XueShuLunTanListAdapter adapter;
    LinearLayout ll_zhiding;
    private EditText et_search;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.text_error)
    TextView tvError;

    public XueShuLunTanListFragment() {

    }

    /**
     * Set only by the one-argument constructor, which newInstance uses.
     */
    XueShuLunTanFragment  fragment;
    @SuppressLint("ValidFragment")
    public XueShuLunTanListFragment(XueShuLunTanFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Stores type and position as arguments so onCreate can read them back after the fragment is
     * recreated.
     */
    public static XueShuLunTanListFragment newInstance(XueShuLunTanFragment fragment,String type,int position) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("position", position);
        XueShuLunTanListFragment pageFragment = new XueShuLunTanListFragment(fragment);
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
        // Needs arguments to be present, as newInstance provides; a fragment built without them
        // has no Bundle here.
        type = getArguments().getString("type");
        currentPosition = getArguments().getInt("position",0);
        // Cached login; each request reads its access token, so a user must be logged in before
        // this page loads.
        user = MyApplication.getInstance().getLogin();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this,R.layout.common_list);
        // The header is added to the list, so it takes position 0 and shifts every post row down
        // by one.
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xueshuluntan_list,null);
        ll_zhiding = (LinearLayout)headerview. findViewById(R.id.ll_zhiding);
        et_search = (EditText)headerview.findViewById(R.id.et_search);
        // The search box only opens the search screen, passing this page's type.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchForLunTanActivity.class);
                intent.putExtra("Type",type);
                startActivity(intent);
            }
        });
        mList = new ArrayList();
        adapter = new XueShuLunTanListAdapter(getActivity(),this, mList, false,false);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // Pull-up loading is off and scroll loading is on, so later pages come through
        // onPullUpToRefresh when the list reaches its end.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.root_color));
        listView.setAdapter(adapter);
        listView.setDividerHeight(16);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(headerview);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A refresh starts over from page 0 and re-enables loading more before the
                    // request goes out.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                }else{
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
                    // Advances to the next page; if the request fails, onFaileResult steps back so
                    // the same page is requested again.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                }else{
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view; ignore header and footer clicks
                if (position < 1 || position - 1 >= mList.size()) {
                    return;
                }
                // For example, a click at position 3 sends mList.get(2) with position 2; request
                // code 1011 lets onActivityResult write the edited post back at index 2.
                Intent intent = new Intent(getActivity(), TieZiDetailActivity.class);
                intent.putExtra("tieZi",(Serializable) mList.get(position - 1));
                intent.putExtra("position",position - 1);
                ((MainActivity)getActivity()).startActivityFromFragment(XueShuLunTanListFragment.this,intent,1011);
            }
        });
		// Without a network the list is hidden behind the error text; otherwise doPullRefreshing
		// runs the refresh listener, which loads page 0.
		if (!Util.isNetworkConnected(getActivity())) {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}else{
            mPullRefreshListView.doPullRefreshing(true, 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the plain parameter string from the shared getDatas() prefix plus type, page and page
     * size, DES-encodes it as "Datas", adds the token, and posts it; the reply arrives in
     * onSuccessResult or onFaileResult with flag 1.
     */
    void getPartnereList(){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCDictType=");               sb.append(type);
        sb.append("ZICBDYCCurPage=");                sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");               sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数",  "===" + data);
        String  dates= DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密",  "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.GETPOSTBYDICTTYPE,
                        rp, new MyRequestCallBack(this, 1, false));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag){
            case 1:
                // Flag 1 is the page request from getPartnereList.
                TieZiListResult listResult = TieZiListResult.parseToT(result,TieZiListResult.class);
                if(listResult.isSuccess()){
                    // With a pageSize of 10, a reply of 7 posts, or none at all, marks the end of
                    // the data so no further page is requested.
                    if(listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize){
                        hasMoreData = false;
                    }
                    // Clearing only on refresh lets page 0 replace the list while later pages are
                    // appended.
                    if(isUpdate){
                        mList.clear();
                    }
                    if(listResult != null && listResult.getJsonData() != null){
                        mList.addAll(listResult.getJsonData());
                        // Pinned posts are pulled out only on a page-0 refresh of the first tab;
                        // pinned posts that arrive on later pages stay in the list.
                        if(currentPosition == 0  && isUpdate ){
                            spliteZhiDing();
                        }
                    }
                    // An empty list after a successful reply swaps the list for the no-data
                    // message.
                    if(mList.size() == 0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }else{
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // After a refresh the list jumps back to its top; appended pages keep the
                    // scroll position.
                    if(isUpdate){
                        listView.setSelection(0);
                    }
                }else{
                    // A server-side failure keeps already loaded posts and only shows the message
                    // when nothing is loaded.
                    if(mList.size() == 0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls run whichever gesture started the request, so the refresh
                // header and the load footer are both reset.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2:
                // Flag 2 is the single-post reply from getTieZiDetail; it replaces the row at
                // positionNum, which onActivityResult stored before sending the request.
                TieZiResult tieZiResult = TieZiResult.parseToT(result,TieZiResult.class);
                if(tieZiResult.isSuccess()){
                    TieZi tieZi = tieZiResult.getJsonData();
                    mList.set(positionNum,tieZi);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showLongToast(getActivity(), tieZiResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFaileResult(String err, int flag) {
        super.onFaileResult(err, flag);
        if (flag == 1) {
            // Undoes the increment from a failed scroll load, e.g. pageNo 2 becomes 1 so the next
            // load asks for page 2 again; refresh failures leave page 0.
            if (!isUpdate && pageNo > 0) pageNo--;
            mPullRefreshListView.onPullDownRefreshComplete();
            mPullRefreshListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Moves every post with isTop equal to 1 from mList into clickable rows in the header strip,
     * after removing the rows of the previous refresh.
     */
    private void spliteZhiDing() {
        List<TieZi> zhidingList = new ArrayList<>();
        ll_zhiding.removeAllViews();
        List<TieZi> delList = new ArrayList();
        for (final TieZi tieZi : mList){
            if(tieZi.getIsTop() == 1){
                zhidingList.add(tieZi);
                delList.add(tieZi);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_xueshuluntan_zhiding,null);
                TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
                tv_title.setText(tieZi.getTitle());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pinned rows open the post through ChangeToUtil instead of request code
                        // 1011, so no result returns to this fragment for them.
                        ChangeToUtil.tTieZiDetail(getActivity(),tieZi);
                    }
                });
                ll_zhiding.addView(view);
            }
        }
        // Removal waits until the loop ends, because removing from mList while iterating it with
        // for-each would throw ConcurrentModificationException.
        mList.removeAll(delList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled detail screen leaves the list unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK :
                switch (requestCode) {
                    case 1011:
                        // The position is the mList index sent with the click, so the returned
                        // post replaces the row that was opened.
                        int position = data.getIntExtra("position",0);
                        TieZi tieZi =  (TieZi) data.getSerializableExtra("tieZi");
                        mList.set(position,tieZi);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1013:
                        // Remembers the row index for the flag-2 reply, then fetches the post
                        // again by its id instead of taking it from the intent.
                        positionNum = data.getIntExtra("position",0);
                        String TieZiId = data.getStringExtra("TieZiId");
                       getTieZiDetail(TieZiId);
                        break;
                }
                break;
        }

    }

    /**
     * Shared between onActivityResult and onSuccessResult; a later 1013 result overwrites it
     * before an earlier reply arrives.
     */
    private int  positionNum = 0;
    /**
     * Same encoding and token steps as getPartnereList, but sends only the post id to the detail
     * URL and tags the reply with flag 2.
     */
    void getTieZiDetail(String TieZiId){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCPostID=");         sb.append(TieZiId);
        String data = new String(sb);
        Log.i("请求参数",  "===" + data);
        String  dates= DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密",  "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.POSTDETAIL,
                        rp, new MyRequestCallBack(this, 2, true));
    }
}
