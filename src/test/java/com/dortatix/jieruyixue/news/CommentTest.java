/*
 * Tests commenting on news item 2001 as the doctor, who is logged in by NewsSupport.
 * PingJiaActivity posts a top-level comment, and with yijiId, FatherID and FatherName extras it
 * posts a reply that stores those links. The list screen shows a reply summary per comment and
 * opens CommentYiJiDetailActivity. There, liking reply 3 updates its LikeCount in the store, and
 * clicking it offers a reply to it.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommentYiJiDetailActivity;
import com.dortatix.jieruyixue.activity.PingJiaActivity;
import com.dortatix.jieruyixue.activity.ZiXunCommentListActivity;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Comments and replies written, all comments of an item, the replies under one, liked. */
public class CommentTest extends NewsSupport {

    @Test
    public void writeACommentAndAReply() {
        PingJiaActivity a = start(PingJiaActivity.class, intent("ziXun", ziXun(2001), "ResourcesType", 4));
        a.findViewById(R.id.right).performClick();
        // The empty text is refused at once; the toast is read without waiting.
        assertEquals("请输入评价内容！", toast());
        ((EditText) a.findViewById(R.id.et_msg)).setText("很有帮助");
        a.findViewById(R.id.right).performClick();
        waitFor(() -> "评论成功！".equals(toast()));
        // After posting, the screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject c = find("comments", "ResourcesContent", "很有帮助").get(0);
        assertEquals("4", str(c, "ResourcesType"));
        // CustomerName comes from the logged-in doctor.
        assertEquals("李医生", str(c, "CustomerName"));
        // These extras turn the screen into a reply: the hint names the parent, and the stored
        // record carries yijiId as FirstID and FatherName as FatherCustomerName.
        PingJiaActivity r = start(PingJiaActivity.class, intent("ziXun", ziXun(2001), "yijiId", "1", "FatherID", "3", "FatherName", "李医生"));
        assertEquals("@李医生", ((EditText) r.findViewById(R.id.et_msg)).getHint().toString());
        ((EditText) r.findViewById(R.id.et_msg)).setText("谢谢");
        r.findViewById(R.id.right).performClick();
        waitFor(() -> find("comments", "ResourcesContent", "谢谢").size() == 1);
        JsonObject reply = find("comments", "ResourcesContent", "谢谢").get(0);
        assertEquals("1", str(reply, "FirstID"));
        assertEquals("李医生", str(reply, "FatherCustomerName"));
    }

    @Test
    public void allCommentsRepliesAndLikes() {
        ZiXunCommentListActivity a = start(ZiXunCommentListActivity.class, intent("ziXun", ziXun(2001), "ResourcesType", 1));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> lv.getCount() == 2);
        // Row 1 is built afresh with no convertView so its summary text can be read.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("李医生等人  共1条回复  >", text(row, R.id.tv_total_reply));
        a.findViewById(R.id.tv_pinglun).performClick();
        // The comment button passes on the ResourcesType 1 that this screen was started with.
        assertEquals(1, next(a, PingJiaActivity.class).getIntExtra("ResourcesType", 0));
        row.findViewById(R.id.tv_total_reply).performClick();
        Intent i = next(a, CommentYiJiDetailActivity.class);
        // totalReply is passed as the string "1", matching the one reply in the summary.
        assertEquals("1", i.getStringExtra("totalReply"));
        CommentYiJiDetailActivity d = start(CommentYiJiDetailActivity.class, i);
        ListView replies = ((PullToRefreshListView) d.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> replies.getCount() == 2);
        CheckBox like = replies.getAdapter().getView(1, null, replies).findViewById(R.id.rb_zan);
        like.performClick();
        // The like is first awaited in the store: comment 3's LikeCount goes to "1". Then the
        // checkbox is awaited to be checked and to show the new count.
        waitFor(() -> "1".equals(str(backend.store().first("comments", "ID", "3"), "LikeCount")));
        waitFor(() -> like.isChecked() && "1".equals(like.getText().toString()));
        clickItem(replies, 1);
        // Clicking a reply opens a list dialog. Its item 0 starts a reply whose FatherID is that
        // reply's ID "3", under top comment "1".
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent reply = next(d, PingJiaActivity.class);
        assertEquals("3", reply.getStringExtra("FatherID"));
        assertEquals("1", reply.getStringExtra("yijiId"));
    }
}
