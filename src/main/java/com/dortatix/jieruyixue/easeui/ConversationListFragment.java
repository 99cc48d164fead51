/*
 * Lists the chat SDK's local conversations, newest last message first, and opens ChatActivity as a
 * group or single chat on tap. refresh, run on every resume, rebuilds the shared conversations
 * list, sorts it and redraws. It then asks DemoHelper for the nicknames of single-chat partners
 * and redraws again when they load. ConversationAdapter reads the same list, so its positions
 * match the click handler's indexes.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：当前环信用户的会话列表，最近的在前；点击进入聊天
 */
public class ConversationListFragment extends EaseBaseFragment {
    /**
     * Only conversations with a last message are kept, which the sort and getView rely on since
     * both read getLastMessage without a null check.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_conversation_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The ListView shows tv_empty whenever the adapter reports zero conversations.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // There are no header rows here, so the list position is the index into
                // conversations.
                EMConversation conversation = conversations.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Group conversations open as group chats; any other type opens as a single chat.
                intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, conversation.getType() == EMConversation.EMConversationType.GroupChat
                        ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE);
                intent.putExtra(EaseConstant.EXTRA_USER_ID, conversation.conversationId());
                startActivity(intent);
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
        // Does nothing until onCreateView has created the adapter.
        if (adapter == null) return;
        DemoHelper.getInstance().login();
        conversations.clear();
        // Rebuilt from scratch each time from getAllConversations, skipping conversations without
        // messages.
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) conversations.add(c);
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Arguments are swapped to sort descending: last times 100 and 200 put the 200
                // conversation first. Long.compare avoids the overflow a subtraction could hit.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
        // Groups are named from the group manager in getView, so only single-chat IDs need
        // nickname lookups.
        List<String> users = new ArrayList<>();
        for (EMConversation c : conversations) {
            if (c.getType() != EMConversation.EMConversationType.GroupChat) users.add(c.conversationId());
        }
        DemoHelper.getInstance().loadNicks(users, new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a different conversation after a refresh
            // reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field, including the badge visibility, is set on each
            // call.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_row_conversation, parent, false);
            EMConversation conversation = getItem(position);
            String name = conversation.conversationId();
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // getGroup may return null when the group is not known locally; the row then shows
                // the group ID.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(name);
                if (group != null) name = group.getGroupName();
            } else {
                name = DemoHelper.getInstance().getNick(name);
            }
            // The time is shown as month-day and 24-hour time, without the year.
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(last.getBody().getMessage());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
            int unread = conversation.getUnreadMsgCount();
            tvUnread.setText(String.valueOf(unread));
            // The badge is hidden at zero rather than showing 0.
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
