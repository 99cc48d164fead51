/*
 * Tests MainActivity with a sample user logged in: which fragment each tab shows, recreation, the
 * paged news lists of the home and doctor-patient tabs with their banners and grids, the Mine
 * tab's grid of screens and its daily sign-in, and the forced log-out when the stored token no
 * longer matches. The lists are loaded ten rows at a time until they hold as many items as the
 * backend has news for the tab's groups. Clicking different kinds of items checks which activity
 * each opens. The backend is kept in a field so tests can read and change its store.
 */
package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.CreateGroupActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.YXKJWebViewActivity;
import com.dortatix.jieruyixue.activity.YiQiXiuWebViewActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForMine.MyUbiMingXiListActivity;
import com.dortatix.jieruyixue.activityForMine.MyZiLiaoActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.dialog.LoginOutActicityDialog;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.MyConstans;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Store;

/** The main screen, its tabs and lists, the Mine tab, and the forced log-out. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private static MainActivity main(String phone) throws Exception {
        TestSupport.login(phone, "123456");
        // The user is logged in before MainActivity is built.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The main looper is idled so the tab switch takes effect. Exactly one fragment must then be
     * visible: a second visible one fails the assertEquals with null, and if none is visible the
     * test fails on the null.
     */
    private static Fragment shown(MainActivity main, int index) {
        main.setCurrentTab(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        assertTrue(shown.getView().isShown());
        return shown;
    }

    private static View tab(MainActivity main, int index) {
        return shown(main, index).getView();
    }

    private static ListView list(View tab, int size) {
        ListView lv = ((PullToRefreshListView) tab.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // The row count excludes header and footer, so size counts news items only.
        TestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == size);
        return lv;
    }

    private static ZiXun item(ListView lv, int position) {
        return (ZiXun) lv.getItemAtPosition(position);
    }

    /** Clicks the banner's pages; the titles of the pages they open. */
    private static List<String> bannerTitles(Activity a, View tab) {
        // The banner's first child is its ViewPager, and each page view is clicked in turn.
        ViewPager pager = (ViewPager) ((Banner) tab.findViewById(R.id.kanner)).getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            // Each page click must already have started the web page screen, because its start is
            // read here without waiting.
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            // Titles are collected for a membership check in the tests, not compared as an exact
            // list.
            titles.add(page.getStringExtra("title"));
        }
        return titles;
    }

    private static void clickItem(ListView lv, int position) {
        lv.performItemClick(null, position, position);
    }

    private static String started(Activity a) {
        // Waits for a start and consumes it, so the next call sees the start that follows.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void recreatedMainShowsOnePage() throws Exception {
        TestSupport.login("13800000001", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the first page, which is ten rows or the whole total when that is smaller.
        list(tab(main.get(), 0), Math.min(10, total(MyConstans.GridCodes)));
        main.recreate();
        // After recreation, tab 0 must still show the home fragment, and shown asserts that it is
        // the only visible one.
        assertEquals("XueXiYuanDiFragment", shown(main.get(), 0).getClass().getSimpleName());
    }

    @Test
    public void tabsOpenAndSwitchAndHomeReturns() throws Exception {
        MainActivity main = main("13800000001");
        String[] tabs = {"XueXiYuanDiFragment", "XueShuLunTanFragment", "XueShuJiaoLiuFragment", "YiHuanZhiJiaFragment",
                "WoDeFragment"};
        // The tabs are visited from last to first, so each check follows a real switch.
        for (int i = 4; i >= 0; i--) {
            assertEquals(tabs[i], shown(main, i).getClass().getSimpleName());
        }
        tab(main, 3);
        // Going from tab 3 back to tab 0 shows the home banner again.
        assertTrue(tab(main, 0).findViewById(R.id.kanner).isShown());
    }

    @Test
    public void exchangeTabMenuOpensGroupScreens() throws Exception {
        MainActivity main = main("13800000001");
        Fragment exchange = shown(main, 2);
        exchange.getView().findViewById(R.id.img_add_friend).performClick();
        // The menu is a PopupWindow held in a private field of the fragment, so it is read by
        // reflection.
        java.lang.reflect.Field field = exchange.getClass().getDeclaredField("addFriendOrGroupDialog");
        field.setAccessible(true);
        PopupWindow menu = (PopupWindow) field.get(exchange);
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_create_group).performClick();
        assertFalse(menu.isShowing());
        // The create-group start is read from the application's shadow, not from the activity's.
        assertEquals(CreateGroupActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The latest news of these groups in the stand-in, as the list must show them after loading every page. */
    private int total(String... groups) {
        int n = 0;
        // Counts every stored news row whose GroupCode is one of the groups; for example, 3 rows
        // of one group and 2 of another give 5.
        for (JsonObject o : backend.store().list("news")) n += Arrays.asList(groups).contains(Store.str(o, "GroupCode")) ? 1 : 0;
        return n;
    }

    /** The list position (header counted) of the first item that matches. */
    private static int first(ListView lv, Predicate<ZiXun> p) {
        // The search starts at 1 to skip the header row and stops before the footer rows.
        for (int i = 1; i < lv.getCount() - lv.getFooterViewsCount(); i++) if (p.test(item(lv, i))) return i;
        throw new AssertionError("no such item");
    }

    private static ListView loadAll(View tab, int total) {
        ListView lv = list(tab, Math.min(10, total));
        // For example, with a total of 23 the waits are for 10, 20 and then 23 rows; the loop
        // stops at page 3 because 30 is not below 23.
        for (int page = 1; page * 10 < total; page++) {
            lv.setSelection(lv.getCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((AbsListView.OnScrollListener) tab.findViewById(R.id.pulltorefreshlistview))
                    .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            lv = list(tab, Math.min(10 * (page + 1), total));
        }
        // Items sit at positions 1 to total because the header takes position 0, so each item's
        // publish time must not be before the next one's.
        for (int i = 2; i < total + 1; i++) {
            assertTrue(item(lv, i - 1).getFaBiaoShiJian().compareTo(item(lv, i).getFaBiaoShiJian()) >= 0);
        }
        return lv;
    }

    @Test
    public void homeShowsBannerGridAndPagedLatestList() throws Exception {
        MainActivity main = main("13800000001");
        View home = tab(main, 0);
        for (String t : bannerTitles(main, home)) {
            assertTrue(t, Arrays.asList("介入医学年会报名开始", "新版指南解读").contains(t));
        }
        assertEquals(12, ((GridView) home.findViewById(R.id.gv1)).getAdapter().getCount());
        ListView lv = loadAll(home, total(MyConstans.GridCodes));

        // Courseware, eqxiu pages, other items of the NewType group and video lectures each open a
        // different activity.
        clickItem(lv, first(lv, z -> z.getGroupCode().equals("MedicalCourseware")));
        assertEquals(YXKJWebViewActivity.class.getName(), started(main));
        clickItem(lv, first(lv, z -> z.getUrl().contains("eqxiu.com")));
        assertEquals(YiQiXiuWebViewActivity.class.getName(), started(main));
        clickItem(lv, first(lv, z -> z.getGroupCode().equals("NewType") && !z.getUrl().contains("eqxiu.com")));
        assertEquals(ZiXunDetailActivity.class.getName(), started(main));
        clickItem(lv, first(lv, z -> z.getGroupCode().equals("VideoLecturesMajor")));
        assertEquals(ShiPingDetailActivity.class.getName(), started(main));
    }

    @Test
    public void videoLectureAsksPatientsForCertification() throws Exception {
        // For this user, clicking a video lecture shows a dialog instead of the video, and its
        // button leads to the certification screen.
        MainActivity main = main("13800000002");
        ListView lv = loadAll(tab(main, 0), total(MyConstans.GridCodes));
        clickItem(lv, first(lv, z -> z.getGroupCode().equals("VideoLecturesMajor")));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上去认证") != null);
        Core.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上去认证").performClick();
        assertEquals(WoDeRenZhengActivity.class.getName(), started(main));
    }

    @Test
    public void doctorPatientTabShowsItsBannerGridAndList() throws Exception {
        MainActivity main = main("13800000001");
        View tab = tab(main, 3);
        assertEquals("医患之家", ((TextView) tab.findViewById(R.id.title)).getText().toString());
        for (String t : bannerTitles(main, tab)) {
            assertTrue(t, Arrays.asList("名院名医在线咨询", "科普宣教：认识冠心病").contains(t));
        }
        // This tab's grid has four entries, against twelve on the home tab.
        assertEquals(4, ((GridView) tab.findViewById(R.id.gv1)).getAdapter().getCount());
        ListView lv = loadAll(tab, total("PopularScience", "LawsRegulations"));
        clickItem(lv, first(lv, z -> z.getUrl().contains("eqxiu.com")));
        assertEquals(YiQiXiuWebViewActivity.class.getName(), started(main));
        clickItem(lv, first(lv, z -> !z.getUrl().contains("eqxiu.com")));
        assertEquals(ZiXunDetailActivity.class.getName(), started(main));
    }

    @Test
    public void mineLeadsToItsScreensAndSignsInOnceADay() throws Exception {
        MainActivity main = main("13800000001");
        View mine = tab(main, 4);
        assertEquals("李明", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The user header opens the profile screen.
        mine.findViewById(R.id.ll_user).performClick();
        assertEquals(MyZiLiaoActivity.class.getName(), started(main));
        GridView grid = mine.findViewById(R.id.gv_wode);
        assertEquals(12, grid.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Item 8 is the sign-in, which is tested separately below; every other item opens one
            // screen, and replaceAll keeps only its simple class name.
            if (i == 8) continue;
            grid.performItemClick(null, i, i);
            opened.add(started(main).replaceAll(".*\\.", ""));
        }
        assertEquals(Arrays.asList("WoDeRenZhengActivity", "MyGuanZhuListActivity", "MyCollectActivity",
                "MyLunTanActivity", "MyZhiBoListActivity", "AddressListActivity", "BingLiKuActivity",
                "MyTuiGuangActivity", "NewsCenterActivity", "MyHuiYiActivity", "MyjianLiActivity"), opened);

        TextView ubi = mine.findViewById(R.id.tv_ubi);
        // The balance must have loaded before the sign-in, so the increase can be checked.
        TestSupport.waitFor(() -> "200".equals(ubi.getText().toString()));
        grid.performItemClick(null, 8, 8);
        Core.waitToast("签到成功，获得5U币");
        assertEquals(MyUbiMingXiListActivity.class.getName(), started(main));
        // The first sign-in of the day shows its toast, opens the coin details and raises the
        // balance by 5.
        TestSupport.waitFor(() -> "205".equals(ubi.getText().toString()));
        grid.performItemClick(null, 8, 8);
        Core.waitToast("今日已签到");
        assertEquals(MyUbiMingXiListActivity.class.getName(), started(main));
        // The second sign-in on the same day only shows a toast and opens the details again, and
        // the stored balance stays at 205.
        assertEquals(205, Store.num(backend.store().first("users", "Phone", "13800000001"), "UMoney").intValue());
    }

    @Test
    public void code3LogsOutToLogin() throws Exception {
        TestSupport.login("13800000001", "123456");
        // The token stored for the user no longer matches the one the app logged in with.
        backend.store().first("users", "Phone", "13800000001").addProperty("AccessToken", "elsewhere");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity makes the app start the log-out dialog, which is itself an
        // activity.
        LoginOutActicityDialog dialog = Core.next(main, LoginOutActicityDialog.class);
        assertTrue(dialog.getWindow().isFloating()); // a dialog over the app
        // Confirming the dialog starts the login screen and leaves the app logged out.
        dialog.findViewById(R.id.btn_ok).performClick();
        Core.next(dialog, LoginActivity.class);
        assertFalse(MyApplication.getInstance().isLogin());
    }
}
