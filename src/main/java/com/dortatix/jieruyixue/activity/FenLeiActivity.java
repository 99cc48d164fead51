/*
 * Lets the user pick one category from a list passed in the intent, loads that category's labels
 * from the server, and lets the user toggle labels before returning the choice to the caller. A
 * tap on a category stores its index in checkPosition and fetches labels again. The reply arrives
 * in onSuccessResult under flag 1 and refills the label list that the second grid shows. On
 * confirm, the chosen position and the selected label IDs go back through setResult.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.FenLeiBiaoQianGridAdapter;
import com.dortatix.jieruyixue.adapter.FenLeiGridAdapter;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQian;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQianListResult;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FenLeiActivity extends BaseActivity {

	@ViewInject(R.id.gv1)
	GridView gv1;
	@ViewInject(R.id.gv2)
	GridView gv2;
	FenLeiGridAdapter lanmuadapter;
	FenLeiBiaoQianGridAdapter biaoqianadapter;
	/**
	 * Index into lanmuList of the highlighted category, starting from the "checkPosition" extra
	 * (default 0); getBiaoQian reads it and confirm returns it.
	 */
	private int checkPosition;
	private List<FeiLeiBiaoQian> biaoqianList;
	private List<Types> lanmuList;
	private User user;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_fenlei);
		user = MyApplication.getInstance().getLogin();
		checkPosition = getIntent().getIntExtra("checkPosition", 0);
		lanmuList = (List<Types>) getIntent().getSerializableExtra("typeList");
		if (lanmuList.isEmpty()) {// 栏目尚未加载：无可选，关闭
			finish();
			return;
		}
		// This same list instance is handed to the label adapter, so later updates change its
		// contents in place rather than assigning a new list.
		biaoqianList = new ArrayList<FeiLeiBiaoQian>();
		lanmuadapter = new FenLeiGridAdapter(this, lanmuList);
		biaoqianadapter = new FenLeiBiaoQianGridAdapter(this, biaoqianList);
		gv1.setAdapter(lanmuadapter);
		gv2.setAdapter(biaoqianadapter);
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				checkPosition = arg2;
				// Redraws the category grid for the new position, then requests that category's
				// labels.
				lanmuadapter.notifyDataSetChanged();
				getBiaoQian();
			}
		});
		gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Flips the tapped label's own selected flag; a later reload replaces these
				// objects, so earlier selections do not carry over.
				biaoqianList.get(arg2).setSelected(!biaoqianList.get(arg2).isSelected());
				biaoqianadapter.notifyDataSetChanged();
			}
		});
		getBiaoQian();
	}

	@Override
	@OnClick({ R.id.btn_confirm, R.id.iv_close })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Builds a comma-terminated ID string: with labels 3 and 7 selected it is "3,7,", and
			// with none selected it is empty.
			StringBuffer keyword = new StringBuffer();
			for (FeiLeiBiaoQian feiLeiBiaoQian : biaoqianList) {
				if (feiLeiBiaoQian.isSelected()) {
					keyword.append(feiLeiBiaoQian.getID() + ",");
				}
			}
			Intent intent = new Intent();
			intent.putExtra("position", checkPosition);
			intent.putExtra("keyword", keyword.toString());
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.iv_close:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}

	private void getBiaoQian() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// The request text is the shared prefix from MyApplication.getDatas() followed by the
		// current category's ID; the whole string is DES-encoded and posted as "Datas" along with
		// the user's token.
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCTypeID=").append(lanmuList.get(checkPosition).getID());
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("changeme", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		// Flag 1 routes the server reply to case 1 in onSuccessResult.
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.LABLEVALUELISTBYTYPEID, rp,
				new MyRequestCallBack(this, 1, true));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
		case 1:
			FeiLeiBiaoQianListResult listResult = FeiLeiBiaoQianListResult.parseToT(str, FeiLeiBiaoQianListResult.class);
			if (listResult.isSuccess()) {
				if (listResult != null && listResult.getJsonData() != null) {
					// Clearing first ensures labels from the previously chosen category do not
					// remain.
					biaoqianList.clear();
					biaoqianList.addAll(listResult.getJsonData());
					biaoqianadapter.notifyDataSetChanged();
				}
			} else
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			break;

		default:
			break;
		}
	}

	public int getCheckPosition() {
		return checkPosition;
	}

}
