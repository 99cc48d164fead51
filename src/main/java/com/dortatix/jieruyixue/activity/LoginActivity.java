/*
 * Login screen that checks the phone number and password, then sends them as one DES-encoded
 * "Datas" body parameter in a POST to URLs.LOGIN. The reply comes back to onSuccessResult under
 * request flag 1. On success it saves the User object, stores the login flag, token and device
 * identity in SharedPreferences, and opens MainActivity. On a first install it first shows a
 * privacy dialog that cannot be cancelled. Declining closes the screen, and agreeing stores false
 * under "isFirstInstall".
 */
package com.dortatix.jieruyixue.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.util.ScreenUtils;
import com.wfs.util.SharedPreferencesUtils;
import com.wfs.util.ToastUtil;

public class LoginActivity extends BaseActivity {
	private Context mContext;
	private String Pwd;
	private String UserName;
	private ProgressDialog progressDialog;
	private Dialog mTipsDialog;
	private Button btn_login;
	private EditText et_passWord;
	private EditText et_userName;
	private TextView tv_wjpwd;
	private TextView tv_zhuce;
	private boolean falg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setActionBar("登录");
		getSupportActionBar().hide();
		tv_zhuce = (TextView) findViewById(R.id.zhuce);
		tv_wjpwd = (TextView) findViewById(R.id.unpwd);
		et_passWord = (EditText) findViewById(R.id.et_pwd);
		et_userName = (EditText) findViewById(R.id.et_username);
		btn_login = (Button) findViewById(R.id.btn_login);
		// This must be set before showFirstRegisTips runs, because the dialog and its inflater are
		// built from mContext.
		mContext = this;
		if (MyApplication.getInstance().isFirstInstall()) {
			showFirstRegisTips();
		}
	}

	/**
	 * 用户第一次安装，进入到APP中显示提示框
	 */
	private void showFirstRegisTips() {
		// The dialog is built only the first time, and later calls just show the same instance
		// again.
		if (mTipsDialog == null) {
			mTipsDialog = new Dialog(mContext, R.style.my_custom_dialog);
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_reg_tips, null);
			mTipsDialog.setContentView(view);
			// Since the dialog can't be cancelled, the back key won't dismiss it and the user has
			// to choose agree or decline.
			mTipsDialog.setCancelable(false);

			// 改变view的大小
			int width = ScreenUtils.getScreenWidth(mContext);
			// The dialog is 80% of the screen width, so a 1080 px wide screen gives 864 px.
			view.getLayoutParams().width = (int) (width * 0.8f);

			// 初始化控件
			TextView tipsTv = (TextView) view.findViewById(R.id.dialog_first_reg_tips_tv);
			TextView tipsTv1 = (TextView) view.findViewById(R.id.dialog_first_reg_tips_tv1);
			TextView sevTv = (TextView) view.findViewById(R.id.dialog_first_reg_sev_tv);
			TextView secTv = (TextView) view.findViewById(R.id.dialog_first_reg_sec_tv);
			View okTv = view.findViewById(R.id.dialog_first_reg_ok_tv);
			View cancelTv = view.findViewById(R.id.dialog_first_reg_cancel_tv);

			// 设置值
			tipsTv.setText("请您务必慎重阅读及深入了解“服务协议”与“隐私政策”，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。您可以在应用的设置里面查看、变更、删除个人信息并管理您的授权。");
			tipsTv1.setText("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
			sevTv.setText("《服务协议》");
			secTv.setText("《隐私政策》");
			// 初始化监听
			cancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTipsDialog.dismiss();
					// Declining closes the login screen as well as the dialog.
					finish();
				}
			});
			okTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTipsDialog.dismiss();
					// 保存标志值
					SharedPreferencesUtils.setParam(LoginActivity.this, "isFirstInstall", false);
				}
			});
			sevTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The agreement links open in a web view while the dialog stays up behind
					// them.
					ChangeToUtil.toWebView(LoginActivity.this, "服务协议", URLs.FUWUXIEYI);
				}
			});
			secTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChangeToUtil.toWebView(LoginActivity.this, "隐私政策", URLs.YINSIZHENGCE);
				}
			});
		}
		mTipsDialog.show();
	}

	@Override
	@OnClick({ R.id.zhuce, R.id.btn_login, R.id.unpwd, R.id.tv_fuwuxieyi, R.id.tv_yinsizhengce })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			Login();
			break;
		case R.id.unpwd:
			// Forgotten password and registration open the same activity, and the extra string
			// "unpwd" or "zhuce" tells it which flow to run.
			myStartActivityforNext(RegestActivity.class, "unpwd");
			break;
		case R.id.zhuce:
			myStartActivityforNext(RegestActivity.class, "zhuce");
			break;
		case R.id.tv_fuwuxieyi:// 服务协议
			ChangeToUtil.toWebView(this, "服务协议", URLs.FUWUXIEYI);
			break;
		case R.id.tv_yinsizhengce://隐私政策
			ChangeToUtil.toWebView(this, "隐私政策", URLs.YINSIZHENGCE);
			break;
		default:
			break;
		}
	}
	private void Login() {
		UserName = getEditTextValue(et_userName);
		Pwd = getEditTextValue(et_passWord);
		// The checks run in order, so with both fields empty only the phone number prompt appears
		// and no request is sent.
		if (TextUtils.isEmpty(UserName)) {
			ToastUtil.showLongToast(this, "请输入手机号码");
		} else if (TextUtils.isEmpty(Pwd)) {
			ToastUtil.showLongToast(this, "请输入登陆密码");
		} else {
			String param = MyApplication.getDatas();
			// The username and password are appended straight after the shared base string from
			// getDatas, each behind its own marker prefix, with no other separator.
			StringBuilder dBuilder = new StringBuilder(param);
			dBuilder.append("ZICBDYCUserName=").append(UserName)
					.append("ZICBDYCPwd=").append(Pwd);
			// The whole string is DES-encoded with this key before sending, so the server gets
			// only the encoded form in the "Datas" field.
			param = DESUtil.encode("YOUR_DES_KEY", dBuilder.toString());
			RequestParams rp = MyApplication.getInstance().getParams_2();
			rp.addBodyParameter("Datas", param);
			MyApplication
					.getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST, URLs.LOGIN, rp,
							new MyRequestCallBack(this, 1,
									true));
		}
	}
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			UserResult userResult = UserResult.parseToT(result, UserResult.class);
			// When the parse returns null nothing is shown. When the parse works but the result is
			// not a success, the server's message is shown as a toast.
			if (userResult!=null&&userResult.isSuccess()) {
				User user=userResult.getJsonData();
				// The device identity comes from the result wrapper and not from the user data, so
				// it is copied onto the User before the object and the preferences are saved.
				user.setDevIdentity(userResult.getDevIdentity());
				MyApplication.getInstance().saveObject(user, "user");
				SharedPreferencesUtils.setParam(this, "isLogin", true);
				SharedPreferencesUtils.setParam(this, "token", user.getAccessToken());
				SharedPreferencesUtils.setParam(this, "devidentity", user.getDevIdentity());
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity();
			} else if (userResult != null) {
				ToastUtil.showLongToast(this, userResult.getMsg());
			}
			break;
		default:
			break;
		}
	}
}
