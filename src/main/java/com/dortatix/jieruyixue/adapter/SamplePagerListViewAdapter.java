/*
 * Reuses the grid-source picture pager as it is, differing only in taking a HorizontalListView as
 * the source view, which it passes on through the protected View constructor.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.util.HackyViewPager;
import com.dortatix.jieruyixue.util.HorizontalListView;

import java.util.List;

/**
 * 大图浏览（ImageShow）的页面，来源是横向图片列表
 */
public class SamplePagerListViewAdapter extends SamplePagerGridViewAdapter {

    public SamplePagerListViewAdapter(Context context, List<String> photoList, PopupWindow popupWindow,
                                      HackyViewPager viewPager, HorizontalListView listView) {
        super(context, photoList, popupWindow, viewPager, listView);
    }
}
