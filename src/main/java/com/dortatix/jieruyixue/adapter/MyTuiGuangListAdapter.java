/*
 * Lists doctors in the same row layout that the service doctor list uses. Each row gets name,
 * title, department, hospital, hospital level and avatar, with rows recycled through a ViewHolder.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

public class MyTuiGuangListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HosDoc> mList;
	
	public MyTuiGuangListAdapter(Context context, List<HosDoc> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HosDoc getItem(int position) {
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
			// This layout also holds an evaluation label and a badge that this adapter never
			// binds, so they keep the visibility the layout gives them.
			convertView = View.inflate(mContext, R.layout.list_item_my_guanzhu, null);
			vh.img_touxiang = (CircularImage) convertView.findViewById(R.id.img_touxiang);
			vh.tv_DoctroName = (TextView) convertView.findViewById(R.id.tv_DoctroName);
			vh.tv_zhicheng = (TextView) convertView.findViewById(R.id.tv_zhicheng);
			vh.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
			
			vh.tv_HostptalName = (TextView) convertView.findViewById(R.id.tv_HostptalName);
			vh.tv_hos_dengji = (TextView) convertView.findViewById(R.id.tv_hos_dengji);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites every bound view, so a recycled row carries nothing over from the
		// doctor it showed before.
		HosDoc guanZhuDoc = mList.get(position);
		vh.tv_DoctroName.setText(guanZhuDoc.getCustomerName());
		
		vh.tv_zhicheng.setText(guanZhuDoc.getPostName());
		vh.tv_keshi.setText(guanZhuDoc.getDepartmentName());
		
		vh.tv_HostptalName.setText(guanZhuDoc.getHospitalName());

		// A null or empty level hides the level view. Both branches set visibility, so a recycled
		// row never keeps another doctor's level.
		if (TextUtils.isEmpty(guanZhuDoc.getCLevel())) {
			vh.tv_hos_dengji.setVisibility(View.GONE);
		}else {
			vh.tv_hos_dengji.setVisibility(View.VISIBLE);
			vh.tv_hos_dengji.setText(guanZhuDoc.getCLevel());
		}

		// Avatars use the user-image config, the same as in the service doctor list.
		MyApplication.getBitmapUtilsInstance().display(vh.img_touxiang, guanZhuDoc.getPic(),MyApplication.getInstance().getDefaultUserConfig());

		return convertView;
	}
	
	class ViewHolder {
		CircularImage img_touxiang;
		TextView tv_DoctroName,tv_keshi,tv_zhicheng,tv_HostptalName,tv_hos_dengji;
	}
}
