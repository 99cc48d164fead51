/*
 * Robolectric tests of the supplier screens: list by category, label filter, web page and share,
 * keyword search, and the tabbed supplier detail. Each test drives the UI from the home tab or a
 * direct start, waits through Cases helpers for asynchronous answers, then checks list rows,
 * started intents and the records in the backend's store. The backend comes from TestSupport
 * before each test, and Cases.settle runs after each one.
 */
package com.dortatix.jieruyixue.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.FenLeiActivity;
import com.dortatix.jieruyixue.activity.QiXieHaoCaiActivity;
import com.dortatix.jieruyixue.activity.QiXieHaoCaiDetailActivity;
import com.dortatix.jieruyixue.activity.QixieHaoCaiDetailWebViewActivity;
import com.dortatix.jieruyixue.activity.SearchForQiXieHaoCaiActivity;
import com.dortatix.jieruyixue.entity.Company;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Backend;
import standin.Store;

/** Suppliers by category with the label filter, their search, web page and share, the tabbed detail. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersTest {
    /**
     * Its store() holds the records the app's requests created, such as shares, which the
     * assertions read.
     */
    private Backend backend;

    @After
    public void tearDown() {
        Cases.settle();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private QiXieHaoCaiActivity suppliers() throws Exception {
        // Opens tab 0 of the home screen for this phone number, taps grid item 7 and returns the
        // QiXieHaoCaiActivity that the tap started.
        View home = Cases.tab("13800000001", 0);
        ((GridView) home.findViewById(R.id.gv1)).performItemClick(null, 7, 7);
        return Cases.next((Activity) home.getContext(), QiXieHaoCaiActivity.class);
    }

    /** The list of the pager's current page, once it shows this many suppliers. */
    private static ListView page(Activity a, int rows) {
        // The pager keeps fragments for several pages, so the list is taken from the added
        // fragment whose ARG_PAGE equals the current page.
        ViewPager pager = a.findViewById(R.id.viewpager);
        // A one-element array, because the lambda cannot assign a local variable.
        ListView[] shown = new ListView[1];
        Cases.waitFor(() -> {
            for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && f.getView() != null && f.getArguments().getInt("ARG_PAGE", -1) == pager.getCurrentItem()) {
                    shown[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
                    // The wait ends only when the count matches exactly, so calling page again
                    // after a filter waits for the reloaded rows instead of returning the old
                    // list.
                    if (shown[0].getCount() == rows) return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    private static String name(ListView lv, int position) {
        return ((Company) lv.getItemAtPosition(position)).getCompanyName();
    }

    @Test
    public void suppliersByCategoryFilteredByLabelOpenTheirPage() throws Exception {
        QiXieHaoCaiActivity a = suppliers();
        // The pager has three category pages, and the first is titled "支架".
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("支架", ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0));
        // Waiting for the unfiltered 3 rows first makes the later 2-row wait reflect the filter,
        // not the first load.
        page(a, 3);
        a.findViewById(R.id.icon_category).performClick();
        Intent filter = Cases.started(a, FenLeiActivity.class);
        // The chooser is told which page is current, here 0.
        assertEquals(0, filter.getIntExtra("checkPosition", -1));
        FenLeiActivity labels = Cases.start(FenLeiActivity.class, filter);
        GridView gv = labels.findViewById(R.id.gv2);
        // Labels arrive asynchronously. The test picks the second label and confirms, and the
        // returned keyword is that label's value with a trailing comma, "612,".
        Cases.waitFor(() -> gv.getAdapter().getCount() == 2);
        gv.performItemClick(null, 1, 1);
        labels.findViewById(R.id.btn_confirm).performClick();
        assertEquals("612,", shadowOf(labels).getResultIntent().getStringExtra("keyword"));
        // Robolectric does not pass results between activities on its own, so the chooser's result
        // intent is handed to onActivityResult by hand.
        shadowOf(a).receiveResult(filter, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        ListView lv = page(a, 2);
        assertEquals("瑞通介入科技", name(lv, 0));
        assertEquals("远航生物材料", name(lv, 1));
        Cases.click(lv, 0);
        QixieHaoCaiDetailWebViewActivity web = Cases.next(a, QixieHaoCaiDetailWebViewActivity.class);
        // Tapping the first filtered supplier loads its company page, built from its ID 7002.
        assertEquals("http://www.medportal.example/Web/Company/7002", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.right).performClick();
        // Sharing is recorded asynchronously, so the test waits for a shares record with
        // ResourcesID 7002 and then checks that its ShareGoal is "QQ".
        Cases.waitFor(() -> !backend.store().find("shares", "ResourcesID", "7002").isEmpty());
        assertEquals("QQ", Store.str(backend.store().find("shares", "ResourcesID", "7002").get(0), "ShareGoal"));
    }

    @Test
    public void theCategoryChooserClosesWhileTheCategoriesAreOnTheirWay() throws Exception {
        View home = Cases.tab("13800000001", 0);
        // While the test holds this lock the backend's answers are held back, so the categories
        // are still pending when FenLeiActivity starts. The assertion expects the chooser to be
        // finishing in that case.
        synchronized (backend) { // the stand-in answers nothing until the chooser is open
            ((GridView) home.findViewById(R.id.gv1)).performItemClick(null, 7, 7);
            QiXieHaoCaiActivity a = Cases.next((Activity) home.getContext(), QiXieHaoCaiActivity.class);
            a.findViewById(R.id.icon_category).performClick();
            assertTrue(Cases.start(FenLeiActivity.class, Cases.started(a, FenLeiActivity.class)).isFinishing());
        }
    }

    @Test
    public void suppliersAreSearchedByKeyword() throws Exception {
        QiXieHaoCaiActivity a = suppliers();
        a.findViewById(R.id.right).performClick();
        SearchForQiXieHaoCaiActivity s = Cases.next(a, SearchForQiXieHaoCaiActivity.class);
        GridView hot = s.findViewById(R.id.gv_remen);
        Cases.waitFor(() -> hot.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) { // "换一换" after the last page of hot words shows the first again
            int answers = ShadowLog.getLogsForTag("MyRequestCallBack").size();
            s.findViewById(R.id.tv_huanyihuan).performClick();
            // The grid shows 2 hot words before and after each change, so the count cannot show
            // progress. Instead each click waits for one more MyRequestCallBack log entry, meaning
            // one more answered request.
            Cases.waitFor(() -> ShadowLog.getLogsForTag("MyRequestCallBack").size() > answers);
            assertEquals(2, hot.getAdapter().getCount());
        }
        EditText et = s.findViewById(R.id.et_search);
        et.setText("支架");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for "支架" returns three suppliers, and the history panel is hidden while results
        // show.
        ListView lv = Cases.list(s.getWindow().getDecorView(), 3);
        assertFalse(s.findViewById(R.id.rl_lishi).isShown());
        // Tapping the second hot word runs a new search that returns one supplier.
        hot.performItemClick(null, 1, 1);
        Cases.rows(lv, 1);
        assertEquals("精诚导管有限公司", name(lv, 0));
        Cases.click(lv, 0);
        // The detail intent carries the tapped row's Company as a serialized extra.
        assertEquals("7004", ((Company) Cases.started(s, QixieHaoCaiDetailWebViewActivity.class)
                .getSerializableExtra("company")).getCompanyID());
    }

    @Test
    public void supplierDetailSwitchesTabsAndListsProducts() throws Exception {
        TestSupport.login("13800000001", "123456");
        // The detail screen reads its company from a ZiXun passed as the "qixie" extra. The URL
        // points at company 7001.
        ZiXun qixie = new com.google.gson.Gson().fromJson("{\"ID\":1,\"BiaoTi\":\"华康医疗器械有限公司\","
                + "\"Url\":\"http://www.medportal.example/Web/Company/7001\"}", ZiXun.class);
        QiXieHaoCaiDetailActivity a = Cases.start(QiXieHaoCaiDetailActivity.class, new Intent().putExtra("qixie", qixie));
        // The profile tab shows first. Each radio button swaps the visible section: 8 honours, the
        // map for contact details, and a products pager whose page lists 3 rows.
        assertTrue(a.findViewById(R.id.ll_jianjie).isShown());
        a.findViewById(R.id.rb_rongyu).performClick();
        assertTrue(a.findViewById(R.id.ll_rongyu).isShown());
        assertFalse(a.findViewById(R.id.ll_jianjie).isShown());
        assertEquals(8, ((GridView) a.findViewById(R.id.gv_rongyu)).getAdapter().getCount());
        a.findViewById(R.id.rb_lianluo).performClick();
        assertTrue(a.findViewById(R.id.bmapView).isShown());
        a.findViewById(R.id.rb_chanpin).performClick();
        assertEquals(3, page(a, 3).getCount());
    }
}
