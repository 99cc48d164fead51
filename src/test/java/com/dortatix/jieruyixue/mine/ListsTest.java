/*
 * Tests the promotion screen and its list of promoted users, opening my meetings and my videos,
 * and paging in the notice centre. Each test starts from a fresh backend with a logged-in user,
 * and the lists are read through their pull-to-refresh ListView.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForMine.MyHuiYiActivity;
import com.dortatix.jieruyixue.activityForMine.MyTuiGuangActivity;
import com.dortatix.jieruyixue.activityForMine.MyTuiGuangListActivity;
import com.dortatix.jieruyixue.activityForMine.MyZhiBoListActivity;
import com.dortatix.jieruyixue.activityForMine.NewsCenterActivity;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;

/** Promotion and the users promoted; my meetings and videos opened; the notice centre, paged. */
public class ListsTest extends MineSupport {

    @Test
    public void promotionAndPromotedUsers() throws Exception {
        login(DOCTOR);
        MyTuiGuangActivity a = start(MyTuiGuangActivity.class);
        // The promoted count arrives from the backend, so the text is polled. Clicking it starts
        // the list of promoted users, which shows the single one.
        waitFor(() -> "推广人数：1人".equals(text(a.getWindow().getDecorView(), R.id.tv_renshu)));
        // Sharing is the right-hand action, and the backend completes it without another screen.
        click(a, R.id.right); // share (the stand-in completes it)
        click(a, R.id.tv_renshu);
        ListView lv = MoneyTest.list(start(MyTuiGuangListActivity.class, started(a)));
        waitFor(() -> count(lv) == 1);
        assertEquals("赵强", text(row(lv, 0), R.id.tv_DoctroName));
    }

    @Test
    public void meetingsAndVideosOpen() throws Exception {
        login(DOCTOR);
        // Enrolling customer 1 in a congress record makes it appear in my meetings, and opening it
        // passes the record as the ziXun extra.
        String meeting = idOf("news", "GroupCode", "MedicalCongress");
        add("enrolls", "ID", 900, "CustomerID", 1, "MedicalCongressID", meeting);
        MyHuiYiActivity h = start(MyHuiYiActivity.class);
        ListView meetings = MoneyTest.list(h);
        waitFor(() -> count(meetings) == 1);
        clickItem(meetings, 0);
        Intent open = started(h);
        assertTrue(open.hasExtra("ziXun"));

        // A video in my list opens an external player with an ACTION_VIEW intent of type
        // video/mp4.
        MyZhiBoListActivity z = start(MyZhiBoListActivity.class);
        ListView videos = MoneyTest.list(z);
        waitFor(() -> count(videos) == 1);
        clickItem(videos, 0);
        Intent play = started(z);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void noticesLoadTheNextPageAndBackCloses() throws Exception {
        login(PATIENT);
        NewsCenterActivity a = start(NewsCenterActivity.class);
        PullToRefreshListView ptr = a.findViewById(R.id.pulltorefreshlistview);
        ListView lv = ptr.getRefreshableView();
        waitFor(() -> count(lv) == 10);
        View root = a.getWindow().getDecorView();
        // The window is measured and laid out at 480 by 20000 pixels so that all ten rows are
        // placed and the list reads as scrolled to its end. The idle scroll call then loads page
        // two, bringing the count to twelve.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 20000);
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> count(lv) == 12);
        a.findViewById(2131689541).performClick();
        assertTrue(a.isFinishing());
    }
}
