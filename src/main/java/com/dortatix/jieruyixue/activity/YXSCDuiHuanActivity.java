/*
 * Confirms the exchange of a Product for U-coins, to be delivered to a chosen address. The product
 * comes from the "product" extra. The address comes from the "address" extra, or else from a
 * default-address lookup (flag 1) that takes the first entry. Tapping the address row opens
 * AddressListActivity for result 1003, and the returned address replaces the current one.
 * Confirming posts the address ID and the product's exchange ID (flag 2), and a successful reply
 * closes the screen.
 */
package com.dortatix.jieruyixue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.AddressListResult;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

public class YXSCDuiHuanActivity extends BaseActivity {

	@ViewInject(R.id.tv_moren)
	TextView tv_moren;
	@ViewInject(R.id.tv_total)
	TextView tv_total;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_ubi)
	TextView tv_ubi;
	@ViewInject(R.id.tv_addr)
	TextView tv_addr;
	@ViewInject(R.id.tv_tel)
	TextView tv_tel;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.iv_product)
	ImageView iv_product;
	@ViewInject(R.id.tv_no_addr)
	TextView tv_no_addr;

	/**
	 * Stays null until an address is passed in, found by the lookup or chosen, and submit refuses
	 * to send while it is null.
	 */
	Address address;
	private Product product;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxsc_duihuan);
		setActionBar("商品兑换");
		address = (Address) getIntent().getSerializableExtra("address");
		product = (Product) getIntent().getSerializableExtra("product");
		user = MyApplication.getInstance().getLogin();
		// With a UPrice of 100, this shows "实付款：100U币", and the line below shows "100币".
		tv_total.setText("实付款：" + product.getUPrice() + "U币");
		tv_title.setText(product.getName());
		tv_ubi.setText(product.getUPrice() + "币");
		MyApplication.getBitmapUtilsInstance().display(iv_product, product.getPic(), MyApplication.getInstance().getDefaultConfig());
		// An address passed in the Intent skips the server lookup.
		if (address == null)
			getDefaultAddr();
		else {
			setAddress();
		}
	}

	@OnClick({ R.id.tv_confirm, R.id.rl_addr, R.id.rl_product })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_confirm:
			submit();
			break;
		case R.id.rl_addr:
			Intent intent = new Intent(YXSCDuiHuanActivity.this, AddressListActivity.class);
			intent.putExtra("isChooseAddr", true);
			// 1003 is matched in onActivityResult, and the "isChooseAddr" extra opens the list for
			// choosing an address.
			startActivityForResult(intent, 1003);
			break;
		case R.id.rl_product:
			Intent intent2 = new Intent(YXSCDuiHuanActivity.this, YXSCProductDetailActivity.class);
			intent2.putExtra("product", product);
			startActivity(intent2);
			break;
		}
	}

	private void getDefaultAddr() {
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// Asks the address list endpoint for the default address only; the reply is handled under
		// flag 1.
		str.append("ZICBDYCOpeType=").append("IsDefault");
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.RECEIPTADDRESSLST, rp, new MyRequestCallBack(YXSCDuiHuanActivity.this, 1, true));

	}

	private void submit() {
		if (null == address) {
			showToast("请选择收货地址");
			return;
		}
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// For address 7 and exchange 15, the tail is
		// "ZICBDYCReceiptAddressID=7ZICBDYCExchangeID=15".
		str.append("ZICBDYCReceiptAddressID=").append(address.getID());
		str.append("ZICBDYCExchangeID=").append(product.getExchangeID());
		String dates = DESUtil.encode("idcby001", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMODIFYEXCHANGE, rp, new MyRequestCallBack(YXSCDuiHuanActivity.this, 2, true));

	}

	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
		case 1:
			AddressListResult addresslistresult = AddressListResult.parseToT(str, AddressListResult.class);
			// A null parse result is ignored with no message; a failed result shows the server's
			// message.
			if (null != addresslistresult && addresslistresult.isSuccess()) {
				List<Address> addressList = addresslistresult.getJsonData();
				// With no saved addresses, the default badge is hidden and the "no address" hint
				// is shown; address stays null, so confirming asks the user to pick one.
				if (addressList.size() == 0) {
					tv_moren.setVisibility(View.GONE);
					tv_no_addr.setVisibility(View.VISIBLE);
				} else {
					// The first entry of the IsDefault query is treated as the default address.
					address = addressList.get(0);
					setAddress();
				}
			} else if (null != addresslistresult) {
				ToastUtil.showLongToast(YXSCDuiHuanActivity.this, addresslistresult.getMsg());
			}
			break;
		case 2:
			BaseResult result = BaseResult.parseToT(str, BaseResult.class);
			if (null != result && result.isSuccess()) {
				showToast("商品兑换成功");
				// Only success closes the screen; a failure leaves it open and shows the server's
				// message.
				finish();
			} else if (null != result) {
				ToastUtil.showLongToast(YXSCDuiHuanActivity.this, result.getMsg());
			}
			break;
		}
	}

	/**
	 * Needs a non-null address. It hides the "no address" hint and joins the address parts with no
	 * separator, from province down to the detailed address.
	 */
	private void setAddress() {
		tv_no_addr.setVisibility(View.GONE);
		tv_addr.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getSubdistrict() + address.getDetailAddress());
		tv_name.setText(address.getConsigneeName());
		tv_tel.setText(address.getConsigneephone());
		// The default badge is shown only when IsDefault is exactly 1.
		if (address.getIsDefault() == 1) {
			tv_moren.setVisibility(View.VISIBLE);
		} else {
			tv_moren.setVisibility(View.GONE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a back press from the list, leaves the current address
		// unchanged.
		if (null == data)
			return;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1003) {
				address = (Address) data.getSerializableExtra("address");
				setAddress();
			}
		}
	};
}
