/*
 * Runs the chat screens against the IM client through ImSupport, switching the client between the
 * doctor and the patient account with im(). The tests cover several flows: sending to a friend and
 * to a group, then seeing the messages in the conversation list and on the patient's side. Others
 * accept a friend request, see a declined request toasted on the exchange tab, and blacklist,
 * unblacklist and delete a friend from the chat settings. friends() and strangers() first put both
 * accounts into a known contact state. strangers() always ends logged in as the doctor, and
 * friends() does too when it has to make the friendship.
 */
package com.dortatix.jieruyixue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.NewFriendsMsgActivity;
import com.dortatix.jieruyixue.easeui.BlackListActivity;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.easeui.ContactListFragment;
import com.dortatix.jieruyixue.easeui.ConversationListFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.SingleChatSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Chat with a friend and in a group; friend requests; the black list and the chat settings. */
public class ChatTest extends ImSupport {

    @Test
    public void textsSentToAFriendAndAGroupShowInTheChatAndTheMessages() throws Exception {
        login(DOCTOR);
        friends();
        // names as the backend gives them, in an app that has not asked for them before (the contact list hands the id)
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("userId", HX_PATIENT).putExtra("nikeName", HX_PATIENT));
        // The title is awaited because the nick comes from the backend after the screen has opened
        // with the id.
        waitFor(() -> "王芳".equals(text(chat.getWindow().getDecorView(), R.id.title)));
        send(chat, "术后复查安排在周三");
        ListView messages = chat.findViewById(R.id.list);
        // count > 0 is checked first, so row(count − 1) is never asked for at −1. The last row
        // must then hold the sent text.
        waitFor(() -> count(messages) > 0 && "术后复查安排在周三".equals(text(row(messages, count(messages) - 1), R.id.tv_text)));

        // Joining group 20004 makes it one of the doctor's groups. chatType 2 opens ChatActivity
        // as a group chat titled with the group's name.
        EMClient.getInstance().groupManager().joinGroup("20004");
        ChatActivity group = start(ChatActivity.class, new Intent().putExtra("chatType", 2).putExtra("userId", "20004"));
        assertEquals("外周血管介入学术群", text(group.getWindow().getDecorView(), R.id.title));
        send(group, "大家好");
        ListView groupMessages = group.findViewById(R.id.list);
        waitFor(() -> count(groupMessages) > 0 && "大家好".equals(text(row(groupMessages, count(groupMessages) - 1), R.id.tv_text)));

