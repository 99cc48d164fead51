/*
 * Loads the category labels for one parent type from the server and, once they arrive, builds a
 * ViewPager of child pages with a tab strip over it. newInstance stores the parent type in the
 * arguments, onCreate reads it back along with the logged-in user, and onCreateView sets the
 * layout and fires the request. The response comes back through onSuccessResult with flag 1, which
 * either installs the pager adapter or shows the server message in a toast.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.BingLiFenLeiListPagerAdapter;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQian;
import com.dortatix.jieruyixue.entity.FeiLeiBiaoQianListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CategoryTabStrip;
import com.wfs.util.ToastUtil;

import java.util.List;

/**
 * 病例分类  tab+viewpager 
 */

public class BingLiFenLeiFragment extends BaseFragment {
    private User user;
    private BingLiFenLeiListPagerAdapter pagerAdapter;	
    /**
     * Labels from the last successful response; stays null until a response with data arrives.
     */
    private List<FeiLeiBiaoQian> mList;		// 分类标签
    /**
     * Parent type id read from the arguments in onCreate and sent with the label request.
     */
    private String paretnType;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    
    @ViewInject(R.id.category_strip)
    CategoryTabStrip tabs;
    
    /**
     * The type goes into the arguments bundle so it survives re-creation; onCreate reads it back
     * under the same key.
     */
    public static BingLiFenLeiFragment newInstance( String paretnType) {
        Bundle args = new Bundle();
        args.putString("paretnType", paretnType);
        BingLiFenLeiFragment pageFragment = new BingLiFenLeiFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	paretnType  =  getArguments().getString("paretnType");
    	// Login is read once here; getTyep dereferences it for the token, so it must be set before
    	// onCreateView runs.
    	user = MyApplication.getInstance().getLogin();
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_binglifenlei);
        getTyep();
    }
    
    //获取分类标签
    public void getTyep() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder builder = new StringBuilder(demo);
  	  	// The type parameter is appended directly after the common data string, with no separator
  	  	// added here.
  	  	builder.append("ZICBDYCTypeID="+paretnType);
        // The whole parameter string is encoded by DESUtil under a fixed key and sent as the Datas
        // field, with the token as a separate field.
        String dates = DESUtil.encode("idcby001", builder.toString());
        Log.i("-----==传递的参数==--------", builder.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        // The flag 1 given to the callback is what selects case 1 in onSuccessResult.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CASEITEMLIST, rp, new MyRequestCallBack(this,1,true));
    }
    
    @Override
    public void onSuccessResult(String response, int flag) {
        switch (flag) {
            case 1:
            	FeiLeiBiaoQianListResult listResult=FeiLeiBiaoQianListResult.parseToT(response, FeiLeiBiaoQianListResult.class);
                // The adapter and tabs are set only when the call succeeded and returned a list;
                // otherwise the pager stays empty and only a toast appears.
                if (listResult.isSuccess() && listResult.getJsonData() != null) {	
                	mList = listResult.getJsonData();
                	// The child fragment manager is used because the pages are fragments nested
                	// inside this one.
                	pagerAdapter = new BingLiFenLeiListPagerAdapter(getChildFragmentManager(), getActivity(),mList);
                	viewPager.setAdapter(pagerAdapter);
                	tabs.setViewPager(viewPager);
                } else {
                	ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
        }
    }
    
}
