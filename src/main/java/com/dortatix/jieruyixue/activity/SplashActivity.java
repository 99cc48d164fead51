/*
 * Sends one request for the advertisement picture on start and leaves the splash screen as soon as
 * it answers. A result with a non-empty picture Uri opens the advertisement page. A result without
 * one, or a failed request, goes straight to ChangeToUtil.toLoginOrMain. Every branch finishes the
 * splash, so back does not return to it.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.PptResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 启动页：取广告图，有广告进入广告页，否则进入登录页或首页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getSupportActionBar().hide();
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", DESUtil.encode("YOUR_KEY", MyApplication.getDatas()));
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETADPIC, rp,
				new MyRequestCallBack(this, 1, false));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		Ppt ppt = PptResult.parseToT(result, PptResult.class).getJsonData();
		// A null JsonData and an empty Uri are treated the same way, as no advertisement.
		if (ppt != null && !TextUtils.isEmpty(ppt.getUri())) {
			ChangeToUtil.toGuangGao(this, ppt);
		} else {
			ChangeToUtil.toLoginOrMain(this);
		}
		finish();
	}

	@Override
	public void onFaileResult(String err, int flag) {
		super.onFaileResult(err, flag);
		ChangeToUtil.toLoginOrMain(this);
		finish();
	}
}
