/*
 * Stand-in for the pull-to-refresh library's list (not on Maven Central): a ListView with
 * pull-down refresh and load-more, see PullToRefreshBase.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }
}
