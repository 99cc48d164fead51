/*
 * Covers an expert's pages, each test logging in a sample user and starting screens with extras
 * taken from the Backend's data. ZhuanJiaDetailActivity loads previews of evaluations, thank-you
 * letters and threads. From it, or on their own, the tests follow a doctor, write an evaluation
 * after a free consultation, send letters paid in U-coins and list a doctor's threads. Expected
 * counts and balances are read back from the store's users, follows, thanks and posts rows, so the
 * checks track the sample data.
 */
package com.dortatix.jieruyixue.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyDoctoryCommentActivity;
import com.dortatix.jieruyixue.activityForMine.MyGuanZhuListActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HosDocHuaTiListActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HosdocCommentListActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.HosdocXinYiListActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.SongXinYiActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaDetailActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaJianJieActivity;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** An expert's detail and introduction, following, evaluations, thank-you letters, topics. */
public class ExpertTest extends Doctors {

    ZhuanJiaDetailActivity detail(String customerId) {
        return start(ZhuanJiaDetailActivity.class, intent(ZhuanJiaDetailActivity.class).putExtra("hosDoc", doctor(customerId)));
    }

    static int count(ZhuanJiaDetailActivity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    List<JsonObject> threadsOf(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        // Level "0" picks the posts that start a thread, the ones the topic lists are checked
        // against.
        for (JsonObject p : store().find("posts", "CustomerID", customerId)) if (Store.str(p, "Level").equals("0")) out.add(p);
        return out;
    }

    @Test
    public void detailWithPreviewsAndIntroduction() throws Exception {
        login(PATIENT);
        ZhuanJiaDetailActivity a = detail("1");
        // The preview holds at most one page, so 12 threads with a pageSize of 10 would expect 10
        // rows.
        int threads = Math.min(threadsOf("1").size(), a.pageSize);
        // The evaluation and letter previews each expect exactly one row from the sample data.
        waitFor(() -> count(a, R.id.lv_doctor_pinlun) == 1 && count(a, R.id.lv_doctor_xinyuanq) == 1
                && count(a, R.id.lv_doctor_huati) == threads);
        assertTrue(threads > 0);
        assertEquals("￥30.0元/次", text(a, R.id.tv_tuwen_price));
        // The fan count must equal the number of follows rows whose CustomerID is this doctor.
        assertEquals(String.valueOf(store().find("follows", "CustomerID", "1").size()), text(a, R.id.tv_doctor_FansCount));
        assertTrue(rows(a.findViewById(R.id.lv_doctor_pinlun)).get(0).contains("李医生解答很耐心"));
        assertTrue(rows(a.findViewById(R.id.lv_doctor_xinyuanq)).get(0).contains("妙手仁心"));

        a.findViewById(R.id.rl_doctorInfo).performClick();
        ZhuanJiaJianJieActivity intro = next(a, ZhuanJiaJianJieActivity.class);
        assertEquals("冠心病介入治疗、复杂冠脉病变", text(intro, R.id.tv_doctor_shanchang));
        assertEquals("主任医师", text(intro, R.id.tv_zhicheng));
    }

    @Test
    public void followOnceThenInMyFollows() throws Exception {
        login(PATIENT);
        ZhuanJiaDetailActivity a = detail("102");
        // Waits a fixed 1.5 s of real time, idling the looper, before reading the follow label.
        long loaded = System.currentTimeMillis() + 1500; // the screen's own requests answer first
        waitFor(() -> System.currentTimeMillis() > loaded);
        TextView follow = a.findViewById(R.id.tv_guanzhu);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals("1", text(a, R.id.tv_doctor_FansCount));
        follow.performClick(); // followed already: no second request
        // The latest toast still being the first click's, and a single follows row, show the
        // second click sent nothing.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().find("follows", "CustomerID", "102").size());

        MyGuanZhuListActivity mine = start(MyGuanZhuListActivity.class, intent(MyGuanZhuListActivity.class));
        waitFor(() -> String.join("|", rows(list(mine))).contains("陈静"));
    }

    @Test
    public void evaluationsAndOneWrittenAfterAFreeConsultation() throws Exception {
        login(PATIENT);
        HosdocCommentListActivity comments = start(HosdocCommentListActivity.class, intent(HosdocCommentListActivity.class).putExtra("docId", "1"));
        waitFor(() -> rows(list(comments)).size() == 1);
        assertTrue(rows(list(comments)).get(0).contains("王同学"));

        // The consultation is free, so the click starts a screen at once, with no payment dialog,
        // carrying userId "3".
        ZhuanJiaDetailActivity a = detail("3"); // free and online
        a.findViewById(R.id.rl_image_text_consult).performClick();
        waitForStart(a);
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));

