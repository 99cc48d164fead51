/*
 * Shows the user's shopping cart and lets them select items, see the total of the selected items,
 * change quantities, delete items, or send the selection on to order submission. The cart is
 * reloaded from the server on every resume and after each delete or quantity change. Each reload
 * keeps the checked state of items that are still present by matching their IDs. A single confirm
 * button either checks out or deletes, depending on isJieSuan, which the edit button toggles.
 * onSuccessResult tells the requests apart by flag: 1 for the list, 2 for delete, 3 for a quantity
 * change.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.ShopCarListAdapter;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.roamer.slidelistviewlibrary.SlideListView;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity {

	/**
	 * 列表控件
	 */
	@ViewInject(R.id.listView)
	SlideListView listView;

	ShopCarListAdapter adapter;

	/**
	 * 接收到的 数据
	 */
	List<Product> mList;

	private User user;

	/**
	 * 错误提示语句
	 */
	@ViewInject(R.id.tv_error)
	TextView tv_error;

	@ViewInject(R.id.tv_edit)
	TextView tv_edit;

	@ViewInject(R.id.tv_confirm)
	TextView tv_confirm;

	@ViewInject(R.id.tv_total)
	TextView tv_total;

	@ViewInject(R.id.cb_all)
	CheckBox cb_all;

	@ViewInject(R.id.rl_bottom)
	RelativeLayout rl_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcar);
		getSupportActionBar().hide();
		user = MyApplication.getInstance().getLogin();

		// 初始化 数据
		listView.setSlideMode(SlideListView.SlideMode.BOTH);
		mList = new ArrayList<Product>();
		adapter = new ShopCarListAdapter(this, mList);

		listView.setAdapter(adapter);

		// 条目 点击事件 监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(ShopCarActivity.this,
						YXSCProductDetailActivity.class);
				// The exchange ID is set on the list item itself before it is passed on, so mList
				// keeps the change.
				mList.get(position).setExchangeID("0");
				intent.putExtra("product", mList.get(position));
				startActivity(intent);

			}
		});
		// Select-all sets every item to the checkbox state, redraws the list and recomputes the
		// total.
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean isChecked) {
				for (Product p : mList) {
					p.setSelected(isChecked);
				}
				adapter.notifyDataSetChanged();
				getTotalPrice();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the cart after returning from the detail or order screens.
		getData();
	}

	/**
	 * Sum of number times promotion price over the selected items, recomputed by getTotalPrice.
	 */
	private double totalPrice;

	@Override
	@OnClick({ R.id.tv_back, R.id.tv_confirm, R.id.tv_edit })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_confirm:
			if (isJieSuan) {
				confirm();
			} else {
				deleteMui();
			}
			break;
		// In checkout mode this switches the bar to delete mode, and otherwise back again; the
		// flag flips only after the labels have been set.
		case R.id.tv_edit:
			if (isJieSuan) {
				tv_edit.setText("完成");
				tv_confirm.setText("删除");
				setDrawableLeft(R.drawable.bg_red);
			} else {
				tv_edit.setText("编辑");
				tv_confirm.setText("去结算");
				setDrawableLeft(R.drawable.lijigoumai);
			}
			isJieSuan = !isJieSuan;
			break;

		default:
			break;
		}

	}

	/**
	 * True in checkout mode, where tv_confirm orders the selection; false in edit mode, where it
	 * deletes the selection.
	 */
	private boolean isJieSuan = true;

	/**
	 * Collects the selected products in list order; with none selected it only shows a toast.
	 */
	private void confirm() {
		List<Product> goumaiList = new ArrayList<Product>();
		for (Product p : mList) {
			if (p.isSelected()) {
				goumaiList.add(p);
			}
		}
		if (goumaiList.size() == 0) {
			showToast("请选择要购买的东西");
		} else {
			Intent intent = new Intent(this, SubmitOrderActivity.class);
			intent.putExtra("list", (Serializable) goumaiList);
			startActivity(intent);
		}
	}

	/**
	 * Joins the IDs of the selected items with a comma after each one, so items 5 and 9 give
	 * "5,9,", and sends them in one delete request.
	 */
	private void deleteMui() {
		StringBuffer id = new StringBuffer();
		List<Product> goumaiList = new ArrayList<Product>();
		for (Product p : mList) {
			if (p.isSelected()) {
				goumaiList.add(p);
				id.append(p.getID() + ",");
			}
		}
		if (goumaiList.size() == 0) {
			showToast("请选择要删除的东西");
		} else {
			delProduct(id.toString());
		}
	}

	/**
	 * Fetches the whole cart, and the answer comes back with flag 1; the request carries only the
	 * base data and the token.
	 */
	private void getData() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = null;
		dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", this.user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.GETSHOPPINGCART, rp, new MyRequestCallBack(this, 1, true));
	}

	/**
	 * 删除商品
	 * 
	 * @param shopcarId
	 */
	public void delProduct(String shopcarId) {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		// Carries the comma-joined ID string built by deleteMui; a successful answer (flag 2)
		// reloads the cart.
		sb.append("ZICBDYCID=").append(shopcarId);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = null;
		dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", this.user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.DELETESHOPPINGCART, rp,
				new MyRequestCallBack(this, 2, true));
	}

	private Product currentProduct;

	/**
	 * 改变商品数量
	 * 
	 * @param p
	 * @param shopCarNum
	 */
	public void changeProductNum(Product p, int shopCarNum) {
		currentProduct = p;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		// Posts the product's commodity ID with the new quantity; the flag 3 answer reloads the
		// cart without checking for success.
		sb.append("ZICBDYCCommodityID=").append(p.getCommodityID());
		sb.append("ZICBDYCNumber=").append(shopCarNum);
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		String dates = null;
		dates = DESUtil.encode("YOUR_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", this.user.getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.ADDSHOPPINGCART, rp,
				new MyRequestCallBack(this, 3, false));
	}

	@Override
	public void onSuccessResult(String json, int flag) {
		switch (flag) {
		case 1:
			ProductListResult proListResult = ProductListResult.parseToT(json,
					ProductListResult.class);
			if (proListResult.isSuccess()) {
				List<Product> newList = proListResult.getJsonData();
				// Carries the checked state over to the new list by ID, taking the first match.
				// For example, if old item 7 was checked and the new list again has ID 7, it stays
				// checked; new IDs start with whatever state the parsed product has.
				if (mList != null && mList.size() != 0 && newList != null
						&& newList.size() != 0) {
					for (Product newPro : newList) {
						for (Product oldPro : mList) {
							if (newPro.getID().equals(oldPro.getID())) {
								newPro.setSelected(oldPro.isSelected());
								break;
							}
						}
					}
				}
				// The old items are dropped only after their selection has been copied, and a null
				// list leaves the cart empty.
				mList.clear();
				if (proListResult != null && newList != null) {
					mList.addAll(newList);
				}
				if (mList.size() == 0) {
					tv_error.setVisibility(View.VISIBLE);
					rl_bottom.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				} else {
					tv_error.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					rl_bottom.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				getTotalPrice();
			} else {
				// On failure the list and the bottom bar are hidden, but tv_error keeps its
				// current visibility, and the server message is shown instead.
				listView.setVisibility(View.GONE);
				rl_bottom.setVisibility(View.GONE);
				ToastUtil.showLongToast(getActivity(), proListResult.getMsg());
			}
			break;
		case 2:
			BaseResult baseResult = BaseResult.parseToT(json, BaseResult.class);
			if (baseResult.isSuccess()) {
				getData();
			} else {
				ToastUtil.showLongToast(getActivity(), "删除失败");
			}
			break;
		case 3:
			getData();
			break;
		default:
			break;
		}
	}

	private void setDrawableLeft(int draw) {
		Drawable drawable;
		drawable = getResources().getDrawable(draw);
		// setCompoundDrawables draws only with bounds already set, so the drawable is given its
		// own minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_confirm.setCompoundDrawables(drawable, null, null, null);
	}

	public void getTotalPrice() {
		totalPrice = 0;
		for (Product p : mList) {
			if (p.isSelected()) {
				// Only checked items count; for example, 2 × 12.5 plus 1 × 3 gives 28, shown as
				// "合计：￥28.00".
				totalPrice += p.getNumber() * p.getPromotionPrice();
			}
		}
		tv_total.setText("合计：￥" + String.format("%.2f", totalPrice));
	}
}
