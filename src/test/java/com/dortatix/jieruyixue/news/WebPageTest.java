/*
 * Opens the two web-view news screens with a test entity and checks the address they load, the
 * toasts and icons their buttons produce, and the intents they start. The courseware test also
 * covers recovery from a load error. It reports an error, loads a blank page, then has the error
 * page's script callback load the news address again.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.YXHYBaoMingActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunCommentListActivity;
import com.dortatix.jieruyixue.util.ChartJsInterface;

import org.junit.Test;

/** Courseware and eqxiu pages with their like, collect, comment and enrol buttons. */
public class WebPageTest extends NewsSupport {

    @Test
    public void coursewarePageLikesCollectsAndReloads() {
        YXKJWebViewActivity a = start(YXKJWebViewActivity.class, intent("ziXun", ziXun(2015), "position", 0));
        WebView web = a.findViewById(R.id.webView);
        // The loaded address ends with the ID of the entity passed in, 2015 here.
        assertEquals("http://www.medportal.example/Web/News/2015", shadowOf(web).getLastLoadedUrl());
        TextView zan = a.findViewById(R.id.tv_zan);
        a.findViewById(R.id.tv_shoucang).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        zan.performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(R.drawable.icon_zan_h, DetailTest.icon(zan));
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://www.medportal.example/Web/News/2015");
        // Loading a blank page first means the wait below can only pass once the callback has
        // loaded the news address again.
        web.loadUrl("about:blank");
        ((ChartJsInterface) shadowOf(web).getJavascriptInterface("error")).clickOnAndroid();
        waitFor(() -> "http://www.medportal.example/Web/News/2015".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void eqxiuMeetingPageEnrolsAndComments() {
        YiQiXiuWebViewActivity a = start(YiQiXiuWebViewActivity.class, intent("ziXun", ziXun(2019), "position", 0));
        TextView baoming = a.findViewById(R.id.tv_baoming);
        assertTrue(baoming.isShown());
        // The enrol icon is set only after a request completes, so it is waited for rather than
        // read at once.
        waitFor(() -> DetailTest.icon(baoming) == R.drawable.icon_baoming);
        baoming.performClick();
        // The enrol screen gets the entity ID as a string, "2019" for entity 2019.
        assertEquals("2019", next(a, YXHYBaoMingActivity.class).getStringExtra("id"));
        a.findViewById(R.id.right).performClick();
        next(a, ZiXunCommentListActivity.class);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
