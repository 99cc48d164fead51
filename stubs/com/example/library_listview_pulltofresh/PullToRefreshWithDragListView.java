/*
 * Stand-in for the pull-to-refresh library's list with swipe-to-reveal rows (not on Maven
 * Central): a SlideListView with pull-down refresh and load-more, see PullToRefreshBase.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.util.AttributeSet;

import com.roamer.slidelistviewlibrary.SlideListView;

public class PullToRefreshWithDragListView extends PullToRefreshBase<SlideListView> {

    public PullToRefreshWithDragListView(Context context) {
        this(context, null);
    }

    public PullToRefreshWithDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SlideListView(context);
    }
}
