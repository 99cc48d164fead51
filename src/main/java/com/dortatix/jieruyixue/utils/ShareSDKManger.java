/*
 * Static entry points share text to WeChat Moments, WeChat friends, QQ friends or QQ Zone through
 * ShareSDK. Each one checks connectivity through AppContext and shows a toast when offline.
 * Otherwise it initialises the SDK, fills that platform's ShareParams, attaches a PaListener and
 * calls share. The two WeChat variants also require the WeChat client to be installed. PaListener
 * turns the SDK's cancel, complete and error callbacks into messages delivered through UIHandler
 * to the calling activity.
 */
package com.dortatix.jieruyixue.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dortatix.jieruyixue.app.AppContext;
import com.mob.tools.utils.UIHandler;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;

public class ShareSDKManger {
    /**
     * The what value every PaListener message carries. arg1 gives the outcome (1 complete, 2
     * error, 3 cancel) and arg2 the SDK action code.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWechatMoment(Activity activity,String content) {
        if (AppContext.isNetworkConnected(activity)) {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APPKEY");
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.shareType = 4;
            sp.title = content;
            sp.text = content;
            sp.setUrl("http://share.example/Images/logo.png");
            sp.setImageUrl("http://share.example/Images/logo.png");

            Platform plat = ShareSDK.getPlatform(activity, WechatMoments.NAME);
            // When the WeChat client is missing, the user only gets a toast and nothing is shared.
            // The QQ variants below have no such check and call share directly.
            if (plat.isClientValid()) {
                plat.setPlatformActionListener(new PaListener(activity));
                plat.share(sp);
            } else {
                ToastUtil.showToast(activity, "您还没有安装微信，请安装后再分享");
            }
        } else {
            ToastUtil.showToast(activity, "网络连接失败，请检查网络连接！");
        }


    }

    /**
     * 分享到微信好友
     */
    public static void shareToWechat(Activity activity,String content) {
        if (AppContext.isNetworkConnected(activity)) {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APPKEY");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.shareType = 4;
            sp.setTitle(content);
            sp.setText(content);
            sp.setUrl("http://share.example/Images/logo.png");
            sp.setImageUrl("http://share.example/Images/logo.png");
            Platform plat = ShareSDK.getPlatform(activity, Wechat.NAME);
            if (plat.isClientValid()) {
                plat.setPlatformActionListener(new PaListener(activity));
                plat.share(sp);
            } else {
                ToastUtil.showToast(activity, "您还没有安装微信，请安装后再分享");
            }
        } else {
            ToastUtil.showToast(activity, "网络连接失败，请检查网络连接！");
        }

    }

    /**
     * 分享到QQ好友
     */
    public static void shareToQQ(Activity activity,String content) {
        if (AppContext.isNetworkConnected(activity)) {
            ShareSDK.initSDK(activity, "YOUR_SHARESDK_APPKEY");
            QQ.ShareParams qq = new QQ.ShareParams();
            qq.title = content;
            qq.text = content;
            qq.setUrl("这只是一个小小的测试");
            qq.setImageUrl("http://share.example/Images/logo.png");

            Platform pf = ShareSDK.getPlatform(activity, QQ.NAME);
            pf.setPlatformActionListener(new PaListener(activity));
            pf.share(qq);
        } else {
            ToastUtil.showToast(activity, "网络连接失败，请检查网络连接！");
        }

    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQQZone(Activity activity,String content) {
        if (AppContext.isNetworkConnected(activity)) {
            // Uses the SDK's initSDK and getPlatform overloads without an app key or context.
            // Unlike the other variants, the title is fixed here and only the text comes from
            // content.
            ShareSDK.initSDK(activity);
            QZone.ShareParams sp = new QZone.ShareParams();
            sp.title = "介入医学";
            sp.text = content;
            sp.setTitleUrl("http://share.example/web/download.html");
            sp.setImageUrl("http://share.example/Images/logo.png");
            Platform qzone = ShareSDK.getPlatform (QZone.NAME);
            //监听回调
            qzone.setPlatformActionListener(new PaListener(activity));
            // 执行分享
            qzone.share(sp);
        } else {
            ToastUtil.showToast(activity, "网络连接失败，请检查网络连接！");
        }

    }

    /**
     * 监听回调
     */
    private static class PaListener implements PlatformActionListener {
        private Activity activity;

        public PaListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            // The cast throws ClassCastException unless the calling activity implements
            // Handler.Callback, so every activity passed to the share methods must implement it.
            UIHandler.sendMessage(msg, (Handler.Callback) activity);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> values) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, (Handler.Callback) activity);
            //移除授权
            platform.removeAccount(true);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // The stack trace is printed here, and the Throwable itself is forwarded below.
            t.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 2;
            msg.arg2 = action;
            // On error, obj holds the Throwable, while on complete and cancel it holds the
            // Platform. The receiver has to check arg1 before casting obj.
            msg.obj = t;
            UIHandler.sendMessage(msg, (Handler.Callback) activity);
        }


    }
}
