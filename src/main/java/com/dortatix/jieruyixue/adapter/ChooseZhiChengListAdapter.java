/*
 * Shows the name of each JieRuFenLei in a one-line list row, reusing the row layout of the
 * hospital list.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.JieRuFenLei;

import java.util.List;

/**
 * 职称、科室列表
 */
public class ChooseZhiChengListAdapter extends BaseAdapter {

    private Context mContext;
    private List<JieRuFenLei> mList;

    public ChooseZhiChengListAdapter(Context c, List<JieRuFenLei> list) {
        mContext = c;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows and never calls getItem or
        // getView.
        return mList == null ? 0 : mList.size();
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
