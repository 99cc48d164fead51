/*
 * Checks the doctor's own forum screen, reached from the Mine tab. The test seeds two threads by
 * user 1, the doctor who logs in, and a reply by user 2 under the first thread. It then walks the
 * screen's three views in turn: collected threads, replies to my threads, and my threads with
 * delete. It finishes with a delete that the server refuses.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForMine.MyLunTanActivity;
import com.dortatix.jieruyixue.entity.TieZi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My forum from the Mine tab: collected threads, my threads with delete, replies to my threads. */
@RunWith(RobolectricTestRunner.class)
public class MyForumTest {

    @Test
    public void collectedMineWithDeleteAndRepliesToMine() throws Exception {
        // The store is reset before posts are added, so open() keeps these posts instead of
        // building a fresh store.
        Forum.fresh();
        JsonObject mine = Forum.post(0, "General", "我的随访计划", 1, "", "", "");
        Forum.post(1, "", "随访三个月一次即可。", 2, mine.get("ID"), "", "");
        // This thread exists only so that its record can be removed later and its delete can fail.
        JsonObject gone = Forum.post(0, "General", "已删除的帖子", 1, "", "", "");
        MainActivity main = Forum.open(Forum.DOCTOR);
        main.setCurrentTab(4);
        Forum.idle();
        View wode = main.findViewById(R.id.gv_wode);
        ((GridView) wode).performItemClick(null, 3, 3);
        MyLunTanActivity my = Forum.next(main, MyLunTanActivity.class);
        View root = my.getWindow().getDecorView();
        // The collected view comes first, and it holds the one collected thread.
        ListView lv = Forum.list(root, 1);
        assertEquals("慢性闭塞病变逆向技术", ((TieZi) lv.getItemAtPosition(0)).getTitle());

        my.findViewById(R.id.rb_myReply).performClick();
        // In the replies view a row carries the reply as its content and the replied thread as its
        // title, so both are checked.
        Forum.waitFor(() -> lv.getCount() > 0 && "随访三个月一次即可。".equals(((TieZi) lv.getItemAtPosition(0)).getContent()));
        assertEquals("我的随访计划", ((TieZi) lv.getItemAtPosition(0)).getTitle());

        my.findViewById(R.id.rb_wodetiezi).performClick();
        // The same list is refilled, so the test waits until its rows show delete buttons, which
        // mark the my-threads view.
        Forum.waitFor(() -> lv.getCount() > 0 && Forum.rowView(lv, 0).findViewById(R.id.btn_del).getVisibility() == View.VISIBLE);
        int before = lv.getCount();
        Forum.rowView(lv, Forum.row(lv, "我的随访计划")).findViewById(R.id.btn_del).performClick();
        // Delete asks for confirmation, and only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On success the row leaves the list and the record leaves the store.
        Forum.waitFor(() -> lv.getCount() == before - 1);
        assertNull(Forum.post("Title", "我的随访计划"));

        // a thread that is gone from the server stays in the list when its delete fails
        Forum.backend.store().list("posts").remove(gone);
        Forum.rowView(lv, Forum.row(lv, "已删除的帖子")).findViewById(R.id.btn_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Forum.waitToast("帖子不存在");
        // The count is still before minus one, so the failed delete removed nothing.
        assertEquals(before - 1, lv.getCount());
    }
}
