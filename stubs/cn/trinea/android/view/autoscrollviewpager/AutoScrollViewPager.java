/*
 * Stand-in for Trinea's AutoScrollViewPager (not on Maven Central), written from this app's
 * calls: a ViewPager that, after startAutoScroll, moves to the next page every interval
 * (back to the first after the last) while shown and not touched.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 1500;
    private boolean mAutoScroll, mShown;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    /**
     * Here a new interval also restarts the countdown; Trinea's view only stores the delay for
     * later scrolls.
     */
    public void setInterval(long interval) {
        mInterval = interval;
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mNext);
        if (mAutoScroll && mShown) {
            mHandler.postDelayed(mNext, mInterval);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mShown = visibility == VISIBLE;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mShown = false;
        schedule();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
