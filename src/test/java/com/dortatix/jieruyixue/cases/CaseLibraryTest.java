/*
 * Robolectric tests that reach the case library, its search and a case's detail page the way a
 * user does. Each test starts from the home tab, using a phone number passed to Cases.tab, or logs
 * in through TestSupport.login. The tests check both what the screens show and the rows that
 * requests leave in the backend's store, which is why the backend field is kept. Each test gets a
 * backend reloaded with its sample data, so the counts they assert, such as a single like, start
 * from that data.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.BingLiFenLeiActivity;
import com.dortatix.jieruyixue.activity.BingLiFenLeiDetailActivity;
import com.dortatix.jieruyixue.activity.PingJiaActivity;
import com.dortatix.jieruyixue.activity.SearchForBingLiFenLeiActivity;
import com.dortatix.jieruyixue.activity.SearchForQiXieHaoCaiActivity;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.YXHYBaoMingActivity;
import com.dortatix.jieruyixue.activity.ZiXunCommentListActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.Store;

/** The case library by category and label, its search, a case's detail page. */
@RunWith(RobolectricTestRunner.class)
public class CaseLibraryTest {
    private Backend backend;

    @After
    public void tearDown() {
        // Runs Cases.settle after every test, whether it passed or failed.
        Cases.settle();
    }

    @Before
    public void setUp() {
        // TestSupport.backend stops any previous backend and starts a new one with the sample
        // data, so no test sees another test's writes.
        backend = TestSupport.backend();
    }

    private BingLiFenLeiActivity library(String phone) throws Exception {
        View home = Cases.tab(phone, 0);
        ((GridView) home.findViewById(R.id.gv1)).performItemClick(null, 11, 11);
        return Cases.next((Activity) home.getContext(), BingLiFenLeiActivity.class);
    }

    private static Fragment page(android.support.v4.app.FragmentManager fm, int index) {
        // Fragments are attached asynchronously, so this waits until the manager holds one at that
        // index and its view has been created.
        Cases.waitFor(() -> fm.getFragments().size() > index && fm.getFragments().get(index).getView() != null);
        return fm.getFragments().get(index);
    }

