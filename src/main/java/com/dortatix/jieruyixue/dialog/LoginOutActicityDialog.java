/*
 * An Activity shown as a blocking notice when the server logs the user out. open() prevents
 * duplicates with a flag on MyApplication, and onDestroy clears that flag. The OK button clears
 * the login and restarts at the login screen.
 */
package com.dortatix.jieruyixue.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wfs.common.AppManager;
import com.wfs.util.SharedPreferencesUtils;

/**
 * 强制下线提示：服务器返回 Code 3 时打开，确定后清除登录信息并回到登录页
 */
public class LoginOutActicityDialog extends BaseActivity {

	/** 打开下线提示：已打开（或正在打开）时不再打开，几个请求同时被拒也只有一个 */
	public static void open(Context context) {
		MyApplication app = MyApplication.getInstance();
		if (app.isLoginOut()) return;
		// The flag is set before the activity starts, so a second call that arrives before
		// onCreate is already blocked.
		app.setIsLoginOut(true);
		context.startActivity(new Intent(context, LoginOutActicityDialog.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_out);
		// Neither an outside touch nor Back can close the notice (onBackPressed is empty); only
		// the OK button acts.
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared on destroy, so a later forced logout can show the notice again.
		MyApplication.getInstance().setIsLoginOut(false);
	}

	@Override
	@OnClick(R.id.btn_ok)
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			// The saved flag is cleared before the stack is closed and the login screen opened.
			SharedPreferencesUtils.setParam(this, "isLogin", false);
			MyApplication.getInstance().clearLoginUser();
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
	}
}
