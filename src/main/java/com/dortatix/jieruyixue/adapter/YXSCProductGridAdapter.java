/*
 * Binds Product items into grid cells and forwards each cell's cart icon tap to the hosting
 * activity's addProduct. Each cell shows the picture, the name, the promotion price after ￥ and
 * the unit price followed by 币. The constructor casts the context to YiXueShangChengActivity, so
 * creating the adapter with any other context throws ClassCastException.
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
import com.dortatix.jieruyixue.activity.YiXueShangChengActivity;
import com.dortatix.jieruyixue.entity.Product;

import java.util.List;

public class YXSCProductGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Product> mList;
	/**
	 * The same object as mContext, kept with its activity type so the cart tap can call
	 * addProduct.
	 */
	YiXueShangChengActivity activity;

	public YXSCProductGridAdapter(Context context, List<Product> list) {
		this.mContext = context;
		this.mList = list;
		activity = (YiXueShangChengActivity) context;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.grid_item_yixueshangcheng_product, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.iv_shopcar = (ImageView) convertView.findViewById(R.id.iv_shopcar);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_youbi = (TextView) convertView.findViewById(R.id.tv_youbi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Product product = mList.get(position);
		MyApplication.getBitmapUtilsInstance().display(vh.iv,
				product.getPic(),
				MyApplication.getInstance().getDefaultConfig());
		vh.tv_price.setText("￥" + product.getPromotionPrice());
		vh.tv_title.setText(product.getName());
		vh.tv_youbi.setText(product.getUPrice()+"币");
		// The listener is replaced on every bind and captures this position's product, so a
		// recycled cell adds the product it currently shows.
		vh.iv_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.addProduct(product);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title,tv_youbi;
		TextView tv_price;
		ImageView iv,iv_shopcar;
	}
}
