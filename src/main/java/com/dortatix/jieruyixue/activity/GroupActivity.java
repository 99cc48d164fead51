/*
 * Shows one chat group's details and its members, sorted by organizing type, and lets the user
 * either open the group chat or apply to join it. onCreate first adds the list's header and
 * footer, then reads the group from the intent and fills the header. It then posts a request whose
 * reply fills groupPhotoBeanList and attaches MyAdapter. Whether the group appears in the chat
 * SDK's group list sets the footer button's label and the isExits flag that onClick reads. Tapping
 * a type row opens GroupMemberDetailActivity with that row's bean. Joining calls the SDK on a
 * worker thread and notifies the server only if that call did not throw.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.entity.GroupBean;
import com.dortatix.jieruyixue.entity.GroupPhotoBean;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.squareup.picasso.Picasso;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组信息的界面
 */
public class GroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled from the layout by the xUtils ViewInject annotation; onCreate uses these views right
     * after setContentView, so injection must have happened by then.
     */
    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.back)
    private TextView mTvBack;
    @ViewInject(R.id.title)
    private TextView mTvTitle;

    /**
     * Header and footer views are looked up by hand in addHeadAndFootView, because they live in
     * separately inflated layouts rather than in the activity layout that injection scans.
     */
    private CircularImage mImgGroupIcon;
    private TextView mTvGroupName;
    private TextView mTvGroupDesc;
    private TextView mTvGroupFlag;
    private TextView mBtnBottom;
    /**
     * Group received under the "groupBean" extra; its groupID keys both server requests, the chat
     * screen and the join call.
     */
    private GroupBean.GroupInfoBean groupBean;
    /**
     * Set once in onCreate from isExistInGroup and read by onClick to choose between opening the
     * chat and applying to join; sending an application does not change it.
     */
    private boolean isExits = false;
    /**
     * One entry per organizing type from the server reply; it backs both MyAdapter and
     * onItemClick. Entries are only appended here, never cleared.
     */
    private List<GroupPhotoBean> groupPhotoBeanList = new ArrayList<GroupPhotoBean>();
    /**
     * Created on the first successful reply and reused if the list is filled again.
     */
    private MyAdapter myAdapter;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The order below matters: addHeadAndFootView must run before getIntentData, which writes
        // into header views, and isExistInGroup needs groupBean, which getIntentData sets.
        setContentView(R.layout.activity_group);
        addHeadAndFootView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mTvBack.setVisibility(View.VISIBLE);
        getIntentData();
        // The group chat is offered only when the group is in the SDK's group list; otherwise the
        // footer button sends a join request.
        if(isExistInGroup(groupBean)){
            mBtnBottom.setText("立即聊天");
            isExits = true;
        }else{
            mBtnBottom.setText("申请加入");
            isExits = false;
        }
        mListView.setOnItemClickListener(this);
    }

    /**
     * 给listview添加头尾
     */
    private void addHeadAndFootView() {
        // Inflated with a null parent because ListView supplies its own layout params when the
        // view is added as a header or footer.
        View headView = View.inflate(this, R.layout.view_listview_head_group_info, null);
        View footView = View.inflate(this, R.layout.view_listview_foot_group_info, null);
        // On older Android versions, headers and footers must be added before setAdapter. Here the
        // adapter is only set later, in the network callback.
        mListView.addHeaderView(headView);
        mListView.addFooterView(footView);

        mTvGroupName = (TextView) headView.findViewById(R.id.tv_group_name);
        mImgGroupIcon = (CircularImage) headView.findViewById(R.id.img_group_icon);
        mTvGroupDesc = (TextView) headView.findViewById(R.id.tv_group_desc);

        //尾布局中的内容
        mBtnBottom = (TextView) footView.findViewById(R.id.btn_bottom);
        //头布局中的组织机构标识
        mTvGroupFlag = (TextView) headView.findViewById(R.id.tv_group_flag);


        // The footer button is routed to this activity's onClick, where the btn_bottom case
        // handles it; the back button is bound there by annotation instead.
        mBtnBottom.setOnClickListener(this);
    }

    /**
     * 接收传送的数据
     */
    private void getIntentData() {
        // Callers must put a GroupInfoBean under "groupBean"; the log line right after
        // dereferences it.
        groupBean = (GroupBean.GroupInfoBean) getIntent().getSerializableExtra("groupBean");
        Log.i("mrrlb", "群组Bean>>>" + groupBean.toString());
        //给群组名字赋值
        mTvGroupName.setText(groupBean.groupInfoName);
        mTvTitle.setText(groupBean.groupInfoName);
        //群组简介赋值
        if (TextUtils.isEmpty(groupBean.groupDesc)) {
            // The two full-width spaces indent the description like the first line of a paragraph,
            // in both the empty and the filled case.
            mTvGroupDesc.setText("　　" + "暂无群组简介信息");
        } else {
            mTvGroupDesc.setText("　　" + groupBean.groupDesc);
        }
        //群组图标
        Picasso.with(getApplicationContext()).load(TextUtils.isEmpty(groupBean.iconUrl) ? null : groupBean.iconUrl)
                .error(R.drawable.group_set_default)
                .placeholder(R.drawable.group_set_default)
                .into(mImgGroupIcon);

        // Started last, since the request needs groupBean.groupID to be set.
        requestGroupInfo();
    }


    @Override
    @OnClick(R.id.back)
    public void onClick(View v) {
        // The superclass handler runs first for every click, before this switch checks the view
        // ID.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_bottom:
                if (isExits) {
                    // Joined members go straight to ChatActivity, with the group's ID passed as
                    // "userId" and chatType 2.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", groupBean.groupID);
                    startActivity(intent);
                } else {
                    // The SDK join call is synchronous and reports failure by throwing
                    // HyphenateException, so it runs on a new thread. Toasts and the follow-up
                    // request are sent back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //申请加入
                            try {
                                // The join request is sent with an empty reason string.
                                EMClient.getInstance().groupManager().applyJoinToGroup(groupBean.groupID, "");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(GroupActivity.this, "加群失败");
                                    }
                                });
                                // Returning here skips the success block, so the server is told
                                // about an application only when the SDK call did not throw.
                                return;
                            }
                            // applyGroup only enqueues an asynchronous HTTP send, so it can run on
                            // the UI thread together with the toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //通知服务器
                                    applyGroup();

                                    ToastUtil.showToast(GroupActivity.this, "申请已经发送");
                                }
                            });
                        }
                    }).start();


                }
                break;

            default:
                break;
        }
    }

    /**
     * 申请加入群组后通知服务器
     */
    private void applyGroup() {
        // The payload is built the same way as in requestGroupInfo: the shared prefix from
        // MyApplication.getDatas, then the group ID field, all DES-encoded into "Datas". The
        // access token goes separately as "Token". Keep both builders in step if the format
        // changes.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCGroupID=").append(groupBean.groupID);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER",
                builder.toString());


        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token",
                MyApplication.getInstance().getLogin().getAccessToken());


        MyApplication.getInstance();
        // The POST goes out asynchronously, and MyRequestCallBack handles the reply; this method
        // returns before any response arrives.
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST,
                        URLs.JPUSHBYGROUPID,
                        rp, new MyRequestCallBack(GroupActivity.this, 2, false));


    }

    /**
     * 根据群组是否存在于列表中判断申请状态
     */
    private boolean isExistInGroup(GroupBean.GroupInfoBean groupBean) {
        // Scans the groups the chat SDK currently holds and stops at the first whose ID equals
        // groupBean.groupID. With an empty list the result stays false, so the button offers to
        // join.
        boolean isExist = false;
        List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
        for (int i = 0; i < grouplist.size(); i++) {
            if(grouplist.get(i).getGroupId().equals(groupBean.groupID)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 请求当前群组所包含的联系人信息
     */
    private void requestGroupInfo() {
        // Asks the server for the group's members, sorted by organizing type, using the same
        // encoded "Datas" plus "Token" body as applyGroup.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCGroupID=").append(groupBean.groupID);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER",
                builder.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token",
                MyApplication.getInstance().getLogin().getAccessToken());

        MyApplication.getInstance();
        // xUtils delivers onSuccess on the main thread, and the view updates inside the callback
        // depend on that.
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.GROUP_PHOTO_INFO, rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        Log.i("mrrlb", "获取到的群组信息json>>>>" + responseInfo.result);
                        try {
                            // Expected reply shape: Success, then JsonData.TypeList, where each
                            // entry holds OrganizingTypeID, OrganizingTypeName and an InfoList of
                            // members with CustomerID, CustomerName, GroupID, GroupName and Pic.
                            // For example, two types with 3 and 0 members give two GroupPhotoBeans
                            // whose infoList sizes are 3 and 0.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            boolean success = jsonObject.optBoolean("Success");
                            // When Success is false or missing, nothing changes: the list stays
                            // empty, no adapter is set, and the flag label keeps its layout
                            // default.
                            if (success) {
                                JSONArray typeList = jsonObject.optJSONObject("JsonData")
                                                                        .optJSONArray("TypeList");
                                for (int i = 0; i < typeList.length(); i++) {
                                    GroupPhotoBean groupPhotoBean = new GroupPhotoBean();
                                    JSONObject groupInfoJsonObject = typeList.optJSONObject(i);
                                    // optInt and optString return 0 and an empty string for
                                    // missing keys, so an incomplete entry still produces a bean
                                    // rather than an exception.
                                    groupPhotoBean.organizingTypeID = groupInfoJsonObject.optInt("OrganizingTypeID");
                                    groupPhotoBean.organizingTypeName = groupInfoJsonObject.optString("OrganizingTypeName");
                                    JSONArray infoList = groupInfoJsonObject.optJSONArray("InfoList");

                                    for (int j = 0; j < infoList.length(); j++) {
                                        GroupPhotoBean.PhotoBean photoBean = new GroupPhotoBean.PhotoBean();
                                        JSONObject pthotJsonObject = infoList.optJSONObject(j);
                                        photoBean.customerID = pthotJsonObject.optString("CustomerID");
                                        photoBean.customerName = pthotJsonObject.optString("CustomerName");
                                        photoBean.groupID = pthotJsonObject.optString("GroupID");
                                        photoBean.groupName = pthotJsonObject.optString("GroupName");
                                        photoBean.pic = pthotJsonObject.optString("Pic");
                                        groupPhotoBean.infoList.add(photoBean);
                                    }
                                    groupPhotoBeanList.add(groupPhotoBean);
                                }
                                Log.i("mrrlb", "封装好的bean>>>" + groupPhotoBeanList.toString());
                                //设置组织机构标签栏的可见性
                                if (groupPhotoBeanList.size() == 0) {
                                    mTvGroupFlag.setVisibility(View.GONE);
                                } else {
                                    mTvGroupFlag.setVisibility(View.VISIBLE);
                                }

                                //listview添加adapter
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter();
                                }
                                // setAdapter is called on every successful reply, which makes the
                                // ListView rebuild its rows from the current groupPhotoBeanList.
                                mListView.setAdapter(myAdapter);
                                Log.i("mrrlb", "给listview设置Adapter");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    // A failed request is ignored, leaving the header as filled from the intent
                    // and no member rows in the list.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // ListView positions count the header, so with one header, position 1 maps to index 0. The
        // footer sits at position size + 1, which maps to index size and is rejected below.
        int index = position - mListView.getHeaderViewsCount();
        //头尾布局不对应数据
        if (index < 0 || index >= groupPhotoBeanList.size()) {
            return;
        }
        Intent intentToGroupMemberDetail = new Intent(this, GroupMemberDetailActivity.class);
        GroupPhotoBean groupPhotoBean = groupPhotoBeanList.get(index);
        // putExtra accepts the bean only because GroupPhotoBean is Serializable or Parcelable; the
        // detail screen receives the whole type with its member list.
        intentToGroupMemberDetail.putExtra("group", groupPhotoBean);
        startActivity(intentToGroupMemberDetail);
    }

    /**
     * Adapter positions here are data positions; the ListView wraps this adapter to place the
     * header and footer around it, and onItemClick subtracts the header count for the same reason.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupPhotoBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return groupPhotoBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row ID is simply the position, since the beans carry no separate key used for
            // the list.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            // When a row is recycled, its ViewHolder is reused from the tag, so the bind below
            // must reset every view's state rather than only the ones it shows.
            if (convertView == null) {
                view = View.inflate(GroupActivity.this, R.layout.view_item_listview_group_photo_info, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            //给当前View的组件赋值
            GroupPhotoBean groupPhotoBean = groupPhotoBeanList.get(position);
            holder.mTvName.setText(groupPhotoBean.organizingTypeName);
            // Shows up to five member avatars per type. Clamping with min means 7 members take
            // case 5 and show the first five, while 0 members hide all five. Each case sets the
            // visibility of all five icons, so a recycled row never keeps icons from an earlier,
            // larger type. INVISIBLE rather than GONE keeps the slot widths, so the avatars stay
            // left-aligned in fixed positions.
            switch (Math.min(groupPhotoBean.infoList.size(), 5)) {
                case 0:
                    holder.mImgHeadIcon1.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    holder.mImgHeadIcon1.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.INVISIBLE);
                    // An empty Pic skips Picasso and sets the default avatar directly. Otherwise
                    // Picasso shows the same default as placeholder while loading and as fallback
                    // if the load fails.
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(0).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(0).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon1);
                    } else {
                        holder.mImgHeadIcon1.setImageResource(R.drawable.ease_default_avatar);
                    }
                    break;

                case 2:
                    holder.mImgHeadIcon1.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.INVISIBLE);
                    // Same per-slot rule as case 1, applied to the first two members in order.
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(0).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(0).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon1);
                    } else {
                        holder.mImgHeadIcon1.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(1).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(1).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon2);
                    } else {
                        holder.mImgHeadIcon2.setImageResource(R.drawable.ease_default_avatar);
                    }
                    break;

                case 3:
                    holder.mImgHeadIcon1.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.INVISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.INVISIBLE);
                    // Same per-slot rule, applied to members 0 to 2 mapped onto icons 1 to 3.
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(0).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(0).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon1);
                    } else {
                        holder.mImgHeadIcon1.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(1).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(1).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon2);
                    } else {
                        holder.mImgHeadIcon2.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(2).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(2).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon3);
                    } else {
                        holder.mImgHeadIcon3.setImageResource(R.drawable.ease_default_avatar);
                    }
                    break;

                case 4:
                    holder.mImgHeadIcon1.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.INVISIBLE);
                    // Same per-slot rule, applied to members 0 to 3; the fifth icon stays
                    // INVISIBLE.
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(0).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(0).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon1);
                    } else {
                        holder.mImgHeadIcon1.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(1).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(1).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon2);
                    } else {
                        holder.mImgHeadIcon2.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(2).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(2).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon3);
                    } else {
                        holder.mImgHeadIcon3.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(3).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(3).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon4);
                    } else {
                        holder.mImgHeadIcon4.setImageResource(R.drawable.ease_default_avatar);
                    }
                    break;

                case 5:
                    holder.mImgHeadIcon1.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon2.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon3.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon4.setVisibility(View.VISIBLE);
                    holder.mImgHeadIcon5.setVisibility(View.VISIBLE);
                    // Five or more members fill every slot with members 0 to 4; any members past
                    // the fifth are not shown in the row.
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(0).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(0).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon1);
                    } else {
                        holder.mImgHeadIcon1.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(1).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(1).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon2);
                    } else {
                        holder.mImgHeadIcon2.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(2).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(2).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon3);
                    } else {
                        holder.mImgHeadIcon3.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(3).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(3).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon4);
                    } else {
                        holder.mImgHeadIcon4.setImageResource(R.drawable.ease_default_avatar);
                    }
                    if (!TextUtils.isEmpty(groupPhotoBean.infoList.get(4).pic)) {
                        Picasso.with(getApplicationContext()).load(groupPhotoBean.infoList.get(4).pic)
                                .placeholder(R.drawable.ease_default_avatar)
                                .error(R.drawable.ease_default_avatar)
                                .into(holder.mImgHeadIcon5);
                    } else {
                        holder.mImgHeadIcon5.setImageResource(R.drawable.ease_default_avatar);
                    }
                    break;

                // Never reached, since the clamped size is always between 0 and 5.
                default:
                    break;
            }

            return view;
        }

    }

    /**
     * Holds the row's views, looked up once per inflated row and stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    private class ViewHolder {
        private CircularImage mImgHeadIcon1;
        private CircularImage mImgHeadIcon2;
        private CircularImage mImgHeadIcon3;
        private CircularImage mImgHeadIcon4;
        private CircularImage mImgHeadIcon5;
        private TextView mTvName;
        private View view;

        public ViewHolder(View view) {
            this.view = view;
            findView(view);
        }

        /**
         * 从view中找到对应的组件
         */
        private void findView(View view) {
            // IDs come from view_item_listview_group_photo_info; all five icon IDs must exist
            // there, or the bind in getView fails when it sets their visibility.
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mImgHeadIcon1 = (CircularImage) view.findViewById(R.id.img_group_icon_1);
            mImgHeadIcon2 = (CircularImage) view.findViewById(R.id.img_group_icon_2);
            mImgHeadIcon3 = (CircularImage) view.findViewById(R.id.img_group_icon_3);
            mImgHeadIcon4 = (CircularImage) view.findViewById(R.id.img_group_icon_4);
            mImgHeadIcon5 = (CircularImage) view.findViewById(R.id.img_group_icon_5);
        }
    }

}
