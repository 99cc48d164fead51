/*
 * Stand-in for the pull-to-refresh library's grid (not on Maven Central): a
 * GridViewWithHeaderAndFooter with pull-down refresh and load-more, see PullToRefreshBase.
 * The layout's android:numColumns is handed to the grid.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context);
        if (attrs != null) {
            grid.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
        }
        return grid;
    }
}
