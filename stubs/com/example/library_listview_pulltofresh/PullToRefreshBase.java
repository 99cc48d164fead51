/*
 * Stand-in for the pull-to-refresh library's base view (com.example.library_listview_pulltofresh,
 * not on Maven Central), written from this app's calls. A vertical layout: a header, the list
 * or grid, a footer. Pulling the list down from its top past the threshold and letting go
 * refreshes (onPullDownToRefresh); pulling up from its end (pull-load) or scrolling to its end
 * (scroll-load) loads the next page (onPullUpToRefresh) while more data is announced. The
 * caller ends each with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mThreshold;
    private final int mTouchSlop;
    private OnRefreshListener<T> mListener;
    private ListViewScrollStateChanged mScrollCallBack;
    private CharSequence mLastUpdated;
    private boolean mPullRefreshEnabled = true, mPullLoadEnabled, mScrollLoadEnabled, mHasMoreData = true;
    private boolean mRefreshing, mLoading, mDragging, mDraggingDown;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newLabel(context);
        mFooter = newLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setOnScrollListener(this);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(13);
        return tv;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (hasMoreData && !mLoading) {
            setHeight(mFooter, 0);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated = label;
        if (mRefreshing) {
            showHeader(mThreshold);
        }
    }

    public void setListViewScrollStateCallBack(ListViewScrollStateChanged callBack) {
        mScrollCallBack = callBack;
    }

    /** colour resource of the header's text */
    public void setPullRefreshColor(int colorRes) {
        mHeader.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** colour resource of the footer's text */
    public void setPullLoadColor(int colorRes) {
        mFooter.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** starts a refresh after delayMillis, as if the list had been pulled down */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        setHeight(mHeader, 0);
    }

    public void onPullUpRefreshComplete() {
        mLoading = false;
        setHeight(mFooter, 0);
    }

    private void startRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        showHeader(mThreshold);
        mRefreshableView.setSelection(0);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        if (mLoading || mRefreshing) {
            return;
        }
        if (!mHasMoreData) {
            mFooter.setText("没有更多数据了");
            setHeight(mFooter, mThreshold);
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        setHeight(mFooter, mThreshold);
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    private void showHeader(int height) {
        String state = mRefreshing ? "正在刷新..." : height >= mThreshold ? "松开后刷新" : "下拉可以刷新";
        mHeader.setText(TextUtils.isEmpty(mLastUpdated) ? state : state + "\n最后更新时间：" + mLastUpdated);
        setHeight(mHeader, height);
    }

    private static void setHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private boolean isAtTop() {
        T v = mRefreshableView;
        return v.getCount() == 0 || v.getFirstVisiblePosition() == 0
                && (v.getChildCount() == 0 || v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    private boolean isAtEnd() {
        T v = mRefreshableView;
        int n = v.getChildCount();
        return v.getCount() > 0 && v.getLastVisiblePosition() >= v.getCount() - 1
                && (n == 0 || v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom());
    }

    /** starts a drag of the header (down) or footer (up) once the finger has moved past the slop */
    private boolean checkDragStart(float y) {
        if (mDragging || mRefreshing || mLoading) {
            return mDragging;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mPullRefreshEnabled && isAtTop()) {
            mDraggingDown = true;
        } else if (dy < -mTouchSlop && mPullLoadEnabled && isAtEnd()) {
            mDraggingDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mDownY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return checkDragStart(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev.getY())) {
                    int h = (int) Math.max(0, (mDraggingDown ? 1 : -1) * (ev.getY() - mDownY) / 2);
                    if (mDraggingDown) {
                        showHeader(h);
                    } else {
                        mFooter.setText(h >= mThreshold ? "松开后加载" : "上拉可以加载更多");
                        setHeight(mFooter, h);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    View pulled = mDraggingDown ? mHeader : mFooter;
                    boolean past = pulled.getLayoutParams().height >= mThreshold
                            && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    setHeight(pulled, 0);
                    if (past && mDraggingDown) {
                        startRefreshing();
                    } else if (past) {
                        startLoading();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollCallBack != null) {
            mScrollCallBack.nowState(scrollState);
        }
        if (mScrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && isAtEnd()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mLoading && firstVisibleItem + visibleItemCount < totalItemCount) {
            setHeight(mFooter, 0);
        }
    }
}
