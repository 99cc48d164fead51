/*
 * Shows forum categories as tabs over a ViewPager and lets the user search within one category. On
 * creation it posts a DES-encoded request for the category list, and the reply (flag 1) builds the
 * pager adapter and binds the tab strip. Each time the fragment becomes visible it fetches the
 * user's basic data (flag 2) and, if the user is not registered, blocks with a dialog that offers
 * verification or a return to the first main tab. A search chosen in ChooseTypeActivity comes back
 * through onActivityResult as a page index and keyword, which child pages read through getKeyword.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.FaTieActivity;
import com.dortatix.jieruyixue.adapter.XuShuLunTanFragmentPagerAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学术论坛
 */
public class XueShuLunTanFragment extends BaseFragment {
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip tabs;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
     private XuShuLunTanFragmentPagerAdapter pagerAdapter;
     /**
      * Starts empty and is replaced by the server's list. The same list feeds the adapter and is
      * handed to ChooseTypeActivity.
      */
     private List<Types> mList;
     /**
      * keyword and selectPosition work as a pair: the keyword applies only to the page at
      * selectPosition, and -1 means no page has a search.
      */
     private String keyword = "";//关键字,判断搜索的时候
     private int selectPosition = -1;//上一个搜索的页卡
     private User user;
    String GridCode;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_xueshuluntan);
        // Cached once here; both requests read its access token, so it must be set before getTyep
        // runs below.
        user = MyApplication.getInstance().getLogin();
        mList = new ArrayList<Types>();
        getTyep();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 首页切换页卡时隐藏/显示：隐藏时不查，再次显示时查
        if (!isHidden()) {
            getUserData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide do not get onResume, so the registration check is
        // repeated here when the fragment becomes visible again.
        if (!hidden) {
            getUserData();
        }
    }

    @OnClick({R.id.icon_category,R.id.tv_fatie})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //搜索
            case R.id.icon_category:
                Intent intent = new Intent(getActivity(), ChooseTypeActivity.class);
                intent.putExtra("typeList", (Serializable) mList);
                // Along with the list, the index of the current page is sent.
                intent.putExtra("checkPosition", viewPager.getCurrentItem());
                ((MainActivity) getActivity()).startActivityFromFragment(this,intent,1001);
                break;
            case R.id.tv_fatie:
                myStartActivityOnly(FaTieActivity.class);
                break;
        }
    }

    /**
     * Encodes the shared request data with DES, adds the token, and posts it; the reply reaches
     * onSuccessResult with flag 1.
     */
    public void getTyep() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String dates = DESUtil.encode("YOUR_DES_KEY", MyApplication.getDatas());
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.GETPOSTDICTTYPELIST,
                        rp, new MyRequestCallBack(this, 1, true));
    }

    /**
     * Same encoding and token as getTyep, but for the customer's basic data; the reply reaches
     * onSuccessResult with flag 2.
     */
    public void getUserData() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        String data = new String(sb);
        Log.i("请求参数",  "===" + data);
        String  dates= DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密",  "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA,
                        rp, new MyRequestCallBack(this, 2, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        // The flag tells which request a reply belongs to: 1 is categories and 2 is user data.
        switch (flag) {
            case 1:
                TypesListResult listResult = TypesListResult.parseToT(result,TypesListResult.class);
                // Only a successful reply with data replaces mList and rebuilds the pages. Any
                // other reply shows the server message and leaves the current pages as they are.
                if(listResult.isSuccess() && listResult.getJsonData() != null){
                    mList = listResult.getJsonData();
                    pagerAdapter = new XuShuLunTanFragmentPagerAdapter(getChildFragmentManager(), getActivity(),this,mList);
                    viewPager.setAdapter(pagerAdapter);
                    tabs.setViewPager(viewPager);
                }else{
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
            case 2:
                UserResult userResult = UserResult.parseToT(result,UserResult.class);
                if(userResult.isSuccess()){
                    User currentUser = userResult.getJsonData();
                    // Any value other than 1, such as 0, shows the dialog, and this happens again
                    // on every resume or unhide while the user stays unregistered.
                    if(currentUser.getIsReg() != 1){
                        new AlertDialog(getActivity()).builder().setNegativeButton("取消返回首页", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).setCurrentTab(0);
                            }
                        }).setPositiveButton("马上去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myStartActivityOnly(WoDeRenZhengActivity.class);
                            }
                        })
                                .setMsg("视屏教学目前只针对医生开放,是否立即认证？")
                                .setCancelable(false).show();
                    }
                }
                break;
        }
    }

    /**
     * Example: after a search returns position 2 with keyword "abc", getKeyword(2) gives "abc" and
     * getKeyword(0) gives "". Before any search, selectPosition is -1, so every page gets "".
     */
    public String getKeyword(int position) {
        if(position == selectPosition ){
            return keyword;
        }else{
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data nothing changes, and the previous keyword and page stay in effect.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK :
                switch (requestCode) {
                    case 1001 :
                        // If the extra is missing, the index falls back to page 0.
                        selectPosition =  data.getIntExtra("position",0);
                        keyword =  data.getStringExtra("keyword");
                        viewPager.setCurrentItem(selectPosition);
                        // Refreshes the adapter after the page switch so the pages can pick up the
                        // new keyword through getKeyword.
                        pagerAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }

    }
}
