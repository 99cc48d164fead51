/*
 * Shows the rules for earning U币, one row per Types entry with its name and the amount it grants.
 * It reuses the list_item_mingxi row layout and fills only the name and value views.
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
 * U币获取规则：名称和可得的U币
 */
public class UBiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Types> mList;

    public UBiListAdapter(Context c, List<Types> list) {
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
        // The value gets a plus sign and the unit, so a value of 5 reads "+5U币". Both texts are
        // set on every call, so recycled rows are refreshed.
        Types item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText("+" + item.getValue() + "U币");
        return convertView;
    }
}
