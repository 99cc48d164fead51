/*
 * Walks the user down a province, city, district and hospital hierarchy fetched from the server,
 * then returns the chosen hospital to the caller. The status field records the current level, and
 * one adapter is cleared and refilled at each step. The list kept for each level lets the back key
 * restore the level above without a new request. A province whose type is "0" skips the city level
 * and fetches its districts directly. The search screen and the manual-entry screen are started
 * for a result, and that result is passed straight on to this screen's caller.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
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

/**
 * 医院选择（联地区选择）
 *
 */
public class ChooseHostpitalActivity extends BaseActivity {
	@ViewInject(R.id.by_province)
	TextView by_province;
	@ViewInject(R.id.lv_list_hospital)
	ListView lv_list_hospital;
	/**
	 * Current level: 0 provinces, 1 cities, 2 districts, 3 hospitals; advanced on each tap and
	 * stepped back by rollback.
	 */
	private int status = 0;
	/**
	 * Type of the last tapped province. A value of 0 means the city level was skipped, which
	 * rollback uses to jump from level 2 straight back to provinces. The onSuccessResult parameter
	 * of the same name shadows this field.
	 */
	private int flag = 1;
	private HospitalListAdapter adapter;
	private User user;
	/**
	 * ID of the district whose hospitals are shown; handed to the manual-entry screen, which
	 * echoes it back.
	 */
	private String Area = "";

	/**
	 * The latest reply for each level is kept so that rollback can redisplay it.
	 */
	private List<Hospital> listByProvince = new ArrayList<>();// 省列表
	private List<Hospital> listByCity = new ArrayList<>();// 市列表
	private List<Hospital> listByArea = new ArrayList<>();// 区县列表
	private List<Hospital> listByHospital = new ArrayList<>();// 医院列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hostpail);

		setActionBar("医院");
		initRight("手动输入");
		// The manual-entry button stays hidden until a district is chosen at level 3, so Area is
		// already set whenever the button can be tapped.
		tv_right.setVisibility(View.GONE);
		user = MyApplication.getInstance().getLogin();
		adapter = new HospitalListAdapter(this);
		lv_list_hospital.setAdapter(adapter);
		// Start at level 0 with the province list, whose reply lands in case 1 of onSuccessResult.
		getListByProvince();

