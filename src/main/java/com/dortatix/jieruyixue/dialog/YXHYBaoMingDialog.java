/*
 * Shows a form dialog with phone and name fields and cancel and save buttons, sized to full screen
 * width. Callers read and preset the fields through the getters and setters and give both buttons
 * one shared click listener. All of these need the views that are looked up in onCreate, so they
 * work only after the dialog has been created.
 */
package com.dortatix.jieruyixue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortatix.jieruyixue.R;

public class YXHYBaoMingDialog extends Dialog {

    private Button btCancle, btSave;
    private Context mContext;
    View.OnClickListener mOnClick;
    EditText et_tel, et_name;

    public YXHYBaoMingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public YXHYBaoMingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yxhy_baoming);
        // Runs after setContentView so the window already holds the layout, then stretches the
        // dialog to full width while its height follows the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();

    }

    private void initViews() {

        et_tel = (EditText) findViewById(R.id.et_tel);
        et_name = (EditText) findViewById(R.id.et_name);
        btCancle = (Button) findViewById(R.id.dialog_cancle);
        btSave = (Button) findViewById(R.id.dialog_save);
    }

    public String getEt_tel() {
        return et_tel.getText().toString();
    }

    public void setEt_tel(String tel) {
        this.et_tel.setText(tel);
    }

    public String getEt_name() {
        return et_name.getText().toString();
    }

    public void setEt_name(String name) {
        this.et_name.setText(name);
    }

    /**
     * Both buttons get the same listener, so it must tell them apart by view id. Call this only
     * after onCreate, since the buttons are looked up there.
     */
    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClick = l;
        btCancle.setOnClickListener(mOnClick);
        btSave.setOnClickListener(mOnClick);

    }
}
