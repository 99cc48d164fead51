/*
 * Lays out the adapter's items left to right and scrolls them by redoing the layout. mScrollX is
 * the offset; onLayout clamps it to mMaxScroll and attaches only the items that overlap the
 * visible width. A drag adds to mScrollX directly. A fling runs a Scroller, whose position
 * onLayout reads and keeps requesting until it finishes. A tap finds the attached child under the
 * touch x, and that child's index plus mFirstPosition gives the adapter position.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items stand side by side and scroll sideways (category strip, exchange strip,
 * the products of an order). Only the items in sight are attached; a tap reaches the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Offset in pixels from the left edge of the content. It may overshoot while dragging and is
     * clamped on the next layout.
     */
    private int mScrollX;
    private int mMaxScroll;
    /**
     * Adapter position of the leftmost attached child; onLayout sets it to -1 when no item is
     * visible.
     */
    private int mFirstPosition;
    private final Scroller mScroller;
    private final GestureDetector mDetector;
    private final List<View> mRecycled = new ArrayList<View>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set starts again at the left edge; a plain change keeps the
            // offset, which onLayout clamps again.
            mScrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getParent() != null) {
                    // Stops the parent from intercepting the rest of the gesture once any drag
                    // starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // dx is the distance since the previous scroll event and is positive when the
                // finger moves left, so the content follows the finger.
                mScrollX += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // vx is negated because a leftward fling has negative vx but must raise mScrollX.
                // The fling is bounded to 0..mMaxScroll.
                mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, mMaxScroll, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Matches on x only. For example, children at 0–100 and 100–220 with
                    // mFirstPosition 4 send a tap at x=150 to position 5.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so changes in the old adapter no
        // longer trigger layouts.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        // Views made by the old adapter are dropped so they are never passed to the new adapter's
        // getView.
        mRecycled.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector also sees every event, so a drag over a
        // clickable child still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        return mDetector.onTouchEvent(ev) || handled;
    }

    private View obtainView(int position, int heightSpec) {
        View v = mAdapter.getView(position, mRecycled.isEmpty() ? null : mRecycled.remove(0), this);
        LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
        }
        // A fixed positive width is measured exactly. WRAP_CONTENT, MATCH_PARENT (negative
        // constants) or 0 let the item take its natural width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a height the parent does not fix is taken from the first item. For example, an item
        // 80 px tall with 8 px padding top and bottom gives 96, and an AT_MOST 90 spec cuts that
        // to 90.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = obtainView(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRecycled.add(first);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Advances the fling to the current time; while it returns true, the fling position
        // replaces the drag offset.
        boolean scrolling = mScroller.computeScrollOffset();
        if (scrolling) {
            mScrollX = mScroller.getCurrX();
        }
        // All children are detached into mRecycled first, so each layout rebuilds the visible set
        // from scratch.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int width = right - left;
        int count = mAdapter.getCount();
        int[] widths = new int[count];
        int total = getPaddingLeft() + getPaddingRight();
        // Every item is measured, not only the visible ones, to get the full content width. Each
        // measuring view is recycled right away.
        for (int i = 0; i < count; i++) {
            View v = obtainView(i, heightSpec);
            widths[i] = v.getMeasuredWidth();
            total += widths[i];
            mRecycled.add(v);
        }
        // For example, items 120, 150 and 200 px wide with no padding in a 300 px view give a
        // total of 470 and mMaxScroll 170. Content narrower than the view gives 0.
        mMaxScroll = Math.max(0, total - width);
        mScrollX = Math.max(0, Math.min(mScrollX, mMaxScroll));
        mFirstPosition = -1;
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < count; i++) {
            // An item is attached only if it overlaps [0, width). In the example with mScrollX
            // 150, x runs -150, -30, 120, so item 0 (ending at -30) is skipped and mFirstPosition
            // becomes 1.
            if (x + widths[i] > 0 && x < width) {
                View v = obtainView(i, heightSpec);
                addViewInLayout(v, -1, v.getLayoutParams(), true);
                v.layout(x, getPaddingTop(), x + v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
                if (mFirstPosition < 0) {
                    mFirstPosition = i;
                }
            }
            x += widths[i];
        }
        // While the fling runs, another layout is posted, which reads the next Scroller position.
        // The loop stops when the Scroller finishes.
        if (scrolling && !mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
