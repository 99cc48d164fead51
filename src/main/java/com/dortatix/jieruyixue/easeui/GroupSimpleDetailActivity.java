/*
 * Shows a chat group's profile and member grid, and lets the user join the group or, if already a
 * member, open its chat. onCreate starts two loads side by side. One is an encrypted POST whose
 * response reaches onSuccessResult with flag 1 and fills the name, admin, introduction, picture
 * and grid. The other fetches the group from EMClient on a worker thread, and showGroupDetail then
 * sets the membership flag. addToGroup reads the group and flag from that fetch. The grid starts
 * with at most four members, and the more label swaps in the full list.
 */
package com.dortatix.jieruyixue.easeui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Panellist;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyEaseRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.squareup.picasso.Picasso;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSimpleDetailActivity extends EaseBaseActivity implements MyEaseRequestCallBack.SuccessResult{


    ImageView im_Gpic;

    private ProgressBar progressBar;

    /**
     * groupID and isJoin come from intent extras; an isJoin of "0" hides the join button.
     */
    private String groupID, isJoin;

    /**
     * Copy of groupID used by the join calls and by the chat intent.
     */
    private String groupid;

    private TextView tv_name, tv_admin, tv_introduction;

   private MyGridView gridView;

    private Button btn_add_group;

    /**
     * Assigned on a worker thread in onCreate and read on the UI thread by showGroupDetail and
     * addToGroup.
     */
    private EMGroup group;

    /**
     * Set true once the current user is found among the group members; this switches addToGroup
     * from joining to opening the chat.
     */
    private boolean falg = false;

    /**
     * Full parsed member list; the grid adapter does not read it.
     */
    private List<Panellist> panellist;

    private String ganapati = "";

    /**
     * Maps for the first four members, shown before more is tapped.
     */
    private List<Map<String, Object>> mPanellist;

    private SimpleAdapter mSimpleAdapter;
    private TextView more;
    /**
     * Maps for every member, shown after more is tapped.
     */
    private List<Map<String, Object>> mPanellistMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_simle_details);
        im_Gpic = (ImageView) findViewById(R.id.avatar);
        tv_name = (TextView) findViewById(R.id.name);
        tv_admin = (TextView) findViewById(R.id.tv_admin);

        btn_add_group = (Button) findViewById(R.id.btn_add_to_group);

        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        progressBar = (ProgressBar) findViewById(R.id.loading);

          gridView= (MyGridView) findViewById(R.id.gridView);
         more = (TextView) findViewById(R.id.more);
         // Tapping more hides the label and rebuilds the grid from the full member list.
         more.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 more.setVisibility(View.GONE);
                 setAdapter(mPanellistMore);
             }
         });


        // Both extras are read as Serializable and cast to String.
        groupID = (String) getIntent().getSerializableExtra("groupID");
        groupid = groupID;

        isJoin = (String)getIntent().getSerializableExtra("isJoin");
          // equals is called directly on isJoin, so the caller must always supply this extra.
          if (isJoin.equals("0")){
              btn_add_group.setVisibility(View.GONE);
          }

        if (groupID != null) {
            geGroupInfo();
        }

        // Nothing assigns group earlier in onCreate, so the server fetch branch below is the one
        // that runs here.
        if (group != null) {
            showGroupDetail();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getGroupFromServer blocks on the network, so it runs off the UI thread;
                        // every view change goes back through runOnUiThread.
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupID);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGroupDetail();
                            }
                        });
                    } catch (final HyphenateException e) {
                        e.printStackTrace();

                        // Resolved before posting, and final, so the Runnable can capture it.
                        final String st1 = getResources().getString(R.string.Failed_to_get_group_chat_information);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(GroupSimpleDetailActivity.this, st1 + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }
            }).start();

        }

    }

    /**
     * The View parameter is not used.
     */
    public void addToGroup(View view) {
        final String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = getResources().getString(R.string.Request_to_join);
        final String st3 = getResources().getString(R.string.send_the_request_is);
        final String st4 = getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // Not yet a member: join on a worker thread. Members-only groups get an application
        // carrying st2 as the reason, and other groups are joined directly.
        if (!falg) {

            new Thread(new Runnable() {

                public void run() {

                    try {

                        if (group.isMembersOnly()) {
                            EMClient.getInstance().groupManager().applyJoinToGroup(groupid, st2);
                        } else {
                            EMClient.getInstance().groupManager().joinGroup(groupid);
                        }

                        // isMembersOnly is checked again here to choose between the request-sent
                        // and joined messages.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                if (group.isMembersOnly()) {
                                    Toast.makeText(GroupSimpleDetailActivity.this, st3,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(GroupSimpleDetailActivity.this, st4, Toast.LENGTH_LONG).show();
                                }

                                btn_add_group.setEnabled(true);
                                Log.i("", "此处为申请进入群");
                            }
                        });
                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                Toast.makeText(GroupSimpleDetailActivity.this, st5 + e.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();

        } else {
            // Already a member: close the dialog and open ChatActivity with chatType 2 and the
            // group id as userId.
            pd.dismiss();

            Intent intents = new Intent(this, ChatActivity.class);
            intents.putExtra("chatType", 2);
            intents.putExtra("userId", groupid);
            startActivity(intents);

        }

    }

    private void showGroupDetail() {

        progressBar.setVisibility(View.INVISIBLE);

        // Membership is a plain check that the logged-in user name is in the group's member list.
        if (group.getMembers().contains(EMClient.getInstance().getCurrentUser())) {
            falg = true;
        }

        btn_add_group.setEnabled(true);
        Log.i("是否是群成员", "" + falg);
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void geGroupInfo() {

        // The member lists are recreated before each request, so onSuccessResult always has
        // non-null lists to fill.
        panellist = new ArrayList<Panellist>();
        mPanellist = new ArrayList<>();
        mPanellistMore= new ArrayList<>();

        // The payload is the app's base data string with the GroupID field appended, DES-encoded
        // with a fixed key and posted with the access token. The reply comes back through
        // MyEaseRequestCallBack tagged with flag 1.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCGroupID=").append(groupID);
        final String datas = DESUtil.encode("idcby001", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", datas);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETGROUPINFO, rp, new MyEaseRequestCallBack(GroupSimpleDetailActivity.this, 1, true));

    }

    @Override
    public void onSuccessResult(String str, int flag) {
        // flag is the tag given to MyEaseRequestCallBack; only 1 is handled.
        switch (flag) {
            case 1:
                BaseResult userResult = BaseResult.parseToT(str, BaseResult.class);
                if (null != userResult && userResult.isSuccess()) {

                    try {
                        // JsonData is a single object, wrapped in a one-element array, so the
                        // outer loop runs exactly once.
                        JSONArray jsonarr = new JSONArray().put(new JSONObject(str).getJSONObject("JsonData"));
                        panellist.clear();
                        mPanellist.clear();
                        for (int i = 0; i < jsonarr.length(); i++) {
                            Log.i("JSONDATA", "--===" + jsonarr.get(i));
                            JSONObject json = (JSONObject) jsonarr.get(i);

                            tv_name.setText((String) json.getString("GroupName"));
                            tv_admin.setText((String) json.getString("CustomerName"));
                            tv_introduction.setText((String) json.getString("Remark"));
                            MyApplication.getInstance().getBitmapUtilsInstance().display(im_Gpic,json.getString("Pic"), MyApplication.getInstance().getDefaultConfig());

                            // GroupOrganizing holds a JSON array encoded as a string, so it is
                            // parsed a second time.
                            JSONArray jsonArray = new JSONArray(json.getString("GroupOrganizing"));

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(j);

                                Panellist panel = new Panellist();

                                panel.setCustomerID(jsonObject.getString("CustomerID"));
                                panel.setGroupID(jsonObject.getString("GroupID"));
                                panel.setGroupName(jsonObject.getString("GroupName"));

                                panel.setCustomerName(jsonObject.getString("CustomerName"));

                                panel.setPhone(jsonObject.getString("Phone"));

                                panel.setUserPic(jsonObject.getString("UserPic"));

                                panellist.add(panel);

                                // Members at index 0 to 3 go into both lists; later ones go only
                                // into the full list and reveal more. With 6 members, the grid
                                // shows 4 until more is tapped, then 6.
                                if (j<4){
                                    Map<String, Object> item = new HashMap<String, Object>();

                                    item.put("CustomerName", jsonObject.getString("CustomerName"));

                                    item.put("UserPic", jsonObject.getString("UserPic"));

                                    item.put("CustomerID", jsonObject.getString("CustomerID"));

                                    mPanellist.add(item);
                                    mPanellistMore.add(item);
                                }else{
                                    more.setVisibility(View.VISIBLE);
                                    Map<String, Object> item = new HashMap<String, Object>();

                                    item.put("CustomerName", jsonObject.getString("CustomerName"));

                                    item.put("UserPic", jsonObject.getString("UserPic"));

                                    item.put("CustomerID", jsonObject.getString("CustomerID"));

                                    mPanellistMore.add(item);
                                }

                            }

                        }
                        // The grid always starts from the short list.
                        setAdapter(mPanellist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (null != userResult) {
                    ToastUtil.showLongToast(this, userResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        ToastUtil.showLongToast(this, str);
    }
    /**
     * Each call builds a new adapter over the given list, mapping UserPic to ItemImage and
     * CustomerName to ItemText.
     */
    private void setAdapter( List<Map<String, Object>> list) {
        mSimpleAdapter = new SimpleAdapter(this, list, R.layout.grid_item,
                new String[] { "UserPic", "CustomerName" }, new int[] { R.id.ItemImage,
                R.id.ItemText });
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder()
        {
            public boolean setViewValue(View view, Object data, String textRepresentation)
            {
                // Image cells are loaded by Picasso from the URL string, with the same drawable as
                // placeholder and error image. Returning false for other views lets SimpleAdapter
                // set the text itself.
                if((view instanceof ImageView) ) {
                    ImageView iv = (ImageView)view;
                    Picasso.with(GroupSimpleDetailActivity.this).load((String)textRepresentation).placeholder(R.drawable.icon_benzan).error(R.drawable.icon_benzan).into(iv);

                    return true;
                }
                return false;
            }
        });
        gridView.setAdapter(mSimpleAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each item is the member map, so its CustomerID is passed on as the username for
                // the profile screen.
                Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);

                Intent intent = new Intent(GroupSimpleDetailActivity.this, UserProfileActivity.class);
                intent.putExtra("username", map.get("CustomerID").toString());
                startActivity(intent);

            }

        });
    }
}
