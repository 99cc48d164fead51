/*
 * Gathers a group name, a description and an invite-permission choice, then opens
 * GroupPickContactsActivity to pick members. When that screen returns RESULT_OK, a Hyphenate group
 * is created on a background thread using the saved name and description, the members returned in
 * "newmembers", and a style taken from cbChose. The outcome is posted back to the UI thread: on
 * success the activity returns RESULT_OK and finishes, and on failure it shows a toast. gName and
 * gInfo carry the text read at tap time through to creation.
 */
package com.dortatix.jieruyixue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.R;
import com.wfs.util.StringUtils;

public class CreateGroupActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView topBarTittle;
    @ViewInject(R.id.right)
    private TextView mTvRight;
    @ViewInject(R.id.back)
    private TextView mTvBack;

    @ViewInject(R.id.group_name)
    EditText groupName;
    @ViewInject(R.id.group_info)
    EditText groupInfo;
    @ViewInject(R.id.cb_chose)
    CheckBox cbChose;
    @ViewInject(R.id.group_setting_info)
    TextView groupSettingInfo;
    /**
     * Trimmed text captured when the right button is tapped. The creation thread reads these
     * fields, not the EditTexts.
     */
    String gName;
    String gInfo;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar because the layout supplies its own title bar with back and right
        // views.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
        setContentView(R.layout.activity_create_group);
        initTitle();
    }

    private void initTitle() {
        mTvBack.setVisibility(View.VISIBLE);
        topBarTittle.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        topBarTittle.setText("新建群");
        mTvRight.setText("添加成员");
        // Only changes the explanatory text. The checked state itself is read again when the group
        // is created.
        cbChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    groupSettingInfo.setText("允许群成员邀请其他人");
                }else{
                    groupSettingInfo.setText("不允许群成员邀请其他人");
                }
            }
        });
    }


    @Override
    @OnClick({R.id.back,R.id.right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                gName = groupName.getText().toString().trim();
                gInfo = groupInfo.getText().toString().trim();
                // Empty input and whitespace-only input both count as empty after the trim.
                if (StringUtils.isEmpty(gName)) {
                    showToast("请输入群组名称");
                }else{
                    // Request code 0 is not checked in onActivityResult. Only the result code
                    // decides whether a group is created.
                    startActivityForResult(
                            new Intent(CreateGroupActivity.this, GroupPickContactsActivity.class).putExtra("groupName",gName),
                            0);
                }
                break;

            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        final String st2 = getResources().getString(R.string.Failed_to_create_groups);
        // A cancelled picker results in nothing being created.
        if (resultCode == RESULT_OK) {
            // new group
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(st1);
            // Stops outside touches from closing the dialog while the group is being created. Both
            // the success path and the failure path dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            new Thread(new Runnable() {
                public void run() {
                    // create group on server
                    String[] members = data.getStringArrayExtra("newmembers");
                    try {
                        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                        option.maxUsers = 200;
                        String reason = getString(R.string.invite_join_group);
                        // Builds the invitation text as the current user's ID, then the invite
                        // string, then the group name.
                        reason = EMClient.getInstance().getCurrentUser()+reason+gName;

                        // Checked lets members invite others. Unchecked limits invitations to the
                        // owner.
                        if (cbChose.isChecked()) {
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        }else{
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                        }
                        // Runs off the UI thread. Any HyphenateException jumps to the catch block
                        // below, so the success block runs only after the group exists.
                        EMClient.getInstance().groupManager().createGroup(gName, gInfo, members, reason, option);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } catch (final HyphenateException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(CreateGroupActivity.this, st2 + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
