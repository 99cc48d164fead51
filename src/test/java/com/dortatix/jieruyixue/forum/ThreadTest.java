/*
 * Checks a forum thread's detail screen. One test covers the header text and photo, the replies,
 * the photo viewer and the thread handed back on back. Another covers liking and collecting the
 * thread, liking a reply and liking a second-level reply, counting the caller's records in the
 * store. The last covers sharing from a list row and from the detail screen. The thread helper
 * opens a thread from a category page, and the other tests build on it.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuiTieDetailActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.util.HackyViewPager;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** A thread with its replies and photos, likes and collections, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ThreadTest {

    /** Opens the thread with this title from the forum's tab at this position, as a row click does. */
    static TieZiDetailActivity thread(MainActivity main, int tab, String title) {
        // Selecting the page first makes its list exist before rowOf searches it.
        View page = Forum.page(main, tab);
        int row = Forum.rowOf(page, title);
        // The row position counts header rows, which matches what performItemClick expects.
        Forum.click(((PullToRefreshListView) page.findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), row);
        TieZiDetailActivity d = Forum.next(main, TieZiDetailActivity.class);
        TextView shown = Forum.header(d.getWindow().getDecorView()).findViewById(R.id.tv_title);
        // The detail screen loads its thread asynchronously, so the helper returns only once the
        // header shows this title.
        Forum.waitFor(() -> title.contentEquals(shown.getText()));
        return d;
    }

    @Test
    public void threadShowsItsRepliesAndItsPhotoInTheViewer() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        TieZiDetailActivity d = thread(main, 0, "左主干分叉病变支架术式讨论");
        View root = d.getWindow().getDecorView();
        View header = Forum.header(root);
        Forum.text(header, "双支架还是单支架？欢迎分享经验。");
        // The list shows two replies after its header, at positions 1 and 2.
        ListView replies = Forum.list(root, 2);
        View first = Forum.rowView(replies, 1);
        assertEquals("我们中心多用单支架。", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The summary line of the first reply names the responders and counts its one second-level
        // reply.
        assertTrue(((TextView) first.findViewById(R.id.tv_total_reply)).getText().toString().startsWith("李医生等人  共1条回复"));
        assertEquals(View.VISIBLE, Forum.rowView(replies, 2).findViewById(R.id.ll_shiping).getVisibility());

        LinearLayout photos = header.findViewById(R.id.ll_photo);
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).performClick();
        // Clicking a header photo opens a popup viewer with one page per photo, which is 1 here.
        PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(viewer.isShowing());
        HackyViewPager pages = viewer.getContentView().findViewById(R.id.expanded_image);
        assertEquals(1, pages.getAdapter().getCount());
        ((View) pages.getAdapter().instantiateItem(pages, 0)).performClick();
        // Clicking the shown page closes the viewer.
        assertFalse(viewer.isShowing());

        // back hands the refreshed thread to the list
        d.findViewById(R.id.back).performClick();
        // The result's TieZi carries the current reply count, 3, for the calling list to update
        // its row.
        TieZi back = (TieZi) shadowOf(d).getResultIntent().getSerializableExtra("tieZi");
        assertEquals(3, back.getReplyCount());
    }

    @Test
    public void likeAndUnlikeThreadReplyAndSecondLevelReplyAndCollect() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        TieZiDetailActivity d = thread(main, 0, "左主干分叉病变支架术式讨论");
        TextView zan = d.findViewById(R.id.tv_zan);
        zan.performClick();
        int blue = d.getResources().getColor(R.color.actionBarBlue);
        // Thread 2 gets one like by caller 1, and the button turns actionBarBlue.
        Forum.waitFor(() -> Forum.marks("postlikes", 2) == 1 && blue == zan.getCurrentTextColor());
        zan.performClick();
        // A second click removes the like record again.
        Forum.waitFor(() -> Forum.marks("postlikes", 2) == 0);

        TextView collect = d.findViewById(R.id.tv_shoucang);
        collect.performClick();
        Forum.waitFor(() -> Forum.marks("postcollections", 2) == 1 && blue == collect.getCurrentTextColor());
        collect.performClick();
        Forum.waitFor(() -> Forum.marks("postcollections", 2) == 0);

        ListView replies = Forum.list(d.getWindow().getDecorView(), 2);
        View reply = Forum.rowView(replies, 1);
        CheckBox replyZan = reply.findViewById(R.id.rb_zan);
        replyZan.performClick();
        // Liking the reply at row 1 stores a like for post 5.
        Forum.waitFor(() -> Forum.marks("postlikes", 5) == 1);
        // The reply's checkbox becomes checked and shows the count 1.
        Forum.waitFor(() -> replyZan.isChecked() && "1".contentEquals(replyZan.getText()));

        reply.findViewById(R.id.tv_total_reply).performClick();
        HuiTieDetailActivity sub = Forum.next(d, HuiTieDetailActivity.class);
        ListView subs = Forum.list(sub.getWindow().getDecorView(), 1);
        CheckBox subZan = Forum.rowView(subs, 1).findViewById(R.id.rb_zan);
        subZan.performClick();
        // Post 7 is the second-level reply shown in the reply's detail screen; its like toggles
        // like the others.
        Forum.waitFor(() -> Forum.marks("postlikes", 7) == 1 && subZan.isChecked() && "1".contentEquals(subZan.getText()));
        subZan.performClick();
        Forum.waitFor(() -> Forum.marks("postlikes", 7) == 0 && !subZan.isChecked());
    }

    @Test
    public void sharingAThreadIsCounted() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        View page = Forum.page(main, 0);
        int row = Forum.rowOf(page, "慢性闭塞病变逆向技术");
        Forum.rowView(((PullToRefreshListView) page.findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), row).findViewById(R.id.tv_fenxiang).performClick();
        // Sharing from the list row records one share of thread 3.
        Forum.waitFor(() -> shares("3") == 1);
        TieZiDetailActivity d = thread(main, 0, "慢性闭塞病变逆向技术");
        d.findViewById(R.id.tv_fenxiang).performClick();
        // Sharing from the detail screen adds a second share record.
        Forum.waitFor(() -> shares("3") == 2);
        JsonObject share = Forum.backend.store().find("shares", "ResourcesID", "3").get(0);
        // The share record's target is QQ.
        assertEquals("QQ", Store.str(share, "ShareGoal"));
    }

    /** The stand-in's forum shares (ResourcesType 2) of a thread. */
    static int shares(String postId) {
        int n = 0;
        for (JsonObject o : Forum.backend.store().find("shares", "ResourcesID", postId)) {
            // Only records with ResourcesType "2" count, so shares of other resources with the
            // same ID stay out of the total.
            if ("2".equals(Store.str(o, "ResourcesType"))) n++;
        }
        return n;
    }
}
