/*
 * Lists news items in one of two layouts, chosen once by state. A state of 0 inflates the grid
 * cell with title and picture, and any other value inflates the list row, which also shows the
 * summary and publish time. Because state is fixed for each adapter, every recycled view comes
 * from the same layout.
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
import com.dortatix.jieruyixue.bean.NewsType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 资讯条目（旧版）：state 0 为视频宫格（图片在上），1 为资讯列表（图片在左，带摘要）
 */
public class TypeItemListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsType> mList;
	private int state;
	private DisplayImageOptions options;

	public TypeItemListAdapter(Context context, List<NewsType> list, int state, DisplayImageOptions options) {
		mContext = context;
		mList = list;
		this.state = state;
		this.options = options;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NewsType getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, state == 0 ? R.layout.item_type_grid : R.layout.item_type_list, null);
		}
		NewsType item = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getBiaoTi());
		// Only the list-row branch fills the summary and time, so the grid cell shows the title
		// and picture alone.
		if (state != 0) {
			((TextView) convertView.findViewById(R.id.tv_zhaiyao)).setText(item.getZhaoYao());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getFaBiaoShiJian());
		}
		// The picture is set on every call, so a recycled row always shows the current item's
		// image.
		MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv_pic), item.getTuPian(),
				MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}
}
