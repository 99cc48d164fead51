/*
 * Shows the user's orders as five swipeable pages, each paired with a radio button through the
 * index order of rbs. A button check moves the pager, and a page swipe checks the matching button.
 * The starting page comes from the "position" extra. Pages can ask for a rebuild through refresh,
 * which posts one adapter refresh to the pager.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.MyOrderFragmentPagerAdapter;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    @ViewInject(R.id.view_pager)
    ViewPager view_pager;

    MyOrderFragmentPagerAdapter adapter;

    /**
     * The starting tab from the Intent; after onCreate it is not updated, so getCurrentPosition
     * asks the pager instead.
     */
    private int position;

    /**
     * Index i is page i, so button order must follow the page order of
     * MyOrderFragmentPagerAdapter.
     */
    private int[] rbs = new int[]{R.id.rb_all, R.id.rb_daifukuan, R.id.rb_daifahuo, R.id.rb_daishouhuo, R.id.rb_daipingjia};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        setActionBar("我的订单");
        // Must be between 0 and 4; any other value makes rbs[position] throw.
        position = getIntent().getIntExtra("position", 0);
        adapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), this);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(position);
        // The button is checked before the listener is attached, so this first check does not run
        // the listener's loop.
        radioGroup.check(rbs[position]);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the index of the checked button in rbs and shows that page; an id not in
                // rbs leaves the page unchanged.
                for (int i = 0; i < rbs.length; i++) {
                    if (rbs[i] == checkedId) {
                        view_pager.setCurrentItem(i);
                    }
                }
            }
        });
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step with swipes; the page index is used directly as an
                // index into rbs.
                radioGroup.check(rbs[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads the page index live from the pager, so it reflects swipes and button taps made after
     * onCreate.
     */
    public int getCurrentPosition() {
        return view_pager.getCurrentItem();
    }

    /** Rebuilds the pages; posted, as the pages ask for it from their onResume, once for them all. */
    private final Runnable refreshPages = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Removing any pending copy before posting means that several calls made before the queued one
     * runs lead to a single notifyDataSetChanged. For example, three calls in a row lead to one
     * rebuild.
     */
    public void refresh() {
        Log.d("refresh", "refresh");
        view_pager.removeCallbacks(refreshPages);
        view_pager.post(refreshPages);
    }
}
