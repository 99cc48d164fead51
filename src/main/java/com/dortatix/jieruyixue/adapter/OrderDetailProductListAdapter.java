/*
 * Shows the products of an order as small tiles, each with the product's first picture and its
 * quantity. Tiles are recycled without a holder, so both views are looked up on every bind, and
 * the picture goes through the application's shared bitmap loader with its default config.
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
import com.dortatix.jieruyixue.entity.OrderDetail;

import java.util.List;

/**
 * 订单详情里横排的商品：图片和数量
 */
public class OrderDetailProductListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderDetail> mList;

	public OrderDetailProductListAdapter(Context context, List<OrderDetail> list) {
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
			convertView = View.inflate(mContext, R.layout.list_item_order_product_image, null);
		}
		OrderDetail product = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + product.getNumber());
		MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
				product.getCommodityPic1(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}
}
