/*
 * Binds each BingLi in the list to a recycled row. The row shows its image, loaded through the
 * shared BitmapUtils with the default config, its case title, and a delete link that hands the
 * item to BingLiKuActivity.delBingli. The adapter holds the same list object it was given, so
 * changes to that list appear once the adapter is notified.
 */
package com.dortatix.jieruyixue.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.BingLiKuActivity;
import com.dortatix.jieruyixue.entity.BingLi;

import java.util.List;

/**
 * 我的病例库列表：图片、标题、删除
 */
public class BingLiKuListAdapter extends BaseAdapter {

    private BingLiKuActivity mContext;
    private List<BingLi> mList;

    public BingLiKuListAdapter(BingLiKuActivity c, List<BingLi> list) {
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
        // The holder is stored as the row's tag, so a recycled row skips the three findViewById
        // calls.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_bingliku, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final BingLi item = mList.get(position);
        MyApplication.getBitmapUtilsInstance()
                .display(vh.iv, item.getImage(), MyApplication.getInstance().getDefaultConfig());
        vh.title.setText(item.getCaseTitle());
        // A new listener is set on every bind, so a recycled row deletes the item now at its
        // position, not the one it showed first.
        vh.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.delBingli(item);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView title;
        TextView tv_del;
    }
}
