/*
 * Stand-in for the iOS-style dialog library's AlertDialog (com.zf.iosdialog, not on Maven
 * Central), written from this app's calls and built in code: a rounded white card with a
 * message and up to two buttons; a button runs its listener and closes the dialog.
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

public class AlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mMsg;
    private LinearLayout mButtons;
    private TextView mNegative, mPositive;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        float d = mContext.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        card.setBackground(bg);

        mMsg = new TextView(mContext);
        mMsg.setTextSize(16);
        mMsg.setTextColor(Color.BLACK);
        mMsg.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        mMsg.setPadding(pad, pad, pad, pad);
        mMsg.setVisibility(View.GONE);
        card.addView(mMsg);

        View line = new View(mContext);
        line.setBackgroundColor(Color.LTGRAY);
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mButtons = new LinearLayout(mContext);
        card.addView(mButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * d)));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(card, new ViewGroup.LayoutParams(
                (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive = button(mPositive, text == null || text.isEmpty() ? "确定" : text, listener, Color.rgb(0x03, 0x7B, 0xFF), false);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative = button(mNegative, text == null || text.isEmpty() ? "取消" : text, listener, Color.DKGRAY, true);
        return this;
    }

    private TextView button(TextView old, String text, final View.OnClickListener listener, int color, boolean left) {
        if (old != null) {
            mButtons.removeView(old);
        }
        TextView b = new TextView(mContext);
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        // negative on the left, positive on the right
        mButtons.addView(b, left ? 0 : mButtons.getChildCount(),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return b;
    }

    /**
     * With no message set, this stub shows only the line and the buttons; the library's dialog
     * also has a title and, when neither title nor message is set, shows "提示" as the title.
     */
    public void show() {
        if (mPositive == null && mNegative == null) {
            setPositiveButton(null, null);
        }
        mDialog.show();
    }
}
