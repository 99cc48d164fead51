/*
 * Shows the chat friends of the logged-in chat user under two fixed header rows, new-friend
 * requests and the blacklist. onCreateView builds the list and the click routing, and onResume
 * calls refresh. refresh updates the unread request count from InviteMessgeDao, fetches the friend
 * list from the server on a worker thread, then swaps it into the shared contacts list on the UI
 * thread. Names come from DemoHelper.getNick, and the list is drawn again once missing nicknames
 * have loaded.
 */
package com.dortatix.jieruyixue.easeui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewFriendsMsgActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友：新的朋友（未读数）、黑名单，及当前环信用户的好友；点击好友进入单聊
 */
public class ContactListFragment extends EaseBaseFragment {
    /**
     * Backing list handed to the adapter; it is only changed inside refresh's runOnUiThread block,
     * followed by notifyDataSetChanged.
     */
    private final List<String> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvNewFriends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_contact_list, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        // Header rows reuse the contact row layout and are added before setAdapter; their order
        // fixes positions 0 and 1 used by the click handler.
        tvNewFriends = (TextView) inflater.inflate(R.layout.em_row_contact, listView, false);
        listView.addHeaderView(tvNewFriends);
        TextView tvBlackList = (TextView) inflater.inflate(R.layout.em_row_contact, listView, false);
        tvBlackList.setText(R.string.em_black_list);
        listView.addHeaderView(tvBlackList);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.em_row_contact, contacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Shows the nickname instead of the raw ID; getNick falls back to the ID until
                // loadNicks has fetched a name.
                tv.setText(DemoHelper.getInstance().getNick(getItem(position)));
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions count the two headers first, so a tap at position 3 maps to contacts
                // index 1.
                int index = position - listView.getHeaderViewsCount();
                if (position == 0) {
                    startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), BlackListActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra(EaseConstant.EXTRA_USER_ID, contacts.get(index));
                    intent.putExtra("nikeName", DemoHelper.getInstance().getNick(contacts.get(index)));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // refresh may be called before onCreateView has built the adapter or after the fragment is
        // detached; either way it does nothing.
        if (adapter == null || getActivity() == null) return;
        // Makes sure the chat SDK is logged in as the app user's chat account before the per-user
        // invite database and contacts are read.
        DemoHelper.getInstance().login();
        int unread = new InviteMessgeDao(getActivity()).getUnreadMessagesCount();
        tvNewFriends.setText(unread > 0 ? getString(R.string.em_new_friends_count, unread) : getString(R.string.em_new_friends));
        // Captured now so the worker thread posts back through this activity even if getActivity
        // later returns null.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = null;
                try {
                    // getAllContactsFromServer blocks on the network, hence the worker thread; on
                    // failure list stays null.
                    list = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                final List<String> result = list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result still clears the list, so a failed fetch shows no friends
                        // rather than the previous ones.
                        contacts.clear();
                        if (result != null) {
                            contacts.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                        // Requests nicknames only for IDs that have none yet; the callback redraws
                        // when they arrive.
                        DemoHelper.getInstance().loadNicks(contacts, new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
