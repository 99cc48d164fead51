/*
 * Forwards touch interception to ViewPager, but treats an IllegalArgumentException from it as "not
 * intercepted". Returning false lets the event go on to the child views.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的ViewPager：多点触摸时父类偶尔抛出的IllegalArgumentException在此吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
