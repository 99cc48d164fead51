/*
 * Pages a list of caller-built views, and when a page is tapped, opens the web page for that
 * page's URL and title through ChangeToUtil. The urls and titles lists are read at the same index
 * as views, so each needs at least as many entries as there are views.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dortatix.jieruyixue.utils.ChangeToUtil;

import java.util.List;

/**
 * 轮播图页面（旧版）：点击一页打开它的链接
 */
public class ScrollImageAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> views;
	private List<String> images;
	private List<String> urls;
	private List<String> titles;

	public ScrollImageAdapter(Context context, List<View> views, List<String> images, List<String> urls,
			List<String> titles) {
		mContext = context;
		this.views = views;
		this.images = images;
		this.urls = urls;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view is taken from the caller's list rather than created here, added to the
		// container now and removed again in destroyItem.
		View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final and captured by the listener, so each page opens its own link.
				ChangeToUtil.toWebView(mContext, urls.get(position), titles.get(position));
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
