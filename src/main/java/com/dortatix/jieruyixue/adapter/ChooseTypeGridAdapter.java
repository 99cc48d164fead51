/*
 * Lists post types by name in a grid and marks at most one cell as selected: the one whose
 * position equals ChooseTypeActivity's getCheckPosition, and only when showCheck is true.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

/**
 * 帖子类型；从论坛页打开时（showCheck）当前类型高亮
 */
public class ChooseTypeGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Types> mList;
    private boolean showCheck;

    public ChooseTypeGridAdapter(Context mContext, List<Types> mList, boolean showCheck) {
        this.mContext = mContext;
        this.mList = mList;
        this.showCheck = showCheck;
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_item_fenlei, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(mList.get(position).getName());
        // When showCheck is true the context must be a ChooseTypeActivity. When it is false, the
        // && short-circuits and the cast never runs. The cell is also set unselected here, which
        // clears a recycled cell.
        tv_name.setSelected(showCheck && position == ((ChooseTypeActivity) mContext).getCheckPosition());
        return convertView;
    }
}
