/*
 * Shows a paged, pull-to-refresh list of companies fetched from the server for one tab of its
 * hosting activity. onCreate reads the arguments set by newInstance, and onCreateView builds the
 * list and its listeners, then starts a refresh if the device is online. Pulling down reloads from
 * page 0 and replaces the rows, while scrolling to the bottom requests the next page and appends
 * it. Both paths call getPartnereList, which posts an encoded request, and the reply comes back
 * through onSuccessResult with flag 1, which updates mList, the error text and the refresh state.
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
import com.dortatix.jieruyixue.activity.QiXieHaoCaiActivity;
import com.dortatix.jieruyixue.activity.QiXieHaoCaiDetailActivity;
import com.dortatix.jieruyixue.activity.QixieHaoCaiDetailWebViewActivity;
import com.dortatix.jieruyixue.adapter.QiXieHaoCaiListAdapter;
import com.dortatix.jieruyixue.entity.Company;
import com.dortatix.jieruyixue.entity.CompanyListResult;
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

public class QiXieHaoCaiListFragment extends BaseFragment {
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	ListView listView;
	private List<Company> mList;
	private QiXieHaoCaiListAdapter adapter;
	public static final String ARG_PAGE = "ARG_PAGE";
	/**
	 * Page index handed to the host activity's getKeyword to pick the label IDs sent with each
	 * request.
	 */
	private int mPage;
	private String Values;
	private String GroupCode;
	/**
	 * Zero-based page number sent to the server: reset to 0 on pull-down and incremented on each
	 * load-more.
	 */
	int pageNo = 0;
	QiXieHaoCaiActivity activity;
    QiXieHaoCaiDetailActivity detailActivity;
	User user;
	/**
	 * Cleared when a reply holds fewer than pageSize entries, then passed to setHasMoreData to
	 * stop further automatic loading.
	 */
	boolean hasMoreData = true;
	@ViewInject(R.id.text_error)
	TextView tvError;
	/**
	 * True makes the next reply replace mList; false makes it append to mList.
	 */
	boolean isUpdate = true;
	boolean isDetail;

	/**
	 * Arguments go into a Bundle so they survive fragment re-creation, and the keys here must
	 * match those read back in onCreate.
	 */
	public static QiXieHaoCaiListFragment newInstance(int page, String value,
			String GroupCodes,boolean isDetail) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		args.putString("Value", value);
		args.putString("GroupCode", GroupCodes);
		args.putBoolean("isDetail", isDetail);
		QiXieHaoCaiListFragment pageFragment = new QiXieHaoCaiListFragment();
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
		isDetail = getArguments().getBoolean("isDetail");
		// The login is captured once, and its access token is sent with every request.
		user = MyApplication.getInstance().getLogin();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(this, R.layout.common_list);
		// The host must match isDetail or the cast throws ClassCastException, and only the
		// matching field is set, which getPartnereList then reads.
		if(isDetail){
            detailActivity = (QiXieHaoCaiDetailActivity) getActivity();
		}
		else{
	    	activity = (QiXieHaoCaiActivity) getActivity();
		}
		mList = new ArrayList<Company>();
		// The adapter shares this mList instance, so changing mList and calling
		// notifyDataSetChanged refreshes the rows.
		adapter = new QiXieHaoCaiListAdapter(getActivity(), mList);
		mPullRefreshListView.setPullRefreshEnabled(true);// 设置用户可以下拉刷新
		// The pull-up gesture is off, so the next page loads when the list scrolls to its end,
		// which still arrives as onPullUpToRefresh.
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);// 设置可以自动加载更多
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
				.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载最新数据
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// A refresh starts paging over and assumes more pages until a short reply says
					// otherwise.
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
				// 加载更多数据
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// For example, after pages 0 and 1 have loaded, this asks for page 2 and
					// leaves isUpdate false so its rows are appended.
					pageNo = pageNo + 1;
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
					int position, long id) {
				Intent intent = new Intent(getActivity(),QixieHaoCaiDetailWebViewActivity.class);
				// The tapped Company is passed whole as a Serializable extra under the key
				// "company".
				intent.putExtra("company", (Serializable)mList.get(position));
				startActivity(intent);
			}
		});
		if (Util.isNetworkConnected(getActivity())) {
			// Runs the same onPullDownToRefresh path as a user's pull, so the first load also goes
			// through getPartnereList.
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
		
		RequestParams rp = MyApplication.getInstance().getParams_2();
		
		// The request is one flat string made of the application's prefix followed by name=value
		// fields in a fixed order, with the query left empty.
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCType=");
		sb.append(Values);
		sb.append("ZICBDYCQuery=");
		sb.append("");
		sb.append("ZICBDYCCurPage=");
		sb.append(pageNo);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);
		sb.append("ZICBDYCLableIDs=");
		// Label IDs come from whichever host activity onCreateView stored for this fragment's page
		// index.
		if (isDetail)
            sb.append(detailActivity.getKeyword(this.mPage));
		else
		    sb.append(activity.getKeyword(this.mPage));
		String data=new String(sb);
		Log.i("请求参数","==="+data);	
		// The whole assembled string is DES-encoded and posted as the "Datas" parameter next to
		// the token.
		String dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密","==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());

		// Flag 1 tags this reply so onSuccessResult can tell it apart from other requests.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMPANYINFOLIST,rp, new MyRequestCallBack(this, 1,false));

	}

	@Override
	public void onSuccessResult(String str, int flag) {
		switch (flag) {
		case 1: {
			CompanyListResult listResult = CompanyListResult.parseToT(str,
					CompanyListResult.class);
			if (listResult.isSuccess()) {
				// For example, if pageSize were 10 and 7 companies came back, no further page is
				// requested.
				if ((listResult.getJsonData() == null)
						|| (listResult.getJsonData().size() < pageSize)) {
					hasMoreData = false;
				}
				// Rows are cleared only on a refresh, so a load-more reply is added after the rows
				// already shown.
				if (isUpdate)
					mList.clear();
				if (listResult != null && listResult.getJsonData() != null)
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
				// Only a refresh jumps back to the top, and appended pages keep the scroll
				// position.
				if (isUpdate)
					listView.setSelection(0);
			} else {
				// On a server error the rows already loaded stay visible, and the empty message
				// appears only when nothing is loaded.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both completion calls run whichever gesture started the load, so either spinner
			// stops.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils
					.timeFormat(TimeUtils.getCurrentDateDetail()));
		}
			break;

		}
	}
}
