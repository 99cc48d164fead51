/*
 * Robolectric tests, using helpers from the Doctors base class, of finding experts and hospitals
 * by region, department, disease, level and keyword, then opening their details. Each test logs in
 * as PATIENT first. pick opens a filter's pop-up list, waits for its choices to load, taps one and
 * waits for the result count. The tests chain filters and keyword searches on one screen, then
 * follow a row into its detail screen.
 */
package com.dortatix.jieruyixue.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.MYMYHosDetailActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.MingYuanMingYiActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.YiYuanZhuanJiaActivity;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaDetailActivity;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Experts and hospitals found by region, department, disease, level and keyword. */
public class FindTest extends Doctors {

    @Before
    public void setUp() throws Exception {
        login(PATIENT);
    }

    static View popup() {
        // The content view of the most recent PopupWindow the app showed, which is the filter list
        // just opened.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks a row of a filter's pop-up list and waits for the list to show the expected count of rows. */
    static void pick(ListView results, View filter, String choice, int expected) {
        filter.performClick();
        ListView choices = (ListView) popup();
        waitFor(() -> rows(choices).contains(choice)); // the choices come with their own request
        clickRow(choices, choice);
        // The result list reloads asynchronously after a choice, so the wait ends only at the
        // expected row count.
        waitFor(() -> rows(results).size() == expected);
    }

    static String names(ListView results) {
        // Row texts are joined with "|", so contains checks can match text from any row.
        return String.join("|", rows(results));
    }

    @Test
    public void expertsByRegionAndDepartmentThenDetail() {
        YiYuanZhuanJiaActivity a = start(YiYuanZhuanJiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), YiYuanZhuanJiaActivity.class));
        ListView results = list(a);
        waitFor(() -> rows(results).size() == 3); // the default city, 郑州
        assertTrue(names(results).contains("李明") && names(results).contains("张华"));
        // The department filter 心内科 leaves one expert, and its label takes the chosen name.
        pick(results, a.findViewById(R.id.ll_keshi), "心内科", 1);
        assertEquals("心内科", ((TextView) a.findViewById(R.id.tv_keshi)).getText().toString());
        assertTrue(names(results).contains("李明"));

        ViewGroup region = a.findViewById(R.id.tv_diqu);
        // The region selector holds one child once the default city has loaded. Its pop-up has a
        // province list first and a city list second.
        waitFor(() -> region.getChildCount() == 1);
        region.getChildAt(0).performClick();
        ViewGroup cities = (ViewGroup) popup();
        clickRow((ListView) cities.getChildAt(0), "河南");
        clickRow((ListView) cities.getChildAt(1), "洛阳市");
        waitFor(() -> names(results).contains("陈静"));
        // Choosing 洛阳市 leaves only 陈静, and the selector shows the chosen city.
        assertEquals(1, rows(results).size());
        assertEquals("洛阳市", ((TextView) region.getChildAt(0)).getText().toString());

        clickRow(results, "陈静");
        ZhuanJiaDetailActivity detail = next(a, ZhuanJiaDetailActivity.class);
        assertEquals("陈静", ((TextView) detail.findViewById(R.id.tv_DoctroName)).getText().toString());
    }

    @Test
    public void expertsByDiseaseAndKeyword() {
        YiYuanZhuanJiaActivity a = start(YiYuanZhuanJiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), YiYuanZhuanJiaActivity.class));
        ListView results = list(a);
        waitFor(() -> rows(results).size() == 3);
        // The disease filter 脑卒中 leaves 2 experts.
        pick(results, a.findViewById(R.id.ll_bingzhong), "脑卒中", 2);
        assertTrue(names(results).contains("赵强") && names(results).contains("张华"));
        EditText key = a.findViewById(R.id.et_search);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results).size() == 1);
        assertTrue(names(results).contains("张华"));
        key.setText("无此人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches nobody shows the "暂无相关数据" error text.
        waitFor(() -> a.findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", ((TextView) a.findViewById(R.id.text_error)).getText().toString());
    }

    @Test
    public void hospitalsByLevelAndKeywordThenItsDoctors() {
        MingYuanMingYiActivity a = start(MingYuanMingYiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MingYuanMingYiActivity.class));
        ListView results = list(a);
        waitFor(() -> rows(results).size() == 3);
        // Level 三级甲等 leaves 2 hospitals, and keyword 人民 narrows them to 1. Choosing 全部 afterwards
        // gives 2 rows, not the first 3.
        pick(results, a.findViewById(R.id.ll_dengji), "三级甲等", 2);
        EditText key = a.findViewById(R.id.et_search);
        key.setText("人民");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results).size() == 1);
        assertTrue(names(results).contains("河南省人民医院"));
        pick(results, a.findViewById(R.id.ll_dengji), "全部", 2);

        clickRow(results, "河南省人民医院");
        MYMYHosDetailActivity hospital = next(a, MYMYHosDetailActivity.class);
        ListView doctors = list(hospital);
        waitFor(() -> rows(doctors).size() == 1);
        assertTrue(names(doctors).contains("赵强"));
        // The doctor row shows the price as "(0.0元/次)".
        assertTrue(names(doctors).contains("(0.0元/次)"));
        clickRow(doctors, "赵强");
        Intent intent = org.robolectric.Shadows.shadowOf(hospital).getNextStartedActivity();
        // Tapping a doctor row starts a detail screen with that doctor's HosDoc, here CustomerID
        // "3".
        assertEquals("3", ((HosDoc) intent.getSerializableExtra("hosDoc")).getCustomerID());
        clickText(doctors.getAdapter().getView(0, null, doctors), "图文咨询"); // free and online: straight to the chat
        waitForStart(hospital);
        assertEquals(1, store().find("services", "DoctorID", "3").size()); // the chat opens once the service exists
        // The chat is started with the doctor's ID "3" as userId.
        assertEquals("3", org.robolectric.Shadows.shadowOf(hospital).getNextStartedActivity().getStringExtra("userId"));

        // a refresh that failed on the network does not stop the next one
        PullToRefreshListView pull = hospital.findViewById(R.id.pulltorefreshlistview);
        System.setProperty("http.proxyPort", "1"); // the network fails
        pull.doPullRefreshing(true, 0);
        long until = System.currentTimeMillis() + 1000;
        // Waits one second of wall-clock time so the failing refresh finishes before the proxy
        // port is set back to the backend's port.
        waitFor(() -> System.currentTimeMillis() > until);
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // Renaming the doctor in the store means "赵强强" can only appear if the second refresh ran
        // and reloaded the list.
        store().first("doctors", "CustomerID", "3").addProperty("CustomerName", "赵强强");
        pull.doPullRefreshing(true, 0);
        waitFor(() -> names(doctors).contains("赵强强"));
    }
}
