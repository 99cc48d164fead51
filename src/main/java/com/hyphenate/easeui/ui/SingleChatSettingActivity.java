/*
 * Shows the chat settings screen for one contact, whose id arrives as the "HXID" intent extra and
 * is kept in hxId for every later call. onCreate binds the views, wires the clicks to onClick,
 * sets the title, and then posts a request that fills in the contact's name and avatar from the
 * server reply. onClick handles four actions: going back, clearing the conversation, blacklisting
 * the contact and deleting the contact. Blacklisting and deleting call EMClient on a new thread
 * and return to the UI thread with runOnUiThread for toasts and for finish.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.MyApplication;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.DESUtil;
import com.hyphenate.easeui.utils.NetUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.picasso.Picasso;
import com.wfs.util.SharedPreferencesUtils;
import com.wfs.util.ToastUtil;
import com.wfs.widget.CircularImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleChatSettingActivity extends Activity implements View.OnClickListener {
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvName;
    private CircularImage mImgHeadIcon;
    private LinearLayout mLlClearMsg;
    private LinearLayout mLlBlack;
    private Button mBtnDeleteFriend;
    /**
     * Key passed, together with the request text, to DESUtil.encode; the output is sent as the
     * Datas parameter.
     */
    public static final String JIAMI_KEY = "YOUR_DES_KEY";
    private String hxId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_single);
        // Read once here; the server request and every EMClient call below use this value.
        hxId = getIntent().getStringExtra("HXID");
        Log.i("mrrlb", "环信的id是>>>>"+hxId);
        // Must run first, because initListener and initTitle dereference the view fields it
        // assigns and would throw a NullPointerException on null fields.
        initView();
        initListener();
        initTitle();
        initData();
    }

    private void initData() {
        String demo = MyApplication.getDatas(SingleChatSettingActivity.this);
        // Request text is the string from MyApplication.getDatas with requestPre, "ID=" and the
        // contact id appended, so an id of abc ends the text with "ID=abc".
        StringBuilder sb=new StringBuilder(demo);
        sb.append(MyApplication.requestPre+"ID=").append(hxId);
        String datas = DESUtil.encode(JIAMI_KEY, sb.toString());
        OkHttpUtils.post().url(NetUtils.HOST+NetUtils.GET_USER_INFO_BY_HXID)
                .addParams("Datas",datas)
                .addParams("Token",(String) SharedPreferencesUtils.getParam(SingleChatSettingActivity.this, "token","")) //根据声明好的key Token，获取SharedPreferencs存储的值
                .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         Log.i("mrrlb","根据环信ID获取基本信息失败>>>");
                     }
                     @Override
                     public void onResponse(String response, int id) {
                         Log.i("mrrlb","根据环信ID获取基本信息>>>"+response);
                         try {
                             JSONObject jsonObject=new JSONObject(response);
                             // optBoolean yields false when Success is missing or is not a
                             // boolean, so such replies leave the screen unchanged.
                             boolean success = jsonObject.optBoolean("Success");

                             if (success){
                                 JSONArray jsonArray = jsonObject.optJSONArray("JsonData");
                                 // Only the first entry of JsonData is used; a missing or empty
                                 // array gives null, and the method returns without touching the
                                 // views.
                                 JSONObject userInfoJsonObject = jsonArray == null ? null : jsonArray.optJSONObject(0);
                                 if (userInfoJsonObject == null) return;
                                 String name = userInfoJsonObject.optString("CustomerName");
                                 String userPic = userInfoJsonObject.optString("UserPic");
                                 mTvName.setText(name);
                                 // optString gives an empty string for a missing UserPic, so the
                                 // load is skipped and the layout's own image stays.
                                 if (!TextUtils.isEmpty(userPic)){
                                     Picasso.with(SingleChatSettingActivity.this).load(userPic)
                                             .placeholder(R.drawable.ease_default_avatar)
                                             .error(R.drawable.ease_default_avatar)
                                             .into(mImgHeadIcon);
                                 }
                             }
                         } catch (JSONException e) {
                             // Malformed JSON is only logged; the name and avatar stay unset.
                             e.printStackTrace();
                         }
                     }
                 });
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvBack = (TextView) findViewById(R.id.back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mImgHeadIcon = (CircularImage) findViewById(R.id.img_head_icon);
        mLlClearMsg = (LinearLayout) findViewById(R.id.ll_clear_msg);
        mLlBlack = (LinearLayout) findViewById(R.id.ll_add_black);
        mBtnDeleteFriend = (Button) findViewById(R.id.btn_delete_friend);
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mLlBlack.setOnClickListener(this);
        mLlClearMsg.setOnClickListener(this);
        mBtnDeleteFriend.setOnClickListener(this);
    }

    private void initTitle() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("聊天设置");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.ll_clear_msg) {
            // The true flag also removes the stored messages; the toast is shown without checking
            // the result.
            EMClient.getInstance().chatManager().deleteConversation(hxId,true);
            ToastUtil.showToast(SingleChatSettingActivity.this, "消息已清除");
        } else if (viewId == R.id.ll_add_black) {
            // The blacklist call is synchronous and can throw HyphenateException, so it runs on a
            // new thread; both outcomes are reported through showToast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().contactManager().addUserToBlackList(hxId,true);
                        showToast("添加成功");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        showToast("添加失败,请稍候再试");
                    }
                }
            }).start();
        } else if (viewId == R.id.btn_delete_friend) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().contactManager().deleteContact(hxId);
                        // Toast, conversation removal and finish run only after deleteContact
                        // returns without throwing; on failure the screen stays open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SingleChatSettingActivity.this, "删除成功");
                                EMClient.getInstance().chatManager().deleteConversation(hxId,true);
                                finish();
                            }
                        });
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        showToast("删除失败");
                    }
                }
            }).start();
        }
    }

    /**
     * Lets the background threads show a toast by posting it to the UI thread; called from the UI
     * thread, runOnUiThread runs it at once.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SingleChatSettingActivity.this, text);
            }
        });
    }
}
