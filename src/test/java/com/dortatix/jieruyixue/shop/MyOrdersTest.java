/*
 * Checks the order screens under Robolectric against the backend seeded by Shop's start, reading
 * and changing its store through rec, entity and backend.store(). Orders in further states are
 * added by cloning the stored SC100001, and page finds the list of the order tab now shown. Each
 * action that asks first is confirmed through the newest AlertDialog's positive button. The test
 * then checks its toast and the order's stored record.
 */
package com.dortatix.jieruyixue.shop;

import static com.dortatix.jieruyixue.shop.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.OrderPayActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderCommentActivity;
import com.dortatix.jieruyixue.activityForMine.OrderDetailActivity;
import com.dortatix.jieruyixue.activityForMine.ViewWuLiuActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.Order;
import com.dortatix.jieruyixue.entity.OrderDetail;
import com.dortatix.jieruyixue.fragment.DaiPingJiaOrderListFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My orders by state and their actions, the order detail, reviewing a bought item, logistics. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * Receipt, cancel and delete only reach the backend after the positive button of the newest
     * dialog is clicked here.
     */
    private static void confirmDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void state(String no, int state) {
        // deepCopy keeps the stored SC100001 unchanged. The ID is the number after the two-letter
        // prefix minus 100000, so SC100005 gets 5; no must therefore have that prefix and a
        // numeric rest.
        JsonObject o = rec("mallorders", "OrderNO", "SC100001").deepCopy();
        o.addProperty("ID", Integer.parseInt(no.substring(2)) - 100000);
        o.addProperty("OrderID", no);
        o.addProperty("OrderNO", no);
        o.addProperty("OrderState", state);
        backend.store().list("mallorders").add(o);
    }

    /** The list of the order page now shown. */
    private static ListView page(MyOrderActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages off screen have a false user-visible hint, so the first fragment with a true
            // hint and a built view is the shown tab. If there is none, the test fails.
            if (f.getUserVisibleHint() && f.getView() != null) return list(f.getView());
        }
        throw new AssertionError("no page");
    }

    @Test
    public void tabsListTheOrdersOfTheirStateAndRowsActOnThem() {
        state("SC100005", 1);
        state("SC100006", 2);
        MainActivity main = open(MainActivity.class, null);
        main.setCurrentTab(4);
        // The main screen's fragments array is read by reflection, and its fifth entry's view must
        // exist before ll_order is clicked.
        Fragment mine = ((Fragment[]) field(main, "fragments"))[4];
        waitFor(() -> mine.getView() != null);
        mine.getView().findViewById(R.id.ll_order).performClick();
        MyOrderActivity a = open(MyOrderActivity.class, next(main));
        // The all tab starts with four orders: the two seeded here and two already stored,
        // SC100001 and SC100002.
        waitFor(() -> count(page(a)) == 4);
        int[] tabs = {R.id.rb_daifukuan, R.id.rb_daifahuo, R.id.rb_daishouhuo};
        String[] nos = {"SC100005", "SC100006", "SC100001"};
        String[] labels = {"等待买家付款", "买家已付款", "卖家已发货"};
        // Tabs, order numbers and status labels pair by index: the unpaid tab shows SC100005, paid
        // shows SC100006, and shipped shows SC100001. The wait also needs the row's order number
        // to be set before the row is read.
        for (int i = 0; i < 3; i++) {
            ((RadioGroup) a.findViewById(R.id.radioGroup)).check(tabs[i]);
            waitFor(() -> count(page(a)) == 1 && ((Order) page(a).getAdapter().getItem(0)).getOrderNO() != null);
            View row = row(page(a), 0);
            assertEquals("订单：" + nos[i], ((TextView) row.findViewById(R.id.tv_orderno)).getText().toString());
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        }
        // The loop ends on the shipped tab, so this row is SC100001, which has no pay button.
        View shipped = row(page(a), 0);
        assertEquals(View.GONE, shipped.findViewById(R.id.btn_fukuan).getVisibility());
        shipped.findViewById(R.id.btn_chakanwuliu).performClick();
        Intent web = next(a);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(str(rec("mallorders", "OrderNO", "SC100001"), "ExpressUrl"), web.getStringExtra("url"));
        shipped.findViewById(R.id.btn_querenshouhuo).performClick();
        confirmDialog();
        waitToast("确认收货成功");
        // Confirming receipt moves the order to state 4.
        assertEquals("4", str(rec("mallorders", "OrderNO", "SC100001"), "OrderState"));

        ((RadioGroup) a.findViewById(R.id.radioGroup)).check(R.id.rb_daifukuan);
        waitFor(() -> count(page(a)) == 1);
        View unpaid = row(page(a), 0);
        unpaid.findViewById(R.id.btn_fukuan).performClick();
        Intent pay = next(a);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SC100005", pay.getStringExtra("orderNo"));
        unpaid.findViewById(R.id.btn_cancel).performClick();
        confirmDialog();
        waitToast("订单取消成功");
        // Cancelling removes the order record rather than changing its state.
        assertNull(rec("mallorders", "OrderNO", "SC100005"));

        ((RadioGroup) a.findViewById(R.id.radioGroup)).check(R.id.rb_all);
        // Three orders remain once SC100005 is gone; row 1 is the finished SC100002, and deleting
        // it removes its record.
        waitFor(() -> count(page(a)) == 3);
        View done = row(page(a), 1);
        assertEquals("交易成功", ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        done.findViewById(R.id.btn_del).performClick();
        confirmDialog();
        waitToast("订单删除成功");
        assertNull(rec("mallorders", "OrderNO", "SC100002"));
    }

    @Test
    public void aPageRebuiltByTheSystemKeepsItsState() {
        state("SC100005", 1);
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("position", 1)).setup();
        waitFor(() -> count(page(orders.get())) == 1);
        orders.recreate();
        MyOrderActivity a = orders.get();
        waitFor(() -> count(page(a)) > 0);
        // The wait accepts any number of rows, so the exact count checks that the rebuilt page
        // kept neither earlier rows nor duplicates.
        assertEquals(1, count(page(a)));
        assertEquals("SC100005", ((Order) page(a).getAdapter().getItem(0)).getOrderNO());
    }

    @Test
    public void toReviewTabOpensTheReviewWhichIsKept() throws Exception {
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("position", 4)).setup();
        MyOrderActivity a = orders.get();
        waitFor(() -> count(page(a)) == 1);
        row(page(a), 0).findViewById(R.id.btn_pingjia).performClick();
        Intent review = next(a);
        assertEquals(MyOrderCommentActivity.class.getName(), review.getComponent().getClassName());
        // back from the review: the pages refresh
        orders.pause().stop().restart().start().resume();
        // After the refresh, the single order must still be listed exactly once.
        waitFor(() -> count(page(a)) == 1);

        MyOrderCommentActivity c = open(MyOrderCommentActivity.class, review);
        c.findViewById(R.id.tv_confirm).performClick();
        // With no content, the toast is already shown when the click returns, so no wait is
        // needed.
        assertEquals("请输入评价内容", toast());
        ImageUpload photo = new ImageUpload();
        photo.setImgUri("http://www.medportal.example/Upload/1.jpg");
        photo.setWebSiteUri("http://www.medportal.example/Upload/1.jpg");
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is protected, so reflection calls it with the PHOTO request code and an
        // ImageUpload extra, as a returning photo picker would.
        result.setAccessible(true);
        result.invoke(c, MyOrderCommentActivity.PHOTO, Activity.RESULT_OK, new Intent().putExtra("imageUpload", photo));
        ((RatingBar) c.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) c.findViewById(R.id.et_content)).setText("图谱清晰");
        c.findViewById(R.id.tv_confirm).performClick();
        waitToast("评价成功");
        assertTrue(c.isFinishing());
        JsonObject comment = rec("productcomments", "Content", "图谱清晰");
        // The rating of 4 is stored as StartLevel, and the comment is tied to the order's
        // commodity 7; product 7's review count then reads 2.
        assertEquals("4", str(comment, "StartLevel"));
        assertEquals("7", str(comment, "CommodityID"));
        assertTrue(str(comment, "PicList").contains("Upload/1.jpg"));
        assertEquals("2", str(rec("products", "CommodityID", "7"), "EvaluateCount"));
    }

    @Test
    public void detailShowsTheOrderConfirmsReceiptAndDeletes() {
        Order o = entity("mallorders", "OrderNO", "SC100001", Order.class);
        OrderDetailActivity a = open(OrderDetailActivity.class, new Intent().putExtra("order", o));
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_orderno)).getText().toString().equals("订单号：SC100001"));
        assertEquals("电子发票", ((TextView) a.findViewById(R.id.tv_fapiao_info)).getText().toString());
        assertEquals("个人", ((TextView) a.findViewById(R.id.tv_fapiao_type)).getText().toString());
        assertEquals("￥176.0", ((TextView) a.findViewById(R.id.tv_shifukuan)).getText().toString());
        // The delete button stays hidden until receipt is confirmed and shows once state 4 is
        // reached.
        assertEquals(View.GONE, a.findViewById(R.id.btn_del).getVisibility());
        a.findViewById(R.id.btn_querenshouhuo).performClick();
        confirmDialog();
        waitFor(() -> a.findViewById(R.id.btn_del).getVisibility() == View.VISIBLE);
        assertEquals("4", str(rec("mallorders", "OrderNO", "SC100001"), "OrderState"));
        a.findViewById(R.id.btn_del).performClick();
        confirmDialog();
        waitToast("订单删除成功");
        // Deleting from the detail screen finishes that screen as well as removing the record.
        assertTrue(a.isFinishing());
        assertNull(rec("mallorders", "OrderNO", "SC100001"));
    }

    @Test
    public void logisticsScreenOpensWithItsTitle() {
        // The logistics screen is started with no intent extras, and its title view must still
        // read its title.
        ViewWuLiuActivity a = open(ViewWuLiuActivity.class, null);
        assertEquals("查看物流", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
