/*
 * Shows each department category's name in a list_item_hospital row and colours it from the item's
 * own selected flag. A selected row gets a white background with actionBarBlue text; any other row
 * gets a root_color background with mian_black text. Nothing here changes the flags, so a row's
 * look follows whatever the list holds at the next redraw.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

/**
 * 科室大类列表：选中的一项白底蓝字
 */
public class ChooseKeShiTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Types> mList;

    public ChooseKeShiTypeAdapter(Context c, List<Types> list) {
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
            convertView = View.inflate(mContext, R.layout.list_item_hospital, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        Types types = mList.get(position);
        tv.setText(types.getName());
        // Background and text colour are both set on every bind, because a recycled row may still
        // carry the other state.
        tv.setBackgroundResource(types.isSelected() ? R.color.white : R.color.root_color);
        tv.setTextColor(mContext.getResources().getColor(types.isSelected() ? R.color.actionBarBlue : R.color.mian_black));
        return convertView;
    }
}
