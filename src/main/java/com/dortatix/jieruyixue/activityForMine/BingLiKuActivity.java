/*
 * Shows the user's case records as a paged list with pull-down refresh and load-on-scroll, and
 * lets the user add or delete records. The refresh listener sets pageNo, isUpdate and hasMoreData
 * before calling getPartnereList. The flag 1 handlers in onSuccessResult and onFaileResult read
 * those values to replace or append rows and to roll the page back on failure. delBingli saves the
 * target in currentBingli before posting, and the flag 2 response removes it from the list. The
 * add button opens AddBingLiActivity, and any RESULT_OK return starts a fresh refresh.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.BingLiKuListAdapter;
import com.dortatix.jieruyixue.entity.BingLi;
import com.dortatix.jieruyixue.entity.BingLiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.TimeUtils;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BingLiKuActivity extends BaseActivity implements ListViewScrollStateChanged{
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	ListView listView;
	BingLiKuListAdapter adapter;
	List<BingLi> mList;
	/**
	 * isUpdate is true for a refresh, which replaces rows, and false for a next-page load, which
	 * appends them. hasMoreData goes false once a page comes back short.
	 */
	boolean hasMoreData = true, isUpdate = true;
	/**
	 * Zero-based page index sent as CurPage.
	 */
	int pageNo = 0;
	private User user;


	@ViewInject(R.id.text_error)
	TextView tvError;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		setActionBar("病例库");
		initRight("添加病例");
		
		
		user = MyApplication.getInstance().getLogin();
		
		mList = new ArrayList<BingLi>();
		adapter = new BingLiKuListAdapter(this, mList);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);

		listView.setAdapter(adapter);
		mPullRefreshListView.setPullRefreshEnabled(true);
		// Pull-up is off but scroll loading is on, so the next page is requested through
		// onPullUpToRefresh when the list is scrolled to the end.
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setListViewScrollStateCallBack(this);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils
				.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (Util.isNetworkConnected(getApplicationContext())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
							// A refresh restarts from page 0 and re-allows loading more.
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
						if (Util.isNetworkConnected(getApplicationContext())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
							// The page is advanced before the request. If it fails, onFaileResult
							// steps it back, so after a failed load of page 2, pageNo returns to 1
							// and the next scroll asks for page 2 again.
							pageNo += 1;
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

		// 点击进来病例详情页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(BingLiKuActivity.this, BingLiKuDetailActivity.class);
				// The tapped record is passed whole as a Serializable extra, which
				// BingLiKuDetailActivity reads back under the same key.
				intent.putExtra("bingLi", mList.get(position));
				startActivity(intent);
			}
		});

		if (Util.isNetworkConnected(getApplicationContext())) {
			// The first load runs only with a network connection; otherwise the error text
			// replaces the list.
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}

	
	@Override
	@OnClick({R.id.right})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			// onActivityResult does not check this request code; any RESULT_OK return triggers a
			// reload.
			myStartActivityOnlyForResult(AddBingLiActivity.class, 1003);
			break;
		}
	}
	
	
	
	
	/****
	 * 获取病例列表
	 */
	void getPartnereList() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=").append(pageNo);
		sb.append("ZICBDYCPageSize=").append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERCASELST, rp,
						new MyRequestCallBack(this, 1, false));

	}

	private BingLi currentBingli;

	public void delBingli(BingLi bingLi) {
		// Saved so the flag 2 response knows which row to remove, since the response itself is not
		// used to identify it.
		currentBingli = bingLi;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCaseID=").append(bingLi.getCaseID());

		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.DELCUSTOMERCASE, rp,
						new MyRequestCallBack(this, 2, false));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
		case 1:
			BingLiListResult bingLiListResult = BingLiListResult.parseToT(result,
					BingLiListResult.class);
			if (bingLiListResult.isSuccess()) {
				// A short or missing page ends loading; if pageSize were 10 and 7 rows came back,
				// hasMoreData becomes false and scroll loading stops.
				if (bingLiListResult.getJsonData() == null
						|| bingLiListResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				// A refresh clears the old rows before adding; a next-page load keeps them and
				// appends.
				if (isUpdate) {
					mList.clear();
				}
				if (bingLiListResult != null
						&& bingLiListResult.getJsonData() != null) {
					mList.addAll(bingLiListResult.getJsonData());
				}

				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// Only a refresh jumps back to the top; appended pages keep the scroll position.
				if (isUpdate) {
					listView.setSelection(0);
				}
			} else {
				// A server-side failure keeps rows already shown and shows the empty message only
				// when nothing is loaded.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(),
						bingLiListResult.getMsg());
			}
			// Both completion calls run whichever direction started the request, so neither
			// indicator stays spinning.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(com.dortatix.jieruyixue.util.TimeUtils
					.timeFormat(com.dortatix.jieruyixue.util.TimeUtils.getCurrentDateDetail()));
			break;
		case 2:
			BaseResult baseResult = BaseResult.parseToT(result,
					BaseResult.class);
			if (baseResult.isSuccess()) {
				// The list changes only after the server confirms the delete.
				mList.remove(currentBingli);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		switch (flag) {
		case 1:
			// Undoes the increment made in onPullUpToRefresh; refreshes and page 0 are left alone.
			if (!isUpdate && pageNo > 0) pageNo--;
			if (mList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				tvError.setText("暂无相关数据");
			}
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils
					.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;
		}
	}

	@Override
	public void nowState(int scrollState) {
	}


	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			mPullRefreshListView.doPullRefreshing(true, 3);
		}
	}
}
