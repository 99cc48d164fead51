/*
 * Exercises the shop's cart, order form and payment screens against an in-memory backend that the
 * tests seed and read directly, set up by start() before each test. The cart test reloads the cart
 * after seeding rows, then follows select, quantity, delete and checkout. The order tests build
 * the form from a stored product and check the U-coin deduction, the invoice and the address
 * rules. The payment tests seed an unpaid order: WeChat and Alipay both fail and leave it unpaid,
 * while the balance either pays it or is refused. All the totals follow from two product prices
 * worked out in the cart test.
 */
package com.dortatix.jieruyixue.shop;

import static com.dortatix.jieruyixue.shop.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.OrderPayActivity;
import com.dortatix.jieruyixue.activity.ShopCarActivity;
import com.dortatix.jieruyixue.activity.SubmitOrderActivity;
import com.dortatix.jieruyixue.activityForMine.MyOrderActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart, filling in and creating the order, paying it; the U-coin deduction and the balance check. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * Adds a cart item for customer 1 straight to the store, bypassing the UI.
     */
    private static void cartRow(int id, String commodity, int number) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        row.addProperty("CustomerID", 1);
        row.addProperty("CommodityID", commodity);
        row.addProperty("Number", number);
        backend.store().list("cartitems").add(row);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cartSelectsChangesDeletesAndChecksOut() {
        ActivityController<ShopCarActivity> c = Robolectric.buildActivity(ShopCarActivity.class).setup();
        ShopCarActivity a = c.get();
        // The cart starts empty, so the error view shows and the bottom bar with the total and
        // checkout stays hidden.
        waitFor(() -> a.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        cartRow(1, "1", 1);
        cartRow(2, "7", 2);
        // Seeded rows are picked up only when the cart is fetched again, which pausing and
        // resuming the activity triggers.
        c.pause().resume();
        ListView list = a.findViewById(R.id.listView);
        waitFor(() -> count(list) == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        ((CheckBox) a.findViewById(R.id.cb_all)).setChecked(true);
        // One of product 1 plus two of product 7 come to 360.00. Raising product 1 to two gives
        // 528.00, so product 1 costs 168 and product 7 costs (360 − 168) / 2 = 96.
        assertEquals("合计：￥360.00", text(a, R.id.tv_total));

        // The plus button updates both the total shown and the stored Number of cart item 1.
        row(list, 0).findViewById(R.id.iv_jia).performClick();
        waitFor(() -> text(a, R.id.tv_total).equals("合计：￥528.00"));
        assertEquals("2", str(rec("cartitems", "ID", "1"), "Number"));

        ((CheckBox) a.findViewById(R.id.cb_all)).setChecked(false);
        // With select-all cleared, only the second row, product 7, is checked, so the delete
        // removes only that item.
        row(list, 1).findViewById(R.id.cb).performClick();
        // Edit mode turns the confirm button into delete; pressing edit again further down
        // switches it back to checkout.
        a.findViewById(R.id.tv_edit).performClick();
        assertEquals("删除", text(a, R.id.tv_confirm));
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals(null, rec("cartitems", "CommodityID", "7"));

        a.findViewById(R.id.tv_edit).performClick();
        a.findViewById(R.id.tv_confirm).performClick();
        // Checking out with nothing selected stops at a toast.
        assertEquals("请选择要购买的东西", toast());
        ((CheckBox) a.findViewById(R.id.cb_all)).setChecked(true);
        a.findViewById(R.id.tv_confirm).performClick();
        Intent checkout = next(a);
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the chosen products as a serialized list, with product 1 at
        // the quantity of 2 set by the plus button.
        assertEquals(2, ((List<Product>) checkout.getSerializableExtra("list")).get(0).getNumber());
    }

    /**
     * Opens the order form with product 1 from the store at the given quantity, passed in the same
     * list extra the cart uses.
     */
    private static SubmitOrderActivity submit(int number) {
        Product p = entity("products", "CommodityID", "1", Product.class);
        p.setNumber(number);
        List<Product> l = new ArrayList<>();
        l.add(p);
        return open(SubmitOrderActivity.class, new Intent().putExtra("list", (Serializable) l));
    }

    @Test
    public void orderTakesUCoinsOffAndIsCreatedWithItsInvoice() {
        SubmitOrderActivity a = submit(2);
        CheckBox uCoins = a.findViewById(R.id.cb_dijinbi);
        GridView contents = a.findViewById(R.id.gv_fapiao_content);
        // The U-coin box, the three invoice content choices and the default address's name arrive
        // separately, so all three are waited for together.
        waitFor(() -> uCoins.getVisibility() == View.VISIBLE && count(contents) == 3 && text(a, R.id.tv_name).equals("李明"));
        assertEquals("可用200U币抵￥20.0", uCoins.getText().toString());
        uCoins.setChecked(true);
        // Two of product 1 at 168 come to 336; the 200 U coins take off 20, one yuan per 10 coins,
        // leaving 316.00.
        assertEquals("实付款：￥316.00", text(a, R.id.tv_total));
        ((CheckBox) a.findViewById(R.id.cb_fapiao)).setChecked(true);
        a.findViewById(R.id.tv_confirm).performClick();
        // With the invoice box checked, submitting without an invoice title stops at a toast.
        assertEquals("请填写发票抬头", toast());
        ((TextView) a.findViewById(R.id.et_fapiao_taitou)).setText("市第一人民医院");
        // Invoice content item 1 is the choice stored as InvoiceDetail 医疗器械.
        contents.performItemClick(null, 1, 0);
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = next(a);
        // The pay screen receives the order number the backend created, the 316.0 total and the
        // flag saying it came from order submission.
        assertEquals("SC100003", pay.getStringExtra("orderNo"));
        assertEquals(316.0, pay.getDoubleExtra("totalPrice", 0), 0);
        assertTrue(pay.getBooleanExtra("isSubmitOrder", false));
        JsonObject order = rec("mallorders", "OrderNO", "SC100003");
        assertEquals("316.00", str(order, "PayMoneyAmount"));
        assertEquals("医疗器械", str(order, "InvoiceDetail"));
        // All 200 coins were spent by the order.
        assertEquals("0", str(me(), "UMoney"));
    }

    @Test
    public void uCoinsTooFewHideTheDeductionAndNoAddressStopsTheOrder() {
        // 150 coins fall short of the 200 that UPrice holds, so the deduction box stays hidden;
        // with no stored addresses the no-address view shows.
        me().addProperty("UMoney", 150);
        backend.store().list("receiptaddresses").clear();
        SubmitOrderActivity a = submit(2);
        waitFor(() -> a.findViewById(R.id.tv_no_addr).getVisibility() == View.VISIBLE && count(a.<GridView>findViewById(R.id.gv_fapiao_content)) == 3);
        // UPrice is read by reflection; waiting for 200 makes sure the coin data has loaded before
        // the hidden box is checked.
        waitFor(() -> (Integer) field(a, "UPrice") == 200);
        assertEquals(View.GONE, a.findViewById(R.id.cb_dijinbi).getVisibility());
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择收货地址", toast());
    }

    /**
     * Seeds an unpaid order, OrderState 1 with no detail lines, for customer 1.
     */
    private static void order(String no, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", 9);
        o.addProperty("OrderNO", no);
        o.addProperty("CustomerID", 1);
        o.addProperty("PayMoneyAmount", amount);
        o.addProperty("OrderState", 1);
        o.add("LstOrderDetail", new JsonArray());
        backend.store().list("mallorders").add(o);
    }

    /**
     * Opens the pay screen as order submission would and waits until the 500.0 balance is shown.
     */
    private static OrderPayActivity pay(String no, double amount) {
        order(no, amount);
        Intent i = new Intent().putExtra("orderNo", no).putExtra("totalPrice", amount).putExtra("isSubmitOrder", true);
        OrderPayActivity a = open(OrderPayActivity.class, i);
        waitFor(() -> text(a, R.id.tv_yue).equals("￥500.0"));
        return a;
    }

    @Test
    public void payByWeChatOrAlipayStaysUnpaidAndTheBalancePays() {
        OrderPayActivity a = pay("SC100009", 336.0);
        // Tapping a payment row checks its radio button and clears the balance option.
        a.findViewById(R.id.rl_weixin).performClick();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_weixin)).isChecked());
        assertTrue(!((RadioButton) a.findViewById(R.id.rb_yue)).isChecked());
        a.findViewById(R.id.btn_confirm).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Without the WeChat app an alert appears; it is dismissed before Alipay is tried, and
        // neither attempt changes OrderState 1.
        assertEquals("未安装微信或微信版本过低！", shadowOf(d).getMessage().toString());
        d.dismiss();
        a.findViewById(R.id.rl_zhifubao).performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        waitToast("未安装支付宝或支付宝版本过低！");
        assertEquals("1", str(rec("mallorders", "OrderNO", "SC100009"), "OrderState"));

        a.findViewById(R.id.rl_yue).performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        waitToast("支付成功");
        assertEquals("2", str(rec("mallorders", "OrderNO", "SC100009"), "OrderState"));
        // Paying 336.0 from the balance leaves 500.0 − 336.0 = 164.0 and sets the order to state
        // 2; the orders screen then opens at position 2 and the pay screen finishes.
        assertEquals("164.0", str(me(), "AccountMoney"));
        Intent orders = next(a);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("position", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void balanceShortOfTheTotalIsRefusedBeforeAnyRequest() {
        OrderPayActivity a = pay("SC100009", 1280.0);
        // Confirm is pressed without choosing another method; 1280.0 exceeds the 500.0 balance, so
        // a toast appears and neither the order state nor the balance changes.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("余额不足", toast());
        assertEquals("1", str(rec("mallorders", "OrderNO", "SC100009"), "OrderState"));
        assertEquals("500.0", str(me(), "AccountMoney"));
    }
}
