/*
 * Drives the money screens of the mine section through the MineSupport helpers. Each test logs in,
 * starts an activity, waits on a view or a toast, and then checks the records in the backend
 * store. The recharge test shows that a new recharge record has State "0" while AccountMoney stays
 * at 500. The U-coin test walks both coin lists, then signs in from the main grid, which raises
 * UMoney to 205.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForMine.MyUBiActivity;
import com.dortatix.jieruyixue.activityForMine.MyUbiMingXiListActivity;
import com.dortatix.jieruyixue.activityForMine.MyYuEActivity;
import com.dortatix.jieruyixue.activityForMine.MyYuEMingXiListActivity;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;

import standin.Store;

/** The balance, an unpaid recharge and the statement; U-coins, the daily sign-in and its list. */
public class MoneyTest extends MineSupport {

    @Test
    public void rechargeIsNeverPaid() throws Exception {
        login(DOCTOR);
        MyYuEActivity a = start(MyYuEActivity.class);
        // The balance is filled in after the screen starts, so the test waits for 500.0 before it
        // types an amount.
        waitFor(() -> "500.0".equals(text(a.getWindow().getDecorView(), R.id.tv_yue)));
        type(a, R.id.et_jine, "100");
        click(a, R.id.tv_confirm);
        // The flow ends at this toast, yet the recharge row was already written, as the next two
        // checks show.
        waitFor(() -> "未安装支付宝或支付宝版本过低！".equals(toast()));
        assertEquals("100", Store.str(store().first("recharges", "CustomerID", "1"), "Amount"));
        assertEquals("0", Store.str(store().first("recharges", "CustomerID", "1"), "State"));
        assertEquals(500, Store.num(user(DOCTOR), "AccountMoney").intValue());
        assertFalse(a.isFinishing());

        click(a, R.id.right);
        Intent next = started(a);
        assertEquals(MyYuEMingXiListActivity.class.getName(), next.getComponent().getClassName());
        ListView lv = list(start(MyYuEMingXiListActivity.class, next));
        // Row 0 shows the 100 recharge with a minus sign and two decimals.
        waitFor(() -> count(lv) == 2);
        assertEquals("-100.00", text(row(lv, 0), R.id.tv_value));
    }

    @Test
    public void uCoinsSignInAndItsList() throws Exception {
        login(DOCTOR);
        MyUBiActivity a = start(MyUBiActivity.class);
        AbsListView xs = a.findViewById(R.id.xs_listView), mr = a.findViewById(R.id.mr_listView);
        // Each list is counted only after its load finishes, so both counts are polled together.
        waitFor(() -> count(xs) == 2 && count(mr) == 3);
        click(a, R.id.right);
        ListView all = list(start(MyUbiMingXiListActivity.class, started(a)));
        waitFor(() -> count(all) == 3);

        MainActivity main = start(MainActivity.class);
        // The grid with id gv_wode exists only once tab 4 has been inflated, hence the wait.
        main.setCurrentTab(4);
        waitFor(() -> main.findViewById(R.id.gv_wode) != null);
        GridView grid = main.findViewById(R.id.gv_wode);
        // Grid item 8 is the sign-in. The toast grants 5 coins, so a starting UMoney of 200
        // becomes the 205 checked below.
        clickItem(grid, 8);
        waitFor(() -> "签到成功，获得5U币".equals(toast()));
        assertEquals(205, Store.num(user(DOCTOR), "UMoney").intValue());
        Intent signList = started(main);
        // RType is read with a default of 0, so 2 proves that the extra was set. The list opened
        // with this intent shows the title checked below.
        assertEquals(2, signList.getIntExtra("RType", 0));
        MyUbiMingXiListActivity signs = start(MyUbiMingXiListActivity.class, signList);
        assertEquals("签到列表", text(signs.getWindow().getDecorView(), R.id.title));
        ListView lv = list(signs);
        waitFor(() -> count(lv) == 2);
    }

    /**
     * The pull-to-refresh wrapper holds the real ListView, and getRefreshableView returns it so
     * its rows can be counted.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }
}
