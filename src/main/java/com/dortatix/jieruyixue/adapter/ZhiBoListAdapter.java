/*
 * Binds ZhiBo records to rows of list_item_zhibo. Each row shows the customer name, address, play
 * count, price, title and two images: the item image and the customer picture. A recycled row is
 * reused through the ViewHolder in its tag. Every text view is rewritten on each call, so no text
 * from a previous item survives in a reused row.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ZhiBo;

import java.util.List;

public class ZhiBoListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZhiBo> mList;

	public ZhiBoListAdapter(Context context, List<ZhiBo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Without a row to recycle, a new one is inflated and its seven child views are looked up
		// once and cached in the holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_zhibo, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vh.tv_bofang_num = (TextView) convertView
					.findViewById(R.id.tv_bofang_num);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZhiBo item = mList.get(position);
		vh.tv_name.setText(item.getCustomerName());
		vh.tv_city.setText(item.getAddress());
		// When the play count is empty the text is cleared, so a recycled row shows no
		// count of its own.
		if (!TextUtils.isEmpty(item.getPlayCount())) {
			// The 次 suffix is added only to a non-empty count, so "25" becomes "25次".
			vh.tv_bofang_num.setText(item.getPlayCount() + "次");
		} else {
			vh.tv_bofang_num.setText("");
		}
		// getPice is concatenated after the ￥ sign with no formatting, so its value appears
		// exactly as it converts to a string.
		vh.tv_price.setText("￥" + item.getPice());
		vh.tv_title.setText(item.getTitle());
		// iv1 gets the item image and iv gets the customer picture, both through the shared bitmap
		// loader with the default config.
		MyApplication.getBitmapUtilsInstance().display(vh.iv1, item.getImage(),
				MyApplication.getInstance().getDefaultConfig());
		MyApplication.getBitmapUtilsInstance().display(vh.iv,
				item.getCustomerPic(),
				MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImageView iv1;
		TextView tv_title;
		TextView tv_name;
		TextView tv_city;
		TextView tv_bofang_num;
		TextView tv_price;
	}
}
