/*
 * Shows one tab's paged list of news or courseware items from a server, with pull-down refresh and
 * automatic loading when scrolled to the bottom. The refresh callbacks set pageNo, isUpdate and
 * hasMoreData and then call getPartnereList. getPartnereList builds a concatenated parameter
 * string, encodes it with DESUtil and posts it; MyRequestCallBack hands the reply back to
 * onSuccessResult or onFaileResult with flag 1 for list pages and flag 2 for payments. In state 2,
 * tapping a priced item that is still marked unpaid asks for confirmation and posts a payment, and
 * only a successful reply opens the item. Detail screens start with request code 1003, and the
 * rating count they return is written back into the list.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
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
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.adapter.XinWenZiXunListAdapter;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsZiXunListFragment extends BaseFragment {
	public static final String ARG_PAGE = "ARG_PAGE";

	/**
	 * Type code sent as ZICBDYCTypeCode, read from the argument key "Value".
	 */
	private String Values;
	private String GroupCode;
	/**
	 * Tab index from ARG_PAGE; it is used only to ask the hosting NewsTypeActivity for this tab's
	 * label keyword.
	 */
	private int mPage;
	private XinWenZiXunListAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so every change here must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<ZiXun> mList;
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	ListView listView;
	@ViewInject(R.id.text_error)
	TextView tvError;
	/**
	 * Cleared when a page returns fewer than pageSize rows, and passed to setHasMoreData after
	 * each list reply so that scroll loading stops.
	 */
	boolean hasMoreData = true;
	/**
	 * True for a pull-down refresh, which replaces the list; false for a next-page load, which
	 * appends to it.
	 */
	boolean isUpdate = true;
	int pageNo = 0;
	User user;
	private int states;
	NewsTypeActivity activity;
	/**
	 * Row being paid for, kept because the payment reply arrives later in onSuccessResult and has
	 * to know which row to open.
	 */
	private int positionNum;

	/**
	 * The Bundle keys written here must match the keys onCreate reads back.
	 */
	public static NewsZiXunListFragment newInstance(int page, String Values,
			String GroupCodes, int states) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		args.putString("Value", Values);
		args.putString("GroupCode", GroupCodes);
		args.putInt("state", states);
		NewsZiXunListFragment pageFragment = new NewsZiXunListFragment();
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
		mPage = getArguments().getInt(ARG_PAGE);
		Values = getArguments().getString("Value");
		GroupCode = getArguments().getString("GroupCode");
		states = getArguments().getInt("state");
		// Read once here; getPartnereList and payUMoney take the access token from this user.
		user = MyApplication.getInstance().getLogin();

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);

		setContentView(this, R.layout.common_list);

		// The cast means the fragment must be hosted by NewsTypeActivity; any other host throws
		// ClassCastException.
		activity = (NewsTypeActivity) getActivity();
		mList = new ArrayList<>();
		adapter = new XinWenZiXunListAdapter(getActivity(), mList);

		mPullRefreshListView.setPullRefreshEnabled(true); // 支持下拉刷新
		mPullRefreshListView.setPullLoadEnabled(false); // 不支持上拉加载
		mPullRefreshListView.setScrollLoadEnabled(true); // 滚动到底自动加载
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);

		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

		mPullRefreshListView.setLastUpdatedLabel(TimeUtils
				.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When offline, no request is sent and the list is swapped for the
						// no-network message.
						if (Util.isNetworkConnected(getActivity())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
							// Reset paging to the first page (zero-based), replace mode, and allow
							// more pages again.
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
						if (Util.isNetworkConnected(getActivity())) {
							mPullRefreshListView.setVisibility(View.VISIBLE);
							tvError.setVisibility(View.GONE);
							// Move to the next page; onFaileResult steps it back if this request
							// fails.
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
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The pay prompt appears only when the "state" argument is 2, isPay is 1 and the
				// price is above zero; for example, a price of 5 gives a message asking for 5 U
				// coins.
				if (getArguments().getInt("state", 0) == 2
						&& mList.get(position).getIsPay() == 1
						&& mList.get(position).getCoursewareUMoney() > 0) {
					new AlertDialog(getActivity());
					new AlertDialog(getActivity())
							.builder()
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Saved before paying, because the flag 2 reply uses it to
									// find the row.
									positionNum = position;
									payUMoney(String.valueOf(mList.get(position)
											.getID()));
								}
							})
							.setMsg(
									"浏览该课件需要支付"
											+ mList.get(position)
													.getCoursewareUMoney()
											+ "U币，是否确认？").show();
				} else {
					// Target screen: the MedicalCourseware group uses YXKJWebViewActivity; other
					// groups use YiQiXiuWebViewActivity when the URL contains "eqxiu.com"; all
					// else uses ZiXunDetailActivity. The flag 2 branch repeats this choice, so
					// keep the two in step.
					Intent intent = new Intent(getActivity(),
							ZiXunDetailActivity.class);
					if (GroupCode.equals("MedicalCourseware")) {
						intent = new Intent(getActivity(),
								YXKJWebViewActivity.class);
					} else {
						if (mList.get(position).getUrl().contains("eqxiu.com")) {
							intent = new Intent(getActivity(),
									YiQiXiuWebViewActivity.class);
						}
					}
					intent.putExtra("position", position);
					intent.putExtra("ziXun", (Serializable) mList
							.get(position));
					// Request code 1003 is the one onActivityResult checks when it applies the
					// returned rating count.
					getActivity().startActivityFromFragment(
							NewsZiXunListFragment.this, intent, 1003);
				}
			}
		});
		// On entry, start the first load through the widget's refresh when online; when offline,
		// show the same message the refresh handlers use.
		if (Util.isNetworkConnected(getActivity())) {
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	void getPartnereList() {
		RequestParams httpUtils = MyApplication.getInstance().getParams_2();
		// Fields are appended after the MyApplication.getDatas() prefix with no separators, each
		// name starting with "ZICBDYC"; for example, pageNo 2 gives
		// "...ZICBDYCCurPage=2ZICBDYCPageSize=...".
		StringBuilder values = new StringBuilder(MyApplication.getDatas());

		values.append("ZICBDYCTypeCode=").append(Values);
		values.append("ZICBDYCGroupCode=").append(GroupCode);
		values.append("ZICBDYCCurPage=").append(pageNo);
		values.append("ZICBDYCPageSize=").append(pageSize);
		values.append("ZICBDYCLableValueLst=").append(activity.getKeyword(mPage));

		String oldstr = new String(values);

		Log.i("请求参数", "===" + oldstr);
		// The whole string is encoded with DESUtil.encode using the literal first argument and is
		// sent as "Datas", next to the plain "Token".
		String dates = DESUtil.encode("idcby001", oldstr);
		Log.i("请求参数加密", "===" + dates);

		httpUtils.addBodyParameter("Datas", dates);
		httpUtils.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getInstance();
		// Flag 1 given to MyRequestCallBack comes back as the flag in onSuccessResult or
		// onFaileResult, which selects the list-page branch.
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.GETITEMLIST, httpUtils, new MyRequestCallBack(this, 1, false));
	}

	void payUMoney(String ID) {

		RequestParams httpUtils = MyApplication.getInstance().getParams_2();
		StringBuilder values = new StringBuilder(MyApplication.getDatas());

		// Only the courseware ID is appended for a payment; the reply arrives with flag 2.
		values.append("ZICBDYCCoursewareID=").append(ID);

		String oldstr = new String(values);

		Log.i("请求参数", "===" + oldstr);
		String dates = DESUtil.encode("idcby001", oldstr);
		Log.i("请求参数加密", "===" + dates);

		httpUtils.addBodyParameter("Datas", dates);
		httpUtils.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.PAYUMONEYBYKJ, httpUtils, new MyRequestCallBack(this, 2, false));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
		case 1: {
			ZiXunListResult listResult = ZiXunListResult.parseToT(result,
					ZiXunListResult.class);
			if (listResult.isSuccess()) {
				// A short page ends paging: with a pageSize of 10, a page of 7 rows clears
				// hasMoreData, while exactly 10 rows keeps it set, so one more request is made.
				if (listResult.getJsonData() == null
						|| listResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				// The list is cleared only after a successful refresh reply, so a failed refresh
				// leaves the old rows in place.
				if (isUpdate)
					mList.clear();

				if (listResult != null) {
					if (listResult.getJsonData() != null)
						// 请求成功
						mList.addAll(listResult.getJsonData());

				}

				// An empty list after the merge swaps the list view for the no-data message.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
				// Jump back to the top only on a refresh; appended pages keep the scroll position.
				if (isUpdate)
					listView.setSelection(0);
			} else {
				// On a server-reported failure, the rows already shown are kept, the no-data
				// message appears only if there are none, and the server message is shown as a
				// toast.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}

			// Both completion calls are made so that whichever indicator, pull-down or bottom
			// loading, is running gets stopped.
			mPullRefreshListView.onPullDownRefreshComplete();

			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils
					.timeFormat(TimeUtils.getCurrentDateDetail()));

		}
			break;
		case 2: {
			mList.get(positionNum).setIsPay(0);// 已购买：再次浏览不再收费
			// Payment succeeded: open the stored row with the same screen choice the click handler
			// uses.
			Intent intent = new Intent(getActivity(), ZiXunDetailActivity.class);
			if (GroupCode.equals("MedicalCourseware")) {
				intent = new Intent(getActivity(), YXKJWebViewActivity.class);
			} else {
				if (mList.get(positionNum).getUrl().contains("eqxiu.com")) {
					intent = new Intent(getActivity(),
							YiQiXiuWebViewActivity.class);
				}
			}
			intent.putExtra("position", positionNum);
			intent.putExtra("ziXun", mList.get(positionNum));
			getActivity().startActivityFromFragment(NewsZiXunListFragment.this,
					intent, 1003);
		}
			break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		super.onFaileResult(result, flag);
		switch (flag) {
		case 1: {
			// Roll back a failed next-page load so the next scroll asks for the same page again;
			// for example, a failure at pageNo 3 returns it to 2, and the next scroll raises it
			// back to 3.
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
		}
			break;
		case 2: {
			// A failed payment shows the result text as a toast and does not open the item.
			ToastUtil.showLongToast(getActivity(), result);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data, RESULT_OK and request code 1003 are applied.
		if (data != null) {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1003) {
					// The position comes back from the extra this fragment sent and defaults to 0;
					// the returned "pingjiajilu" count is stored on that row and the list is
					// redrawn.
					int position = data.getIntExtra("position", 0);
					int pingjia = data.getIntExtra("pingjiajilu", 0);
					mList.get(position).setPingJiaJiLu(pingjia);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
