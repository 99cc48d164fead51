/*
 * Binds news items into list rows, each with a cover image, a title, a publish time, and comment
 * and like counts. Row views are cached in a ViewHolder stored as the row's tag, so recycled rows
 * skip the layout inflation and view lookups.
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

public class XinWenZiXunListAdapter extends BaseAdapter{

    private Context mContext;
    private List<ZiXun> mList;

    public XinWenZiXunListAdapter(Context mContext, List<ZiXun> mList) {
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
        // A new row is inflated and its holder attached; otherwise the holder saved on the
        // recycled view is reused.
        if(convertView==null){
            vh=new ViewHolder();
            convertView= View.inflate(mContext,R.layout.list_item_xinwenzixun,null);
            vh.iv1= (ImageView) convertView.findViewById(R.id.iv1);
            vh.tv_title1= (TextView) convertView.findViewById(R.id.tv_title1);
            vh.tv_type1= (TextView) convertView.findViewById(R.id.tv_type1);
            vh.tv_pilun1= (TextView) convertView.findViewById(R.id.tv_pilun1);
            vh.tv_time1= (TextView) convertView.findViewById(R.id.tv_time1);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }

        ZiXun ziXun = mList.get(position);
        vh.tv_title1.setText(ziXun.getBiaoTi());
        // tv_type1 receives the publish time, tv_pilun1 the comment count with "评论", and tv_time1
        // the like count with "点赞", despite what the view ids suggest.
        vh.tv_type1.setText(ziXun.getFaBiaoShiJian());
        vh.tv_pilun1.setText(ziXun.getPingJiaJiLu() + "评论");
        vh.tv_time1.setText(ziXun.getDianZhanShuLiang() + "点赞");

        // The cover image loads through the application's shared bitmap utility with its default
        // display config.
        MyApplication.getInstance().getBitmapUtilsInstance().display(vh.iv1, ziXun.getTuPian(), MyApplication.getInstance().getDefaultConfig());
        return convertView;
    }

    class ViewHolder{
        ImageView iv1;
        TextView tv_title1;
        TextView tv_type1;
        TextView tv_pilun1;
        TextView tv_time1;
    }
}
