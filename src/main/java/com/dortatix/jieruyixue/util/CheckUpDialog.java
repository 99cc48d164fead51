/*
 * Dialog that shows scrollable text with a confirm button plus either a cancel or an exit button,
 * chosen once at construction. Its views exist only after onCreate runs, so setContent,
 * setOnClickListener and setCancelVisibility work only after show() has created the dialog. One
 * listener is shared by all three buttons, and the listener tells them apart by view id.
 */
package com.dortatix.jieruyixue.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;

public class CheckUpDialog extends Dialog {
    private Context mCotext;
    public CheckUpDialog(Context context) {
        super(context);
        mCotext = context;
    }
    private TextView webview;
    private View.OnClickListener mOnClick;
    private Button doneBtn;
    private Button cancelBtn;
    private Button exitBtn;
    /**
     * True only when the three-argument constructor receives the string "1"; the one-argument
     * constructor leaves it false.
     */
    private boolean IsQiangZhi;

    public CheckUpDialog(Context context, int theme,String is) {
        super(context, theme);
        mCotext = context;
        // A null is throws NullPointerException here; any value other than "1" keeps the dialog in
        // its cancel form.
        if(is.equals("1")){
            this.IsQiangZhi = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_up_dialog);
        // Set after setContentView so the dialog fills the screen width while its height follows
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        webview = (TextView)findViewById(R.id.dialog_webview);
        // Lets long text scroll inside the TextView instead of being cut off.
        webview.setMovementMethod(ScrollingMovementMethod.getInstance());
        doneBtn = (Button)findViewById(R.id.dialog_product_done);
        cancelBtn = (Button)findViewById(R.id.dialog_product_cancel);
        exitBtn = (Button)findViewById(R.id.dialog_product_exit);
        // Exactly one of the two dismissal buttons is made visible, depending on the flag set in
        // the constructor.
        if (IsQiangZhi){
            exitBtn.setVisibility(View.VISIBLE);
        }else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnClickListener(View.OnClickListener l){
        this.mOnClick = l;
        doneBtn.setOnClickListener(mOnClick);
        cancelBtn.setOnClickListener(mOnClick);
        exitBtn.setOnClickListener(mOnClick);
    }

    /**
     * 设置内容
     */
    public void setContent(String content){
        webview.setText(content);
    }

    public void setCancelVisibility(int visibility){
        cancelBtn.setVisibility(visibility);
    }


}
