/*
 * Shows a paged, pull-to-refresh list of hospitals filtered by area, hospital level and a search
 * keyword, and opens a detail screen for the tapped entry. onCreate wires up the list, the level
 * popup and the search box, starts the first refresh, and requests the area tree and the level
 * list. Each request packs its parameters into one string, encodes it with DESUtil and posts it
 * with the user's token. Answers arrive in onSuccessResult, told apart by flag 1 (areas), 2
 * (hospitals) or 3 (levels). getPartnereList reads AdressId, dengjiId and the search text on every
 * refresh, while pageNo, isUpdate and hasMoreData decide whether a page replaces or extends mList.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.MingYuanMingYiListAdapter;
import com.dortatix.jieruyixue.adapter.ZhuanJiaTypeAdapter;
import com.dortatix.jieruyixue.entity.AreaAddress;
import com.dortatix.jieruyixue.entity.BingZhong;
import com.dortatix.jieruyixue.entity.BingZhongListResult;
import com.dortatix.jieruyixue.entity.MingYuanHospital;
import com.dortatix.jieruyixue.entity.MingYuanHospitalListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ExpandTabView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.util.ViewMiddle;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 名院名医列表
 */
public class MingYuanMingYiActivity extends BaseActivity {

    /**
     * Draws mList, the same list object that onSuccessResult clears and fills, so changes appear
     * after notifyDataSetChanged.
     */
    MingYuanMingYiListAdapter adapter;

    @ViewInject(R.id.et_search)
    EditText et_search;// 关键词

    @ViewInject(R.id.ll_dengji)
    LinearLayout ll_dengji;// 等级

    @ViewInject(R.id.tv_yiyuandengji)
    TextView tv_yiyuandengji;// 医院等级

    /**
     * Level entries from the flag-3 answer; null until that answer arrives, though the level
     * popup's click handler indexes into it.
     */
    List<BingZhong> dengjiList;
    @ViewInject(R.id.tv_diqu)
    ExpandTabView tv_diqu;// 地区筛选

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;

    @ViewInject(R.id.text_error)
    TextView tvError;// 错误信息提示

    ListView listView;

    private ViewMiddle viewMiddle;

    private User user;

    private List<MingYuanHospital> mList;

    /**
     * Area id sent as the area filter; starts as "16" and is replaced by the id of the city picked
     * in the area filter, looked up by name in mapAllCitys.
     */
    private String AdressId = "16";

    private ZhuanJiaTypeAdapter bingzhongadapter;

    private List<AreaAddress> listArea;
    /**
     * Scratch city-name-to-id map, rebuilt for each province while the area answer is parsed and
     * then stored into mapCity under that province's name.
     */
    private Map<String, String> map;
    // 储存全部的市---code
    private Map<String, String> mapAllCitys;
    // 省--市
    private Map<String, Map<String, String>> mapCity;

    /**
     * Recreated on every click of the level row; the level item handler dismisses the most recent
     * one.
     */
    private PopupWindow popwindow;

    /**
     * Views shown as tabs of tv_diqu; getPositon finds a view's tab index by identity in this
     * list.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Set to false once a page comes back shorter than pageSize or without data; passed to the
     * list so that scroll loading stops.
     */
    boolean hasMoreData = true;

    /**
     * True for a pull-down refresh, where the answer replaces mList; false for loading the next
     * page, where it is appended.
     */
    boolean isUpdate = true;

    /**
     * Zero-based page number sent to the server; reset to 0 on pull down and incremented on each
     * scroll load.
     */
    int pageNo = 0;

    private ListView lv_list_dengji = null;// 等级弹出列表

