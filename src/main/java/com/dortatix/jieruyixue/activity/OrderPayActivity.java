/*
 * Runs a checkout screen that pays one order, identified by the orderNo extra, with account
 * balance, WeChat or Alipay. onCreate reads the order extras, registers a broadcast receiver for
 * WeChat results and requests the user's profile to show the current balance. The confirm button
 * picks a route from the checked radio button: balance and WeChat pay go through POST requests
 * whose replies come back to onSuccessResult by flag, while Alipay is started directly through
 * MyPayUtil, which calls back checkDeviceResult and payResult. Each successful route toasts or
 * closes the screen the same way, reopening the order list when isSubmitOrder is set.
 */
package com.dortatix.jieruyixue.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.Manifest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.alipay.MyPayUtil;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.WeiXinPayResult;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.Data;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.wxapi.WxPayUtil;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

public class OrderPayActivity extends BaseActivity implements MyPayUtil.IZhifuBaoPay {

    @ViewInject(R.id.rb_weixin)
    RadioButton rb_weixin;
    @ViewInject(R.id.rb_zhifubao)
    RadioButton rb_zhifubao;
    @ViewInject(R.id.rb_yue)
    RadioButton rb_yue;
    @ViewInject(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @ViewInject(R.id.tv_yue)
    TextView tv_yue;

    /**
     * Order number sent in every payment request and passed to the Alipay and WeChat helpers; it
     * is null if the starting intent had no "orderNo" extra.
     */
    private String orderNo;
    /**
     * Amount due, read from the intent with a default of 0; used both for display and for the
     * balance check.
     */
    private double totalPrice;
    private User user;
    /**
     * When true, a successful payment closes any open MyOrderActivity and opens the order list
     * with argument 2 before this screen finishes.
     */
    boolean isSubmitOrder;

    /**
     * Receives WeChat payment outcomes through the "type" extra: 0 is success, -2 is cancel, and
     * anything else, including a missing extra read as -1, is reported as failure.
     */
    BroadcastReceiver guanggaoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null) {
                int receiveType = intent.getIntExtra("type", -1);
                if (receiveType == 0) {
                    Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // Same success handling as flag 4 in onSuccessResult and as payResult, so all
                    // three payment routes end the same way.
                    if (isSubmitOrder) {
                        AppManager appManager = AppManager.getAppManager();
                        appManager.finishActivity(MyOrderActivity.class);
                        // 转入我的订单
                        ChangeToUtil.tMyOrder(OrderPayActivity.this, 2);
                    }
                    finish();
                } else if (receiveType == -2) {
                    Toast.makeText(OrderPayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }

            }
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_order_pay);
        setActionBar("收银台");
        orderNo = getIntent().getStringExtra("orderNo");
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        isSubmitOrder = getIntent().getBooleanExtra("isSubmitOrder", false);
        // Always two decimals, for example 12.5 is shown as "12.50元".
        tv_totalPrice.setText(String.format("%.2f", totalPrice) + "元");
        user = MyApplication.getInstance().getLogin();

        // Registered with the WX_CALL_BACK permission, so only senders holding that permission
        // reach the receiver.
        IntentFilter imageIntentFilter = new IntentFilter("WX_CALL_BACK");
        registerReceiver(guanggaoReceiver, imageIntentFilter, Manifest.permission.WX_CALL_BACK, null);
        // Balance is the default method, so confirm always has a checked button on a fresh screen.
        rb_yue.setChecked(true);

