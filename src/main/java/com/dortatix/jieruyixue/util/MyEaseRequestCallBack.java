/*
 * Adapts xUtils string callbacks for screens built on EaseBaseActivity or EaseBaseFragment. It
 * shows and hides a progress dialog on the host activity, parses each reply into a BaseResult and
 * hands it to the SuccessResult the screen implements, tagged with the flag given at construction.
 * Every reply whose code is not -2 goes to onSuccessResult, even when the server marks it as
 * failed or parsing yields nothing, so the screen must check the body itself.
 */
package com.dortatix.jieruyixue.util;

import android.util.Log;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dortatix.jieruyixue.dialog.LoginOutActicityDialog;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

public class MyEaseRequestCallBack extends RequestCallBack<String> {
	public static final String TAG = MyEaseRequestCallBack.class
			.getSimpleName();
	public int flag = 0;
	EaseBaseActivity context;
	public boolean showProgress = true;
	private SuccessResult sr;
	public MyEaseRequestCallBack(EaseBaseActivity context, int flag) {
		this.context = context;
		this.flag = flag;
		try {
			// The passed screen must implement SuccessResult; a failed cast is rethrown as a
			// ClassCastException naming the context.
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString()
					+ " Must implent SuccessResult");
		}

	}
	public MyEaseRequestCallBack(EaseBaseFragment context, int flag) {
		// The dialog is shown on the fragment's host activity, while the callbacks go to the
		// fragment itself.
		this.context = (EaseBaseActivity) context.getActivity();
		this.flag = flag;
		try {
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString()
					+ " Must implent SuccessResult");
		}
	}
	public MyEaseRequestCallBack(EaseBaseActivity context, int flag, boolean showProgress) {
		this(context, flag);
		this.showProgress = showProgress;
	}
	public MyEaseRequestCallBack(EaseBaseFragment context, int flag, boolean showProgress) {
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
		// Closed first so the dialog goes away on every outcome.
		context.cancelProgressDialog();
		String body = responseInfo.result;
		Log.d(TAG, body);
		BaseResult baseResult = BaseResult.parseToT(body, BaseResult.class);
		// Code -2 opens the logout dialog (once), and the caller's success handler is not invoked.
		if (Util.objectNotNull(baseResult)&&baseResult.getCode()==-2) {
			LoginOutActicityDialog.open(context);
		}else {
			Log.i("-------result:", body);
			sr.onSuccessResult(body, flag);
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		context.cancelProgressDialog();
		// Offline failures only show a toast and do not reach the screen; otherwise the screen
		// gets onFaileResult and the user also sees a toast.
		if (!Util.isNetworkConnected(context)) {
			ToastUtil.showLongToast(context, "网络无连接，请检查网络");
		} else {
			Log.d(TAG, error.getExceptionCode() + ":" + msg);
			if (sr != null) {
				sr.onFaileResult("网络或服务异常", flag);
			}
			ToastUtil.showLongToast(context, "网络或服务异常");
		}
	}

	public interface SuccessResult {
		public void onSuccessResult(String result, int flag);

		public void onFaileResult(String err, int flag);

	}
}
