/*
 * Feeds a horizontal row of order items, one view per Product showing its picture and its quantity
 * with an "x" in front. The adapter holds the caller's list itself rather than a copy, so getCount
 * and getView always read that list as it is now.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Product;

import java.util.List;

/**
 * 填写订单里横排的商品：图片和数量
 */
public class SubmitOrderProductListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Product> mList;

	public SubmitOrderProductListAdapter(Context context, List<Product> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to recycle; a recycled row is refilled
			// below.
			convertView = View.inflate(mContext, R.layout.list_item_order_product_image, null);
		}
		// Both the number and the picture are written on every call, so a recycled row never keeps
		// the previous product's data. A number of 3 shows as "x3".
		Product product = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + product.getNumber());
		MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
				product.getPic(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}
}
