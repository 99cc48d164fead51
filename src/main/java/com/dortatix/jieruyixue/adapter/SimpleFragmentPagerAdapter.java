package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.NewsZiXunListFragment;
import com.dortatix.jieruyixue.fragment.YiXueHuiYiListFragment;

import java.util.List;

/**
 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */


public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<? extends Types> list;

    private int type;
    /**
     * The list is kept by reference; the page count and titles follow it, but the pager needs
     * notifyDataSetChanged after it changes.
     */
    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context,
                                      List<? extends Types> list,int type) {
        super(fm);
        this.context = context;
        this.list =list;
        this.type=type;
    }

    @Override
    public Fragment getItem(int position) {
        // The page number is the pager's index, the one that getKeyword(position) is asked with.
        if (type == 1) {//医学会议
            return YiXueHuiYiListFragment.newInstance(position, list.get(position).getValue(),
                    list.get(position).getGroupCode(), type);
        }
        return NewsZiXunListFragment.newInstance(position, list.get(position).getValue(),
                list.get(position).getGroupCode(),type);
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged rebuilds the pages, so that a new label filter is loaded
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();

    }
}
