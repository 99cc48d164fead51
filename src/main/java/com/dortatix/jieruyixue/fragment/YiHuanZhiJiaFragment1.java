/*
 * Shows a placeholder screen titled like YiHuanZhiJiaFragment, using the waiting-build layout.
 */
package com.dortatix.jieruyixue.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;

public class YiHuanZhiJiaFragment1 extends BaseFragment {

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(this, R.layout.fragment_waiting_build);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("医患之家");
	}
}
