/*
 * Opens the section screen for a GridCode and checks the list held in its pull-to-refresh view.
 * The tests cover tab titles and paging, label filtering of news and of meetings, month headers on
 * meetings, and paying U coins for courseware. chooseFirstLabel drives the label picker and hands
 * its result back to the section screen by hand. After that, the tests wait for the list to reload
 * with the filtered count.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dortatix.jieruyixue.activity.FenLeiActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;

import static org.junit.Assert.assertTrue;

/** A section by its category tabs, paged, and filtered by a type's labels. */
public class SectionTest extends NewsSupport {

    static ListView list(NewsTypeActivity a) {
        // The pull-to-refresh wrapper is not a ListView itself, so counts, items and clicks all go
        // to the inner view it returns.
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    /** 分类: the first of the type's labels (of the count given) chosen and handed back; answers the keyword. */
    static String chooseFirstLabel(NewsTypeActivity a, int labelCount) {
        a.findViewById(R.id.icon_category).performClick();
        Intent i = next(a, FenLeiActivity.class);
        FenLeiActivity f = start(FenLeiActivity.class, i);
        GridView labels = f.findViewById(R.id.gv2);
        // Labels arrive asynchronously, so the grid is waited on until it holds labelCount items
        // before its first item is clicked.
        waitFor(() -> labels.getCount() == labelCount);
        clickItem(labels, 0);
        f.findViewById(R.id.btn_confirm).performClick();
        Intent result = shadowOf(f).getResultIntent();
        // Robolectric does not pass a finished activity's result back on its own. The result
        // intent set by the confirm click is therefore delivered here, together with the request
        // intent i.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, result);
        return result.getStringExtra("keyword");
    }

    @Test
    public void tabsPagesAndLoadMore() {
        NewsTypeActivity a = start(NewsTypeActivity.class, intent("GridCode", "NewType"));
        ViewPager pager = a.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0 && list(a).getCount() > 0);
        assertEquals("行业动态", pager.getAdapter().getPageTitle(0));
        assertEquals(2, pager.getAdapter().getCount());
        ListView lv = list(a);
        // A first page holds 10 rows; scrolling to the end fetches the next page, which adds one
        // row, for 11.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("国家卫健委发布介入诊疗规范更新", ((ZiXun) lv.getAdapter().getItem(0)).getBiaoTi());
        scrollToEnd(a, lv);
        waitFor(() -> lv.getAdapter().getCount() == 11);
    }

    @Test
    public void labelFilterFollowsTheChosenType() {
        NewsTypeActivity a = start(NewsTypeActivity.class, intent("GridCode", "NewType"));
        waitFor(() -> a.findViewById(R.id.pulltorefreshlistview) != null && list(a).getCount() == 10);
        // The keyword is the chosen label's ID followed by a comma, here 301; with it the list
        // narrows from 10 rows to 3.
        assertEquals("301,", chooseFirstLabel(a, 3));
        waitFor(() -> list(a).getCount() == 3);
    }

    @Test
    public void meetingsByMonth() {
        NewsTypeActivity a = start(NewsTypeActivity.class, intent("GridCode", "MedicalCongress"));
        waitFor(() -> a.findViewById(R.id.pulltorefreshlistview) != null && list(a).getCount() == 4);
        ListView lv = list(a);
        // by start date: 2016/05/20, 2027/03/10, 2027/03/25, 2027/04/15
        View first = lv.getAdapter().getView(0, null, lv), third = lv.getAdapter().getView(2, null, lv);
        assertEquals("05", text(first, R.id.tv_month));
        assertEquals("20", text(first, R.id.tv_day));
        assertEquals("03", text(lv.getAdapter().getView(1, null, lv), R.id.tv_month));
        // The third meeting shares March with the second, so its month view is hidden; the fourth
        // starts April and shows its month again.
        assertEquals(View.GONE, third.findViewById(R.id.tv_month).getVisibility());
        assertEquals("04", text(lv.getAdapter().getView(3, null, lv), R.id.tv_month));
        clickItem(lv, 3);
        // next checks that clicking the April meeting fired an intent for that web view activity
        // class.
        next(a, YiQiXiuWebViewActivity.class);
    }

    @Test
    public void meetingsFollowTheChosenLabels() {
        com.google.gson.JsonObject label = new com.google.gson.JsonObject();
        label.addProperty("ID", 305);
        label.addProperty("TypeID", 204);
        label.addProperty("LableName", "冠脉会议");
        // Adds a label of type 204 and tags meetings 2016 and 2019 with it, changing the records
        // the backend serves. The picker then shows this one label, and choosing it leaves just
        // those two meetings.
        backend.store().list("lables").add(label);
        news(2016).addProperty("Lables", "305");
        news(2019).addProperty("Lables", "305");
        NewsTypeActivity a = start(NewsTypeActivity.class, intent("GridCode", "MedicalCongress"));
        waitFor(() -> a.findViewById(R.id.pulltorefreshlistview) != null && list(a).getCount() == 4);
        chooseFirstLabel(a, 1);
        waitFor(() -> list(a).getCount() == 2);
        assertEquals(2016, ((ZiXun) list(a).getAdapter().getItem(0)).getID());
    }

    @Test
    public void paidCoursewareTakesUCoins() {
        NewsTypeActivity a = start(NewsTypeActivity.class, intent("GridCode", "MedicalCourseware"));
        waitFor(() -> a.findViewById(R.id.pulltorefreshlistview) != null && list(a).getCount() == 3);
        // Row 1 costs more than the doctor has, so after confirming, the balance toast shows and
        // no activity is started.
        clickItem(list(a), 1);
        clickText(dialog(), "确认");
        waitFor(() -> "U币余额不足".equals(toast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        clickItem(list(a), 2);
        assertTrue(findText(dialog(), "浏览该课件需要支付50U币，是否确认？") != null);
        clickText(dialog(), "确认");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(2013, ((ZiXun) next(a, YXKJWebViewActivity.class).getSerializableExtra("ziXun")).getID());
        // The doctor's balance reads 150 after paying 50, so it stood at 200 before.
        assertEquals("150", str(user(DOCTOR), "UMoney"));
        clickItem(list(a), 2); // bought: it opens without asking again
        assertEquals(2013, ((ZiXun) next(a, YXKJWebViewActivity.class).getSerializableExtra("ziXun")).getID());
    }
}
