/*
 * Shows ReSou entries in a grid, one grid_item_remen tile per entry with the entry's keyword as
 * its text, binding the same way the search-history list adapter does but with the grid tile
 * layout.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ReSou;

import java.util.List;

/**
 * 热门搜索
 */
public class ReMenGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReSou> mList;

    public ReMenGridAdapter(Context mContext, List<ReSou> mList) {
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
        // A tile is inflated only when none can be recycled; its keyword text is rewritten on
        // every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_item_remen, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getKeyWord());
        return convertView;
    }
}
