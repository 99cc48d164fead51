/*
 * Stand-in for the SlideListView library's list (com.roamer.slidelistviewlibrary, not on Maven
 * Central), written from this app's calls: a ListView whose rows made by SlideBaseAdapter slide
 * sideways under a horizontal drag to show their back views (e.g. a delete button). One row is
 * open at a time; touching another row, scrolling or a data change closes it.
 */
package com.roamer.slidelistviewlibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {

    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    private final int mTouchSlop;
    private final DataSetObserver mCloser = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpened();
        }
    };
    private SlideMode mSlideMode = SlideMode.NONE;
    private ListAdapter mAdapter;
    private SlideBaseAdapter.SlideItem mTouched, mOpened;
    private boolean mSliding;
    private float mDownX, mDownY, mStartX;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideMode(SlideMode mode) {
        mSlideMode = mode;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mCloser);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mCloser);
        }
        closeOpened();
        super.setAdapter(adapter);
    }

    private void closeOpened() {
        if (mOpened != null) {
            mOpened.close();
            mOpened = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideMode == SlideMode.NONE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                int pos = pointToPosition((int) mDownX, (int) mDownY);
                View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                mTouched = child instanceof SlideBaseAdapter.SlideItem ? (SlideBaseAdapter.SlideItem) child : null;
                if (mOpened != null && mOpened != mTouched) {
                    closeOpened();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (!mSliding && mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSliding = true;
                    mStartX = mTouched.front.getTranslationX() - dx;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (!mSliding && Math.abs(dy) > mTouchSlop) {
                    closeOpened();
                }
                if (mSliding) {
                    mTouched.slideTo(mStartX + dx, mSlideMode);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    mOpened = mTouched.settle() ? mTouched : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
