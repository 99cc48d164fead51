/*
 * Shows each intervention category as a toggle cell. A click flips the item's own selected flag
 * and redraws the grid, so the selection lives in the JieRuFenLei objects of the list passed in.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.JieRuFenLei;

import java.util.List;

/**
 * 认证页的介入分类：点一下选中，再点取消（提交时读 isSelected）
 */
public class JieRuFenLeiGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<JieRuFenLei> mList;

    public JieRuFenLeiGridAdapter(Context c, List<JieRuFenLei> list) {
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
            convertView = View.inflate(mContext, R.layout.grid_item_jieru, null);
        }
        final JieRuFenLei jieRuFenLei = mList.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        tv.setText(jieRuFenLei.getName());
        tv.setSelected(jieRuFenLei.isSelected());
        // The listener captures this row's item and is replaced on each bind, so a recycled cell
        // toggles the item it currently shows. notifyDataSetChanged then runs getView again, which
        // applies the new flag through setSelected.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieRuFenLei.setSelected(!jieRuFenLei.isSelected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
