/*
 * Shows the signed-in user's blacklist and lets entries be removed from it. A background thread
 * fetches the blacklisted IDs from the Hyphenate server and joins them with commas. It then posts
 * them, DES-encoded, to the app's own server, whose reply is parsed into BlackBean rows and bound
 * to the ListView through MyAdapter. The title bar's right button toggles edit mode, which shows a
 * remove button on each row. Removing calls Hyphenate on a new thread, then deletes the row on the
 * UI thread. blackBeanList is the state shared by the network callback, the adapter and the remove
 * handler.
 */
package com.dortatix.jieruyixue.easeui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.BlackBean;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.squareup.picasso.Picasso;
import com.wfs.util.ToastUtil;
import com.wfs.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {
    private ListView mListView;//联系人的列表
    /**
     * Appended to by the server callback, read by the adapter and shrunk by the remove handler.
     * Nothing clears it, so each successful response adds its rows to any already present.
     */
    private List<BlackBean> blackBeanList = new ArrayList<>();
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    /**
     * Created lazily in updateUI, so it stays null until the first successful server response and
     * the edit toggle does nothing before then.
     */
    private MyAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support action bar is hidden; the layout's back, title and right views serve as the
        // title bar instead.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }


        setContentView(R.layout.activity_black_list);


        // initView must run before initListener, because the listeners attach to views found
        // there. The fetch runs last so that mListView exists when updateUI is reached.
        initView();
        initListener();


        getBlackListFromHX();


    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Edit mode toggles only when the adapter exists and has at least one row. setEdit
            // redraws the rows, so their remove buttons appear or disappear.
            case R.id.right:
                if (myAdapter != null) {
                    if(myAdapter==null||myAdapter.getCount()==0){

                    }else {
                        myAdapter.setEdit(!myAdapter.getEdit());

                    }
                }

                break;
            case R.id.back:
                this.finish();
                break;


        }
    }

    /**
     * 初始化View控件
     */
    private void initView() {


        mListView = (ListView) findViewById(R.id.listView);
        mTvBack = (TextView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvRight = (TextView) findViewById(R.id.right);


        mTvTitle.setText("黑名单");
        mTvRight.setText("编辑");


        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);


    }


    /**
     * 从环信获取黑名单列表
     */
    private void getBlackListFromHX() {
        // getBlackListFromServer is a blocking network call, so it runs on a new thread.
        // getUserInfoFromMyServer is therefore also started from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //return the uids of the users who are in blacklist
                try {
                    //从环信获取到存入的黑名单
                    List<String> blackList = EMClient.getInstance().contactManager().getBlackListFromServer();
                    Log.i("mrrlb", "环信服务器获取到的黑名单数据>>>>" + blackList.toString());

                    //用来存放从环信服务器获取到的所有的环信ID
                    String hxNameList = "";
                    //拼接数据
                    for (int i = 0; i < blackList.size(); i++) {
                        if (i == 0) {
                            hxNameList = blackList.get(i);
                        } else {
                            hxNameList = hxNameList + "," + blackList.get(i);
                        }
                    }
                    getUserInfoFromMyServer(hxNameList);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Log.i("mrrlb", "环信服务器获取到的黑名单出错" + e.getMessage() + e.getErrorCode());
                }


            }
        }).start();
    }

    private void getUserInfoFromMyServer(String hxNameList) {
        Log.i("mrrlb", "拼接的环信id>>>" + hxNameList);

        /**
         * 网络请求参数
         */
        RequestParams rp = MyApplication.getInstance().getParams_2();


        // The payload is the string from MyApplication.getDatas() followed by "ZICBDYCID=" and the
        // joined IDs, e.g. "...ZICBDYCID=u1,u2". It is encoded with DESUtil under a fixed key,
        // while the access token goes as a separate unencoded parameter.
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
        builder.append("ZICBDYCID" + "=");
        builder.append(hxNameList);

        String dates = DESUtil.encode("idcby001", builder.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERINFOBYID, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("mrrlb", "自己服务器获取的用户信息json>>>" + responseInfo.result);


                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // Rows are built only when Success is true. Each JsonData element maps
                    // CustomerName, UserPic and ID onto a BlackBean, and optString yields "" for
                    // any missing field.
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        JSONArray jsonData = jsonObject.optJSONArray("JsonData");
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject blackJsonObject = (JSONObject) jsonData.optJSONObject(i);
                            BlackBean blackBean = new BlackBean();
                            blackBean.name = blackJsonObject.optString("CustomerName");
                            blackBean.picUri = blackJsonObject.optString("UserPic");
                            // This ID is what the remove handler later passes to
                            // removeUserFromBlackList.
                            blackBean.hxID = blackJsonObject.optString("ID");
                            blackBeanList.add(blackBean);
                        }
                        updateUI();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /**
     * 刷新ListView列表
     */
    private void updateUI() {
        // Reuses one adapter and re-attaches it to the list, which makes the ListView re-read its
        // count and rows.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        mListView.setAdapter(myAdapter);
    }

    /**
     * 内部类  ListView的适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * A single flag for all rows; it is flipped by the title bar's right button through
         * setEdit.
         */
        private  boolean isEdit=false;

        public void setEdit(boolean edit) {
            isEdit = edit;
            notifyDataSetChanged();
        }

        public boolean getEdit(){
            return  isEdit;
        }

        @Override
        public int getCount() {
            return blackBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return blackBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are simply list positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;
            ViewHolder holder = null;

            // A row view is inflated only when there is no recycled one. Its ViewHolder is kept in
            // the view's tag, so recycled rows skip the findViewById lookups.
            if (null == convertView) {
                view = View.inflate(BlackListActivity.this, R.layout.view_item_lsitview_balck_list, null);
                holder = new ViewHolder(view);
                //与View对象绑定
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final BlackBean blackBean = blackBeanList.get(position);

            // Picasso shows black_list_icon while loading and on error; no load is started when
            // picUri is empty.
            if (!TextUtils.isEmpty(blackBean.picUri)) {
                Picasso.with(BlackListActivity.this).load(blackBean.picUri).placeholder(R.drawable.black_list_icon).error(R.drawable.black_list_icon).into(holder.mImgHeadIcon);
            }


            holder.mTvName.setText(blackBean.name);
            if(isEdit){
                holder.mTvRemove.setVisibility(View.VISIBLE);

                // Set on each bind in edit mode. It captures this row's blackBean, so a recycled
                // view always acts on the user it currently shows.
                holder.mTvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // removeUserFromBlackList blocks, so it runs on a new thread. The list
                        // change and notifyDataSetChanged are posted back with runOnUiThread so
                        // the adapter's data changes on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().contactManager().removeUserFromBlackList(blackBean.hxID);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removes the captured bean object rather than an
                                            // index, so rows shifted by earlier removals do not
                                            // matter.
                                            blackBeanList.remove(blackBean);

                                            notifyDataSetChanged();
                                            ToastUtil.showToast(BlackListActivity.this, "移除成功");
                                        }
                                    });
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(BlackListActivity.this, "移除失败,请稍后再试");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });

            }else {
                // Outside edit mode the remove button is hidden with GONE, so it takes no space in
                // the row.
                holder.mTvRemove.setVisibility(View.GONE);
            }

            return view;
        }
    }





    //ListView的缓存类，避免listview从头创建，提高列表的效率
    private class ViewHolder {
        private View view;

        /**
         * findView runs in the constructor, so the view fields are set before getView uses them.
         */
        public ViewHolder(View v) {
            view = v;
            findView(view);
        }

        private CircularImage mImgHeadIcon;
        private TextView mTvName;
        private TextView mTvRemove;


        private void findView(View v) {
            mImgHeadIcon = (CircularImage) v.findViewById(R.id.img_head_icon);
            //姓名
            mTvName = (TextView) v.findViewById(R.id.tv_name);
            //移除
            mTvRemove = (TextView) v.findViewById(R.id.tv_remove);
        }


    }
}
