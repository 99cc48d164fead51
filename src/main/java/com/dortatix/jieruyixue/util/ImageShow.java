/*
 * Opens a full-screen popup containing a paging image viewer over a list of photo URLs, starting
 * at a chosen photo. The two public methods differ only in the adapter they install, one tied to a
 * HorizontalListView and one to a GridView. A single instance is created lazily by getInstance,
 * and each call replaces its stored view, pager and popup, so only the most recent popup is
 * referenced.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.SamplePagerGridViewAdapter;
import com.dortatix.jieruyixue.adapter.SamplePagerListViewAdapter;

import java.util.List;

public class ImageShow {
    private static ImageShow imageShow;

    private ImageShow() {
    }

    public static ImageShow getInstance() {
        // Created on the first call and returned on every later one.
        if (imageShow == null) {
            imageShow = new ImageShow();
        }
        return imageShow;
    }

    /**
     * Overwritten by each init call; earlier popups are no longer referenced from here.
     */
    View popGalleryView;
    HackyViewPager viewPager;
    PopupWindow popupWindow;

    public void initPopWindowListView(Context context, int position, List<String> photoList, HorizontalListView listView) {
        popGalleryView = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);
        viewPager = (HackyViewPager) popGalleryView.findViewById(R.id.expanded_image);
        viewPager.setVisibility(View.VISIBLE);
        // The final true makes the popup focusable, so it receives key and touch input ahead of
        // the screen beneath it.
        popupWindow = new PopupWindow(popGalleryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background leaves only the pager's own content visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popup_dialog_style);
        // The popup is shown before the adapter is attached; the adapter then receives the popup,
        // pager and source list it works with.
        popupWindow.showAtLocation(popGalleryView,
                Gravity.CENTER, 0, -1);
        SamplePagerListViewAdapter pagerAdapter = new SamplePagerListViewAdapter(context, photoList, popupWindow, viewPager, listView);
        pagerAdapter.setAnimationFlag("2");
        pagerAdapter.setPopView(popGalleryView);
        // Both the adapter and the pager get position, e.g. 3 opens the fourth photo in photoList.
        pagerAdapter.setPosition(position);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring photos are ready
        // when swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(position);
    }

    public void initPopWindowGridView(Context context, int position, List<String> photoList, GridView listView) {
        popGalleryView = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);
        viewPager = (HackyViewPager) popGalleryView.findViewById(R.id.expanded_image);
        viewPager.setVisibility(View.VISIBLE);
        popupWindow = new PopupWindow(popGalleryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popup_dialog_style);
        popupWindow.showAtLocation(popGalleryView, Gravity.CENTER, 0, -1);
        // Same steps as initPopWindowListView; only the adapter type and its GridView source
        // differ.
        SamplePagerGridViewAdapter pagerAdapter = new SamplePagerGridViewAdapter(context, photoList, popupWindow, viewPager, listView);
        pagerAdapter.setAnimationFlag("2");
        pagerAdapter.setPopView(popGalleryView);
        pagerAdapter.setPosition(position);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(position);
    }
}