    @Test
    public void casesByCategoryAndLabelArePagedAndOpen() throws Exception {
        BingLiFenLeiActivity a = library("13800000001");
        HorizontalListView bar = a.findViewById(R.id.hListView);
        // The label bar is expected to load three categories, with the first selected by default.
        Cases.waitFor(() -> bar.getAdapter().getCount() == 3);
        assertTrue(((Types) bar.getAdapter().getItem(0)).isSelected());
        Fragment category = page(a.getSupportFragmentManager(), 0);
        // Each category page holds its own label pages in its child fragment manager, so the list
        // sits two fragment levels down.
        Fragment label = page(category.getChildFragmentManager(), 0);
        View root = label.getView();
        ListView lv = Cases.list(root, 10);
        assertEquals("急性心肌梗死的介入治疗病例。", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("心梗急诊PCI手术视频", ((ZiXun) lv.getItemAtPosition(1)).getBiaoTi());
        Cases.scrollToEnd(root);
        // Scrolling to the end requests one more page: 10 rows become 13, so that page held 3
        // rows.
        Cases.rows(lv, 13);
        Cases.scrollToEnd(root); // the last page was short: no more pages are asked for
        Cases.idle();
        assertEquals(13, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

        Cases.click(lv, 2);
        Intent open = Cases.started(a, ZiXunDetailActivity.class);
        // At list position 2 the clicked case is reported with position extra 1, and ResourcesType
        // 4 marks it as a case.
        assertEquals(4, open.getIntExtra("ResourcesType", 0));
        assertEquals(1, open.getIntExtra("position", -1));
        // Robolectric records started activities without launching them, so the detail screen is
        // started by hand from the captured intent.
        ZiXunDetailActivity detail = Cases.start(ZiXunDetailActivity.class, open);
        assertEquals("http://www.medportal.example/Web/Case/4001",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        detail.findViewById(R.id.tv_zan).performClick();
        // The like request is asynchronous; the store row for case 4001 goes from no likes to "1".
        Cases.waitFor(() -> "1".equals(Store.str(backend.store().first("cases", "ID", "4001"), "DianZhanShuLiang")));

        // Tapping label 2 moves the pager to page 2 and moves the selected flag from item 0 to
        // item 2.
        bar.performItemClick(null, 2, 2);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((Types) bar.getAdapter().getItem(2)).isSelected());
        assertFalse(((Types) bar.getAdapter().getItem(0)).isSelected());
    }

    private SearchForBingLiFenLeiActivity search(String phone) throws Exception {
        BingLiFenLeiActivity a = library(phone);
        a.findViewById(R.id.right).performClick();
        return Cases.next(a, SearchForBingLiFenLeiActivity.class);
    }

    /**
     * Types the word, fires the keyboard search action, and hands back the results list once it
     * holds the given number of rows.
     */
    private static ListView results(Activity s, String word, int rows) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Cases.list(s.getWindow().getDecorView(), rows);
    }

    @Test
    public void searchByHotWordAndKeywordKeepsAndClearsHistory() throws Exception {
        SearchForBingLiFenLeiActivity s = search("13800000001");
        GridView hot = s.findViewById(R.id.gv_remen);
        Cases.waitFor(() -> hot.getAdapter().getCount() == 3);
        ((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty box shows a toast instead of sending a request.
        Cases.waitToast("请输入搜索关键字");
        hot.performItemClick(null, 1, 1);
        ListView lv = Cases.list(s.getWindow().getDecorView(), 3);
        assertEquals("前降支慢性闭塞逆向开通", ((ZiXun) lv.getItemAtPosition(0)).getBiaoTi());
        // The hot-word section is hidden once results are showing.
        assertFalse(s.findViewById(R.id.rl_remen).isShown());
        // The same results list is refilled, so lv now holds this search's single row.
        results(s, "房间隔", 1);
        Cases.click(lv, 0);
        assertEquals(4, Cases.started(s, ZiXunDetailActivity.class).getIntExtra("ResourcesType", 0));

        // a supplier search is kept in its own section's history
        SearchForQiXieHaoCaiActivity suppliers = Cases.start(SearchForQiXieHaoCaiActivity.class,
                new Intent().putExtra("GroupCode", "CompanyType"));
        results(suppliers, "导管", 1);
        SearchForBingLiFenLeiActivity again = Cases.start(SearchForBingLiFenLeiActivity.class,
                new Intent().putExtra("GroupCode", "CaseCatalogue"));
        ListView history = again.findViewById(R.id.lv_lishi);
        // The two case searches made above are listed, newest first, which puts the typed keyword
        // at index 0.
        Cases.waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals("房间隔", ((ReSou) history.getAdapter().getItem(0)).getKeyWord());
        again.findViewById(R.id.tv_qingchu).performClick();
        Cases.waitFor(() -> history.getAdapter().getCount() == 0);
        // After clearing, the store keeps only the supplier search, so clearing removes just this
        // section's history.
        assertEquals("CompanyType", Store.str(backend.store().list("searches").get(0), "GroupCode"));
        assertEquals(1, backend.store().list("searches").size());
    }

    @Test
    public void videoCaseAsksForCertification() throws Exception {
        SearchForBingLiFenLeiActivity s = search("13800000002");
        Cases.click(results(s, "手术视频", 1), 0);
        // For this account the video result brings up a dialog whose button leads to certification
        // instead of the video page.
        Cases.dialogText("马上去认证").performClick();
        Cases.started(s, WoDeRenZhengActivity.class);
    }

    @Test
    public void videoCaseOpensForCertifiedDoctor() throws Exception {
        SearchForBingLiFenLeiActivity s = search("13800000001");
        Cases.click(results(s, "手术视频", 1), 0);
        // For this account the same result opens the video screen directly, with the case passed
        // as a serialized ZiXun.
        Intent open = Cases.started(s, ShiPingDetailActivity.class);
        assertEquals("心梗急诊PCI手术视频", ((ZiXun) open.getSerializableExtra("ziXun")).getBiaoTi());
    }

    @Test
    public void caseDetailLikesCollectsSharesAndLeadsOn() throws Exception {
        // Logs in first, so the token and user the detail actions send are stored in the app's
        // preferences.
        TestSupport.login("13800000001", "123456");
        // Builds the extra from the store's JSON row for case 4001 with Gson, just as the list
        // screens would pass it.
        ZiXun ziXun = new Gson().fromJson(backend.store().first("cases", "ID", "4001"), ZiXun.class);
        BingLiFenLeiDetailActivity a = Cases.start(BingLiFenLeiDetailActivity.class,
                new Intent().putExtra("ziXun", ziXun).putExtra("position", 3));
        assertEquals("http://www.medportal.example/Web/Case/4001", shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        // related: the other cases of its label
        android.widget.AdapterView<?> related = a.findViewById(R.id.lv_xiangguan);
        // Related cases are expected to be five items, all in the CaseCatalogue group.
        Cases.waitFor(() -> related.getAdapter().getCount() == 5);
        assertEquals("CaseCatalogue", ((ZiXun) related.getAdapter().getItem(0)).getGroupCode());
        // the clicks are bound by the numeric ids the code names
        a.findViewById(R.id.tv_zan).performClick();
        Cases.waitToast("点赞成功");
        // Exactly one like row for 4001, since each test starts from the sample data.
        assertEquals(1, backend.store().find("likes", "ResourcesID", "4001").size());
        a.findViewById(R.id.tv_shoucang).performClick();
        Cases.waitToast("收藏成功");
        // The collection row keeps ResourcesType as the string "4".
        assertEquals("4", Store.str(backend.store().find("collections", "ResourcesID", "4001").get(0), "ResourcesType"));
        a.findViewById(R.id.tv_fenxiang).performClick();
        // Sharing writes its row asynchronously, so the test waits for it instead of asserting at
        // once.
        Cases.waitFor(() -> !backend.store().find("shares", "ResourcesID", "4001").isEmpty());
        a.findViewById(R.id.tv_baoming).performClick();
        assertEquals("4001", Cases.started(a, YXHYBaoMingActivity.class).getStringExtra("id"));
        a.findViewById(R.id.tv_pinglun).performClick();
        assertEquals(4, Cases.started(a, PingJiaActivity.class).getIntExtra("ResourcesType", 0));
        a.findViewById(R.id.right).performClick();
        Cases.started(a, ZiXunCommentListActivity.class);
        // back first closes a request's progress dialog, so wait for the requests to end
        Cases.waitFor(() -> a.mProgressDialog == null || !a.mProgressDialog.isShowing());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        // Going back finishes the screen and returns the position 3 it was started with.
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", 0));
    }
}
