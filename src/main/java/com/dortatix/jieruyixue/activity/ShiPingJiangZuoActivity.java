/*
 * Shows a video lecture screen with two panes that radio buttons switch between. The specialty
 * pane has a ViewPager with a tab strip, filled from a type list requested once in onCreate. The
 * topic pane is a pull-to-refresh list loaded page by page. Every request goes out through
 * MyApplication's HTTP instance with a MyRequestCallBack carrying a flag, and the reply comes back
 * to onSuccessResult, which branches on that flag (1 for types, 2 for topics). The refresh
 * listeners set pageNo, isUpdate and hasMoreData before each topic request, and the reply handler
 * reads them when it merges the page.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.dortatix.jieruyixue.adapter.ShiPingZhuanTiListAdapter;
import com.dortatix.jieruyixue.adapter.ShiPingZhuanYeFragmentPagerAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZhuanTi;
import com.dortatix.jieruyixue.entity.ZhuanTiListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShiPingJiangZuoActivity extends BaseActivity {
	@ViewInject(R.id.ll_zhuanye)
	private LinearLayout ll_zhuanye;
	@ViewInject(R.id.ll_zhuanti)
	private LinearLayout ll_zhuanti;
	@ViewInject(R.id.viewpager_zhuanye)
	private ViewPager viewpager_zhuanye;
	@ViewInject(R.id.category_strip_zhuanye)
	private CategoryTabStrip category_strip_zhuanye;

	/**
	 * Starts as an empty list and is replaced wholesale when the flag-1 reply succeeds, so the
	 * category picker gets an empty list if opened before that.
	 */
	private List<Types> mZhuanYeList;
	private List<ZhuanTi> zhuantiList;
	private ShiPingZhuanYeFragmentPagerAdapter pagerAdapter;

	private ShiPingZhuanTiListAdapter adapter;
	ListView listView;
	@ViewInject(R.id.text_error)
	TextView tvError;

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Cleared when a topic page comes back short, and handed to the list so scroll-loading stops.
	 */
	boolean hasMoreData = true;
	/**
	 * True for pull-down refresh, which replaces the list and scrolls to the top; false for
	 * pull-up, which appends.
	 */
	boolean isUpdate = true;
	private User user;
	/**
	 * Zero-based page index sent as the current page; it is reset to 0 on refresh and incremented
	 * before each load-more.
	 */
	int pageNo = 0;
	/**
	 * Read from the launching intent's "GridCode" extra; it is sent as the group code for the type
	 * list and passed to search as "GroupCode".
	 */
	String GridCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipingjiangzuo);
		getSupportActionBar().hide();
		// user and GridCode must be set before getTyep runs, because the request reads the access
		// token and appends the group code.
		user = MyApplication.getInstance().getLogin();
		GridCode = getIntent().getStringExtra("GridCode");
		mZhuanYeList = new ArrayList<>();
		getTyep();
		// The list must exist before the adapter that wraps it is built, and later pages are added
		// to this same instance.
		zhuantiList = new ArrayList<>();
		adapter = new ShiPingZhuanTiListAdapter(getActivity(), zhuantiList);
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(8);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Example: a refresh sends page 0, and the first pull-up after it increments
					// to 1 before requesting.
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
				Intent intent = new Intent(ShiPingJiangZuoActivity.this, ShiPingZhuanTiGridActivity.class);
				// Indexes zhuantiList directly, so the position must match the adapter's backing
				// list.
				intent.putExtra("zhuanTi", (Serializable) zhuantiList.get(position));
				startActivity(intent);
			}
		});
		// Starts the first topic load through the widget's own refresh, which calls
		// onPullDownToRefresh; without a network the error text is shown instead.
		if (Util.isNetworkConnected(getActivity())) {
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}

	}

	@Override
	@OnClick({R.id.rb_shipinYe, R.id.rb_shipinTi, R.id.iv_back, R.id.icon_category_zhuanye, R.id.right})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rb_shipinYe://专业
			ll_zhuanye.setVisibility(View.VISIBLE);
			ll_zhuanti.setVisibility(View.GONE);
			break;
		case R.id.rb_shipinTi://专题
			ll_zhuanye.setVisibility(View.GONE);
			ll_zhuanti.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.icon_category_zhuanye:
			Intent intent = new Intent(ShiPingJiangZuoActivity.this, FenLeiActivity.class);
			// Sends the loaded type list and the current page index, and the picker's reply
			// returns under request code 1001.
			intent.putExtra("typeList", (Serializable) mZhuanYeList);
			intent.putExtra("checkPosition", viewpager_zhuanye.getCurrentItem());
			startActivityForResult(intent, 1001);
			break;
		case R.id.right:
			Intent searchIntent = new Intent(ShiPingJiangZuoActivity.this, SearchActivity.class);
			searchIntent.putExtra("GroupCode", GridCode);
			startActivity(searchIntent);
			break;
		}
	}

	/**
	 * Sends the group code with the base data string from MyApplication.getDatas(), DES-encodes
	 * the whole string as "Datas" and adds the token; the reply arrives under flag 1.
	 */
	public void getTyep() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		String demo = MyApplication.getDatas();
		StringBuilder builder = new StringBuilder(demo);
		builder.append("ZICBDYCGroupCode=");
		builder.append(GridCode);
		String dates = DESUtil.encode("YOUR_KEY", builder.toString());
		Log.i("-----==传递的参数==--------", builder.toString());
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETTYPELIST, rp, new MyRequestCallBack(this, 1, true));
	}

	/**
	 * Appends the current page and page size to the base data string and posts the encoded result;
	 * the reply arrives under flag 2 and is read against isUpdate and hasMoreData as they stood
	 * when the request was made.
	 */
	void getPartnereList() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=");
		sb.append(pageNo);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SPECIALINFOLIST, rp, new MyRequestCallBack(this, 2, false));
	}

	/**
	 * Builds the same request as getTyep but hands flag 2 to the callback, so its reply goes to
	 * the flag-2 branch of onSuccessResult.
	 */
	public void getTyep1() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		String demo = MyApplication.getDatas();
		StringBuilder builder = new StringBuilder(demo);
		builder.append("ZICBDYCGroupCode=");
		builder.append(GridCode);
		String dates = DESUtil.encode("YOUR_KEY", builder.toString());
		Log.i("-----==传递的参数==--------", builder.toString());
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETTYPELIST, rp, new MyRequestCallBack(this, 2, true));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
		case 1://zhuanye
			TypesListResult listResult = TypesListResult.parseToT(result, TypesListResult.class);
			if (listResult.isSuccess() && listResult.getJsonData() != null) {
				mZhuanYeList = listResult.getJsonData();
				// A new pager adapter is built for each type-list reply, and the tab strip is
				// rebound so its tabs match the new pages.
				pagerAdapter = new ShiPingZhuanYeFragmentPagerAdapter(getSupportFragmentManager(), ShiPingJiangZuoActivity.this, mZhuanYeList);
				viewpager_zhuanye.setAdapter(pagerAdapter);
				category_strip_zhuanye.setViewPager(viewpager_zhuanye);
			} else {
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			break;

		case 2:// 专题列表
			ZhuanTiListResult zhuanTiResult = ZhuanTiListResult.parseToT(result, ZhuanTiListResult.class);
			if (zhuanTiResult.isSuccess()) {
				// A page shorter than pageSize counts as the last one: if pageSize is 10 and 7
				// items come back, hasMoreData becomes false and scroll-loading stops.
				if (zhuanTiResult.getJsonData() == null || zhuanTiResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				// Clearing only on refresh makes pull-down replace the list while pull-up appends
				// to it.
				if (isUpdate) {
					zhuantiList.clear();
				}
				if (zhuanTiResult != null && zhuanTiResult.getJsonData() != null) {
					zhuantiList.addAll(zhuanTiResult.getJsonData());
				}
				// The empty message is checked after the merge, so a short or empty later page
				// still leaves earlier items visible.
				if (zhuantiList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();

				if (isUpdate) {
					listView.setSelection(0);
				}
			} else {
				// On a failed reply the already loaded items stay on screen; the placeholder
				// appears only when nothing has loaded yet.
				if (zhuantiList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), zhuanTiResult.getMsg());
			}
			// Both completion calls run whichever direction started the load, so the active
			// indicator always stops, on failure as well.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;
		}
	}

	/**
	 * Holds -1 until the picker returns, so no page index matches it in getKeyword.
	 */
	private int selectPosition = -1;
	private String keyword = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as when the picker closes without setting a result, leaves the
		// selection unchanged; a missing position defaults to page 0.
		if (data != null) {
			switch (requestCode) {
			case 1001:
				selectPosition = data.getIntExtra("position", 0);
				keyword = data.getStringExtra("keyword");
				viewpager_zhuanye.setCurrentItem(selectPosition);
				// Notifies the pager after the keyword is stored so that pages built afterwards
				// read the new value through getKeyword.
				pagerAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Returns the picker's keyword only for the page that was picked: with selectPosition 2 and
	 * keyword "k", getKeyword(2) returns "k" and getKeyword(0) returns "".
	 */
	public String getKeyword(int position) {
		if (position == selectPosition) {
			return keyword;
		}
		return "";
	}
}
