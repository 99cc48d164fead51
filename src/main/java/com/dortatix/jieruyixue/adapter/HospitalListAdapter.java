/*
 * Keeps its own list of hospitals or regions, which the caller fills page by page with
 * appendToList and empties with clear. Each change notifies the list view at once, and each row
 * shows only the name.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Hospital;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县、医院列表
 */
public class HospitalListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Hospital> mList = new ArrayList<>();

    public HospitalListAdapter(Context c) {
        mContext = c;
    }

    public void appendToList(List<Hospital> list) {
        // A null page adds nothing but still refreshes the view.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list in place; items from earlier pages are dropped too.
        mList.clear();
        notifyDataSetChanged();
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
            convertView = View.inflate(mContext, R.layout.list_item_hospital, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
