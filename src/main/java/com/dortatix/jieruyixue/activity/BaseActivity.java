/*
 * Shared base for the app's activities: onCreate registers the activity with AppManager and fills
 * the three title-bar fields, setContentView runs xUtils injection right after inflating the
 * layout, and onDestroy passes the activity to AppManager.finishActivity. Subclasses call
 * super.onCreate first, then setContentView, then the title helpers. Those helpers dereference
 * tv_back, tv_title and tv_right, which stay null when there is no support action bar. Request
 * results arrive through the two SuccessResult callbacks, which do nothing here, so a subclass
 * overrides only the ones it uses.
 */
package com.dortatix.jieruyixue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.lidroid.xutils.ViewUtils;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import net.tsz.afinal.FinalHttp;

/**
 * Base of the app's screens: the title bar (back, title, right), xUtils injection, the activity
 * stack, the progress dialog and the request results.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
		MyRequestCallBack.SuccessResult {
	/**
	 * Taken from the runtime class, so each subclass gets its own simple name, e.g.
	 * "MainActivity".
	 */
	protected final String TAG = getClass().getSimpleName();
	/** 每页条数 */
	public int pageSize = 10;
	/**
	 * Created lazily on the first showProgressDialog and reused after that.
	 */
	public ProgressDialog mProgressDialog;
	protected TextView tv_back;
	protected TextView tv_title;
	protected TextView tv_right;
	/** 旧版页面的请求 */
	protected FinalHttp fh = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// the bar's views exist before the subclass's layout, so that @OnClick can bind them
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.actionbar_layout);
			View bar = actionBar.getCustomView();
			tv_back = (TextView) bar.findViewById(R.id.back);
			tv_title = (TextView) bar.findViewById(R.id.title);
			tv_right = (TextView) bar.findViewById(R.id.right);
			tv_back.setOnClickListener(this);
			tv_right.setOnClickListener(this);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView so that @ViewInject fields and @OnClick
		// handlers find the inflated views. A subclass that sets its layout any other way gets no
		// injection.
		ViewUtils.inject(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	public Activity getActivity() {
		return this;
	}

	/** 标题栏：返回和标题 */
	public void setActionBar(String title) {
		// Also shows the back view, whose click reaches onClick and finishes the activity.
		tv_title.setText(title);
		tv_back.setVisibility(View.VISIBLE);
	}

	/** 标题栏右侧文字 */
	public void initRight(String text) {
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
	}

	/** 标题栏右侧文字和左侧图标 */
	public void initRightLeft(String text, int drawableRes) {
		initRight(text);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// here to the drawable's minimum width and height.
		Drawable drawable = getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_right.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled here. Clicks on tv_right also arrive in this method, so a
		// subclass that reacts to R.id.right overrides onClick and calls super to keep back
		// working.
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	public void myStartActivityOnly(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	public void myStartActivityOnlyForResult(Class<?> clazz, int requestCode) {
		startActivityForResult(new Intent(this, clazz), requestCode);
	}

	/**
	 * The extra key is "type"; PhotoActivity, for example, reads "1" from it as a request for the
	 * camera.
	 */
	public void myStartActivityforNext(Class<?> clazz, String type) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/** 打开分类列表页，extra GridCode 为分类 */
	public void StartForNewsAll(Class<?> clazz, String gridCode) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("GridCode", gridCode);
		startActivity(intent);
	}

	public void showToast(String msg) {
		ToastUtil.showToast(this, msg);
	}

	public String getEditTextValue(EditText editText) {
		return editText.getText().toString().trim();
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// Shows no dialog while the activity is finishing, since adding a window to a finishing
		// activity can fail with a bad-token error.
		if (isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		// The message and the cancelable flag are set again on every call, so the one reused
		// dialog can serve calls with different settings.
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public void cancelProgressDialog() {
		// Does nothing when no dialog was ever created or when it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onSuccessResult(String result, int flag) {
	}

	@Override
	public void onFaileResult(String err, int flag) {
	}
}
