/*
 * Shows a single or group text chat with Hyphenate messaging. onCreate reads the chat type and
 * peer or group ID from the intent, then sets up the title, back button, send button and, for
 * single chats only, a settings link. onResume logs in through DemoHelper and fetches the
 * conversation before calling refresh, so the messages reload each time the screen returns.
 * refresh copies every message into `messages` for the adapter, marks them read and requests
 * missing nicknames, redrawing once they arrive. sendTextMessage sends a message and refreshes
 * from its status callbacks.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.GroupBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.SingleChatSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊或群聊页面。extras：chatType（2 为群聊，默认单聊）、userId（对方环信 ID 或群 ID）、
 * nikeName（单聊对方昵称）、groupBean（群信息，取群名）
 */
public class ChatActivity extends EaseBaseActivity {
    /**
     * Defaults to CHATTYPE_SINGLE when the intent has no chat type.
     */
    private int chatType;
    private String toChatUsername;
    private EMConversation conversation;
    /**
     * The adapter's data. refresh clears and refills it on the UI thread; it is never edited in
     * place.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private ListView listView;
    private EditText etMessage;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        ((TextView) findViewById(R.id.title)).setText(getChatTitle());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isGroup()) {
            TextView tvRight = (TextView) findViewById(R.id.right);
            tvRight.setText(R.string.em_chat_settings);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, SingleChatSettingActivity.class);
                    intent.putExtra("HXID", toChatUsername);
                    startActivity(intent);
                }
            });
        }
        listView = (ListView) findViewById(R.id.list);
        etMessage = (EditText) findViewById(R.id.et_message);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        ((Button) findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(etMessage.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 聊天设置里清空或删除后，会话要重新取
        DemoHelper.getInstance().login();
        // The conversation type follows isGroup. The create flag set to true makes the SDK return
        // a new empty conversation when none exists, so `conversation` is set from here on.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                isGroup() ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        refresh();
    }

    private boolean isGroup() {
        return chatType == EaseConstant.CHATTYPE_GROUP;
    }

    /**
     * Group title order: the name from the groupBean extra, then the local EMGroup's name, then
     * the raw ID. Single-chat title: the nikeName extra if it is non-empty and differs from the
     * ID, otherwise getNick. For example, nikeName "u9" for user "u9" falls through to
     * getNick("u9").
     */
    private String getChatTitle() {
        if (isGroup()) {
            GroupBean.GroupInfoBean groupBean = (GroupBean.GroupInfoBean) getIntent().getSerializableExtra("groupBean");
            if (groupBean != null && groupBean.groupInfoName != null) return groupBean.groupInfoName;
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            return group != null ? group.getGroupName() : toChatUsername;
        }
        String nick = getIntent().getStringExtra("nikeName");
        return nick != null && !nick.isEmpty() && !nick.equals(toChatUsername) ? nick : DemoHelper.getInstance().getNick(toChatUsername);
    }

    private void sendTextMessage(String content) {
        // Blank input after trimming, or a send before onResume has set the conversation, returns
        // early and leaves the text box as it is.
        if (content.isEmpty() || conversation == null) return;
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (isGroup()) message.setChatType(EMMessage.ChatType.GroupChat);
        // The callback is attached before sendMessage. It runs off the UI thread, so it posts
        // refresh. The sent message appears only when a callback fires, and on error its row shows
        // the failed marker.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        Toast.makeText(ChatActivity.this, getString(R.string.em_send_failed) + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Cleared as soon as the message is handed to the SDK, without waiting for delivery.
        etMessage.setText("");
    }

    private void refresh() {
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last index of the snapshot.
        listView.setSelection(messages.size() - 1);
        // 对方和发信人的昵称，尚未取到的向服务器取
        List<String> users = new ArrayList<>();
        if (!isGroup()) users.add(toChatUsername);
        for (EMMessage message : messages) users.add(message.getFrom());
        // The title is read again because getChatTitle may fall back to getNick, which can only
        // return the name after loading.
        DemoHelper.getInstance().loadNicks(users, new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.title)).setText(getChatTitle());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = getLayoutInflater().inflate(R.layout.em_row_message, parent, false);
            EMMessage message = getItem(position);
            // A message is treated as mine when its sender equals the logged-in user. That choice
            // drives the alignment and the bubble color.
            boolean mine = message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvName.setText(DemoHelper.getInstance().getNick(message.getFrom()));
            // Sender names show only on other people's messages in group chats.
            tvName.setVisibility(mine || !isGroup() ? View.GONE : View.VISIBLE);
            TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
            tvText.setText(message.getBody().getMessage());
            tvText.setBackgroundResource(mine ? R.color.em_bubble_mine : R.color.white);
            // The failed marker shows only for status FAIL. It is set on every bind because rows
            // are reused.
            convertView.findViewById(R.id.tv_failed).setVisibility(
                    message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
