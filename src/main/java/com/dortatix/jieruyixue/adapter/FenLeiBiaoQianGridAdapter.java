/*
 * Renders each label's LableName in a grid_item_fenlei cell and copies the label's isSelected flag
 * into the cell's selected state. More than one cell can be highlighted if several labels carry
 * the flag.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQian;

import java.util.List;

/**
 * 分类页的标签，选中的高亮
 */
public class FenLeiBiaoQianGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeiLeiBiaoQian> mList;

    public FenLeiBiaoQianGridAdapter(Context mContext, List<FeiLeiBiaoQian> mList) {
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
        tv_name.setText(mList.get(position).getLableName());
        // Applied again on every bind, so once the caller changes the flags and notifies the
        // adapter, recycled cells show the new state.
        tv_name.setSelected(mList.get(position).isSelected());
        return convertView;
    }
}