        MyGuanZhuListActivity mine = start(MyGuanZhuListActivity.class, intent(MyGuanZhuListActivity.class));
        ListView served = list(mine);
        waitFor(() -> !rows(served).isEmpty()); // the follows first: one list request at a time
        ((RadioGroup) mine.findViewById(R.id.radioGroup)).check(R.id.rb_fuwu);
        // rb_fuwu switches the same list to the doctors served, where this doctor's row now
        // carries "评价".
        waitFor(() -> rows(served).stream().anyMatch(r -> r.contains("赵强") && r.contains("评价")));
        // Each row is rebuilt through the adapter and its "评价" view clicked, which works only if
        // getView sets the listener on the row it returns.
        for (int i = 0; i < served.getAdapter().getCount(); i++) {
            android.view.View row = served.getAdapter().getView(i, null, served);
            if (texts(row).contains("赵强")) clickText(row, "评价");
        }
        MyDoctoryCommentActivity write = next(mine, MyDoctoryCommentActivity.class);
        // Confirming with no text is refused by a toast and starts nothing; content and a 4-star
        // rating are filled in after.
        write.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_content)).setText("回复及时，很专业");
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        write.findViewById(R.id.tv_confirm).performClick();
        waitFor(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The new evaluation is the only one for doctor 3, so the list must hold exactly that row.
        HosdocCommentListActivity his = start(HosdocCommentListActivity.class, intent(HosdocCommentListActivity.class).putExtra("docId", "3"));
        waitFor(() -> rows(list(his)).size() == 1);
        assertTrue(rows(list(his)).get(0).contains("回复及时，很专业"));
    }

    @Test
    public void thankYouLetterPaidWithUCoinsShowsOnTheWall() throws Exception {
        login(PATIENT); // 10 U-coins
        ZhuanJiaDetailActivity a = detail("1");
        a.findViewById(R.id.tv_xinyi).performClick();
        SongXinYiActivity send = next(a, SongXinYiActivity.class);
        send.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入祝福语", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) send.findViewById(R.id.radioGroup)).check(R.id.rb_5);
        assertEquals("5个U币 心意多多", text(send, R.id.tv_jinbi));
        ((EditText) send.findViewById(R.id.et_content)).setText("谢谢李医生");
        send.findViewById(R.id.btn_confirm).performClick();
        waitFor(send::isFinishing);
        assertEquals("心意已送出!", ShadowToast.getTextOfLatestToast());
        // 10 less 5 leaves the patient 5, and the doctor's user 1 goes from 200 to 205, so the
        // coins move to the doctor.
        assertEquals(5, Store.num(store().first("users", "ID", "2"), "UMoney").intValue());
        assertEquals(205, Store.num(store().first("users", "ID", "1"), "UMoney").intValue());

        a.findViewById(R.id.rl_xinyiqiang).performClick();
        HosdocXinYiListActivity wall = next(a, HosdocXinYiListActivity.class);
        // One letter from the sample data plus the new one makes two, with the new one listed
        // first.
        waitFor(() -> rows(list(wall)).size() == 2);
        assertTrue(rows(list(wall)).get(0).contains("谢谢李医生"));
    }

    @Test
    public void letterOfTwoToHundredCoinsWhileTheCoinsLast() throws Exception {
        login(DOCTOR); // 200 U-coins
        // 200 less 100 leaves 100, less 2 leaves 98; the last 100 is more than 98, so only two
        // letters are stored.
        int[] choices = {R.id.rb_100, R.id.rb_2, R.id.rb_100};
        for (int choice : choices) {
            SongXinYiActivity send = start(SongXinYiActivity.class, intent(SongXinYiActivity.class).putExtra("docId", "102"));
            ((RadioGroup) send.findViewById(R.id.radioGroup)).check(choice);
            ((EditText) send.findViewById(R.id.et_content)).setText("同行致敬");
            send.findViewById(R.id.btn_confirm).performClick();
            // A toast other than "请稍候..." marks the send's answer; reset clears the count so the
            // next pass waits for a fresh one.
            waitFor(() -> ShadowToast.shownToastCount() > 0 && !"请稍候...".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        assertEquals(98, Store.num(store().first("users", "ID", "1"), "UMoney").intValue());
        assertEquals(2, store().find("thanks", "DoctorID", "102").size());
    }

    @Test
    public void topicsAreTheDoctorsThreads() throws Exception {
        login(PATIENT);
        HosDocHuaTiListActivity a = start(HosDocHuaTiListActivity.class, intent(HosDocHuaTiListActivity.class).putExtra("docId", "1"));
        List<JsonObject> threads = threadsOf("1");
        // Same one-page limit as in the detail preview; every thread's title must then appear
        // somewhere in the joined rows.
        waitFor(() -> rows(list(a)).size() == Math.min(threads.size(), a.pageSize));
        String all = String.join("|", rows(list(a)));
        for (JsonObject t : threads) assertTrue(all.contains(Store.str(t, "Title")));
    }
}
