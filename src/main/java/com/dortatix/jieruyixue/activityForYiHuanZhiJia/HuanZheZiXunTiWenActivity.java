/*
 * Lets the user type a question and submit it to the server. Pressing the right action-bar button
 * runs send, which rejects blank input and otherwise posts the DES-encoded text with the login
 * token. On a successful flag-1 reply the screen returns RESULT_OK and closes, which makes the
 * consultation list refresh. On a failed reply it toasts the server's message and stays open.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

/** 
 * 描述：患者咨询提问
 */
public class HuanZheZiXunTiWenActivity extends BaseActivity {

	@ViewInject(R.id.et_msg)
	EditText et_msg;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		setActionBar("提问");
		initRight("提交");

		// setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
		// to its minimum size first. The icon then sits to the left of the submit text.
		Drawable drawable = getResources().getDrawable(R.drawable.bianji_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_right.setCompoundDrawables(drawable, null, null, null);
		et_msg.setHint("请输入您的问题");
		// The login is read once here. send uses its access token for every submission.
		user = MyApplication.getInstance().getLogin();

	}

	@Override
	@OnClick({ R.id.right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			send();
			break;
		}
	}

	private void send() {
		// Trimming means input made only of whitespace counts as empty and is rejected before any
		// request is sent.
		String msg = et_msg.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			showToast("请输入您的问题！");
		} else {
			RequestParams rp = MyApplication.getInstance().getParams_2();
			String demo = MyApplication.getDatas();
			StringBuilder sb = new StringBuilder(demo);
			// The question text is appended as typed, directly after the shared data from
			// getDatas, and is then encoded as a whole.
			sb.append("ZICBDYCQuestionContent=").append(msg);
			String datas = DESUtil.encode("DESKEY00", sb.toString());
			rp.addBodyParameter("Datas", datas);
			rp.addBodyParameter("Token", user.getAccessToken());
			MyApplication.getInstance().getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST, URLs.CREATECUSTOMERQA,
							rp, new MyRequestCallBack(this, 1, true));
		}
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		switch (flag) {
		case 1:
			BaseResult baseResult = BaseResult.parseToT(result,
					BaseResult.class);
			if (baseResult.isSuccess()) {
				showToast("提交成功,请等待审核...");
				Intent intent = new Intent();
				// RESULT_OK is the only value HuanZheZiXunActivity.onActivityResult reacts to, and
				// it re-runs that list's pull-down refresh. The empty intent carries no data.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(getActivity(), baseResult.getMsg());
			}
			break;
		}
	}

}
