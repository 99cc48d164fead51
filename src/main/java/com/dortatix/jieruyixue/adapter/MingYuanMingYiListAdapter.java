/*
 * Binds hospital entries to list rows showing a picture, the hospital name and its grade, using a
 * view holder so recycled rows skip the findViewById lookups. The picture is handed to the
 * application's shared bitmap loader, and the grade view is hidden when an entry has no grade.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.MingYuanHospital;

import java.util.List;

/**
 * 名院列表：医院图片、名称和等级
 */
public class MingYuanMingYiListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MingYuanHospital> mList;

	public MingYuanMingYiListAdapter(Context context, List<MingYuanHospital> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MingYuanHospital getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_mingyuanmingyi, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_yiyuandengji = (TextView) convertView.findViewById(R.id.tv_yiyuandengji);
			// The holder rides on the row's tag so the else branch can take it back when the list
			// offers this row for reuse.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MingYuanHospital item = mList.get(position);
		// Called on every bind, including for recycled rows, so the image view is pointed at this
		// entry's picture instead of the one its last entry used.
		MyApplication.getBitmapUtilsInstance().display(vh.iv, item.getPic(), MyApplication.getInstance().getDefaultConfig());
		vh.tv_name.setText(item.getHospitalName());
		// Both branches set visibility because a recycled row may come from an entry whose grade
		// was hidden; TextUtils.isEmpty counts null and "" alike, and either one hides the view
		// with GONE so it takes no space.
		if (!TextUtils.isEmpty(item.getCLevel())) {
			vh.tv_yiyuandengji.setText(item.getCLevel());
			vh.tv_yiyuandengji.setVisibility(View.VISIBLE);
		} else {
			vh.tv_yiyuandengji.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_name;
		TextView tv_yiyuandengji;
	}
}
