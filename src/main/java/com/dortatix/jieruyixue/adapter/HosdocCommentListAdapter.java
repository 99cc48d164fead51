/*
 * Fills list rows with reviews, one HosDocComment per row, showing the author, avatar, time,
 * device text, star rating and content. Rows are inflated once and reused through a ViewHolder
 * kept in their tag. The certification badge appears only for authors whose IsRole is 1.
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
import com.dortatix.jieruyixue.entity.HosDocComment;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

/**医院医生评论列表 adapter  */
public class HosdocCommentListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference; the adapter shows whatever the caller's list contains when the view
	 * redraws.
	 */
	private List<HosDocComment> mList;

	public HosdocCommentListAdapter(Context mContext, List<HosDocComment> mList) {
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
		// Only a new row pays for inflation and view lookups; recycled rows take their holder from
		// the tag.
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

		HosDocComment comment = mList.get(position);
		viewHolder.tv_author.setText(comment.getCustomerName());
		viewHolder.tv_time.setText(comment.getEvaluationTime());
		viewHolder.tv_content.setText(comment.getContent());
		// The star value is handed to the RatingBar unchanged.
		viewHolder.rb_xingji.setRating(comment.getStar());
		viewHolder.tv_device.setText(comment.getEvaluateDevice());
		// The avatar loads through the shared bitmap loader with the default user image config.
		MyApplication.getBitmapUtilsInstance().display(viewHolder.iv, comment.getCustomerPic(), MyApplication.getInstance().getDefaultUserConfig());
		// Both branches set visibility so a recycled row does not keep the badge from an earlier
		// author.
		if (comment.getIsRole() == 1) {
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
