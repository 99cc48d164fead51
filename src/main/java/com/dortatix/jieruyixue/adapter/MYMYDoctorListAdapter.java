/*
 * Shows a list of HosDoc doctors with photo, name, post, department, hospital, star rating, price
 * and a certified badge. Taps on a row's consult text are passed to the registered
 * OnConsultListener. getView fills rows from the list given to the constructor and reuses views
 * through a ViewHolder kept in the tag. Each click hands over the row's position together with the
 * whole list.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

public class MYMYDoctorListAdapter extends BaseAdapter{
	private Context mContext;
	private List<HosDoc> mList;
	private OnConsultListener onConsultListener;
	
	/**
	 * The receiver gets the tapped position and the adapter's list, so it reads list.get(position)
	 * itself.
	 */
	public interface OnConsultListener{
		public void onConsultListener(int position,List<HosDoc> list);
	}
	
	/**
	 * This must be set before any consult text is tapped, because the click handler calls the
	 * listener without a null check and would throw a NullPointerException.
	 */
	public void setOnConsultListener(OnConsultListener onConsultListener){
		this.onConsultListener = onConsultListener;
	}
	
	public MYMYDoctorListAdapter(Context context,List<HosDoc> list) {
		this.mContext = context;
		this.mList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_mymy_doctor, null);
			vh.iv_user = (CircularImage) convertView.findViewById(R.id.iv_user);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_zhicheng = (TextView) convertView.findViewById(R.id.tv_zhicheng);
			vh.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
			vh.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			vh.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			vh.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			vh.tvImageTextConsult = (TextView) convertView.findViewById(R.id.tv_image_text_consult);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final HosDoc doctor = mList.get(position);
		vh.tv_name.setText(doctor.getCustomerName());
		vh.tv_zhicheng.setText(doctor.getPostName());
		vh.tv_keshi.setText(doctor.getDepartmentName());
		vh.tv_hospital.setText(doctor.getHospitalName());
		vh.ratingBar.setRating(doctor.getStar());
		// The price is wrapped in parentheses with its unit; for example, a price of 30 shows
		// "(30元/次)".
		vh.tvMoney.setText("(" + doctor.getDocAndPicPrice() + "元/次)");
		MyApplication.getBitmapUtilsInstance().display(vh.iv_user, doctor.getPic(), MyApplication.getInstance().getDefaultUserConfig());
		// Both branches are needed because rows are recycled. Without the else, a row reused from
		// a certified doctor would still show the badge for a doctor whose getIsRole is not 1.
		if(doctor.getIsRole() == 1){
			vh.iv_renzheng.setVisibility(View.VISIBLE);
		}else {
			vh.iv_renzheng.setVisibility(View.GONE);
		}
		
		// A fresh listener is attached on each bind, so the position it captures is the row's
		// current one and not the one it had before recycling.
		vh.tvImageTextConsult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onConsultListener.onConsultListener(position,mList);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		CircularImage iv_user;
		ImageView iv_renzheng;
		TextView tvMoney;
		TextView tv_name,tv_zhicheng,tv_keshi,tv_hospital;
		TextView tvImageTextConsult; // 图文咨询
		RatingBar ratingBar;
	}
}
