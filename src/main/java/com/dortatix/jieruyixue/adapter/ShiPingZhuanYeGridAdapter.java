/*
 * Shows ZiXun videos in a grid, each tile with a cover, title, doctor, hospital and play count. A
 * view holder on the row's tag caches the five child views, and each bind overwrites all four
 * texts and asks the shared bitmap loader for the cover again.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ZiXun;

import java.util.List;

/**
 * 视频网格：封面、标题、医生、医院、播放次数
 */
public class ShiPingZhuanYeGridAdapter extends BaseAdapter {

	private GridView gridView;
	private Context mContext;
	private List<ZiXun> mList;

	public ShiPingZhuanYeGridAdapter(GridView gridView, Context mContext, List<ZiXun> mList) {
		this.gridView = gridView;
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
		ViewHolder vh;
		// A new tile inflates list_item_shiping_zhuanye and stores its holder; a recycled tile
		// reads the holder back from its tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_shiping_zhuanye, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_yiyuan = (TextView) convertView.findViewById(R.id.tv_yiyuan);
			vh.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			vh.tv_bofang = (TextView) convertView.findViewById(R.id.tv_bofang);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZiXun ziXun = mList.get(position);
		vh.tv_title.setText(ziXun.getBiaoTi());
		// The doctor name fills tv_author and the hospital fills tv_yiyuan, the reverse of the
		// order the views were looked up in.
		vh.tv_author.setText(ziXun.getVideoDoctor());
		vh.tv_yiyuan.setText(ziXun.getVideoHos());
		// The play count is followed by 次, so a count of 120 shows as 120次.
		vh.tv_bofang.setText(ziXun.getLiuLanJiLu() + "次");
		MyApplication.getInstance().getBitmapUtilsInstance().display(vh.iv, ziXun.getTuPian(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_title;
		TextView tv_yiyuan;
		TextView tv_author;
		TextView tv_bofang;
	}
}
