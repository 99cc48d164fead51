/*
 * Checks the mall screens against the in-memory backend set up by start() before each test,
 * reading several private views and lists by reflection. The home test enters the mall from the
 * home tab and waits for the banner, categories, exchange list and product grid. It adds a product
 * to the cart and checks the intents for the detail, category and cart screens. The category test
 * sorts one category's two products by price both ways and by sales, then switches category
 * through a delivered result. The search test pages through hot words, runs a search and clears
 * the product history.
 */
package com.dortatix.jieruyixue.shop;

import static com.dortatix.jieruyixue.shop.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.ProductSearchActivity;
import com.dortatix.jieruyixue.activity.ShopCarActivity;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.activity.YiXueShangChengActivity;
import com.dortatix.jieruyixue.activity.YiXueShangChengListActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.example.library_listview_pulltofresh.GridViewWithHeaderAndFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall home, a category's sorted products, product search. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void homeShowsBannerCategoriesExchangeAndProductsAndAddsToCart() {
        MainActivity main = open(MainActivity.class, null);
        // The home tab is the first entry of MainActivity's private fragment array, and its view
        // exists only once it is attached.
        Fragment home = ((Fragment[]) field(main, "fragments"))[0];
        waitFor(() -> home.getView() != null);
        ((AdapterView<?>) field(home, "gv1")).performItemClick(null, 9, 0);
        // Item 9 of the home grid leads into the mall home, which is then started from the
        // captured intent.
        Intent entry = next(main);
        assertEquals(YiXueShangChengActivity.class.getName(), entry.getComponent().getClassName());
        YiXueShangChengActivity a = open(YiXueShangChengActivity.class, entry);
        List<Product> products = field(a, "mList");
        HorizontalListView types = field(a, "fenleiListView");
        HorizontalListView exchange = field(a, "duihuanListView");
        // Products, categories and exchange items load separately, so all three counts, 8, 6 and
        // 2, are waited for together.
        waitFor(() -> products.size() == 8 && count(types) == 6 && count(exchange) == 2);
        assertEquals(View.VISIBLE, types.getVisibility());
        // pptList holds the two banner entries.
        assertEquals(2, ((List<?>) field(a, "pptList")).size());
        TextView badge = field(a, "tv_shopcar_num");
        // The cart badge stays hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());

        GridViewWithHeaderAndFooter grid = field(a, "listView");
        // The grid's adapter counts header cells ahead of the products, so subtracting the product
        // count gives the position of the first product cell.
        int first = grid.getAdapter().getCount() - products.size();
        View cell = grid.getAdapter().getView(first, null, grid);
        assertEquals(products.get(0).getName(), ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        cell.findViewById(R.id.iv_shopcar).performClick();
        // Adding one product shows the badge as 1 and stores a cart row for customer 1 with that
        // product's ID.
        waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertEquals("添加购物车成功", toast());
        assertEquals(products.get(0).getCommodityID(), str(rec("cartitems", "CustomerID", "1"), "CommodityID"));

        grid.performItemClick(cell, first, 0);
        assertEquals(products.get(0).getName(), ((Product) next(a).getSerializableExtra("product")).getName());
        // Tapping category 5 passes its position to the category list as checkPosition.
        types.performItemClick(null, 5, 0);
        Intent category = next(a);
        assertEquals(YiXueShangChengListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(5, category.getIntExtra("checkPosition", -1));
        ((View) field(a, "iv_shopcar")).performClick();
        assertEquals(ShopCarActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void categoryListSortsBySalesPriceAndReviewsBothWays() {
        // The stored categories are turned into Types entities so they can be passed in the same
        // typesList extra the mall home sends, with checkPosition 5 as in the home test.
        List<Types> types = new Gson().fromJson(backend.store().list("mallcategories").toString(),
                new TypeToken<List<Types>>() { }.getType());
        Intent i = new Intent().putExtra("typesList", (Serializable) types).putExtra("checkPosition", 5);
        YiXueShangChengListActivity a = open(YiXueShangChengListActivity.class, i);
        ListView list = list(a);
        waitFor(() -> count(list) == 2);
        // Price sorting toggles: the first press puts the 118.0 product first, the second reverses
        // it to put the 96.0 product first.
        a.findViewById(R.id.ll_jiage).performClick();
        waitFor(() -> ((Product) list.getAdapter().getItem(0)).getPromotionPrice() == 118.0);
        a.findViewById(R.id.ll_jiage).performClick();
        waitFor(() -> ((Product) list.getAdapter().getItem(0)).getPromotionPrice() == 96.0);
        a.findViewById(R.id.ll_xiaoliang).performClick();
        // the first product stays first, so wait for the refresh itself to end before the next one
        View ptr = a.findViewById(R.id.pulltorefreshlistview);
        waitFor(() -> ((Product) list.getAdapter().getItem(0)).getSaleCount() == 210 && !(Boolean) field(ptr, "mRefreshing"));
        // After the sales sort, the first row is the 96.0 product, shown as its promotion price
        // with a yuan sign.
        assertEquals("￥96.0", ((TextView) row(list, 0).findViewById(R.id.tv_price)).getText().toString());
        clickItem(list, 1);
        assertEquals("心血管介入治疗学", ((Product) next(a).getSerializableExtra("product")).getName());
        a.findViewById(R.id.iv_type).performClick();
        Intent choose = next(a);
        assertEquals(ChooseTypeActivity.class.getName(), choose.getComponent().getClassName());
        // The category choice is delivered as a result with category 0, which refills the list
        // with the guide wire first; the search box then passes that category's type code.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("types", types.get(0)).putExtra("position", 0));
        waitFor(() -> ((Product) list.getAdapter().getItem(0)).getName().equals("亲水涂层导丝"));
        a.findViewById(R.id.et_search).performClick();
        assertEquals("DaoGuan", next(a).getStringExtra("CategoryType"));
    }

    @Test
    public void searchShowsHotWordsFindsProductsAndKeepsHistory() {
        for (int i = 0; i < 3; i++) {
            com.google.gson.JsonObject word = new com.google.gson.JsonObject();
            word.addProperty("KeyWord", "热词" + i);
            word.addProperty("GroupCode", "Product");
            backend.store().list("hotwords").add(word);
        }
        // A forum search record with the same keyword, group Post, is seeded so that clearing the
        // product history can be seen to leave it in the store.
        com.google.gson.JsonObject post = new com.google.gson.JsonObject();
        post.addProperty("ID", 900);
        post.addProperty("KeyWord", "导丝");
        post.addProperty("GroupCode", "Post");
        post.addProperty("CustomerID", 1);
        backend.store().list("searches").add(post);
        ProductSearchActivity a = open(ProductSearchActivity.class, null);
        GridView hot = a.findViewById(R.id.gv_remen);
        // the mall's own seven hot words, six a page; 换一换 after the short page starts again
        waitFor(() -> count(hot) == 6);
        a.findViewById(R.id.tv_huanyihuan).performClick();
        waitFor(() -> count(hot) == 1);
        a.findViewById(R.id.tv_huanyihuan).performClick();
        waitFor(() -> count(hot) == 6);
        EditText et = a.findViewById(R.id.et_search);
        et.setText("导丝");
        // The search editor action runs the search, hiding the hot word panel and listing the
        // matching products.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = list(a);
        waitFor(() -> count(list) == 1);
        assertEquals("亲水涂层导丝", ((Product) list.getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, a.findViewById(R.id.rl_remen).getVisibility());
        clickItem(list, 0);
        assertEquals(YXSCProductDetailActivity.class.getName(), next(a).getComponent().getClassName());

        // A second search screen shows the search just made as its only history row, and clearing
        // it empties that list.
        ProductSearchActivity again = open(ProductSearchActivity.class, null);
        ListView history = again.findViewById(R.id.lv_lishi);
        waitFor(() -> count(history) == 1);
        again.findViewById(R.id.tv_qingchu).performClick();
        waitFor(() -> count(history) == 0);
        assertEquals(1, backend.store().find("searches", "KeyWord", "导丝").size()); // the forum's own stays
    }
}
