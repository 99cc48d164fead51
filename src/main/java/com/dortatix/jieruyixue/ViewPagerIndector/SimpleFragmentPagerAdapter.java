package com.dortatix.jieruyixue.ViewPagerIndector;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortatix.jieruyixue.bean.Types;
import com.dortatix.jieruyixue.fragment.PageFragment;

import java.util.List;

/**
 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */


public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<Types> list;

    private int type;
    /**
     * The list is kept by reference; the page count and titles follow it, but the pager needs
     * notifyDataSetChanged after it changes.
     */
    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context,
                                      List<Types> list,int type) {
        super(fm);
        this.context = context;
        this.list =list;
        this.type=type;
    }

    @Override
    public Fragment getItem(int position) {
        // The page number passed is one-based, position 0 giving 1; type is the same for every
        // page.
        return PageFragment.newInstance(position + 1, list.get(position).getValue(),
                list.get(position).getGroupCode(),type);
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
