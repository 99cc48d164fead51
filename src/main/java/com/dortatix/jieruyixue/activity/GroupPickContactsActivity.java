/*
 * Lets the user pick group members from their contacts and returns the chosen IDs to the caller. A
 * background thread fetches the contact IDs from the server, then the UI thread stores them in
 * `contacts` and shows a multiple-choice list of their nicknames. Row i of the list stands for
 * `contacts.get(i)`. Tapping the right-hand action reads the checked rows and returns their IDs
 * under "newmembers".
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建群时选择群成员（环信好友），返回所选成员的环信 ID：newmembers
 */
public class GroupPickContactsActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Written only on the UI thread, after the fetch. Its order must match the adapter rows,
	 * because onClick maps checked positions back to IDs by index.
	 */
	private List<String> contacts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_fragment_contact_list);
		setActionBar(getIntent().getStringExtra("groupName"));
		initRight("确定");
		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> loaded = new ArrayList<String>();
				try {
					// If the server call throws, nothing is added, so `loaded` stays empty. The
					// second runOnUiThread still runs and installs an empty list after the error
					// toast.
					loaded.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(e.getMessage());
						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						contacts.addAll(loaded);
						List<String> names = new ArrayList<String>();
						for (String contact : contacts) {
							names.add(DemoHelper.getInstance().getNick(contact));
						}
						listView.setAdapter(new ArrayAdapter<String>(GroupPickContactsActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right) {
			List<String> members = new ArrayList<String>();
			// Unchecked or never-touched positions read as false. With three contacts and rows 0
			// and 2 checked, members becomes [contacts[0], contacts[2]].
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			for (int i = 0; i < contacts.size(); i++) {
				if (checked.get(i)) {
					members.add(contacts.get(i));
				}
			}
			setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[members.size()])));
			finish();
		}
	}
}
