/*
 * Logistics-view screen that sets the activity_view_wuliu layout and its action-bar title, with no
 * further data or behaviour.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;

/**
 * 查看物流 页面
 */
public class ViewWuLiuActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_wuliu);
		
		setActionBar("查看物流");
		
		
	}
}
