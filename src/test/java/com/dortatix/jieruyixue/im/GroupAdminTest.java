/*
 * Checks three group screens with the ImSupport helpers. Creating a group first refuses an empty
 * name, then opens GroupPickContactsActivity, whose result is fed back by hand. The group must
 * then exist with the doctor and the picked patient as members. The description editor returns its
 * text with result code 10. The older group screen shows a group, its admin and its members,
 * expands the member grid, opens a profile and joins.
 */
package com.dortatix.jieruyixue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CreateGroupActivity;
import com.dortatix.jieruyixue.activity.GroupPickContactsActivity;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.easeui.GroupSimpleDetailActivity;
import com.dortatix.jieruyixue.easeui.ModifyGroupDescActivity;
import com.dortatix.jieruyixue.easeui.UserProfileActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** A group created with members picked from the friends; its description edited; the older group screen. */
public class GroupAdminTest extends ImSupport {

    @Test
    public void aGroupIsCreatedWithThePickedFriends() throws Exception {
        login(DOCTOR);
        ChatTest.friends();
        CreateGroupActivity create = start(CreateGroupActivity.class, new Intent());
        click(create, R.id.right);
        // An empty name is refused at once with a toast, before any pick screen starts.
        assertEquals("请输入群组名称", toast());
        type(create, R.id.group_name, "青年介入医生");
        click(create, R.id.cb_chose);
        // Ticking cb_chose switches the setting text to the one allowing members to invite others.
        assertEquals("允许群成员邀请其他人", text(create.getWindow().getDecorView(), R.id.group_setting_info));
        click(create, R.id.right);
        Intent pickIntent = started(create);
        GroupPickContactsActivity pick = start(GroupPickContactsActivity.class, pickIntent);
        ListView contacts = pick.findViewById(R.id.list);
        waitFor(() -> count(contacts) > 0);
        int patient = -1;
        // The patient's row is found by comparing each item with the patient's nick from
        // DemoHelper, so the contact order does not matter.
        for (int i = 0; i < count(contacts); i++) if (DemoHelper.getInstance().getNick(HX_PATIENT).equals(contacts.getItemAtPosition(i))) patient = i;
        clickItem(contacts, patient);
        click(pick, R.id.right);
        ShadowActivity picked = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // The pick screen's result is passed to CreateGroupActivity by hand. The activity then
        // creates the group and finishes.
        shadowOf(create).receiveResult(pickIntent, picked.getResultCode(), picked.getResultIntent());
        waitFor(create::isFinishing);
        EMGroup made = null;
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) if (g.getGroupName().equals("青年介入医生")) made = g;
        // Members are compared as an ordered list, with the creator first and the picked patient
        // second.
        assertEquals(java.util.List.of(HX_DOCTOR, HX_PATIENT), made.getMembers());
    }

    @Test
    public void aDescriptionIsEditedAndReturned() {
        ModifyGroupDescActivity a = start(ModifyGroupDescActivity.class, new Intent().putExtra("data", "旧简介"));
        assertEquals("旧简介", text(a.getWindow().getDecorView(), R.id.et_group_desc));
        type(a, R.id.et_group_desc, "新简介");
        click(a, R.id.btn_save);
        // The editor answers with result code 10 rather than RESULT_OK, and puts the new text
        // under groupDesc.
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals("新简介", shadowOf(a).getResultIntent().getStringExtra("groupDesc"));
    }

    @Test
    public void theOlderGroupScreenShowsTheGroupItsMembersAndJoins() throws Exception {
        login(DOCTOR);
        GroupSimpleDetailActivity a = start(GroupSimpleDetailActivity.class,
                new Intent().putExtra("groupID", "20001").putExtra("isJoin", "1"));
        View root = a.getWindow().getDecorView();
        waitFor(() -> "介入医学分会".equals(text(root, R.id.name)));
        assertEquals("李明", text(root, R.id.tv_admin));
        GridView members = a.findViewById(R.id.gridView);
        // Four members show at first, and more expands the grid to all six.
        assertEquals(4, count(members));
        click(a, R.id.more);
        assertEquals(6, count(members));
        // The first member cell opens a profile with the admin's name.
        clickItem(members, 0);
        UserProfileActivity profile = follow(a, UserProfileActivity.class);
        waitFor(() -> "李明".equals(text(profile.getWindow().getDecorView(), R.id.tv_name)));

        // The join button becomes enabled only after loading, so the test waits before clicking. A
        // join toast then follows and group 20001 is among the doctor's groups.
        waitFor(() -> a.findViewById(R.id.btn_add_to_group).isEnabled());
        click(a, R.id.btn_add_to_group);
        waitFor(() -> a.getString(R.string.Join_the_group_chat).equals(toast()));
        assertTrue(GroupsTest.isMember("20001"));
    }
}
