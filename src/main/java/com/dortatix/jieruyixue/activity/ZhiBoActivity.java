/*
 * Hosts a three-page ViewPager, kept in step with a three-button RadioGroup in both directions.
 * Checking a button moves to the matching page, and swiping checks the button at the same index of
 * rbs. The pager opens on the middle page (index 1). The right header action opens
 * ZhiBoShenQingActivity.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.ZhiBoFragmentPagerAdapter;

public class ZhiBoActivity extends BaseActivity {
    @ViewInject(R.id.view_pager)
    ViewPager view_pager;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    ZhiBoFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo);
        getSupportActionBar().hide();
        adapter = new ZhiBoFragmentPagerAdapter(getSupportFragmentManager(), this);
        view_pager.setAdapter(adapter);
        // Opens on index 1, whose button is rb_zhibo.
        view_pager.setCurrentItem(1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_huifang) {
                    view_pager.setCurrentItem(0);
                } else if (i == R.id.rb_zhibo) {
                    view_pager.setCurrentItem(1);
                } else if (i == R.id.rb_yugao) {
                    view_pager.setCurrentItem(2);
                }
            }
        });
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to its button through rbs; the order must match the indices
                // used in onCheckedChanged, or swiping checks the wrong button.
                radioGroup.check(rbs[position]);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Radio ids by page index, 0 to 2, matching the pager adapter's page order.
     */
    private int rbs[] = {R.id.rb_huifang,
            R.id.rb_zhibo, R.id.rb_yugao};

    @Override
    @OnClick({R.id.right, R.id.iv_back})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                myStartActivityOnly(ZhiBoShenQingActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Lets other code read the index of the page now on screen.
     */
    public int getCurrentPosition() {
        return view_pager.getCurrentItem();
    }

}
