package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.PingLunActivity;
import com.dortatix.jieruyixue.activity.WebViewDetailActivity;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.User;
import com.google.gson.Gson;

import org.junit.Test;

/** Job 14: the old version's detail and comment screens against the stand-in at their fixed address. */
public class OldScreensTest extends NewsSupport {

    @Test
    public void oldDetailListsLikesAndComments() {
        User.AccessToken = str(user(DOCTOR), "AccessToken");
        NewsType item = new Gson().fromJson(news(2001), NewsType.class);
        WebViewDetailActivity a = start(WebViewDetailActivity.class, intent("list", item));
        ListView comments = a.findViewById(R.id.lv_webPinlun);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        a.findViewById(R.id.ly_zan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(1, find("likes", "ResourcesID", 2001).size());
        a.findViewById(R.id.ly_pinglun).performClick();
        PingLunActivity p = start(PingLunActivity.class, next(a, PingLunActivity.class));
        ((EditText) p.findViewById(R.id.et_msg)).setText("旧版评论");
        p.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "评论成功！".equals(toast()));
        assertEquals("2001", str(find("comments", "ResourcesContent", "旧版评论").get(0), "ResourcesID"));
    }
}
