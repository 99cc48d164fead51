/*
 * Shows the signed-in user's orders, filtered by the OpeTypes string, in a pull-to-refresh list,
 * and posts order actions (confirm receipt, cancel, delete) to the server. Pulling down reloads
 * page 0, and reaching the bottom fetches the next page. Each request appends its fields to the
 * common MyApplication.getDatas() prefix, DES-encodes the result into the "Datas" body field, adds
 * the user's token, and posts it with a numeric flag. onSuccessResult and onFaileResult branch on
 * that flag. After a successful action, or on any resume after the first, the host
 * MyOrderActivity's refresh() is called.
 */
package com.dortatix.jieruyixue.fragment;

import android.annotation.SuppressLint;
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
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.activityForMine.OrderDetailActivity;
import com.dortatix.jieruyixue.adapter.MyOrderListAdapter;
import com.dortatix.jieruyixue.entity.Order;
import com.dortatix.jieruyixue.entity.OrderListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderListFragment extends BaseFragment{

	ListView listView;

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;

	@ViewInject(R.id.text_error)
	TextView tvError;

	private MyOrderListAdapter adapter;
	private List<Order> mList;

	/**
	 * Becomes false once a page comes back shorter than pageSize; it is passed to the list view so
	 * that further loading stops.
	 */
	boolean hasMoreData=true;
	/**
	 * True means the next list result replaces mList (pull-down); false means it is appended (load
	 * more).
	 */
	boolean isUpdate=true;
	/**
	 * Zero-based page index, sent as the CurPage field.
	 */
	int pageNo=0;

	private MyOrderActivity activity;
	private User user;
	private String OpeTypes="";
	
	public MyOrderListFragment() {
	}
	
	/**
	 * Fragments recreated by the system go through the no-argument constructor, so OpeTypes is
	 * also kept in the arguments Bundle, and onCreateView reads it back from there.
	 */
	@SuppressLint("ValidFragment")
	public MyOrderListFragment(String OpeTypes) {
		this.OpeTypes=OpeTypes;
		Bundle args = new Bundle();
		args.putString("OpeTypes", OpeTypes);
		setArguments(args);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(this, R.layout.common_list);
		if (getArguments() != null) {
			OpeTypes = getArguments().getString("OpeTypes");
		}
		
		// Every request reads the access token from user, so a login must exist here. The cast
		// requires the host to be MyOrderActivity, or it throws ClassCastException.
		user = MyApplication.getInstance().getLogin();
		activity = (MyOrderActivity) getActivity();
		mList = new ArrayList<Order>();
		adapter = new MyOrderListAdapter(getActivity(), mList,this);
		
		
		// Pull-up loading is off and scroll loading is on, so onPullUpToRefresh is reached by
		// scrolling to the end of the list.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);

		listView = mPullRefreshListView.getRefreshableView();

		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(16);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Resets to the first page and marks the result as a replacement, so
					// onSuccessResult clears mList before adding.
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
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Advances one page and appends. If the request fails, onFaileResult steps
					// pageNo back, e.g. from 2 to 1, so the next scroll asks for page 2 again.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("order", mList.get(position));
				startActivity(intent);
			}
		});
		// The first load is started as a programmatic pull-down refresh, so it runs through the
		// same onPullDownToRefresh path as a user pull.
		if (Util.isNetworkConnected(getActivity())) {
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
		
		
	}
	
	/**
	 * The first onResume follows onCreateView, which has already started a load. Only later
	 * resumes, such as returning from OrderDetailActivity, call the host's refresh().
	 */
	boolean isFirst=true;
	@Override
	public void onResume() {
		super.onResume();
		if(!isFirst){
			activity.refresh();
		}
		isFirst=false;
	}
	

	
	/**
	 * Fields are appended in a fixed order after the shared prefix. Flag 1 routes the response to
	 * the list-handling branch.
	 */
	void getPartnereList(){
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder data = new  StringBuilder(MyApplication.getDatas()); 
		data.append("ZICBDYCOpeType=").append(OpeTypes);
		data.append("ZICBDYCCurPage=").append(pageNo);
		data.append("ZICBDYCPageSize=").append(pageSize);
		String str1 = new String(data);
		Log.i("请求参数", "===" +str1);
		String dates = DESUtil.encode("YOUR_DES_KEY", str1);
		Log.i("请求参数加密", "===" +dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETORDERLST, rp,	new MyRequestCallBack(this,1,false));
	}
	
	

	/**  
	 * 确认收货
	 */
	public void querenshouhuo(String orderId) {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder data = new  StringBuilder(MyApplication.getDatas()); 
		// Same encoding steps as getPartnereList, but this request sends an OrderID field, while
		// cancel and delete send OrderNO. Flag 2 marks the response as a receipt confirmation.
		data.append("ZICBDYCOrderID=").append(orderId);
		String str1 = new String(data);
		Log.i("请求参数", "===" +str1);
		String dates = DESUtil.encode("YOUR_DES_KEY", str1);
		Log.i("请求参数加密", "===" +dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.AFFIRMCONSIGNN, rp,	new MyRequestCallBack(this,2,true));
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String orderId) {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder data = new  StringBuilder(MyApplication.getDatas()); 
		// Flag 3 identifies the response as a cancellation.
		data.append("ZICBDYCOrderNO=").append(orderId);
		String str1 = new String(data);
		Log.i("请求参数", "===" +str1);
		String dates = DESUtil.encode("YOUR_DES_KEY", str1);
		Log.i("请求参数加密", "===" +dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CANCELORDER, rp,	new MyRequestCallBack(this,3,true));
	}

	/**
	 * 删除订单
	 */
	public void delOrder(String orderId) {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder data = new  StringBuilder(MyApplication.getDatas()); 
		// Identical body to cancelOrder; only the URL and flag 4 differ.
		data.append("ZICBDYCOrderNO=").append(orderId);
		String str1 = new String(data);
		Log.i("请求参数", "===" +str1);
		String dates = DESUtil.encode("YOUR_DES_KEY", str1);
		Log.i("请求参数加密", "===" +dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELETEORDER, rp,	new MyRequestCallBack(this,4,true));
	}


	@Override
	public void onSuccessResult(String response, int flag) {
		switch (flag) {
		case 1:
			OrderListResult result=OrderListResult.parseToT(response, OrderListResult.class);
			if(result.isSuccess()){
				// A missing or short page ends paging. With a pageSize of 10, a page of 7 sets
				// hasMoreData to false. A page of exactly 10 keeps it true, so the next scroll may
				// return an empty page.
				if(result.getJsonData()==null||result.getJsonData().size()<pageSize){
					hasMoreData=false;
				}
				// Clears only on pull-down, so a failed refresh never reaches this point and the
				// old items stay.
				if(isUpdate){
					mList.clear();
				}
				if(result!=null&&result.getJsonData()!=null){
					mList.addAll(result.getJsonData());
				}
				if(mList.size()==0){
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}else{
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// Jumps to the top only after a refresh, so appending a page keeps the current
				// scroll position.
				if(isUpdate){
					listView.setSelection(0);
				}
			}else{
				// On a server-side failure the existing items remain, and the empty message
				// appears only if nothing has been loaded.
				if(mList.size()==0){
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), result.getMsg());
			}
			// Both completion calls run whichever direction started the request, so the header or
			// footer indicator always stops.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

			break;
			 
		case 2:
			BaseResult secendResult=BaseResult.parseToT(response, BaseResult.class);
			if(secendResult.isSuccess()){
				ToastUtil.showToast(getActivity(), "确认收货成功");
				// The order's state has changed, so the host's refresh() is called instead of
				// editing mList here.
				activity.refresh();
			}else{
				ToastUtil.showLongToast(getActivity(), secendResult.getMsg());
			}
			break;

		case 3:
			BaseResult thirdResult=BaseResult.parseToT(response, BaseResult.class);
			if(thirdResult.isSuccess()){
				ToastUtil.showToast(getActivity(), "订单取消成功");
				activity.refresh();
			}else{
				ToastUtil.showLongToast(getActivity(), thirdResult.getMsg());
			}
			break;

		case 4:
			BaseResult secendResult1=BaseResult.parseToT(response, BaseResult.class);
			if(secendResult1.isSuccess()){
				ToastUtil.showToast(getActivity(), "订单删除成功");
				activity.refresh();
			}else{
				ToastUtil.showLongToast(getActivity(), secendResult1.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFaileResult(String response, int flag) {
		super.onFaileResult(response, flag);
		switch (flag) {
		case 1:
			// Undoes the pageNo++ of a failed load-more so the same page is requested next time.
			// After a refresh, pageNo is already 0 and stays there.
			if(!isUpdate&&pageNo>0) pageNo--;
			if(mList.size()==0){
				mPullRefreshListView.setVisibility(View.GONE);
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
}
