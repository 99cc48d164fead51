/*
 * Tests the patient profile screen: region choice, saving, and reloading. The region chooser is
 * started from the address field. Its result is handed back to the profile screen by hand, and
 * then edited fields are saved and checked both in the users record and on a fresh screen. Other
 * tests check that the birthday picker opens on the doctor's stored date and that an empty
 * nickname is refused.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.ChooseAddrForMyInfoActivity;
import com.dortatix.jieruyixue.activityForMine.MyZiLiaoActivity;
import com.dortatix.jieruyixue.entity.Hospital;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** The profile with its region chooser, saved and shown again; the sex codes (1 male, 2 female); the birthday. */
public class ProfileTest extends MineSupport {

    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        login(PATIENT);
        MyZiLiaoActivity a = start(MyZiLiaoActivity.class);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_nv)).isChecked()); // Sex 2
        click(a, R.id.et_addr);
        Intent pick = started(a);
        ChooseAddrForMyInfoActivity c = start(ChooseAddrForMyInfoActivity.class, pick);
        ListView lv = c.findViewById(R.id.lv_list_hospital);
        // The chooser lists provinces first. Clicking one reloads the same list with its cities,
        // hence the second wait for a city name.
        waitFor(() -> count(lv) > 0);
        clickItem(lv, indexOf(lv, "江苏省"));
        waitFor(() -> count(lv) > 0 && indexOf(lv, "南京市") >= 0);
        clickItem(lv, indexOf(lv, "南京市"));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Robolectric does not deliver results between activities by itself, so the chooser's
        // result intent is passed to the profile screen here.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // The address field joins the province and city names.
        assertEquals("江苏省南京市", text(a.getWindow().getDecorView(), R.id.et_addr));

        type(a, R.id.et_nickname, "小王");
        type(a, R.id.et_birthday, "1990-05-03");
        type(a, R.id.et_qianming, "你好");
        ((RadioButton) a.findViewById(R.id.rb_nan)).setChecked(true);
        click(a, R.id.right);
        // The screen finishes once the save has gone through; the toast is checked after that.
        waitFor(a::isFinishing);
        assertEquals("资料修改成功", toast());
        assertEquals("小王", Store.str(user(PATIENT), "NickName"));
        // The male radio button is saved as Sex "1".
        assertEquals("1", Store.str(user(PATIENT), "Sex"));
        assertEquals("南京市", Store.str(user(PATIENT), "CityName"));

        MyZiLiaoActivity again = start(MyZiLiaoActivity.class);
        assertEquals("小王", text(again.getWindow().getDecorView(), R.id.et_nickname));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_nan)).isChecked());
        // The signature is checked on the application's login object, which shows the save updated
        // it as well.
        assertEquals("你好", MyApplication.getInstance().getLogin().getSignature());
    }

    @Test
    public void birthdayPickerOpensOnTheBirthday() throws Exception {
        login(DOCTOR);
        MyZiLiaoActivity a = start(MyZiLiaoActivity.class);
        click(a, R.id.et_birthday);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1980, picker.getYear());
        // DatePicker months are zero-based, so 1980, 4, 1 is the first of May 1980.
        assertEquals(4, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());
    }

    @Test
    public void requiredFieldIsAskedFor() throws Exception {
        login(PATIENT);
        MyZiLiaoActivity a = start(MyZiLiaoActivity.class);
        // The toast is read without waiting, so the prompt appears at once when the field is
        // empty.
        type(a, R.id.et_nickname, "");
        click(a, R.id.right);
        assertEquals("请输入您的昵称", toast());
    }

    /**
     * Scans the adapter in a linear pass, casting each item to Hospital and comparing getName
     * exactly. It returns -1 when no item matches, and the wait on the city list keeps polling on
     * that value.
     */
    private static int indexOf(ListView lv, String name) {
        for (int i = 0; i < count(lv); i++) if (((Hospital) lv.getAdapter().getItem(i)).getName().equals(name)) return i;
        return -1;
    }
}
