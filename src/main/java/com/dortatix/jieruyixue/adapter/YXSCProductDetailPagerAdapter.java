/*
 * Pages through the caller-supplied fragments in array order. The array length sets the page
 * count, and getItem hands back the same instances it was given.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 商品详情的三页：商品、详情、评价
 */
public class YXSCProductDetailPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private Fragment[] fragments;

	public YXSCProductDetailPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
