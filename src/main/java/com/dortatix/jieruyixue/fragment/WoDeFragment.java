/*
 * Shows the signed-in user's page. On each resume it fills the header from the cached login user,
 * then fetches balances from the server again. A grid tap opens the activity in WODE_PAGES at the
 * same position, except the null slot, which posts a daily sign-in instead. Both requests go
 * through post() and are told apart by flag. Flag 1 merges the balances into the user and saves
 * it; flag 2 shows a toast and opens the sign-in list.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.AddressListActivity;
import com.dortatix.jieruyixue.activityForMine.BingLiKuActivity;
import com.dortatix.jieruyixue.activityForMine.MyCollectActivity;
import com.dortatix.jieruyixue.activityForMine.MyGuanZhuListActivity;
import com.dortatix.jieruyixue.activityForMine.MyHuiYiActivity;
import com.dortatix.jieruyixue.activityForMine.MyLunTanActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.activityForMine.MyTuiGuangActivity;
import com.dortatix.jieruyixue.activityForMine.MyUBiActivity;
import com.dortatix.jieruyixue.activityForMine.MyUbiMingXiListActivity;
import com.dortatix.jieruyixue.activityForMine.MyYuEActivity;
import com.dortatix.jieruyixue.activityForMine.MyZhiBoListActivity;
import com.dortatix.jieruyixue.activityForMine.MyZiLiaoActivity;
import com.dortatix.jieruyixue.activityForMine.MyjianLiActivity;
import com.dortatix.jieruyixue.activityForMine.NewsCenterActivity;
import com.dortatix.jieruyixue.activityForMine.SettingActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.MymainTypeAdapter;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyConstans;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wfs.entity.BaseResult;
import com.wfs.widget.MyGridView;

/**
 * 我的：用户信息、余额/U币/订单、十二个入口（MyConstans.wode_icons/wode_titles）、设置
 */
public class WoDeFragment extends BaseFragment {
    /** 入口顺序与 MyConstans.wode_titles 一致；消息签到（8）先签到，再打开签到列表 */
    private static final Class<?>[] WODE_PAGES = {WoDeRenZhengActivity.class, MyGuanZhuListActivity.class,
            MyCollectActivity.class, MyLunTanActivity.class, MyZhiBoListActivity.class, AddressListActivity.class,
            BingLiKuActivity.class, MyTuiGuangActivity.class, null, NewsCenterActivity.class,
            MyHuiYiActivity.class, MyjianLiActivity.class};

    @ViewInject(R.id.img_touxiang)
    CircularImage img_touxiang;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_yue)
    TextView tv_yue;
    @ViewInject(R.id.tv_ubi)
    TextView tv_ubi;
    @ViewInject(R.id.gv_wode)
    MyGridView gv_wode;
    private User user;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Must come before the gv_wode lines, because the injection inside setContentView is what
        // fills gv_wode and the other @ViewInject fields.
        setContentView(this, R.layout.fragment_wode);
        // The grid position indexes WODE_PAGES directly, so the adapter must not show more than
        // its twelve entries.
        gv_wode.setAdapter(new MymainTypeAdapter(getActivity(), MyConstans.wode_icons, MyConstans.wode_titles, false));
        gv_wode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 8 is the null entry, so a tap there signs in; for example, position 3
                // opens MyLunTanActivity.
                if (WODE_PAGES[position] == null) {
                    sign();
                } else {
                    myStartActivityOnly(WODE_PAGES[position]);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume; it must not be null, since setUserData and post dereference
        // it.
        user = MyApplication.getInstance().getLogin();
        setUserData();
        // The cached values show first; this request then refreshes the balances when its reply
        // arrives.
        getUserData();
    }

    private void setUserData() {
        // Falls back to the nick name when the customer name is null or empty.
        tv_name.setText(TextUtils.isEmpty(user.getCustomerName()) ? user.getNickName() : user.getCustomerName());
        tv_phone.setText(user.getPhone());
        tv_yue.setText(user.getAccountMoney() + "");
        tv_ubi.setText(user.getUMoney() + "");
        MyApplication.getBitmapUtilsInstance().display(img_touxiang, user.getUserPic(),
                MyApplication.getInstance().getDefaultUserConfig());
    }

    @Override
    @OnClick({R.id.ll_user, R.id.ll_yue, R.id.ll_ubi, R.id.ll_order, R.id.tv_setting})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_user:
                myStartActivityOnly(MyZiLiaoActivity.class);
                break;
            case R.id.ll_yue:
                myStartActivityOnly(MyYuEActivity.class);
                break;
            case R.id.ll_ubi:
                myStartActivityOnly(MyUBiActivity.class);
                break;
            case R.id.ll_order:
                myStartActivityOnly(MyOrderActivity.class);
                break;
            case R.id.tv_setting:
                myStartActivityOnly(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /** 余额、U币等 */
    private void getUserData() {
        // Flag 1 with showProgress false, so the refresh on every resume shows no dialog.
        post(URLs.CUSTOMERBASICDATA, 1, false);
    }

    /** 每日签到 */
    private void sign() {
        // Flag 2 sends the reply to the sign-in branch of onSuccessResult or onFaileResult.
        post(URLs.CREATECUSTOMERSIGN, 2, true);
    }

    private void post(String url, int flag, boolean showProgress) {
        // Starts from getParams_2() and adds Datas, encrypted by DESUtil.encode, and the user's
        // access token. MyRequestCallBack carries the flag back to this fragment's callbacks.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", DESUtil.encode("YOUR_KEY", MyApplication.getDatas()));
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, rp,
                new MyRequestCallBack(this, flag, showProgress));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                // Only balance, U coin and sign state are copied onto the cached user, so its
                // other fields stay as stored. The user is saved before the header is redrawn.
                User data = UserResult.parseToT(result, UserResult.class).getJsonData();
                user.setAccountMoney(data.getAccountMoney());
                user.setUMoney(data.getUMoney());
                user.setIsSign(data.getIsSign());
                MyApplication.getInstance().saveUser(user);
                setUserData();
                break;
            case 2:
                String msg = BaseResult.parseToT(result, BaseResult.class).getMsg();
                // An empty server message falls back to a fixed success text.
                showToast(TextUtils.isEmpty(msg) ? "签到成功" : msg);
                // Balances are fetched again as flag 1, and the sign-in list opens at once without
                // waiting for that reply.
                getUserData();
                showSignList();
                break;
            default:
                break;
        }
    }

    /** 今日已签到时同样打开签到列表 */
    @Override
    public void onFaileResult(String err, int flag) {
        // Failures of any other flag, including the balance refresh (1), are ignored.
        if (flag == 2) showSignList();
    }

    private void showSignList() {
        Intent intent = new Intent(getActivity(), MyUbiMingXiListActivity.class);
        intent.putExtra("RType", 2);
        startActivity(intent);
    }
}