    /**
     * Level filter value; it holds a level's display name rather than an id, and starts as "全部".
     */
    private String dengjiId = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mingyuanmingyi);
        getSupportActionBar().hide();
        this.user = MyApplication.getInstance().getLogin();
        // Built in code rather than from the layout so it can serve as the content of the popup
        // created in showDengJiPopwindow.
        lv_list_dengji = new ListView(this);
        lv_list_dengji.setDivider(null);
        lv_list_dengji.setDividerHeight(0);
        lv_list_dengji.setBackgroundResource(R.color.color_f8f8f8);

        this.mList = new ArrayList<MingYuanHospital>();
        this.adapter = new MingYuanMingYiListAdapter(this, mList);
        mPullRefreshListView.setPullRefreshEnabled(true);// 设置PullRefreshListView下拉刷新是否可用
        mPullRefreshListView.setPullLoadEnabled(false);// 设置是否可用上拉加载
        // With pull-up loading off and scroll loading on, reaching the bottom of the list is what
        // calls onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);// 设置滚动到底自动加载是否可用
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(16);
        mPullRefreshListView
                .setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the list is hidden and the message is shown in its place, and
                // no request is sent.
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Paging is reset so the answer replaces mList starting from the first page.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Util.isNetworkConnected(getActivity())) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // Next page; because isUpdate is false, the answer is appended to the rows
                    // already shown.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MingYuanMingYiActivity.this,
                        MYMYHosDetailActivity.class);
                // The selected hospital is handed over whole as a Serializable extra under
                // "hospital".
                intent.putExtra("hospital", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        //点击医院等级
        lv_list_dengji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The level's name becomes both the label and the filter value, and the refresh
                // started below sends the new dengjiId with page 0.
                tv_yiyuandengji.setText(dengjiList.get(position).getName());
                dengjiId = dengjiList.get(position).getName();
                popwindow.dismiss();
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });
        // 搜索回调
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                boolean flag = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideKeyboard(et_search);
                    mPullRefreshListView.doPullRefreshing(true, 3);
                } else {
                    flag = false;
                }
                return flag;
            }
        });
        // The first load goes through the same pull-down path as a manual refresh, so it starts at
        // page 0.
        if (Util.isNetworkConnected(getActivity())) {
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
        // The area and level requests are sent whether or not the network check above succeeded.
        getAreaAddress();
        getDengJi();
    }

    @Override
    @OnClick({R.id.back, R.id.ll_dengji})
    public void onClick(View v) {
        super.onClick(v);
        // Any click first closes an open area filter panel.
        tv_diqu.hidePopup();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_dengji:// 医院等级
                showDengJiPopwindow();
                break;
        }
    }

    /*
     * 显示医院等级弹出框
     */
    private void showDengJiPopwindow() {
        // The popup is as wide as the level row and drops just below it; a background drawable is
        // set together with outside-touchable so that a tap outside closes it.
        popwindow = new PopupWindow(lv_list_dengji, ll_dengji.getWidth(), LayoutParams.WRAP_CONTENT);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setFocusable(true);
        popwindow.showAsDropDown(ll_dengji, 2, -4);
    }

    public void getAreaAddress() {
        // The three containers are reset before the request, so the flag-1 handler always fills
        // empty collections.
        mapAllCitys = new HashMap<String, String>();
        listArea = new ArrayList<AreaAddress>();
        mapCity = new HashMap<String, Map<String, String>>();
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String data = MyApplication.getDatas();
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance()
                .getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.AREACITY, rp,
                        new MyRequestCallBack(this, 1, true));
    }

    /**
     * 获取名院名医列表
     */
    void getPartnereList() {
        // Sends flag 2; called from both refresh callbacks after pageNo and isUpdate have been
        // set.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Each field follows the common prefix from MyApplication.getDatas() as a ZICBDYC-prefixed
        // name=value, with no other delimiter; for example area 16, level 全部, an empty search box
        // and page 0 give ...Area=16...CLevel=全部...Key=-1...CurPage=0...PageSize= and pageSize.
        sb.append("ZICBDYCArea=").append(AdressId);
        sb.append("ZICBDYCCLevel=").append(dengjiId);
        sb.append("ZICBDYCKey=");
        // An empty search box sends "-1" as the keyword.
        if (TextUtils.isEmpty(getEditTextValue(et_search))) {
            sb.append("-1");
        } else {
            sb.append(getEditTextValue(et_search));
        }
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance()
                .getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.HOSPITALLIST, rp,
                        new MyRequestCallBack(this, 2, false));
    }

    /*
     *获取等级列表
     */
    public void getDengJi() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Only the common data string is sent; the level list takes no filter fields.
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance()
                .getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.HOSPITALCLEVEL, rp,
                        new MyRequestCallBack(this, 3, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                // The success check uses BaseResult, then the raw JSON is parsed again: JsonData
                // is an array of provinces, each with AreaName and a Citys string that holds a
                // JSON array of objects with Name, Id and DictId.
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONArray arrArea = jo.getJSONArray("JsonData");
                        for (int i = 0; i < arrArea.length(); i++) {
                            map = new HashMap<String, String>();
                            JSONObject jsonArea = (JSONObject) arrArea.get(i);
                            AreaAddress aa = new AreaAddress();
                            aa.setAreaName(jsonArea.getString("AreaName"));
                            // listArea receives one entry per province, carrying only the province
                            // name.
                            listArea.add(aa);
                            String citys = jsonArea.getString("Citys");
                            JSONArray arrCitys = new JSONArray(citys);
                            for (int j = 0; j < arrCitys.length(); j++) {
                                JSONObject obj = (JSONObject) arrCitys.get(j);
                                AreaAddress ardd = new AreaAddress();
                                ardd.setCitysName(obj.getString("Name"));// 城市名
                                ardd.setDictId(obj.getString("DictId"));
                                ardd.setCityId(obj.getString("Id"));// 城市id
                                map.put(obj.getString("Name"), obj.getString("Id"));
                                // mapAllCitys is flat across provinces, so when a city name occurs
                                // in two provinces the id from the later one is kept.
                                mapAllCitys.put(obj.getString("Name"), obj.getString("Id"));
                            }
                            mapCity.put(jsonArea.getString("AreaName"), map);
                        }
                        // 地区筛选创建
                        viewMiddle = new ViewMiddle(getActivity(), listArea, mapCity);
                        mViewArray.add(viewMiddle);
                        ArrayList<String> mTextArray = new ArrayList<String>();
                        // The single tab starts labelled "河南" whatever the data contains.
                        mTextArray.add("河南");
                        tv_diqu.setValue(mTextArray, mViewArray);
                        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

                            @Override
                            public void getValue(String showText) {
                                // Choosing a city passes its name to onRefresh, which maps it to
                                // an id and reloads.
                                onRefresh(viewMiddle, showText);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
            case 2:
                MingYuanHospitalListResult listResult = MingYuanHospitalListResult.parseToT(result,
                        MingYuanHospitalListResult.class);
                if (listResult.isSuccess()) {
                    // A short or missing page marks the end of the data; with pageSize 10, a page
                    // of 7 sets hasMoreData to false.
                    if (listResult.getJsonData() == null
                            || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // A refresh drops the old rows before the new page is added; a scroll load
                    // keeps them.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    // The empty message depends on the combined list, so an empty last page after
                    // earlier rows still shows the list.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // On failure the current rows are kept, and the empty message replaces the
                    // list only when it is already empty.
                    if (mList.size() == 0) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls run on every answer, because one handler serves both pull
                // down and scroll load.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils
                        .getCurrentDateDetail()));
                break;
            case 3:// 获取医院等级
                BingZhongListResult dengjiListResult = BingZhongListResult.parseToT(result,
                        BingZhongListResult.class);
                if (dengjiListResult.isSuccess()) {
                    // The server's list replaces dengjiList and the popup adapter is rebuilt on
                    // it.
                    dengjiList = dengjiListResult.getJsonData();
                    bingzhongadapter = new ZhuanJiaTypeAdapter(this, dengjiList);
                    lv_list_dengji.setAdapter(bingzhongadapter);
                } else {
                    ToastUtil.showLongToast(getActivity(), dengjiListResult.getMsg());
                }
                break;
        }

    }

    // 刷新
    private void onRefresh(View view, String showText) {
        // Closes the open filter panel before the title and filter are updated.
        tv_diqu.onPressBack();
        int position = getPositon(view);
        // The tab title changes only when the view is one of the tabs and its text differs.
        if (position >= 0 && !tv_diqu.getTitle(position).equals(showText)) {
            tv_diqu.setTitle(showText, position);
        }

        // 根据城市名取城市ID
        AdressId = mapAllCitys.get(showText);
        mPullRefreshListView.doPullRefreshing(true, 3);
    }

    /**
     * Linear search by reference that returns -1 when the view is not a tab.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == (tView)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; the screen finishes only when onPressBack
        // returns false.
        if (!tv_diqu.onPressBack()) {
            finish();
        }
    }
}
