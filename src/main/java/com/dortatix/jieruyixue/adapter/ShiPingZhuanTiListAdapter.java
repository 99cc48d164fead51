/*
 * Lists ZhuanTi topics as rows with a title and a cover picture from list_item_shiping_zhuanti.
 * Rows are recycled but have no holder, so both views are found again on each bind, and the cover
 * goes to the shared bitmap loader with its default config.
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
import com.dortatix.jieruyixue.entity.ZhuanTi;

import java.util.List;

/**
 * 视频专题列表
 */
public class ShiPingZhuanTiListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ZhuanTi> mList;

	public ShiPingZhuanTiListAdapter(Context mContext, List<ZhuanTi> mList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_shiping_zhuanti, null);
		}
		ZhuanTi zhuanTi = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(zhuanTi.getTitle());
		// Reached through the application instance; Java resolves this to the same static method
		// that other adapters call on the class.
		MyApplication.getInstance().getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
				zhuanTi.getPic(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}
}
