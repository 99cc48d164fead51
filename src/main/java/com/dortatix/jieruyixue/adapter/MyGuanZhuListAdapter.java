/*
 * Shows HosDoc doctors in a swipeable list with photo, name, post, department, hospital, an
 * optional hospital level and a certified badge. The button in the right back view is labelled
 * 取消关注. This adapter sends no request itself: a tap passes the row's HosDoc to
 * MyGuanZhuListActivity.cancelGuanzhu. That activity must be the Context given to the constructor.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyGuanZhuListActivity;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.view.CircularImage;
import com.roamer.slidelistviewlibrary.SlideBaseAdapter;

import java.util.List;

public class MyGuanZhuListAdapter extends SlideBaseAdapter {
	private Context mContext;
	private List<HosDoc> mList;
	MyGuanZhuListActivity activity;
	
	public MyGuanZhuListAdapter(Context context,List<HosDoc> list) {
		super(context);
		mContext = context;
		mList = list;
		// Any Context other than MyGuanZhuListActivity makes this cast throw ClassCastException.
		activity = (MyGuanZhuListActivity) context;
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
		if(convertView == null){
			vh = new ViewHolder();
			convertView = createConvertView(position);
			vh.img_touxiang = (CircularImage) convertView.findViewById(R.id.img_touxiang);
			vh.tv_DoctroName = (TextView) convertView.findViewById(R.id.tv_DoctroName);
			vh.tv_zhicheng = (TextView) convertView.findViewById(R.id.tv_zhicheng);
			vh.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
			vh.tv_HostptalName = (TextView) convertView.findViewById(R.id.tv_HostptalName);
			vh.tv_hos_dengji = (TextView) convertView.findViewById(R.id.tv_hos_dengji);//医院等级
			vh.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		final HosDoc guanZhuDoc = mList.get(position);
		vh.tv_DoctroName.setText(guanZhuDoc.getCustomerName());
		vh.tv_zhicheng.setText(guanZhuDoc.getPostName());
		vh.tv_keshi.setText(guanZhuDoc.getDepartmentName());
		vh.tv_HostptalName.setText(guanZhuDoc.getHospitalName()); // 医院名称
		// TextUtils.isEmpty treats null and "" alike, so a doctor without a level hides the view
		// with GONE and leaves no gap. The VISIBLE branch is needed because a recycled row may
		// have been hidden for an earlier doctor.
		if(TextUtils.isEmpty(guanZhuDoc.getCLevel())){ // 判断接口是否返回值
			vh.tv_hos_dengji.setVisibility(View.GONE);
		}else {
			vh.tv_hos_dengji.setVisibility(View.VISIBLE);
			vh.tv_hos_dengji.setText(guanZhuDoc.getCLevel());;
		}
		
		// The label is set in code on every bind, so the button text does not depend on the
		// layout's own text.
		vh.btn_del.setText("取消关注");
		
		MyApplication.getBitmapUtilsInstance().display(vh.img_touxiang, guanZhuDoc.getPic(), MyApplication.getInstance().getDefaultUserConfig());
		// Both branches set visibility, so a recycled row never keeps the badge state of the
		// doctor it showed before.
		if(guanZhuDoc.getIsRole() == 1){
			vh.iv_renzheng.setVisibility(View.VISIBLE);
		}else {
			vh.iv_renzheng.setVisibility(View.GONE);
		}
		
		// The activity handles the cancellation. This adapter neither removes the item from mList
		// nor calls notifyDataSetChanged itself.
		vh.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.cancelGuanzhu(guanZhuDoc);
			}
		});
		return convertView;
	}
	
	@Override
	public int getFrontViewId(int position) {
		return R.layout.list_item_my_guanzhu;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}
	
	@Override
	public int getRightBackViewId(int position) {
		return R.layout.list_item_shopcar_delete;
	}


	class ViewHolder {
		CircularImage img_touxiang;
		ImageView iv_renzheng;
		TextView tv_DoctroName,tv_zhicheng,tv_keshi,tv_HostptalName,tv_hos_dengji;
		Button btn_del;
	}
}
