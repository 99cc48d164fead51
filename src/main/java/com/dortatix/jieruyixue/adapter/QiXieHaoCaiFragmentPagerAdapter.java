/*
 * Supplies one QiXieHaoCaiListFragment page per Types entry, giving it the page index, the entry's
 * value and group code, and the isDetail flag, and titles each tab with the entry's name. As a
 * FragmentStatePagerAdapter it keeps the saved state of pages that leave the pager's window rather
 * than the fragments themselves.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.QiXieHaoCaiListFragment;

import java.util.List;

/**
 * 器械耗材：每个分类一页企业列表
 */
public class QiXieHaoCaiFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Types> list;
    /**
     * Handed unchanged to every page fragment this adapter creates.
     */
    private boolean isDetail;

    public QiXieHaoCaiFragmentPagerAdapter(FragmentManager fm, Context context,
                                           List<Types> list, boolean isDetail) {
        super(fm);
        this.context = context;
        this.list = list;
        this.isDetail = isDetail;
    }

    @Override
    public Fragment getItem(int position) {
        // the page number is the pager's index, the one that getKeyword(position) is asked with
        return QiXieHaoCaiListFragment.newInstance(position, list.get(position).getValue(),
                list.get(position).getGroupCode(), isDetail);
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
