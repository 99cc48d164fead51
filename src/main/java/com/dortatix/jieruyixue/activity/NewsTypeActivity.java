/*
 * Shows one content group as a tab strip over a ViewPager of fragments. The group code comes from
 * the Intent extra GridCode, which sets the title and a state flag: 1 for medical congress, 2 for
 * courseware and 0 for the rest. getTyep then posts that code to fetch the group's categories, and
 * the reply builds the pager adapter. The category picker returns a position and keyword that
 * fragments read back through getKeyword. Fragment-started activities get their results forwarded
 * by hand to the fragment recorded in startActivityFromFragment.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.SimpleFragmentPagerAdapter;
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

public class NewsTypeActivity extends BaseActivity{
    private ViewPager viewPager;
    private CategoryTabStrip tabs;
    /**
     * Only the most recently recorded fragment is kept, so a second fragment starting an activity
     * replaces the first before its result arrives.
     */
    private Fragment mFragmentForResult;
   //  0新闻资讯   1 医学会议  2医学课件
    private int state = 0;
    private List<Types> mList;
    private String keyword = "";
    private User user;
    private static final String POSITION = "position";
    private SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * -1 matches no page, so until the picker returns, getKeyword gives an empty string for every
     * position.
     */
    private int selectPosition = -1;
    String GridCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newszixun);
        user = MyApplication.getInstance().getLogin();
        // Must run before the listener below and before any reply arrives, because both use
        // viewPager and tabs.
        init();
        GridCode = getIntent().getStringExtra("GridCode");
        switch (GridCode) {
            case "NewType":
                setActionBar("新闻资讯");
                break;
            case "MedicalCourseware":
                setActionBar("医学课件");
                state = 2;
                break;
            case "DiseaseDiagnosis":
                setActionBar("典型病例");
                break;
            case "LawsRegulations":
                setActionBar("法律法规");
                break;
            case "VascularAnatomy":
                setActionBar("基础知识");
                break;
            case "MedicalLiterature":
                setActionBar("医学文献");
                break;
            case "StandardGuide":
                setActionBar("规范指南");
                break;
            case "PopularScience":
                setActionBar("科普宣教");
                break;
            case "MedicalCongress":
                setActionBar("医学会议");
                state = 1;
                break;
            default:
                break;
        }
        // The right-hand action shows only the search icon: its text is empty and the drawable
        // sits at its natural size.
        initRight("");
        Drawable nav_up =getResources().getDrawable(R.drawable.searchr);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_right.setCompoundDrawables(null, null, nav_up, null);

        mList = new ArrayList<>();
        // Called after GridCode is read, since the request payload appends it.
        getTyep();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override   //存储当前页位置
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page index is saved under POSITION so that onRestoreInstanceState can move
        // the pager back to it.
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override  //恢复当前页位置
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    public void init(){
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * 获取栏目数据
     */
    public void getTyep() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCGroupCode=");
        str.append(GridCode);

        // The request is built like other calls here: the shared prefix plus the group-code field,
        // DES-encoded with a fixed key and sent as Datas along with the user's token. Flag 1 sends
        // the reply to case 1 of onSuccessResult.
        String dates = DESUtil.encode("idcby001", str.toString());
        Log.i("-----==传递的参数==--------",str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETTYPELIST,rp, new MyRequestCallBack(NewsTypeActivity.this, 1, true));
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1:
                TypesListResult listResult = TypesListResult.parseToT(str, TypesListResult.class);
                // A successful reply replaces mList and builds a new adapter from it and state,
                // and the tab strip is then bound to the pager.
                if (listResult.isSuccess() && listResult.getJsonData() != null) {
                    mList = listResult.getJsonData();
                    pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), NewsTypeActivity.this, mList, state);
                    viewPager.setAdapter(pagerAdapter);
                    tabs.setViewPager(viewPager);
                } else {
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
        }
    }


    @OnClick({R.id.icon_category, R.id.right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon_category://分类
                Intent intent = new Intent(NewsTypeActivity.this, FenLeiActivity.class);
                // The full list and current page go to the category screen. Its result arrives
                // under request code 1001.
                intent.putExtra("typeList", (Serializable) mList);
                intent.putExtra("checkPosition", viewPager.getCurrentItem());
                startActivityForResult(intent, 1001);
                break;
            case R.id.right:
                Intent intent1 = new Intent(NewsTypeActivity.this, SearchActivity.class);
                intent1.putExtra("GroupCode",GridCode);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // A support-library fragment request puts its fragment index plus one in the upper 16 bits
        // and its own code in the lower 16. A non-zero upper part means a fragment started the
        // request, so only the low 16 bits go back to the recorded fragment. For example, 0x10005
        // forwards 5.
        final int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            int index = requestIndex - 1;
            if (mFragmentForResult != null) {
                mFragmentForResult.onActivityResult(
                        requestCode & 0xffff, resultCode, data);
            }
        }
        if (data != null) {
            // The full request code is matched, so 1001 applies only to the activity's own request
            // from the category icon, never to a forwarded fragment code.
            switch (requestCode) {
                case 1001:
                    selectPosition = data.getIntExtra("position", 0);
                    keyword = data.getStringExtra("keyword");
                    viewPager.setCurrentItem(selectPosition);
                    // Refreshing the adapter after setting selectPosition and keyword lets the
                    // pages read the new keyword through getKeyword.
                    pagerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    public String getKeyword(int position) {
        // Only the page the user picked gets the keyword. For example, with selectPosition 3,
        // position 3 returns the keyword and position 2 returns an empty string.
        return position == selectPosition ? keyword : "";
    }

    /**
     * 记录发起请求的Fragment，以便在onActivityResult中把结果转给它
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Recorded before delegating so that onActivityResult knows which fragment gets a
        // fragment-coded result.
        mFragmentForResult = fragment;
        super.startActivityFromFragment(fragment, intent, requestCode);
    }
}
