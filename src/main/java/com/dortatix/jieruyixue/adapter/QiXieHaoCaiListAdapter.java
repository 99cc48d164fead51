/*
 * Lists Company entries as rows with a picture, the company name and its description. A view
 * holder kept in the row's tag spares repeated findViewById calls on recycled rows, and the
 * picture goes through the application's shared bitmap loader with its default config.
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
import com.dortatix.jieruyixue.entity.Company;

import java.util.List;

/**
 * 器械耗材企业列表：图片、名称、简介
 */
public class QiXieHaoCaiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Company> mList;

    public QiXieHaoCaiListAdapter(Context c, List<Company> list) {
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
        ViewHolder vh;
        // With no row to reuse, the layout is inflated and its three views are cached in a new
        // holder; otherwise the holder is read back from the tag, which works because every row
        // made here gets one.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_qixiehaocai, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Company item = mList.get(position);
        // Run on every bind so a reused image view is set to this company's picture rather than
        // keeping the previous one.
        MyApplication.getBitmapUtilsInstance()
                .display(vh.iv, item.getPic(), MyApplication.getInstance().getDefaultConfig());
        vh.title.setText(item.getCompanyName());
        vh.tv_content.setText(item.getDescribe());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView title;
        TextView tv_content;
    }
}
