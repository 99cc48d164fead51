/*
 * A process-wide singleton that ties the app's own login to the chat SDK and keeps friend and
 * group-join events as local invite records. init stores the application context, registers
 * contact and group listeners that write through saveInviteMessage into InviteMessgeDao and raise
 * the unread count, then logs in. login is called again by the list fragments on each refresh.
 * getNick and loadNicks share the EaseUser list held by MyApplication: loadNicks fills it from the
 * server and getNick reads it, falling back to the raw ID.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.Context;
import android.text.TextUtils;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 环信的初始化、登录和退出；好友请求与加群申请存为邀请消息（InviteMessgeDao）；好友的昵称
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) instance = new DemoHelper();
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold on to an activity;
        // saveInviteMessage needs it, so init must run before any event arrives.
        appContext = context.getApplicationContext();
        // Listeners are added on every init call, so calling init twice records each event twice.
        EMClient.getInstance().contactManager().addContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
            }

            @Override
            public void onContactDeleted(String username) {
            }

            @Override
            public void onContactInvited(String username, String reason) {
                // 同一人的旧请求只留最新一条
                new InviteMessgeDao(appContext).deleteMessage(username);
                // Records the received request as BEINVITEED; saveInviteMessage also raises the
                // unread count shown on the contact list header.
                saveInviteMessage(username, reason, InviteMessage.InviteMesageStatus.BEINVITEED, null, null);
            }

            @Override
            public void onContactAgreed(String username) {
                saveInviteMessage(username, null, InviteMessage.InviteMesageStatus.BEAGREED, null, null);
            }

            @Override
            public void onContactRefused(String username) {
                saveInviteMessage(username, null, InviteMessage.InviteMesageStatus.BEREFUSED, null, null);
            }
        });
        EMClient.getInstance().groupManager().addGroupChangeListener(new EMGroupChangeListener() {
            @Override
            public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
                // For group events the record's sender is the applicant, accepter or decliner, and
                // the group ID and name are stored alongside.
                saveInviteMessage(applicant, reason, InviteMessage.InviteMesageStatus.BEAPPLYED, groupId, groupName);
            }

            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
                saveInviteMessage(accepter, null, InviteMessage.InviteMesageStatus.GROUPAPPLYACCEPTED, groupId, groupName);
            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
                saveInviteMessage(decliner, reason, InviteMessage.InviteMesageStatus.GROUPAPPLYDECLINED, groupId, groupName);
            }
        });
        login();
    }

    /** 已登录本应用而环信用户不同（或未登录环信）时，用其环信账号登录 */
    public void login() {
        MyApplication app = MyApplication.getInstance();
        // No app instance or no app login means there is no chat account to log in with.
        User user = app == null || !app.isLogin() ? null : app.getLogin();
        if (user == null || user.getHXName() == null) return;
        // Skips login when the SDK already has this chat user, so repeated refreshes do not log in
        // again; the null callback means the outcome is not reported here.
        if (!user.getHXName().equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().login(user.getHXName(), user.getHXPwd(), null);
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /**
     * 向服务器取尚无昵称的环信用户的昵称（GETCUSTOMERINFOBYID，同 NewFriendsMsgActivity），存入 MyApplication；
     * 取到后在主线程执行 onLoaded
     */
    public void loadNicks(Collection<String> usernames, final Runnable onLoaded) {
        final MyApplication app = MyApplication.getInstance();
        Set<String> names = new LinkedHashSet<>();
        for (String name : usernames) {
            // getNick returns the ID itself when no nickname is known, which marks it as missing;
            // the LinkedHashSet drops duplicates and keeps order. For a, b, b where only a has a
            // nickname, only b is requested.
            if (getNick(name).equals(name)) names.add(name);
        }
        // Nothing is sent when every name is known or the app user is logged out, and onLoaded is
        // then not called.
        if (names.isEmpty() || !app.isLogin()) return;
        RequestParams rp = app.getParams_2();
        // Names are joined with commas, e.g. b,c, after MyApplication's base data and the
        // ZICBDYCID key, and the whole string is encoded with DESUtil.
        rp.addBodyParameter("Datas", DESUtil.encode("idcby001", MyApplication.getDatas() + "ZICBDYCID=" + TextUtils.join(",", names)));
        rp.addBodyParameter("Token", app.getLogin().getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERINFOBYID, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                List<EaseUser> users = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(responseInfo.result).optJSONArray("JsonData");
                    // A missing JsonData array yields no users; a malformed item ends the loop
                    // through the catch below, keeping the users parsed before it.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        EaseUser user = new EaseUser(json.getString("ID"));
                        user.setNick(json.getString("CustomerName"));
                        user.setAvatar(json.getString("UserPic"));
                        users.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onLoaded runs only when at least one user was parsed; empty replies and failures
                // leave the stored list unchanged.
                if (users.isEmpty()) return;
                app.setEaseUsers(users);
                onLoaded.run();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /** 环信用户的昵称（MyApplication 中已取到的），没有时即环信 ID */
    public String getNick(String username) {
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            // Linear search in which the first EaseUser with this ID wins.
            for (EaseUser user : app.getEaseUsers()) {
                if (user.getUsername().equals(username)) return user.getNick();
            }
        }
        return username;
    }

    private void saveInviteMessage(String from, String reason, InviteMessage.InviteMesageStatus status,
                                   String groupId, String groupName) {
        InviteMessgeDao dao = new InviteMessgeDao(appContext);
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(reason);
        msg.setStatus(status);
        msg.setGroupId(groupId);
        msg.setGroupName(groupName);
        dao.saveMessage(msg);
        // The count is read and written back as two steps: a stored 2 becomes 3.
        dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
    }
}
