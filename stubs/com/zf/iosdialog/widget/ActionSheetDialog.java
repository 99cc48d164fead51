/*
 * Stand-in for the iOS-style dialog library's ActionSheetDialog (com.zf.iosdialog, not on Maven
 * Central), written from this app's calls and built in code: a sheet at the bottom of the screen
 * with an optional title, the added items and a cancel button. Tapping an item closes the sheet
 * and hands its number (1 for the first item) to the item's listener.
 */
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Only Blue is defined in this stub; the library's enum also has Red.
         */
        Blue(Color.rgb(0x03, 0x7B, 0xFF));

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItems;
    private float mDensity;
    private int mItemCount;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        mDensity = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * mDensity);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // Items go straight into this layout, with no scroll view, so the sheet grows with every
        // item; the library's sheet puts its items in a scroll view and limits their height when
        // there are many.
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mItems.setBackground(rounded());
        root.addView(mItems);

        TextView cancel = row("取消", Color.BLACK);
        cancel.setBackground(rounded());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * mDensity));
        lp.topMargin = pad;
        root.addView(cancel, lp);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private GradientDrawable rounded() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * mDensity);
        return bg;
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void addRow(TextView tv) {
        if (mItems.getChildCount() > 0) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.LTGRAY);
            mItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mItems.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * mDensity)));
    }

    public ActionSheetDialog setTitle(String title, int textSize) {
        TextView tv = row(title, Color.GRAY);
        tv.setTextSize(textSize);
        addRow(tv);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        final int which = ++mItemCount;
        TextView tv = row(text, (color == null ? SheetItemColor.Blue : color).color);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                mDialog.dismiss();
            }
        });
        addRow(tv);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
