/*
 * Supplies one ZhiBoListFragment page per Types entry and titles each tab with that entry's name.
 * Each page is built from four values: the outer position fixed at construction, its own page
 * index, the entry's value, and the owning ZhiBoFragment.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.ZhiBoFragment;
import com.dortatix.jieruyixue.fragment.ZhiBoListFragment;

import java.util.List;

public class ZhiBoListFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Types> list;
	/**
	 * Set once in the constructor and passed unchanged to every page the adapter creates.
	 */
	private int waicengPisition;
	ZhiBoFragment zhiBoFragment;

	public ZhiBoListFragmentPagerAdapter(FragmentManager fm, Context context,
			int currentPosition, List<Types> list, ZhiBoFragment zhiBoFragment) {
		super(fm);
		this.context = context;
		this.list = list;
		this.zhiBoFragment = zhiBoFragment;
		this.waicengPisition = currentPosition;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that position yet. A page that already exists is reused rather than rebuilt from the
		// current list.
		return ZhiBoListFragment.newInstance(waicengPisition, position,
				list.get(position).getValue(), zhiBoFragment);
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
