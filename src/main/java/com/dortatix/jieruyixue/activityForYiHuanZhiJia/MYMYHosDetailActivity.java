/*
 * Shows one hospital's picture and a paged, pull-to-refresh list of its doctors, then runs the
 * consult flow for a chosen doctor. The flow checks whether the doctor is online, then either
 * creates a free service or takes payment by Alipay, WeChat Pay or account balance, and ends in
 * the chat screen. Every server call DES-encodes a Datas string and sends it with the user's
 * token. The integer passed to MyRequestCallBack matches a case in onSuccessResult. The hosDoc
 * field is set when a consult starts and is read by every later step, and WeChat Pay results come
 * back by broadcast while Alipay results come through payResult.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.Manifest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.MYMYDoctorListAdapter;
import com.dortatix.jieruyixue.alipay.MyPayUtil;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.HosDocListResult;
import com.dortatix.jieruyixue.entity.MingYuanHospital;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.WeiXinPayResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.Data;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.wxapi.WxPayUtil;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院详情及医生列表
 */
public class MYMYHosDetailActivity extends BaseActivity implements MYMYDoctorListAdapter.OnConsultListener, MyPayUtil.IZhifuBaoPay {

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Shown in place of the list when there is no network or no data; every branch toggles it
     * together with mPullRefreshListView so only one of the two is visible.
     */
    @ViewInject(R.id.text_error)
    TextView tvError;
    @ViewInject(R.id.iv)
    ImageView iv;

    MYMYDoctorListAdapter adapter;
    MingYuanHospital hospital;
    boolean hasMoreData = true;//上拉时是否有更多数据
    /**
     * True when the next list response should replace mList (pull-down), false when it should
     * append (pull-up); it also decides whether the list scrolls to the top and whether a failure
     * rolls pageNo back.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as CurPage; pull-down resets it to 0 and pull-up increments it
     * before the request.
     */
    int pageNo = 0;
    ListView listView;
    /**
     * Filled only in place (clear/addAll) and followed by notifyDataSetChanged, and item clicks
     * index into it by position.
     */
    List<HosDoc> mList;
    /**
     * Doctor of the consult in progress, set in onConsultListener; it stays null until then, so
     * the online check, payment and chat methods must only run after a consult tap.
     */
    private HosDoc hosDoc;
    /**
     * Logged-in user whose access token is added as Token to every request, so a login must exist
     * before this screen opens.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymy_hos_detail);
        // The caller must put a MingYuanHospital under "hospital", because it is dereferenced on
        // the next line without a null check.
        hospital = (MingYuanHospital) this.getIntent().getSerializableExtra("hospital");
        setActionBar(hospital.getHospitalName());
        user = MyApplication.getInstance().getLogin();
        //注册广播
        IntentFilter imageIntentFilter = new IntentFilter("WX_CALL_BACK");
        // Listens for "WX_CALL_BACK" broadcasts carrying WeChat Pay results; the permission
        // argument restricts senders to holders of WX_CALL_BACK, and onDestroy unregisters it.
        registerReceiver(guanggaoReceiver, imageIntentFilter, Manifest.permission.WX_CALL_BACK, null);
        MyApplication.getBitmapUtilsInstance().display(iv,hospital.getPic(), MyApplication.getInstance().getDefaultConfig());
        mList = new ArrayList<>();
        adapter = new MYMYDoctorListAdapter(this, mList);
        adapter.setOnConsultListener(this);

        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setPullRefreshColor(R.color.root_color);
        mPullRefreshListView.setPullLoadColor(R.color.root_color);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.root_color));
        listView.setAdapter(adapter);
        listView.setDividerHeight(16);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(Util.isNetworkConnected(getActivity())){
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A pull-down always restarts from page 0 and marks the response as a
                    // replacement of the whole list.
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
                    // Pull-up asks for the next page and appends; if the request fails,
                    // onFaileResult undoes this increment.
                    pageNo ++;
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
        // Tapping a row opens the doctor's detail screen; the consult button inside a row goes
        // through onConsultListener instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MYMYHosDetailActivity.this, ZhuanJiaDetailActivity.class);
                intent.putExtra("hosDoc",mList.get(position));
                startActivity(intent);
            }
        });
        // Starts the first load only when online; offline, the list is hidden and the no-network
        // text is shown.
        if(Util.isNetworkConnected(getActivity())){
            mPullRefreshListView.doPullRefreshing(true, 3);
        }else{
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(guanggaoReceiver);
    }

    /**
     * 获取医院医生列表
     */
    void getPartnereList() {
        // Builds the plain Datas string by appending ZICBDYC-prefixed key=value pairs with no
        // other separator, e.g. hospital 12, page 0, pageSize 10 gives the getDatas() prefix
        // followed by "ZICBDYCHospitalID=12ZICBDYCCurPage=0ZICBDYCPageSize=10".
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCHospitalID=");
        sb.append(hospital.getHospitalID());
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        // Flag 1 routes the response to case 1 of onSuccessResult and a failure to onFaileResult's
        // paging rollback.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.HOSPITALDOCTORYLIST, rp, new MyRequestCallBack(this, 1, false));
    }

