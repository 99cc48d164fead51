/*
 * Stand-in for the quickdev library's list adapter (com.ly.quickdev.library, a library this app
 * copied only in part), written from DevBaseListActivity/DevBaseListFragment: an adapter over a
 * shared list whose rows come from initView.
 */
package com.ly.quickdev.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mList;

    public ListBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract View initView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }
}
