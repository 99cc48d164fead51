/*
 * Gives the live section three pages, each a ZhiBoFragment built from its position.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.fragment.ZhiBoFragment;

/**
 * 直播互动的三页：回放、直播、预告
 */
public class ZhiBoFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;

	public ZhiBoFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return ZhiBoFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// This is a fixed count, so 0, 1 and 2 are the only positions newInstance receives.
		return 3;
	}
}
