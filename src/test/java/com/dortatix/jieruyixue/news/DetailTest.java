/*
 * Tests the news detail screen as the doctor. Item 2001 loads 2 comments and 5 related items.
 * Liking it twice raises and then resets DianZhanShuLiang and switches the left icon each time.
 * Collecting and sharing add store records, and going back returns the position extra and the
 * comment count. Meeting 2016 can be enrolled once, with a short phone refused, while the past
 * meeting 2017 shows another label on its button.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.YXHYBaoMingActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** An item's page with its comments and related items; like, collect, share; enrol. */
public class DetailTest extends NewsSupport {

    /**
     * getCompoundDrawables returns left, top, right and bottom; entry 0 is the left icon, and its
     * resource ID is read through the shadow.
     */
    static int icon(TextView tv) {
        return shadowOf(tv.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void readLikeCollectShare() {
        ZiXunDetailActivity a = start(ZiXunDetailActivity.class, intent("ziXun", ziXun(2001), "position", 3));
        ListView comments = a.findViewById(R.id.lv), related = a.findViewById(R.id.lv_xiangguan);
        waitFor(() -> comments.getCount() == 2 && related.getCount() == 5);
        assertEquals("国家卫健委发布介入诊疗规范更新", text(a.getSupportActionBar().getCustomView(), R.id.title));
        TextView zan = a.findViewById(R.id.tv_zan), shoucang = a.findViewById(R.id.tv_shoucang);
        assertEquals(R.drawable.icon_zan, icon(zan));
        zan.performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // The icon switches only after the like request answers, so it is checked after the toast.
        assertEquals(R.drawable.icon_zan_h, icon(zan));
        assertEquals("1", str(news(2001), "DianZhanShuLiang"));
        zan.performClick();
        waitFor(() -> "取消点赞".equals(toast()));
        assertEquals("0", str(news(2001), "DianZhanShuLiang"));
        shoucang.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(1, find("collections", "ResourcesID", 2001).size());
        a.findViewById(R.id.tv_fenxiang).performClick();
        waitFor(() -> find("shares", "ResourcesID", 2001).size() == 1);
        assertEquals("QQ", str(find("shares", "ResourcesID", 2001).get(0), "ShareGoal"));
        back(a);
        // The position extra 3 given at start comes back unchanged. pingjiajilu is 2, the same as
        // the two comment rows loaded.
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", 0));
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("pingjiajilu", 0));
    }

    @Test
    public void enrolInAMeeting() {
        // A kept controller is used, not start, so the same screen can be paused and resumed
        // later.
        ActivityController<ZiXunDetailActivity> c = Robolectric.buildActivity(ZiXunDetailActivity.class,
                intent("ziXun", ziXun(2016)).setClass(org.robolectric.RuntimeEnvironment.getApplication(), ZiXunDetailActivity.class)).setup();
        ZiXunDetailActivity a = c.get();
        TextView baoming = a.findViewById(R.id.tv_baoming);
        assertTrue(baoming.isShown());
        baoming.performClick();
        YXHYBaoMingActivity b = start(YXHYBaoMingActivity.class, next(a, YXHYBaoMingActivity.class));
        ((EditText) b.findViewById(R.id.et_tel)).setText("1380000");
        b.findViewById(R.id.right).performClick();
        assertEquals(0, find("enrolls", "MedicalCongressID", 2016).size());
        ((EditText) b.findViewById(R.id.et_tel)).setText("13800000001");
        ((EditText) b.findViewById(R.id.et_name)).setText("李明");
        b.findViewById(R.id.right).performClick();
        waitFor(() -> "报名成功".equals(toast()));
        assertEquals("李明", str(find("enrolls", "MedicalCongressID", 2016).get(0), "Name"));
        // Pausing and resuming the same screen refreshes it, so the enrol icon changes to
        // icon_baoming_h.
        c.pause().resume();
        waitFor(() -> icon(baoming) == R.drawable.icon_baoming_h);
        baoming.performClick();
        assertEquals("您已报过名", toast());
        // Meeting 2017 is the past case; its button text differs from the one for 2016.
        ZiXunDetailActivity past = start(ZiXunDetailActivity.class, intent("ziXun", ziXun(2017)));
        assertEquals("已结束", text(past.findViewById(R.id.ll), R.id.tv_baoming));
    }
}
