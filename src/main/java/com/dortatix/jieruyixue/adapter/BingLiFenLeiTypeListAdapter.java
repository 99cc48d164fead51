/*
 * Renders the category strip, where each row shows a category's image and name and is highlighted
 * when the category is marked selected. Screen metrics are read once at construction. With fewer
 * than four categories, each row is widened to an equal share of the screen width.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.Types;

import java.util.List;

public class BingLiFenLeiTypeListAdapter extends BaseAdapter {

    private Context      mContext;
    List<Types> mList;
    DisplayMetrics metric;

    public BingLiFenLeiTypeListAdapter(Context c, List<Types> list) {
        mContext = c;
        mList = list;

        // Requires the context to be a BaseActivity, since the window manager is reached through
        // that cast.
        metric = new DisplayMetrics();
        ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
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
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_binglifenlei_type, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Types item = mList.get(position);

        MyApplication.getBitmapUtilsInstance()
                .display(vh.iv, item.getImageUri(), MyApplication.getInstance().getDefaultConfig());
        vh.title.setText(item.getName());
        // Both colors are set explicitly so a recycled row does not keep the highlight of its
        // previous item.
        if (item.isSelected())
            vh.container.setBackgroundResource(R.color.top_category_bar_background);
        else
            vh.container.setBackgroundResource(R.color.white);

        // 分类少于4个时平分屏幕宽度
        if (mList.size() < 4) {
            ViewGroup.LayoutParams lp = vh.container.getLayoutParams();
            // With three categories on a 1080-pixel-wide screen each row gets 360 pixels. The
            // divisor cannot be zero here, because getView is not called for an empty list.
            lp.width = metric.widthPixels / mList.size();
            vh.container.setLayoutParams(lp);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv;

        TextView title;

        LinearLayout container;
    }
}
