/*
 * Shows the case categories of the "CaseCatalogue" dictionary group as a horizontal tab strip
 * above a ViewPager with one page per category. Both widgets share typesList, and its selected
 * flags keep them in step: tapping a tab moves the pager, and swiping a page moves the tab
 * highlight. The list is fetched once in onCreate, and the flag 1 response fills it and builds the
 * pager. The right action-bar button opens the search screen for the same group.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.BingLiFenLeiPagerAdapter;
import com.dortatix.jieruyixue.adapter.BingLiFenLeiTypeListAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BingLiFenLeiActivity extends BaseActivity {
	@ViewInject(R.id.hListView)
	HorizontalListView hListView;
	@ViewInject(R.id.viewpager)
	ViewPager viewpager;
	private User user;
	private List<Types> typesList;
	BingLiFenLeiTypeListAdapter typeListAdapter;
	BingLiFenLeiPagerAdapter bingLiFenLeiPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binglifenlei);
		setActionBar("病种分类");
		initRightLeft("", R.drawable.searchr);
		user=MyApplication.getInstance().getLogin();
		// Created empty so the tab adapter can be attached before any data arrives; the response
		// later refills this same list object.
		typesList= new ArrayList<>();
		typeListAdapter=new BingLiFenLeiTypeListAdapter(getActivity(), typesList);
		hListView.setAdapter(typeListAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Clearing every flag before setting one keeps exactly one tab selected; for
				// example, tapping tab 2 of four leaves only index 2 marked.
				for (Types types : typesList) {
					types.setSelected(false);
				}
				typesList.get(position).setSelected(true);
				typeListAdapter.notifyDataSetChanged();
				// Changing the pager also fires onPageSelected, which marks the same item again.
				viewpager.setCurrentItem(position);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) { 
			// Mirrors the tab handler so that swiping keeps the highlighted tab in step with the
			// visible page.
			for (Types types : typesList) {
				types.setSelected(false);
			}
			typesList.get(position).setSelected(true);
			typeListAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		getTypes();
	}
	@Override
	@OnClick({R.id.right})  
	public void onClick(View v) {
		super.onClick(v);
	  switch (v.getId()) {
		case R.id.right://搜索 
			Intent intent=new Intent(this,SearchForBingLiFenLeiActivity.class);
			intent.putExtra("GroupCode", "CaseCatalogue");
			startActivity(intent);
			break;
	  }
	}
	
	/**
	 * Asks for the dictionary entries of "CaseCatalogue"; the reply arrives as flag 1.
	 */
	private void getTypes() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCGroupCode=").append("CaseCatalogue");
		String dates=DESUtil.encode("idcby001", sb.toString());
		Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
	    MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDICLIST, rp, new MyRequestCallBack(this, 1, true));
	}
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
	 switch (flag) {
	case 1:
		TypesListResult listResult=TypesListResult.parseToT(result, TypesListResult.class);
		if(listResult!=null&&listResult.isSuccess()){
			if(listResult!=null){
				// A success with no data leaves the current tabs and pager unchanged.
				if(listResult.getJsonData()!=null){
					typesList.clear();
					typesList.addAll(listResult.getJsonData());
					if(typesList.size()!=0){
						// Marks the first tab so the highlight matches pager item 0, which is
						// selected below.
						typesList.get(0).setSelected(true);
					}
					typeListAdapter.notifyDataSetChanged();
					// The pager adapter is built only after the list is filled, because it gets
					// one page per entry.
					bingLiFenLeiPagerAdapter=new BingLiFenLeiPagerAdapter(getSupportFragmentManager(), this, typesList);
		            viewpager.setAdapter(bingLiFenLeiPagerAdapter); 
		            viewpager.setCurrentItem(0);
				} 
			}
		}else if(listResult!=null){
			ToastUtil.showLongToast(getActivity(), listResult.getMsg());
		} 
	  
		break;
 
	}	
	}
}
