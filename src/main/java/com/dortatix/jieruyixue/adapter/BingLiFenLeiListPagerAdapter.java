/*
 * Builds each page's fragment from the label at that position and uses the same label's name as
 * the tab title, so the page count and the titles follow the list passed in.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.entity.FeiLeiBiaoQian;
import com.dortatix.jieruyixue.fragment.BingLiFenLeiListFragment;

import java.util.List;

/**
 * 病例分类：每个标签一页病例列表
 */
public class BingLiFenLeiListPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<FeiLeiBiaoQian> list;

    public BingLiFenLeiListPagerAdapter(FragmentManager fm, Context context, List<FeiLeiBiaoQian> list) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when no fragment exists for it yet, so
        // later changes to the list do not reach pages already created.
        return BingLiFenLeiListFragment.newInstance(position, list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getLableName();
    }
}
