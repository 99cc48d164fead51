/*
 * Pages full-size pictures from a list of URLs inside a popup window, building each page as a
 * plain ImageView in code and dismissing the popup when the picture is tapped. The public
 * constructor takes a GridView as the source, and the protected one accepts any View so subclasses
 * can pass other sources. The three setters only store their values in fields.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.util.HackyViewPager;

import java.util.List;

/**
 * 大图浏览（ImageShow）的页面：每页一张图片，点击图片关闭弹窗；来源是九宫格图片
 */
public class SamplePagerGridViewAdapter extends PagerAdapter {
    protected Context context;
    protected List<String> photoList;
    protected PopupWindow popupWindow;
    protected HackyViewPager viewPager;
    /** 弹出大图的那一组图片（GridView或横向列表，可为空） */
    protected View sourceView;
    private View popView;
    private String animationFlag;
    private int position;

    public SamplePagerGridViewAdapter(Context context, List<String> photoList, PopupWindow popupWindow,
                                      HackyViewPager viewPager, GridView gridView) {
        // Casting to View makes this call resolve to the protected constructor; passed as a
        // GridView it would resolve to this same constructor.
        this(context, photoList, popupWindow, viewPager, (View) gridView);
    }

    protected SamplePagerGridViewAdapter(Context context, List<String> photoList, PopupWindow popupWindow,
                                         HackyViewPager viewPager, View sourceView) {
        this.context = context;
        this.photoList = photoList;
        this.popupWindow = popupWindow;
        this.viewPager = viewPager;
        this.sourceView = sourceView;
    }

    public void setAnimationFlag(String animationFlag) {
        this.animationFlag = animationFlag;
    }

    public void setPopView(View popView) {
        this.popView = popView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        // A null photo list yields zero pages instead of throwing.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key is its own view, since instantiateItem returns the ImageView it adds to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole picture into the page without cropping, keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MyApplication.getBitmapUtilsInstance().display(imageView, photoList.get(position),
                MyApplication.getInstance().getDefaultConfig());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any page closes the popup that holds the pager.
                popupWindow.dismiss();
            }
        });
        // The page fills the container in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned, so pages leaving the
        // pager's window are dropped from the container.
        container.removeView((View) object);
    }
}
