/*
 * Shows a paged list of U-coin records, titled as a sign-in list when the RType extra is 2, with
 * pull-down refresh and scroll loading. The fields pageNo, isUpdate and hasMoreData are shared by
 * the refresh listener, the request builder and the response callback. Pull-down resets to page 0
 * in replace mode, while pull-up moves to the next page in append mode, and both then call
 * getPartnereList. onSuccessResult merges the page into mList, decides whether more pages remain,
 * switches between the list and the message view, and ends the refresh animations. Without a
 * network connection the list is hidden and a message is shown instead.
 */
package com.dortatix.jieruyixue.activityForMine;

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
import com.dortatix.jieruyixue.adapter.UBiMingXiListAdapter;
import com.dortatix.jieruyixue.entity.UBi;
import com.dortatix.jieruyixue.entity.UBiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * U币明细
 */
public class MyUbiMingXiListActivity extends BaseActivity {

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	private List<UBi> mList;
	private UBiMingXiListAdapter adapter;
	@ViewInject(R.id.text_error)
	TextView tvError;

	private User user; 		// 登录用户
	/**
	 * Cleared when a page comes back null or shorter than pageSize, and passed to setHasMoreData
	 * after each response.
	 */
	boolean hasMoreData = true; // 是否还有更多数据
	/**
	 * Read from the "RType" intent extra, default 0, and also sent with every request.
	 */
	private int RType; 		// RType：2：签到

	ListView listView;
	/**
	 * True means the next response replaces mList, as on refresh; false means it is appended, as
	 * on loading more.
	 */
	boolean isUpdate = true;
	/**
	 * Zero-based page index sent as CurPage.
	 */
	int pageNo = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.common_list);


		RType = this.getIntent().getIntExtra("RType", 0);
		if(RType == 2) {
			setActionBar("签到列表");
		} else {
			setActionBar("U币明细");
		}

		user = MyApplication.getInstance().getLogin();

		mList = new ArrayList<UBi>();
		adapter = new UBiMingXiListAdapter(getActivity(), mList);
		
		// Pull-down refresh and scroll loading are enabled, while pull-up loading is disabled.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		listView = mPullRefreshListView.getRefreshableView();

		listView.setAdapter(adapter);

		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);

		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
				.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);

					// All three flags are reset before fetching, so the response replaces the list
					// starting from the first page.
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

					// The page is advanced before the request, and append mode keeps the rows
					// already loaded.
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});


		// 第一次进来异步执行刷新事件
		if (Util.isNetworkConnected(getActivity())) {
			// The first load is started through the widget rather than by calling getPartnereList
			// directly, so it runs the onPullDownToRefresh reset-and-fetch path.
			mPullRefreshListView.doPullRefreshing(true, 3L);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}

	}

	/** 获取U币明细记录 */
	void getPartnereList() {
		// pageSize is inherited from BaseActivity. If pageNo is 1, pageSize is 10 and RType is 2,
		// the common data string gets "ZICBDYCCurPage=1ZICBDYCPageSize=10ZICBDYCRType=2" appended
		// before encoding.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder ss = new StringBuilder(MyApplication.getDatas());
		ss.append("ZICBDYCCurPage");
		ss.append("=");
		ss.append(pageNo);
		ss.append("ZICBDYCPageSize");
		ss.append("=");
		ss.append(pageSize);
		ss.append("ZICBDYCRType");
		ss.append("=");
		ss.append(RType);
		String sss = new String(ss);
		Log.i("请求参数", "===" + sss);
		String dates = DESUtil.encode("CHANGEME", sss);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.CUSTOMERURECORD, rp, new MyRequestCallBack(this, 1, false));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		// Unlike MyUBiActivity, this does not call super.onSuccessResult first.
		switch (flag) {
		case 1:
			UBiListResult listResult = UBiListResult.parseToT(str,
					UBiListResult.class);
			if (listResult.isSuccess()) {
				// Example with pageSize 10: 7 items returned clears hasMoreData, while exactly 10
				// leaves it true, so one more load may come back empty.
				if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize)
					hasMoreData = false;
				if (isUpdate) {
					mList.clear();
				}
				if (listResult != null && listResult.getJsonData() != null) {
					mList.addAll(listResult.getJsonData());
				}

				// The empty message depends on the accumulated list, so an empty load-more page
				// keeps the rows already shown.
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
					// Only a refresh scrolls back to the first row; loading more keeps the current
					// scroll position.
					listView.setSelection(0); // 刷新时定位到第一条
				}

			} else {
				// On a server-side failure, existing rows stay visible and the server message is
				// shown as a toast.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both completion calls run on every flag-1 response, whichever gesture started the
			// request, so neither refresh indicator is left spinning.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
					.getCurrentDateDetail()));
			break;
		default:
			break;
		}
	}

}
