/*
 * Lists the category columns by name and highlights only the cell whose position equals
 * FenLeiActivity.getCheckPosition. A single index on the activity, not a flag on each item,
 * decides the selection.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.FenLeiActivity;
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

/**
 * 分类页的栏目，当前栏目高亮
 */
public class FenLeiGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Types> mList;

    public FenLeiGridAdapter(Context mContext, List<Types> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_item_fenlei, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(mList.get(position).getName());
        // The cast means the adapter works only when built with a FenLeiActivity. A check position
        // outside the list, such as -1, highlights nothing.
        tv_name.setSelected(position == ((FenLeiActivity) mContext).getCheckPosition());
        return convertView;
    }
}
