/*
 * Shows each invoice-content option by name and sets the cell's selected state from the option's
 * own isSelected, so the highlight follows whichever flags the list holds when the grid redraws.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

/**
 * 发票内容选项，选中的一项标红
 */
public class FaPiaoContentSubmitOrderGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Types> mList;

	public FaPiaoContentSubmitOrderGridAdapter(Context context, List<Types> list) {
		mContext = context;
		mList = list;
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
			convertView = View.inflate(mContext, R.layout.grid_item_fapiao_content, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		Types types = mList.get(position);
		tv_name.setText(types.getName());
		// It is set to false as well as true, because a recycled cell may still be selected from
		// another option.
		tv_name.setSelected(types.isSelected());
		return convertView;
	}
}
