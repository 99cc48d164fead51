/*
 * Builds one forum page per Types entry. The page title is the entry's name, and the page fragment
 * is created from the entry's value and its position, with the hosting XueShuLunTanFragment handed
 * to each page. The page count follows the list size.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.XueShuLunTanFragment;
import com.dortatix.jieruyixue.fragment.XueShuLunTanListFragment;

import java.util.List;

/**
 * 学术论坛：每个帖子类型一页，页卡标题是类型名
 */
public class XuShuLunTanFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Types> list;
	private XueShuLunTanFragment fragment;

	public XuShuLunTanFragmentPagerAdapter(FragmentManager fm, Context context, XueShuLunTanFragment fragment,
			List<Types> list) {
		super(fm);
		this.context = context;
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for this
		// position yet, so creating a new instance on each call is expected.
		return XueShuLunTanListFragment.newInstance(fragment, list.get(position).getValue(), position);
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
