/*
 * Feeds a grid or list of fixed items, each an icon drawable and a title string resource read from
 * two parallel int arrays at the same index. The count comes from the titles array, so the icons
 * array needs at least as many entries or getView throws ArrayIndexOutOfBoundsException.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;

/**
 * 图标加标题的宫格（首页、医患之家、我的）
 */
public class MymainTypeAdapter extends BaseAdapter {

	private Context mContext;
	private int[] icons;
	private int[] titles;
	/** 是否显示右侧箭头（列表样式）；宫格传 false */
	private boolean showArrow;

	public MymainTypeAdapter(Context context, int[] icons, int[] titles) {
		// The short form leaves the right arrow hidden.
		this(context, icons, titles, false);
	}

	public MymainTypeAdapter(Context context, int[] icons, int[] titles, boolean showArrow) {
		mContext = context;
		this.icons = icons;
		this.titles = titles;
		this.showArrow = showArrow;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Integer getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_main_type, null);
		}
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		iv_icon.setImageResource(icons[position]);
		tv_title.setText(titles[position]);
		// Applied on every bind so that a newly inflated row also gets the arrow state this
		// adapter was built with.
		convertView.findViewById(R.id.iv_arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
