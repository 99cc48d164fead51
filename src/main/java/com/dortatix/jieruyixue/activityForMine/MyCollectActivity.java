/*
 * Shows the logged-in user's saved items in one pull-to-refresh list that switches between two
 * kinds, articles and products, chosen by a radio group. Resume, swipe and radio changes all go
 * through doPullRefreshing, whose pull-down listener resets paging and posts a request for the
 * checked kind. Each reply comes back through onSuccessResult or onFaileResult, keyed by a flag: 1
 * articles, 2 products, 3 user info, 4 article detail. The fields pageNo, isUpdate and hasMoreData
 * are set before a request and read in its callback, so a reply is handled with the state of the
 * request that preceded it. Tapping an article chains a detail request, then for video lectures a
 * user-info request, before a screen opens.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshWithDragListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.adapter.MyCollectListAdapter;
import com.dortatix.jieruyixue.adapter.MyCollectProductListAdapter;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.entity.ZiXunResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.roamer.slidelistviewlibrary.SlideListView;
import com.wfs.util.TimeUtils;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements ListViewScrollStateChanged {

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshWithDragListView mPullRefreshListView;
	/**
	 * Not injected; taken from the pull-to-refresh wrapper in onCreate, so it is null until that
	 * step runs.
	 */
	SlideListView listView;
	@ViewInject(R.id.id_swipe_ly)
	SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(R.id.text_error)
	TextView tvError;
	@ViewInject(R.id.radioGroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.rb_zixun)
	RadioButton rb_zixun;
	@ViewInject(R.id.rb_product)
	RadioButton rb_product;


	MyCollectListAdapter collectListAdapter;
	private MyCollectProductListAdapter productListAdapter;
	List<ZiXun> mZiXunList;
	private List<Product> mProductList;


	/**
	 * Cleared when a page returns fewer than pageSize rows, then passed to setHasMoreData after
	 * every reply.
	 */
	boolean hasMoreData = true;
	/**
	 * True for a pull-down refresh, where the reply replaces the list; false for a pull-up, where
	 * it is appended.
	 */
	boolean isUpdate = true;
	/**
	 * Tracks which adapter is really on the list; it changes only when a first page arrives, so
	 * item clicks index the data on screen rather than the radio state.
	 */
	boolean showingZiXun = true;
	/**
	 * Zero-based page index sent as ZICBDYCCurPage.
	 */
	int pageNo = 0;

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		setActionBar("我的收藏");

		initRight("左滑取消收藏");

		// Read once here; every list and user request later calls getAccessToken on it, so a
		// logged-in user is required.
		user = MyApplication.getInstance().getLogin();
		mZiXunList = new ArrayList<ZiXun>();
		collectListAdapter = new MyCollectListAdapter(MyCollectActivity.this, mZiXunList);

		mProductList = new ArrayList<Product>();
		productListAdapter = new MyCollectProductListAdapter(MyCollectActivity.this, mProductList);
		// Checked before the radio listener is attached further down, so it triggers no refresh;
		// the first load comes from onResume.
		rb_zixun.setChecked(true);




		listView = mPullRefreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setSlideMode(SlideListView.SlideMode.BOTH);
		listView.setDividerHeight(2);

		// Only pull-down refresh is switched on by these settings; pull-up and scroll loading are
		// off.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(false);
		mPullRefreshListView.setListViewScrollStateCallBack(this);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {

				if (Util.isNetworkConnected(getApplicationContext())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);


					// A full refresh restarts at page 0 in replace mode, with paging assumed open
					// until the reply says otherwise.
					pageNo = 0;
					isUpdate = true;
					hasMoreData = true;
					if(rb_zixun.isChecked()){
						getZiXunPartnereList();
					}else{
						getProductPartnereList();
					}
				} else {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无网络连接，请检查您的网络");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
				if (Util.isNetworkConnected(getApplicationContext())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);

					// Moves to the next page in append mode; onFaileResult steps pageNo back if
					// this request fails.
					pageNo += 1;
					isUpdate = false;
					hasMoreData = true;
					if(rb_zixun.isChecked()){
						getZiXunPartnereList();
					}else{
						getProductPartnereList();
					}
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
				// The position indexes the list chosen by showingZiXun, which always matches the
				// adapter set last.
				if (showingZiXun) {
					// Kept in a field because getZiXunDetail and the later callbacks read it.
					ziXun = mZiXunList.get(position);
					getZiXunDetail();
				} else {
					Intent intent = new Intent(MyCollectActivity.this, YXSCProductDetailActivity.class);
					Product product = mProductList.get(position);
					product.setExchangeID("0");
					intent.putExtra("product", product);
					startActivity(intent);
				}
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both the swipe and the radio change drive the same pull-down path, so the
				// network check and paging reset apply to them too.
				mPullRefreshListView.doPullRefreshing(true, 3);

			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The adapter is not swapped here; it changes only when the new kind's first page
				// arrives in onSuccessResult.
				mPullRefreshListView.doPullRefreshing(true, 3);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		//刷新列表
		refreshList();
	}

	public void refreshList() {

		if (Util.isNetworkConnected(getApplicationContext())) {
			// Offline, the error text is shown directly instead of starting a refresh.
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}



	//咨讯列表
	void getZiXunPartnereList() {
		// Builds a parameter string on top of the common data from getDatas, appends type News,
		// page and page size, DES-encodes it and posts it with the token; flag 1 routes the reply.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		//新闻:News 产品:Product
		sb.append("ZICBDYCType=").append("News");
		sb.append("ZICBDYCCurPage=").append(pageNo);
		sb.append("ZICBDYCPageSize=").append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MYCOLLECTIONLST, rp, new MyRequestCallBack(MyCollectActivity.this, 1, false));
	}

	//产品列表
	void getProductPartnereList() {
		// Same request as the article list except for type Product and flag 2.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		//新闻:News 产品:Product
		sb.append("ZICBDYCType=").append("Product");
		sb.append("ZICBDYCCurPage=").append(pageNo);
		sb.append("ZICBDYCPageSize=").append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MYCOLLECTIONLST, rp, new MyRequestCallBack(MyCollectActivity.this, 2, false));

	}


	//获取用户信息
	public void getUserData() {
		// Sends only the common data; the flag 3 reply decides whether the video screen opens.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());


		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp, new MyRequestCallBack(MyCollectActivity.this, 3, true));
	}


	//获取咨讯详情
	private void getZiXunDetail() {

		// Relies on the ziXun field set by the item click; the token is read fresh from
		// MyApplication rather than from the cached user.
		String demo = MyApplication.getDatas();
		StringBuilder sb = new StringBuilder(demo);
		sb.append("ZICBDYCNewID=").append(ziXun.getID());
		String dates = DESUtil.encode("idcby001", sb.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETNEWDETAILBYID, rp, new MyRequestCallBack(MyCollectActivity.this, 4, true));
	}

	/**
	 * Holds the clicked list item first, then is replaced by the full detail in case 4, which case
	 * 3 passes to the video screen.
	 */
	private ZiXun ziXun;

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
			case 1: //咨询列表
				ZiXunListResult ziXunListResult = ZiXunListResult.parseToT(result, ZiXunListResult.class);
				if (ziXunListResult.isSuccess()) {
					// A null or short page ends paging; with pageSize 10 and 7 rows returned,
					// hasMoreData becomes false.
					if (ziXunListResult.getJsonData() == null || ziXunListResult.getJsonData().size() < pageSize) {
						hasMoreData = false;
					}
					// Clearing and attaching the adapter only on a first page means a tab switch
					// keeps the old rows visible until new data arrives.
					if (isUpdate) {
						mZiXunList.clear();
						listView.setAdapter(collectListAdapter);
						showingZiXun = true;
					}
					if(ziXunListResult != null && ziXunListResult.getJsonData() != null){
						mZiXunList.addAll(ziXunListResult.getJsonData());
					}

					// Checked after merging, so an append that adds nothing keeps earlier rows
					// visible.
					if (mZiXunList.size() == 0) {
						mPullRefreshListView.setVisibility(View.GONE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					} else {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.GONE);
					}
					collectListAdapter.notifyDataSetChanged();
					// Jumps to the top only when the list was replaced, leaving the scroll
					// position alone on appends.
					if (isUpdate) {
						listView.setSelection(0);
					}
				} else {
					// On a server-side failure, existing rows stay; the empty message appears only
					// when nothing is loaded.
					if (mZiXunList.size() == 0) {
						mPullRefreshListView.setVisibility(View.GONE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					}
					ToastUtil.showLongToast(getActivity(), ziXunListResult.getMsg());
				}
				// Every refresh indicator is ended whatever the outcome, so the spinners never
				// stay stuck.
				swipeRefreshLayout.setRefreshing(false);
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(com.dortatix.jieruyixue.util.TimeUtils.timeFormat(com.dortatix.jieruyixue.util.TimeUtils.getCurrentDateDetail()));
				break;
			// Mirrors case 1 for products and sets showingZiXun to false when the first page
			// arrives.
			case 2: //产品列表
				ProductListResult productListResult = ProductListResult.parseToT(result,ProductListResult.class);
				if (productListResult.isSuccess()) {

					if (productListResult.getJsonData() == null || productListResult.getJsonData().size() < pageSize) {
						hasMoreData = false;
					}
					if (isUpdate) {
						mProductList.clear();
						listView.setAdapter(productListAdapter);
						showingZiXun = false;
					}
					if(productListResult != null && productListResult.getJsonData() != null){
						mProductList.addAll(productListResult.getJsonData());
					}

					if (mProductList.size() == 0) {
						mPullRefreshListView.setVisibility(View.GONE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					} else {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.GONE);
					}
					productListAdapter.notifyDataSetChanged();
					if (isUpdate) {
						listView.setSelection(0);
					}
				} else {
					if (mProductList.size() == 0) {
						mPullRefreshListView.setVisibility(View.GONE);
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					}
					ToastUtil.showLongToast(getActivity(), productListResult.getMsg());
				}
				swipeRefreshLayout.setRefreshing(false);
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(com.dortatix.jieruyixue.util.TimeUtils.timeFormat(com.dortatix.jieruyixue.util.TimeUtils.getCurrentDateDetail()));
				break;
			case 3: //获取用户信息
				UserResult userResult = UserResult.parseToT(result, UserResult.class);
				if (userResult.isSuccess()) {
					User currentUser = userResult.getJsonData();
					// A value of 1 opens the video screen with the detailed article; any other
					// value offers the verification screen in a dialog.
					if (currentUser.getIsReg() == 1) {// 1:认证
						Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
						intent.putExtra("ziXun", ziXun);
						startActivity(intent);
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
			case 4:// 获取文章详情
				ZiXunResult result1 = ZiXunResult.parseToT(result,
						ZiXunResult.class);
				if (result1.isSuccess()) {
					ziXun = result1.getJsonData();
					// Group code is tested before the URL, so courseware opens its own web view
					// even if its URL contains eqxiu.com; anything else goes to the plain detail
					// screen.
					if (ziXun.getGroupCode().equals("VideoLecturesMajor")) {// 视屏教学
						getUserData();
					} else {
						Intent intent = new Intent(getActivity(),
								ZiXunDetailActivity.class);
						if (ziXun.getGroupCode().equals("MedicalCourseware")) {// 医学课件
							intent = new Intent(getActivity(),
									YXKJWebViewActivity.class);
						} else if (ziXun.getUrl().contains("eqxiu.com")) {
							intent = new Intent(getActivity(),
									YiQiXiuWebViewActivity.class);
						}
						intent.putExtra("ziXun", ziXun);
						startActivity(intent);
					}
				} else {
					showToast(result1.getMsg());
				}
				break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		switch (flag) {
			case 1:
				// Undoes the increment from a failed pull-up so the next pull asks for the same
				// page; for example, pageNo goes from 2 to 3, the request fails, and it returns to
				// 2. Refresh failures leave it at 0.
				if (!isUpdate && pageNo > 0) pageNo--;
				if (mZiXunList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				swipeRefreshLayout.setRefreshing(false);
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
				break;
			case 2:
				if (!isUpdate && pageNo > 0) pageNo--;
				if (mProductList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				swipeRefreshLayout.setRefreshing(false);
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
				break;
		}
	}

	@Override
	public void nowState(int scrollState) {

	}
}
