/*
 * Shows a paged list of the people the user has promoted and opens a detail screen when one is
 * tapped. Pulling down resets to page 0 and replaces the list; loading at the bottom requests the
 * next page and appends it. The refresh listener sets pageNo, isUpdate and hasMoreData before
 * calling getPartnereList, and onSuccessResult and onFaileResult read them again to choose between
 * clearing and appending and to tell the list whether more pages remain. When the device is
 * offline or nothing has loaded, an error text takes the list's place.
 */
package com.dortatix.jieruyixue.activityForMine;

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
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaDetailActivity;
import com.dortatix.jieruyixue.adapter.MyTuiGuangListAdapter;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.HosDocListResult;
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

/**
 * Description : 我的推广列表
 */
public class MyTuiGuangListActivity extends BaseActivity {

	private MyTuiGuangListAdapter adapter;
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.text_error)
	TextView tvError;
	ListView listView;
	private List<HosDoc> mList;
	/**
	 * Becomes false once a page comes back shorter than pageSize or null; sent to the list after
	 * every reply.
	 */
	boolean hasMoreData = true;
	/**
	 * True for a pull-down refresh, which replaces mList; false for a next-page load, which
	 * appends.
	 */
	boolean isUpdate = true;
	/**
	 * Zero-based page number sent as ZICBDYCCurPage.
	 */
	int pageNo = 0;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		setActionBar("我的推广列表");
		user = MyApplication.getInstance().getLogin();
		mList = new ArrayList<>();
		adapter = new MyTuiGuangListAdapter(getActivity(), mList);
		mPullRefreshListView.setPullRefreshEnabled(true);
		// The pull-up gesture is off and scroll loading is on, so the next page is requested
		// through scroll loading.
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(2);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Refreshing starts again from page 0 and assumes more pages until a reply
					// proves otherwise.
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
					// The page is advanced before the request; onFaileResult steps it back if the
					// request fails.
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
				Intent intent = new Intent(MyTuiGuangListActivity.this, ZhuanJiaDetailActivity.class);
				// The list row position indexes mList directly to pick the item handed to the
				// detail screen.
				intent.putExtra("hosDoc", (Serializable) mList.get(position));
				startActivity(intent);
			}
		});
		if (Util.isNetworkConnected(getActivity())) {
			// The first load is started through the refresh control instead of calling
			// getPartnereList directly.
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}

	void getPartnereList() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=" + pageNo);
		// pageSize is not declared in this class, so it comes from the superclass; onSuccessResult
		// compares each page's size with it.
		sb.append("ZICBDYCPageSize=" + pageSize);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MYGENERALIZELIST, rp,
				new MyRequestCallBack(MyTuiGuangListActivity.this, 1, false));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		switch (flag) {
		case 1:
			HosDocListResult listResult = HosDocListResult.parseToT(str, HosDocListResult.class);
			if (listResult.isSuccess()) {
				// With a pageSize of 10, a reply of 7 rows marks the last page; a null list does
				// the same.
				if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				// A refresh empties the list and sets the adapter again before the new rows are
				// added.
				if (isUpdate) {
					mList.clear();
					listView.setAdapter(adapter);
				}
				if (listResult != null && listResult.getJsonData() != null) {
					mList.addAll(listResult.getJsonData());
				}
				// An empty result on a refresh shows "暂无相关数据" in place of the list.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// After a refresh the list scrolls back to the first row; appended pages keep the
				// current position.
				if (isUpdate) {
					listView.setSelection(0);
				}
			} else {
				// A server error keeps rows already shown and only swaps in the error text when
				// nothing is loaded.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}

			// Both completion calls run whichever gesture started the request, so any loading
			// indicator stops.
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
	public void onFaileResult(String str, int flag) {
		switch (flag) {
		case 1:
			// Undoes the advance for a failed next-page load: page 2 failing sets pageNo back to
			// 1, so the next scroll asks for page 2 again.
			if (!isUpdate && pageNo > 0) pageNo--;
			if (mList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				tvError.setText("暂无相关数据");
			}
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			// Uses the TimeUtils from com.wfs.util, unlike the success path, which uses the app's
			// own TimeUtils.
			mPullRefreshListView.setLastUpdatedLabel(com.wfs.util.TimeUtils.timeFormat(com.wfs.util.TimeUtils
					.getCurrentDateDetail()));
			break;
		default:
			break;
		}
	}
}
