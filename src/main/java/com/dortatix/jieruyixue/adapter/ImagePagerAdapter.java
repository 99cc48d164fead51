/*
 * Creates a new ImageView for each page the ViewPager asks for, loads the picture into it through
 * the shared BitmapUtils, and removes it again when that page is destroyed. The view itself serves
 * as the page's key.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.Ppt;

import java.util.List;

/**
 * One page per picture (a product's PicList): the picture at its Uri, filling the page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Ppt> mList;

    public ImagePagerAdapter(Context context, List<Ppt> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        // CENTER_CROP fills the page while keeping the picture's aspect ratio and cuts off
        // whatever overflows.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyApplication.getBitmapUtilsInstance().display(iv, mList.get(position).getUri(), MyApplication.getInstance().getDefaultConfig());
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