        // The cached login user may hold an old balance; this request refreshes it and its reply
        // arrives as flag 3.
        getUserData();
    }

    @Override
    @OnClick({R.id.rb_zhifubao, R.id.rb_weixin, R.id.rb_yue, R.id.rl_zhifubao,
            R.id.rl_weixin, R.id.rl_yue, R.id.btn_confirm})
    public void onClick(View v) {
        super.onClick(v);
        // The rl_ row cases set their radio button and then fall through into the matching rb_
        // case with no break, so tapping a row or its button both clear the other two buttons;
        // this keeps the three buttons acting as one exclusive choice.
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.rl_zhifubao:
                rb_zhifubao.setChecked(true);
            case R.id.rb_zhifubao:
                if (rb_zhifubao.isChecked()) {
                    rb_yue.setChecked(false);
                    rb_weixin.setChecked(false);
                }
                break;
            case R.id.rl_weixin:
                rb_weixin.setChecked(true);
            case R.id.rb_weixin:
                if (rb_weixin.isChecked()) {
                    rb_yue.setChecked(false);
                    rb_zhifubao.setChecked(false);
                }
                break;
            case R.id.rl_yue:
                rb_yue.setChecked(true);
            case R.id.rb_yue:
                if (rb_yue.isChecked()) {
                    rb_zhifubao.setChecked(false);
                    rb_weixin.setChecked(false);
                }
                break;

            default:
                break;
        }
    }


    private void confirm() {
        if (rb_yue.isChecked()) {
            // Compares against the balance in the current user object, which is only up to date
            // once the flag 3 reply has replaced it; for example a balance of 50.0 against a total
            // of 68.5 shows "余额不足" and sends nothing.
            if (user.getAccountMoney() < totalPrice) {
                showToast("余额不足");
            } else {
                payByYue();
            }
        } else if (rb_weixin.isChecked()) {
            // WeChat pay needs the WeChat app; without it a dialog is shown instead of sending the
            // order request.
            if (MyApplication.getInstance().isWXAppInstalledAndSupported()) {
                payByWX();
            } else {
                showTiShiDialog("未安装微信或微信版本过低！");
            }
        } else if (rb_zhifubao.isChecked()) {
            // Alipay skips the server request used by payByZFB and starts the Alipay SDK at once.
            Applyapi();
        }
    }


    /**
     * 获取用户资料
     */
    public void getUserData() {
        // Sends the common data string from MyApplication, DES-encoded, as "Datas" together with
        // the user's access token; the reply is routed to onSuccessResult with flag 3.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        String data = new String(sb);
        Log.i("请求参数", "===" + data);

        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);

        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp,
                new MyRequestCallBack(this, 3, true));
    }

    /**
     * Asks the server to pay the order from the account balance; the request body is the common
     * data string with "ZICBDYCOrderNO=" and the order number appended, DES-encoded, and the reply
     * comes back as flag 4.
     */
    public void payByYue() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // ZICBDYCOrderNO 订单编号
        str.append("ZICBDYCOrderNO=").append(orderNo);
        // 加密
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.BALANCEORDERPAY, rp,
                new MyRequestCallBack(this, 4, true));
    }

    /**
     * Same request body as payByYue but sent to the WeChat order endpoint; the reply, flag 5,
     * carries the parameters needed to open WeChat pay.
     */
    public void payByWX() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // ZICBDYCOrderNO 订单编号
        str.append("ZICBDYCOrderNO=").append(orderNo);
        // 加密
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.WXORDERPAY, rp,
                new MyRequestCallBack(this, 5, true));
    }

    /**
     * Same request body sent to the Alipay order endpoint; on a successful flag 6 reply the Alipay
     * SDK is started through Applyapi.
     */
    public void payByZFB() {
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // ZICBDYCOrderNO 订单编号
        str.append("ZICBDYCOrderNO=").append(orderNo);
        // 加密
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ALIORDERPAY, rp,
                new MyRequestCallBack(this, 6, true));
    }

    /**
     * Dispatches each HTTP reply by the flag given to its MyRequestCallBack: 3 profile, 4 balance
     * payment, 5 WeChat order, 6 Alipay order.
     */
    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 3:
                UserResult userResult = UserResult.parseToT(str, UserResult.class);
                if (userResult.isSuccess()) {
                    User currentUser = userResult.getJsonData();
                    // The fetched profile replaces the cached user, but these login and session
                    // fields are copied over from the old object so the saved user keeps its token
                    // and chat credentials.
                    currentUser.setAccessToken(user.getAccessToken());
                    currentUser.setDevIdentity(user.getDevIdentity());
                    currentUser.setExpires_In(user.getExpires_In());
                    currentUser.setHXName(user.getHXName());
                    currentUser.setHXPwd(user.getHXPwd());
                    currentUser.setXiongKa(user.getXiongKa());
                    currentUser.setIsDoctor(user.getIsDoctor());
                    currentUser.setInterventionMsg(user.getInterventionMsg());
                    user = currentUser;
                    MyApplication.getInstance().saveUser(user); // 更新缓存数据
                    // The balance label is filled only here, so it stays as laid out until the
                    // profile reply succeeds.
                    tv_yue.setText("￥" + user.getAccountMoney());
                }

                break;
            case 4:
                BaseResult baseResult1 = BaseResult.parseToT(str, BaseResult.class);
                // A reply that cannot be parsed gives a null result and is ignored without any
                // message.
                if (baseResult1 != null) {
                    if (baseResult1.isSuccess()) {
                        showToast("支付成功");

                        if (isSubmitOrder) {
                            AppManager appManager = AppManager.getAppManager();
                            appManager.finishActivity(MyOrderActivity.class);
                            // 转入我的订单
                            ChangeToUtil.tMyOrder(OrderPayActivity.this, 2);
                        }
                        finish();

                    } else {
                        ToastUtil.showLongToast(OrderPayActivity.this, baseResult1.getMsg());
                    }
                }
                break;
            case 5:
                WeiXinPayResult weiXinPayResult = WeiXinPayResult.parseToT(str, WeiXinPayResult.class);
                if (weiXinPayResult != null) {
                    if (weiXinPayResult.isSuccess()) {
                        // Stores the shop order type, order number and a refresh flag in Data
                        // before launching WeChat; the outcome later comes back through the
                        // WX_CALL_BACK broadcast, not through this method.
                        Data.setType(Data.getType_shop());
                        Data.setOrderNO(orderNo);
                        Data.setRefresh(true);
                        WxPayUtil.WXPay(weiXinPayResult.getJsonData());
                    } else {
                        ToastUtil.showLongToast(OrderPayActivity.this, weiXinPayResult.getMsg());
                    }
                }
                break;
            case 6:
                BaseResult baseResult2 = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult2 != null) {
                    if (baseResult2.isSuccess()) {
                        Applyapi();
                    } else {
                        ToastUtil.showLongToast(OrderPayActivity.this, baseResult2.getMsg());
                    }
                }
                break;
        }
    }

    /**
     * Starts Alipay for the current order with "支付" as both subject and body and the server notify
     * URL; MyPayUtil reports back through checkDeviceResult and payResult.
     */
    private void Applyapi() {
        MyPayUtil payUtil = new MyPayUtil(this);
        String orderName = "支付";
        // The amount is sent as the plain Double text, for example 12.5 becomes "12.5", not the
        // two decimal form shown on screen.
        payUtil.pay(this, orderName, orderName, orderNo, totalPrice + "", URLs.NOTIFYZHIFU);
    }

    /**
     * Both buttons only dismiss the dialog; it is just a notice and starts no action.
     */
    private void showTiShiDialog(String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(title);
        builder1.setTitle("温馨提醒");
        builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder1.create().show();
    }

    /**
     * Called by MyPayUtil when it has checked for the Alipay app; a true result needs no handling
     * here.
     */
    @Override
    public void checkDeviceResult(boolean checkResult) {
        if (checkResult == false) {
            showToast("未安装支付宝或支付宝版本过低！");
        }
    }

    /**
     * Only a successful Alipay result is handled; on false the screen stays open so the user can
     * choose again.
     */
    @Override
    public void payResult(boolean payResult) {
        if (payResult == true) {
            if (isSubmitOrder) {
                AppManager appManager = AppManager.getAppManager();
                appManager.finishActivity(MyOrderActivity.class);
                // 转入我的订单
                ChangeToUtil.tMyOrder(OrderPayActivity.this, 2);
            }

            finish();
        }
    }
}
