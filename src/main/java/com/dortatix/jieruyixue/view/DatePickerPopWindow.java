/*
 * Popup holding a DatePicker preset from a date string whose first eight characters are year,
 * month and day. The caller attaches one click listener to both the confirm and cancel buttons,
 * shows and dismisses the popup, and reads the chosen date as yyyy-MM-dd.
 */
package com.dortatix.jieruyixue.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.R;

import java.util.Locale;

/**
 * 日期选择弹窗：以 yyyyMMddHHmmss 形式的时间为初值，确定 / 取消按钮由调用者处理
 */
public class DatePickerPopWindow {
	private PopupWindow popupWindow;
	private DatePicker datePicker;

	public DatePickerPopWindow(Context context, String date) {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_date_picker, null);
		// Created focusable, so the popup takes input while it is shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A fully transparent background drawable.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		// Characters 0-3 are the year, 4-5 the month and 6-7 the day; the month is reduced by 1
		// because DatePicker months start at 0. Anything after the eighth character is ignored, a
		// shorter string throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		datePicker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// One listener serves both buttons, so it must tell them apart by view id.
		popupWindow.getContentView().findViewById(R.id.btn_confirm).setOnClickListener(listener);
		popupWindow.getContentView().findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

	/** 选中的日期，yyyy-MM-dd */
	public String getCurrentData() {
		// Adds 1 to turn the 0-based month back into calendar form, and zero-pads each field;
		// Locale.CHINA keeps the digits ASCII.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
	}
}
