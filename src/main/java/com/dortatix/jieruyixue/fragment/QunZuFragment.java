/*
 * Shows chat groups in an expandable list, split into three categories, and sends a tap on a group
 * either to its chat or to a group screen. A category tab sets currentState, and initData then
 * sends one POST request for that category, with an encoded parameter string and the login access
 * token. Government and technology responses fill groupList with empty headers and post a Handler
 * message, which starts one detail request per header to fill its children. The society response
 * builds one header with its children straight away. A background thread also syncs the joined
 * groups from the chat server, and isExistInGroup checks against that list later.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dortatix.jieruyixue.activity.GroupActivity;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.easeui.SearchGroupActivity;
import com.dortatix.jieruyixue.entity.GroupBean;
import com.dortatix.jieruyixue.util.DESUtil;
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
 * The fragment handles its own child clicks and swipe refreshes. The injected view fields are
 * first used right after setContentView in onCreateView, so any code that touches them must run
 * after that call.
 */
public class QunZuFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.ll_search)
    private LinearLayout mLlSearch;
    @ViewInject(R.id.tv_goverment_group)
    private TextView mTvGovermentGroup;
    @ViewInject(R.id.tv_society_group)
    private TextView mTvSocietyGroup;
    @ViewInject(R.id.tv_technology_group)
    private TextView mTvTechnologyGroup;
    @ViewInject(R.id.expand_listview)
    private ExpandableListView mListView;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * The adapter is never notified of changes. Each response that builds the list creates a new
     * instance and sets it on the list view instead.
     */
    private MyAdapter myAdapter;
    /**
     * FLAG_GOVERN is also the Handler message code that starts loading the government detail
     * lists.
     */
    private final int FLAG_GOVERN = 1;
    private final int FLAG_SOCIETY = 2;
    private final int FLAG_TECHNOLOGY = 3;
    /**
     * Starts on the government tab, which matches the highlight set in onCreateView. initData
     * reads it to pick a request, and each category callback checks it to discard late responses.
     */
    private int currentState = FLAG_GOVERN;
    /**
     * Shared by the request callbacks and the adapter. Each header GroupBean holds its child
     * groups in groupInfoBeanList. The list is cleared only when a category response is accepted.
     */
    private List<GroupBean> groupList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_qunzu);
        // Removes the built-in expand indicator, because getGroupView draws its own arrow image
        // for the expanded state.
        mListView.setGroupIndicator(null);
        setGroupSelect(true, false, false);
        mSwipeLayout.setColorSchemeResources(R.color.actionBarGreen);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a chat or group screen fetches the current
        // category and the joined-group list again.
        initData();
    }

    private void initListener() {
        mListView.setOnChildClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    @OnClick({R.id.ll_search, R.id.tv_goverment_group, R.id.tv_society_group, R.id.tv_technology_group})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getApplicationContext(), SearchGroupActivity.class));
                break;
            case R.id.tv_goverment_group:
                setGroupSelect(true, false, false);
                // Must be set before initData, which chooses a request by currentState. If a
                // response for the previous tab arrives later, it fails its currentState check and
                // is dropped.
                currentState = FLAG_GOVERN;
                initData();
                break;
            case R.id.tv_society_group:
                setGroupSelect(false, true, false);
                currentState = FLAG_SOCIETY;
                initData();
                break;
            case R.id.tv_technology_group:
                setGroupSelect(false, false, true);
                currentState = FLAG_TECHNOLOGY;
                initData();
                break;
        }
    }


    /**
     * Sends one category request per call and never cancels requests already in flight. Fast tab
     * switches rely on the currentState checks in the callbacks.
     */
    private void initData() {
        if (currentState == FLAG_GOVERN) {
            getGovernGroup();
        } else if (currentState == FLAG_SOCIETY) {
            getSocietyGroup();
        } else if (currentState == FLAG_TECHNOLOGY) {
            getTechnologyGroup();
        }
        // Runs apart from the category request and off the calling thread, since it contacts the
        // chat server. If the user taps a child before it finishes, isExistInGroup reads the older
        // local group list. Failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Links a finished category request to the second round of requests. msg.what picks the detail
     * endpoint, and any code without a case is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_GOVERN:
                    requestGroupDetail(URLs.GET_ALL_GOVERMENT_GROUP_DETAIL);
                    break;
                // message 2 loads the technology group details
                case 2:
                    requestGroupDetail(URLs.GET_ALL_TECHNOLOGY_GROUP_DETAIL);
                    break;
            }
        }
    };

    private void getTechnologyGroup() {
        // Every request here starts from the shared base string from MyApplication.getDatas() and
        // is encoded with DESUtil using one fixed key. The technology list adds no fields of its
        // own.
        String demo = MyApplication.getDatas();
        String dates = DESUtil.encode("CHANGEME", new StringBuilder(demo).toString());
        RequestParams requestParams = MyApplication.getInstance().getParams_2();
        requestParams.addBodyParameter("Datas", dates);
        // getLogin() must return a login object here, or calling getAccessToken throws before the
        // request is sent.
        requestParams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        Log.d("请求参数加密", dates);
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GET_ALL_TECHNOLOGY_GROUP, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("mrrlb", "获取到的学术群组信息json>>>" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        // The check comes before groupList.clear(), so a late technology response
                        // neither wipes nor fills the list for the category now shown.
                        if (currentState != FLAG_TECHNOLOGY) return; // 已切换到别的分类
                        groupList.clear();
                        JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                        // The null test in the loop condition means a missing JsonData leaves
                        // groupList empty. Each entry becomes a header with no children until
                        // requestGroupDetail fills it.
                        for (int i = 0; jsonData != null && i < jsonData.length(); i++) {
                            JSONObject groupJsonObject = jsonData.optJSONObject(i);
                            GroupBean groupBean = new GroupBean();
                            groupBean.checkedImage = groupJsonObject.optString("CheckedImage");
                            groupBean.groupCode = groupJsonObject.optString("GroupCode");
                            groupBean.groupID = groupJsonObject.optInt("GroupID");
                            groupBean.id = groupJsonObject.optString("ID");
                            groupBean.imageUri = groupJsonObject.optString("ImageUri");
                            groupBean.groupName = groupJsonObject.optString("Name");
                            groupBean.type = groupJsonObject.optInt("Type");
                            // Value is sent later as the GroupType field of this header's detail
                            // request.
                            groupBean.value = groupJsonObject.optString("Value");
                            groupList.add(groupBean);
                        }
                        // Does not rebuild the adapter. The headers appear only once
                        // requestGroupDetail gets its first detail response.
                        handler.sendEmptyMessage(2);
                    } else {
                        // When the server reports Success false, its Msg text is shown as a toast
                        // and groupList is left unchanged.
                        ToastUtil.showToast(getContext(), jsonObject.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures run no code, so groupList and the refresh indicator keep whatever
            // state they had.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    private void getSocietyGroup() {
        String demo = MyApplication.getDatas();
        StringBuilder stringBuilder = new StringBuilder(demo);
        String key = "";
        // Unlike the other two category requests, the society request adds a key field after the
        // shared base string before encoding.
        stringBuilder.append("ZICBDYCkey=");
        stringBuilder.append(key);
        String dates = DESUtil.encode("CHANGEME", stringBuilder.toString());
        RequestParams requestParams = MyApplication.getInstance().getParams_2();
        requestParams.addBodyParameter("Datas", dates);
        requestParams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        Log.d("请求参数加密", dates);
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GET_ALL_SOCITY_GROUP, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("mrrlb", "获取到的社会群组列表>>>" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        // Same check as the other categories: a society response that arrives
                        // after a tab switch is dropped before groupList is cleared.
                        if (currentState != FLAG_SOCIETY) return; // 已切换到别的分类
                        groupList.clear();
                        JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                        // All society groups go under one header whose name is set in code. The
                        // header is added even when JsonData is missing or empty, so a successful
                        // response always shows exactly one header.
                        GroupBean groupBean = new GroupBean();
                        groupBean.groupName = "社会群";
                        if (jsonData != null && jsonData.length() > 0) {
                            for (int i = 0; i < jsonData.length(); i++) {
                                JSONObject groupJsonObject = jsonData.optJSONObject(i);
                                GroupBean.GroupInfoBean groupInfoBean = new GroupBean.GroupInfoBean();
                                groupInfoBean.groupCount = groupJsonObject.optInt("affiliationscount");
                                // maxusers is filled from the member count, so the child row shows
                                // it in parentheses. For example, affiliationscount 12 gives
                                // "groupname(12)".
                                groupInfoBean.maxusers = groupJsonObject.optInt("affiliationscount") + "";
                                groupInfoBean.groupDesc = groupJsonObject.optString("desc");
                                groupInfoBean.groupID = groupJsonObject.optString("groupid");
                                groupInfoBean.groupInfoName = groupJsonObject.optString("groupname");
                                groupInfoBean.iconUrl = groupJsonObject.optString("grouppic");
                                groupBean.groupInfoBeanList.add(groupInfoBean);
                            }
                        }
                        groupList.add(groupBean);
                        // The children are already parsed, so the adapter is rebuilt here with no
                        // second round of detail requests.
                        myAdapter = new MyAdapter();
                        mListView.setAdapter(myAdapter);
                        // Stops the pull-to-refresh spinner if this load came from a swipe. A load
                        // started by a tap leaves the spinner alone.
                        if (mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    } else {
                        ToastUtil.showToast(getContext(), jsonObject.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void getGovernGroup() {
        String demo = MyApplication.getDatas();
        String dates = DESUtil.encode("CHANGEME", new StringBuilder(demo).toString());
        RequestParams requestParams = MyApplication.getInstance().getParams_2();
        requestParams.addBodyParameter("Datas", dates);
        requestParams.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        Log.d("请求参数加密", dates);
        MyApplication.getInstance();
        // Works like getTechnologyGroup but uses the government endpoint and posts FLAG_GOVERN, so
        // the Handler asks for government details.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GET_ALL_GOVERMENT_GROUP, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("mrrlb", "获取到的官方群组列表>>>" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        if (currentState != FLAG_GOVERN) return; // 已切换到别的分类
                        groupList.clear();
                        JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                        for (int i = 0; jsonData != null && i < jsonData.length(); i++) {
                            JSONObject groupJsonObject = jsonData.optJSONObject(i);
                            GroupBean groupBean = new GroupBean();
                            groupBean.checkedImage = groupJsonObject.optString("CheckedImage");
                            groupBean.groupCode = groupJsonObject.optString("GroupCode");
                            groupBean.groupID = groupJsonObject.optInt("GroupID");
                            groupBean.id = groupJsonObject.optString("ID");
                            groupBean.imageUri = groupJsonObject.optString("ImageUri");
                            groupBean.groupName = groupJsonObject.optString("Name");
                            groupBean.type = groupJsonObject.optInt("Type");
                            groupBean.value = groupJsonObject.optString("Value");
                            groupList.add(groupBean);
                        }
                        handler.sendEmptyMessage(FLAG_GOVERN);
                    } else {
                        ToastUtil.showToast(getContext(), jsonObject.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 设置群组分类选中状态
     */
    private void setGroupSelect(boolean goverment, boolean society, boolean technology) {
        // Each call in this fragment passes exactly one true, so exactly one category tab is in
        // the selected state.
        mTvGovermentGroup.setSelected(goverment);
        mTvSocietyGroup.setSelected(society);
        mTvTechnologyGroup.setSelected(technology);
    }


    /**
     * Checks whether the tapped group's ID is among the chat SDK's known groups. If so, it opens
     * ChatActivity with chat type 2, the group ID as userId and the bean. If not, it opens
     * GroupActivity with the bean. Returns false, so the click is reported as not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        if (isExistInGroup(groupList.get(groupPosition).groupInfoBeanList.get(childPosition))) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("userId", groupList.get(groupPosition).groupInfoBeanList.get(childPosition).groupID);
            intent.putExtra("groupBean", groupList.get(groupPosition).groupInfoBeanList.get(childPosition));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), GroupActivity.class);
            intent.putExtra("groupBean", groupList.get(groupPosition).groupInfoBeanList.get(childPosition));
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Reads groupList live on every call. Headers are the GroupBean entries, and children are each
     * header's groupInfoBeanList.
     */
    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupList.get(groupPosition).groupInfoBeanList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupList.get(groupPosition).groupInfoBeanList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group IDs are just positions and every child ID is 0. hasStableIds returns false, so
            // the list view does not treat these as identities.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            View view;
            GroupViewHolder holder;
            // Inflates a row only when no recycled view is given. Recycled rows reuse the holder
            // stored in their tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                view = View.inflate(getContext(), R.layout.view_item_listview_group, null);
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupViewHolder) view.getTag();
            }
            holder.mTvGroupName.setText(groupList.get(position).groupName);
            // Picks the arrow image from the expanded state on every bind, because recycled rows
            // may carry the other image.
            if (isExpanded) {
                holder.mImgArrow.setImageResource(R.drawable.arrow_bottom);
            } else {
                holder.mImgArrow.setImageResource(R.drawable.arrow_right);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            View view;
            ChildeViewHolder holder;
            if (convertView == null) {
                view = View.inflate(getContext(), R.layout.view_item_listview_child, null);
                holder = new ChildeViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ChildeViewHolder) view.getTag();
            }
            GroupBean.GroupInfoBean groupInfoBean = groupList.get(groupPosition).groupInfoBeanList.get(childPosition);
            // Writes the default back into the bean itself, not just the text shown. An empty
            // maxusers becomes "0" and the row reads "name(0)".
            if (TextUtils.isEmpty(groupInfoBean.maxusers)) {
                groupInfoBean.maxusers = "0";
            }
            holder.mTvGroupName.setText(groupInfoBean.groupInfoName + "(" + groupInfoBean.maxusers + ")");
            if (TextUtils.isEmpty(groupInfoBean.groupDesc)) {
                holder.mTvGroupDesc.setText("暂无群组简介信息");
            } else {
                holder.mTvGroupDesc.setText(groupInfoBean.groupDesc);
            }
            // An empty iconUrl is passed as null, so Picasso shows the default icon as a
            // placeholder. The same drawable is used when a load fails.
            Picasso.with(getApplicationContext()).load(TextUtils.isEmpty(groupInfoBean.iconUrl) ? null : groupInfoBean.iconUrl).error(R.drawable.default_group_icon).placeholder(R.drawable.default_group_icon).into(holder.mImgGroupIcon);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the list view would not deliver onChildClick.
            return true;
        }
    }

    /**
     * Scans the group list returned by the SDK's group manager and stops at the first ID that
     * matches. groupID comes from optString, which gives an empty string rather than null, so
     * equals just returns false when there is no match.
     */
    private boolean isExistInGroup(GroupBean.GroupInfoBean groupBean) {
        boolean isExist = false;
        List<EMGroup> grouplist = EMClient.getInstance().groupManager().getAllGroups();
        for (int i = 0; i < grouplist.size(); i++) {
            if (grouplist.get(i).getGroupId().equals(groupBean.groupID)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Holds the header row's name text and arrow image, looked up once when the row is inflated.
     */
    private class GroupViewHolder {
        private TextView mTvGroupName;
        private ImageView mImgArrow;
        private View view;

        public GroupViewHolder(View view) {
            this.view = view;
            findView(view);
        }

        private void findView(View view) {
            mImgArrow = (ImageView) view.findViewById(R.id.img_arrow);
            mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        }
    }

    /**
     * Holds the child row's icon, name and description views, looked up once when the row is
     * inflated.
     */
    private class ChildeViewHolder {
        private TextView mTvGroupName;
        private CircularImage mImgGroupIcon;
        private TextView mTvGroupDesc;
        private View view;

        public ChildeViewHolder(View view) {
            this.view = view;
            findView(view);
        }

        private void findView(View view) {
            mImgGroupIcon = (CircularImage) view.findViewById(R.id.img_group_icon);
            mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            mTvGroupDesc = (TextView) view.findViewById(R.id.tv_group_desc);
        }
    }

    /**
     * Sends one POST per header, all at the same time. Each callback adds to the header captured
     * for its request, so children land under the right header whatever order the responses come
     * in. The adapter is rebuilt after each success, so with 3 headers the list is set up to 3
     * times as results arrive.
     */
    private void requestGroupDetail(final String resourcePath) {
        for (int j = 0; j < groupList.size(); j++) {
            // Captured as final so the anonymous callback below adds its children to this header,
            // not to whatever is at index j when the response arrives.
            final GroupBean groupBean = groupList.get(j);
            String demo = MyApplication.getDatas();
            StringBuilder str = new StringBuilder(demo);
            // Asks for page 0 with a page size of Integer.MAX_VALUE (2147483647), so all groups
            // come in one page. The keyword is empty, and the header's value field is the group
            // type.
            str.append("ZICBDYCCurPage=");
            str.append(0);
            str.append("ZICBDYCPageSize=");
            str.append(Integer.MAX_VALUE);
            str.append("ZICBDYCKeyword=");
            str.append("");
            str.append("ZICBDYCGroupType=");
            str.append(groupList.get(j).value);
            Log.d("请求参数", str.toString());
            String dates = DESUtil.encode("CHANGEME", str.toString());
            RequestParams rp = MyApplication.getInstance().getParams_2();
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
            Log.d("请求参数加密", dates);
            MyApplication.getInstance();

            MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, resourcePath, rp, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("mrrlb", "获取到的群组详情列表>>>" + responseInfo.result);
                    try {

                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        boolean success = jsonObject.optBoolean("Success");
                        // Unlike the category callbacks, a false Success is ignored silently here
                        // and the currentState check is not repeated.
                        if (success) {
                            JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                            for (int i = 0; jsonData != null && i < jsonData.length(); i++) {
                                JSONObject groupDetailJsonObject = jsonData.optJSONObject(i);
                                GroupBean.GroupInfoBean groupInfoBean = new GroupBean.GroupInfoBean();
                                groupInfoBean.customerID = groupDetailJsonObject.optString("CustomerID");
                                groupInfoBean.customerName = groupDetailJsonObject.optString("CustomerName");
                                groupInfoBean.groupID = groupDetailJsonObject.optString("GroupID");
                                groupInfoBean.groupInfoName = groupDetailJsonObject.optString("GroupName");
                                groupInfoBean.groupType = groupDetailJsonObject.optString("GroupType");
                                groupInfoBean.groupTypeName = groupDetailJsonObject.optString("GroupTypeName");
                                groupInfoBean.maxusers = groupDetailJsonObject.optString("Maxusers");
                                groupInfoBean.iconUrl = groupDetailJsonObject.optString("Pic");
                                groupInfoBean.groupDesc = groupDetailJsonObject.optString("Remark");
                                // Adds to the captured header's child list without clearing it
                                // first. Headers are new objects after each accepted category
                                // response.
                                groupBean.groupInfoBeanList.add(groupInfoBean);
                            }
                            // A new adapter makes the list show the newly added children. The
                            // spinner is stopped here after the first successful detail response.
                            myAdapter = new MyAdapter();
                            mListView.setAdapter(myAdapter);
                            if (mSwipeLayout.isRefreshing()) {
                                mSwipeLayout.setRefreshing(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }

    }
}
