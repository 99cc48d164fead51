/*
 * Binds ZiXun records to rows of list_item_yixuehuiyi, showing title, category, a start–end time,
 * city and picture, plus a month and day badge cut from the start time. Rows are recycled through
 * a ViewHolder kept in the view tag. Each row also reads the item just before it to decide whether
 * its month badge shows. Only the first row shows the extra view.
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
import com.dortatix.jieruyixue.entity.ZiXun;

import java.util.List;

public class YiXueHuiYiListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZiXun> mList;

	public YiXueHuiYiListAdapter(Context context, List<ZiXun> list) {
		this.mContext = context;
		this.mList = list;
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.list_item_yixuehuiyi, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			vh.view = convertView.findViewById(R.id.view);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZiXun item = mList.get(position);
		vh.tv_title.setText(item.getBiaoTi());
		vh.tv_type.setText(item.getLeiBieMingCheng());
		// Start and end times are joined with a single hyphen exactly as the raw strings stand.
		vh.tv_time.setText(item.getKaiShiShiJian()+"-"+item.getJieShuShiJian());
		vh.tv_addr.setText(item.getZhaoKaiChengShi());
		// The month is characters 5–6 and the day is characters 8–9 of the start time, matching a
		// yyyy-MM-dd prefix. A start time shorter than 10 characters makes substring throw
		// StringIndexOutOfBoundsException, both for this row and for the following row, which
		// reads it as its predecessor.
		String month = item.getKaiShiShiJian().substring(5, 7);
		String day = item.getKaiShiShiJian().substring(8, 10);
		vh.tv_month.setText(month);
		vh.tv_day.setText(day);
		// the month label is shown only where the month changes from the previous item
		if (position!=0) {
			// The extra view appears only on row 0; every later row removes it, since a recycled
			// row may have been row 0 before.
			vh.view.setVisibility(View.GONE);
			// Only the immediately preceding item is compared. If the months run A, A, B, A, the
			// month label shows on rows 0, 2 and 3, and row 1 hides it.
			String premonth = mList.get(position-1).getKaiShiShiJian().substring(5, 7);
			if (month.equals(premonth)) {
				vh.tv_month.setVisibility(View.GONE);
			}else {
				vh.tv_month.setVisibility(View.VISIBLE);
			}
		}else {
			vh.view.setVisibility(View.VISIBLE);
			vh.tv_month.setVisibility(View.VISIBLE);
		}
		// Pictures use the default config and are requested on every call, so a recycled ImageView
		// is pointed at the current item's image.
		MyApplication.getBitmapUtilsInstance().display(vh.iv, item.getTuPian(), MyApplication.getInstance().getDefaultConfig());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_type;
		TextView tv_addr;
		TextView tv_time;
		TextView tv_month;
		TextView tv_day;
		View view;
		ImageView iv;
	}
}
