/*
 * Checks the patient consultation screen from both sides. A logged-in patient sees two answered
 * questions, with the first one on top. The patient opens the ask screen for a result, is warned
 * when the question is empty, and submits a question that the store records under customer ID 2. A
 * reply is then written into that stored record and the ask screen's result is delivered to the
 * list, which must then grow to three rows with the reply first.
 */
package com.dortatix.jieruyixue.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HuanZheZiXunActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HuanZheZiXunTiWenActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Patient questions and answers, and asking one. */
public class QuestionTest extends Doctors {

    @Test
    public void answeredQuestionsAndAskingOne() throws Exception {
        login(PATIENT);
        HuanZheZiXunActivity a = start(HuanZheZiXunActivity.class, intent(HuanZheZiXunActivity.class));
        // The list loads asynchronously, so the test waits for the rows before reading them.
        waitFor(() -> rows(list(a)).size() == 2);
        assertTrue(rows(list(a)).get(0).contains("介入手术后多久可以洗澡？"));

        a.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        HuanZheZiXunTiWenActivity t = start(HuanZheZiXunTiWenActivity.class, ask.intent);
        t.findViewById(R.id.right).performClick();
        // Submitting with nothing typed must only toast and must not finish the screen.
        assertEquals("请输入您的问题！", ShadowToast.getTextOfLatestToast());
        ((EditText) t.findViewById(R.id.et_msg)).setText("支架术后可以喝茶吗？");
        t.findViewById(R.id.right).performClick();
        waitFor(t::isFinishing);
        assertEquals("提交成功,请等待审核...", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // The test edits the record returned by the store itself, so the list's next load sees the
        // reply added below.
        JsonObject q = store().first("patientqa", "QuestionContent", "支架术后可以喝茶吗？");
        assertEquals("2", q.get("CustomerID").getAsString());

        // answered meanwhile: the list shows it once the question screen's result is back
        q.addProperty("ReplyContent", "可以适量饮用淡茶。");
        // Handing back RESULT_OK makes the list reload; the count then goes from 2 to 3, and row 0
        // holds the newly answered question.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows(list(a)).size() == 3);
        assertTrue(rows(list(a)).get(0).contains("可以适量饮用淡茶。"));
    }
}
