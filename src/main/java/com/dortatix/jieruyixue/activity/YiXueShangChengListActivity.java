/*
 * Shows one category's products as a paged list that can be sorted, loaded from the server. The
 * category list and the selected index come from the launching Intent. A pull-down refresh resets
 * to page 0 and replaces the list. Scroll loading moves to the next page and appends to it. Each
 * load goes through getPartnereList, which sends an encoded parameter string with the user's
 * token; onSuccessResult (flag 1) then merges the rows and updates the empty or error view. The
 * sort headers and the category chooser (request 1003) change the request fields and start a fresh
 * pull-down refresh.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.adapter.YXSCProductListAdapter;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductListResult;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YiXueShangChengListActivity extends BaseActivity {

    /**
     * Inner ListView of mPullRefreshListView; it is used for the adapter, item clicks and
     * scrolling back to the top.
     */
    ListView listView;

    private YXSCProductListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared on a refresh and appended to on a
     * load-more, and item clicks index into it directly.
     */
    private List<Product> mList;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
private List<Types> typesList;
    /**
     * Cleared when a page comes back with fewer than pageSize rows, then passed to setHasMoreData
     * so scroll loading stops.
     */
    boolean hasMoreData = true;

    /**
     * True for a pull-down refresh, which replaces mList; false for a load-more, which appends to
     * it.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as ZICBDYCCurPage.
     */
    int pageNo = 0;


    private User user;
    @ViewInject(R.id.text_error)
    TextView tvError;

    @ViewInject(R.id.iv_xiaoliang)
    ImageView iv_xiaoliang;
    @ViewInject(R.id.iv_jiage)
    ImageView iv_jiage;
    @ViewInject(R.id.iv_pingjia)
    ImageView iv_pingjia;

    /**
     * Index into typesList of the current category; it is passed to the chooser and updated from
     * its result.
     */
    private int checkPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxsc_liebiao);
        getSupportActionBar().hide();
        // The Intent must carry typesList, and checkPosition (0 when absent) must be a valid index
        // into it, or this line throws.
        typesList= (List<Types>) getIntent().getSerializableExtra("typesList");
        checkPosition=getIntent().getIntExtra("checkPosition",0);
        CategoryType=typesList.get(checkPosition).getValue();
        iv_xiaoliang.setBackgroundResource(R.drawable.paixu_none);
        iv_jiage.setBackgroundResource(R.drawable.paixu_none);
        iv_pingjia.setBackgroundResource(R.drawable.paixu_none);
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<>();
        adapter = new YXSCProductListAdapter(getActivity(), mList);
        mPullRefreshListView.setPullRefreshEnabled(true);
        // Pull-down refresh is on, and later pages come from scroll loading rather than a pull-up
        // gesture.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // Reset paging so the response replaces the list from page 0; hasMoreData is
                    // set true again so the footer can load more after an earlier last page.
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

                    // Ask for the next page; isUpdate false makes onSuccessResult append instead
                    // of clear, and onFaileResult steps pageNo back if the request fails.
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
                Intent intent=new Intent(YiXueShangChengListActivity.this,YXSCProductDetailActivity.class);
                // Product must be Serializable for this cast; the click position indexes mList,
                // which the adapter also shows.
                intent.putExtra("product",((Serializable)mList.get(position)));
                startActivity(intent);
            }
        });
        refreshList();

    }
    private void refreshList() {

        if (Util.isNetworkConnected(getActivity())) {
            // Starts the pull-down refresh path, so paging resets and the list reloads from the
            // first page with the current sort and category.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");

        }
    }

    @Override
    @OnClick({R.id.tv_back,R.id.ll_xiaoliang,R.id.ll_jiage,R.id.ll_pingjia, R.id.et_search,R.id.iv_type})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.et_search:
                Intent intent=new Intent(this,ProductSearchActivity.class);
                // Search is scoped to the category currently shown.
                intent.putExtra("CategoryType",CategoryType);
                startActivity(intent);
                break;
            case R.id.iv_type:
                 intent=new Intent(this,ChooseTypeActivity.class);
                intent.putExtra("typeList", (Serializable) typesList);
                intent.putExtra("checkPosition",checkPosition);
                // 1003 is matched in onActivityResult, which reads the chosen type and position.
                startActivityForResult(intent,1003);
                break;
            case R.id.ll_xiaoliang:
                // The three header cases share one pattern: set the field, then toggle that
                // header's flag from 0 or 2 to 1 (desc) or from 1 to 2 (asc). The other two flags
                // and icons are reset, so a later return to a header starts at desc. For example,
                // clicking sales gives desc, a second click gives asc, and a third gives desc
                // again.
                sortField=sortFieldArry[0];
                if (flags[0]==0||flags[0]==2){
                    //点击按销量减少排列
                    iv_xiaoliang.setBackgroundResource(R.drawable.paixu_jianshao);
                    flags[0]=1;
                    sortOrder="desc";
                }else if (flags[0]==1){
                    //点击按销量增大排列
                    iv_xiaoliang.setBackgroundResource(R.drawable.paixu_zengda);
                    flags[0]=2;
                    sortOrder="asc";
                }
                iv_jiage.setBackgroundResource(R.drawable.paixu_none);
                flags[1]=0;
                iv_pingjia.setBackgroundResource(R.drawable.paixu_none);
                flags[2]=0;
                // Reloads from page 0 so the new order isn't mixed with rows already loaded.
                refreshList();
                break;
            case R.id.ll_jiage:
                sortField=sortFieldArry[1];
                if (flags[1]==0||flags[1]==2){
                    //点击按价格减少排列
                    iv_jiage.setBackgroundResource(R.drawable.paixu_jianshao);
                    flags[1]=1;
                    sortOrder="desc";
                }else if (flags[1]==1){
                    //点击按价格增大排列
                    iv_jiage.setBackgroundResource(R.drawable.paixu_zengda);
                    flags[1]=2;
                    sortOrder="asc";
                }
                iv_xiaoliang.setBackgroundResource(R.drawable.paixu_none);
                flags[0]=0;
                iv_pingjia.setBackgroundResource(R.drawable.paixu_none);
                flags[2]=0;
                refreshList();
                break;
            case R.id.ll_pingjia:
                sortField=sortFieldArry[2];
                if (flags[2]==0||flags[2]==2){
                    //点击按评价减少排列
                    iv_pingjia.setBackgroundResource(R.drawable.paixu_jianshao);
                    flags[2]=1;
                    sortOrder="desc";
                }else if (flags[2]==1){
                    //点击按评价增大排列
                    iv_pingjia.setBackgroundResource(R.drawable.paixu_zengda);
                    flags[2]=2;
                    sortOrder="asc";
                }
                iv_xiaoliang.setBackgroundResource(R.drawable.paixu_none);
                flags[0]=0;
                iv_jiage.setBackgroundResource(R.drawable.paixu_none);
                flags[1]=0;
                refreshList();
                break;
            default:
                break;
        }
    }
    /**
     * Server field names, in the same index order as flags: sales count, promotion price,
     * evaluation count.
     */
    private String[]sortFieldArry={"SaleCount","PromotionPrice","EvaluateCount"};
    /**
     * Both sortField and sortOrder stay empty until a sort header is first clicked, and that is
     * how they are sent.
     */
    private String sortField="";
    private String sortOrder="";
    //0为不排列，1为减小排列，2为增大排列
    private int[]flags={0,0,0};
    /**
     * Set from typesList in onCreate and replaced by the chooser result.
     */
    private String CategoryType="";
    /**
     * Appends each key, prefixed with ZICBDYC, straight onto the shared data string with no
     * separators, then DES-encodes the whole string into the Datas body parameter. Query is always
     * sent empty.
     */
    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        sb.append("ZICBDYCCategoryType=");
        sb.append(CategoryType);
        sb.append("ZICBDYCQuery=");
        sb.append("");
        sb.append("ZICBDYCsortField=");
        sb.append(sortField);
        sb.append("ZICBDYCsortOrder=");
        sb.append(sortOrder);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // Callback flag 1 routes the response to case 1 of onSuccessResult and any failure to
        // onFaileResult.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMODITYINFOLIST, rp, new MyRequestCallBack(this, 1, false));
    }

    @Override
    public void onSuccessResult(String result, int flag) {

        switch (flag) {
            case 1:
                ProductListResult listResult = ProductListResult.parseToT(result,ProductListResult.class);

                if (listResult.isSuccess()) {
                    // A short page marks the end: with pageSize 10 and 7 rows returned,
                    // hasMoreData becomes false. A null row list also ends paging.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData =false;
                    }

                    // Clearing only now keeps the old rows on screen until the new data arrives.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if(listResult!=null&&listResult.getJsonData()!=null){
                        mList.addAll(listResult.getJsonData());
                    }

                    // The "no related data" view replaces the list only when nothing is left to
                    // show, across all pages loaded so far.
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
                        // After a refresh the list jumps back to the first row, since the sort or
                        // category may have changed.
                        listView.setSelection(0);

                    }
                } else {
                    // On a server-side failure, rows already loaded stay visible; the error view
                    // is shown only if the list is empty.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }

                // Both completion calls run whatever started the load, so the spinner stops for
                // either refresh or load-more.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));


                break;
        }
    }
    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        // Undoes the increment from onPullUpToRefresh so the next scroll asks for the same page
        // again; for example, a failed page 3 leaves pageNo at 2.
        if (!isUpdate && pageNo > 0) pageNo--;
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 1003:
                    if (data!=null){
                        Types types= (Types) data.getSerializableExtra("types");
                        checkPosition=data.getIntExtra("position",0);
                        // Switches category and reloads from page 0; the current sort field and
                        // order are kept.
                        CategoryType=types.getValue();
                        mPullRefreshListView.doPullRefreshing(true, 3);

                    }
                    break;
            }
        }
    }
}
