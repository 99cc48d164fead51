/*
 * Shows one category's paged list of news items under a header holding an image banner and a
 * description, inside a pull-to-refresh list. Pull-down resets to page 0 and replaces the list,
 * while load-more advances pageNo and appends; both go through getPartnereList, whose response
 * returns to onSuccessResult or onFaileResult with flag 1. The fields pageNo, isUpdate and
 * hasMoreData carry the paging state from the request to its result, so they are set before each
 * call. Tapping an item opens a detail screen for a result, and onActivityResult writes the
 * returned evaluation count back into that item.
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

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.adapter.XinWenZiXunListAdapter;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQian;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.GlideImageLoader;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病理分类 资讯列表
 */
public class BingLiFenLeiListFragment extends BaseFragment{
	
	/**
	 * Matched in onActivityResult to find the item that was opened.
	 */
	private static final int ACTIVITY_REQUEST_CODE = 1003;				// 详情页返回时更新列表项
    public static final String ARG_PAGE = "ARG_PAGE";
    User user;
    private XinWenZiXunListAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and the adapter
     * sees the change after notifyDataSetChanged.
     */
    private List<ZiXun> mList;
    /**
     * Category from the arguments; supplies the label ID for every request plus the banner images
     * and the memo text.
     */
    FeiLeiBiaoQian feiLeiBiaoQian;
    ListView listView;
    /**
     * Set false when a page returns fewer than pageSize items, and passed to the list view after
     * each result.
     */
    boolean hasMoreData=true;   		//是否还有下一页 默认true
    /**
     * True for a pull-down reload that clears mList, false for a load-more that appends.
     */
    boolean isUpdate=true;      		//是否是刷新
    /**
     * Zero-based page index sent as the current page.
     */
    int pageNo=0;

    Banner banner; 						// 广告栏
    TextView tv_content; 				// 说明
    
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    
    @ViewInject(R.id.text_error)
    TextView tvError;
    
