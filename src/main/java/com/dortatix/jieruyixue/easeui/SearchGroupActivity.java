/*
 * Lets the user type a keyword, posts it to the group-search endpoint on every text change, and
 * lists the groups that come back. The TextWatcher calls requestSearch. Its success callback
 * refills the shared groupData list and calls updateUI, which creates MyAdapter once and
 * afterwards only notifies it. MyAdapter and onItemClick both read groupData by position, so that
 * list decides both what a row shows and what a tap opens. A tapped group opens ChatActivity when
 * the chat client already lists its ID, and GroupActivity otherwise.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.GroupActivity;
import com.dortatix.jieruyixue.entity.GroupBean;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *搜索群组的Activity
 */
public class SearchGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.back)
    private TextView mTvBack;
    @ViewInject(R.id.title)
    private TextView mTvTitle;
    @ViewInject(R.id.right)
    private TextView mTvRight;

    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.query)
    private EditText mEtSearch;
    @ViewInject(R.id.search_clear)
    private ImageButton mImgSearchClear;
    /**
     * Backs both the adapter and onItemClick. It is cleared and refilled in place and never
     * reassigned, because MyAdapter reads this same object.
     */
    private List<GroupBean.GroupInfoBean> groupData = new ArrayList<>();
    /**
     * updateUI creates this on the first successful search, so it is null until then.
     */
    private MyAdapter myAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own title row with back, title and right views, so the support action
        // bar is hidden when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_search_group);
        initTitle();
        mEtSearch.addTextChangedListener(mTextWatcher);
        mListView.setOnItemClickListener(this);
    }
    private void initTitle() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("搜索群组");
    }
    /**
     * xUtils routes clicks on the back and clear views here, and super.onClick runs before the
     * switch.
     */
    @OnClick( { R.id.back ,R.id.search_clear})
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_clear:
                // Setting empty text fires onTextChanged with an empty string, which empties
                // groupData and hides the clear button and the list, so no extra reset is needed
                // here.
                mEtSearch.setText("");
                break;
        }
    }

    /**
     * Builds the search payload, encodes it and posts it. Results arrive later in onSuccess, which
     * replaces groupData and refreshes the list.
     */
    private void requestSearch(String keyWord) {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // The payload starts from the application-wide data string and gets page, size and keyword
        // fields with no separators. For keyword "abc" the appended part reads
        // ZICBDYCCurPage=0ZICBDYCPageSize=2147483647ZICBDYCKeyword=abc.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCCurPage=");
        builder.append(0);

        builder.append("ZICBDYCPageSize=");
        // Page 0 with Integer.MAX_VALUE as the page size asks for all matches in one response.
        builder.append(Integer.MAX_VALUE);

        builder.append("ZICBDYCKeyword=");
        builder.append(keyWord);

        // The whole string is DES-encoded through DESUtil with a fixed key and sent as the Datas
        // field, next to the logged-in user's access token.
        String dates = DESUtil.encode("YOUR_KEY", builder.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.SEARCH_TOTAL_GROUP, rp,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("mrrlb","搜索群组的json>>>>"+responseInfo.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    // optBoolean gives false when Success is absent, so such a
                                    // response leaves groupData and the list unchanged.
                                    boolean success = jsonObject.optBoolean("Success");
                                    if (success) {
                                        // Clearing before reading JsonData makes each successful
                                        // response replace the earlier results instead of adding
                                        // to them.
                                        groupData.clear();
                                        JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                                        // An empty array still calls updateUI, so the list redraws
                                        // with no rows.
                                        if (jsonData.length() == 0) {
                                            updateUI();
                                        } else {
                                            for (int i = 0; i < jsonData.length(); i++) {
                                                JSONObject groupJsonObject =
                                                        jsonData.optJSONObject(i);
                                                GroupBean.GroupInfoBean groupInfoBean =
                                                        new GroupBean.GroupInfoBean();
                                                // The opt getters never throw. A missing string
                                                // field becomes an empty string, and a missing
                                                // GroupCategory becomes 0, which the adapter shows
                                                // as 官方群.
                                                groupInfoBean.customerID =
                                                        groupJsonObject.optString("CustomerID");
                                                groupInfoBean.customerName =
                                                        groupJsonObject.optString("CustomerName");
                                                groupInfoBean.groupCategory =
                                                        groupJsonObject.optInt("GroupCategory");
                                                groupInfoBean.groupID =
                                                        groupJsonObject.optString("GroupID");
                                                groupInfoBean.groupInfoName =
                                                        groupJsonObject.optString("GroupName");
                                                groupInfoBean.groupType = groupJsonObject.optString("GroupType");
                                                groupInfoBean.groupTypeName =
                                                        groupJsonObject.optString("GroupTypeName");
                                                groupInfoBean.maxusers =
                                                        groupJsonObject.optString("Maxusers");
                                                groupInfoBean.iconUrl = groupJsonObject.optString("Pic");
                                                groupInfoBean.groupDesc =groupJsonObject.optString("Remark");
                                                groupData.add(groupInfoBean);
                                            }
                                            updateUI();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Only the JSONObject constructor can throw JSONException
                                    // here, since every later read uses opt methods, so a
                                    // malformed body leaves groupData as it was.
                                    e.printStackTrace();
                                }
                            }

                            @Override public void onFailure(HttpException e, String msg) {

                            }
                        });
    }

    /**
     * Each change to the query text either resets the screen or starts a new request.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Log.i("mrrlb","搜索文字是>>>"+charSequence.toString());
            // charSequence holds the full current text of the field, not just the edited part, so
            // it serves directly as the keyword.
            String keyWord = charSequence.toString();
            // An empty keyword clears the data, notifies the adapter and hides the list;
            // the list is shown again only when a new search starts.
            if (keyWord.length() == 0) {
                mImgSearchClear.setVisibility(View.GONE);
                groupData.clear();
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.GONE);
            } else {
                // A non-empty keyword shows the clear button and the list at once and sends a
                // request, and every keystroke sends its own request.
                mImgSearchClear.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                requestSearch(keyWord);
            }
        }

        @Override public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The adapter reads groupData directly, so after the first call no new data needs passing in,
     * only a notify.
     */
    private void updateUI() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Exposes groupData to the ListView and reads counts, items and rows live from that list.
     */
    private class MyAdapter extends BaseAdapter{

        @Override public int getCount() {
            return groupData.size();
        }

        @Override public Object getItem(int position) {
            return groupData.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            // A row is inflated only when no recycled view is given. Its ViewHolder is stored in
            // the tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                view = View.inflate(SearchGroupActivity.this, R.layout.view_item_listview_child, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            GroupBean.GroupInfoBean groupInfoBean = groupData.get(position);
            holder.mTvGroupName.setText(groupInfoBean.groupInfoName);
            // A null or empty description shows 暂无群组简介信息 instead.
            if (TextUtils.isEmpty(groupInfoBean.groupDesc)) {
                holder.mTvGroupDesc.setText("暂无群组简介信息");
            }else {
                holder.mTvGroupDesc.setText(groupInfoBean.groupDesc);
            }
            // GroupCategory 0, 1 and 2 show the type tag as 官方群, 学术群 and 社会群.
            switch (groupInfoBean.groupCategory) {
                case 0:
                    holder.mTvGroupType.setVisibility(View.VISIBLE);
                    holder.mTvGroupType.setText("官方群");
                    break;
                case 1:
                    holder.mTvGroupType.setVisibility(View.VISIBLE);
                    holder.mTvGroupType.setText("学术群");
                    break;
                case 2:
                    holder.mTvGroupType.setVisibility(View.VISIBLE);
                    holder.mTvGroupType.setText("社会群");
                    break;
            }
            // An empty icon URL becomes null because Picasso rejects empty paths. With null,
            // Picasso makes no request and shows the placeholder, and a failed load falls back to
            // the same default icon.
            Picasso.with(getApplicationContext()).load(TextUtils.isEmpty(groupInfoBean.iconUrl) ? null : groupInfoBean.iconUrl).error(R.drawable.default_group_icon)
                    .placeholder(R.drawable.default_group_icon)
                    .into(holder.mImgGroupIcon);
            return view;
        }
    }

    /**
     * Caches a row's icon, name, description and type views, so each inflated row is searched only
     * once.
     */
    private class ViewHolder {
        private CircularImage mImgGroupIcon;
        private TextView mTvGroupName;
        private TextView mTvGroupDesc;
        private TextView mTvGroupType;
        private View view;

        public ViewHolder(View view) {
            this.view = view;
            findView(view);
        }

        private void findView(View view) {
            mImgGroupIcon= (CircularImage) view.findViewById(R.id.img_group_icon);
            mTvGroupName= (TextView) view.findViewById(R.id.tv_group_name);
            mTvGroupDesc= (TextView) view.findViewById(R.id.tv_group_desc);
            mTvGroupType= (TextView) view.findViewById(R.id.tv_group_type);
        }
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Subtracting the header count turns the ListView position into a groupData index. With no
        // header views the two are equal.
        GroupBean.GroupInfoBean groupInfoBean = groupData.get(position-mListView.getHeaderViewsCount());
        // Both branches pass the tapped GroupInfoBean as groupBean, and only the chat branch also
        // sends chatType 2 and the group ID as userId.
        boolean existInGroup = isExistInGroup(groupInfoBean);
        if (existInGroup) {
            //已在群中,进入群聊
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("chatType",2);
            intent.putExtra("userId",groupInfoBean.groupID);
            intent.putExtra("groupBean", groupInfoBean);
            startActivity(intent);
        }else {
            //进入群预览
            Intent intent=new Intent(getApplicationContext(),GroupActivity.class);
            intent.putExtra("groupBean",groupInfoBean);
            startActivity(intent);
        }
    }

    /**
     * 判断自己是否在群中
     */
    private boolean isExistInGroup(GroupBean.GroupInfoBean groupBean) {
        // Scans the list from the chat client's getAllGroups in order and compares group IDs. The
        // result is false when that list is empty or no ID matches, and a null groupID never
        // matches because equals is called on the client's ID.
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
}
