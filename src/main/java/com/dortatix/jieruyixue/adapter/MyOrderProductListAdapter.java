/*
 * Fills the nested product list inside each order row. Each line item shows its name, its image,
 * and either money prices or a U-coin price, with rows recycled through a ViewHolder.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.OrderDetail;

import java.util.List;

public class MyOrderProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderDetail> mList;

	public MyOrderProductListAdapter(Context context, List<OrderDetail> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderDetail getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_product_in_order, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_oriPrice = (TextView) convertView.findViewById(R.id.tv_oriPrice);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);

			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			vh.iv = (ImageView) convertView.findViewById(R.id.iv);

			vh.tv_ubi = (TextView) convertView.findViewById(R.id.tv_ubi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The money price is a string, and parsing it picks the branch. Any nonzero value, such as
		// "12.00", shows the money layout, while "0" or "0.00" shows only the U-coin price.
		OrderDetail orderDetail = mList.get(position);
		vh.tv_title.setText(orderDetail.getCommodityName());
		// 价格为0时只显示U币价格，不显示人民币价格
		if (Double.parseDouble(orderDetail.getMoneyPrice()) != 0) {
			// Both branches set all four price views, because a recycled row may come from the
			// other branch.
			vh.tv_oriPrice.setVisibility(View.VISIBLE);
			vh.tv_totalPrice.setVisibility(View.VISIBLE);
			vh.tv_num.setVisibility(View.VISIBLE);
			vh.tv_ubi.setVisibility(View.GONE);

			vh.tv_oriPrice.setText("￥" + orderDetail.getMoneyPrice());
			vh.tv_totalPrice.setText("￥" + orderDetail.getPromotionPrice());
			vh.tv_num.setText("x" + orderDetail.getNumber());
			// The original price is struck through so it reads as the pre-promotion price beside
			// the promotion price.
			vh.tv_oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			vh.tv_oriPrice.setVisibility(View.GONE);
			vh.tv_totalPrice.setVisibility(View.GONE);
			vh.tv_num.setVisibility(View.GONE);

			vh.tv_ubi.setVisibility(View.VISIBLE);
			// The U price is shown with the 币 suffix; for example, 30 gives "30币".
			vh.tv_ubi.setText(orderDetail.getUPrice() + "币");
		}
		
		 // The image loads through the app-wide bitmap loader using the default display config.
		 MyApplication.getBitmapUtilsInstance().display(vh.iv,
		orderDetail.getCommodityPic1(),MyApplication.getInstance().getDefaultConfig());

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_ubi,tv_title,tv_oriPrice,tv_num,tv_totalPrice;
	}
}
