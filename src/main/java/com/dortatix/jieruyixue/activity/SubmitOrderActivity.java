/*
 * Shows an order-confirmation screen for the products passed in the starting Intent, where the
 * user picks a delivery address, invoice options and a U-coin deduction, and then creates the
 * order. onCreate sums the products locally, then sends POST requests for invoice content, the
 * payable amount and, if the Intent carried no address, the default address. Each request body is
 * DES-encoded, and each request carries a flag number that onSuccessResult switches on to fill the
 * shared fields totalPrice, Umopoints, fapiaoValues and address. Confirming calls submit, which
 * joins those fields into one encoded string. A successful reply opens OrderPayActivity and closes
 * this screen.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.FaPiaoContentSubmitOrderGridAdapter;
import com.dortatix.jieruyixue.adapter.SubmitOrderProductListAdapter;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.AddressListResult;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
public class SubmitOrderActivity extends BaseActivity {

	// DES 加密请求参数所用的密钥
	private static final String DES_KEY = "YOUR_KEY";

	@ViewInject(R.id.tv_product_num)
	TextView tv_product_num;
	@ViewInject(R.id.productListView)
	HorizontalListView productListView;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_tel)
	TextView tv_tel;
	@ViewInject(R.id.tv_addr)
	TextView tv_addr;
	@ViewInject(R.id.tv_moren)
	TextView tv_moren;// 默认收货地址
	@ViewInject(R.id.tv_no_addr)
	TextView tv_no_addr;// 没有收货地址
	@ViewInject(R.id.tv_total)
	TextView tv_total;
	@ViewInject(R.id.rb_danwei)
	RadioButton rb_danwei;// 单位发票
	@ViewInject(R.id.rg_fapiao)
	RadioGroup rg_fapiao;
	@ViewInject(R.id.et_fapiao_taitou)
	EditText et_fapiao_taitou;// 发票抬头
	@ViewInject(R.id.gv_fapiao_content)
	GridView gv_fapiao_content;
	@ViewInject(R.id.cb_fapiao)
	CheckBox cb_fapiao;
	@ViewInject(R.id.ll_fapiao)
	LinearLayout ll_fapiao;
	@ViewInject(R.id.cb_dijinbi)
	CheckBox cb_dijinbi;

	private User user;

	List<Product> mList;
	SubmitOrderProductListAdapter adapter;
	Address address;

	List<Types> faPiaoContentList;
	FaPiaoContentSubmitOrderGridAdapter faPiaoContentSubmitOrderGridAdapter;

	/**
	 * orderNo comes from the create-order reply. fapiaoValues holds the value of the
	 * invoice-content item currently selected in the grid.
	 */
	private String orderNo, fapiaoValues;
	/**
	 * Starts as the local sum from getTotalPrice and is replaced by the server's PayPrice once the
	 * flag 4 reply arrives.
	 */
	private double totalPrice;

	/**
	 * Filled only by getTotalPrice as "commodityID,number;" pairs and sent unchanged by getUInfo
	 * and submit.
	 */
	private StringBuffer productInfo = new StringBuffer();
	
	/**
	 * Umopoints is the money amount the U-coins deduct. UMoney and UPrice are the coins held and
	 * the coins needed, and they decide whether the deduction checkbox is shown.
	 */
	private double Umopoints;
	private int UMoney;
	private int UPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		setActionBar("填写订单");
		// The "list" extra is dereferenced straight away for its size, so the caller must always
		// supply it.
		mList = (List<Product>) getIntent().getSerializableExtra("list");
		address = (Address) getIntent().getSerializableExtra("address");
		user = MyApplication.getInstance().getLogin();
		tv_product_num.setText("共" + mList.size() + "件");
		adapter = new SubmitOrderProductListAdapter(SubmitOrderActivity.this, mList);
		productListView.setAdapter(adapter);

		// Defaults the invoice to personal, so rb_danwei is unchecked and submit sends InvoiceType
		// "1" unless the user switches.
		rg_fapiao.check(R.id.rb_geren);

		faPiaoContentList = new ArrayList<>();
		faPiaoContentSubmitOrderGridAdapter = new FaPiaoContentSubmitOrderGridAdapter(SubmitOrderActivity.this,
				faPiaoContentList);
		gv_fapiao_content.setAdapter(faPiaoContentSubmitOrderGridAdapter);
		gv_fapiao_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps exactly one item selected: all flags are cleared before the tapped one is
				// set, and the grid is redrawn to match.
				fapiaoValues = faPiaoContentList.get(position).getValue();
				for (Types types : faPiaoContentList) {
					types.setSelected(false);
				}
				faPiaoContentList.get(position).setSelected(true);
				faPiaoContentSubmitOrderGridAdapter.notifyDataSetChanged();
			}
		});

		cb_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ll_fapiao.setVisibility(View.VISIBLE);
				} else {
					ll_fapiao.setVisibility(View.GONE);

				}
			}
		});

		// getTotalPrice must run before getUInfo, because it is what fills productInfo for the
		// amount request.
		getFaPiaoContent();
		getTotalPrice();
		getUInfo();
		
		
		// An address handed in by the Intent wins. Otherwise the server's default is fetched and
		// shown when the flag 1 reply comes back.
		if (address == null) {
			getDefaultAddr();
		} else {
			setAddress();
		}
		// 抵金币 监听
		cb_dijinbi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// For example, with totalPrice 24.00 and Umopoints 5.0, checking the box shows
					// "实付款：￥19.00". Umopoints stays 0 until the flag 4 reply sets it.
					tv_total.setText("实付款：￥"+String.format("%.2f", totalPrice-Umopoints));
				}else{
					tv_total.setText("实付款：￥"+String.format("%.2f", totalPrice));
				}
			}
		});
		
	}

	@Override
	@OnClick({ R.id.tv_confirm, R.id.rl_addr })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_confirm:
			submit();
			break;
		case R.id.rl_addr:
			Intent intent = new Intent(SubmitOrderActivity.this, AddressListActivity.class);
			intent.putExtra("isChooseAddr", true);
			// Request code 1003 is matched in onActivityResult to take the chosen address back.
			startActivityForResult(intent, 1003);
			break;
		default:
			break;
		}

	}

	/***
	 * 获取默认地址
	 */
	private void getDefaultAddr() {
		// The filter is appended to the base data with the same ZICBDYC-prefixed key=value form
		// that submit uses.
		String source = MyApplication.getDatas() + "ZICBDYCOpeType=" + "IsDefault";
		String encode = DESUtil.encode(DES_KEY, source);

		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", encode);
		rp.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.RECEIPTADDRESSLST, rp,
				new MyRequestCallBack(this, 1, true));
	}

	/**
	 * 获取发票内容
	 */
	private void getFaPiaoContent() {
		String source = MyApplication.getDatas();
		String encode = DESUtil.encode(DES_KEY, source);

		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", encode);
		rp.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.INVOICEDETAIL, rp,
				new MyRequestCallBack(this, 3, true));
	}
	
	
	/****
	 * 获取实际支付金额
	 */
	private void getUInfo(){
		// Asks the server for the payable amount and U-coin terms for the exact product list, so
		// the price shown after this reply is the server's.
		String source = MyApplication.getDatas() + "ZICBDYCCommodityLst=" + productInfo.toString();
		String encode = DESUtil.encode(DES_KEY, source);

		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", encode);
		rp.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ORDERAMOUNT, rp,
				new MyRequestCallBack(this, 4, true));
	}

	/**
	 * 提交订单
	 */
	private void submit() {
		// The address is checked first, then the invoice header only when invoicing is on. Both
		// checks return through a toast with no request.
		if (address == null) {
			showToast("请选择收货地址");
		} else {
			if (cb_fapiao.isChecked() && TextUtils.isEmpty(getEditTextValue(et_fapiao_taitou))) {
				showToast("请填写发票抬头");
			} else {
				// When the deduction is on, PayMoneyAmount sends totalPrice minus Umopoints, e.g.
				// 24.0 − 5.0 gives 19.0. InvoiceType is "0" for a company invoice and "1"
				// otherwise. The header and fapiaoValues are sent even when IsInvoice is "0".
				String source = MyApplication.getDatas() + "ZICBDYCReceiptAddressID=" + address.getID()
				+ "ZICBDYCPayMoneyAmount="+  (cb_dijinbi.isChecked() ? (totalPrice-Umopoints) : totalPrice)+"ZICBDYCIsInvoice=" + (cb_fapiao.isChecked() ? "1" : "0") + "ZICBDYCInvoiceType="
						+ (rb_danwei.isChecked() ? "0" : "1") + "ZICBDYCInvoiceHeader="
						+ getEditTextValue(et_fapiao_taitou) + "ZICBDYCInvoiceDetail=" + fapiaoValues
						+ "ZICBDYCCommodityLst=" + productInfo.toString()+ "ZICBDYCIsRatio="+  (cb_dijinbi.isChecked() ? 1 : 0);
				Log.d("未加密参数",source);
				
				
				String encode = DESUtil.encode(DES_KEY, source);

				RequestParams rp = MyApplication.getInstance().getParams_2();
				rp.addBodyParameter("Datas", encode);
				rp.addBodyParameter("Token", user.getAccessToken());
				MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATEORDER, rp,
						new MyRequestCallBack(this, 2, true));
			}
		}
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			// Flag 1 is the default-address reply. A failure shows the server message only when
			// the reply could be parsed.
			AddressListResult arrayResult = AddressListResult.parseToT(result, AddressListResult.class);
			if (arrayResult == null || !arrayResult.isSuccess()) {
				if (arrayResult != null) ToastUtil.showLongToast(SubmitOrderActivity.this, arrayResult.getMsg());
			} else {
				List<Address> addrList = arrayResult.getJsonData();
				// With no addresses, address stays null, so submit will refuse until the user
				// picks one through rl_addr.
				if (addrList.size() == 0) {
					tv_moren.setVisibility(View.GONE);
					tv_no_addr.setVisibility(View.VISIBLE);
				} else {
					address = addrList.get(0);
					setAddress();
				}

			}
			break;
		case 2:
			BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
			if (baseResult == null || !baseResult.isSuccess()) {
				if (baseResult != null) ToastUtil.showLongToast(SubmitOrderActivity.this, baseResult.getMsg());
			} else {
				try {
					JSONObject json1 = new JSONObject(result);
					JSONObject json2 = json1.getJSONObject("JsonData");
					// The order number is read from JsonData.OrderNO. A JSONException only prints
					// a stack trace, so the screen stays open.
					orderNo = json2.getString("OrderNO");
					Intent intent = new Intent(this, OrderPayActivity.class);
					intent.putExtra("orderNo", orderNo);
					// Passes the same amount that submit sent, so the payment screen matches the
					// deducted price.
					if(cb_dijinbi.isChecked()){
						intent.putExtra("totalPrice", (totalPrice-Umopoints));
					}else{
						intent.putExtra("totalPrice", totalPrice);
					}
					intent.putExtra("isSubmitOrder", true);
					startActivity(intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			TypesListResult typesListResult = TypesListResult.parseToT(result, TypesListResult.class);
			if (typesListResult == null || !typesListResult.isSuccess()) {
				if (typesListResult != null) ToastUtil.showLongToast(SubmitOrderActivity.this, typesListResult.getMsg());
			} else {
				faPiaoContentList.clear();
				faPiaoContentList.addAll(typesListResult.getJsonData());
				// Preselects the first item and stores its value, so submit has an invoice detail
				// even if the user never taps the grid.
				faPiaoContentList.get(0).setSelected(true);
				fapiaoValues = faPiaoContentList.get(0).getValue();
				faPiaoContentSubmitOrderGridAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			BaseResult baseResult2 = BaseResult.parseToT(result, BaseResult.class);
			if (baseResult2 == null || !baseResult2.isSuccess()) {
				if (baseResult2 != null) ToastUtil.showLongToast(SubmitOrderActivity.this, baseResult2.getMsg());
			} else {
				try {
					JSONObject json1 = new JSONObject(result);
					JSONObject json2 = json1.getJSONObject("JsonData");
					// Replaces the locally computed total with the server's PayPrice. From now on
					// the checkbox text, submit and the payment Intent all use this value.
					totalPrice=json2.getDouble("PayPrice");
					UMoney=json2.getInt("UMoney");
					UPrice=json2.getInt("UPrice");
					Umopoints=json2.getDouble("Umopoints");
					// The deduction is offered only when the user's coins cover the price. For
					// example, UMoney 80 and UPrice 100 hide the checkbox.
					if(UMoney<UPrice){
						//U币不足      隐藏
						cb_dijinbi.setVisibility(View.GONE);
					}else{
						//U币够       显示
						cb_dijinbi.setVisibility(View.VISIBLE);
						cb_dijinbi.setText("可用"+UPrice+"U币抵￥"+Umopoints);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void setAddress() {
		tv_no_addr.setVisibility(View.GONE);
		tv_addr.setText(
				address.getProvince() + address.getCity() + address.getCounty() + address.getSubdistrict() + address.getDetailAddress());
		tv_name.setText(address.getConsigneeName());
		tv_tel.setText(address.getConsigneephone());
		// The default badge is shown only when IsDefault equals 1. Any other value hides it.
		if (address.getIsDefault() == 1) {
			tv_moren.setVisibility(View.VISIBLE);
		} else {
			tv_moren.setVisibility(View.GONE);
		}
	}

	public void getTotalPrice() {
		// Each product adds number × promotion price, e.g. 2 × 10.5 + 1 × 3.0 gives 24.00. Its id
		// and count are appended to productInfo at the same time.
		totalPrice = 0.0;
		for (Product model : mList) {
			totalPrice += model.getNumber() * model.getPromotionPrice();
			productInfo.append(model.getCommodityID() + "," + model.getNumber() + ";");
		}
		tv_total.setText("实付款：￥" + String.format("%.2f", totalPrice));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data or a cancel leaves the current address untouched. A picked one replaces it and
		// refreshes the address views.
		if (data != null && resultCode == RESULT_OK
				&& requestCode == 1003) {
			address = (Address) data.getSerializableExtra("address");
			setAddress();
		}
	}
}
