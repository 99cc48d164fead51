/*
 * Loads the live-video categories (group code LiveVideoType) and shows one pager page per category
 * under a tab strip. onCreateView starts the request in getTyep, and the reply in onSuccessResult
 * builds the pager adapter, with this fragment passed in. The category icon opens FenLeiActivity,
 * whose result sets selectPosition and keyword and moves the pager; getKeyword then hands that
 * keyword only to the matching page. The host activity must be a ZhiBoActivity.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.FenLeiActivity;
import com.dortatix.jieruyixue.activity.ZhiBoActivity;
import com.dortatix.jieruyixue.adapter.ZhiBoListFragmentPagerAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhiBoFragment extends BaseFragment {
	private static final String POSITION = "position";
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	ZhiBoActivity activity;
	@ViewInject(R.id.category_strip)
	private CategoryTabStrip tabs;
	ZhiBoListFragmentPagerAdapter adapter;
	@ViewInject(R.id.category_layout)
	RelativeLayout category_layout;
	/**
	 * Page index from the arguments; it is passed to the pager adapter and compared in getKeyword
	 * with the activity's current position.
	 */
	private int currentPosition;

	private List<Types> mList;
	private User user;
	private String keyword = "";
	/**
	 * Stays -1 until a category is picked, so before that getKeyword returns "" for every page.
	 */
	private int selectPosition = -1;
	private String GroupCode="LiveVideoType";

	public static ZhiBoFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt(POSITION, page);
		ZhiBoFragment pageFragment = new ZhiBoFragment();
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
		// The adapter is null until the type list has loaded.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires a ZhiBoActivity host; the reference is used later by getKeyword.
		activity = (ZhiBoActivity) getActivity();
		currentPosition = getArguments().getInt("position");
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(this, R.layout.fragment_zhibo);
		user = MyApplication.getInstance().getLogin();
		mList = new ArrayList<Types>();
		getTyep();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pager's current item under the same key that is used for the argument.
		outState.putInt(POSITION, viewPager.getCurrentItem());
	}
	public void getTyep() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// The shared base data plus the group code is DES-encoded and sent with the user's token,
		// and flag 1 routes the reply to onSuccessResult.
		String demo = MyApplication.getDatas();
		StringBuilder params = new StringBuilder(demo);
		params.append("ZICBDYCGroupCode=").append(GroupCode);
		String dates = DESUtil.encode("idcby001", params.toString());
		Log.i("-----==传递的参数==--------", params.toString());
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token",user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.GETTYPELIST,rp, new MyRequestCallBack(this, 1,true));
	}

	@Override
	public void onSuccessResult(String json, int flag) {
		switch (flag) {
			case 1:
				final TypesListResult listResult = TypesListResult.parseToT(json, TypesListResult.class);
				if (listResult.isSuccess() && listResult.getJsonData() != null) {
					// mList is replaced by the server's list, which is the list later passed to
					// FenLeiActivity.
					mList = listResult.getJsonData();

					adapter = new ZhiBoListFragmentPagerAdapter(getChildFragmentManager(), getActivity(), currentPosition, mList,this);
					viewPager.setAdapter(adapter);
					tabs.setViewPager(viewPager);
					// Opens on the second page; ViewPager clamps this index when the list has only
					// one entry.
					viewPager.setCurrentItem(1);

				} else {
					ToastUtil.showLongToast(getActivity(), listResult.getMsg());
				}
				break;
		}
	}

	@Override
	@OnClick({R.id.icon_category})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.icon_category:
				Intent intent = new Intent(getActivity(), FenLeiActivity.class);
				// The list is cast to Serializable, so the list returned by getJsonData must
				// implement it.
				intent.putExtra("typeList", (Serializable) mList);
				intent.putExtra("checkPosition", viewPager.getCurrentItem());
				startActivityForResult(intent, 1001);
				break;

			default:
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case 1001:
					// The position defaults to 0 if it is missing, and keyword is null if the
					// result carried none.
					selectPosition = data.getIntExtra("position", 0);
					keyword = data.getStringExtra("keyword");
					viewPager.setCurrentItem(selectPosition);
					// Runs after selectPosition and keyword are set, so anything the adapter
					// rebuilds reads the new values through getKeyword.
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}
	public String getKeyword(int position){
		Log.d("*getCurrentPosition:", activity.getCurrentPosition()+"");
		Log.d("*currentPosition:", currentPosition+"");
		Log.d("*position:", position + "");
		Log.d("*selectPosition:", selectPosition + "");
		// Both checks must match: with the activity on this fragment's position and selectPosition
		// 2, page 2 gets the keyword and pages 0 and 1 get "".
		if (activity.getCurrentPosition() == currentPosition && position == selectPosition) {
			return keyword;
		}
		return "";
	}
}
