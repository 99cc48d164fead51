/*
 * Binds ZiXun records to rows of list_item_zixun, a layout holding three alternative blocks, rl1,
 * rl2 and rl3, of which each row shows exactly one. The group code and the image count choose the
 * block. getView then fills only that block's title, time text, comment and like counts, images,
 * and its two flag markers. All view lookups are done once per inflated row and cached in the
 * ViewHolder kept in the row's tag.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ZiXun;

import java.util.List;

public class ZiXunListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored by reference as passed in and read directly by getCount and getView.
	 */
	private List<ZiXun> mList;

	public ZiXunListAdapter(Context context, List<ZiXun> list) {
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
		// The position serves as the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only one block is visible at a time, but the children of all three are looked up here.
		// That way a recycled row can switch to any block without further lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_zixun, null);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			vh.iv21 = (ImageView) convertView.findViewById(R.id.iv21);
			vh.iv22 = (ImageView) convertView.findViewById(R.id.iv22);
			vh.iv23 = (ImageView) convertView.findViewById(R.id.iv23);
			vh.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			vh.iv_re1 = (TextView) convertView.findViewById(R.id.iv_re1);
			vh.iv_re2 = (TextView) convertView.findViewById(R.id.iv_re2);
			vh.iv_re3 = (TextView) convertView.findViewById(R.id.iv_re3);
			vh.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
			vh.tv_type1 = (TextView) convertView.findViewById(R.id.tv_type1);
			vh.tv_pilun1 = (TextView) convertView.findViewById(R.id.tv_pilun1);
			vh.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
			vh.tv_type2 = (TextView) convertView.findViewById(R.id.tv_type2);
			vh.tv_pilun2 = (TextView) convertView.findViewById(R.id.tv_pilun2);
			vh.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			vh.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
			vh.tv_type3 = (TextView) convertView.findViewById(R.id.tv_type3);
			vh.tv_pilun3 = (TextView) convertView.findViewById(R.id.tv_pilun3);
			vh.tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);
			vh.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			vh.tv_zhiding1 = (TextView) convertView.findViewById(R.id.tv_zhiding1);
			vh.tv_zhiding2 = (TextView) convertView.findViewById(R.id.tv_zhiding2);
			vh.tv_zhiding3 = (TextView) convertView.findViewById(R.id.tv_zhiding3);
			vh.tv_dianzan1 = (TextView) convertView.findViewById(R.id.tv_dianzan1);
			vh.tv_dianzan2 = (TextView) convertView.findViewById(R.id.tv_dianzan2);
			vh.tv_dianzan3 = (TextView) convertView.findViewById(R.id.tv_dianzan3);
			vh.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			vh.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
			vh.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZiXun zixun = mList.get(position);
		// The group code "VideoLecturesMajor" always selects rl3, whatever the image count.
		// Otherwise an image count of exactly 3 selects rl2, and any other count, such as 0, 1 or
		// 2, selects rl1. getGroupCode must return non-null, because equals is called on it.
		if (zixun.getGroupCode().equals("VideoLecturesMajor")) {
			// Each branch sets all three blocks because a recycled row may still be showing a
			// different block from its previous item.
			vh.rl2.setVisibility(View.GONE);
			vh.rl3.setVisibility(View.VISIBLE);
			vh.rl1.setVisibility(View.GONE);
			vh.tv_title3.setText(zixun.getBiaoTi());
			// In every block, tv_typeN receives getFaBiaoShiJian(). The comment and like counts
			// get the 评论 and 点赞 suffixes, so 4 and 10 become "4评论" and "10点赞".
			vh.tv_type3.setText(zixun.getFaBiaoShiJian());
			vh.tv_pilun3.setText(zixun.getPingJiaJiLu()+"评论");
			vh.tv_dianzan3.setText(zixun.getDianZhanShuLiang()+"点赞");
			// A NewTop value of 1 shows this block's tv_zhiding marker, and any other value
			// removes it. IsHot drives the iv_re marker the same way.
			if (zixun.getNewTop()==1) {
				vh.tv_zhiding3.setVisibility(View.VISIBLE);
			}else {
				vh.tv_zhiding3.setVisibility(View.GONE);
			}
			// The rl3 block shows a single image taken from the first picture.
			MyApplication.getBitmapUtilsInstance().display(vh.iv3, zixun.getTuPian1(), MyApplication.getInstance().getDefaultConfig());
			if (zixun.getIsHot()==1) {
				vh.iv_re3.setVisibility(View.VISIBLE);
			}else {
				vh.iv_re3.setVisibility(View.GONE);
			}
		}else {
			// Three images call for the three-image block, which fills iv21, iv22 and iv23 from
			// pictures 1, 2 and 3 in that order.
			if (zixun.getImageNum()==3) {
				vh.rl2.setVisibility(View.VISIBLE);
				vh.rl3.setVisibility(View.GONE);
				vh.rl1.setVisibility(View.GONE);
				vh.tv_title2.setText(zixun.getBiaoTi());
				vh.tv_type2.setText(zixun.getFaBiaoShiJian());
				vh.tv_pilun2.setText(zixun.getPingJiaJiLu()+"评论");
				vh.tv_dianzan2.setText(zixun.getDianZhanShuLiang()+"点赞");
				MyApplication.getBitmapUtilsInstance().display(vh.iv21, zixun.getTuPian1(), MyApplication.getInstance().getDefaultConfig());
				MyApplication.getBitmapUtilsInstance().display(vh.iv22, zixun.getTuPian2(), MyApplication.getInstance().getDefaultConfig());
				MyApplication.getBitmapUtilsInstance().display(vh.iv23, zixun.getTuPian3(), MyApplication.getInstance().getDefaultConfig());
				if (zixun.getIsHot()==1) {
					vh.iv_re2.setVisibility(View.VISIBLE);
				}else {
					vh.iv_re2.setVisibility(View.GONE);
				}
				if (zixun.getNewTop()==1) {
					vh.tv_zhiding2.setVisibility(View.VISIBLE);
				}else {
					vh.tv_zhiding2.setVisibility(View.GONE);
				}
			}else {
				vh.rl2.setVisibility(View.GONE);
				vh.rl3.setVisibility(View.GONE);
				vh.rl1.setVisibility(View.VISIBLE);
				// Only the chosen block's views are written. The hidden blocks keep the previous
				// item's text and images, which stay out of sight while their block is GONE.
				vh.tv_title1.setText(zixun.getBiaoTi());
				vh.tv_type1.setText(zixun.getFaBiaoShiJian());
				vh.tv_pilun1.setText(zixun.getPingJiaJiLu()+"评论");
				vh.tv_dianzan1.setText(zixun.getDianZhanShuLiang()+"点赞");
				MyApplication.getBitmapUtilsInstance().display(vh.iv1, zixun.getTuPian1(), MyApplication.getInstance().getDefaultConfig());
				// In rl1, a non-hot item makes iv_re1 INVISIBLE, which keeps its space in the
				// layout. The rl2 and rl3 branches use GONE instead, which collapses it.
				if (zixun.getIsHot()==1) {
					vh.iv_re1.setVisibility(View.VISIBLE);
				}else {
					vh.iv_re1.setVisibility(View.INVISIBLE);
				}
				if (zixun.getNewTop()==1) {
					vh.tv_zhiding1.setVisibility(View.VISIBLE);
				}else {
					vh.tv_zhiding1.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * The digit in each field name marks its block: 1 for rl1, 2 for rl2 (whose three images are
	 * iv21 to iv23), and 3 for rl3.
	 */
	class ViewHolder {
		ImageView iv1;
		ImageView iv21;
		ImageView iv22;
		ImageView iv23;
		ImageView iv3;
		TextView iv_re1;
		TextView iv_re2;
		TextView iv_re3;
		TextView tv_title1;
		TextView tv_type1;
		TextView tv_pilun1;
		TextView tv_time1;
		TextView tv_type2;
		TextView tv_pilun2;
		TextView tv_time2;
		TextView tv_title3;
		TextView tv_type3;
		TextView tv_pilun3;
		TextView tv_time3;
		TextView tv_title2;
		TextView tv_zhiding1;
		TextView tv_zhiding2;
		TextView tv_zhiding3;
		TextView tv_dianzan1;
		TextView tv_dianzan2;
		TextView tv_dianzan3;
		RelativeLayout rl1;
		RelativeLayout rl2;
		RelativeLayout rl3;

	}
}
