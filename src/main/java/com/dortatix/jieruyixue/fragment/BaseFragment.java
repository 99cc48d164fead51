/*
 * Gives the app's fragments a shared skeleton. onCreateView stores the inflater and container,
 * calls the subclass hook onCreateView(Bundle), and returns whatever view that hook set through
 * setContentView. It also offers shortcuts for starting activities, toasts, trimmed EditText text
 * and the host activity's progress dialog. Click and request-result callbacks are empty, for
 * subclasses to override.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.lidroid.xutils.ViewUtils;
import com.wfs.util.ToastUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Base of the app's fragments: subclasses build their view in onCreateView(Bundle) with
 * setContentView(this, layout), which inflates it and runs the xUtils injection.
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
		MyRequestCallBack.SuccessResult {
	/** 每页条数 */
	public int pageSize = 10;
	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;
	/** 旧版页面的请求和图片 */
	protected FinalHttp fh = new FinalHttp();
	/**
	 * Created in onAttach, so it is null until the fragment is attached.
	 */
	protected FinalBitmap fb;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		onCreateView(savedInstanceState);
		// Null if the hook never called setContentView, leaving the fragment without a view.
		return contentView;
	}

	/** 子类在此设置布局 */
	protected void onCreateView(Bundle savedInstanceState) {
	}

	public void setContentView(Object fragment, int layoutResId) {
		contentView = inflater.inflate(layoutResId, container, false);
		ViewUtils.inject(fragment, contentView);
	}

	/**
	 * Searches only the inflated content view, so it throws NullPointerException before
	 * setContentView has run.
	 */
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public void myStartActivityOnly(Class<?> clazz) {
		startActivity(new Intent(getActivity(), clazz));
	}

	public void myStartActivityforNext(Class<?> clazz, String type) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public void showToast(String msg) {
		ToastUtil.showToast(getActivity(), msg);
	}

	public String getEditTextValue(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Assumes the host is a BaseActivity; any other host makes the cast throw ClassCastException.
	 */
	public void showProgressDialog(String msg, boolean cancelable) {
		((BaseActivity) getActivity()).showProgressDialog(msg, cancelable);
	}

	public void cancelProgressDialog() {
		((BaseActivity) getActivity()).cancelProgressDialog();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSuccessResult(String result, int flag) {
	}

	@Override
	public void onFaileResult(String err, int flag) {
	}
}
