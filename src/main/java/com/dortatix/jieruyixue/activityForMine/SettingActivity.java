/*
 * Settings screen that shows the app version and sends each tapped row to its target. A row may
 * open a web page for the agreement, privacy policy, introduction or statement. Others open a
 * screen for feedback, phone change or password change, run an update check, place a call to
 * customer service, or log out.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.RegestActivity;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.ChenkUpdateUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.util.AppUtils;
import com.wfs.util.SharedPreferencesUtils;

public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.tv_version)
	TextView tv_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		setActionBar("设置");
		// The version name gets a "V" prefix, so 1.2.0 shows as V1.2.0.
		tv_version.setText("V"+AppUtils.getVersionName(this));
	}
	
	@Override
	@OnClick({ R.id.tv_fuwuxieyi, R.id.tv_yinsizhengce,
			R.id.tv_modify_psw, R.id.tv_modify_phone, 
			R.id.tv_jianjie, R.id.tv_shengming, R.id.rl_version,R.id.tv_kefuzhongxin ,R.id.tv_yijianfankui
			,R.id.tv_logout	 })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_yijianfankui:
			myStartActivityOnly(YiJianFanKuiActivity.class);
			break;
		case R.id.tv_fuwuxieyi:
			//服务协议
			ChangeToUtil.toWebView(this, "服务协议", URLs.FUWUXIEYI);
			
			break;
		case R.id.tv_yinsizhengce:
			//隐私政策
			ChangeToUtil.toWebView(this, "隐私政策", URLs.YINSIZHENGCE);
			break;
		case R.id.tv_modify_phone:
			//修改手机号码
			myStartActivityOnly(ModifyPhoneActivity.class);
			break;
		case R.id.tv_modify_psw:
			//修改密码
			myStartActivityforNext(RegestActivity.class, "modifypwd");
			break;
		case R.id.tv_jianjie:
			//简介
			ChangeToUtil.toWebView(this, "简介", URLs.BRIEFINFOINDEX);
			break;
		case R.id.tv_shengming:
			//声明
			ChangeToUtil.toWebView(this, "声明", URLs.STATEMENTINFOINDEX);
			break;
		case R.id.rl_version:
			//版本更新
			ChenkUpdateUtil chenkUpdateUtil=new ChenkUpdateUtil(this, true);
			chenkUpdateUtil.checkUpdata();
			break;
		case R.id.tv_kefuzhongxin:
			//客服中心
			ChangeToUtil.toCall(this,"400-555-0100");
			break;
		case R.id.tv_logout:
			//退出登录
			SharedPreferencesUtils.setParam(getActivity(), "isLogin", false);
			DemoHelper.getInstance().logout(false, null);
			User user=new User();
            MyApplication.getInstance().saveObject(user, "user");
			//关闭其他Activity
			AppManager.getAppManager().finishAllActivity();
			myStartActivityOnly(LoginActivity.class);
			break;
		}
	}
	
}
