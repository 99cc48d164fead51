/*
 * Lets the user type a hospital name by hand and returns it to the caller as an activity result.
 * The "ID" extra it was started with is sent back unchanged, together with TYPE "1" and the typed
 * text as "HosName". An empty entry only shows a prompt and leaves the screen open.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.R;
import com.wfs.common.AppManager;

public class ChooseHospatilByInputActivity extends BaseActivity {
	private String Area = "";
	private EditText input_hostpail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hostpail_input);
		init();
		Intent inputIntent = getIntent();
		Area = inputIntent.getStringExtra("ID");
		setActionBar("医院");
		initRight("保存");
	}

	public void init() {
		input_hostpail = (EditText) findViewById(R.id.input_hostpail);
	}

	@OnClick(R.id.right)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			if (TextUtils.isEmpty(input_hostpail.getText().toString())) {
				showToast("请输入您所在的医院名称");
			} else {
				Intent intent = new Intent();
				intent.putExtra("ID", Area);
				// TYPE "1" marks a typed name, while the list screens return "0" for a hospital
				// picked from server data.
				intent.putExtra("TYPE", "1");
				intent.putExtra("HosName", input_hostpail.getText().toString());
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();

			}

			break;

		}
	}

}
