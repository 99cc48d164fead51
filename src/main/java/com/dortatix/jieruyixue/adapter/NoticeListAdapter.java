/*
 * Shows notification entries in a list, writing each Notice's title, type name, abstract and
 * creation time into four text views of list_item_notice. Rows are recycled but no holder caches
 * their views, so each bind finds all four views again.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Notice;

import java.util.List;

/**
 * 消息中心的通知：类型、标题、摘要、时间
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Notice> mList;

    public NoticeListAdapter(Context c, List<Notice> list) {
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
        // A null convertView means no row can be reused, so one is inflated; otherwise all four
        // texts are overwritten and nothing from the previous notice remains.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.list_item_notice, null);
        }
        Notice item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getNoticeTitle());
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(item.getRTypeName());
        ((TextView) convertView.findViewById(R.id.tv_jianjie)).setText(item.getNoticeAbstract());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreTime());
        return convertView;
    }
}
