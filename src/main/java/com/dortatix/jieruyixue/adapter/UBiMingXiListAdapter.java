/*
 * Lists U币 history records. Each row of the list_item_mingxi layout gets the record's source type
 * name, time and amount, shown exactly as the UBi getters return them with no formatting added.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.UBi;

import java.util.List;

/**
 * U币明细：来源、时间、数量
 */
public class UBiMingXiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<UBi> mList;

    public UBiMingXiListAdapter(Context c, List<UBi> list) {
        mContext = c;
        mList = list;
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
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.list_item_mingxi, null);
        }
        // All three views are rewritten on every call, so a recycled row cannot show another
        // record's time or amount.
        UBi item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getRTypeName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getHappenTime());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(item.getUMoney());
        return convertView;
    }
}
