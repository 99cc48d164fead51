/*
 * Static helpers that each build an Intent and start one screen or system action from the given
 * Context: dialing, web pages, login or home, ads, comments, forum posts, video playback, orders
 * and payment. Data reaches the target only as Intent extras under fixed string keys, so the
 * receiving activity has to read the same key. Some helpers cast the Context to BaseActivity and
 * so need to be called with an activity; the rest use it as a plain Context.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.GuangGaoTuActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.OrderPayActivity;
import com.dortatix.jieruyixue.activity.PingJiaActivity;
import com.dortatix.jieruyixue.activity.ZiXunCommentListActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderCommentActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuitieActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.dortatix.jieruyixue.entity.OrderDetail;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.ZiXun;

/**
 * 页面跳转工具类
 */
public class ChangeToUtil {


    /**
     * 拨号
     *
     * @param mContext
     * @param tel
     */
    public static void toCall(Context mContext, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, e.g. tel "123" gives the
        // URI tel:123, and the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets this start from a Context that is not an activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开网页
     *
     * @param mContext
     * @param title
     * @param url
     */
    public static void toWebView(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        // The target screen reads these extras under the keys "url" and "title".
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * 已登录 - 首页 ；未登录 - 登录页
     *
     * @param mContext
     */
    public static void toLoginOrMain(Context mContext) {
        Intent intent;
        // Login state is read at the moment of the call, so the choice follows whatever
        // MyApplication reports then.
        if (MyApplication.getInstance().isLogin()) {
            intent = new Intent(mContext, MainActivity.class);
        } else {
            intent = new Intent(mContext, LoginActivity.class);
        }
        mContext.startActivity(intent);
    }

    /**
     * 广告页
     *
     * @param mContext
     * @param ppt
     */
    public static void toGuangGao(Context mContext, Ppt ppt) {
        Intent intent = new Intent(mContext, GuangGaoTuActivity.class);
        // The Ppt object travels as an extra, which putExtra accepts only because it is
        // Serializable or Parcelable.
        intent.putExtra("ppt", ppt);
        mContext.startActivity(intent);
    }

    /**
     * 评价
     *
     * @param mContext
     * @param ziXun
     */
    public static void toComment(Context mContext, ZiXun ziXun) {
        Intent intent = new Intent(mContext, PingJiaActivity.class);
        // Request code 1004 comes back to the calling activity's onActivityResult when the rating
        // screen finishes; the cast needs mContext to be a BaseActivity or it throws
        // ClassCastException.
        intent.putExtra("ziXun", ziXun);
        ((BaseActivity) mContext).startActivityForResult(intent, 1004);
    }

    /**
     * 评论列表
     *
     * @param mContext
     * @param ziXun
     */
    public static void toCommentList(Context mContext, ZiXun ziXun) {
        Intent intent = new Intent(mContext, ZiXunCommentListActivity.class);
        // Same cast as toComment, so mContext must be a BaseActivity, but no result is requested
        // here.
        intent.putExtra("ziXun", ziXun);
        ((BaseActivity) mContext).startActivity(intent);
    }

    /**
     * 跳转到回贴详情页
     *
     * @param TieZiId
     */
    public static void toHuiTie(Context mContext, String TieZiId) {
        Intent intent = new Intent(mContext, HuitieActivity.class);
        // Only the post id string is passed, under the key "TieZiId".
        intent.putExtra("TieZiId", TieZiId);
        ((BaseActivity) mContext).startActivity(intent);
    }

    /**
     * 跳转到帖子详情页
     *
     * @param tieZi
     */
    public static void tTieZiDetail(Context mContext, TieZi tieZi) {
        Intent intent = new Intent(mContext, TieZiDetailActivity.class);
        // The whole TieZi object is passed under "tieZi" rather than an id.
        intent.putExtra("tieZi", tieZi);
        ((BaseActivity) mContext).startActivity(intent);
    }

    /**
     * 播放视屏
     *
     * @param url
     */
    public static void toBoFangShiPing(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        Log.v("URI:::::::::", uri.toString());
        it.setDataAndType(uri, "video/*");
        mContext.startActivity(it);
    }


    /**
     * 跳转到我的订单页
     *
     * @param position
     */
    public static void tMyOrder(Context mContext, int position) {
        Intent it = new Intent(mContext, MyOrderActivity.class);
        // The int is passed under the key "position", and MyOrderActivity decides what it selects.
        it.putExtra("position", position);
        ((BaseActivity) mContext).startActivity(it);
    }

    /**
     * 跳转到支付页面
     *
     * @param orderNo
     * @param totalPrice
     */
    public static void toOrderPay(Context mContext, String orderNo, double totalPrice) {
        Intent intent = new Intent(mContext, OrderPayActivity.class);
        intent.putExtra("orderNo", orderNo);
        // totalPrice goes in as a double extra, so the reader has to use getDoubleExtra with the
        // same key.
        intent.putExtra("totalPrice", totalPrice);
        mContext.startActivity(intent);
    }

    /**
     * 跳转评论页面
     *
     * @param orderDetail
     */
    public static void toCommentOrder(Context mContext, OrderDetail orderDetail) {
        Intent intent = new Intent(mContext, MyOrderCommentActivity.class);
        // Started directly from mContext without a cast, unlike the forum and order-list helpers.
        intent.putExtra("orderDetail", orderDetail);
        mContext.startActivity(intent);
    }
}
