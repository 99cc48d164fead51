/*
 * Runs an Alipay payment on a worker thread and reports back on the main thread. pay() builds the
 * order string, checks for a usable Alipay account, and then submits the order. resultStatus()
 * pulls the status code out of the reply. The callback's checkDeviceResult always comes first, and
 * payResult follows only when that check passed.
 */
package com.dortatix.jieruyixue.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：检查设备上的支付宝账户，再支付订单，结果回调给 IZhifuBaoPay（主线程）。
 */
public class MyPayUtil {
    /** Alipay's result status of a paid order. */
    private static final String STATUS_PAID = "9000";

    private final IZhifuBaoPay zhifuBaoPay;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread even though the payment
     * runs on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyPayUtil(IZhifuBaoPay zhifuBaoPay) {
        this.zhifuBaoPay = zhifuBaoPay;
    }

    /**
     * @param subject   商品名称
     * @param body      商品详情
     * @param orderNo   商户订单号
     * @param price     金额
     * @param notifyUrl 服务器异步通知地址
     */
    public void pay(final Activity activity, String subject, String body, String orderNo, String price,
                    String notifyUrl) {
        // Each value is quoted and inserted exactly as given. For example, orderNo A1 and price
        // 0.01 produce out_trade_no="A1" and total_fee="0.01" among the &-joined pairs.
        final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
        // The PayTask calls block, so they run on a new thread instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final boolean exist = payTask.checkAccountIfExist();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        zhifuBaoPay.checkDeviceResult(exist);
                    }
                });
                // When no account is found, checkDeviceResult(false) is the only callback and
                // payResult is never called.
                if (!exist) {
                    return;
                }
                // Only status 9000 counts as paid. Any other code, or a reply without
                // resultStatus, reports false.
                final boolean paid = STATUS_PAID.equals(resultStatus(payTask.pay(orderInfo, true)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        zhifuBaoPay.payResult(paid);
                    }
                });
            }
        }).start();
    }

    /** The value of resultStatus={...} in Alipay's result string. */
    private static String resultStatus(String result) {
        // For a reply containing resultStatus={9000};memo={}, the value starts after the opening
        // brace and ends at the next '}', which gives "9000". The value must be closed by a '}'.
        int start = result.indexOf("resultStatus={");
        if (start < 0) {
            return null;
        }
        start += "resultStatus={".length();
        return result.substring(start, result.indexOf('}', start));
    }

    public interface IZhifuBaoPay {
        /** false: 未安装支付宝或支付宝版本过低 */
        void checkDeviceResult(boolean checkResult);

        void payResult(boolean payResult);
    }
}
