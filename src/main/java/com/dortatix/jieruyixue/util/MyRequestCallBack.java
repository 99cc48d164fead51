/*
 * Adapts xUtils string callbacks for screens built on BaseActivity or BaseFragment. It shows and
 * hides a progress dialog on the host activity, parses each reply into a BaseResult and routes it
 * to the SuccessResult the screen implements, tagged with the flag from construction. Replies are
 * split by isSuccess: successes go to onSuccessResult, while failures and unparsable bodies go to
 * onFaileResult with a toast. Code 3 is treated as the logout signal.
 */
package com.dortatix.jieruyixue.util;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.dialog.LoginOutActicityDialog;
import com.dortatix.jieruyixue.fragment.BaseFragment;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

public class MyRequestCallBack extends RequestCallBack<String> {
	public static final String TAG = MyRequestCallBack.class.getSimpleName();
	public int flag = 0;
	BaseActivity context;
	public boolean showProgress = true;
	private SuccessResult sr;
	public MyRequestCallBack(BaseActivity context, int flag) {
		this.context = context;
		this.flag = flag;
		try {
			// A screen that does not implement SuccessResult fails here with a ClassCastException
			// naming it.
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString()
					+ " Must implent SuccessResult");
		}

	}
	public MyRequestCallBack(BaseFragment context, int flag) {
		// Dialog calls go to the host activity; results go to the fragment.
		this.context = (BaseActivity) context.getActivity();
		this.flag = flag;
		try {
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString()
					+ " Must implent SuccessResult");
		}
	}
	/**
	 * Delegates first so the cast check runs, then overrides showProgress.
	 */
	public MyRequestCallBack(BaseActivity context, int flag, boolean showProgress) {
		this(context, flag);
		this.showProgress = showProgress;
	}
	public MyRequestCallBack(BaseFragment context, int flag, boolean showProgress) {
		this(context, flag);
		this.showProgress = showProgress;
	}

	@Override
	public void onStart() {
		if (!Util.isNetworkConnected(context)) {

		} else {
			if (showProgress) {
				context.showProgressDialog("请稍候...", false);
			}
			super.onStart();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		context.cancelProgressDialog();
		String body = responseInfo.result;
		Log.d(TAG, body);
		BaseResult baseResult = BaseResult.parseToT(body, BaseResult.class);
		// Code 3 opens the logout dialog (once, whatever the number of requests answered so), and
		// neither the success nor the failure handler is called.
		if (Util.objectNotNull(baseResult)&&baseResult.getCode()==3) {
			LoginOutActicityDialog.open(context);
		}else if(Util.objectNotNull(baseResult)&&baseResult.isSuccess()) {
			Log.i("-------result:", body);
			sr.onSuccessResult(body, flag);
		}else{
			// 响应无法解析时使用默认提示
			String errMsg = Util.objectNotNull(baseResult) ? baseResult.getMsg() : "网络或服务异常";
			sr.onFaileResult(errMsg, flag);
			ToastUtil.showLongToast(context, errMsg);
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		context.cancelProgressDialog();
		// Offline failures only show a toast; online failures reach the screen with a fixed
		// message and show no toast here.
		if (!Util.isNetworkConnected(context)) {
			ToastUtil.showLongToast(context, "网络无连接，请检查网络");
		} else {
			Log.d(TAG, error.getExceptionCode() + ":" + msg);
			if (sr != null) {
				sr.onFaileResult("网络或服务异常", flag);
			}
		}
	}

	/**
	 * flag is whatever the caller passed at construction, letting one screen tell several requests
	 * apart in the same handler.
	 */
	public interface SuccessResult {
		public void onSuccessResult(String result, int flag);

		public void onFaileResult(String err, int flag);

	}
}
