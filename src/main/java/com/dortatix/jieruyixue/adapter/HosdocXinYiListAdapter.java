/*
 * Fills list rows with XinYi entries, reusing the same row layout as the review list but with the
 * rating bar hidden. Each row shows the author name, avatar, creation time, the entry's text and
 * its device info, plus the certification badge only when IsRole is 1. Rows are inflated once and
 * recycled through a ViewHolder kept in their tag.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.XinYi;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

/**医院医生心意列表 adapter  */
public class HosdocXinYiListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so changes the caller makes appear on the next redraw.
	 */
	private List<XinYi> mList;

	public HosdocXinYiListAdapter(Context mContext, List<XinYi> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only a new row is inflated and looked up; recycled rows take their holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_product_comment, null);
			viewHolder.iv = (CircularImage) convertView.findViewById(R.id.iv);
			viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
			viewHolder.rb_xingji = (RatingBar) convertView.findViewById(R.id.rb_xingji);
			viewHolder.gv_image = (GridView) convertView.findViewById(R.id.gv_image);
			viewHolder.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		XinYi xinYi = mList.get(position);
		viewHolder.tv_author.setText(xinYi.getCustomerName());
		viewHolder.tv_time.setText(xinYi.getCTime());
		// The body text comes from getHearInfo.
		viewHolder.tv_content.setText(xinYi.getHearInfo());
		viewHolder.tv_device.setText(xinYi.getDeviceInfo());
		// The shared layout contains a rating bar, but this adapter never sets a rating, so the
		// bar is hidden on every bind.
		viewHolder.rb_xingji.setVisibility(View.GONE);
		MyApplication.getBitmapUtilsInstance().display(viewHolder.iv, xinYi.getCustomerPic(), MyApplication.getInstance().getDefaultUserConfig());
		// Visibility is set in both branches so a recycled row does not keep an earlier author's
		// badge.
		if (xinYi.getIsRole() == 1) {
			viewHolder.iv_renzheng.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_renzheng.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The row's child views, cached in its tag.
	 */
	class ViewHolder {
		CircularImage iv;
		TextView tv_author;
		TextView tv_time;
		TextView tv_device;
		TextView tv_content;
		RatingBar rb_xingji;
		GridView gv_image;
		ImageView iv_renzheng;
	}

}
