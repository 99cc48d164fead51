/*
 * Drives the live-video hub through Robolectric against the test backend, and every test starts
 * with login, which resets the backend and logs the user in to both the app and the IM service.
 * The hub ZhiBoActivity holds three outer ZhiBoFragment pages (replay, live, preview), and each of
 * those holds three ZhiBoListFragment pages, one per category. The helpers at the end wait for the
 * pages to load, then find them: outer picks the page, inner the category, list unwraps the
 * pull-to-refresh ListView, and titles reads what a category shows. The tests cover filtering,
 * paging, opening an item of each kind and applying to host.
 */
package com.dortatix.jieruyixue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.FenLeiActivity;
import com.dortatix.jieruyixue.activity.ZhiBoActivity;
import com.dortatix.jieruyixue.activity.ZhiBoShenQingActivity;
import com.dortatix.jieruyixue.activityForMine.MyZhiBoListActivity;
import com.dortatix.jieruyixue.easeLive.LiveDetailsActivity;
import com.dortatix.jieruyixue.entity.ZhiBo;
import com.dortatix.jieruyixue.fragment.ZhiBoFragment;
import com.dortatix.jieruyixue.fragment.ZhiBoListFragment;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.selvalio.uvod.widget.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.Store;

/** The live hub's lists by category and label; replay, live and preview opened; applying to host. */
public class LiveTest extends ImSupport {

    /**
     * The live page comes first because it is the one opened at start; replay needs a tab click.
     * Category 1 of the live page has no records, so it shows its error text instead of rows.
     */
    @Test
    public void liveListsGoByStatusCategoryAndChosenLabels() throws Exception {
        login(DOCTOR);
        ActivityController<ZhiBoActivity> c = Robolectric.buildActivity(ZhiBoActivity.class, new Intent()).setup();
        ZhiBoActivity hub = c.get();
        ZhiBoFragment live = outer(hub, 1);
        assertEquals(List.of("冠脉介入病例直播"), titles(inner(live, 0)));
        assertEquals("暂无相关数据", text(inner(live, 1).getView(), R.id.text_error));
        assertEquals(List.of("急性脑卒中取栓直播"), titles(inner(live, 2)));

        // Switching tab builds the replay page; outer then waits for that page's three categories
        // before the test reads them.
        click(hub, R.id.rb_huifang);
        ZhiBoFragment replays = outer(hub, 0);
        assertEquals(2, titles(inner(replays, 0)).size());
        // The category icon starts FenLeiActivity with the three types. The result sent back
        // selects type 0 and a comma-terminated label list, "1102,".
        replays.getView().findViewById(R.id.icon_category).performClick();
        Intent chooser = started(hub);
        assertEquals(FenLeiActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(3, ((List<?>) chooser.getSerializableExtra("typeList")).size());
        shadowOf(hub).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("position", 0).putExtra("keyword", "1102,"));
        // Pausing and resuming drives the hub through the lifecycle after the delivered result.
        // The replay list is then polled until the label filter leaves only one title.
        c.pause().resume();
        waitFor(() -> titles(inner(replays, 0)).equals(List.of("慢性完全闭塞病变手术演示")));
    }

