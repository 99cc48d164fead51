/*
 * Shows a tabbed pager of categories whose list is filled from a server response. onCreate binds
 * the views, reads GridCode from the intent, creates an empty list, starts the request and hands
 * that same list to the pager adapter; the tabs are then wired to the pager and given custom
 * views. When the response arrives, parsed Types entries are appended to the shared list, the
 * adapter is notified, and every tab's custom view is built again. The current page index is saved
 * to and restored from the instance state bundle.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.ViewPagerIndector.MyTabItem;
import com.dortatix.jieruyixue.adapter.SimpleFragmentPagerAdapter;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.Types;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    /**
     * Bundle key under which the pager's current page index is stored and read back.
     */
    private static final String POSITION = "position";
    private TextView tv_back;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_zhuanti,tv_zhuanye;
    MyTabItem[] tabs;
    private int state=1;
    /**
     * One list object is shared by onCreate, the pager adapter and the response callback; because
     * it is static, each onCreate replaces it.
     */
    private static List<Types> list2;
    String GridCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sihpin);
        init();
        // Must be read before getTyep, because the request body appends it; a missing extra is
        // concatenated as the text "null".
        GridCode=getIntent().getStringExtra("GridCode");
        list2= new ArrayList<Types>();

        getTyep();

        // The adapter gets the same list object the callback appends to, so parsed entries show
        // only after notifyDataSetChanged.
        pagerAdapter=new SimpleFragmentPagerAdapter(getSupportFragmentManager()
                ,this,list2,0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //添加tab
        tabs = new MyTabItem[tabLayout.getTabCount()];
        // Each tab produced by setupWithViewPager gets its own MyTabItem view, and the array is
        // sized to the current tab count.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabs[i] = new MyTabItem(this);
            tab.setCustomView(tabs[i].getTabView());
        }


    }
    /******************** 保存当前页的位置*********************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key as onSaveInstanceState; getInt returns 0 when the key is absent, which
        // selects the first page.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    public void init() {
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_title= (TextView) findViewById(R.id.top_bar_tittle);
        viewPager= (ViewPager) findViewById(R.id.viewpager);
        tabLayout= (TabLayout) findViewById(R.id.sliding_tabs);
        tv_zhuanti= (TextView) findViewById(R.id.tv_shipinTi);
        tv_zhuanye= (TextView) findViewById(R.id.tv_shipinYe);

    }

    public void getTyep(){
        AjaxParams ap = new AjaxParams();
        String mess = AppContext.getDatas();
        // The group code is appended to the text from AppContext.getDatas() before the whole
        // string is DES-encoded into the Datas parameter.
        mess += "ZICBDYCGroupCode=" +GridCode;
        String dates = DESUtil.encode("CHANGEME", mess);
        Log.i("-----==传递的参数==--------",mess);
        ap.put("Datas",dates);
        ap.put("Token", User.AccessToken);
        fh.post("http://203.0.113.10:7023/api/News/TypeList", ap, new MyAjaxCallBack() {
            @Override
            public void onReceiveData(String data) {
                try {
                    // A null or empty response counts as having no categories and only shows a
                    // toast.
                    if(data !=null && data.length()>0){
                        JSONArray jsonarr =new JSONArray(data);
                        JSONObject json;
                        for(int i=0;i<jsonarr.length();i++){
                            // Each element must be an object with an int ID and string GroupID,
                            // Name, Value, GroupCode and OrderIndex. A missing key throws
                            // JSONException, caught below, so entries added before it stay in the
                            // list but the adapter is not notified.
                            json=(JSONObject) jsonarr.get(i);
                            Types fenlei =new Types();
                            fenlei.setID(json.getInt("ID"));
                            fenlei.setGroup(json.getString("GroupID"));
                            fenlei.setName(json.getString("Name"));
                            fenlei.setValue(json.getString("Value"));
                            fenlei.setGroupCode(json.getString("GroupCode"));
                            fenlei.setOrderIndex(json.getString("OrderIndex"));
                            list2.add(fenlei);
                        }
                        // setupWithViewPager makes TabLayout rebuild its tabs when the adapter
                        // changes, which drops the earlier custom views, so they are created again
                        // here.
                        pagerAdapter.notifyDataSetChanged();
                        //添加tab
                        tabs = new MyTabItem[tabLayout.getTabCount()];
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            tabs[i] = new MyTabItem(VideoActivity.this);
                            tab.setCustomView(tabs[i].getTabView());
                        }
                    }else {
                        showToast("暂无分类");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
    }
    /**
     * Builds five placeholder entries with ID left unset; for example, i = 0 sets Group, Name,
     * Value and OrderIndex all to "Title0".
     */
    public List<Types> getlists(){
        List<Types> list=new ArrayList<Types>();
        for(int i=0;i<5;i++){
            Types fenleis=new Types();
            fenleis.setGroup("Title"+i);
            fenleis.setName("Title"+i);
            fenleis.setValue("Title"+i);
            fenleis.setOrderIndex("Title"+i);
            list.add(fenleis);
        }
        return list;
    }

}
