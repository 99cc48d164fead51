/*
 * Binds a list of HuanZheZiXun records to rows of list_item_huanzhezixun, showing each record's
 * question, reply and reply time, and reuses rows through a ViewHolder stored in the view's tag.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.HuanZheZiXun;

import java.util.List;

public class HuanZheZiXunListAdapter extends BaseAdapter {
	private Context context;
	private List<HuanZheZiXun> mList;
	
	public HuanZheZiXunListAdapter(List<HuanZheZiXun> _list, Context ctx) {
		this.context = ctx;
		mList = _list;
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
		// The row id is just the position, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row is inflated and searched for its three TextViews. A recycled row already
		// carries its holder in the tag, so the lookups are skipped and every field is overwritten
		// below.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_huanzhezixun, null);
			vh.tv_wenti = (TextView) convertView.findViewById(R.id.tv_wenti);
			vh.tv_daan = (TextView) convertView.findViewById(R.id.tv_daan);
			vh.tv_riqi_and_shijian = (TextView) convertView.findViewById(R.id.tv_riqi_and_shijian);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		HuanZheZiXun huanZheZiXun = mList.get(position);
		vh.tv_wenti.setText(huanZheZiXun.getQuestionContent());
		vh.tv_daan.setText(huanZheZiXun.getReplyContent());
		vh.tv_riqi_and_shijian.setText(huanZheZiXun.getReplyTime());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_wenti,tv_daan,tv_riqi_and_shijian;
	}
}
