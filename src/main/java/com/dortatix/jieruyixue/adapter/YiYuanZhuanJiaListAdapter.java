/*
 * Binds HosDoc records to rows of list_item_yiyuanmingjia. Each row shows a round avatar, the
 * name, the post and department, the hospital, an optional level label and an optional badge
 * image. Rows are recycled through a ViewHolder in the view tag. Both optional views have their
 * visibility set on both branches, so a reused row never keeps the previous item's state.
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
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.List;

public class YiYuanZhuanJiaListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HosDoc> mList;

	public YiYuanZhuanJiaListAdapter(Context context, List<HosDoc> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.list_item_yiyuanmingjia, null);
			vh.iv = (CircularImage) convertView.findViewById(R.id.iv);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_zhicheng = (TextView) convertView.findViewById(R.id.tv_zhicheng);
			vh.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			vh.tv_yiyuandengji = (TextView) convertView.findViewById(R.id.tv_yiyuandengji);
			vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HosDoc item = mList.get(position);
		// Avatars are loaded with getDefaultUserConfig, while the other adapters here load their
		// pictures with getDefaultConfig.
		MyApplication.getBitmapUtilsInstance().display(vh.iv, item.getPic(), MyApplication.getInstance().getDefaultUserConfig());
		vh.tv_name.setText(item.getCustomerName());
		// Post and department share one TextView, separated by four spaces, such as post, four
		// spaces, then department.
		vh.tv_zhicheng.setText(item.getPostName()+"    "+item.getDepartmentName());
		vh.tv_hospital.setText(item.getHospitalName());
		// TextUtils.isEmpty is true for both null and "", so either case removes the level label
		// and frees its space in the row.
		if (!TextUtils.isEmpty(item.getCLevel())) {
			vh.tv_yiyuandengji.setText(item.getCLevel());
			vh.tv_yiyuandengji.setVisibility(View.VISIBLE);
		}else {
			vh.tv_yiyuandengji.setVisibility(View.GONE);
		}
		// Only the value 1 shows the iv_renzheng badge; 0 or any other value removes it.
		if (item.getIsRole()==1) {
			vh.iv_renzheng.setVisibility(View.VISIBLE);
		}else {
			vh.iv_renzheng.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		CircularImage iv;
		ImageView iv_renzheng;
		TextView tv_name;
		TextView tv_zhicheng;
		TextView tv_hospital;
		TextView tv_yiyuandengji;

	}
}
