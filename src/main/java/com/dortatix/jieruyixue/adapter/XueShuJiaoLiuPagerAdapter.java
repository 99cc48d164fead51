/*
 * Holds three fixed pages, for conversations, contacts and groups, in an array indexed by page
 * position.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dortatix.jieruyixue.easeui.ContactListFragment;
import com.dortatix.jieruyixue.easeui.ConversationListFragment;
import com.dortatix.jieruyixue.fragment.QunZuFragment;

/**
 * 学术交流的三页：消息、好友、群组；getItem 返回同一个页面，以便刷新正在显示的列表
 */
public class XueShuJiaoLiuPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	/**
	 * The order here sets the page order: 0 is conversations, 1 is contacts, 2 is groups.
	 */
	private Fragment[] fragments = { new ConversationListFragment(), new ContactListFragment(), new QunZuFragment() };

	public XueShuJiaoLiuPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may return a fragment the FragmentManager already had, such as one
		// restored after recreation, instead of the array entry. Storing it keeps
		// fragments[position] pointing at the instance actually on screen.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments[position] = fragment;
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