    /**
     * The label must be Serializable to travel in the arguments bundle; onCreate reads it back
     * under the same key.
     */
    public static BingLiFenLeiListFragment newInstance(int page, FeiLeiBiaoQian feiLeiBiaoQian) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable("feiLeiBiaoQian", feiLeiBiaoQian);
        BingLiFenLeiListFragment pageFragment = new BingLiFenLeiListFragment();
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
        feiLeiBiaoQian=(FeiLeiBiaoQian) getArguments().getSerializable("feiLeiBiaoQian");
        user=MyApplication.getInstance().getLogin();
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.common_list);
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.header_binglifenlei_list, null);
        banner = (Banner) headerview.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        tv_content = (TextView) headerview.findViewById(R.id.tv_content);
        
        // 设置广告栏高度
        DisplayMetrics metric = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int PingWidth = metric.widthPixels;
        // Height keeps a 600:290 ratio of the screen width less 32 pixels, using integer division:
        // a 1080-pixel-wide screen gives (1080-32)*290/600 = 506.
        int hight = (PingWidth-32)*290/600;
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) banner.getLayoutParams();  
        lp.height = hight;  
        banner.setLayoutParams(lp);
        
        mList = new ArrayList<>();
        adapter = new XinWenZiXunListAdapter(getActivity(), mList);

        // 设置是否单独使用上下拉
        mPullRefreshListView.setPullRefreshEnabled(true);
        // The upward pull gesture is off; the next page is loaded by scrolling to the end instead.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView=mPullRefreshListView.getRefreshableView();
        // The header takes position 0, shifting every item's click position up by one; it is added
        // before setAdapter, which older Android versions require.
        listView.addHeaderView(headerview);				// 头ListView
        listView.setAdapter(adapter);
        //去掉脚和头的线条  
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Paging is reset so the first page replaces everything already shown.
					pageNo=0;
		            isUpdate=true;
		            hasMoreData=true;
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
					// pageNo is advanced before the request and stepped back in the result
					// handlers if that page fails.
					pageNo++;
					isUpdate=false;
					hasMoreData=true;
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 点击头部或脚部时不跳转
                if(position<1||position>mList.size())
                    return;
                // Position 1 maps to mList index 0 because the header holds position 0; with 10
                // items, positions 1 to 10 are valid.
                Intent intent = new Intent(getActivity(), ZiXunDetailActivity.class);
                // Items whose URL contains eqxiu.com open in a separate web view screen instead;
                // getUrl must be non-null here.
                if(mList.get(position-1).getUrl().contains("eqxiu.com")){
                    intent=new Intent(getActivity(),YiQiXiuWebViewActivity.class);
                }
                // The index travels with the intent so the returned result can name which item to
                // update.
                intent.putExtra("position", position-1);
                intent.putExtra("ziXun",(Serializable) mList.get(position-1));
                intent.putExtra("ResourcesType", 4);
                // Starting from the fragment routes the result to this fragment's onActivityResult
                // with ACTIVITY_REQUEST_CODE.
                getActivity().startActivityFromFragment(BingLiFenLeiListFragment.this, intent, ACTIVITY_REQUEST_CODE);
            }
        });
        if (Util.isNetworkConnected(getActivity())) {
        	// The first page is loaded through the same pull-down path that resets paging.
        	mPullRefreshListView.doPullRefreshing(true,3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
        

        // 顶部广告
        if(feiLeiBiaoQian.getPicList() == null || feiLeiBiaoQian.getPicList().size() == 0 ) {
        	banner.setVisibility(View.GONE);
        }else {
        	banner.setVisibility(View.VISIBLE);
        	// Held in a final local so the click listener below can reach it.
        	final List<Ppt>  pptList = feiLeiBiaoQian.getPicList();
        	banner.setImages(pptList);
    		banner.start();
    		banner.setOnBannerClickListener(new OnBannerClickListener() {
    			@Override
    			public void OnBannerClick(int position) {
    				// The click position is treated as one-based: position 1 reads pptList index
    				// 0. Only entries with a non-empty href open a web page, titled from the same
    				// entry.
    				if(!TextUtils.isEmpty(pptList.get(position-1).getHref())) {
    					// 跳转web
    					ChangeToUtil.toWebView(getActivity(), pptList.get(position-1).getTitle() ,pptList.get(position-1).getHref());
    				}
    			}
    		});
        }
        // 说明
        if(TextUtils.isEmpty(feiLeiBiaoQian.getMemo())) {
        	// With no memo the description line is hidden rather than shown blank.
        	tv_content.setVisibility(View.GONE);
        }else {
        	tv_content.setVisibility(View.VISIBLE);
        	tv_content.setText(feiLeiBiaoQian.getMemo());
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    }
    
    // 获取该分类下的资讯列表
    @SuppressWarnings("deprecation")
    void getPartnereList(){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo  = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
		// The three fields are appended back to back after the common data, for example
		// ZICBDYCLableID=5ZICBDYCCurPage=0ZICBDYCPageSize=10 for label 5, page 0 and page size 10.
		sb.append("ZICBDYCLableID="+feiLeiBiaoQian.getID());
		sb.append("ZICBDYCCurPage="+pageNo);
		sb.append("ZICBDYCPageSize="+pageSize);
  	  	String data = new String(sb);
        Log.i("请求参数", "==="+data);
        // Encoded under the same fixed key as the label request, then sent as Datas with the token
        // beside it.
        String dates = DESUtil.encode("idcby001", data);
        Log.i("请求参数加密", "==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        // Flag 1 routes the reply to case 1 of onSuccessResult or onFaileResult.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CASECATALOGUELIST, rp, new MyRequestCallBack(this,1,false));
    }
    //数据返回
    @Override
    public void onSuccessResult(String response, int flag) {
        switch (flag) {
            case 1:
                ZiXunListResult listResult=ZiXunListResult.parseToT(response, ZiXunListResult.class);
                if(listResult.isSuccess()){
                    // A short page ends paging: with pageSize 10, a reply of 7 items sets
                    // hasMoreData false, and so does a null list.
                    if(listResult.getJsonData()==null||listResult.getJsonData().size()<pageSize){
                        hasMoreData=false;
                    }
                    // Clearing happens only after a successful reload, so a failed refresh leaves
                    // the old items on screen.
                    if(isUpdate){
                        mList.clear();
                    }
                    if(listResult!=null&&listResult.getJsonData()!=null){
                        mList.addAll(listResult.getJsonData());
                    }
                    // On an empty result the message is shown but the list stays visible, so the
                    // header and pull-down remain available.
                    if (mList.size() == 0) {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					} else {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.GONE);
					}
                    adapter.notifyDataSetChanged();
                    // After a reload the list jumps back to the top; appended pages keep the
                    // scroll position.
                    if(isUpdate)
                        listView.setSelection(0);
                }else {

                    if (mList.size() == 0) {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					}
                    // A failed load-more undoes its pageNo++, so the next scroll asks for the same
                    // page again; the check keeps pageNo from going below zero.
                    if(!isUpdate&&pageNo>0) pageNo--;
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both refresh states are closed whichever gesture started the load, then
                // hasMoreData tells the list whether to keep offering more.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }
    @Override
    public void onFaileResult(String response, int flag) {
        super.onFaileResult(response, flag);
        switch (flag) {
            case 1:
                // A failed request rolls pageNo back the same way a server error does, but mList
                // and hasMoreData stay as they were.
                if(!isUpdate&&pageNo>0) pageNo--;
		        if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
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
        // Results that carry no data, or whose code is not RESULT_OK, change nothing.
        if(data==null)
            return;
        if(getActivity().RESULT_OK!=resultCode)
            return;
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE:
                // The extra defaults to 0 when absent, which would update the first item.
                int position=data.getIntExtra("position", 0);
                int pingjiajilu=data.getIntExtra("pingjiajilu", 0);   							// 更新评价记录
                // The count is written into the item in place, so position must still be a valid
                // index into mList when the result arrives.
                mList.get(position).setPingJiaJiLu(pingjiajilu);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
