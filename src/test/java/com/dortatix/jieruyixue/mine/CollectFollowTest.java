/*
 * Tests the collection and follow screens against a fresh backend from login. Records added
 * straight into the store set up the collections. Clicks in the pull-to-drag lists open items,
 * remove them, unfollow and rate. Each test then checks both the next screen started and the
 * store's records.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.activityForMine.MyCollectActivity;
import com.dortatix.jieruyixue.activityForMine.MyDoctoryCommentActivity;
import com.dortatix.jieruyixue.activityForMine.MyGuanZhuListActivity;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.example.library_listview_pulltofresh.PullToRefreshWithDragListView;

import org.junit.Test;

import standin.Store;

/** Collections (open, remove, products) and follows (unfollow, doctors who served me, their rating). */
public class CollectFollowTest extends MineSupport {

    /**
     * Customer 1 gets one news collection and one collection of the first product, so each tab of
     * the screen shows a single row.
     */
    @Test
    public void collectionsOpenAndRemove() throws Exception {
        login(DOCTOR);
        String news = idOf("news", "GroupCode", "NewType");
        add("collections", "ID", 900, "CustomerID", 1, "ResourcesID", news, "ResourcesType", 1);
        add("productcollections", "ID", 900, "CustomerID", 1, "CommodityID", Store.str(store().list("products").get(0), "ID"));
        MyCollectActivity a = start(MyCollectActivity.class);
        ListView lv = list(a);
        waitFor(() -> count(lv) == 1);
        clickItem(lv, 0);
        Intent open = started(a);
        assertEquals(ZiXunDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(news, String.valueOf(((ZiXun) open.getSerializableExtra("ziXun")).getID()));

        // Refreshing is switched on before the delete so the test can check that a delete that
        // empties the list clears both the swipe indicator and the progress dialog.
        SwipeRefreshLayout swipe = a.findViewById(R.id.id_swipe_ly);
        swipe.setRefreshing(true);
        row(lv, 0).findViewById(R.id.btn_del).performClick();
        waitFor(() -> a.findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        // Deleting the row also removes customer 1's collection record from the store.
        assertEquals(0, store().find("collections", "CustomerID", "1").size());
        assertFalse(a.mProgressDialog.isShowing());
        assertFalse(swipe.isRefreshing());

        click(a, R.id.rb_product);
        // The product tab reuses the same ListView, so the wait checks for one row and that the
        // list is visible again.
        waitFor(() -> count(lv) == 1 && lv.getVisibility() == View.VISIBLE);
        clickItem(lv, 0);
        assertEquals(YXSCProductDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    /**
     * The patient follows two doctors. Deleting row 0 leaves one, and the follow that stays is the
     * one with CustomerID 3.
     */
    @Test
    public void followsServicesAndRating() throws Exception {
        login(PATIENT);
        MyGuanZhuListActivity a = start(MyGuanZhuListActivity.class);
        ListView lv = list(a);
        waitFor(() -> count(lv) == 2);
        row(lv, 0).findViewById(R.id.btn_del).performClick();
        waitFor(() -> count(lv) == 1);
        assertEquals("3", Store.str(store().first("follows", "FansID", "2"), "CustomerID"));

        a.findViewById(R.id.rb_fuwu).performClick();
        // The services tab lists doctors who served the patient, and an unrated service shows the
        // rate label.
        waitFor(() -> count(lv) == 1 && "评价".equals(text(row(lv, 0), R.id.tv_pingjia)));
        row(lv, 0).findViewById(R.id.tv_pingjia).performClick();
        MyDoctoryCommentActivity c = start(MyDoctoryCommentActivity.class, started(a));
        type(c, R.id.et_content, "耐心细致");
        ((RatingBar) c.findViewById(R.id.ratingBar)).setRating(4);
        click(c, R.id.tv_confirm);
        waitFor(c::isFinishing);
        java.util.List<com.google.gson.JsonObject> evaluations = store().list("evaluations");
        // The newest evaluation is the last in the list and holds the star count given, and
        // service 1 is then marked as evaluated.
        assertEquals("4", Store.str(evaluations.get(evaluations.size() - 1), "EvaluationStar"));
        assertEquals("1", Store.str(store().first("services", "ID", "1"), "IsEvaluation"));
    }

    /**
     * Unwraps the ListView inside the drag variant of the pull-to-refresh list these screens use.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshWithDragListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }
}
