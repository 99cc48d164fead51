/*
 * Lets the user write and post a comment on a news item. The item arrives as a serialized extra.
 * Tapping send checks the text, builds a payload from the shared app data plus the item's ID,
 * title and comment, DES-encodes it and posts it with the user's access token. A successful reply
 * shows a toast and closes the screen; cancel just closes it.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;

import net.tsz.afinal.http.AjaxParams;

/**
 * 评论activity
 * 
 */
public class PingLunActivity extends BaseActivity {

	private TextView tv_cancle;
	private TextView tv_sendMsg;
	private NewsType newsType;
	private EditText et_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pinglun_acvitity);
		// The views must be looked up before the click listeners below are attached to them.
		init();

		// getMsg reads this item's ID and title, so the launching intent must supply this extra.
		newsType = (NewsType) getIntent()
				.getSerializableExtra("typeItemInfo");

		tv_sendMsg.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	public void init() {
		et_msg = (EditText) findViewById(R.id.et_msg);
		tv_cancle = (TextView) findViewById(R.id.tv_cancles);
		tv_sendMsg = (TextView) findViewById(R.id.tv_send);
	}

	/**
	 * 发布评论
	 */
	public void getMsg() {
		// Trimming makes whitespace-only input count as empty, so it only triggers the prompt
		// toast.
		String msg = et_msg.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			showToast("请输入评价内容！");
		} else {
			AjaxParams ap = new AjaxParams();
			String data = AppContext.getDatas();
			// Each field is appended straight after the previous one with no separator, e.g.
			// ...ZICBDYCZiXunID=5ZICBDYCZiXunBiaoTi=Title...
			StringBuilder str = new StringBuilder(data);
			str.append("ZICBDYCZiXunID=").append(newsType.getID());
			str.append("ZICBDYCZiXunBiaoTi=").append(newsType.getBiaoTi());
			str.append("ZICBDYCPingJiaNeiRong=").append(msg);
			String dates = DESUtil.encode("CHANGEME", str.toString());
			ap.put("Datas", dates);
			ap.put("Token", User.AccessToken);
			fh.post("http://203.0.113.10:7023/API/News/CreateComment", ap, new MyAjaxCallBack() {

				@Override
				public void onReceiveError(String msg) {
					showToast(msg);
				}

				@Override
				public void onReceiveData(String data) {
					showToast("评论成功！");
					// Closing only on success leaves the typed text in place after an error so the
					// user can retry.
					PingLunActivity.this.finish();
				}

				@Override
				public void onReLogin() {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send:
			getMsg();
			break;
		case R.id.tv_cancles:
			this.finish();
		default:
			break;
		}
	}
}
