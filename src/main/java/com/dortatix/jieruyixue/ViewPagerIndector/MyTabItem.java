/*
 * Inflates a new tab_item_video layout with no parent, using the Context given at construction, on
 * every call to getTabView.
 */
package com.dortatix.jieruyixue.ViewPagerIndector;

import android.content.Context;
import android.view.View;

import com.dortatix.jieruyixue.R;

/**
 * 视频分类标签页的自定义标签视图
 */
public class MyTabItem {

    private Context context;

    public MyTabItem(Context context) {
        this.context = context;
    }

    public View getTabView() {
        return View.inflate(context, R.layout.tab_item_video, null);
    }
}
