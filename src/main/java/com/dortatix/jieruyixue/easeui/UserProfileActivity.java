/*
 * Shows a user's name and avatar by ID. onCreate shows the raw username from the intent and posts
 * it to GETCUSTOMERINFOBYID; onSuccessResult then replaces it with the returned name and loads the
 * picture.
 */
package com.dortatix.jieruyixue.easeui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员的资料：昵称和头像（username 为其 ID）
 */
public class UserProfileActivity extends BaseActivity {
	private TextView tvName;
	private ImageView ivHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_item_gridview_group_member_detail);
		setActionBar("详细资料");
		tvName = (TextView) findViewById(R.id.tv_name);
		ivHead = (ImageView) findViewById(R.id.img_head_icon);
		String username = getIntent().getStringExtra("username");
		// The raw ID stays on screen until the reply arrives, and stays if parsing fails.
		tvName.setText(username);
		// Same request shape as DemoHelper.loadNicks with one ID: base data plus ZICBDYCID,
		// encoded with DESUtil, sent with the login token.
		StringBuilder str = new StringBuilder(MyApplication.getDatas());
		str.append("ZICBDYCID=").append(username);
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", DESUtil.encode("idcby001", str.toString()));
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERINFOBYID, rp,
				new MyRequestCallBack(this, 1, true));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		try {
			// Only the first JsonData entry is used; a missing or empty array throws
			// JSONException, which is caught below.
			JSONObject user = new JSONObject(result).getJSONArray("JsonData").getJSONObject(0);
			// optString shows a missing CustomerName as empty instead of throwing.
			tvName.setText(user.optString("CustomerName"));
			// optString gives an empty string for a missing UserPic, so Picasso is called only
			// with a non-empty value; the default avatar shows while loading and on error.
			if (!TextUtils.isEmpty(user.optString("UserPic"))) {
				Picasso.with(this).load(user.optString("UserPic")).placeholder(R.drawable.ease_default_avatar)
						.error(R.drawable.ease_default_avatar).into(ivHead);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
