/*
 * Drives a three-level picker. The caller loads each level with setData. On an item click, the
 * caller reads the choice with getSelectIds, getSelectName or getSelectTypes and labels its tab
 * with setTextSt, before loading the next level. setViewVisibility shows the tabs up to the
 * current level and marks that level red. The inner adapter reads mList and selected, so every
 * change to either is followed by notifyDataSetChanged.
 */
package com.dortatix.jieruyixue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Hospital;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级选择的底部对话框：上方三个页签 tv1/tv2/tv3 显示各级已选的名称，下方列表显示当前一级的选项
 */
public class CheckAddressTypesDialog extends Dialog {

    private TextView[] tabs;
    private ListView listView;
    /**
     * Holds only the current level's options. setData replaces it as a whole and never leaves it
     * null.
     */
    private List<Hospital> mList = new ArrayList<Hospital>();
    /**
     * The position drawn in red, or -1 for none.
     */
    private int selected = -1;
    private final BaseAdapter adapter = new BaseAdapter() {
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
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(mList.get(position).getName());
            // The color is reset on every row, so a recycled row loses its red when another
            // position is selected.
            tv.setTextColor(getContext().getResources().getColor(position == selected ? R.color.mainRed : R.color.mian_black));
            return convertView;
        }
    };

    public CheckAddressTypesDialog(Context context, int theme) {
        super(context, theme);
        // The content is set in the constructor, so the views below exist before any setter is
        // called.
        setContentView(R.layout.dialog_check_address);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv1), (TextView) findViewById(R.id.tv2), (TextView) findViewById(R.id.tv3)};
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The dialog starts with only the first tab visible and marked as current.
        setViewVisibility(0);
    }

    /** 显示一级的选项，selected 为已选的位置（-1 未选） */
    public void setData(List<Hospital> list, int selected) {
        // A null list is replaced by an empty one, so getCount never sees null.
        mList = list == null ? new ArrayList<Hospital>() : list;
        this.selected = selected;
        adapter.notifyDataSetChanged();
    }

    public void setselect(int position) {
        selected = position;
        adapter.notifyDataSetChanged();
    }

    /** 显示到第 level 级的页签，并标出当前一级 */
    public void setViewVisibility(int level) {
        for (int i = 0; i < tabs.length; i++) {
            // For level 1, tv1 and tv2 are shown and tv3 is gone; only tv2 is red.
            tabs[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(getContext().getResources().getColor(i == level ? R.color.mainRed : R.color.mian_black));
        }
    }

    /** 第 level 级页签显示所选的名称，其后各级回到“请选择” */
    public void setTextSt(int level, int position) {
        // The position indexes the current mList, so this must run before setData loads the next
        // level. For level 0 it names tv1 and resets tv2 and tv3.
        tabs[level].setText(mList.get(position).getName());
        for (int i = level + 1; i < tabs.length; i++) {
            tabs[i].setText("请选择");
        }
    }

    /**
     * This getter and the two below index the current level's list, so the same ordering rule as
     * setTextSt applies.
     */
    public String getSelectIds(int position) {
        return mList.get(position).getID();
    }

    public String getSelectName(int position) {
        return mList.get(position).getName();
    }

    public String getSelectTypes(int position) {
        return mList.get(position).getType();
    }

    public void setOnClickListener(View.OnClickListener l) {
        for (TextView tab : tabs) {
            tab.setOnClickListener(l);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }
}