		lv_list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				parent.getItemAtPosition(position);
				Hospital hp = (Hospital) parent.getItemAtPosition(position);
				// 根据状态判断点击事件执行的方法
				if (status == 0) {
					// Integer.parseInt throws if the type is missing or not numeric.
					flag = Integer.parseInt(hp.getType());
					if (flag == 0) {// 直辖市
						status = 2;
						by_province.setVisibility(View.GONE);
						// Clearing before the request leaves the list empty until the reply is
						// appended.
						adapter.clear();
						setListByMunicipality(hp.getID());

					} else {
						status = 1;
						by_province.setVisibility(View.GONE);
						adapter.clear();
						setListByCity(hp.getID());

					}
				} else if (status == 1) {// 市
					status = 2;
					adapter.clear();
					// Level 2 is reached either from a city or directly from a type-0 province;
					// both replies fill listByArea.
					setListByArea(hp.getID());
				} else if (status == 2) {// 县
					status = 3;
					tv_right.setVisibility(View.VISIBLE);
					adapter.clear();
					// Remember the district so that the manual-entry screen receives it.
					Area = hp.getID();
					setListByHospital(hp.getID());
				} else if (status == 3) {// 医院
					// TYPE "0" marks a hospital chosen from the server list.
					Intent intent = new Intent();
					intent.putExtra("ID", hp.getID());
					intent.putExtra("TYPE", "0");
					intent.putExtra("HosName", hp.getName());
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	@OnClick({ R.id.search_hospital, R.id.right })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The search screen returns through request 1006 and manual entry through 1007;
		// onActivityResult forwards both.
		case R.id.search_hospital:
			myStartActivityOnlyForResult(
					ChooseHospitalBySearchActivity.class, 1006);
			break;
		case R.id.right:
			Intent intent = new Intent(ChooseHostpitalActivity.this,
					ChooseHospatilByInputActivity.class);
			intent.putExtra("ID", Area);
			startActivityForResult(intent, 1007);
			break;

		}

	}

	/**
	 * 获取省
	 * 
	 */
	public void getListByProvince() {
		listByHospital = new ArrayList<>();
		// Sends only the common getDatas() prefix, encrypted, with no filter field; the reply
		// arrives as flag 1.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		String datas = DESUtil.encode("YOUR_KEY",
				sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SYSPROVINCE, rp,
						new MyRequestCallBack(ChooseHostpitalActivity.this, 1,
								true));
	}

	/**
	 * 获取市
	 * 
	 */
	public void setListByCity(String id) {
		listByCity = new ArrayList<>();
		// Appends ZICBDYCProvinceID= and the ID with no separator; the reply arrives as flag 2 and
		// fills listByCity.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCProvinceID=");
		sb.append(id);
		String datas = DESUtil.encode("YOUR_KEY",
				sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SYSCITY, rp,
						new MyRequestCallBack(ChooseHostpitalActivity.this, 2,
								true));
	}

	/**
	 * 获取直辖市区
	 * 
	 */
	public void setListByMunicipality(String id) {
		listByCity = new ArrayList<>();
		// The body matches setListByCity, but it goes to the province-level area URL with flag 3,
		// so the reply is treated as districts.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCProvinceID=");
		sb.append(id);
		String datas = DESUtil.encode("YOUR_KEY",
				sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SYSAREABYPROVINCE, rp,
						new MyRequestCallBack(ChooseHostpitalActivity.this, 3,
								true));
	}

	/**
	 * 获取区县
	 * 
	 */
	public void setListByArea(String id) {
		listByArea = new ArrayList<>();
		// Filters by city ID; flag 4 shares the district handling of flag 3.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCityID=");
		sb.append(id);
		String datas = DESUtil.encode("YOUR_KEY",
				sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SYSAREA, rp,
						new MyRequestCallBack(ChooseHostpitalActivity.this, 4,
								true));
	}

	/**
	 * 获取医院
	 * 
	 */
	public void setListByHospital(String id) {
		listByHospital = new ArrayList<>();
		// Asks for page 0 of up to 100 hospitals with an empty key and the district ID. At most
		// 100 are listed, since no later page is ever requested here.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCurPage=");
		sb.append(0);
		sb.append("ZICBDYCPageSize=");
		sb.append(100);
		sb.append("ZICBDYCKey=");
		sb.append("");
		sb.append("ZICBDYCArea=");
		sb.append(id);
		String datas = DESUtil.encode("YOUR_KEY",
				sb.toString());
		Log.i("不加密参数", sb.toString());
		rp.addBodyParameter("Datas", datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.SEARCHHOSPITAL, rp,
						new MyRequestCallBack(ChooseHostpitalActivity.this, 5,
								true));
	}

	@Override
	public void onSuccessResult(String response, int flag) {
		// Each flag stores the reply for its level and appends it to the adapter that the tap
		// handler cleared. On failure the server message is shown and the list stays empty.
		switch (flag) {
		case 1:
			HospitalListResult prolistResult = HospitalListResult.parseToT(
					response, HospitalListResult.class);
			if (prolistResult.isSuccess()) {
				listByProvince = prolistResult.getJsonData();
				adapter.appendToList(listByProvince);
			} else {
				ToastUtil.showLongToast(getActivity(), prolistResult.getMsg());
			}
			break;
		case 2:
			HospitalListResult citylistResult = HospitalListResult.parseToT(
					response, HospitalListResult.class);
			if (citylistResult.isSuccess()) {
				listByCity = citylistResult.getJsonData();
				adapter.appendToList(listByCity);
			} else {
				ToastUtil.showLongToast(getActivity(), citylistResult.getMsg());
			}
			break;
		case 3:
		// Flags 3 and 4 both fill listByArea, so stepping back from hospitals shows districts
		// however level 2 was reached.
		case 4:
			HospitalListResult arealistResult = HospitalListResult.parseToT(
					response, HospitalListResult.class);
			if (arealistResult.isSuccess()) {
				listByArea = arealistResult.getJsonData();
				adapter.appendToList(listByArea);
			} else {
				ToastUtil.showLongToast(getActivity(), arealistResult.getMsg());
			}
			break;
		case 5:
			HospitalListResult hoslistResult = HospitalListResult.parseToT(
					response, HospitalListResult.class);
			if (hoslistResult.isSuccess()) {
				listByHospital = hoslistResult.getJsonData();
				adapter.appendToList(listByHospital);
			} else {
				ToastUtil.showLongToast(getActivity(), hoslistResult.getMsg());
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it steps up one level instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Key repeats from a held button are ignored, so one press moves only one level.
			if (event.getRepeatCount() == 0) {
				rollback();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Undoes one level by redisplaying the stored list of the level above, and closes the screen
	 * at level 0. Example: after a type-1 province, a city and a district, status is 3. Back then
	 * goes to 2 (districts), then 1 (cities), then 0 (provinces), and the next press closes.
	 */
	protected void rollback() {

		if (status == 0) {
			AppManager.getAppManager().finishActivity();
		} else if (status == 1) {
			status = 0;
			by_province.setVisibility(View.VISIBLE);
			adapter.clear();
			adapter.appendToList(listByProvince);
		} else if (status == 2) {
			// A type-0 province skipped the city level, so go straight back to provinces.
			if (flag == 0) {
				status = 0;
				by_province.setVisibility(View.VISIBLE);
				adapter.clear();
				adapter.appendToList(listByProvince);
			} else {
				status = 1;
				adapter.clear();
				adapter.appendToList(listByCity);
			}
		} else if (status == 3) {
			status = 2;
			// Hide manual entry again, since at level 2 no district is selected.
			tv_right.setVisibility(View.GONE);
			adapter.clear();
			adapter.appendToList(listByArea);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the search (1006) or manual-entry (1007) screen is copied into a new
		// intent with the same three extras and returned to this screen's caller. A cancelled
		// child screen leaves this screen open.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 1006:
			case 1007:
				Intent intent = new Intent();
				intent.putExtra("ID", data.getStringExtra("ID"));
				intent.putExtra("TYPE", data.getStringExtra("TYPE"));
				intent.putExtra("HosName", data.getStringExtra("HosName"));
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
