/*
 * Shows ZiXun entries in a grid, each tile with a picture and a title, built from the
 * list_item_binglifenlei_type layout. Tiles are recycled without a holder, so the image and title
 * views are found again on every bind.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ZiXun;

import java.util.List;

/**
 * 器械耗材企业的荣誉：图片和标题
 */
public class QiXieRongYuGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ZiXun> mList;

    public QiXieRongYuGridAdapter(Context c, List<ZiXun> list) {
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
            convertView = View.inflate(mContext, R.layout.list_item_binglifenlei_type, null);
        }
        ZiXun item = mList.get(position);
        // The picture URL comes from the entry's TuPian field and goes to the shared bitmap loader
        // with the default config; the title text comes from BiaoTi.
        MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
                item.getTuPian(), MyApplication.getInstance().getDefaultConfig());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getBiaoTi());
        return convertView;
    }
}
