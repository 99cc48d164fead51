/*
 * Robolectric tests of the mall screens, each run against the backend and logged-in user that
 * start() sets up through Shop. A test opens an activity with open(), then alternates clicks with
 * waitFor polls, which also advance the main looper, until loads, toasts or dialogs appear.
 * Results are checked in the views, in the latest toast, and in records read back from the
 * backend's store.
 */
package com.dortatix.jieruyixue.shop;

import static com.dortatix.jieruyixue.shop.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.SubmitOrderActivity;
import com.dortatix.jieruyixue.activity.YXSCDuiHuanActivity;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.activityForMine.MyCollectActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The product detail with its tabs and actions, the U-coin exchange, removing a favourite. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * start() reassigns Shop.backend and logs the sample user in before every test, so each test's
     * store checks read the backend it wrote to.
     */
    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * Clicks a button that opens the quantity dialog, types num and confirms; getLatestDialog
     * finds that dialog only because the click shows it at once.
     */
    private static Dialog quantity(YXSCProductDetailActivity a, int id, String num) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_num)).setText(num);
        d.findViewById(R.id.tv_confirm).performClick();
        return d;
    }

    @Test
    public void detailShowsTheProductFavouritesAndBuys() {
        // Gson turns the store's products record into the Product the screen receives.
        Product p = entity("products", "CommodityID", "1", Product.class);
        YXSCProductDetailActivity a = open(YXSCProductDetailActivity.class, new Intent().putExtra("product", p));
        assertEquals(View.GONE, a.findViewById(R.id.tv_duihuan).getVisibility());
        View goods = ((Fragment) field(a, "shangPinFragment")).getView();
        TextView addr = goods.findViewById(R.id.tv_addr);
        // The goods page fills in after an asynchronous load, so the test waits for the address
        // before reading price and review count.
        waitFor(() -> addr.getText().toString().equals("北京市东城区东直门内大街1号"));
        assertEquals("￥168.0", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("评价（1）", ((TextView) goods.findViewById(R.id.tv_pingjia)).getText().toString());

        goods.findViewById(R.id.tv_shoucang).performClick();
        waitToast("收藏成功");
        // Favouriting writes a productcollections record for commodity 1 tagged with the logged-in
        // user's ID, 1.
        assertEquals("1", str(rec("productcollections", "CommodityID", "1"), "CustomerID"));

        // Pages sit in fragments by index: 1 is the description web page, 2 the reviews that
        // tapping the review count moves to.
        Fragment details = ((Fragment[]) field(a, "fragments"))[1];
        waitFor(() -> details.getView() != null);
        assertEquals(p.getDescribeHtml(), shadowOf((WebView) details.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        goods.findViewById(R.id.tv_pingjia).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment reviews = ((Fragment[]) field(a, "fragments"))[2];
        waitFor(() -> reviews.getView() != null && count(list(reviews.getView())) == 1);

        quantity(a, R.id.tv_gouwuche, "3");
        waitToast("添加购物车成功");
        // The 3 typed into the dialog is stored as the cart record's Number.
        assertEquals(3, Integer.parseInt(str(rec("cartitems", "CommodityID", "1"), "Number")));

        quantity(a, R.id.tv_goumai, "2");
        // Buying places no order here: it only starts SubmitOrderActivity with the products, the
        // typed quantity 2, and an address.
        Intent buy = next(a);
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        List<Product> items = (List<Product>) buy.getSerializableExtra("list");
        assertEquals(2, items.get(0).getNumber());
        assertNotNull(buy.getSerializableExtra("address"));
    }

    @Test
    public void exchangeSpendsUCoinsOrSaysTooFew() {
        Product ex = entity("exchanges", "ExchangeID", "EX1", Product.class);
        YXSCProductDetailActivity d = open(YXSCProductDetailActivity.class, new Intent().putExtra("product", ex));
        // Unlike a buy product, an exchange item shows the exchange button and hides buy.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_duihuan).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_goumai).getVisibility());

        YXSCDuiHuanActivity a = open(YXSCDuiHuanActivity.class, new Intent().putExtra("product", ex));
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_name)).getText().toString().equals("李明"));
        assertEquals("实付款：50U币", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());
        a.findViewById(R.id.tv_confirm).performClick();
        waitToast("商品兑换成功");
        assertTrue(a.isFinishing());
        // The 50-coin price is taken from the balance, leaving 150, and the new mall order is
        // stored with state 2.
        assertEquals("150", str(me(), "UMoney"));
        assertEquals("2", str(rec("mallorders", "PayUAmount", "50"), "OrderState"));

        Product dear = entity("exchanges", "ExchangeID", "EX2", Product.class);
        YXSCDuiHuanActivity b = open(YXSCDuiHuanActivity.class, new Intent().putExtra("product", dear));
        waitFor(() -> ((TextView) b.findViewById(R.id.tv_name)).getText().length() > 0);
        // EX2 costs more than the 150 left, so confirming only toasts and the balance stays
        // unchanged.
        b.findViewById(R.id.tv_confirm).performClick();
        waitToast("U币不足");
        assertEquals("150", str(me(), "UMoney"));
    }

    @Test
    public void favouriteProductIsRemovedFromMyCollections() {
        JsonObject fav = new JsonObject();
        fav.addProperty("ID", 1);
        fav.addProperty("CustomerID", 1);
        fav.addProperty("CommodityID", "4");
        // The favourite record holds no product name, so the name checked below must come from
        // commodity 4's product data.
        backend.store().list("productcollections").add(fav);
        MyCollectActivity a = open(MyCollectActivity.class, null);
        // The screen's first tab ends its load showing the error text before the product tab is
        // chosen.
        waitFor(() -> a.findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rb_product).performClick();
        ListView lv = list(a);
        waitFor(() -> count(lv) == 1 && ((Product) lv.getAdapter().getItem(0)).getName().equals("PTCA 球囊扩张导管"));
        row(lv, 0).findViewById(R.id.btn_del).performClick();
        waitFor(() -> a.findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        assertTrue(backend.store().list("productcollections").isEmpty());
        assertTrue(!a.mProgressDialog.isShowing());
    }
}
