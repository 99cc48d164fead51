/*
 * Shows the logged-in user's profile and balances, then loads U-coin items from the server into
 * two stacked lists. onCreate reads the cached login user, fills the header views from it, binds
 * each adapter to an empty list and then posts the request. The response comes back through
 * onSuccessResult with flag 1, which splits the items between the two lists. The right-hand
 * action-bar button opens the U-coin detail list.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.UBiListAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的U币
 */
public class MyUBiActivity extends BaseActivity {

	@ViewInject(R.id.iv)
	CircularImage iv;
	/**
	 * Set in onCreate before setUserData and getUBiInfo, and both dereference it, so the screen
	 * needs a logged-in user.
	 */
	User user;
	@ViewInject(R.id.tv_ubi)
	TextView tv_ubi;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_yue)
	TextView tv_yue;
	@ViewInject(R.id.tv_daka)
	TextView tv_daka;
	@ViewInject(R.id.tv_hospital)
	TextView tv_hospital;
	@ViewInject(R.id.tv_zhicheng)
	TextView tv_zhicheng;

	/**
	 * Each adapter wraps one list instance that is filled in place and then announced with
	 * notifyDataSetChanged, so the list fields must not be reassigned.
	 */
	UBiListAdapter xsUBiListAdapter;
	UBiListAdapter mrUBiListAdapter;

	List<Types> xsList;
	List<Types> mrList;

	@ViewInject(R.id.xs_listView)
	MyListView xs_listView;
	@ViewInject(R.id.mr_listView)
	MyListView mr_listView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_ubi);
		setActionBar("我的U币");
		initRight("明细");

		user = MyApplication.getInstance().getLogin();
		setUserData();

		xsList = new ArrayList<Types>();
		xs_listView.setDividerHeight(1);
		xsUBiListAdapter = new UBiListAdapter(MyUBiActivity.this, xsList);
		xs_listView.setAdapter(xsUBiListAdapter);

		mrList = new ArrayList<Types>();
		mr_listView.setDividerHeight(1);
		mrUBiListAdapter = new UBiListAdapter(MyUBiActivity.this, mrList);
		mr_listView.setAdapter(mrUBiListAdapter);

		getUBiInfo();

	}

	@Override
	@OnClick({ R.id.right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			myStartActivityOnly(MyUbiMingXiListActivity.class);
			break;
		default:
			break;
		}
	}

	/** 获取U币信息 */
	public void getUBiInfo() {
		// The body carries Datas, the common data string from MyApplication encoded by DESUtil
		// under a fixed key, plus the user's access token.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder ss = new StringBuilder(MyApplication.getDatas());
		String sss = new String(ss);
		Log.i("请求参数", "===" + sss);
		String dates = DESUtil.encode("CHANGEME", sss);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		// Flag 1 routes the response to case 1 of onSuccessResult.
		MyApplication.getHttpUtilsInstance().send(
				HttpRequest.HttpMethod.POST, URLs.UMONEYPRICE, rp,
				new MyRequestCallBack(this, 1, true));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
		case 1:
			TypesListResult listResult = TypesListResult.parseToT(str,
					TypesListResult.class);
			// A failed result leaves both lists as they were.
			if (listResult.isSuccess()) {
				List<Types> list = listResult.getJsonData();
				// 前两项放入第一个列表，其余放入第二个列表
				if(list.size()<2){
					// The lists are not cleared first, so each response appends to what is already
					// there.
					xsList.addAll(list);
				}else{
					xsList.addAll(list.subList(0, 2));
					mrList.addAll(list.subList(2, list.size()));
				}

				xsUBiListAdapter.notifyDataSetChanged();
				mrUBiListAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	private void setUserData() {
		tv_daka.setVisibility(View.GONE);
		// Concatenating with an empty string turns the value into text, whatever its type.
		tv_ubi.setText("" + user.getUMoney());
		tv_name.setText(user.getCustomerName());
		tv_hospital.setText(user.getHospitalName());
		// An empty or null post name hides the title view instead of showing a blank.
		if (TextUtils.isEmpty(user.getPostName())) {
			tv_zhicheng.setVisibility(View.GONE);
		} else {
			tv_zhicheng.setVisibility(View.VISIBLE);
			tv_zhicheng.setText(user.getPostName());
		}
		tv_yue.setText("" + user.getAccountMoney());
		MyApplication.getBitmapUtilsInstance().display(iv, user.getUserPic(),
				MyApplication.getInstance().getDefaultConfig());
	}

}
