/*
 * Shows the members of one group as a grid of round avatars with names under them. onCreate reads
 * a serialized GroupPhotoBean from the "group" intent extra, puts its organizingTypeName in the
 * title and attaches the adapter. The adapter reads its items from that same field on every call,
 * so the bean must be set before setAdapter runs. Each grid cell keeps a ViewHolder in its tag so
 * recycled cells skip the view lookups, and the back button closes the screen.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.GroupPhotoBean;
import com.dortatix.jieruyixue.view.CircularImage;
import com.squareup.picasso.Picasso;

public class GroupMemberDetailActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private TextView mTvBack;
    @ViewInject(R.id.title)
    private TextView mTvTitle;
    @ViewInject(R.id.gridview)
    private GridView mGridView;
    /**
     * Set once in onCreate and shared with MyAdapter, whose count and items all come from its
     * infoList.
     */
    private GroupPhotoBean groupPhotoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // This has to come before setAdapter below, because the GridView calls getCount on the
        // adapter, and that reads infoList from this field.
        groupPhotoBean = (GroupPhotoBean) getIntent().getSerializableExtra("group");

        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(groupPhotoBean.organizingTypeName);

        mGridView.setAdapter(new MyAdapter());
    }

    @Override
    @OnClick({R.id.back})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupPhotoBean.infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupPhotoBean.infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // A new cell is inflated only when there is no view to recycle; its holder goes into
            // the tag, so findViewById runs once per cell instead of once per bind.
            if (convertView == null) {
                view = View.inflate(GroupMemberDetailActivity.this, R.layout.view_item_gridview_group_member_detail, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            GroupPhotoBean.PhotoBean photoBean = groupPhotoBean.infoList.get(position);
            holder.mTvName.setText(photoBean.customerName);
            // A null or empty pic sets the default avatar directly, which also replaces any image
            // left on a recycled cell. Otherwise Picasso shows the same drawable while loading and
            // if the load fails.
            if (TextUtils.isEmpty(photoBean.pic)) {
                holder.mImgHeadIcon.setImageResource(R.drawable.ease_default_avatar);
            } else {
                Picasso.with(GroupMemberDetailActivity.this)
                        .load(photoBean.pic)
                        .error(R.drawable.ease_default_avatar)
                        .placeholder(R.drawable.ease_default_avatar)
                        .into(holder.mImgHeadIcon);
            }
            return view;
        }
    }

    /**
     * Caches the avatar and name views of one cell so getView can rebind them without searching
     * the layout again.
     */
    private class ViewHolder {
        private View view;
        private CircularImage mImgHeadIcon;
        private TextView mTvName;

        public ViewHolder(View view) {
            this.view = view;
            findView(view);
        }

        private void findView(View view) {
            mImgHeadIcon = (CircularImage) view.findViewById(R.id.img_head_icon);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
