/*
 * Shows a list of dictionary entries fetched from the server and returns the tapped entry's value
 * and name to the calling screen. onCreate sets up the click handler first and then calls
 * getFenlei, which posts an encoded request. The response comes back through onSuccessResult with
 * flag 1, which fills mList and builds the adapter from it. The click handler reads mList, so it
 * depends on that response having arrived before any row can be tapped.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.ChooseZhiChengListAdapter;
import com.dortatix.jieruyixue.entity.JieRuFenLei;
import com.dortatix.jieruyixue.entity.JieRuFenLeiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;

import java.util.List;

public class ChooseZhiChengActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    ListView listView;
    private User user;
    /**
     * Null until a successful flag-1 response assigns it. The adapter is built from this same
     * list.
     */
    List<JieRuFenLei> mList;
    ChooseZhiChengListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_zhicheng);
        setActionBar("选择职称");
        user = MyApplication.getInstance().getLogin();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                // Hands back "Value" and "Name" with RESULT_OK. Leaving by the back button sets no
                // result, so the caller receives RESULT_CANCELED and no extras.
                in.putExtra("Value",mList.get(position).getValue());
                in.putExtra("Name",mList.get(position).getName());
                setResult(RESULT_OK,in);
                finish();
            }
        });
        getFenlei();
    }

    public void getFenlei() {
        // Builds the payload by appending the group code field to the shared prefix from getDatas,
        // encodes it with DESUtil, and sends it with the user's access token.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=");
        sb.append("ClassificationType");
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("CHANGEME", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas",dates);
        rp.addBodyParameter("Token",user.getAccessToken());
        // Flag 1 tags this request so that onSuccessResult can route the reply to case 1.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDICLIST, rp, new MyRequestCallBack(this, 1, false));

    }

    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag) {
            case 1:
                JieRuFenLeiListResult listResult0 = JieRuFenLeiListResult.parseToT(result,JieRuFenLeiListResult.class);
                if (listResult0.isSuccess()) {
                    mList = listResult0.getJsonData();
                    adapter = new ChooseZhiChengListAdapter(this,mList);
                    listView.setAdapter(adapter);
                }else{
                    showToast(listResult0.getMsg());
                }
                break;
        }
    }
}
