/*
 * Drives the forum tab of MainActivity under Robolectric, opened through the Forum helpers with a
 * doctor or a patient account. One test walks the category pager: page count and titles, the
 * pinned strip on the first page, row markers, opening a thread, loading more rows on the third
 * page by scrolling, and a pull refresh that follows a failed one. The other tests check three
 * things. Patients meet the certification dialog each time the tab shows, and the doctor does not.
 * The category picker both moves the pager and sets a new thread's type.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.FaTieActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forum tab by category with pinned threads and pages, its gate, the category picker. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

    @Test
    public void threadsByCategoryPinnedFirstAndPaged() throws Exception {
        // The doctor account is used so the certification dialog does not interrupt. The pager
        // then holds four category pages, and the first has the coronary title.
        MainActivity main = Forum.open(Forum.DOCTOR);
        ViewPager vp = Forum.pager(main);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals("冠脉介入", vp.getAdapter().getPageTitle(0));
        View first = Forum.page(main, 0);
        // The first page's list is fetched expecting two rows. The pinned notice is shown apart,
        // as the single child of ll_zhiding.
        ListView lv = Forum.list(first, 2);
        LinearLayout pinned = first.findViewById(R.id.ll_zhiding);
        assertEquals(1, pinned.getChildCount());
        assertEquals("论坛发帖须知", ((TextView) pinned.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("慢性闭塞病变逆向技术", ((TextView) Forum.rowView(lv, 1).findViewById(R.id.tv_title)).getText().toString());
        View hot = Forum.rowView(lv, Forum.row(lv, "左主干分叉病变支架术式讨论"));
        // The hot thread's row shows both the hot marker iv_re and the video strip ll_shiping.
        assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_re).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.ll_shiping).getVisibility());

        Forum.click(lv, Forum.row(lv, "慢性闭塞病变逆向技术"));
        Intent detail = Forum.started(main, TieZiDetailActivity.class);
        // The detail screen receives the whole TieZi as a serializable extra under tieZi, and post
        // ID 3 identifies the clicked thread.
        assertEquals("3", ((com.dortatix.jieruyixue.entity.TieZi) detail.getSerializableExtra("tieZi")).getPostID());

        // a pinned thread is only taken out on the first tab; later pages load on scrolling to the end
        for (int i = 1; i <= 12; i++) Forum.post(0, "Neuro", "神经介入讨论" + i, 1, "", "", "").addProperty("CTime", String.format("2026/10/%02d 08:00:00", i));
        // Twelve threads are stored for the third category. The first load is expected to show
        // ten, and scrolling to the end brings the list to all twelve.
        View third = Forum.page(main, 2);
        Forum.list(third, 10);
        Forum.scrollToEnd(third);
        ListView all = Forum.list(third, 12);
        // Threads are ordered by creation time with the newest first, so thread 12, with the later
        // CTime, sits above thread 1.
        assertTrue(Forum.row(all, "神经介入讨论12") < Forum.row(all, "神经介入讨论1"));

        // a refresh that failed on the network does not stop the next one
        PullToRefreshListView pull = first.findViewById(R.id.pulltorefreshlistview);
        // The previous proxy port is kept and put back in the finally block, so the later steps
        // and tests reach the backend again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the network fails
        try {
            pull.doPullRefreshing(true, 0);
            // A failed refresh gives nothing to wait on, so the test lets one second pass inside
            // waitFor.
            long until = System.currentTimeMillis() + 1000;
            Forum.waitFor(() -> System.currentTimeMillis() > until);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // A new coronary thread is stored after the failure. Finding it after the second pull
        // shows that the failure did not block further refreshes.
        Forum.post(0, "Coronary", "冠脉新帖", 1, "", "", "");
        pull.doPullRefreshing(true, 0);
        Forum.rowOf(first, "冠脉新帖");
    }

    @Test
    public void gateSendsUncertifiedUserToCertificationOrHome() throws Exception {
        // A patient opening the forum gets the certification dialog, and choosing to certify
        // starts WoDeRenZhengActivity.
        MainActivity main = Forum.open(Forum.PATIENT);
        Forum.choose("马上去认证");
        Forum.started(main, WoDeRenZhengActivity.class);

        // the gate asks again whenever the tab is shown
        main.setCurrentTab(0);
        // Switching to tab 0 and back to tab 1 shows the forum tab again, and that brings the
        // dialog back.
        main.setCurrentTab(1);
        // Cancelling sends the user home: the rb_xuexiyuandi button becomes checked and the forum
        // fragment is hidden.
        Forum.choose("取消返回首页");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_xuexiyuandi)).isChecked());
        assertTrue(Forum.tab(main).isHidden());
    }

    @Test
    public void certifiedDoctorGetsTheForumWithoutTheGate() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        Forum.list(Forum.page(main, 0), 2);
        // The dialog is looked for only after the main activity's progress dialog has closed, so a
        // dialog raised at the end of loading would not be missed.
        Forum.waitFor(() -> main.mProgressDialog != null && !main.mProgressDialog.isShowing());
        assertNull(Forum.dialog("马上去认证"));
    }

    @Test
    public void categoryPickerSelectsTheTabAndTheNewThreadsType() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        ViewPager vp = Forum.pager(main);
        View root = Forum.tab(main).getView();
        // The category icon starts ChooseTypeActivity for a result. Its grid has four categories,
        // and returning position 2 moves the pager to page 2.
        root.findViewById(R.id.icon_category).performClick();
        Intent pick = Forum.started(main, ChooseTypeActivity.class);
        ChooseTypeActivity types = Forum.start(ChooseTypeActivity.class, pick);
        GridView grid = types.findViewById(R.id.gv1);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Forum.result(main, pick, types);
        assertEquals(2, vp.getCurrentItem());

        // The post button opens FaTieActivity, and its tv_type field starts the same picker.
        root.findViewById(R.id.tv_fatie).performClick();
        FaTieActivity post = Forum.next(main, FaTieActivity.class);
        post.findViewById(R.id.tv_type).performClick();
        Intent pick2 = Forum.started(post, ChooseTypeActivity.class);
        ChooseTypeActivity types2 = Forum.start(ChooseTypeActivity.class, pick2);
        GridView grid2 = types2.findViewById(R.id.gv1);
        // The second picker's grid fills asynchronously, so the test waits for all four entries
        // before clicking.
        Forum.waitFor(() -> grid2.getAdapter().getCount() == 4);
        grid2.performItemClick(null, 3, 3);
        Forum.result(post, pick2, types2);
        // Position 3 is shown as the general discussion type, and the picker finishes with
        // RESULT_OK.
        assertEquals("综合讨论", ((TextView) post.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(types2).getResultCode());
    }
}
