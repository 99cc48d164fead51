/*
 * Checks the exchange tab's group page and the screens behind it, using the ImSupport helpers and
 * the backend store. The group page lists groups in an expandable list by category, switched by
 * the official, society and technology tabs. A refresh during a slow load must not double a
 * group's entries. A searched group is opened, its members shown, joined and then chatted with. An
 * application to a group the patient owns waits until the owner agrees. isMember reads the IM
 * client's groups, and children and child read the expandable list's adapter.
 */
package com.dortatix.jieruyixue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.GroupActivity;
import com.dortatix.jieruyixue.activity.GroupMemberDetailActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.NewFriendsMsgActivity;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.easeui.SearchGroupActivity;
import com.dortatix.jieruyixue.entity.GroupBean;
import com.dortatix.jieruyixue.fragment.XueShuJiaoLiuFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;

import org.junit.Test;

/** The exchange tab's groups by category and its menu; search, preview, members, join, chat. */
public class GroupsTest extends ImSupport {

    @Test
    public void exchangeTabListsGroupsByCategoryAndItsMenuOpensTheSearch() throws Exception {
        login(DOCTOR);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.rb_xueshujiaoliu);
        idle();
        click(main, R.id.rb_qunzu);
        XueShuJiaoLiuFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof XueShuJiaoLiuFragment) tab = (XueShuJiaoLiuFragment) f;
        // The group page is the adapter's third item. Its view appears asynchronously, so the test
        // waits for it.
        Fragment groups = tab.getAdapter().getItem(2);
        waitFor(() -> groups.getView() != null);
        ExpandableListView lv = groups.getView().findViewById(R.id.expand_listview);
        // children(lv, 2) == 2 means two categories holding two groups between them. It stays −1
        // until the adapter has exactly two categories.
        waitFor(() -> children(lv, 2) == 2);
        assertEquals("学会官方群", ((GroupBean) lv.getExpandableListAdapter().getGroup(0)).groupName);
        // The name cell shows the member count in brackets. A group without a description shows
        // the placeholder text.
        assertEquals("介入医学分会(500)", text(child(lv, 0, 0), R.id.tv_group_name));
        assertEquals("暂无群组简介信息", text(child(lv, 1, 0), R.id.tv_group_desc));

        groups.getView().findViewById(R.id.tv_society_group).performClick();
        // Each switch is awaited by both its child count and its first category's name, so the
        // previous list is not mistaken for the new one.
        waitFor(() -> children(lv, 1) == 2 && "社会群".equals(((GroupBean) lv.getExpandableListAdapter().getGroup(0)).groupName));
        assertEquals("介入护理交流群(1)", text(child(lv, 0, 0), R.id.tv_group_name));
        groups.getView().findViewById(R.id.tv_technology_group).performClick();
        waitFor(() -> children(lv, 2) == 2 && "冠脉介入".equals(((GroupBean) lv.getExpandableListAdapter().getGroup(0)).groupName));
        assertTrue(groups.getView().findViewById(R.id.tv_technology_group).isSelected());

        // refreshed while the official groups' details are on their way: each group lists its own once
        groups.getView().findViewById(R.id.tv_goverment_group).performClick();
        // The first load gets 1.5 s to reach its detail requests. The second click and idle then
        // run while holding the backend object's monitor, so backend code locking the same object
        // cannot answer in between.
        Thread.sleep(1500);
        synchronized (backend) {
            groups.getView().findViewById(R.id.tv_goverment_group).performClick();
            idle();
        }
        waitFor(() -> children(lv, 2) >= 2 && "学会官方群".equals(((GroupBean) lv.getExpandableListAdapter().getGroup(0)).groupName));
        // After the monitor is released, 500 ms more and an idle let late answers from the first
        // load arrive. The count must still be 2, not 4.
        Thread.sleep(500);
        idle();
        assertEquals(2, children(lv, 2));

        click(main, R.id.img_add_friend);
        MyApplication app = MyApplication.getInstance();
        // img_add_friend opens the menu as the latest popup window, and its search item starts
        // SearchGroupActivity.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_search_group).performClick();
        assertEquals(SearchGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPreviewMembersThenJoinAndChat() throws Exception {
        login(DOCTOR);
        // Emptying group 20003's picture checks that a group without one still shows in search and
        // on its own screen.
        store().first("imgroups", "GroupID", "20003").addProperty("Pic", ""); // a group without a picture
        SearchGroupActivity search = start(SearchGroupActivity.class, new Intent());
        type(search, R.id.query, "冠脉");
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> count(found) == 1);
        assertEquals("学术群", text(row(found, 0), R.id.tv_group_type));
        clickItem(found, 0);
        GroupActivity group = follow(search, GroupActivity.class);
        assertEquals("冠脉介入学术群", text(group.getWindow().getDecorView(), R.id.title));
        ListView types = group.findViewById(R.id.listview);
        waitFor(() -> count(types) == 4); // header, 群主, 成员, footer
        assertEquals("群主", text(row(types, 1), R.id.tv_name));
        // Position 2, the members row, opens the member grid.
        clickItem(types, 2);
        GroupMemberDetailActivity members = follow(group, GroupMemberDetailActivity.class);
        GridView grid = members.findViewById(R.id.gridview);
        assertEquals("赵强", text(row(grid, 0), R.id.tv_name));

        // Not yet a member, so the bottom button offers to apply. Pressing it stores one join
        // notice, and the doctor becomes a member.
        assertEquals("申请加入", text(group.getWindow().getDecorView(), R.id.btn_bottom));
        click(group, R.id.btn_bottom);
        waitFor(() -> "申请已经发送".equals(toast()));
        waitFor(() -> store().list("imjoinnotices").size() == 1);
        assertTrue(isMember("20003"));

        // A fresh GroupActivity for the same bean now offers to chat. It starts ChatActivity as a
        // group chat (chatType 2) with the group id as userId.
        GroupActivity again = start(GroupActivity.class, new Intent().putExtra("groupBean", group.getIntent().getSerializableExtra("groupBean")));
        assertEquals("立即聊天", text(again.getWindow().getDecorView(), R.id.btn_bottom));
        click(again, R.id.btn_bottom);
        Intent chat = started(again);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("20003", chat.getStringExtra("userId"));
    }

    @Test
    public void applyingToAnOwnedGroupWaitsForTheOwnersAnswer() throws Exception {
        login(DOCTOR);
        // The patient creates the group with no invited members and so owns it. The doctor then
        // applies with a hand-built bean.
        im(HX_PATIENT);
        EMGroupManager.EMGroupOptions options = new EMGroupManager.EMGroupOptions();
        EMGroup owned = EMClient.getInstance().groupManager().createGroup("护理小组", "", new String[0], "", options);
        im(HX_DOCTOR);
        GroupBean.GroupInfoBean bean = new GroupBean.GroupInfoBean();
        bean.groupID = owned.getGroupId();
        bean.groupInfoName = "护理小组";
        bean.iconUrl = "http://www.medportal.example/Upload/g.jpg";
        GroupActivity group = start(GroupActivity.class, new Intent().putExtra("groupBean", bean));
        click(group, R.id.btn_bottom);
        waitFor(() -> "申请已经发送".equals(toast()));
        // The application to an owned group is sent, but it does not make the doctor a member yet.
        assertFalse(isMember(owned.getGroupId()));

        // the owner sees the application among the new friends' messages and lets the doctor in
        im(HX_PATIENT);
        NewFriendsMsgActivity requests = start(NewFriendsMsgActivity.class, new Intent());
        ListView list = requests.findViewById(R.id.list);
        waitFor(() -> count(list) > 0); // one per app made in this JVM: the IM replacement outlives each test's app
        row(list, 0).findViewById(R.id.btn_agree).performClick();
        // Agreeing as the owner adds the doctor. Back on the doctor's account, the group is then
        // listed.
        waitFor(() -> owned.getMembers().contains(HX_DOCTOR));
        im(HX_DOCTOR);
        assertTrue(isMember(owned.getGroupId()));
    }

    /**
     * Goes by the groups the IM client lists for the logged-in account and returns true at the
     * first matching id.
     */
    static boolean isMember(String groupId) {
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) if (g.getGroupId().equals(groupId)) return true;
        return false;
    }

    /**
     * Returns −1 while there is no adapter or its category count differs from groups, so a wait on
     * a count is not fooled by an old or empty list. Otherwise it returns the sum over the
     * categories, for example 1 + 1 = 2.
     */
    static int children(ExpandableListView lv, int groups) {
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        if (a == null || a.getGroupCount() != groups) return -1;
        int n = 0;
        for (int i = 0; i < groups; i++) n += a.getChildrenCount(i);
        return n;
    }

    /**
     * Builds a fresh child view from the adapter with no view to reuse, so its texts can be read
     * without the list expanding that category.
     */
    static android.view.View child(ExpandableListView lv, int group, int child) {
        return lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
    }
}
