/*
 * Shows the stored friend and group invitation messages and can look up a user's profile from the
 * server. On creation it reads every invitation from InviteMessgeDao into a NewFriendsMsgAdapter
 * and resets the unread count. It then removes already handled invitations from the store, so they
 * appear this one time only. The refresh text reloads the list from the store, and getFriends
 * posts an encrypted lookup whose reply comes back through onSuccessResult with flag 1.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.NewFriendsMsgAdapter;
import com.dortatix.jieruyixue.easeui.InviteMessage;
import com.dortatix.jieruyixue.easeui.InviteMessgeDao;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyEaseRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsMsgActivity extends EaseBaseActivity implements MyEaseRequestCallBack.SuccessResult {

	private ListView listView;
	public EaseUser users;
	private TextView tv_shuaxin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		tv_shuaxin= (TextView) findViewById(R.id.tv_shuaxin);
		listView = (ListView) findViewById(R.id.list);
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();

		// The adapter is built from the same list that the loop below removes from the store, so
		// handled messages still show on this screen and are gone on the next load.
		NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		// Opening this screen counts as reading every invitation, so the stored unread count goes
		// to zero.
		dao.saveUnreadMessageCount(0);

		// 删除已处理的邀请消息
		for (InviteMessage msg : msgs) {
		    // Only messages still waiting for this user's answer (a friend invitation, a friend
		    // application or a group invitation) are kept; any other status is deleted by the
		    // sender's id.
		    if (msg.getStatus() != InviteMessage.InviteMesageStatus.BEINVITEED && msg.getStatus() != InviteMessage.InviteMesageStatus.BEAPPLYED&&msg.getStatus()!= InviteMessage.InviteMesageStatus.GROUPINVITATION)
		        dao.deleteMessage(msg.getFrom());
		}

		tv_shuaxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application context is used for the DAO here, not the listener's outer
				// activity.
				InviteMessgeDao dao = new InviteMessgeDao(MyApplication.getInstance());
				List<InviteMessage> msgs = dao.getMessagesList();
				NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(NewFriendsMsgActivity.this, 1, msgs);
				listView.setAdapter(adapter);
				dao.saveUnreadMessageCount(0);
				// The adapter is new and already holds the fresh list, so this call only asks the
				// list view to redraw.
				adapter.notifyDataSetChanged();
			}
		});
	}
    @Override
    public void back(View view){
        finish();
    }

	/** 获取用户信息  **/
	public void getFriends(String username) {
		System.out.println("username======"+username);
		// The plain payload is the shared prefix from MyApplication.getDatas() followed by
		// ZICBDYCID and the username. It is DES-encoded with a fixed key, sent as Datas together
		// with the login token, and flag 1 routes the reply to onSuccessResult.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCID=");
		str.append(username);
		String dates = DESUtil.encode("idcby001", str.toString());

		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERINFOBYID, rp, new MyEaseRequestCallBack(this, 1, true));
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		switch (flag){
			case 1:

				List<EaseUser> easeUsers;
				Log.i("mrrlb","获取到的好友信息json>>>"+str);
				BaseResult userResult = BaseResult.parseToT(str,BaseResult.class);
				// A null parse result falls through both branches, so nothing happens and no toast
				// is shown.
				if (userResult != null && userResult.isSuccess()) {
					try {
						JSONObject json = new JSONObject(str);
						JSONArray jsonArray = json.optJSONArray("JsonData");
						easeUsers= new ArrayList<>();
						// Each JsonData entry becomes an EaseUser keyed by ID, with its nickname
						// and picture. An entry missing any of ID, CustomerName or UserPic throws
						// JSONException, which drops the whole batch before setEaseUsers.
						for(int i=0;i<jsonArray.length();i++) {
							JSONObject json2 = jsonArray.getJSONObject(i);
							EaseUser user = new EaseUser(json2.getString("ID"));
							// The users field is overwritten on every pass. It ends up holding
							// only the last entry, with a nickname and no avatar.
							users = new EaseUser(json2.getString("ID"));
							users.setNick(json2.getString("CustomerName"));
							user.setAvatar(json2.getString("UserPic"));
							user.setNick(json2.getString("CustomerName"));
							Log.i("获取到的ID",json2.getString("ID"));
							Log.i("获取到的昵称",json2.getString("CustomerName"));
							easeUsers.add(user);
						}
						MyApplication.getInstance().setEaseUsers(easeUsers);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (userResult != null) {
					ToastUtil.showLongToast(this, userResult.getMsg());
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onFaileResult(String str, int flag) {

	}
}
