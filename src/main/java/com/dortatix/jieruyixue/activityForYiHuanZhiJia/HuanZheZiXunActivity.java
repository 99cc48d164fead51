/*
 * Shows the user's patient consultations as a paged pull-to-refresh list, and shows an error text
 * instead when there is no network or no data. Pulling down resets to page 0 and replaces the
 * rows. Loading more advances pageNo and appends rows. Both routes call getPartnereList, which
 * posts an encrypted request. The reply comes back through onSuccessResult or onFaileResult with
 * flag 1, which update mList, the adapter and the list's more-data and refresh state. The right
 * action-bar button opens the question screen, and an OK result from it starts a fresh pull-down
 * refresh.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.HuanZheZiXunListAdapter;
import com.dortatix.jieruyixue.entity.HuanZheZiXun;
import com.dortatix.jieruyixue.entity.HuanZheZiXunListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.TimeUtils;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 描述：患者咨询
 */
public class HuanZheZiXunActivity extends BaseActivity {

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	HuanZheZiXunListAdapter adapter;
	List<HuanZheZiXun> mList;
	ListView listView;
	@ViewInject(R.id.text_error)
	TextView tvError;
	private User user;

	/**
	 * Cleared when a page returns fewer than pageSize items, then handed to setHasMoreData so the
	 * list stops offering more pages.
	 */
	boolean hasMoreData = true;
	/**
	 * True for a pull-down, where the reply replaces mList and scrolls to the top. False for
	 * load-more, where the reply is appended.
	 */
	boolean isUpdate = true;
	
	/**
	 * Zero-based page index, sent as ZICBDYCCurPage.
	 */
	int pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		setActionBar("患者咨询");
		initRight("提问");
		user = MyApplication.getInstance().getLogin();

		mList = new ArrayList<HuanZheZiXun>();
		adapter = new HuanZheZiXunListAdapter(mList, this);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setAdapter(adapter);

		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
				.getCurrentDateDetail()));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (Util.isNetworkConnected(getApplicationContext())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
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
							// Example: after the first page (0), this asks for page 1. If that
							// request fails, onFaileResult steps back to 0 so the next load-more
							// retries the same page.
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
		if (Util.isNetworkConnected(getApplicationContext())) {
			// Starts the pull-down refresh from code, so the first page loads through
			// onPullDownToRefresh just as a manual pull would.
			mPullRefreshListView.doPullRefreshing(true, 3L);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}

	}

	@Override
	@OnClick({ R.id.right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			// 跳转到提问页面
			 myStartActivityOnlyForResult(HuanZheZiXunTiWenActivity.class, 1);
			break;

		}
	}
	
	void getPartnereList() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// The page fields go straight after the shared data from getDatas with no separator. For
		// pageNo 2 the string ends "ZICBDYCCurPage=2ZICBDYCPageSize=" followed by pageSize.
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=").append(pageNo);
		sb.append("ZICBDYCPageSize=").append(pageSize);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		// The whole parameter string is DES-encoded and sent as Datas. The login token is sent
		// beside it in plain form.
		String dates = DESUtil.encode("DESKEY00", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERQALST, rp,
						new MyRequestCallBack(this, 1, false));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
		case 1:
			HuanZheZiXunListResult listResult = HuanZheZiXunListResult
					.parseToT(result, HuanZheZiXunListResult.class);
			if (listResult.isSuccess()) {
				// Example with pageSize 10: 7 rows clear hasMoreData. Exactly 10 rows keep it
				// true, so the next load-more may fetch an empty page, which then clears it.
				if (listResult.getJsonData() == null
						|| listResult.getJsonData().size() < pageSize)
					hasMoreData = false;
				// The old rows are cleared only after a successful reply, so a failed refresh
				// keeps what was already shown.
				if (isUpdate)
					mList.clear();
				if(listResult!=null&&listResult.getJsonData()!=null)
				mList.addAll(listResult.getJsonData());
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				if (isUpdate)
					listView.setSelection(0);
			} else {
				// A failure reported by the server keeps any rows already shown. It swaps in the
				// error text only when the list is empty, and toasts the server's message.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both completion calls are made because either pull direction may be in progress, and
			// this clears the indicator of whichever started the request.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView
					.setLastUpdatedLabel(com.dortatix.jieruyixue.util.TimeUtils
							.timeFormat(com.dortatix.jieruyixue.util.TimeUtils
									.getCurrentDateDetail()));
			break;

		default:
			break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		switch (flag) {
		case 1:
			// Undoes the page increment from a failed load-more. A failed pull-down leaves pageNo
			// at 0, and hasMoreData is left as it was.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any screen started from here that returns RESULT_OK
		// triggers a reload from page 0.
		switch (resultCode) {
		case RESULT_OK:
			mPullRefreshListView.doPullRefreshing(true, 3L);
			break;
		}
	}
}
