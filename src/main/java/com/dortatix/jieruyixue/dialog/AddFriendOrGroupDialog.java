/*
 * Shows a drop-down popup with three entries; each click closes the popup and opens the matching
 * screen. The constructor inflates the menu, makes the window focusable and sized to its content,
 * and sends all three clicks to onClick.
 */
package com.dortatix.jieruyixue.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CreateGroupActivity;
import com.dortatix.jieruyixue.activity.NewFriendsMsgActivity;
import com.dortatix.jieruyixue.easeui.SearchGroupActivity;

/**
 * 学术交流右上角的弹出菜单：好友申请、创建群组、查找群组
 */
public class AddFriendOrGroupDialog extends PopupWindow implements View.OnClickListener {
	private Context mContext;

	public AddFriendOrGroupDialog(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.dialog_add_friend_or_group, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mContext = context;
		// A transparent background is set so that, together with setOutsideTouchable, a touch
		// outside the popup closes it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View view = getContentView();
		view.findViewById(R.id.tv_new_friends).setOnClickListener(this);
		view.findViewById(R.id.tv_create_group).setOnClickListener(this);
		view.findViewById(R.id.tv_search_group).setOnClickListener(this);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		Class<?> clazz;
		switch (v.getId()) {
		case R.id.tv_new_friends:
			clazz = NewFriendsMsgActivity.class;
			break;
		case R.id.tv_create_group:
			clazz = CreateGroupActivity.class;
			break;
		// Only three views get this listener, so the default branch is reached by the search
		// entry.
		default:
			clazz = SearchGroupActivity.class;
			break;
		}
		// The popup is closed before the next screen starts.
		dismiss();
		// 弹窗由应用上下文创建
		mContext.startActivity(new Intent(mContext, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
