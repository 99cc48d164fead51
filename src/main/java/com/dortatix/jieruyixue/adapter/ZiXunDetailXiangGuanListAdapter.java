/*
 * Lists related news under an article, each row showing a title and a publish time. It uses the
 * view-holder pattern: the two TextViews are looked up once per inflated row and cached in the
 * row's tag.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ZiXun;

import java.util.List;

/**
 * 详情页的相关资讯
 */
public class ZiXunDetailXiangGuanListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ZiXun> mList;

    public ZiXunDetailXiangGuanListAdapter(Context mContext, List<ZiXun> mList) {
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_zixun_xiangguan, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The tag stores the holder so the else branch can reuse it. A recycled view must come
            // from this adapter, or the cast there fails.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ZiXun ziXun = mList.get(position);
        vh.tv_title.setText(ziXun.getBiaoTi());
        vh.tv_time.setText(ziXun.getFaBiaoShiJian());
        return convertView;
    }

    /**
     * Caches the row's two text views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
