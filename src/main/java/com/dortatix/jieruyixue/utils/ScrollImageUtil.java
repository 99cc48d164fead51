/*
 * Builds an auto-rotating image banner. bindMainImages puts a new ViewPager into the given layout
 * with one page per image URL, each showing a translucent title strip at the bottom, and adds one
 * indicator dot per page to the group. It then starts a background thread that sends the current
 * index to viewHandler, which moves the pager on the handler's thread, and then advances the index
 * with wrap-around and sleeps three seconds. Swipes write the same counter through
 * AdPageChangeListener, so rotation continues from the chosen page. Attaching the layout restarts
 * the thread and detaching it interrupts the thread.
 */
package com.dortatix.jieruyixue.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.ScrollImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalBitmap;

/**
 * 配置滚动图片
 */


public class ScrollImageUtil {
    private Context mcontext;
    List<String> mainImages;
    /**
     * Read by index alongside mainImages in initPageAdapter, so it needs at least as many entries
     * as mainImages or get throws IndexOutOfBoundsException.
     */
    List<String> imagrTitles;
    List<String> imagrUrls;
    FinalBitmap fb;
    private ViewPager vp;
    private LinearLayout pagerLayout;
    private ImageView[] circleImageViews;
    private List<View> pageViews;
    private ScrollImageAdapter mPagerAdapter;
    ViewGroup group;
    private boolean isContinue = true;//是否轮播
    /**
     * The current page index, shared by the rotation thread (read and advance), the page-change
     * listener (set on swipe) and the handler. The atomic type keeps those cross-thread reads and
     * writes consistent.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    RelativeLayout imageMainFrament;
    /**
     * Created on the first bindMainImages only; later binds reuse it. The attach listener replaces
     * it when it has stopped.
     */
    Thread thread;

    public ScrollImageUtil(Context context, LinearLayout lin, List<String> mainimages, List<String> imagrurls, List<String> imagrtitles, FinalBitmap fb, ViewGroup groups) {
        this.mcontext = context;
        this.pagerLayout = lin;
        this.mainImages = mainimages;
        this.imagrUrls = imagrurls;
        this.imagrTitles = imagrtitles;
        this.fb = fb;
        this.group = groups;
    }

    /**
     * initPageAdapter must run before initCirclePoint, which sizes the dots from pageViews. Both
     * must finish before the thread starts, because atomicOption reads circleImageViews.length.
     */
    public void bindMainImages() {
        // Clears any earlier pager so repeated binds don't stack ViewPagers in the layout.
        pagerLayout.removeAllViews();
        vp = new ViewPager(mcontext);
        pagerLayout.addView(vp);

        // 赋值轮播数据到，PagerAdapter中
        initPageAdapter();
        //	 初始化小圆点
        initCirclePoint();
        // 开启轮播线程
        if (thread == null) {
            final Runnable rotation = new Runnable() {
                @Override
                public void run() {
                    // Loops until interrupted; when isContinue is false it spins without sleeping, because
                    // the sleep is only inside atomicOption.
                    while (!Thread.currentThread().isInterrupted()) {
                        if (isContinue) {
                            // With three images the messages carry 0, 1, 2, 0, 1, … one every
                            // three seconds.
                            viewHandler.sendEmptyMessage(atomicInteger.get());
                            atomicOption();
                        }

                    }
                }
            };
            thread = new Thread(rotation);
            thread.start();
            pagerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // An interrupted thread leaves its loop and dies, so reattaching starts a
                    // fresh thread from the same runnable. The shared counter is kept, so rotation
                    // resumes from the last index.
                    if (!thread.isAlive() || thread.isInterrupted()) {
                        thread = new Thread(rotation);
                        thread.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The interrupt wakes the sleep in atomicOption. Clearing the queue drops any
                    // pending page switch sent while the view was detached.
                    thread.interrupt();
                    viewHandler.removeCallbacksAndMessages(null);
                }
            });

        }

        vp.setAdapter(mPagerAdapter);
        // 循环滚动时改变轮播图和小圆点，通过监听器
        vp.setOnPageChangeListener(new AdPageChangeListener());

    }


    public void initPageAdapter() {
        // 装ViewPager中的view集合
        pageViews = new ArrayList<View>();

        for (int i = 0; i < mainImages.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(mcontext);
            linearLayout.setGravity(Gravity.BOTTOM);
            TextView textView = new TextView(mcontext);
            textView.setText(imagrTitles.get(i));
            textView.setTextSize(20);
            textView.setTextColor(mcontext.getResources().getColor(R.color.white));

            textView.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
            // An alpha of 120 out of 255 makes the black strip roughly half transparent behind the
            // white title text.
            textView.getBackground().setAlpha(120);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
            fb.display(linearLayout, mainImages.get(i));
            pageViews.add(linearLayout);
        }

        // 赋值给我们自定义的PagerAdapter
        mPagerAdapter = new ScrollImageAdapter(mcontext, pageViews, mainImages,
                imagrUrls, imagrTitles);
    }


    /**
     * Wraps the index by the dot count. With three dots 0 becomes 1 and 1 becomes 2, while 2
     * becomes 3, which exceeds 2, so subtracting 3 gives 0.
     */
    public void atomicOption() {
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() > circleImageViews.length - 1) {
            atomicInteger.getAndAdd(-circleImageViews.length);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is set again here.
            // Without that, the loop in run would never see the interrupt and would not stop.
            Thread.currentThread().interrupt();
        }
    }

    //接受子线程传递过来的数据
    private final Handler viewHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that constructed
        // this object. That is how indices sent from the rotation thread reach the ViewPager on
        // that thread.
        @Override
        public void handleMessage(Message msg) {

            vp.setCurrentItem(msg.what);

            super.handleMessage(msg);
        }

    };

    /**
     * 初始化导航小圆点的代码
     */
    private void initCirclePoint() {

        group.removeAllViews();
        // One dot per page, so the array length equals the page count that atomicOption uses as
        // its wrap limit.
        circleImageViews = new ImageView[pageViews.size()];




        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(mcontext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    10, 10);
            lp.setMargins(4, 4, 4, 4);

            imageView.setLayoutParams(lp);
            circleImageViews[i] = imageView;

            group.addView(circleImageViews[i]);

        }


    }



    public final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int pos) {
            // A swipe overwrites the counter, so the next automatic advance moves to the page
            // after the one the user chose.
            atomicInteger.getAndSet(pos);

            for (int i = 0; i < circleImageViews.length; i++) {

            }
        }
    }
}
