/*
 * Lets the user pick a region in up to two levels and returns it to the caller. It first loads a
 * province list from the server. Tapping a province either returns it at once (type 0) or loads
 * that province's cities, and tapping a city then returns both names. status tracks the level
 * shown and flag holds the tapped province's type; rollback, driven by the back key, uses both to
 * step the list back one level. Server replies reach onSuccessResult keyed by the request code
 * given to MyRequestCallBack.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.HospitalListAdapter;
import com.dortatix.jieruyixue.entity.Hospital;
import com.dortatix.jieruyixue.entity.HospitalListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddrForMyInfoActivity extends BaseActivity {

	@ViewInject(R.id.lv_list_hospital)
	ListView lv_list_hospital;

	private HospitalListAdapter adapter;

	private User user;
	/**
	 * Selection level: 0 while provinces are shown, 1 while cities are shown, 2 once a choice has
	 * been returned.
	 */
	private int status = 0;
	/**
	 * Type of the last tapped province, parsed from Hospital.getType(); 0 means the province is
	 * returned without a city step.
	 */
	private int flag = 1;
	/**
	 * Kept after loading so rollback can show provinces again without a new request.
	 */
	private List<Hospital> listByProvince = new ArrayList<Hospital>();
	private List<Hospital> listByCity = new ArrayList<Hospital>();
	private List<Hospital> listByArea = new ArrayList<Hospital>();
	private String province = "";
	/**
	 * Stays empty when a type-0 province is picked, so the result then carries city "".
	 */
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_addr_for_my_info);
		setActionBar("选择地区");
		user = MyApplication.getInstance().getLogin();
		adapter = new HospitalListAdapter(this);
		lv_list_hospital.setAdapter(adapter);

		// Request code 1; the list fills later, in onSuccessResult.
		getListByProvince();

		lv_list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				adapterView.getItemAtPosition(i);
				Hospital hp = (Hospital) adapterView.getItemAtPosition(i);
				// Example: tapping a province whose type is "1" sets status 1 and requests its
				// cities; tapping a city then returns both names. A non-numeric type makes
				// Integer.parseInt throw NumberFormatException.
				if (status == 0) {
					province = hp.getName();
					flag = Integer.parseInt(hp.getType());
					if (flag == 0) {// 直辖市
						status = 2;
						adapter.clear();
						Intent intent = new Intent();
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						status = 1;
						// Clearing first means the city reply, appended in case 2, becomes the
						// only content.
						adapter.clear();
						setListByCity(hp.getID());
					}
				} else if (status == 1) {
					status = 2;
					adapter.clear();
					city = hp.getName();

					Intent intent = new Intent();
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	public void getListByProvince() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// Body: the shared data string from MyApplication.getDatas(), DES-encoded as "Datas", plus
		// the login token; user must already be set in onCreate.
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		String datas = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SYSPROVINCE, rp, new MyRequestCallBack(this, 1, true));
	}

	public void setListByCity(String id) {
		listByCity = new ArrayList<Hospital>();

		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		// The province ID is appended as a key=value pair to the shared data string before
		// encoding.
		sb.append("ZICBDYCProvinceID=");
		sb.append(id);
		String datas = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SYSCITY, rp, new MyRequestCallBack(this, 2, true));
	}

	/**
	 * Same body as setListByCity, but posted to SYSAREABYPROVINCE with request code 3.
	 */
	public void setListByMunicipality(String id) {
		listByCity = new ArrayList<Hospital>();

		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCProvinceID=");
		sb.append(id);
		String datas = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SYSAREABYPROVINCE, rp, new MyRequestCallBack(this, 3, true));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		// This flag parameter is the request code and hides the field of the same name.
		switch (flag) {
			case 1:
				HospitalListResult prolistResult = HospitalListResult.parseToT(result, HospitalListResult.class);
				if (prolistResult.isSuccess()) {
					listByProvince = prolistResult.getJsonData();
					// appendToList adds to whatever the adapter holds, so the list must have been
					// cleared before the request.
					adapter.appendToList(listByProvince);
				} else {
					ToastUtil.showLongToast(getActivity(), prolistResult.getMsg());
				}
				break;
			case 2:
				HospitalListResult citylistResult = HospitalListResult.parseToT(result, HospitalListResult.class);
				if (citylistResult.isSuccess()) {
					listByCity = citylistResult.getJsonData();
					adapter.appendToList(listByCity);
				} else {
					ToastUtil.showLongToast(getActivity(), citylistResult.getMsg());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back (repeat count 0) steps back; true is returned for every
		// key, so none reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			rollback();
		}

		return true;
	}

	/**
	 * status 0 closes the activity through AppManager. Status 1 shows provinces again. Status 2
	 * shows provinces for a type-0 province, or the cached city list otherwise.
	 */
	protected void rollback() {
		if (status == 0) {
			AppManager.getAppManager().finishActivity();
		} else if (status == 1) {
			status = 0;
			adapter.clear();
			adapter.appendToList(listByProvince);

		} else if (status == 2) {
			if (flag == 0) {// 直辖市
				status = 0;
				adapter.clear();
				adapter.appendToList(listByProvince);
			} else {
				status = 1;
				adapter.clear();
				adapter.appendToList(listByCity);
			}

		}
	}
}
