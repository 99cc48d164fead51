/*
 * Drives one screen that registers an account, resets a forgotten password, or changes the
 * signed-in user's password, chosen by the "type" intent extra. On start it loads an image
 * captcha, and the user must type that captcha before an SMS code can be requested. The SMS code
 * returned by the server is kept in the code field. The submit button checks the form against that
 * stored code, then builds a marker-joined parameter string, DES-encodes it and posts it. Each
 * request passes a numeric flag to MyRequestCallBack, and onSuccessResult switches on that same
 * flag to handle the reply.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.TuPianYanZhengMa;
import com.dortatix.jieruyixue.entity.TuPianYanZhengMaResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.LocationUtil;
import com.dortatix.jieruyixue.util.Locations;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ImageUtil;
import com.wfs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegestActivity extends BaseActivity {

	private EditText et_phoneyz, et_phone, pwd, repwd,et_tupianyz,et_yaoqingma;
	private Button yanZheng, btn_reget;
	private String type;
	String phone, pwdStr, repwdStr, yanzhengma;
	private TimeCount time;
	private LinearLayout xieyi;
	private TextView tv_fuwuxieyi, tv_yinsizhengce;
	/**
	 * SMS code taken from the server's reply in case 3 of onSuccessResult. It stays empty until
	 * that reply arrives, and getYanzheng reads empty as "no code requested yet".
	 */
	private String code = "";
	private User user;
	@ViewInject(R.id.iv_tupianyanzhengma)
	ImageView iv_tupianyanzhengma;
	LocationClient lc;
	TuPianYanZhengMa tuPianYanZhengMa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regest);
		// init must run before the mode branches below, because they change the views it looks up.
		init();
		this.type = getIntent().getStringExtra("type");
		lc = LocationUtil.getInstance(getApplicationContext()).createLocationClient(null);
		// The three type checks are exclusive. Any other value keeps the layout's default texts,
		// and the submit listener then does nothing.
		if ("zhuce".equals(type)) {
			setActionBar("注册");
			btn_reget.setText("注\t册");
			xieyi.setVisibility(View.VISIBLE);
		}
		if ("unpwd".equals(type)) {
			setActionBar("找回密码");
			btn_reget.setText("提\t交");
			xieyi.setVisibility(View.GONE);
			et_yaoqingma.setVisibility(View.GONE);
		}

		if ("modifypwd".equals(type)) {
			setActionBar("修改密码");
			btn_reget.setText("提\t交");
			// user is assigned only in this mode, and getModifyPwd, which reads its token, is
			// reached only in this mode.
			user = MyApplication.getInstance().getLogin();
			xieyi.setVisibility(View.GONE);
			et_yaoqingma.setVisibility(View.GONE);
			// In this mode the phone comes from the logged-in account and cannot be edited.
			et_phone.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
			et_phone.setText(user.getPhone());
			et_phone.setFocusable(false);
		}

		// Gives a 120 second lock on the SMS button, ticking once per second.
		time = new TimeCount(120000, 1000);
		yanZheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled before any check to block repeated taps. Each early exit
				// below turns it back on.
				yanZheng.setClickable(false);
				phone = et_phone.getText().toString().trim();
				// Needs exactly 11 digits starting with 1. For example, 13812345678 passes, while
				// 1381234567 (10 digits) or 23812345678 fails.
				if (!phone.matches("^1[0-9]{10}$")) {
					showToast("请输入正确手机号");
					yanZheng.setClickable(true);
				} else {
					String yz = getEditTextValue(et_tupianyz);
					if (TextUtils.isEmpty(yz)) {
						showToast("请输入图片验证码");
						yanZheng.setClickable(true);
						return;
					}
					// The button stays disabled until onSuccessResult case 3 or onFaileResult
					// turns it back on.
					getCodeResult(phone, getEditTextValue(et_tupianyz));
				}
			}
		});

		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_fuwuxieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeToUtil.toWebView(getActivity(), "服务协议", URLs.FUWUXIEYI);
			}
		});

		tv_yinsizhengce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeToUtil.toWebView(getActivity(), "隐私政策", URLs.YINSIZHENGCE);
			}
		});

		btn_reget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("zhuce".equals(type)) {
					if (getYanzheng()) {
						// phone and pwdStr hold the values that getYanzheng has just read from the
						// fields.
						getzuceResult(phone, pwdStr);
					}
				}

				if ("unpwd".equals(type)) {
					if (getYanzheng()) {
						getupPwd(phone, pwdStr);
					}
				}

				if ("modifypwd".equals(type)) {
					if (getYanzheng()) {
						getModifyPwd(phone, pwdStr);
					}
				}
			}
		});
		getTuPianYanZhengMa();
	}

	/**
	 * 图片验证码
	 */
	private void getTuPianYanZhengMa() {
		// Flag 4 sends the reply to the captcha case of onSuccessResult, which stores the captcha
		// and shows its image.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.GET, URLs.GETIMAGECODE, new RequestParams(),
				new MyRequestCallBack(this, 4, false));
	}

	/**
	 * 找回密码
	 */
	private void getupPwd(String phone2, String pwdStr2) {

		// Each field is appended after the same fixed marker. The SMS code is the one the server
		// returned, not the typed one; getYanzheng has already checked that the two match.
		String data = MyApplication.getDatas();
		data += "ZICBDYCPhone=" + phone2;
		data += "ZICBDYCPwd=" + pwdStr2;
		data += "ZICBDYCSmsCode=" + code;
		String dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求加密参数", dates);
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		// The token is empty because the user is not signed in when resetting.
		rp.addBodyParameter("Token", "");
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPDATA_PSW, rp,
				new MyRequestCallBack(RegestActivity.this, 1, true));
	}

	/**
	 * 修改密码
	 */
	private void getModifyPwd(String phone2, String pwdStr2) {

		String data = MyApplication.getDatas();
		data += "ZICBDYCPhone=" + phone2;
		data += "ZICBDYCPwd=" + pwdStr2;
		data += "ZICBDYCSmsCode=" + code;
		String dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求加密参数", dates);
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		// Changing a password sends the signed-in user's access token instead of an empty one.
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MODIFY_PSW, rp,
				new MyRequestCallBack(RegestActivity.this, 5, true));
	}

	public void init() {
		et_phoneyz = (EditText) findViewById(R.id.et_phoneyz);
		et_phone = (EditText) findViewById(R.id.et_username);
		pwd = (EditText) findViewById(R.id.et_pwds);
		repwd = (EditText) findViewById(R.id.et_repwds);
		yanZheng = (Button) findViewById(R.id.tv_yanzheng);
		btn_reget = (Button) findViewById(R.id.btn_regest);
		xieyi = (LinearLayout) findViewById(R.id.layout_yueduquanli);
		tv_fuwuxieyi = (TextView) findViewById(R.id.tv_fuwuxieyi);
		tv_yinsizhengce = (TextView) findViewById(R.id.tv_yinsizhengce);
		et_tupianyz = (EditText) findViewById(R.id.et_tupianyz);
		et_yaoqingma = (EditText) findViewById(R.id.et_yaoqingma);
	}

	/**
	 * Refreshes phone, pwdStr, repwdStr and yanzhengma from the fields, then checks them in order:
	 * all filled, passwords equal, an SMS code received, typed code equal to it. Only the first
	 * failing check shows its message. For example, an empty password reports missing input even
	 * if the codes differ.
	 */
	public boolean getYanzheng() {
		boolean valid = true;
		phone = et_phone.getText().toString().trim();// 手机号码
		pwdStr = pwd.getText().toString().trim();// 密码
		repwdStr = repwd.getText().toString().trim();// 重复密码
		yanzhengma = et_phoneyz.getText().toString().trim();// 验证码

		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(repwdStr)
				|| TextUtils.isEmpty(yanzhengma)) {
			showToast("请输入正确信息！");
			valid = false;
		} else if (!pwdStr.equals(repwdStr)) {// 重复密码
			showToast("两次输入的密码不一致！请重新输入！");
			valid = false;
		} else if (code.equals("")) {
			showToast("请先获取验证码");
			valid = false;
		} else if (!code.equals(yanzhengma)) {
			showToast("手机验证码不正确");
			valid = false;
		}
		return valid;
	}

	/**
	 * 注册
	 */
	public void getzuceResult(String phone, String pwd) {

		String data = MyApplication.getDatas();
		data += "ZICBDYCPhone=" + phone;
		data += "ZICBDYCPwd=" + pwd;
		data += "ZICBDYCSmsCode=" + code;
		data += "ZICBDYCInvitePhone=" + getEditTextValue(et_yaoqingma);
		// Province and city are added only when a "location" object has been saved. Otherwise
		// registration posts without them.
		if (MyApplication.getInstance().readObject("location") != null) {
			Locations lo = (Locations) MyApplication.getInstance().readObject("location");
			data += "ZICBDYCProvinceName=" + lo.getProvince();
			data += "ZICBDYCCityName=" + lo.getCityName();
		}
		String dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求加密参数", dates);
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", "");
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.REG, rp,
				new MyRequestCallBack(RegestActivity.this, 2, true));
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            手机号码
	 * @param imgCode
	 *            图片验证码
	 */
	public void getCodeResult(String phone, String imgCode) {
		// While the captcha reply has not arrived, there is no ImgID to send. The method
		// re-enables the button, starts a new captcha load and sends nothing.
		if (tuPianYanZhengMa == null) {
			showToast("图片验证码加载中，请稍后重试");
			yanZheng.setClickable(true);
			getTuPianYanZhengMa();
			return;
		}
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addQueryStringParameter("phone", phone);
		rp.addQueryStringParameter("code", imgCode);
		// ImgID tells the server which captcha image the typed code answers.
		rp.addQueryStringParameter("ImgID", tuPianYanZhengMa.getImgID());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.GET, URLs.GETCODE, rp,
				new MyRequestCallBack(RegestActivity.this, 3, true));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:// 找回密码
			BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
			if (baseResult != null && baseResult.isSuccess()) {
				showToast("修改成功");
				AppManager.getAppManager().finishActivity();
			} else if (baseResult != null) {
				ToastUtil.showLongToast(RegestActivity.this, baseResult.getMsg());
			}
			break;

		case 2:// 注册
			BaseResult baseResult1 = BaseResult.parseToT(result, BaseResult.class);
			if (baseResult1 != null && baseResult1.isSuccess()) {
				showToast("注册成功");
				AppManager.getAppManager().finishActivity();
			} else if (baseResult1 != null) {
				ToastUtil.showLongToast(RegestActivity.this, baseResult1.getMsg());
			}
			break;
		case 3:// 验证码
			// time.start() runs before parsing, so a reply without JsonData or SmsCode still locks
			// the button for the full countdown. In that case code keeps its previous value.
			yanZheng.setClickable(true);
			try {
				time.start();
				JSONObject json = new JSONObject(result);
				JSONObject object = new JSONObject(json.getString("JsonData"));
				code = object.getString("SmsCode");
				showToast("短信已发送，请耐心等待！");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 4:
			TuPianYanZhengMaResult tuPianYanZhengMaResult = TuPianYanZhengMaResult.parseToT(result,
					TuPianYanZhengMaResult.class);
			// A missing or empty reply leaves any earlier captcha in place.
			if (tuPianYanZhengMaResult == null || tuPianYanZhengMaResult.getJsonData() == null) {
				break;
			}
			tuPianYanZhengMa = tuPianYanZhengMaResult.getJsonData();
			iv_tupianyanzhengma.setImageBitmap(ImageUtil.stringtoBitmap(tuPianYanZhengMa.getBase64StringImage()));
			break;
		case 5:// 修改密码
			BaseResult baseResult2 = BaseResult.parseToT(result, BaseResult.class);
			if (baseResult2 != null && baseResult2.isSuccess()) {
				showToast("密码修改成功");
				AppManager.getAppManager().finishActivity();
			} else if (baseResult2 != null) {
				ToastUtil.showLongToast(RegestActivity.this, baseResult2.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		super.onFaileResult(result, flag);
		// Any failed request, whatever its flag, makes the SMS button clickable again. The
		// countdown's next tick disables it again if a countdown is running.
		yanZheng.setClickable(true);
	}

	/**
	 * Counts down the SMS resend lock. Each tick keeps the button disabled and shows the seconds
	 * left, and onFinish restores the original label and re-enables it.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yanZheng.setText("获取验证码");
			yanZheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yanZheng.setClickable(false);
			// Whole seconds are truncated. For example, 119500 ms left shows "119秒后重试".
			yanZheng.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}
}
