/*
 * Lists PingJIa comments, filling each one's author name, time and text into list_item_comment.
 * The list is held by reference, so the count and rows follow whatever the caller's list holds
 * when the view redraws.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.bean.PingJIa;

import java.util.List;

/**
 * 旧版详情页的评论列表：评论人、时间、内容
 */
public class PingJiaAdapter extends BaseAdapter {

    private Context mContext;
    private List<PingJIa> mList;

    public PingJiaAdapter(Context mContext, List<PingJIa> mList) {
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
        // Only a missing row is inflated; a recycled one gets all three texts overwritten, so no
        // field of the old comment remains.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_comment, null);
        }
        PingJIa pingJIa = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_author)).setText(pingJIa.getPingJiaXingMing());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(pingJIa.getPingJiaShiJian());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(pingJIa.getPingJiaNeiRong());
        return convertView;
    }
}
