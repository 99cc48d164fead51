/*
 * Five-tab home screen that keeps one fragment per radio button in fragments. Each fragment is
 * added to fl_content on its first visit under the tag "tab"+index, and after that it is only
 * hidden and shown. currentTab records the visible index and starts at -1, so the first switch
 * hides nothing. After a process restart, onCreate uses those tags to recover the fragments the
 * system restored and hides them all before tab 0 is shown. Opening the screen also calls
 * DemoHelper's login.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.fragment.WoDeFragment;
import com.dortatix.jieruyixue.fragment.XueShuJiaoLiuFragment;
import com.dortatix.jieruyixue.fragment.XueShuLunTanFragment;
import com.dortatix.jieruyixue.fragment.XueXiYuanDiFragment;
import com.dortatix.jieruyixue.fragment.YiHuanZhiJiaFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 主页：学习园地、学术论坛、学术交流、医患之家、我的；各页自带标题栏
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.rb_xuexiyuandi)
	RadioButton rb_xuexiyuandi;
	@ViewInject(R.id.rb_xueshuluntan)
	RadioButton rb_xueshuluntan;
	@ViewInject(R.id.rb_xueshujiaoliu)
	RadioButton rb_xueshujiaoliu;
	@ViewInject(R.id.rb_yihuanzhijia)
	RadioButton rb_yihuanzhijia;
	@ViewInject(R.id.rb_wode)
	RadioButton rb_wode;

	private RadioButton[] tabs;
	/**
	 * Indexed like tabs. An entry stays null until that tab is first shown or is restored.
	 */
	private Fragment[] fragments = new Fragment[5];
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();
		// 登录后进入主页时登录环信（学术交流）
		DemoHelper.getInstance().login();
		// Built after setContentView, because the injected buttons are null before it runs. The
		// order here fixes the index of each tab and must match newTab.
		tabs = new RadioButton[] { rb_xuexiyuandi, rb_xueshuluntan, rb_xueshujiaoliu, rb_yihuanzhijia, rb_wode };
		if (savedInstanceState != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				// Restored fragments come back visible while currentTab is still -1, so hiding
				// them here keeps setCurrentTab(0) from leaving two pages on screen.
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (fragments[i] != null) {
					ft.hide(fragments[i]);
				}
			}
			ft.commitAllowingStateLoss();
		}
		setCurrentTab(0);
	}

	@Override
	@OnClick({ R.id.rb_xuexiyuandi, R.id.rb_xueshuluntan, R.id.rb_xueshujiaoliu, R.id.rb_yihuanzhijia, R.id.rb_wode })
	public void onClick(View v) {
		// The super call keeps the back handling. The loop matches the clicked view by identity,
		// so a tap on rb_yihuanzhijia switches to index 3.
		super.onClick(v);
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setCurrentTab(i);
			}
		}
	}

	/** 切换到第 index 页（0 为首页） */
	public void setCurrentTab(int index) {
		// Checked even when index is already current, so a call from code keeps the radio buttons
		// in step.
		tabs[index].setChecked(true);
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			// This tag is the one onCreate looks up after a restore.
			ft.add(R.id.fl_content, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commitAllowingStateLoss();
		currentTab = index;
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new XueXiYuanDiFragment();
		case 1:
			return new XueShuLunTanFragment();
		case 2:
			return new XueShuJiaoLiuFragment();
		case 3:
			return new YiHuanZhiJiaFragment();
		// Index 4 and any other value outside 0 to 3 produce a WoDeFragment.
		default:
			return new WoDeFragment();
		}
	}
}
