/*
 * Shows a study home screen: a pull-to-refresh list of news items whose header holds a search box,
 * an image banner and a grid of category shortcuts. Three POST requests share one reply path. Each
 * is sent with a MyRequestCallBack carrying flag 1 (banner), 2 (list page) or 3 (user profile),
 * and the replies arrive in onSuccessResult or onFaileResult, which switch on that flag. The
 * refresh listener sets the paging fields before getPartnereList runs, and the list reply reads
 * them again. Detail screens are started with request code 1003 so onActivityResult can write a
 * changed count back into mList.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dortatix.jieruyixue.activity.BingLiFenLeiActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.activity.QiXieHaoCaiActivity;
import com.dortatix.jieruyixue.activity.SearchActivity;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.ShiPingJiangZuoActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.YiXueShangChengActivity;
import com.dortatix.jieruyixue.activity.ZhiBoActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.MymainTypeAdapter;
import com.dortatix.jieruyixue.adapter.ZiXunListAdapter;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.PptListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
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
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class XueXiYuanDiFragment extends BaseFragment {
    /**
     * Passed to setHasMoreData after every list reply or failure. It is cleared when a page
     * returns no data or fewer than pageSize items.
     */
    boolean hasMoreData=true;
    /**
     * True for a pull-down refresh, which replaces mList and scrolls to the top. False for a
     * load-more, which appends to mList.
     */
    boolean isUpdate=true;
    /**
     * Zero-based page sent as ZICBDYCCurPage. It is reset to 0 on refresh, incremented before a
     * load-more, and decremented again if that load-more fails.
     */
    int pageNo=0;
    /**
     * Backs the adapter. Because the header view takes list position 0, list position p maps to
     * mList index p-1.
     */
    List<ZiXun> mList;
    @ViewInject(R.id.text_error)
    TextView tvError;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    ListView listView;
    ZiXunListAdapter adapter;
    private User user;
    Banner kanner;
    MyGridView gv1;
    /**
     * Replaced by each successful banner reply, and banner clicks index into it.
     */
    List<Ppt> pptList;
    EditText et_search;
    /**
     * Builds the list with its header, wires the refresh and item-click listeners, then starts the
     * first load. The user is read from MyApplication here, and every request later sends that
     * user's access token.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.common_list);
        MainActivity activity= (MainActivity) getActivity();
        ActionBar mActionBar = activity.getSupportActionBar();
        // The cast requires the host activity to be a MainActivity.
        mActionBar.hide();
        View  headerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xuexiyuandi, null);
        et_search= (EditText) headerview.findViewById(R.id.et_search);
        kanner= (Banner) headerview.findViewById(R.id.kanner);
        gv1= (MyGridView) headerview.findViewById(R.id.gv1);
        kanner.setImageLoader(new GlideImageLoader());
        mList=new ArrayList<>();
        adapter=new ZiXunListAdapter(getActivity(),mList);
        user = MyApplication.getInstance().getLogin();
        pptList=new ArrayList<>();
        // Only pull-down dragging is turned on. Further pages come from scroll loading, which the
        // listener handles in onPullUpToRefresh.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        // The header is added before setAdapter, and it then occupies list position 0.
        listView.addHeaderView(headerview);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Resets paging so the reply replaces the list with page 0 and re-enables
                    // loading more.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                } else {
                    // Without a network the list is hidden and the error text is shown in its
                    // place; no request is sent.
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // The page is advanced before the request. onFaileResult steps it back if the
                    // request fails.
                    pageNo++;
                    isUpdate = false;
                    // Loading more is re-enabled here, and the reply decides whether it stays on.
                    hasMoreData =true;
                    getPartnereList();
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }
        });
        // Sizes the banner, sets up the grid and search box, and sends the banner request.
        initVIew();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // header and loading footer are not list items
                                                if (position < 1 || position > mList.size()) {
                                                    return;
                                                }
                                                ZiXun ziXun=mList.get(position-1);
                                                // Video lecture items go through getUserData, which
                                                // checks registration before opening them. Every
                                                // other item opens directly. For example, tapping
                                                // list row 3 reads mList[2] and passes 2 as
                                                // "position".
                                                if(ziXun.getGroupCode().equals("VideoLecturesMajor")){
                                                  getUserData(position-1);
                                                }else {
                                                    Intent intent=new Intent(getActivity(),ZiXunDetailActivity.class);
                                                    // The MedicalCourseware check runs before the URL
                                                    // check. Other items whose URL contains "eqxiu.com"
                                                    // use YiQiXiuWebViewActivity, and the rest keep
                                                    // ZiXunDetailActivity.
                                                    if(ziXun.getGroupCode().equals("MedicalCourseware")){
                                                        intent=new Intent(getActivity(),YXKJWebViewActivity.class);
                                                    }else if(ziXun.getUrl().contains("eqxiu.com")){
                                                        intent=new Intent(getActivity(),YiQiXiuWebViewActivity.class);
                                                    }
                                                    intent.putExtra("position",position-1);
                                                    intent.putExtra("ziXun",ziXun);
                                                    // Starting through the activity with this fragment
                                                    // and code 1003 routes the result to this fragment's
                                                    // onActivityResult.
                                                    getActivity().startActivityFromFragment(XueXiYuanDiFragment.this, intent, 1003);
                                                }
                                            }
                                        });

        if (Util.isNetworkConnected(getActivity())) {
            // The first load goes through the list's own pull-down refresh, so it runs the same
            // reset and request as a manual refresh.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }
    /**
     * Sets the banner height to screen width × 290 / 600 using integer division. For example, a
     * 1080 px wide screen gives 313200 / 600 = 522 px. It also attaches the grid and search
     * listeners.
     */
    private void initVIew() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int PingWidth = metric.widthPixels;
        int hight = PingWidth * 290 / 600;
        ViewGroup.LayoutParams lp1=kanner.getLayoutParams();
        lp1.height=hight;
        kanner.setLayoutParams(lp1);

        // Grid position n shows MyConstans icons[n] and titles[n], and the click handler below
        // uses GridCodes[n].
        gv1.setAdapter(new MymainTypeAdapter(getActivity(),MyConstans.icons, MyConstans.titles,false));

        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2, 3, 4, 5, 6 and 8 open NewsTypeActivity. Positions 1 and 7 open
                // their own screens; all of these pass GridCodes[position] as "GridCode".
                // Positions 9, 10 and 11 open screens without extras, and any other position only
                // shows a toast.
                if(position==0||position==2||position==3||position==4||position==5||position==6||position==8){
                    Intent intent=new Intent(getActivity(),NewsTypeActivity.class);
                    intent.putExtra("GridCode",MyConstans.GridCodes[position]);
                    startActivity(intent);
                }else if(position==1){
                    Intent intent=new Intent(getActivity(), ShiPingJiangZuoActivity.class);
                    intent.putExtra("GridCode",MyConstans.GridCodes[position]);
                    startActivity(intent);
                } else if(position==7){//器械耗材
                    Intent intent=new Intent(getActivity(), QiXieHaoCaiActivity.class);
                    intent.putExtra("GridCode",MyConstans.GridCodes[position]);
                    startActivity(intent);
                } else if(position==10) {//直播互动
                    myStartActivityOnly(ZhiBoActivity.class);
                } else if(position==9){//医学商城
                    myStartActivityOnly(YiXueShangChengActivity.class);
                } else if(position==11){//病例分类
                    myStartActivityOnly(BingLiFenLeiActivity.class);
                }else {
                    Toast.makeText(getActivity(),"功能正在建设中、敬请期待...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivityOnly(SearchActivity.class);
            }
        });

        // The banner request (flag 1) is sent only from here, once per view creation.
        getLunBoList();
    }

    /**
     * No view ids are bound, so every click falls to the default case and only the superclass
     * handler runs.
     */
    @Override
    @OnClick({})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            default:
                break;
        }
    }
    /**
     * Requests one page of the study list. It appends the operation type "study", pageNo and
     * pageSize to the base string from MyApplication.getDatas(), DES-encodes the result, and posts
     * it as Datas with the user's token. The reply comes back with flag 2.
     */
    void getPartnereList(){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCOpeType=");
        sb.append("study");
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        // Only the encoded string is sent; the plain string appears only in the log.
        String dates = DESUtil.encode("DES_KEY_", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.LATESTNEWLIST, rp, new MyRequestCallBack(this, 2, false));

    }
    /**
     * Requests the banner images with ZICBDYCType=0 appended to the base data string, using the
     * same encoding and token. The reply comes back with flag 1.
     */
    private void getLunBoList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str=new StringBuilder(demo);
        str.append("ZICBDYCType=");
        str.append("0");
        String dates = DESUtil.encode("DES_KEY_", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.GETLUNBO, rp, new MyRequestCallBack(this, 1, false));
    }
    /**
     * mList index of the tapped video item. It is kept across the asynchronous profile request so
     * the flag 3 reply knows which item to open.
     */
    private int currentPosition;
    /**
     * Posts only the base data string, encoded, to CUSTOMERBASICDATA. The callback uses flag 3 and
     * passes true as its third argument, unlike the other two requests.
     */
    public void getUserData(int position){
        currentPosition=position;
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.CUSTOMERBASICDATA, rp, new MyRequestCallBack(this, 3, true));

    }
    /**
     * Dispatches on the flag given to the request's callback: 1 for the banner, 2 for a list page,
     * 3 for the user profile.
     */
    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 1:
                // A banner reply replaces pptList and restarts the banner only when the reply
                // succeeds and carries data. The click handler reads pptList[position-1], so
                // banner click position 1 maps to pptList[0].
                PptListResult pptListResult = PptListResult.parseToT(str, PptListResult.class);
                if(pptListResult.isSuccess()){
                    if(pptListResult.getJsonData()!=null){
                        pptList=pptListResult.getJsonData();
                        kanner.setImages(pptList);
                        kanner.setOnBannerClickListener(new OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                if (!TextUtils.isEmpty(pptList.get(position-1).getHref())) {
                                    ChangeToUtil.toWebView(getActivity(),pptList.get(position-1).getTitle(),pptList.get(position-1).getHref());
                                }
                            }
                        });
                        kanner.start();
                    }
                }
                break;
            case 2:
                ZiXunListResult listResult = ZiXunListResult.parseToT(str, ZiXunListResult.class);
                if (listResult.isSuccess()) {
                    // A short page ends paging. For example, if pageSize is 10 and 7 items return,
                    // hasMoreData becomes false and scroll loading stops.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize)
                        hasMoreData = false;
                    // Clearing only on refresh makes page 0 replace the old rows, while later
                    // pages append.
                    if (isUpdate)
                        mList.clear();
                    if(listResult!=null&&listResult.getJsonData()!=null)
                    mList.addAll(listResult.getJsonData());
                    // With no rows after the merge, the "no data" text is shown. The list stays
                    // visible because only the network branch hides it.
                    if(mList.size()==0){
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a refresh jumps back to the top; appended pages keep the scroll
                    // position.
                    if(isUpdate)
                        listView.setSelection(0);
                } else {
                    // On an unsuccessful reply the current rows are kept, and the server's message
                    // is shown as a toast.
                    if(mList.size()==0){
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both refresh states are completed whichever gesture started the request, then
                // the footer's more-data state and the time label are updated.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 3:
                UserResult userResult=UserResult.parseToT(str, UserResult.class);
                if(userResult.isSuccess()){
                    final User currentUser=userResult.getJsonData();
                    // A user with getIsReg() equal to 1 opens the video detail for the stored
                    // position with isList false. Anyone else gets a dialog whose positive button
                    // opens the certification screen; its cancel handler adds no action of its
                    // own.
                    if(currentUser.getIsReg()==1){
                        Intent intent=new Intent(getActivity(),ShiPingDetailActivity.class);
                        intent.putExtra("ziXun",mList.get(currentPosition));
                        intent.putExtra("isList",false);
                        intent.putExtra("position",currentPosition);
                        getActivity().startActivityFromFragment(this, intent, 1003);

                    }else {
                        new AlertDialog(getActivity()).builder()
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("马上去认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myStartActivityOnly(WoDeRenZhengActivity.class);
                                    }
                                })
                                .setMsg("视屏教学目前只针对医生开放,是否立即认证？")
                                .show();
                    }
                }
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
                // Undoes the load-more increment so the next scroll asks for the same page. For
                // example, if pageNo went from 2 to 3 and the request failed, it returns to 2. A
                // failed refresh leaves it at 0.
                if (!isUpdate)
                    pageNo--;
                if(mList.size()==0){
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data carries no extras and is ignored.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1003:
                        int position = data.getIntExtra("position", 0);
                        int pingjiajilu = data.getIntExtra("pingjiajilu", 0);
                        mList.get(position).setPingJiaJiLu(pingjiajilu);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
