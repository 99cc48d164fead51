/*
 * Area picker made of two equal-width lists, each 300dp high: area names on the left, and the
 * cities of the checked area on the right. Tapping an area checks it and rebuilds the city list
 * from the keys of that area's map in citys. Tapping a city records the checked area in chosenArea
 * and passes the city name to the listener. show and hide both return to chosenArea, so an area
 * that was browsed without picking a city is undone.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.AreaAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区筛选：左边省份，右边所选省份的城市；选中城市后把城市名交给 OnSelectListener。
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

	public interface OnSelectListener {
		void getValue(String showText);
	}

	private final List<AreaAddress> areas;
	/**
	 * Keyed by area name; the inner map's keys are the city names shown, and its values are not
	 * read here.
	 */
	private final Map<String, Map<String, String>> citys;
	private final ListView lvArea;
	private final ListView lvCity;
	/**
	 * Backing list of cityAdapter, cleared and refilled in place, which is why
	 * notifyDataSetChanged is needed after each change.
	 */
	private final List<String> cityNames = new ArrayList<String>();
	private final ArrayAdapter<String> cityAdapter;
	/** 已选城市所在的省份 */
	private int chosenArea = 0;
	private OnSelectListener onSelectListener;

	public ViewMiddle(Context context, List<AreaAddress> areas, Map<String, Map<String, String>> citys) {
		super(context);
		this.areas = areas;
		this.citys = citys;
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.color.color_f8f8f8);
		// 300dp converted to pixels; at density 2.0 this is 600px.
		int height = (int) (300 * getResources().getDisplayMetrics().density);
		List<String> areaNames = new ArrayList<String>();
		for (AreaAddress area : areas) {
			areaNames.add(area.getAreaName());
		}
		lvArea = new ListView(context);
		lvArea.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvArea.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, areaNames));
		addView(lvArea, new LayoutParams(0, height, 1));
		lvCity = new ListView(context);
		cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNames);
		lvCity.setAdapter(cityAdapter);
		addView(lvCity, new LayoutParams(0, height, 1));
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showArea(position);
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The area is taken from the list's checked item, which showArea set when that
				// area was tapped.
				chosenArea = lvArea.getCheckedItemPosition();
				if (onSelectListener != null) {
					onSelectListener.getValue(cityNames.get(position));
				}
			}
		});
		show();
	}

	private void showArea(int position) {
		lvArea.setItemChecked(position, true);
		cityNames.clear();
		// An out-of-range position, or an area with no entry in citys, leaves the city list empty;
		// with no areas, position 0 fails 0 < 0 and gives an empty list.
		Map<String, String> map = position < areas.size() ? citys.get(areas.get(position).getAreaName()) : null;
		if (map != null) {
			cityNames.addAll(map.keySet());
		}
		cityAdapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** 展开时显示已选城市所在省份 */
	@Override
	public void show() {
		// Also called from the constructor, so the first area's cities are shown at start, since
		// chosenArea begins at 0.
		showArea(chosenArea);
	}

	/** 收起时还原到已选城市所在省份 */
	@Override
	public void hide() {
		showArea(chosenArea);
	}
}
