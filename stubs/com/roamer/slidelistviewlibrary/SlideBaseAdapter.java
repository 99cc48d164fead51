/*
 * Stand-in for the SlideListView library's adapter base (com.roamer.slidelistviewlibrary, not on
 * Maven Central), written from this app's adapters: createConvertView builds a row whose front
 * layout lies over its left and right back layouts (layout id 0: none); SlideListView slides
 * the front aside to show them.
 */
package com.roamer.slidelistviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {

    private final Context mContext;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    protected View createConvertView(int position) {
        SlideItem item = new SlideItem(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        item.leftBack = addBack(inflater, item, getLeftBackViewId(position), Gravity.LEFT);
        item.rightBack = addBack(inflater, item, getRightBackViewId(position), Gravity.RIGHT);
        item.front = inflater.inflate(getFrontViewId(position), item, false);
        if (item.front.getBackground() == null) {
            item.front.setBackgroundColor(Color.WHITE);
        }
        item.addView(item.front);
        return item;
    }

    private static View addBack(LayoutInflater inflater, FrameLayout item, int layoutId, int gravity) {
        if (layoutId == 0) {
            return null;
        }
        View back = inflater.inflate(layoutId, item, false);
        ViewGroup.LayoutParams p = back.getLayoutParams();
        item.addView(back, new FrameLayout.LayoutParams(p.width, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return back;
    }

    /** a row: back views under a front view that slides sideways */
    static class SlideItem extends FrameLayout {
        View front, leftBack, rightBack;

        SlideItem(Context context) {
            super(context);
        }

        /** moves the front to x, within the widths of the back views that the mode allows */
        void slideTo(float x, SlideListView.SlideMode mode) {
            boolean left = mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH;
            boolean right = mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH;
            float max = left && leftBack != null ? leftBack.getWidth() : 0;
            float min = right && rightBack != null ? -rightBack.getWidth() : 0;
            front.setTranslationX(Math.max(min, Math.min(max, x)));
        }

        /** snaps open when slid past half of the back view, else closed; returns whether open */
        boolean settle() {
            float x = front.getTranslationX();
            View back = x > 0 ? leftBack : rightBack;
            float target = back != null && Math.abs(x) > back.getWidth() / 2f ? Math.signum(x) * back.getWidth() : 0;
            front.animate().translationX(target).setDuration(150);
            return target != 0;
        }

        void close() {
            front.animate().translationX(0).setDuration(150);
        }
    }
}
