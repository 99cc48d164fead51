/*
 * Two-pane department chooser. The left list holds department types fetched from a dictionary
 * endpoint, the right list holds the departments of the selected type, and tapping a department
 * returns its Value and Name to the caller. onCreate wires both lists before calling getTypes.
 * Reply code 1 fills the types, marks the first selected and at once requests its departments.
 * Reply code 2 replaces the department list. Both lists are only modified in place with
 * clear/addAll, each change followed by notifyDataSetChanged on its adapter.
 */
package com.dortatix.jieruyixue.activityForMine;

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
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.ChooseKeShiTypeAdapter;
import com.dortatix.jieruyixue.adapter.ChooseZhiChengListAdapter;
import com.dortatix.jieruyixue.entity.JieRuFenLei;
import com.dortatix.jieruyixue.entity.JieRuFenLeiListResult;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseKeShiActivity extends BaseActivity {

    @ViewInject(R.id.typeList)
    ListView listView_type;

    @ViewInject(R.id.keshiList)
    ListView listView_keshi;
    User user;

    ChooseKeShiTypeAdapter typeAdapter;
    ChooseZhiChengListAdapter keshiAdapter;

    /**
     * Given to typeAdapter in onCreate and never reassigned, only cleared and refilled.
     */
    List<Types> typesList;
    /**
     * Given to keshiAdapter; replaced in place on each reply with request code 2.
     */
    List<JieRuFenLei> keshiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_keshi);
        setActionBar("请选择科室");


        user = MyApplication.getInstance().getLogin();

        typesList = new ArrayList<>();
        typeAdapter = new ChooseKeShiTypeAdapter(this, typesList);
        listView_type.setAdapter(typeAdapter);

        listView_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The department request goes out first; its reply arrives later and replaces
                // keshiList.
                getKeShi(typesList.get(position).getValue());
                // Single selection: every flag is cleared, then only the tapped type is marked.
                for (Types types : typesList) {
                    types.setSelected(false);
                }
                typesList.get(position).setSelected(true);
                typeAdapter.notifyDataSetChanged();

            }
        });


        keshiList = new ArrayList<>();
        keshiAdapter = new ChooseZhiChengListAdapter(this, keshiList);
        listView_keshi.setAdapter(keshiAdapter);

        listView_keshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//              携带 Value 和 Name 返回
                Intent intent = new Intent();
                intent.putExtra("Value", keshiList.get(position).getValue());
                intent.putExtra("Name", keshiList.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Called last, so replies land in lists and adapters that are already set up.
        getTypes();
    }

    private void getTypes() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());

        // Asks for dictionary group "DepartmentType"; each returned type's value is later sent as
        // SonGroupID.
        sb.append("ZICBDYCGroupCode=");
        sb.append("DepartmentType");
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDICLIST, rp, new MyRequestCallBack(this, 1, true));
    }



    /**
     * Request code 2; the body is the shared data string plus ZICBDYCSonGroupID, DES-encoded, with
     * the login token.
     */
    private void getKeShi(String SonGroupID) {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());

        sb.append("ZICBDYCSonGroupID=");
        sb.append(SonGroupID);
        Log.i("未加密", "===" + sb.toString());
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDESKWORKLIST, rp, new MyRequestCallBack(this, 2, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        // The base class handles the reply first, then the request code picks the parser.
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                TypesListResult listResult = TypesListResult.parseToT(result, TypesListResult.class);
                if (listResult.isSuccess()) {
                    // If the reply has no data, the current types stay as they are.
                    if (listResult != null && listResult.getJsonData() != null) {
                        typesList.clear();
                        typesList.addAll(listResult.getJsonData());
                        // Example: three types returned gives the first one selected and its
                        // departments requested, so the right pane fills without a tap. With zero
                        // types, no department request is sent.
                        if (typesList.size() != 0){
                            typesList.get(0).setSelected(true);
                            getKeShi(typesList.get(0).getValue());
                        }
                        typeAdapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
            case 2:
                JieRuFenLeiListResult jieRuFenLeiListResult = JieRuFenLeiListResult.parseToT(result, JieRuFenLeiListResult.class);
                if (jieRuFenLeiListResult.isSuccess()) {
                    if (jieRuFenLeiListResult != null && jieRuFenLeiListResult.getJsonData() != null) {
                        // Replaces the previous type's departments instead of appending to them.
                        keshiList.clear();
                        keshiList.addAll(jieRuFenLeiListResult.getJsonData());
                        keshiAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A failed reply keeps the old list and shows the server message.
                    ToastUtil.showLongToast(getActivity(), jieRuFenLeiListResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

}
