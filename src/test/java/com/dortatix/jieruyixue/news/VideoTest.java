/*
 * Drives the video lecture screens through their UI, waiting for asynchronously filled adapters
 * before each click and reading the intents and results the activities produce. The first test
 * opens a specialty lecture's detail screen from the grid and switches to the topic tab. Signed in
 * as a patient, it then opens a topic and finds that a video click only brings up a certification
 * prompt and starts nothing. The second test opens one video's detail screen and checks its player
 * URL, play count and related videos. It likes the video and reads back the counters returned to
 * the caller on leaving.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.ShiPingJiangZuoActivity;
import com.dortatix.jieruyixue.activity.ShiPingZhuanTiGridActivity;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.example.library_listview_pulltofresh.PullToRefreshGridView;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Video lectures by specialty and by topic behind the certification check; watching one. */
public class VideoTest extends NewsSupport {

    @Test
    public void bySpecialtyAndByTopic() {
        ShiPingJiangZuoActivity a = start(ShiPingJiangZuoActivity.class, intent("GridCode", "VideoLecturesMajor"));
        ViewPager pager = a.findViewById(R.id.viewpager_zhuanye);
        // The pager's adapter and its grid exist only once data has arrived, so each is checked
        // for null before the grid's item count is read.
        waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.pulltorefreshlistview) != null
                && ((PullToRefreshGridView) pager.findViewById(R.id.pulltorefreshlistview)).getRefreshableView().getAdapter().getCount() > 0);
        assertEquals("冠脉介入", pager.getAdapter().getPageTitle(0));
        GridView grid = ((PullToRefreshGridView) pager.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Grid cells are created only by a layout pass, so the activity is laid out again on every
        // check until the lecture title appears among them.
        waitFor(() -> {
            layout(a);
            return findText(grid, "左主干病变的介入治疗") != null;
        });
        // The last cell is the lecture whose entity ID, 2022, is asserted in the detail screen's
        // intent below.
        clickItem(grid, grid.getAdapter().getCount() - 1);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(2022, ((ZiXun) next(a, ShiPingDetailActivity.class).getSerializableExtra("ziXun")).getID());
        a.findViewById(R.id.rb_shipinTi).performClick();
        ListView topics = ((PullToRefreshListView) a.findViewById(R.id.ll_zhuanti).findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> topics.getCount() == 2);
        clickItem(topics, 0);
        // The login falls after the topic click but before the topic screen is started from its
        // captured intent, so that screen runs for the patient account.
        login(PATIENT);
        ShiPingZhuanTiGridActivity t = start(ShiPingZhuanTiGridActivity.class, next(a, ShiPingZhuanTiGridActivity.class));
        GridView videos = ((PullToRefreshGridView) t.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> videos.getCount() == 2);
        clickItem(videos, 0);
        waitFor(() -> findText(dialog(), "视屏教学目前只针对医生开放,是否立即认证？") != null);
        // The refused click starts no activity, so nothing is queued even though the dialog is
        // showing.
        assertEquals(null, shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void watchAVideo() {
        ShiPingDetailActivity a = start(ShiPingDetailActivity.class, intent("ziXun", ziXun(2020), "position", 0));
        assertEquals("http://www.medportal.example/Upload/v2020.mp4", ReflectionHelpers.getField(a.findViewById(R.id.nice_video_player), "mUrl"));
        GridView related = a.findViewById(R.id.gv);
        // The play count and the related videos arrive separately, so both are waited for before
        // the two related videos are counted.
        waitFor(() -> "11次".equals(text(a.findViewById(R.id.radioGroup).getRootView(), R.id.tv_bofangcishu)) && related.getAdapter() != null);
        assertEquals(2, related.getAdapter().getCount());
        ((android.widget.RadioButton) a.findViewById(R.id.rb_pinglun)).setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv).getVisibility());
        a.findViewById(R.id.tv_zan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        back(a);
        // Leaving hands the updated entity back: the like sets IsDianZan to 1, and the browse
        // count equals the 11 plays shown on screen.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, ((ZiXun) result.getSerializableExtra("ziXun")).getIsDianZan());
        assertEquals(11, ((ZiXun) result.getSerializableExtra("ziXun")).getLiuLanJiLu());
    }
}