        ConversationListFragment list = show(new ConversationListFragment());
        ListView rows = list.getView().findViewById(R.id.list);
        // containsAll ignores order, so the check passes whatever order the two conversations are
        // listed in.
        waitFor(() -> rowTexts(rows).containsAll(Arrays.asList("大家好", "术后复查安排在周三", "王芳", "外周血管介入学术群")));
        ContactListFragment contacts = show(new ContactListFragment());
        ListView contactRows = contacts.getView().findViewById(R.id.list);
        waitFor(() -> rowTexts(contactRows).contains("王芳"));
        // On the patient's account, the conversation with the doctor must end with the sent text,
        // so the message reached the other side.
        im(HX_PATIENT);
        EMConversation got = EMClient.getInstance().chatManager().getConversation(HX_DOCTOR, EMConversation.EMConversationType.Chat, false);
        assertEquals("术后复查安排在周三", got.getLastMessage().getBody().getMessage());
    }

    @Test
    public void aFriendRequestIsAcceptedAmongTheNewFriends() throws Exception {
        login(DOCTOR);
        // strangers() removes any earlier friendship, so the request is a new one.
        strangers();
        im(HX_PATIENT);
        // The patient sends the request, then the doctor's account is restored before
        // NewFriendsMsgActivity opens.
        EMClient.getInstance().contactManager().addContact(HX_DOCTOR, "");
        im(HX_DOCTOR);
        NewFriendsMsgActivity a = start(NewFriendsMsgActivity.class, new Intent());
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> count(list) > 0);
        assertEquals("请求加你为好友", text(row(list, 0), R.id.tv_reason));
        waitFor(() -> "王芳".equals(text(row(list, 0), R.id.tv_name))); // the nick from IM/GetCustomerInfoByID
        // Agreeing turns the row's status to agreed and adds the patient to the doctor's contacts
        // on the server.
        row(list, 0).findViewById(R.id.btn_agree).performClick();
        waitFor(() -> "已同意".equals(text(row(list, 0), R.id.tv_status)));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(HX_PATIENT));
    }

    @Test
    public void theExchangeTabToastsTheAnswerToMyRequest() throws Exception {
        login(DOCTOR);
        strangers();
        // The exchange tab is shown and idled before the answer arrives, so it is in place to
        // toast it.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.rb_xueshujiaoliu);
        idle();
        // The doctor requests, the patient declines, and back on the doctor's account the refusal
        // arrives as a toast.
        EMClient.getInstance().contactManager().addContact(HX_PATIENT, "");
        im(HX_PATIENT);
        EMClient.getInstance().contactManager().declineInvitation(HX_DOCTOR);
        im(HX_DOCTOR);
        waitFor(() -> "王芳拒绝你的好友请求".equals(toast()));
    }

    @Test
    public void blackListedFromTheChatSettingsThenRemovedAndTheFriendDeleted() throws Exception {
        login(DOCTOR);
        friends();
        // a chat partner whom the backend doesn't know: the settings open without a name
        SingleChatSettingActivity unknown = start(SingleChatSettingActivity.class, new Intent().putExtra("HXID", "u13899999999"));
        // For an id the backend does not know, the lookup is awaited through its log line under
        // tag mrrlb, and the name field stays empty.
        waitFor(() -> ShadowLog.getLogsForTag("mrrlb").stream().anyMatch(l -> l.msg.startsWith("根据环信ID获取基本信息>>>")));
        assertEquals("", text(unknown.getWindow().getDecorView(), R.id.tv_name));
        SingleChatSettingActivity settings = start(SingleChatSettingActivity.class, new Intent().putExtra("HXID", HX_PATIENT));
        waitFor(() -> "王芳".equals(text(settings.getWindow().getDecorView(), R.id.tv_name)));
        // Blacklisting from the settings toasts success. The black list then shows one row with
        // the patient's nick.
        click(settings, R.id.ll_add_black);
        waitFor(() -> "添加成功".equals(toast()));

        BlackListActivity black = start(BlackListActivity.class, new Intent());
        ListView list = black.findViewById(R.id.listView);
        waitFor(() -> count(list) == 1);
        assertEquals("王芳", text(row(list, 0), R.id.tv_name));
        click(black, R.id.right);
        row(list, 0).findViewById(R.id.tv_remove).performClick();
        waitFor(() -> "移除成功".equals(toast()));
        assertEquals(0, count(list));
        // Removing also reaches the server: the patient is no longer on the doctor's black list
        // there.
        assertFalse(EMClient.getInstance().contactManager().getBlackListFromServer().contains(HX_PATIENT));

        // Deleting the friend finishes the settings screen and removes the patient from the server
        // contacts.
        click(settings, R.id.btn_delete_friend);
        waitFor(settings::isFinishing);
        assertFalse(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(HX_PATIENT));
    }

    /**
     * Collects the texts of every row in row order, so a test can look for values without knowing
     * which row holds them.
     */
    static List<String> rowTexts(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) out.addAll(texts(row(lv, i)));
        return out;
    }

    static void send(ChatActivity chat, String text) {
        type(chat, R.id.et_message, text);
        click(chat, R.id.btn_send);
    }

    /** The doctor and the patient made friends (the doctor logged in to the IM service after). */
    static void friends() throws Exception {
        // Acts only when the patient is not already a contact: the patient asks, the doctor
        // accepts, and idle lets the answer be handled. Otherwise the current login is left as it
        // was.
        if (!EMClient.getInstance().contactManager().getAllContactsFromServer().contains(HX_PATIENT)) {
            im(HX_PATIENT);
            EMClient.getInstance().contactManager().addContact(HX_DOCTOR, "");
            im(HX_DOCTOR);
            EMClient.getInstance().contactManager().acceptInvitation(HX_PATIENT);
            idle();
        }
    }

    /** The doctor and the patient no friends, the patient told of all that came before (the doctor logged in after). */
    static void strangers() throws Exception {
        // Any friendship is deleted on the doctor's side. Logging in as the patient and then as
        // the doctor lets each side receive what came before.
        if (EMClient.getInstance().contactManager().getAllContactsFromServer().contains(HX_PATIENT)) {
            EMClient.getInstance().contactManager().deleteContact(HX_PATIENT);
        }
        im(HX_PATIENT);
        im(HX_DOCTOR);
    }
}
