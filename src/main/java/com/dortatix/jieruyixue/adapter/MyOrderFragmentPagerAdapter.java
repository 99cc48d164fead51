/*
 * Supplies a five-page order pager. Pages 0 to 3 show the order list fragment built with the
 * matching operation-type string, and page 4 shows a separate fragment.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.dortatix.jieruyixue.fragment.DaiPingJiaOrderListFragment;
import com.dortatix.jieruyixue.fragment.MyOrderListFragment;

public class MyOrderFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private String[] OpeType = new String[] { "All" ,"NoPay" ,"Delivery" ,"Receiving" ,"All" };
	private Context context;

	public MyOrderFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (position==4) {
			return new DaiPingJiaOrderListFragment();
		}
		return new MyOrderListFragment(OpeType[position]);
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as stale on
		// notifyDataSetChanged, so all fragments are recreated.
		return PagerAdapter.POSITION_NONE;
	}
}