    /**
     * 创建服务
     */
    private void addService() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Creates a type-1 service for the chosen doctor without payment; used only when the
        // doctor's price is 0.
        sb.append("ZICBDYCDoctorID=");
        sb.append(hosDoc.getCustomerID());
        sb.append("ZICBDYCServiceType=");
        sb.append(1);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        // Flag 11 makes onSuccessResult open the chat as soon as this response arrives.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATECUSTOMERSERVICE, rp, new MyRequestCallBack(this, 11, false));
    }

    @Override
    public void onFaileResult(String err, int flag) {
        super.onFaileResult(err, flag);
        if (flag == 1) {
            // Rolls back a failed pull-up so the next pull-up requests the same page again, e.g. a
            // failed request for page 3 leaves pageNo at 2 and the retry asks for 3.
            if (!isUpdate && pageNo > 0) pageNo--;
            // Both indicators are closed because the failing request may have come from either
            // gesture.
            mPullRefreshListView.onPullDownRefreshComplete();
            mPullRefreshListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onSuccessResult(String result, int type) {
        switch (type) {
            case 1:
                //获取医院医生列表
                HosDocListResult listResult = HosDocListResult.parseToT(result, HosDocListResult.class);
                if (listResult.isSuccess()) {
                    //判断是否需要加载更多
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // Clearing only after a successful response keeps the old rows on screen while
                    // a refresh is in flight.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    // An empty result after merging replaces the list with the no-data text;
                    // otherwise the list is made visible again.
                    if(mList.size() == 0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }else{
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // After a refresh the view jumps back to the first doctor; appended pages keep
                    // the scroll position.
                    if(isUpdate){
                        listView.setSelection(0);
                    }
                } else {
                    // On a server-side failure the rows already loaded are kept, and the no-data
                    // text appears only if nothing was ever loaded.
                    if(mList.size() == 0){
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(),listResult.getMsg());
                }
                // Runs for both success and failure so the refresh indicators never stay open
                // after a response.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 2://判断是否在线
                try {
                    // Response of isOnLine; only an online doctor moves on to payment or free
                    // service, an offline one gets a notice dialog, and an unsuccessful response
                    // shows nothing.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.optBoolean("Success");
                    if (success) {
                        JSONObject jsonObj = jsonObject.optJSONObject("JsonData");
                        boolean online = jsonObj.optBoolean("Online");
                        if (online) {
                            showPayDialogOrEnterChat();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("该医生暂不在线，请稍后咨询！");
                            builder.setTitle("温馨提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://获取订单编号
                // Alipay step one: the server has created an order, and its ServiceNO is read from
                // JsonData and passed to Applyapi; a missing field throws JSONException, which is
                // caught, so no payment starts.
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult != null && baseResult.isSuccess()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONObject object =jsonObject.getJSONObject("JsonData");
                        String no = object.getString("ServiceNO");
                        Applyapi(no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4://获取微信订单信息
                WeiXinPayResult weiXinPayResult = WeiXinPayResult.parseToT(result, WeiXinPayResult.class);
                if (weiXinPayResult != null && weiXinPayResult.isSuccess()) {
                    // Stores values in the shared Data state before the WeChat payment is
                    // launched; the outcome returns later through guanggaoReceiver.
                    Data.setType(Data.getType_shop());
                    Data.setRefresh(true);
                    WxPayUtil.WXPay(weiXinPayResult.getJsonData());
                } else if (weiXinPayResult != null) {
                    ToastUtil.showLongToast(this, weiXinPayResult.getMsg());
                }
                break;
            case 5://使用余额进行支付
                BaseResult baseResult1 = BaseResult.parseToT(result, BaseResult.class);
                // A balance payment finishes on the server, so a successful response goes straight
                // to the chat.
                if (baseResult1 != null && baseResult1.isSuccess()) {
                    showToast("支付成功");
                    enterChatActivity();
                } else if (baseResult1 != null) {
                    ToastUtil.showLongToast(this, baseResult1.getMsg());
                }
                break;
            case 11://免费咨询：服务已创建
                enterChatActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConsultListener(int position ,List<HosDoc> mList) {
        // The position indexes the list passed in by the adapter, not the field of the same name;
        // the doctor found there becomes hosDoc for the rest of the flow.
        hosDoc = mList.get(position);
        isOnLine(hosDoc);
    }

    /**
     * 判断是否在线
     *
     * @param hosDoc
     */
    private void isOnLine(HosDoc hosDoc) {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCustomerID=");
        sb.append(hosDoc.getCustomerID());
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_DES_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DOCOTOR_IS_ONLINE, rp, new MyRequestCallBack(this, 2, false));
    }

    /**
     * 显示支付弹窗或进入聊天
     */
    private void showPayDialogOrEnterChat() {
        // A price of exactly 0 means a free consult and skips payment.
        if (hosDoc.getDocAndPicPrice() == 0) {
            addService();
        } else {
            showPayDialog();
        }
    }

    /**
     * 进入聊天页面
     */
    private void enterChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", hosDoc.getCustomerID());
        intent.putExtra("nikeName", hosDoc.getNikeName());
        startActivity(intent);
    }

    /**
     * 显示支付dialog
     */
    private void showPayDialog() {
        // Offers three payment routes, each of which ends in enterChatActivity once payment
        // succeeds.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                submitPayByZFB();
                            }
                        }).addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // WeChat Pay is attempted only when the app is installed and
                                // supported; otherwise a notice is shown and no order is
                                // requested.
                                if (MyApplication.getInstance().isWXAppInstalledAndSupported()) {
                                    payByWX();
                                } else {
                                    showTiShiDialog("未安装微信或微信版本过低！");
                                }
                            }
                        }).addSheetItem("余额支付", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                payByYue();
                            }
                        });
        actionSheetDialog.show();
    }

    /**
     * 通过支付宝进行支付
     */
    private void submitPayByZFB() {
        // Requests an Alipay order for service type 1 with the chosen doctor's ID; flag 3 sends
        // the response to Applyapi through onSuccessResult.
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCDocID=").append(hosDoc.getCustomerID());
        sb.append("ZICBDYCServiceType=").append("1");
        String dates = DESUtil.encode("YOUR_DES_KEY", sb.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEALIPAY, rp, new MyRequestCallBack(this, 3, true));
    }

    /**
     * 用订单编号调起支付宝支付
     *
     * @param ordetNo
     */
    private void Applyapi(String ordetNo) {
        // Starts the Alipay payment for the server's order number, charging the doctor's price
        // converted to a string, with fixed body and subject text and URLs.NOTIFYSERVICE as the
        // notify address; the result arrives in payResult or checkDeviceResult.
        MyPayUtil zhifubaopay = new MyPayUtil(this);
        String body = "充值";
        String subject = "充值";
        String price = hosDoc.getDocAndPicPrice() + "";
        zhifubaopay.pay(this, body, subject, ordetNo, price, URLs.NOTIFYSERVICE);
    }

    /**
     * Requests WeChat order data for the same doctor and service type; flag 4 hands it to
     * WxPayUtil in onSuccessResult.
     */
    public void payByWX() {
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCDocID=").append(hosDoc.getCustomerID());
        sb.append("ZICBDYCServiceType=").append("1");

        String dates = DESUtil.encode("YOUR_DES_KEY", sb.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEWXPAY, rp, new MyRequestCallBack(this, 4, true));
    }

    /**
     * Plain notice dialog in which both buttons only dismiss it.
     */
    private void showTiShiDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("温馨提醒");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 使用余额进行支付
     */
    public void payByYue() {
        // Asks the server to charge the account balance for the service; flag 5 opens the chat on
        // success or shows the server's message.
        String demo = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(demo);
        sb.append("ZICBDYCDocID=").append(hosDoc.getCustomerID());
        sb.append("ZICBDYCServiceType=").append("1");

        String dates = DESUtil.encode("YOUR_DES_KEY", sb.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEBALANCEPAY, rp, new MyRequestCallBack(this, 5, true));
    }

    /**
     * 检查是否安装
     *
     * @param result
     */
    @Override
    public void checkDeviceResult(boolean result) {
        // Called by MyPayUtil when Alipay is unavailable; only the negative case shows a message.
        if (!result) {
            showToast("未安装支付宝或支付宝版本过低！");
        }
    }

    /**
     * 支付结果
     *
     * @param result
     */
    @Override
    public void payResult(boolean result) {
        // A successful Alipay payment opens the chat; a failed one does nothing here.
        if (result) {
            enterChatActivity();
        }
    }

    /**
     * 支付结果广播
     */
    BroadcastReceiver guanggaoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Type 0 means paid, -2 means cancelled, and any other value, including a missing
                // extra read as -1, is treated as a failure.
                int receiveType = intent.getIntExtra("type", -1);
                if (receiveType == 0) {
                    Toast.makeText(MYMYHosDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // The chat opens 100 ms after the success toast, on a Handler bound to the
                    // main thread where onReceive runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //进入聊天
                            enterChatActivity();
                        }
                    }, 100);
                } else if (receiveType == -2) {
                    Toast.makeText(MYMYHosDetailActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                } else {//支付失败
                    Toast.makeText(MYMYHosDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
