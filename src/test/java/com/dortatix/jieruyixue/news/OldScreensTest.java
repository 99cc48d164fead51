/*
 * Drives the old detail and video screens under Robolectric. Each test puts a doctor's access
 * token into the static User.AccessToken, builds a NewsType from a stored news record with Gson,
 * and starts the screen with that record as an intent extra. Clicks then fire requests, and each
 * test waits for the resulting toast text before checking the backend's records.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.PalyerDetailAcvitity;
import com.dortatix.jieruyixue.activity.PingLunActivity;
import com.dortatix.jieruyixue.activity.WebViewDetailActivity;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.User;
import com.google.gson.Gson;

import org.junit.Test;

/** The old version's detail, comment and video screens against the stand-in at their fixed address. */
public class OldScreensTest extends NewsSupport {

    /** The old screens take the token from the old login's static field; tests set it, then forget it. */
    @org.junit.After
    public void forgetToken() {
        User.AccessToken = null;
    }

    /**
     * The detail screen is started twice. The first start uses the record as stored, so the first
     * click likes it. The second uses a copy flagged by setIsDianZan(1), so its first click
     * unlikes and its second likes again, and the shown count ends equal to the copy's own count.
     */
    @Test
    public void oldDetailListsLikesAndComments() {
        User.AccessToken = str(user(DOCTOR), "AccessToken");
        NewsType item = new Gson().fromJson(news(2001), NewsType.class);
        WebViewDetailActivity a = start(WebViewDetailActivity.class, intent("list", item));
        ListView comments = a.findViewById(R.id.lv_webPinlun);
        // Comments load asynchronously, so reading the adapter before it is set would fail; the
        // test waits for both the adapter and its two rows.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        a.findViewById(R.id.ly_zan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(1, find("likes", "ResourcesID", 2001).size());
        NewsType liked = new Gson().fromJson(news(2001), NewsType.class);
        liked.setIsDianZan(1);
        WebViewDetailActivity again = start(WebViewDetailActivity.class, intent("list", liked));
        again.findViewById(R.id.ly_zan).performClick();
        waitFor(() -> "取消点赞".equals(toast()));
        again.findViewById(R.id.ly_zan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(String.valueOf(liked.getDianZhanShuLiang()), ((TextView) again.findViewById(R.id.tv_zanCount)).getText().toString());
        a.findViewById(R.id.ly_pinglun).performClick();
        // next hands back the intent the click fired, and Robolectric does not launch it, so the
        // comment screen is started from that intent here.
        PingLunActivity p = start(PingLunActivity.class, next(a, PingLunActivity.class));
        ((EditText) p.findViewById(R.id.et_msg)).setText("旧版评论");
        p.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "评论成功！".equals(toast()));
        // The new comment is stored under resource 2001, which shows the detail screen passed its
        // resource ID on to the comment screen.
        assertEquals("2001", str(find("comments", "ResourcesContent", "旧版评论").get(0), "ResourcesID"));
    }

    @Test
    public void oldVideoScreenPlaysAndRecommends() {
        User.AccessToken = str(user(DOCTOR), "AccessToken");
        NewsType video = new Gson().fromJson(news(2020), NewsType.class);
        PalyerDetailAcvitity a = start(PalyerDetailAcvitity.class, intent("itemnews", video, "codeId", "VideoLecturesMajor"));
        WebView player = a.findViewById(R.id.video_webview);
        assertEquals("http://www.medportal.example/Upload/v2020.mp4", shadowOf(player).getLastLoadedUrl());
        a.findViewById(R.id.video_error).performClick();
        // A click on the error view loads the same video URL into the player again.
        assertEquals("http://www.medportal.example/Upload/v2020.mp4", shadowOf(player).getLastLoadedUrl());
        ListView recommended = a.findViewById(R.id.lv_tuijianship), comments = a.findViewById(R.id.lv_pinlun);
        waitFor(() -> recommended.getAdapter() != null && comments.getAdapter() != null);
        // The recommended list holds as many rows as there are news records in the group named by
        // the codeId extra.
        assertEquals(find("news", "GroupCode", "VideoLecturesMajor").size(), recommended.getAdapter().getCount());
        a.findViewById(R.id.tv_shouchang).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(1, find("collections", "ResourcesID", 2020).size());
        // A second click on the same view removes the collection again, bringing the count back to
        // zero records.
        a.findViewById(R.id.tv_shouchang).performClick();
        waitFor(() -> "取消收藏".equals(toast()));
        assertEquals(0, find("collections", "ResourcesID", 2020).size());
    }
}
