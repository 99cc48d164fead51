/*
 * Binds a list of Product records to rows of list_item_yxsc_product for an AdapterView. getView
 * reuses a recycled row through the ViewHolder stored in its tag. It then fills in the name,
 * price, evaluation count and sale count, and passes the picture to the shared bitmap loader from
 * MyApplication.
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

public class YXSCProductListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored by reference exactly as passed in; getCount and getView read it directly, so any
	 * change to it appears only after the adapter is told its data changed.
	 */
	private List<Product> mList;

	public YXSCProductListAdapter(Context context, List<Product> list) {
		this.mContext = context;
		this.mList = list;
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
		// The position serves as the id, so an item's id shifts when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// lookups are cached in a new holder. Otherwise the holder from the tag spares repeated
		// findViewById calls.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.list_item_yxsc_product, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_ubi = (TextView) convertView.findViewById(R.id.tv_ubi);
			vh.tv_pingjia = (TextView) convertView.findViewById(R.id.tv_pingjia);
			vh.tv_liulan = (TextView) convertView.findViewById(R.id.tv_liulan);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Product p = mList.get(position);
		vh.tv_title.setText(p.getName());
		// A promotion price of exactly 0.0 switches the row to the coin price: tv_price is removed
		// and tv_ubi shows UPrice followed by 币. Any other value, such as 12.5, shows "￥12.5" and
		// makes tv_ubi INVISIBLE, which keeps its space. Both branches set both views because a
		// recycled row may still carry the other state.
		if (p.getPromotionPrice()==0.0) {
			vh.tv_price.setVisibility(View.GONE);
			vh.tv_ubi.setVisibility(View.VISIBLE);
			vh.tv_ubi.setText(p.getUPrice()+"币");
		}else {
			vh.tv_price.setVisibility(View.VISIBLE);
			vh.tv_price.setText("￥"+p.getPromotionPrice());
			vh.tv_ubi.setVisibility(View.INVISIBLE);
		}
		vh.tv_pingjia.setText(p.getEvaluateCount()+"条评价");
		vh.tv_liulan.setText(p.getSaleCount()+"销售");
		// Every row asks the shared loader for its picture, so a recycled ImageView is pointed at
		// the current item's image.
		MyApplication.getBitmapUtilsInstance().display(vh.iv, p.getPic(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_price;
		TextView tv_ubi;
		TextView tv_pingjia;
		TextView tv_liulan;
		ImageView iv;
	}
}
