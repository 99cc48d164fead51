/*
 * Lists balance records in the list_item_mingxi row: the record type with the payment method in
 * full-width brackets, then the creation time and the amount. Each field is set on every call, so
 * recycled rows are fully refreshed.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.XiaoFeiJiLu;

import java.util.List;

/**
 * 余额明细：类型（支付方式）、时间、金额
 */
public class XiaoFeiJiLuXiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<XiaoFeiJiLu> mList;

    public XiaoFeiJiLuXiListAdapter(Context c, List<XiaoFeiJiLu> list) {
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
        // The name combines two fields, so a record type X paid by method Y reads "X（Y）". The
        // amount is shown as returned, with no sign or unit added.
        XiaoFeiJiLu item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getRecordTypeName() + "（" + item.getPayTypeName() + "）");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(item.getPayMoneyAmount());
        return convertView;
    }
}
