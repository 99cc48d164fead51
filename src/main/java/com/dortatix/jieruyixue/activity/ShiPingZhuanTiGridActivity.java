/*
 * Shows the videos of one topic, passed in the starting intent, in a pull-to-refresh grid that
 * loads pages from the server and lets the user open a video. Each request starts from the
 * application's base data, appends key=value pairs, encodes the text with DESUtil and posts it
 * with the login token. onSuccessResult receives the answer with a flag that names the request.
 * The pull listeners set the paging state in pageNo, isUpdate and hasMoreData before each list
 * request, and the flag 1 branch reads it. Tapping a cell first fetches the user's data, and only
 * a user whose IsReg is 1 reaches the detail screen, whose result writes the favorite and like
 * flags back into the list.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.GridViewWithHeaderAndFooter;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.ShiPingZhuanYeGridAdapter;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZhuanTi;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseEntity;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ShiPingZhuanTiGridActivity extends BaseActivity {

	/**
	 * 列表控件
	 */
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshGridView mPullRefreshListView;
	GridViewWithHeaderAndFooter listView;

	/**
	 * Topic whose videos are listed, read from the "zhuanTi" extra; its ID selects the videos and
	 * its title heads the action bar.
	 */
	ZhuanTi zhuanTi;

	/**
	 * 接收到的 数据
	 */
	private List<ZiXun> mList;

	private ShiPingZhuanYeGridAdapter adapter;

	User user;

	/**
	 * Cleared when a page comes back empty or with fewer than pageSize items (e.g. 7 of 10), and
	 * then passed to the grid so that loading more stops.
	 */
	boolean hasMoreData = true;

	/**
	 * True for a pull-down reload, so the flag 1 branch clears mList and scrolls to the top; false
	 * for a pull-up, so the page is appended.
	 */
	boolean isUpdate = true;

	/**
	 * Zero-based page number sent as ZICBDYCCurPage; reset to 0 on pull-down and raised by one on
	 * pull-up.
	 */
	int pageNo = 0;

	/**
	 * 错误提示语句
	 */
	@ViewInject(R.id.text_error)
	TextView tvError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_grid);
		zhuanTi = (ZhuanTi) getIntent().getSerializableExtra("zhuanTi");
		setActionBar(zhuanTi.getTitle());

		// 初始化 数据
		user = MyApplication.getInstance().getLogin();
		mList = new ArrayList<ZiXun>();
		adapter = new ShiPingZhuanYeGridAdapter(listView, getActivity(), mList);
		mPullRefreshListView.setPullRefreshEnabled(true);
		// Pulling up is turned off and scroll loading is turned on, so the next page is requested
		// by scrolling to the end of the grid.
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
				.getCurrentDateDetail()));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						if (Util.isNetworkConnected(getActivity())) {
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
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						if (Util.isNetworkConnected(getActivity())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
							// Moves to the next page before requesting it; if there is no network,
							// the else branch runs instead and pageNo stays unchanged.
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

		// 条目 点击事件 监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap only starts the user lookup; the position is kept in currentPosition and
				// read when the flag 2 response arrives.
				getUserData(position);
			}
		});
		if (Util.isNetworkConnected(getActivity())) {
			// Starts a pull-down refresh from code, so the first page is loaded the same way as a
			// manual pull.
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}

	/**
	 * Requests one page of the topic's videos, and the answer comes back to onSuccessResult with
	 * flag 1; pageNo and isUpdate must be set before this call.
	 */
	void getPartnereList() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCSpecialID=").append(zhuanTi.getID());
		sb.append("ZICBDYCCurPage=").append(pageNo);
		sb.append("ZICBDYCPageSize=").append(pageSize);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = null;
		dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", this.user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.VIDEOLISTBYSPECIALID, rp,
				new MyRequestCallBack(this, 1, false));
	}

	/**
	 * 要点击的 位置
	 */
	private int currentPosition;

	/**
	 * 点击列表 跳转
	 * 
	 * @param position
	 */
	private void getUserData(int position) {
		currentPosition = position;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = null;
		dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", this.user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.CUSTOMERBASICDATA, rp,
				new MyRequestCallBack(this, 2, true));

	}

	@Override
	public void onSuccessResult(String json, int flag) {
		switch (flag) {
		case 1:
			ZiXunListResult listResult = (ZiXunListResult) BaseEntity
					.parseToT(json, ZiXunListResult.class);
			// A null result list or a short page means this was the last page.
			if (listResult.isSuccess()) {
				if (listResult.getJsonData() == null
						|| listResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				if (isUpdate) {
					mList.clear();
				}
				if (listResult != null && listResult.getJsonData() != null) {
					mList.addAll(listResult.getJsonData());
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
				// Only a full reload jumps back to the first cell; an appended page keeps the
				// scroll position.
				if (isUpdate) {
					listView.setSelection(0);
				}
			} else {
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil
						.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both indicators are closed whatever the outcome, because either a pull-down or a
			// scroll load can lead here.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils
					.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;

		case 2:
			UserResult userResult = UserResult.parseToT(json, UserResult.class);
			if (userResult.isSuccess()) {
				User currentUser = userResult.getJsonData();
				// Only a user whose IsReg is 1 may open the video; the break skips the dialog
				// below.
				if (currentUser.getIsReg() == 1) {
					Intent intent = new Intent(getActivity(),
							ShiPingDetailActivity.class);
					intent.putExtra("ziXun", mList.get(currentPosition));
					intent.putExtra("position", currentPosition);
					// Request code 1003 links the detail screen's result to onActivityResult.
					startActivityForResult(intent, 1003);
					break;
				}
				// Any other user is offered the certification screen, and Cancel does nothing.
				new AlertDialog(getActivity())
						.builder()
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setPositiveButton("马上去认证",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myStartActivityOnly(WoDeRenZhengActivity.class);
									}
								})
						.setMsg("视屏教学目前只针对医生开放,是否立即认证？").show();
			}
			// A failed user lookup ends here without any message.
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (this.RESULT_OK == resultCode
					&& requestCode == 1003) {
				// The returned position indexes mList, so it only points at the same video if the
				// list has not been reloaded while the detail screen was open.
				int position = data.getIntExtra("position", 0);
				ZiXun ziXun = (ZiXun) data.getSerializableExtra("ziXun");
				mList.get(position).setIsShouCang(ziXun.getIsShouCang());
				mList.get(position).setIsDianZan(ziXun.getIsDianZan());
			}
		}
	}
}
