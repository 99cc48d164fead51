/*
 * Hosts three pages in a ViewPager and keeps them in step with three radio buttons, both through
 * button clicks and through page swipes. It also shows an add-friend-or-group popup anchored to an
 * image button. A Hyphenate contact listener is registered when the view is created and removed in
 * onDestroyView. When a contact is deleted, the listener refreshes the adapter's pages 1 and 0,
 * deletes that contact's conversation and sends a broadcast. When a contact accepts or refuses a
 * request, it looks up the contact's name from the server and shows a toast.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.XueShuJiaoLiuPagerAdapter;
import com.dortatix.jieruyixue.dialog.AddFriendOrGroupDialog;
import com.dortatix.jieruyixue.easeui.ContactListFragment;
import com.dortatix.jieruyixue.easeui.ConversationListFragment;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;

import org.json.JSONException;
import org.json.JSONObject;

public class XueShuJiaoLiuFragment extends BaseFragment {
    @ViewInject(R.id.img_add_friend)
    ImageView mImgAddFriend;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.rb_xiaoxi)
    RadioButton rb_xiaoxi;
    @ViewInject(R.id.rb_haoyou)
    RadioButton rb_haoyou;
    @ViewInject(R.id.rb_qunzu)
    RadioButton rb_qunzu;

    /**
     * Button order matches pager indices 0, 1 and 2; onPageSelected uses the page index directly
     * as the array index.
     */
    RadioButton[] radioButtons;
    XueShuJiaoLiuPagerAdapter adapter;

    /**
     * Created on the first click and reused afterwards.
     */
    AddFriendOrGroupDialog addFriendOrGroupDialog;

    private EMContactListener contactListener;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_xueshujiaoliu);
        // Built after setContentView so the injected radio buttons are already set when the array
        // captures them.
        radioButtons = new RadioButton[]{rb_xiaoxi, rb_haoyou, rb_qunzu};
        adapter = new XueShuJiaoLiuPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                radioButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initHXFriendChangeListener();
    }

    @Override
    @OnClick({R.id.rb_xiaoxi, R.id.rb_haoyou, R.id.rb_qunzu, R.id.img_add_friend})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_xiaoxi:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_haoyou:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_qunzu:
                viewPager.setCurrentItem(2);
                break;
            case R.id.img_add_friend:
                // Built with the application context; show only runs when the popup is not already
                // visible, so repeated taps do not stack it.
                if (addFriendOrGroupDialog == null)
                    addFriendOrGroupDialog = new AddFriendOrGroupDialog(getApplicationContext());
                if (!addFriendOrGroupDialog.isShowing())
                    addFriendOrGroupDialog.show(mImgAddFriend);
                break;
        }
    }

    public XueShuJiaoLiuPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener set in initHXFriendChangeListener and clears the reference, so
        // a later call skips the removal.
        if (contactListener != null) {
            EMClient.getInstance().contactManager().removeContactListener(contactListener);
            contactListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 监听添加好友 删除好友的改变
     */
    private void initHXFriendChangeListener() {
        contactListener = new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                //联系人增加
            }

            @Override
            public void onContactDeleted(String username) {
                //联系人被删除
                Log.i("mrrlb", "被删除了");
                // Casting by index relies on the adapter returning ContactListFragment at 1 and
                // ConversationListFragment at 0.
                ContactListFragment chatFragment = (ContactListFragment) adapter.getItem(1);
                chatFragment.refresh();
                Log.i("mrrlb", "刷新结束");
                // The second argument asks Hyphenate to delete the conversation's stored messages
                // together with the conversation.
                EMClient.getInstance().chatManager().deleteConversation(username, true);
                ConversationListFragment conversationFragment = (ConversationListFragment) adapter.getItem(0);
                conversationFragment.refresh();
                // Notifies other receivers of the deletion through an app-defined broadcast
                // action.
                Intent intent = new Intent("cn.bzl.msg.delete");
                getContext().sendBroadcast(intent);
            }

            @Override
            public void onContactInvited(String username, String reason) {
                //接收到好友邀请
            }

            @Override
            public void onContactAgreed(String username) {
                //被添加联系人同意
                getNikeName(username, 1);
            }

            @Override
            public void onContactRefused(String username) {
                //拒绝添加联系人
                getNikeName(username, 2);
            }
        };
        EMClient.getInstance().contactManager().setContactListener(contactListener);


    }

    /**
     * 弹出Toast
     */
    private void getNikeName(String nickname, final int flag) {
        // Sends the username as the ZICBDYCID field, encoded like the other requests, and reads
        // CustomerName from the first JsonData entry of the reply; any other flag value produces
        // no toast.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCID=").append(nickname);

        String dates = DESUtil.encode("idcby001", sb.toString());

        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs
                        .GETCUSTOMERINFOBYID,
                rp, new RequestCallBack<String>() {

                    // Network failures are ignored, so no toast appears when the lookup fails.
                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            boolean success = jsonObject.optBoolean("Success");
                            if (success) {
                                String nickName = jsonObject.optJSONArray("JsonData").optJSONObject(0).optString("CustomerName");
                                if (flag == 1)
                                    Toast.makeText(getContext(), nickName + "已经通过你的好友请求", Toast.LENGTH_SHORT).show();
                                else if (flag == 2)
                                    Toast.makeText(getContext(), nickName + "拒绝你的好友请求", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; no toast is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
