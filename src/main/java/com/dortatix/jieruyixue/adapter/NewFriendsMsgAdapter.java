/*
 * Lists friend invitations and group join applications, shows agree and refuse buttons while an
 * entry is pending, and sends the answer to the Hyphenate server. The constructor gathers senders
 * that have no known nickname and asks the hosting NewFriendsMsgActivity to fetch them. getView
 * binds each row and hooks the buttons to answer. answer calls the server on a background thread,
 * then on the UI thread records the new status in memory and through InviteMessgeDao, and redraws.
 * answer casts the context to Activity, so the adapter must be created with an Activity.
 */
package com.dortatix.jieruyixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewFriendsMsgActivity;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.easeui.InviteMessage;
import com.dortatix.jieruyixue.easeui.InviteMessgeDao;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 新的朋友：好友请求、加群申请（同意 / 拒绝）及答复的通知
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
    private final Context context;

    /**
     * A sender counts as unknown when getNick returns the sender's own ID. The LinkedHashSet drops
     * repeats and keeps first-seen order, so messages from u1, u2, u1 with no nicknames lead to
     * getFriends("u1,u2"). No request is made when every sender is known or the context is another
     * class.
     */
    public NewFriendsMsgAdapter(Context context, int resource, List<InviteMessage> objects) {
        super(context, resource, objects);
        this.context = context;
        // 取请求人的昵称
        if (context instanceof NewFriendsMsgActivity) {
            Set<String> names = new LinkedHashSet<>();
            for (InviteMessage msg : objects) {
                if (DemoHelper.getInstance().getNick(msg.getFrom()).equals(msg.getFrom())) names.add(msg.getFrom());
            }
            if (!names.isEmpty()) ((NewFriendsMsgActivity) context).getFriends(TextUtils.join(",", names));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state below is set on each path: visibility, status
        // text and both click listeners. Otherwise a reused row would keep the previous entry's
        // state.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.em_row_invite_msg, parent, false);
        final InviteMessage msg = getItem(position);
        String name = DemoHelper.getInstance().getNick(msg.getFrom());
        // A non-null group ID marks a group application, and the title becomes "nick · groupName".
        boolean group = msg.getGroupId() != null;
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group ? name + " · " + msg.getGroupName() : name);
        TextView tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        Button btnAgree = (Button) convertView.findViewById(R.id.btn_agree);
        Button btnRefuse = (Button) convertView.findViewById(R.id.btn_refuse);
        // Only BEINVITEED and BEAPPLYED count as pending. Those rows show the buttons and hide the
        // status label, and every other status does the reverse.
        boolean pending = msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED
                || msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED;
        btnAgree.setVisibility(pending ? View.VISIBLE : View.GONE);
        btnRefuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        tvStatus.setVisibility(pending ? View.GONE : View.VISIBLE);
        // Each listed status gets a fixed string. Any status not listed, including AGREED and
        // REFUSED, falls to default and shows the message's own reason text.
        switch (msg.getStatus()) {
            case BEINVITEED:
                tvReason.setText(R.string.em_invite_friend);
                break;
            case BEAPPLYED:
                tvReason.setText(R.string.em_apply_group);
                break;
            case BEAGREED:
                tvReason.setText(R.string.em_friend_agreed);
                break;
            case BEREFUSED:
                tvReason.setText(R.string.em_friend_refused);
                break;
            case GROUPAPPLYACCEPTED:
                tvReason.setText(R.string.em_group_accepted);
                break;
            case GROUPAPPLYDECLINED:
                tvReason.setText(R.string.em_group_declined);
                break;
            default:
                tvReason.setText(msg.getReason());
                break;
        }
        // A status label appears only after an answer. For every other status it is set to empty,
        // so a recycled row never shows a stale label.
        if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) tvStatus.setText(R.string.em_agreed);
        else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) tvStatus.setText(R.string.em_refused);
        else tvStatus.setText("");
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(msg, true);
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(msg, false);
            }
        });
        return convertView;
    }

    /**
     * BEAPPLYED goes to the group manager with the group ID. Every other status is answered as a
     * contact invitation; in practice that is BEINVITEED, since only pending rows show the
     * buttons. A group decline sends an empty reason.
     */
    private void answer(final InviteMessage msg, final boolean agree) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) {
                        if (agree) EMClient.getInstance().groupManager().acceptApplication(msg.getFrom(), msg.getGroupId());
                        else EMClient.getInstance().groupManager().declineApplication(msg.getFrom(), msg.getGroupId(), "");
                    } else {
                        if (agree) EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                        else EMClient.getInstance().contactManager().declineInvitation(msg.getFrom());
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reached only when the server call returned without throwing. On
                            // failure the status is left unchanged, so the row stays pending and
                            // can be answered again. The status is saved by message ID before
                            // redrawing.
                            msg.setStatus(agree ? InviteMessage.InviteMesageStatus.AGREED : InviteMessage.InviteMesageStatus.REFUSED);
                            new InviteMessgeDao(context).updateStatus(msg.getId(), msg.getStatus());
                            notifyDataSetChanged();
                        }
                    });
                } catch (final HyphenateException e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast is the localized failure prefix followed by the SDK
                            // exception message.
                            Toast.makeText(context, context.getString(R.string.em_answer_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
