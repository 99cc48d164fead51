/*
 * Lists doctors, showing each one's name, title, department, hospital, hospital level and avatar,
 * with rows recycled through a ViewHolder. A doctor not yet evaluated gets a tappable label that
 * opens the comment screen with the doctor and service IDs. An evaluated doctor shows a label with
 * no action.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyDoctoryCommentActivity;
import com.dortatix.jieruyixue.activityForMine.MyGuanZhuListActivity;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

public class MyServiceDocListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HosDoc> mList;
	MyGuanZhuListActivity activity;
	
	public MyServiceDocListAdapter(Context context, List<HosDoc> list) {
		mContext = context;
		mList = list;
		// The context is cast here, so it must be a MyGuanZhuListActivity or construction throws
		// ClassCastException.
		activity = ((MyGuanZhuListActivity) context);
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
			convertView = View.inflate(mContext, R.layout.list_item_my_guanzhu, null);
			vh.img_touxiang = (CircularImage) convertView.findViewById(R.id.img_touxiang);
			vh.tv_DoctroName = (TextView) convertView.findViewById(R.id.tv_DoctroName);
			vh.tv_zhicheng = (TextView) convertView.findViewById(R.id.tv_zhicheng);
			vh.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);

			vh.tv_HostptalName = (TextView) convertView.findViewById(R.id.tv_HostptalName);
			vh.tv_hos_dengji = (TextView) convertView.findViewById(R.id.tv_hos_dengji);
			vh.tv_pingjia = (TextView) convertView.findViewById(R.id.tv_pingjia);
			vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HosDoc guanZhuDoc = mList.get(position);
		vh.tv_DoctroName.setText(guanZhuDoc.getCustomerName());

		vh.tv_zhicheng.setText(guanZhuDoc.getPostName());
		vh.tv_keshi.setText(guanZhuDoc.getDepartmentName());

		vh.tv_HostptalName.setText(guanZhuDoc.getHospitalName());

		// The hospital level view is shown only when a level string exists and is hidden
		// otherwise, so a recycled row never keeps another doctor's level.
		if (!TextUtils.isEmpty(guanZhuDoc.getCLevel())) {
			vh.tv_hos_dengji.setVisibility(View.VISIBLE);
			vh.tv_hos_dengji.setText(guanZhuDoc.getCLevel());
		}else {
			vh.tv_hos_dengji.setVisibility(View.GONE);
		}
		
		// Avatars load with the user-image config rather than the general default config.
		MyApplication.getBitmapUtilsInstance().display(vh.img_touxiang, guanZhuDoc.getPic(),MyApplication.getInstance().getDefaultUserConfig());
		// The evaluation label and the verification badge are made visible on every bind, whatever
		// the doctor.
		vh.tv_pingjia.setVisibility(View.VISIBLE);
		vh.iv_renzheng.setVisibility(View.VISIBLE);
		// An evaluation flag of 1 means the doctor is already evaluated; any other value shows the
		// evaluate label.
		if (guanZhuDoc.getIsEvaluation()==1) {
			vh.tv_pingjia.setText("已评价");
			// 复用的行可能还带着其他医生的评价点击事件
			vh.tv_pingjia.setOnClickListener(null);
		} else {
			vh.tv_pingjia.setText("评价");
			// The listener captures this row's doctor, so the comment screen receives its customer
			// ID as docId and its service ID as serviceId.
			vh.tv_pingjia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MyDoctoryCommentActivity.class);
					intent.putExtra("docId", guanZhuDoc.getCustomerID());
					intent.putExtra("serviceId", guanZhuDoc.getServiceID());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		CircularImage img_touxiang;
		TextView tv_DoctroName,tv_keshi,tv_zhicheng,tv_HostptalName,tv_hos_dengji,tv_pingjia;
		ImageView iv_renzheng;
	}
}
