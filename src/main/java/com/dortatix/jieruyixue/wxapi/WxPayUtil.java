/*
 * Hands the given WeiXinPay request to the message API held by MyApplication through sendReq; no
 * result is returned from this call.
 */
package com.dortatix.jieruyixue.wxapi;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.WeiXinPay;

/**
 * 微信支付：把服务器下的支付单交给微信客户端；支付结果由微信回调后以 "WX_CALL_BACK" 广播送回。
 */
public class WxPayUtil {

    public static void WXPay(WeiXinPay weiXinPay) {
        MyApplication.getInstance().getMsgApi().sendReq(weiXinPay);
    }
}
