/*
 * Lists filter options, which are BingZhong entries, as single-name rows for a popup. getItem is
 * typed to BingZhong, so callers can read the clicked entry without a cast.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.BingZhong;

import java.util.List;

/**
 * 筛选弹出列表（科室、病种、医院等级）：每行一个名称
 */
public class ZhuanJiaTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<BingZhong> mList;

	public ZhuanJiaTypeAdapter(Context context, List<BingZhong> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so getItem and getView are not reached for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BingZhong getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_zhuanjia_type, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getName());
		return convertView;
	}
}