    /**
     * Ten copies of record 5 are added, with IDs 100 to 109, so category 2 of the live page holds
     * 11 records. The first load shows 10, and reaching the end loads the eleventh, which is the
     * original record.
     */
    @Test
    public void aLiveListLoadsTheNextPageAtItsEnd() throws Exception {
        login(DOCTOR);
        for (int i = 100; i < 110; i++) {
            // deepCopy is needed because addProperty would otherwise rename and retitle record 5
            // itself.
            com.google.gson.JsonObject o = store().first("livevideos", "ID", "5").deepCopy();
            o.addProperty("ID", i);
            o.addProperty("Title", "取栓直播" + i);
            store().list("livevideos").add(o);
        }
        ZhiBoActivity hub = start(ZhiBoActivity.class, new Intent());
        ZhiBoListFragment neuro = inner(outer(hub, 1), 2);
        ListView lv = list(neuro);
        waitFor(() -> count(lv) == 10);
        PullToRefreshListView p = neuro.getView().findViewById(R.id.pulltorefreshlistview);
        // Selecting the last row and idling lets the list settle at its end. The library's scroll
        // listener is then called directly with the idle state, in place of a real fling, so that
        // its end-of-list check asks for page two.
        lv.setSelection(count(lv) - 1);
        idle();
        p.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> count(lv) == 11);
        assertEquals("急性脑卒中取栓直播", ((ZhiBo) lv.getItemAtPosition(10)).getTitle());
    }

    @Test
    public void aReplayPlaysAndCountsALiveWatchesItsStreamAPreviewOpensItsPage() throws Exception {
        login(DOCTOR);
        ZhiBoActivity hub = start(ZhiBoActivity.class, new Intent());
        click(hub, R.id.rb_huifang);
        ListView replays = list(inner(outer(hub, 0), 0));
        waitFor(() -> count(replays) == 2);
        clickItem(replays, 1);
        Intent play = started(hub);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("http://www.medportal.example/Upload/live/replay1.mp4", play.getDataString());
        // Opening a replay also reports a view, so record 1's PlayCount goes up to 12; the wait
        // covers the asynchronous request.
        waitFor(() -> "12".equals(Store.str(store().first("livevideos", "ID", "1"), "PlayCount")));
        // Category 1 holds a replay with no video URI, and clicking it only shows a toast, so no
        // screen is started.
        ListView noVideo = list(inner(outer(hub, 0), 1));
        waitFor(() -> count(noVideo) == 1);
        clickItem(noVideo, 0);
        assertEquals("视频资源不存在", toast());

        click(hub, R.id.rb_zhibo);
        ListView lives = list(inner(outer(hub, 1), 0));
        waitFor(() -> count(lives) == 1);
        clickItem(lives, 0);
        // A live row opens LiveDetailsActivity, which shows the host's name and hands the RTMP
        // stream address to the PlayerView found among the videoview's children.
        LiveDetailsActivity watch = follow(hub, LiveDetailsActivity.class);
        assertEquals("李明", text(watch.getWindow().getDecorView(), R.id.tv_username));
        View video = watch.findViewById(R.id.videoview);
        PlayerView player = null;
        for (int i = 0; i < ((android.view.ViewGroup) video).getChildCount(); i++) {
            if (((android.view.ViewGroup) video).getChildAt(i) instanceof PlayerView) player = (PlayerView) ((android.view.ViewGroup) video).getChildAt(i);
        }
        assertEquals("rtmp://stream.example/liveapp/1001", String.valueOf(player.uri));
        // The backend reports the stream as not yet started, so the screen's loading text ends up
        // with the not-started message.
        waitFor(() -> "主播尚未开播".equals(text(watch.getWindow().getDecorView(), R.id.loading_text)));

        click(hub, R.id.rb_yugao);
        ListView previews = list(inner(outer(hub, 2), 0));
        waitFor(() -> count(previews) == 1);
        clickItem(previews, 0);
        // A preview row opens CommonWebViewActivity and passes the title, plus a URL built from
        // the record's ID (6).
        Intent page = started(hub);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("复杂冠脉病变直播预告", page.getStringExtra("title"));
        assertEquals("http://www.medportal.example/Web/LiveVideo/Preview?ID=6", page.getStringExtra("url"));
    }

    /**
     * Each submit is checked one field at a time, in this order: name, phone, description, planned
     * time. Each gap gives its own toast, and a ten-digit phone number is rejected while the
     * eleven-digit one passes.
     */
    @Test
    public void anApplicationToHostIsCheckedThenListedWithMyVideos() throws Exception {
        login(DOCTOR);
        ZhiBoActivity hub = start(ZhiBoActivity.class, new Intent());
        click(hub, R.id.right);
        ZhiBoShenQingActivity a = follow(hub, ZhiBoShenQingActivity.class);
        click(a, R.id.right);
        assertEquals("请输入您的真实姓名", toast());
        type(a, R.id.et_name, "李明");
        type(a, R.id.et_tel, "2380000000");
        click(a, R.id.right);
        assertEquals("请输入正确的联系方式", toast());
        type(a, R.id.et_tel, "13800000001");
        click(a, R.id.right);
        assertEquals("请输入您的申请描述", toast());
        type(a, R.id.et_miaoshu, "冠脉介入手术直播");
        click(a, R.id.right);
        assertEquals("请选择预计直播时间", toast());
        click(a, R.id.et_birthday);
        // The time field opens a popup picker, and confirming it without changes writes a date in
        // yyyy-MM-dd form.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(text(a.getWindow().getDecorView(), R.id.et_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
        click(a, R.id.right);
        waitFor(() -> "申请成功".equals(toast()) && a.isFinishing());

        // The new application comes first in my videos, with an empty video URI, and the stored
        // record keeps the phone that was typed.
        ListView mine = list(start(MyZhiBoListActivity.class, new Intent()));
        waitFor(() -> count(mine) > 0 && "冠脉介入手术直播".equals(((ZhiBo) mine.getItemAtPosition(0)).getTitle()));
        assertEquals("", ((ZhiBo) mine.getItemAtPosition(0)).getVideoUri()); // no video yet
        assertEquals("13800000001", Store.str(store().first("myvideos", "Title", "冠脉介入手术直播"), "ContactsPhone"));
    }

    /** The outer page (0 replay, 1 live, 2 preview), once its categories came. */
    static ZhiBoFragment outer(FragmentActivity hub, int page) {
        // A one-element array lets the lambda hand its match out. The fragment list is scanned
        // again on each poll until the page exists and its child manager holds all three category
        // pages.
        ZhiBoFragment[] found = new ZhiBoFragment[1];
        waitFor(() -> {
            for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
                if (f instanceof ZhiBoFragment && f.getArguments().getInt("position") == page) found[0] = (ZhiBoFragment) f;
            }
            return found[0] != null && found[0].getChildFragmentManager().getFragments().size() == 3;
        });
        return found[0];
    }

    /** The list page of a category (in the order of the types). */
    static ZhiBoListFragment inner(ZhiBoFragment outer, int page) {
        // Pages are matched by their ARG_PAGE argument, not their position in the manager, and a
        // missing page fails the test at once.
        for (Fragment f : outer.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(ZhiBoListFragment.ARG_PAGE) == page) return (ZhiBoListFragment) f;
        }
        throw new AssertionError("no page " + page);
    }

    static ListView list(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    /** The titles that a list page shows, once it answered. */
    static List<String> titles(ZhiBoListFragment f) {
        ListView lv = list(f);
        // Waiting for either rows or the visible error text means an empty category returns an
        // empty list instead of being read before its request answered.
        waitFor(() -> count(lv) > 0 || f.getView().findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < count(lv); i++) out.add(((ZhiBo) lv.getItemAtPosition(i)).getTitle());
        return out;
    }
}
