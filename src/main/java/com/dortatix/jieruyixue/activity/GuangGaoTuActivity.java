/*
 * Full-screen ad splash that shows the image of the Ppt passed as the "ppt" intent extra and
 * counts down its ADTime in seconds on the skip label. Every way out goes to login or the main
 * screen through ChangeToUtil and finishes this activity: the countdown ending, a tap on the skip
 * label, or a tap on the image. A tap on the image also opens the ad's href in a web view.
 * onDestroy cancels the timer so it does not fire after the screen is gone.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;

public class GuangGaoTuActivity extends BaseActivity {

	@ViewInject(R.id.iv)
	ImageView iv;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	Ppt ppt;
	private TimeCount time;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanggaotu);
		getSupportActionBar().hide();
		user=MyApplication.getInstance().getLogin();
		ppt=(Ppt) getIntent().getSerializableExtra("ppt");
		MyApplication.getBitmapUtilsInstance().display(iv,ppt.getUri());
		
		// ADTime is in seconds and is turned into milliseconds with one tick per second, so an
		// ADTime of 5 gives 5000 ms and the label counts down from 4 or 5.
		time = new TimeCount(ppt.getADTime()*1000, 1000);
		time.start();
		
		tv_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChangeToUtil.toLoginOrMain(GuangGaoTuActivity.this);
				// Cancelling stops onFinish from starting the login-or-main navigation a second
				// time.
				time.cancel();
				finish();
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChangeToUtil.toLoginOrMain(GuangGaoTuActivity.this);
				time.cancel();
				finish();
				ChangeToUtil.toWebView(GuangGaoTuActivity.this, ppt.getTitle(), ppt.getHref());
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_time.setText("0 跳过");
			ChangeToUtil.toLoginOrMain(GuangGaoTuActivity.this);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction, so 2999 ms left shows "2 跳过".
			tv_time.setText(millisUntilFinished / 1000 + " 跳过");
		}
	}
}
