/*
 * Shows shop categories as grid cells with an icon and a name. The isCheck flag is fixed at
 * construction. When it is true, a category whose isSelected() returns true gets red text; in
 * every other case the name is black.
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
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

/**
 * 商城分类：图标和名称；isCheck 为 true 时选中的分类标红
 */
public class YiXueShangChengTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Types> mList;
	private boolean isCheck;

	public YiXueShangChengTypeAdapter(Context context, List<Types> list, boolean isCheck) {
		mContext = context;
		mList = list;
		this.isCheck = isCheck;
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
			convertView = View.inflate(mContext, R.layout.grid_item_yxsc_type, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		Types types = mList.get(position);
		tv_name.setText(types.getName());
		// The color is set on every call, not only for the selected cell, so a recycled cell that
		// was red turns black again. With isCheck false, even a selected category stays black.
		tv_name.setTextColor(mContext.getResources().getColor(isCheck && types.isSelected() ? R.color.mainRed : R.color.mian_black));
		MyApplication.getBitmapUtilsInstance().display(iv, types.getImageUri(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}
}
