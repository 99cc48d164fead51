/*
 * Searches hospitals on the server by keyword and returns the tapped one to the caller. Each edit
 * of the search box, and each pull-down, restarts at page 0 and replaces the list. Reaching the
 * end of the list asks for the next page, which is appended. getPartnereList builds the encrypted
 * request from pageNo and the box text. onSuccessResult (flag 1) then applies the reply using the
 * isUpdate and hasMoreData values set just before the call. A request still in flight is cancelled
 * before a new one is sent.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.HospitalListAdapter;
import com.dortatix.jieruyixue.entity.Hospital;
import com.dortatix.jieruyixue.entity.HospitalListResult;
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
 * 医院选择（根据搜索）
 *
 */
public class ChooseHospitalBySearchActivity extends BaseActivity {
	@ViewInject(R.id.text_error)
	TextView tvError;
	@ViewInject(R.id.searchedittext)
	EditText searchedittext;
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	private HospitalListAdapter adapter;
	private List<Hospital> mList;
	private User user;
	/**
	 * Becomes false once a page comes back empty or shorter than pageSize; it is handed to the
	 * list view so further loading stops.
	 */
	boolean hasMoreData = true;
	/**
	 * True when the next reply should replace the list (page 0), false when it should be appended.
	 */
	boolean isUpdate = true;
	/**
	 * Zero-based page number sent as ZICBDYCCurPage; reset to 0 for new searches and incremented
	 * for each further page.
	 */
	int pageNo = 0;
	ListView listView;
	/**
	 * Handle of the latest search request, kept so that it can be cancelled when another search
	 * starts.
	 */
	private HttpHandler<?> searchHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hospital_by_search);
		getSupportActionBar().hide();
		user = MyApplication.getInstance().getLogin();
		mList = new ArrayList<>();
		adapter = new HospitalListAdapter(this);
		adapter.appendToList(mList);
		// Pulling down refreshes the list; further pages are loaded by scrolling rather than by an
		// explicit pull-up.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(1);
		String label = TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail());
		mPullRefreshListView.setLastUpdatedLabel(label);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no network the list is hidden and the error text is shown in its place, and
				// no request is sent.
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
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Example: after pages 0 and 1 have loaded, pageNo becomes 2 and isUpdate
					// false, so the reply is appended. This only happens when connected, so pageNo
					// is unchanged offline.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Returns the tapped hospital with TYPE "0", using the same three extras as the
				// other hospital screens.
				Hospital hp = (Hospital) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("ID", hp.getID());
				intent.putExtra("TYPE", "0");
				intent.putExtra("HosName", hp.getName());
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		searchedittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every keystroke, including when the box is cleared, which sends a search
				// with an empty key.
				pageNo = 0;
				// a new search replaces the current results
				isUpdate = true;
				hasMoreData = true;
				getPartnereList();
			}
		});

	}

	/**
	 * Appends the paging and key fields to the common getDatas() prefix, each value directly after
	 * its name with no separator. For example, page 2, a pageSize of 20 and the key "abc" give
	 * ...ZICBDYCCurPage=2ZICBDYCPageSize=20ZICBDYCKey=abc. The whole string is encrypted with
	 * DESUtil and posted as Datas along with the user's token.
	 */
	void getPartnereList() {
		String sercer = searchedittext.getText().toString();
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=");
		sb.append(pageNo);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);
		sb.append("ZICBDYCKey=");
		sb.append(sercer);
		String datas = new String(sb);
		Log.i("请求参数", "===" + datas);
		String dates = DESUtil.encode("YOUR_KEY", datas);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		// Cancel the earlier search before replacing the handle, so that only the newest request
		// is tracked.
		if (searchHandler != null) {
			searchHandler.cancel();
		}
		// Flag 1 routes the reply to case 1 of onSuccessResult.
		searchHandler = MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SEARCHHOSPITAL, rp,
						new MyRequestCallBack(ChooseHospitalBySearchActivity.this, 1,
								false));
	}

	@Override
	public void onSuccessResult(String response, int flag) {
		switch (flag) {
		case 1:
			HospitalListResult listResult = HospitalListResult.parseToT(
					response, HospitalListResult.class);
			// A short page marks the end. With a pageSize of 20, a page of 7 items sets
			// hasMoreData to false. A page of exactly 20 leaves it true, so one more request may
			// follow and return an empty page.
			if (listResult.isSuccess()) {
				if (listResult.getJsonData() == null
						|| listResult.getJsonData().size() < pageSize) {
					hasMoreData = false;
				}
				// The list is cleared only here, after the reply has arrived, so the old results
				// stay visible while a new search loads.
				if (isUpdate) {
					adapter.clear();
				}
				if (listResult != null && listResult.getJsonData() != null) {
					adapter.appendToList(listResult.getJsonData());
				}

				// Scroll back to the top only for a fresh result set; appended pages keep the
				// current position.
				if (isUpdate)
					listView.setSelection(0);
			} else {
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both completion calls run whichever gesture started the load, and also after a
			// server error, so the loading indicator is stopped in every reply path.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			String label = TimeUtils.timeFormat(TimeUtils
					.getCurrentDateDetail());
			mPullRefreshListView.setLastUpdatedLabel(label);
			break;
		}

	}

	/**
	 * The back text closes the screen without setting a result.
	 */
	@OnClick(R.id.tv_back)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
