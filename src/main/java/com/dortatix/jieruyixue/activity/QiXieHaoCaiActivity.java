/*
 * Shows a pager of category types for one group, with a tab strip linked to the pager. On start it
 * posts the GroupCode read from the intent, DES-encoded with KEY and sent with the user's token.
 * When the type list returns, it passes the list to QiXieHaoCaiFragmentPagerAdapter and attaches
 * the strip. The right button opens a search screen for the same group; the category icon opens
 * FenLeiActivity, whose result switches to the chosen page and stores a keyword that getKeyword
 * returns only for that page.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.QiXieHaoCaiFragmentPagerAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 器械耗材
 */
public class QiXieHaoCaiActivity extends BaseActivity {

    /* DES key for the request data */
    private static final String KEY = "des-key-placeholder";

    private User user;
    private ViewPager viewPager;
    private CategoryTabStrip tabs;
    /**
     * Read from the intent, sent as ZICBDYCGroupCode, and forwarded to the search screen as
     * GroupCode.
     */
    String GridCode;
    private static final String POSITION = "position";
    private QiXieHaoCaiFragmentPagerAdapter pagerAdapter;
    private List<Types> mList;
    private String keyword = "";
    /**
     * Page chosen in FenLeiActivity; it stays -1 until a choice returns, so getKeyword gives an
     * empty string for every page.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newszixun);
        user = MyApplication.getInstance().getLogin();
        // init must run before anything uses viewPager or tabs, and GridCode must be read before
        // getTyep builds its request.
        init();
        GridCode = getIntent().getStringExtra("GridCode");
        setActionBar("器械耗材");
        initRight("");
        Drawable drawable = getResources().getDrawable(R.drawable.searchr);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the search icon is
        // sized to its minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_right.setCompoundDrawables(null, null, drawable, null);
        mList = new ArrayList<>();
        getTyep();
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page so onRestoreInstanceState can return to it after recreation.
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    public void init() {
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    public void getTyep() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCGroupCode=").append(GridCode);
        String datas = DESUtil.encode(KEY, sb.toString());
        Log.i("-----==传递的参数==--------", sb.toString());
        rp.addBodyParameter("Datas", datas);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST, URLs.GETTYPELIST,
                rp, new MyRequestCallBack(this, 1, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag) {
            case 1:
                TypesListResult mResult = TypesListResult.parseToT(result, TypesListResult.class);
                if (mResult.isSuccess() && mResult.getJsonData() != null) {
                    // A failed reply, or one with no data, shows the message and keeps the
                    // previous list and pager.
                    mList = mResult.getJsonData();
                    pagerAdapter = new QiXieHaoCaiFragmentPagerAdapter(getSupportFragmentManager(), this, mList, false);
                    viewPager.setAdapter(pagerAdapter);
                    tabs.setViewPager(viewPager);
                } else {
                    ToastUtil.showLongToast(getActivity(), mResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.right, R.id.icon_category})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.right:
                intent = new Intent(QiXieHaoCaiActivity.this,
                        SearchForQiXieHaoCaiActivity.class);
                intent.putExtra("GroupCode", GridCode);
                startActivity(intent);
                break;
            case R.id.icon_category:
                intent = new Intent(QiXieHaoCaiActivity.this, FenLeiActivity.class);
                // The type list is passed as Serializable, so its runtime class must implement
                // Serializable; request code 1001 links the reply to onActivityResult.
                intent.putExtra("typeList", (Serializable) mList);
                intent.putExtra("checkPosition", viewPager.getCurrentItem());
                startActivityForResult(intent, 1001);
                break;
        }
    }

    public String getKeyword(int position) {
        // Returns keyword only for the page picked in FenLeiActivity and an empty string for other
        // pages; if the picker sent no keyword extra, the picked page gets null.
        return position == selectPosition ? keyword : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data changes nothing. resultCode is not checked, so any result carrying
        // data is applied, and a missing position extra means page 0.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    selectPosition = data.getIntExtra("position", 0);
                    keyword = data.getStringExtra("keyword");
                    viewPager.setCurrentItem(selectPosition);
                    pagerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
