/*
 * Builds a row of equal-width tabs, each paired by index with a PopupWindow that wraps a
 * caller-supplied view. selected records the open tab. showPopup closes any open tab before
 * opening the next one, and tapping the open tab closes it. Views that implement ViewBaseAction
 * get show() before their popup opens and hide() when it is dismissed while still selected. Call
 * setValue before the other methods.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏：每个标签下弹出一个筛选视图（如地区 ViewMiddle），选中后由调用者改标签文字。
 */
public class ExpandTabView extends LinearLayout {

	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
	private ArrayList<View> views = new ArrayList<View>();
	/** 正在展开的标签，-1 表示没有 */
	private int selected = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 标签文字和各自弹出的视图 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		// Closes the current popup before the lists are cleared, because hidePopup looks it up by
		// the old index.
		hidePopup();
		removeAllViews();
		tabs.clear();
		popups.clear();
		this.views = views;
		// titles drives the loop and views.get(i) is read for each tab, so views needs at least as
		// many entries as titles.
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextColor(getResources().getColor(R.color.mian_black));
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selected == index) {
						hidePopup();
					} else {
						showPopup(index);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly between the tabs.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			PopupWindow popup = new PopupWindow(views.get(i), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The background drawable together with outside touch lets a tap outside dismiss the
			// popup, which runs the listener below.
			popup.setBackgroundDrawable(new ColorDrawable(0));
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Only the tab still recorded as open is reset and told to hide; dismissing
					// any other popup leaves selected alone.
					if (selected == index) {
						selected = -1;
						if (ExpandTabView.this.views.get(index) instanceof ViewBaseAction) {
							((ViewBaseAction) ExpandTabView.this.views.get(index)).hide();
						}
					}
				}
			});
			popups.add(popup);
		}
	}

	private void showPopup(int index) {
		hidePopup();
		selected = index;
		if (views.get(index) instanceof ViewBaseAction) {
			((ViewBaseAction) views.get(index)).show();
		}
		// Drops the popup below the whole tab bar, not below the tapped tab.
		popups.get(index).showAsDropDown(this);
	}

	/** 收起弹出的视图 */
	public void hidePopup() {
		if (selected >= 0 && popups.get(selected).isShowing()) {
			popups.get(selected).dismiss();
		}
		selected = -1;
	}

	/** 返回键：有弹出的视图时收起并返回 true，否则返回 false */
	public boolean onPressBack() {
		if (selected >= 0 && popups.get(selected).isShowing()) {
			hidePopup();
			return true;
		}
		return false;
	}

	public String getTitle(int position) {
		// A position at or past the tab count returns an empty string.
		return position < tabs.size() ? tabs.get(position).getText().toString() : "";
	}

	public void setTitle(String title, int position) {
		if (position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}
}
