/*
 * Static helpers that each build an explicit Intent for one screen, put the given values in as
 * extras under fixed string keys, and start that activity from the supplied Context.
 */
package com.dortatix.jieruyixue.utils;

import android.content.Context;
import android.content.Intent;

import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.PalyerDetailAcvitity;
import com.dortatix.jieruyixue.activity.WebViewDetailActivity;
import com.dortatix.jieruyixue.bean.NewsType;

public class ChangeToUtil {
    /**
     * Where these extras are read, the keys must match url and title exactly, since an Intent
     * lookup of an absent key returns null rather than failing.
     */
    public static void toWebView(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext,CommonWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到详情页面
     */
    public static void toWebViewDetail(Context context,NewsType list){
        Intent intent = new Intent(context, WebViewDetailActivity.class);
        // This putExtra overload accepts NewsType only because it is Serializable or Parcelable,
        // so any change to that type has to keep it one of the two.
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    public static void toPlayActivity(Context context, NewsType news, String code){
        Intent intent = new Intent(context, PalyerDetailAcvitity.class);
        intent.putExtra("itemnews",news);
        intent.putExtra("codeId",code);
        context.startActivity(intent);
    }
}
