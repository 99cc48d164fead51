/*
 * Lets the user create or edit a delivery address: it fills the form from an Address passed in the
 * intent, runs a three-level province, city and district picker fed by server lists, and posts the
 * encrypted form to an add or edit endpoint. Each request goes through MyRequestCallBack with a
 * flag, and onSuccessResult dispatches on it: 1 provinces, 2 cities, 3 and 4 districts, 5 save.
 * Fetched lists are cached in mapList, and selectNum tracks which level the dialog shows. When
 * editing, the first pass through the province, city and district responses preselects entries
 * whose names match the stored address, each response issuing the next request.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.dialog.CheckAddressTypesDialog;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.Hospital;
import com.dortatix.jieruyixue.entity.HospitalListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	EditText et_name;

	@ViewInject(R.id.et_tel)
	EditText et_tel;

	@ViewInject(R.id.et_addr)
	EditText et_addr;

	@ViewInject(R.id.et_diqu)
	EditText et_diqu;

	private String s_id_district; // 区
	private String s_id_province;
	private String s_id_province_name;
	/**
	 * Starts empty so confirm falls back to the stored address's city until a city is picked; it
	 * is also reset to empty when a municipality is picked.
	 */
	private String s_id_city_name="";

	private String s_id_city; // 市
	private String s_id_district_name; // 区

	private User user;
	private Address address;

	CheckAddressTypesDialog checkGoodsTypesDialog;

	/**
	 * Positions last picked at the province, city and district levels, passed to setData so the
	 * dialog marks them when a level is shown again.
	 */
	int selectId0;
	int selectId1;
	int selectId2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		user = MyApplication.getInstance().getLogin();
		// A null address means create mode; a non-null one selects the edit endpoint in confirm
		// and adds its ID to the request.
		address = (Address) getIntent().getSerializableExtra("address");
		if (address != null) {
			et_name.setText(address.getConsigneeName());
			et_tel.setText(address.getConsigneephone());
			et_addr.setText(address.getDetailAddress());
			// The three parts are joined with no separator, matching how a new pick is shown at
			// the district level.
			et_diqu.setText(address.getProvince()+address.getCity()+address.getCounty());
			setActionBar("编辑收货人");
		} else
			setActionBar("新建收货人");
		initRight("保存");
	}

	@Override
	@OnClick({ R.id.right, R.id.et_diqu })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			confirm();
			break;
		case R.id.et_diqu:
			// Once a district list is cached, the dialog reopens directly at the district level;
			// otherwise the province request is sent and the dialog opens from its response.
			if (mapList.get(1) == null) {
				getListByProvince();
			} else {
				selectNum = 2;
				checkGoodsTypesDialog.setViewVisibility(selectNum);
				checkGoodsTypesDialog.setData(mapList.get(1), selectId2);
				checkGoodsTypesDialog.show();
			}
			break;
		}
	}

	/**
	 * Fields are checked in order name, phone, region, detail; the first empty one shows a toast
	 * and nothing is sent.
	 */
	private void confirm() {
		if (TextUtils.isEmpty(getEditTextValue(et_name))) {
			showToast("请输入您的真实姓名");
		} else if (TextUtils.isEmpty(getEditTextValue(et_tel))) {
			showToast("请输入您的手机号");
		} else if (TextUtils.isEmpty(getEditTextValue(et_diqu))) {
			showToast("请选择所在地区");
		} else if (TextUtils.isEmpty(getEditTextValue(et_addr))) {
			showToast("请输入您的详细地址");
		} else {
			RequestParams rp = MyApplication.getInstance().getParams_2();
			String baseDatas = MyApplication.getDatas();
			// Each field is appended as a name=value pair preceded by the ZICBDYC marker, after
			// the base data from MyApplication.
			StringBuilder builder=new StringBuilder(baseDatas);
			builder.append("ZICBDYCProvince=");
			// No province picked in this session means the value comes from the address being
			// edited.
			if (TextUtils.isEmpty(s_id_province_name)) {
			builder.append(address.getProvince());
			}else{
			builder.append(s_id_province_name);	
				
			}
			builder.append("ZICBDYCCity=");
			
			// For a municipality the city name was reset to empty, so the City value is sent
			// empty; e.g. picking a municipality sends City= with nothing after it, while a normal
			// province with a picked city sends that city's name.
			if (isZhiXiaShi||(!TextUtils.isEmpty(s_id_city_name))) {
				builder.append(s_id_city_name);	
			}else{
				builder.append(address.getCity());
			}
			builder.append("ZICBDYCCounty=");
			if (TextUtils.isEmpty(s_id_district_name)) {
			builder.append(address.getCounty());
			}else{
			builder.append(s_id_district_name);	
				
			}
			builder.append("ZICBDYCSubdistrict=");
			builder.append("");
			builder.append("ZICBDYCDetailAddress=");
			builder.append(getEditTextValue(et_addr));
			builder.append("ZICBDYCConsigneeName=");
			builder.append(getEditTextValue(et_name));
			builder.append("ZICBDYCConsigneephone=");
			builder.append(getEditTextValue(et_tel));
			builder.append("ZICBDYCOrderIndex=");
			builder.append(0);
			if (address != null) {
				builder.append("ZICBDYCID=");
				builder.append(address.getID());
			}
			Log.d("str", builder.toString());

			// The whole pair string is DES-encoded into Datas, while the access token is sent as a
			// separate plain parameter.
			String Datas = DESUtil.encode("YOUR_DES_KEY", builder.toString());
			rp.addBodyParameter("Datas", Datas);
			rp.addBodyParameter("Token", user.getAccessToken());
			if (address != null)
				MyApplication.getInstance().getHttpUtilsInstance()
						.send(HttpMethod.POST, URLs.EDITRECEIPTADDRESS, rp, new MyRequestCallBack(this, 5, true));
			else
				MyApplication.getInstance().getHttpUtilsInstance()
						.send(HttpMethod.POST, URLs.ADDRECEIPTADDRESS, rp, new MyRequestCallBack(this, 5, true));
		}
	}

	/**
	 * The dialog is built once and then reused; each call loads the given list with no selection
	 * and sets both listeners again, replacing the previous ones.
	 */
	private void showChooseDialog(List<Hospital> addressList) {
		if (checkGoodsTypesDialog == null) {
			checkGoodsTypesDialog = new CheckAddressTypesDialog(this, R.style.popup_dialog_style);
			Window win = checkGoodsTypesDialog.getWindow();

			win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 此处设置dialog显示在底部居中

			WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			win.setWindowManager(mWindowManager, null, null);

			checkGoodsTypesDialog.setCanceledOnTouchOutside(true);
			// 设置显示动画
			win.setWindowAnimations(R.style.ContactAnimationPreview);
			checkGoodsTypesDialog.show();
		} else {
			checkGoodsTypesDialog.show();
		}
		checkGoodsTypesDialog.setData(addressList, -1);
		checkGoodsTypesDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The tv1, tv2 and tv3 tabs jump back to a level using the cached lists under keys
				// -1, 0 and 1.
				case R.id.tv1:
					selectNum = 0;
					checkGoodsTypesDialog.setViewVisibility(selectNum);
					checkGoodsTypesDialog.setData(mapList.get(-1), selectId0);

					break;
				case R.id.tv2:
					selectNum = 1;
					checkGoodsTypesDialog.setViewVisibility(selectNum);
					checkGoodsTypesDialog.setData(mapList.get(0), selectId1);

					break;
				case R.id.tv3:
					selectNum = 2;
					checkGoodsTypesDialog.setViewVisibility(selectNum);
					checkGoodsTypesDialog.setData(mapList.get(1), selectId2);
					break;
				}
			}
		});
		checkGoodsTypesDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkGoodsTypesDialog.setselect(position);
				if (selectNum == 0) {
					selectId0 = position;
					s_id_province = checkGoodsTypesDialog.getSelectIds(position);
					s_id_province_name = checkGoodsTypesDialog.getSelectName(position);
					// A type of "0" marks a municipality: the city level is skipped, the city
					// fields are cleared and districts are fetched by province ID.
					if (checkGoodsTypesDialog.getSelectTypes(position).equals("0")) {
						isZhiXiaShi = true;
						s_id_city = "";
						s_id_city_name="";
						setListByMunicipality(s_id_province);
					} else {
						isZhiXiaShi = false;
						setListByCity(s_id_province);
					}
				} else if (selectNum == 1) {
					selectId1 = position;
					s_id_city = checkGoodsTypesDialog.getSelectIds(position);
					s_id_city_name = checkGoodsTypesDialog.getSelectName(position);
					setListByArea(s_id_city);
				} else if (selectNum == 2) {
					selectId2 = position;
					s_id_district = checkGoodsTypesDialog.getSelectIds(position);
					s_id_district_name = checkGoodsTypesDialog.getSelectName(position);
					et_diqu.setText(s_id_province_name+s_id_city_name+ s_id_district_name);

					checkGoodsTypesDialog.dismiss();
				}
				// After any pick the tab text is set and the next level is made visible; after a
				// district pick selectNum becomes 3 while the dialog is already dismissed, and
				// reopening through et_diqu sets it back to 2.
				checkGoodsTypesDialog.setTextSt(selectNum, position);
				checkGoodsTypesDialog.setViewVisibility(selectNum + 1);
				selectNum++;
			}
		});
	}

	/**
	 * Keys: -1 holds provinces, 0 cities, 1 districts; each new response for a level replaces the
	 * list under that key.
	 */
	Map<Integer, List<Hospital>> mapList = new HashMap<Integer, List<Hospital>>();
	private boolean isZhiXiaShi = false;//是否是直辖市

	/**
	 * The province request carries only the base data, and its response (flag 1) creates and shows
	 * the dialog.
	 */
	public void getListByProvince() {// 获取所有省份
		selectNum = 0;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder builder = new StringBuilder(MyApplication.getDatas());
		String Datas = DESUtil.encode("YOUR_DES_KEY", builder.toString());
		Log.i("不加密参数", builder.toString());
		rp.addBodyParameter("Datas", Datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.SYSPROVINCE, rp,
				new MyRequestCallBack(this, 1, true));
	}

	public void setListByCity(String id) {// 根据省获取所有市
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder builder = new StringBuilder(MyApplication.getDatas());
		builder.append("ZICBDYCProvinceID=");
		builder.append(id);
		String Datas = DESUtil.encode("YOUR_DES_KEY", builder.toString());
		Log.i("不加密参数", builder.toString());
		rp.addBodyParameter("Datas", Datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.SYSCITY, rp,
				new MyRequestCallBack(this, 2, true));
	}
	/**
	 * Sends the province ID to the district-by-province endpoint with flag 3, whose response is
	 * handled like a city's district list.
	 */
	public void setListByMunicipality(String id) {// 根据直辖市获取所有区
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder builder = new StringBuilder(MyApplication.getDatas());
		builder.append("ZICBDYCProvinceID=");
		builder.append(id);
		String Datas = DESUtil.encode("YOUR_DES_KEY", builder.toString());
		Log.i("不加密参数", builder.toString());
		rp.addBodyParameter("Datas", Datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.SYSAREABYPROVINCE, rp,
				new MyRequestCallBack(this, 3, true));
	}

	public void setListByArea(String id) {// 根据市获取所有区
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder builder = new StringBuilder(MyApplication.getDatas());
		builder.append("ZICBDYCCityID=");
		builder.append(id);
		String Datas = DESUtil.encode("YOUR_DES_KEY", builder.toString());
		Log.i("不加密参数", builder.toString());
		rp.addBodyParameter("Datas", Datas);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.SYSAREA, rp,
				new MyRequestCallBack(this, 4, true));
	}

	/**
	 * Limits the name-matching preselection to the first load while editing; it is cleared only in
	 * the district response.
	 */
	private boolean isFirst = true;
	int selectNum = 0;// 选择哪级

	@Override
	public void onSuccessResult(String response, int flag) {
		switch (flag) {
		case 1:
			HospitalListResult prolistResult = HospitalListResult.parseToT(response, HospitalListResult.class);
			if (prolistResult.isSuccess()) {
				mapList.put(-1, prolistResult.getJsonData());
				showChooseDialog(prolistResult.getJsonData());
				selectNum = 0;
				// The loop stops at the first province whose name equals the stored one and chains
				// the city or district request; with no match nothing more is requested and the
				// list stays unselected.
				if (address != null && isFirst) {
					for (int i = 0; i < mapList.get(-1).size(); i++) {
						if (mapList.get(-1).get(i).getName().equals(address.getProvince())) {
							selectId0 = i;
							s_id_province = mapList.get(-1).get(i).getID();
							s_id_province_name = address.getProvince();
							if (mapList.get(-1).get(i).getType().equals("0")) {
								isZhiXiaShi = true;
								
								setListByMunicipality(s_id_province);
							} else {
								isZhiXiaShi = false;
								setListByCity(s_id_province);

							}
							checkGoodsTypesDialog.setTextSt(selectNum, i);
							checkGoodsTypesDialog.setData(mapList.get(-1), selectId0);
							checkGoodsTypesDialog.setViewVisibility(selectNum);
							break;
						}
					}
				} else
					checkGoodsTypesDialog.setData(mapList.get(-1), -1);
			} else
				ToastUtil.showLongToast(this.getActivity(), prolistResult.getMsg());
			break;
		case 2:
			HospitalListResult citylistResult = HospitalListResult.parseToT(response, HospitalListResult.class);
			// selectNum is set to the city level before the success check, so it changes even when
			// the server reports a failure.
			selectNum = 1;
			if (citylistResult.isSuccess()) {
				mapList.put(0, citylistResult.getJsonData());
				if (address != null && isFirst) {
					List<Hospital> cityList = citylistResult.getJsonData();
					for (int i = 0; i < cityList.size(); i++) {
						if (cityList.get(i).getName().equals(address.getCity())) {
							selectId1 = i;
							s_id_city = cityList.get(i).getID();
							s_id_city_name = cityList.get(i).getName();
							setListByArea(s_id_city);
							// Marks the matching city in the dialog and updates the city tab,
							// while the district request issued just above is still pending.
							checkGoodsTypesDialog.setData(cityList, selectId1);
							selectNum=1;
							checkGoodsTypesDialog.setTextSt(selectNum, i);
							checkGoodsTypesDialog.setViewVisibility(selectNum);
							break;
						}
					}
				} else
					checkGoodsTypesDialog.setData(mapList.get(0), -1);
			} else
				ToastUtil.showLongToast(this.getActivity(), citylistResult.getMsg());
			break;
		// Flags 3 and 4 both deliver a district list, from the municipality and city paths, and
		// share cache key 1.
		case 3:
		case 4:
			HospitalListResult arealistResult = HospitalListResult.parseToT(response, HospitalListResult.class);
			selectNum = 2;
			if (arealistResult.isSuccess()) {
				mapList.put(1, arealistResult.getJsonData());
				if (address != null && isFirst) {
					List<Hospital> areaList = arealistResult.getJsonData();
					for (int i = 0; i < areaList.size(); i++) {
						if (areaList.get(i).getName().equals(address.getCounty())) {
							selectId2 = i;
							s_id_district = areaList.get(i).getID();
							s_id_district_name = areaList.get(i).getName();
							checkGoodsTypesDialog.setData(areaList, selectId2);
							selectNum=2;
							checkGoodsTypesDialog.setTextSt(selectNum, i);
							checkGoodsTypesDialog.setViewVisibility(selectNum);
							break;
						}
					}
					// Cleared after the district response even if no name matched, so later loads
					// show lists without a preselection.
					isFirst = false;
				} else
					checkGoodsTypesDialog.setData(mapList.get(1), -1);
			} else
				ToastUtil.showLongToast(this.getActivity(), arealistResult.getMsg());
			break;
		// A successful save shows a toast and closes the activity; a failure shows the server
		// message and keeps the form open.
		case 5:
			BaseResult baseResult = BaseResult.parseToT(response, BaseResult.class);

			if (baseResult.isSuccess()) {
				ToastUtil.showLongToast(getActivity(), "保存成功");
				finish();
			} else
				ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
			break;
		}
	}

}
