/*
 * Checks forum replies at both levels. In the first test a doctor answers a thread with a camera
 * photo and then answers that reply with an album photo. In the second test a seeded reply is
 * opened in its own detail screen and answered from its header and from a row. The records posted
 * to the store are checked through their FirstID and FatherID links. Both tests share two helpers:
 * send types and submits a reply, and answer opens the second-level reply screen.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuiTieDetailActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuitieActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuitieErJiActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** A reply with a photo, a reply's replies, replies to a reply with one photo. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    /** Sends this text from a reply screen and waits for its toast. */
    static void send(android.app.Activity reply, String text, String toast) {
        // The toast is reset first so that a same-text toast from an earlier send cannot satisfy
        // the wait.
        ShadowToast.reset();
        ((EditText) reply.findViewById(R.id.et_content)).setText(text);
        reply.findViewById(R.id.right).performClick();
        Forum.waitToast(toast);
    }

    /** Chooses "回复" in the dialog that a click on a reply opens, and starts the reply screen. */
    static HuitieErJiActivity answer(android.app.Activity from) {
        Forum.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 of the dialog is the "回复" choice, which starts the second-level reply screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return Forum.next(from, HuitieErJiActivity.class);
    }

    @Test
    public void replyWithPhotoThenRepliesToTheReply() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        TieZiDetailActivity d = ThreadTest.thread(main, 0, "慢性闭塞病变逆向技术");
        d.findViewById(R.id.tv_pinglun).performClick();
        Intent request = Forum.started(d, HuitieActivity.class);
        // The reply screen gets the thread's ID, 3 for this sample thread, as TieZiId.
        assertEquals("3", request.getStringExtra("TieZiId"));
        HuitieActivity reply = Forum.start(HuitieActivity.class, request);
        reply.findViewById(R.id.right).performClick();
        // Sending with empty content must only toast.
        Forum.waitToast("请输入帖子内容");
        reply.findViewById(R.id.iv_tupian).performClick();
        // The camera choice makes PhotoActivity ask for a capture, which is the type 1 branch of
        // takePhoto.
        Forum.choose("摄像头拍摄");
        Forum.takePhoto(reply);
        send(reply, "逆向导丝用的哪一根？", "回帖成功，奖励2U币");
        // The finished reply screen's result goes back to the thread, which reloads its replies.
        Forum.result(d, request, reply);
        // Position 0 is the header, so the single reply sits at position 1.
        ListView replies = Forum.list(d.getWindow().getDecorView(), 1);
        JsonObject first = Forum.post("Content", "逆向导丝用的哪一根？");
        // The uploaded photo is stored in the reply's List array.
        assertEquals(1, first.getAsJsonArray("List").size());

        // a click on the reply answers it: a second-level reply with one album photo
        Forum.click(replies, 1);
        HuitieErJiActivity sub = answer(d);
        // The hint names the author of the reply being answered, prefixed with @.
        assertEquals("@李医生", ((EditText) sub.findViewById(R.id.et_content)).getHint().toString());
        // The second-level reply screen hides the video button and offers photos only.
        assertEquals(View.GONE, sub.findViewById(R.id.iv_shiping).getVisibility());
        sub.findViewById(R.id.iv_tupian).performClick();
        Forum.choose("从相册获取");
        Forum.takePhoto(sub);
        send(sub, "用的Gaia系列。", "回帖成功，奖励2U币");
        JsonObject second = Forum.post("Content", "用的Gaia系列。");
        // The second-level reply points at the first-level reply through FirstID.
        assertEquals(Store.str(first, "ID"), Store.str(second, "FirstID"));
        assertEquals(1, second.getAsJsonArray("List").size());
    }

    @Test
    public void aRepliesRepliesAnsweredFromItsHeaderAndItsRows() throws Exception {
        Forum.fresh();
        JsonObject thread = Forum.post(0, "Peripheral", "髂动脉闭塞开通讨论", 1, "", "", "");
        JsonObject reply = Forum.post(1, "", "建议先做逆向穿刺。", 2, thread.get("ID"), "", "");
        // Seeds a second-level reply by user 1 under the user 2 reply, linked through FirstID.
        JsonObject sub = Forum.post(2, "", "同意先逆向。", 1, thread.get("ID"), reply.get("ID"), "");
        MainActivity main = Forum.open(Forum.DOCTOR);
        // This thread's DictType puts it on the tab at position 1.
        TieZiDetailActivity d = ThreadTest.thread(main, 1, "髂动脉闭塞开通讨论");
        ListView replies = Forum.list(d.getWindow().getDecorView(), 1);
        // The total-replies text of row 1 opens that reply's own detail screen.
        Forum.rowView(replies, 1).findViewById(R.id.tv_total_reply).performClick();
        HuiTieDetailActivity detail = Forum.next(d, HuiTieDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // That screen's header shows the reply itself.
        Forum.text(Forum.header(root), "建议先做逆向穿刺。");
        ListView subs = Forum.list(root, 1);
        assertEquals("同意先逆向。", ((TextView) Forum.rowView(subs, 1).findViewById(R.id.tv_content)).getText().toString());

        // the header is the reply itself: answering it makes a second-level reply of that reply
        Forum.header(root).performClick();
        send(answer(detail), "可以用双向会师。", "回帖成功，奖励2U币");
        JsonObject fromHeader = Forum.post("Content", "可以用双向会师。");
        assertEquals(Store.str(reply, "ID"), Store.str(fromHeader, "FirstID"));
        // Answering the header leaves FatherID empty, because the answer targets the first-level
        // reply directly.
        assertEquals("", Store.str(fromHeader, "FatherID"));

        // a row answers that second-level reply, and then shows whom it answers
        Forum.click(subs, 1);
        send(answer(detail), "会师后再扩张。", "回帖成功，奖励2U币");
        JsonObject fromRow = Forum.post("Content", "会师后再扩张。");
        assertEquals(Store.str(reply, "ID"), Store.str(fromRow, "FirstID"));
        // Answering a row sets FatherID to the answered second-level reply, while FirstID still
        // names the first-level reply.
        assertEquals(Store.str(sub, "ID"), Store.str(fromRow, "FatherID"));
        // Pausing and resuming the screen makes it reload, which brings in the two new posts.
        Forum.SCREENS.get(detail).pause().resume();
        ListView again = Forum.list(root, 3);
        // The row that answers another reply is prefixed with "回复", the answered author's name and
        // a colon.
        assertEquals("回复李医生:会师后再扩张。", ((TextView) Forum.rowView(again, 3).findViewById(R.id.tv_content)).getText().toString());
    }
}
