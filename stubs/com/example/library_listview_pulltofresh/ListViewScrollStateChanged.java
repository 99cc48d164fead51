/*
 * Stand-in for the pull-to-refresh library's scroll-state callback (not on Maven Central):
 * PullToRefreshBase hands each scroll-state change of its list to nowState.
 */
package com.example.library_listview_pulltofresh;

public interface ListViewScrollStateChanged {
    void nowState(int scrollState);
}
