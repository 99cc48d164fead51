/*
 * Shows a grid of post types and hands the one the user taps back to the calling screen. If the
 * caller passes a non-empty "typeList" extra, that list is shown as is. Otherwise an empty list is
 * shown and getTypes fetches the types from the server. The response arrives in onSuccessResult
 * under flag 1 and refills that same list. A tap puts the chosen Types and its index into the
 * result intent with RESULT_OK and closes the screen. The "checkPosition" extra is kept and
 * exposed through getCheckPosition.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.ChooseTypeGridAdapter;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择帖子类型
 */
public class ChooseTypeActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.gv1)
    GridView gv1;
    @ViewInject(R.id.gv2)
    GridView gv2;
    /**
     * Shared with lanmuadapter: the server response changes this list in place rather than
     * replacing it, so the adapter and the click handler keep seeing the same instance.
     */
    private List<Types> lanmuList;
    ChooseTypeGridAdapter lanmuadapter;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    @ViewInject(R.id.tv_biaoqian)
    TextView tv_biaoqian;
    private User user;
    /**
     * Comes from the "checkPosition" extra and is 0 when the caller did not supply it.
     */
    private int checkPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_fenlei);
        user = MyApplication.getInstance().getLogin();
        tv_title.setText("帖子类型");
        // The layout's second grid, confirm button and label are hidden, so choosing a type is
        // finished by a single tap in gv1.
        gv2.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        tv_biaoqian.setVisibility(View.GONE);
        lanmuList = (List<Types>) getIntent().getSerializableExtra("typeList");
        checkPosition = getIntent().getIntExtra("checkPosition",0);
        // The adapter's third argument is true only when the caller supplied a non-empty list, and
        // false when the list will be loaded from the server.
        if (lanmuList != null && lanmuList.size() != 0) {
            lanmuadapter = new ChooseTypeGridAdapter(this, lanmuList, true);
        } else {
            // A fresh empty list gives the adapter a non-null list until the response arrives.
            // getTypes must run after the adapter exists, because case 1 of onSuccessResult
            // notifies it.
            lanmuList = new ArrayList<>();
            lanmuadapter = new ChooseTypeGridAdapter(this, lanmuList, false);
            getTypes();
        }
        gv1.setAdapter(lanmuadapter);
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> objectAdapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Index i matches lanmuList because the adapter is built on this same list.
                intent.putExtra("types", (Serializable) lanmuList.get(i));
                intent.putExtra("position", i);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    @OnClick({R.id.iv_close})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_close:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    /* 获取帖子类型列表*/
    private void getTypes() {
        // Appends the "SocialPost" group code to the common data string and DES-encodes it. It
        // sends that as "Datas" with the logged-in user's token. Flag 1 routes the reply to
        // onSuccessResult, and user must already be set by onCreate.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder datas = new StringBuilder(MyApplication.getDatas());
        datas.append("ZICBDYCGroupCode=").append("SocialPost");
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", datas.toString());
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        String url = URLs.GETTYPELIST;
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, rp, new MyRequestCallBack(this, 1, true));
    }

    @Override
    public void onSuccessResult(String str, int falg) {
        super.onSuccessResult(str, falg);
        switch (falg) {
            // 获取帖子类型列表
            case 1:
                TypesListResult typesListResult = TypesListResult.parseToT(str, TypesListResult.class);
                if (typesListResult.isSuccess()) {
                    if (typesListResult != null && typesListResult.getJsonData() != null) {
                        // Clear-then-addAll keeps the list object the adapter holds, so
                        // notifyDataSetChanged shows the new types.
                        lanmuList.clear();
                        lanmuList.addAll(typesListResult.getJsonData());
                        lanmuadapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), typesListResult.getMsg());
                }
                break;
        }
    }
    public int getCheckPosition(){
        return checkPosition;
    }

}
