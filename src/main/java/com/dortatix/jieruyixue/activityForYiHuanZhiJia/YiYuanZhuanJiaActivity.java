/*
 * Shows a searchable, paged list of HosDoc records, filtered by an area id, a keshi id, a
 * bingzhong id and a typed keyword. onCreate wires a pull-to-refresh list and two drop-down
 * ListViews, then sends three lookup requests that fill the area tab and the keshi and bingzhong
 * drop-downs. Each request passes an integer flag to MyRequestCallBack, and onSuccessResult
 * switches on that same flag: 1 for areas, 2 for the list page, 3 for bingzhong, 4 for keshi.
 * Every filter change or search stores its value in a field and starts a fresh pull-down refresh,
 * which rebuilds the list from page 0.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.dortatix.jieruyixue.adapter.YiYuanZhuanJiaListAdapter;
import com.dortatix.jieruyixue.adapter.ZhuanJiaTypeAdapter;
import com.dortatix.jieruyixue.entity.AreaAddress;
import com.dortatix.jieruyixue.entity.BingZhong;
import com.dortatix.jieruyixue.entity.BingZhongListResult;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.HosDocListResult;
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

/**  医院专家
 */
public class YiYuanZhuanJiaActivity extends BaseActivity {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    YiYuanZhuanJiaListAdapter adapter;
    @ViewInject(R.id.text_error)
    TextView tvError;
    ListView listView;
    private User user;
    /**
     * Cleared by case 2 of onSuccessResult when a page comes back shorter than pageSize, then
     * passed to setHasMoreData so scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down (replace the list), false for a pull-up (append the next page). Case 2
     * reads it to decide whether to clear mList and scroll back to the top.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as the current page. Pull-down resets it to 0 and pull-up adds 1,
     * so the third pull-up after a refresh asks for page 3.
     */
    int pageNo = 0;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<HosDoc> mList;
    @ViewInject(R.id.tv_diqu)
    ExpandTabView tv_diqu;
    private List<AreaAddress> listArea;
    private Map<String,String> map;
    /**
     * Area name to that area's own city-name to city-id map, built in case 1 and handed to
     * ViewMiddle for the two-level area picker.
     */
    private Map<String, Map<String, String>> mapCity;
    private ViewMiddle viewMiddle;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * City name to city id across all areas, used by onRefresh to turn the picked text into
     * AdressId. If two areas hold the same city name, the area parsed later wins.
     */
    private Map<String, String> mapAllCitys;
    /**
     * Area id sent with every list request; it keeps this starting value until a city is picked in
     * the area tab.
     */
    private String AdressId="16";
    /**
     * Empty until a row in the keshi drop-down is picked, so the first requests send this filter
     * with no value.
     */
    private String keshiId = "";
    private String bingzhongId = "";
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.tv_keshi)
    TextView tv_keshi;
    @ViewInject(R.id.tv_bingzhong)
    TextView tv_bingzhong;
    private List<BingZhong> keshiList;
    private List<BingZhong> bingZhongList;
    private ZhuanJiaTypeAdapter keshiadapter;
    private ZhuanJiaTypeAdapter bingzhongadapter;
    /**
     * Holds whichever drop-down was opened last. The item click handlers dismiss it, and since
     * only the showing list can be clicked, that is the matching popup.
     */
    private PopupWindow popwindow;;
    @ViewInject(R.id.ll_keshi)
    LinearLayout ll_keshi;
    @ViewInject(R.id.ll_bingzhong)
    LinearLayout ll_bingzhong;
    private ListView lv_list_bingzhong =null;
    private ListView lv_list_keshi = null;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_yiyuanzhuanjia);
        getSupportActionBar().hide();
        user = MyApplication.getInstance().getLogin();
        // Both filter lists are plain ListViews built in code rather than inflated, because each
        // one becomes the content view of a PopupWindow. They stay without an adapter until their
        // lookup response arrives.
        lv_list_bingzhong=new ListView(this);
        lv_list_bingzhong.setDivider(null);
        lv_list_bingzhong.setDividerHeight(0);
        lv_list_bingzhong.setBackgroundResource(R.color.color_f8f8f8);
        lv_list_keshi=new ListView(this);
        lv_list_keshi.setDivider(null);
        lv_list_keshi.setDividerHeight(0);
        lv_list_keshi.setBackgroundResource(R.color.color_f8f8f8);
        mList = new ArrayList<HosDoc>();
        adapter = new YiYuanZhuanJiaListAdapter(YiYuanZhuanJiaActivity.this, mList);
        // Pull-down refresh is on and scroll loading replaces pull-up loading, so reaching the
        // bottom brings the next page through onPullUpToRefresh.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(Util.isNetworkConnected(getActivity())){
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A pull-down restarts paging: page 0, replace mode, and more data assumed
                    // until the reply says otherwise.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                }else{
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(Util.isNetworkConnected(getActivity())){
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // The page number is raised before the request goes out. If the request fails,
                    // it stays raised and the next pull-up skips ahead.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                }else{
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YiYuanZhuanJiaActivity.this,ZhuanJiaDetailActivity.class);
                // The picked record goes to the detail screen as a Serializable extra under the
                // key "hosDoc".
                intent.putExtra("hosDoc",(Serializable)mList.get(position));
                startActivity(intent);
            }
        });
        lv_list_bingzhong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_bingzhong.setText(bingZhongList.get(position).getName());
                // Stores the picked row's value, not its label, as the filter. It then closes the
                // popup and re-queries from the first page.
                bingzhongId=bingZhongList.get(position).getValue();
                popwindow.dismiss();
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });
        lv_list_keshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_keshi.setText(keshiList.get(position).getName());
                keshiId=keshiList.get(position).getValue();
                popwindow.dismiss();
                mPullRefreshListView.doPullRefreshing(true, 3);
            }
        });
        /**
         * 初始化下拉列表
         */
        if(Util.isNetworkConnected(getActivity())){
            mPullRefreshListView.doPullRefreshing(true, 3);
        }else{
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a query and is reported as handled.
                // Other editor actions return false so default handling goes on.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    Util.hideKeyboard(et_search);
                    mPullRefreshListView.doPullRefreshing(true, 3);

                    return true;
                }
                return false;
            }
        });
        // The three lookups run after the list setup, so their replies land in views and lists
        // that already exist.
        getAreaAddress();
        getKeShi();
        getbingZhong();
    }
    @Override
    @OnClick({R.id.ll_bingzhong,R.id.ll_keshi,R.id.back})
    public void onClick(View view) {
        super.onClick(view);
        // Closes any open area tab popup before reacting, so an area popup and a keshi or
        // bingzhong drop-down are not shown together.
        tv_diqu.hidePopup();
        switch (view.getId()){
            case  R.id.back://返回
                finish();
                break;
            case  R.id.ll_keshi://科室
                showKeshiPopwindow();
                break;
            case  R.id.ll_bingzhong://病种
                showBingzhongPopwindow();
                break;

        }
    }
    /**
     * 显示popwindow
     */
    private void showBingzhongPopwindow() {
        // A new popup is built on each open, as wide as its anchor row and wrapping the list
        // height. The background drawable with outside touch and focus lets a tap outside or the
        // back key dismiss it. It drops down 2 px to the right and 4 px up from the anchor.
        popwindow = new PopupWindow(lv_list_bingzhong,ll_bingzhong.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setFocusable(true);
        popwindow.showAsDropDown(ll_bingzhong, 2, -4);
    }
    private void showKeshiPopwindow() {
        popwindow = new PopupWindow(lv_list_keshi,ll_keshi.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setFocusable(true);
        popwindow.showAsDropDown(ll_keshi, 2, -4);
    }
    /**
     * 获取列表
     */
    void getPartnereList(){
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // The request text starts from the shared MyApplication.getDatas() prefix. Each filter
        // follows its own marker text, and the whole string is DES-encoded into the Datas body
        // field alongside the user's token.
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCArea=");
        sb.append(AdressId);
        sb.append("ZICBDYCKs=");
        sb.append(keshiId);
        sb.append("ZICBDYCJr=");
        sb.append(bingzhongId);
        sb.append("ZICBDYCKey=");
        // An empty search box is sent as "-1" rather than as an empty value.
        if(TextUtils.isEmpty(getEditTextValue(et_search))){
            sb.append("-1");
        }else{
            sb.append(getEditTextValue(et_search));
        }

        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "==="+data);
        String dates=DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.CUSTOMERSEARCHLIST, rp, new MyRequestCallBack(this, 2, false));
    }
    /**
     * 地区
     */
    public void getAreaAddress(){
        // The area collections are rebuilt before the request, so case 1 always fills fresh maps
        // and lists.
        mapAllCitys=new HashMap<String, String>();
        listArea=new ArrayList<AreaAddress>();
        mapCity = new HashMap<String, Map<String,String>>();
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String data = MyApplication.getDatas();
        Log.i("请求参数", "==="+data);
        String dates=DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.AREACITY, rp, new MyRequestCallBack(this, 1, true));
    }
    /**
     * 病种
     */
    public void getbingZhong(){
        bingZhongList=new ArrayList<BingZhong>();
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String data = MyApplication.getDatas();
        Log.i("请求参数", "==="+data);
        String dates=DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.HOSPITALDISEASE, rp, new MyRequestCallBack(this, 3, true));
    }
    /**
     * 科室
     */
    public void getKeShi(){
        bingZhongList=new ArrayList<BingZhong>();
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String data = MyApplication.getDatas();
        Log.i("请求参数", "==="+data);
        String dates=DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.HOSPITALDEPTYPE, rp, new MyRequestCallBack(this, 4, true));
    }
    @Override
    public void onSuccessResult(String response, int flag) {
        super.onSuccessResult(response, flag);
        switch (flag) {
            case  1:
                // The reply is parsed twice: first into BaseResult for the success flag and
                // message, then as raw JSON. JsonData holds areas, and each area carries a nested
                // Citys array, read as a string and parsed again.
                BaseResult baseResult=BaseResult.parseToT(response, BaseResult.class);
                if(baseResult.isSuccess()){
                    try {
                        JSONObject jo=new JSONObject(response);
                        JSONObject jsonArea=null;
                        JSONObject obj=null;
                        JSONArray arrArea=jo.getJSONArray("JsonData");
                        for(int i=0;i<arrArea.length();i++){
                            // A new city map per area keeps each area's cities apart in mapCity,
                            // while mapAllCitys collects every city in one flat map.
                            map=new HashMap<String, String>();
                            jsonArea=(JSONObject) arrArea.get(i);
                            AreaAddress aa=new AreaAddress();
                            aa.setAreaName(jsonArea.getString("AreaName"));
                            listArea.add(aa);
                            String citys=jsonArea.getString("Citys");
                            JSONArray arrCitys=new JSONArray(citys);
                            for(int j=0;j<arrCitys.length();j++){
                                obj=(JSONObject)arrCitys.get(j);
                                AreaAddress ardd=new AreaAddress();
                                ardd.setCitysName(obj.getString("Name"));
                                ardd.setDictId(obj.getString("DictId"));
                                ardd.setCityId(obj.getString("Id"));
                                map.put(obj.getString("Name"), obj.getString("Id"));
                                mapAllCitys.put(obj.getString("Name"), obj.getString("Id"));
                            }

                            mapCity.put(jsonArea.getString("AreaName"), map);
                        }

                        // The picker and the single tab title are set only after all areas are
                        // parsed. A JSONException partway through skips this, leaving the area tab
                        // unset.
                        viewMiddle = new ViewMiddle(getActivity(), listArea,
                                mapCity);
                        mViewArray.add(viewMiddle);
                        ArrayList<String> mTextArray = new ArrayList<String>();
                        mTextArray.add("河南");
                        tv_diqu.setValue(mTextArray, mViewArray);
                        viewMiddle
                                .setOnSelectListener(new ViewMiddle.OnSelectListener() {

                                    @Override
                                    public void getValue(String showText) {
                                        onRefresh(viewMiddle, showText);

                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }


                break;
            case 2:
                HosDocListResult listResult = HosDocListResult.parseToT(response, HosDocListResult.class);
                if (listResult.isSuccess()) {
                    // A page smaller than pageSize, or no data at all, marks the end. For example,
                    // with pageSize 10, a reply of 7 rows sets hasMoreData to false.
                    if(listResult.getJsonData()==null||listResult.getJsonData().size()<pageSize){
                        hasMoreData = false;
                    }
                    if (isUpdate) {
                        mList.clear();
                    }
                    if(listResult != null && listResult.getJsonData() != null){
                        mList.addAll(listResult.getJsonData());
                    }
                    // The empty-data text appears only when the merged list is empty, so a short
                    // last page on a pull-up keeps the earlier rows showing.
                    if(mList.size()==0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }else{
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // On a failed reply, rows already shown are kept; the empty text appears only
                    // if nothing was loaded before.
                    if(mList.size()==0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(),
                            listResult.getMsg());
                }
                // Both refresh states are ended whatever the outcome, since the same handler
                // serves pull-down and pull-up.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 3:
                BingZhongListResult bingZhongListResult= BingZhongListResult.parseToT(response, BingZhongListResult.class);
                if (bingZhongListResult.isSuccess()) {
                    // The lookup list is replaced with the server's list and a new adapter is set,
                    // so reopening the drop-down shows the latest entries.
                    bingZhongList=bingZhongListResult.getJsonData();
                    bingzhongadapter = new ZhuanJiaTypeAdapter(YiYuanZhuanJiaActivity.this, bingZhongList);
                    lv_list_bingzhong.setAdapter(bingzhongadapter);
                }else{
                    ToastUtil.showLongToast(getActivity(), bingZhongListResult.getMsg());
                }
                break;
            case 4:
                BingZhongListResult bingZhongListResult1= BingZhongListResult.parseToT(response, BingZhongListResult.class);
                if (bingZhongListResult1.isSuccess()) {
                    keshiList=bingZhongListResult1.getJsonData();
                    keshiadapter = new ZhuanJiaTypeAdapter(YiYuanZhuanJiaActivity.this, keshiList);
                    lv_list_keshi.setAdapter(keshiadapter);
                }else{
                    ToastUtil.showLongToast(getActivity(), bingZhongListResult1.getMsg());
                }
                break;
            default:
                break;
        }

    }
    /**
     * 选择地区后刷新列表
     * @param view
     * @param showText
     */
    private void onRefresh(View view, String showText) {
        // Closes the area popup first, then updates the tab title only when the picked text
        // differs from the current one.
        tv_diqu.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !tv_diqu.getTitle(position).equals(showText)) {
            tv_diqu.setTitle(showText, position);
        }
        // If showText is not a key in mapAllCitys, AdressId becomes null, and StringBuilder writes
        // it into the next request as the text "null".
        AdressId=mapAllCitys.get(showText);
        mPullRefreshListView.doPullRefreshing(true, 3);
    }
    /**
     * Finds the tab index by object identity in mViewArray, or returns -1. With the one ViewMiddle
     * added in case 1, that is 0.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onBackPressed() {
        // The back key first goes to the area tab. Only when onPressBack returns false does the
        // screen finish.
        if (!tv_diqu.onPressBack()) {
            finish();
        }
    }



}
