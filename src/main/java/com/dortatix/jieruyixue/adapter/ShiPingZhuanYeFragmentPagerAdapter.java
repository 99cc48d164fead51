/*
 * Builds one ShiPinZhuanYeListFragment page per Types entry, passing the page index and the
 * entry's value and group code, and titles each tab with the entry's name. As a
 * FragmentPagerAdapter it keeps each page fragment in the fragment manager once made rather than
 * rebuilding it.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.ShiPinZhuanYeListFragment;

import java.util.List;

/**
 * 视频讲座按专业分页，每个专业一页视频
 */
public class ShiPingZhuanYeFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Types> list;

	public ShiPingZhuanYeFragmentPagerAdapter(FragmentManager fm, Context context, List<Types> list) {
		super(fm);
		this.context = context;
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// the page number is the pager's index, the one that getKeyword(position) is asked with
		return ShiPinZhuanYeListFragment.newInstance(position, list.get(position).getValue(),
				list.get(position).getGroupCode());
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
