/*
 * Base for the app's list screens: it prepares an HTTP client, a bitmap loader and a layout
 * inflater, registers itself with AppManager, then lets DevBaseListActivity build the
 * pull-to-refresh list. The back view wired by initBack hands this activity to
 * AppManager.finishActivity. The back key also passes AppManager's current activity, when there is
 * one, to finishActivity. Each resume and pause is reported to Umeng analytics.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ly.quickdev.library.activity.DevBaseListActivity;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.app.AppManager;
import com.dortatix.jieruyixue.utils.Paramters;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public abstract class BaseListActivity<T> extends DevBaseListActivity<T> implements
		Paramters {
	protected LayoutInflater lf;
	protected TextView tv_title;
	protected FinalHttp fh;
	protected FinalBitmap fb;
	protected TextView tv_back;
	protected AppManager appManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These helpers are created before super.onCreate, so they exist while the base class
		// builds the list; the null checks keep any instance already assigned.
		if (null == fh) {
			fh = new FinalHttp();
		}

		if (null == fb) {
			fb = FinalBitmap.create(BaseListActivity.this); // 初始化FinalBitmap模块
		}
		if (lf == null) {
			lf = LayoutInflater.from(BaseListActivity.this);
		}
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initBack() {
		// The current layout needs a view with id back; otherwise findViewById returns null and
		// the listener call throws.
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			// The activity registered in onCreate is handed back to AppManager rather than closed
			// with finish().
			appManager.finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void setMineTitle(String titles) {
		// The title view is looked up once and cached for later calls.
		if (tv_title == null) {
			tv_title = (TextView) findViewById(R.id.title);
		}
		tv_title.setText(titles);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("finish :" + appManager.currentActivity());
		if (appManager.currentActivity() != null)
			appManager.finishActivity(appManager.currentActivity());
	}


	/**
	 * 启动无参数Activity
	 * 
	 * @param clazz
	 */
	public void myStartActivityOnly(Class<?> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);
	}

	public void myStartActivityOnlyForResult(Class<?> clazz, int requestCode) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivityForResult(i, requestCode);
	}



	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 友盟统计的onResume/onPause在基类统一调用，子类无需重复调用。
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

}
