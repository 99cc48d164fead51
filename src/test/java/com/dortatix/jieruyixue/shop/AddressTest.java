/*
 * Drives the address screens against the in-memory backend set up by start() before each test,
 * then reads the saved records back from its store. The add test fills the form one missing field
 * at a time and takes the region from a three-level picker dialog. The edit test changes only the
 * street and finds the stored region kept. The list test seeds a second address, moves the default
 * to it, deletes the other one and picks the one left.
 */
package com.dortatix.jieruyixue.shop;

import static com.dortatix.jieruyixue.shop.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.AddAddressActivity;
import com.dortatix.jieruyixue.activity.AddressListActivity;
import com.dortatix.jieruyixue.dialog.CheckAddressTypesDialog;
import com.dortatix.jieruyixue.entity.Address;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing, adding with the region picker, editing, deleting and setting the default address; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the region item named in the picker's list. */
    private static void pick(Dialog d, String name) {
        // The picker shows province, city and county in this one list in turn, so the rows are
        // scanned again on every check; the first row whose text matches is clicked and the check
        // passes.
        ListView l = d.findViewById(R.id.listView);
        waitFor(() -> {
            for (int i = 0; i < count(l); i++) {
                if (name.equals(((TextView) row(l, i).findViewById(android.R.id.text1)).getText().toString())) {
                    l.performItemClick(null, i, 0);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void addChecksTheFieldsAndSavesWithTheRegionPicked() {
        AddAddressActivity a = open(AddAddressActivity.class, null);
        // Each save press reports only the first missing field, in the order name, phone, region,
        // detail, so the fields are filled one at a time between presses.
        a.findViewById(R.id.right).performClick();
        assertEquals("请输入您的真实姓名", toast());
        set(a, R.id.et_name, "张三");
        a.findViewById(R.id.right).performClick();
        assertEquals("请输入您的手机号", toast());
        set(a, R.id.et_tel, "13900000003");
        a.findViewById(R.id.right).performClick();
        assertEquals("请选择所在地区", toast());

        a.findViewById(R.id.et_diqu).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckAddressTypesDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d, "广东省");
        pick(d, "深圳市");
        pick(d, "南山区");
        // The region field shows the three picked levels joined with no separator.
        assertEquals("广东省深圳市南山区", ((TextView) a.findViewById(R.id.et_diqu)).getText().toString());
        a.findViewById(R.id.right).performClick();
        assertEquals("请输入您的详细地址", toast());
        set(a, R.id.et_addr, "科技园1号");
        a.findViewById(R.id.right).performClick();
        waitToast("保存成功");
        assertTrue(a.isFinishing());
        JsonObject saved = rec("receiptaddresses", "ConsigneeName", "张三");
        assertEquals("深圳市", str(saved, "City"));
        assertEquals("南山区", str(saved, "County"));
        // A newly added address is saved as not the default.
        assertEquals("0", str(saved, "IsDefault"));
    }

    @Test
    public void editKeepsTheRegionOfAMunicipality() {
        // Record ID 1 is loaded as an entity, so the edit screen starts from the stored Beijing
        // address.
        Address old = entity("receiptaddresses", "ID", "1", Address.class);
        AddAddressActivity a = open(AddAddressActivity.class, new Intent().putExtra("address", old));
        set(a, R.id.et_addr, "东直门外大街2号");
        a.findViewById(R.id.right).performClick();
        waitToast("保存成功");
        JsonObject saved = rec("receiptaddresses", "ID", "1");
        assertEquals("东直门外大街2号", str(saved, "DetailAddress"));
        // Only the detail address was typed, yet the province and county stay as stored.
        assertEquals("北京市", str(saved, "Province"));
        assertEquals("东城区", str(saved, "County"));
    }

    @Test
    public void listChoosesSetsTheDefaultAndDeletes() {
        // The copy lets the second record take its own ID, default flag and name without altering
        // record 1.
        JsonObject second = rec("receiptaddresses", "ID", "1").deepCopy();
        second.addProperty("ID", 2);
        second.addProperty("IsDefault", 0);
        second.addProperty("ConsigneeName", "王芳");
        backend.store().list("receiptaddresses").add(second);
        AddressListActivity a = open(AddressListActivity.class, new Intent().putExtra("isChooseAddr", true));
        ListView l = a.findViewById(R.id.listView);
        waitFor(() -> count(l) == 2);
        assertEquals("我的地址", ((TextView) a.findViewById(R.id.title)).getText().toString());

        row(l, 1).findViewById(R.id.cb_default).performClick();
        // Making the second row the default moves it to the top of the list and clears the flag of
        // record 1 in the store.
        waitFor(() -> ((Address) l.getAdapter().getItem(0)).getConsigneeName().equals("王芳"));
        assertEquals("0", str(rec("receiptaddresses", "ID", "1"), "IsDefault"));

        // After that reorder, row 1 is record ID 1, so this deletes it and leaves 王芳's address in
        // both the list and the store.
        row(l, 1).findViewById(R.id.tv_del).performClick();
        waitToast("删除成功");
        assertEquals(1, count(l));
        assertEquals(1, backend.store().list("receiptaddresses").size());

        // In choose mode, opened with isChooseAddr, clicking a row returns that address with
        // RESULT_OK and finishes the screen.
        clickItem(l, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("王芳", ((Address) shadowOf(a).getResultIntent().getSerializableExtra("address")).getConsigneeName());
        assertTrue(a.isFinishing());
    }
}
