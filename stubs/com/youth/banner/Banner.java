/*
 * Stand-in for youth banner's Banner view (com.youth.banner 1.4.x, not on Maven Central),
 * written from this app's calls: a ViewPager of images that the ImageLoader fills from the
 * entries given to setImages, endless in both directions, with a row of dots showing the
 * current image. After start() it moves on every few seconds while shown and not touched;
 * a tap hands the image's number (1 for the first) to the OnBannerClickListener.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY = 2000;
    /** pages on each side of the images: enough to scroll for a long time in either direction */
    private static final int LOOPS = 1000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<Object>();
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;
    private boolean mStarted, mShown;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    /** shows the images given so far and starts moving on */
    public Banner start() {
        int n = mImages.size();
        mDots.removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; n > 1 && i < n; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * d), (int) (6 * d));
            lp.setMargins((int) (3 * d), 0, (int) (3 * d), 0);
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new ImagesAdapter());
        mPager.setCurrentItem(n > 1 ? LOOPS * n : 0, false);
        showDot(mPager.getCurrentItem());
        mStarted = true;
        schedule();
        return this;
    }

    private void showDot(int page) {
        int n = mDots.getChildCount();
        for (int i = 0; i < n; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page % n ? Color.WHITE : Color.argb(0x80, 0x80, 0x80, 0x80));
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    private void schedule() {
        mHandler.removeCallbacks(mNext);
        if (mStarted && mShown) {
            mHandler.postDelayed(mNext, DELAY);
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

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int n = mImages.size();
            return n > 1 ? n * (2 * LOOPS + 1) : n;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % mImages.size();
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(index), iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(index + 1);
                    }
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
