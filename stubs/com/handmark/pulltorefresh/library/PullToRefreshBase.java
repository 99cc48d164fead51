/*
 * Stand-in for the handmark pull-to-refresh library's base view (com.handmark.pulltorefresh,
 * not on Maven Central), written from this app's calls. It rides on the stand-in of the other
 * pull-to-refresh library in this folder (com.example.library_listview_pulltofresh), which does
 * the pulling: Mode picks which pulls are on, OnRefreshListener2 gets both callbacks, and
 * onRefreshComplete ends either.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public abstract class PullToRefreshBase<T extends AbsListView>
        extends com.example.library_listview_pulltofresh.PullToRefreshBase<T> {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any ptrMode set in the layout is ignored here. The library reads it from attrs, with
        // PULL_FROM_START as its default.
        setMode(Mode.PULL_FROM_START);
    }

    public void setMode(Mode mode) {
        setPullRefreshEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
        setPullLoadEnabled(mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
    }

    public void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        setOnRefreshListener(new OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(com.example.library_listview_pulltofresh.PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(com.example.library_listview_pulltofresh.PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    public void onRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }
}
