/*
 * Drives the hospital, title and certification-item choosers under Robolectric, with a fresh
 * backend and a sample user logged in before each test. Each test starts a screen through Cases,
 * clicks through its lists and then reads the result code and intent the chooser set. Where a
 * chooser was opened from the certification screen, the test hands that result back with
 * receiveResult and checks the field it fills. The hospital chooser goes down from province
 * through city and county to hospital, and back climbs one level at a time. Cases.settle runs
 * after every test so that replies still in flight reach its looper before the next test starts.
 */
package com.dortatix.jieruyixue.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.ChooseHospatilByInputActivity;
import com.dortatix.jieruyixue.activity.ChooseHospitalBySearchActivity;
import com.dortatix.jieruyixue.activity.ChooseHostpitalActivity;
import com.dortatix.jieruyixue.activity.ChooseRenZhengActivity;
import com.dortatix.jieruyixue.activity.ChooseZhiChengActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.entity.Hospital;
import com.dortatix.jieruyixue.entity.JieRuFenLei;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hospital chooser by region, by search and by hand, the title chooser, the certification item. */
@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {

    @After
    public void tearDown() {
        Cases.settle();
    }

    @Before
    public void setUp() throws Exception {
        // The backend is set up before the login so that the login runs against this test's
        // backend.
        TestSupport.backend();
        TestSupport.login("13800000001", "123456");
    }

    /**
     * Cases.start gives the empty intent the chooser's class, so no other screen has to open it
     * first.
     */
    private static ChooseHostpitalActivity chooser() {
        return Cases.start(ChooseHostpitalActivity.class, new Intent());
    }

    /** Opens a chooser from the certification screen by a click on the field given. */
    private static Intent choose(WoDeRenZhengActivity renZheng, int field, Class<?> chooser) {
        // The click must come first: started waits for the certification screen to start something
        // and asserts that it is the chooser, and its intent becomes the request a test later
        // passes to receiveResult.
        renZheng.findViewById(field).performClick();
        return Cases.started(renZheng, chooser);
    }

    /** Waits for the list to show these names, then picks the one given. */
    private static void pick(ListView lv, String pick, String... names) {
        // The hospital list has no header or footer in this check, so getCount is compared with
        // the names directly; every level, provinces included, holds Hospital items. A null pick
        // only checks the list; otherwise the named row is clicked, e.g. "广东省" among four names
        // clicks index 3, so the pick must be one of the names.
        Cases.waitFor(() -> lv.getCount() == names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Hospital) lv.getItemAtPosition(i)).getName());
        }
        if (pick != null) Cases.click(lv, java.util.Arrays.asList(names).indexOf(pick));
    }

    /**
     * Joining ID, TYPE and HosName with slashes compares all three in one assertion, so a mismatch
     * shows every extra at once, e.g. "9005/0/广东省人民医院".
     */
    private static void assertResult(Activity a, String id, String type, String name) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(id + "/" + type + "/" + name,
                r.getStringExtra("ID") + "/" + r.getStringExtra("TYPE") + "/" + r.getStringExtra("HosName"));
    }

    @Test
    public void provinceCityCountyHospitalIsReturnedToCertification() {
        WoDeRenZhengActivity renZheng = Cases.start(WoDeRenZhengActivity.class, new Intent());
        Intent open = choose(renZheng, R.id.et_hospital, ChooseHostpitalActivity.class);
        ChooseHostpitalActivity a = Cases.start(ChooseHostpitalActivity.class, open);
        ListView lv = a.findViewById(R.id.lv_list_hospital);
        // The right-hand button opens manual entry; it is captured once and its visibility is
        // checked as the levels change.
        View manual = a.findViewById(R.id.right);
        pick(lv, "广东省", "北京市", "上海市", "江苏省", "广东省");
        pick(lv, "广州市", "广州市", "深圳市");
        // While the counties are listed the manual-entry button is hidden; it appears only after a
        // county is picked and its hospitals are listed.
        assertFalse(manual.isShown());
        pick(lv, "天河区", "越秀区", "天河区");
        assertTrue(manual.isShown());
        pick(lv, "广东省人民医院", "广东省人民医院", "广州市第一人民医院");
        // A hospital picked from the list comes back with its own ID and TYPE "0"; one typed by
        // hand comes back as TYPE "1".
        assertResult(a, "9005", "0", "广东省人民医院");
        // Robolectric does not carry results between activities built separately, so the test
        // delivers the chooser's result to the certification screen itself.
        shadowOf(renZheng).receiveResult(open, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("广东省人民医院", ((TextView) renZheng.findViewById(R.id.et_hospital)).getText().toString());
    }

    @Test
    public void municipalityGoesToItsDistrictsAndBackClimbs() {
        ChooseHostpitalActivity a = chooser();
        ListView lv = a.findViewById(R.id.lv_list_hospital);
        // Picking this province lists its districts straight away, with no city level in between.
        pick(lv, "北京市", "北京市", "上海市", "江苏省", "广东省");
        pick(lv, "东城区", "东城区", "西城区", "海淀区");
        pick(lv, null, "北京协和医院", "北京医院");
        // other keys are the system's; back climbs one level at a time, then leaves
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same key event is reused for every back press; each press climbs exactly one level,
        // as the picks that follow check.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        pick(lv, null, "东城区", "西城区", "海淀区");
        // Back at the district level, the manual-entry button is hidden again.
        assertFalse(a.findViewById(R.id.right).isShown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        pick(lv, null, "北京市", "上海市", "江苏省", "广东省");
        assertTrue(a.findViewById(R.id.by_province).isShown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A third back press at the province level leaves the chooser.
        assertTrue(a.isFinishing());
    }

    @Test
    public void hospitalTypedByHandIsReturnedWithItsCounty() {
        ChooseHostpitalActivity a = chooser();
        ListView lv = a.findViewById(R.id.lv_list_hospital);
        pick(lv, "北京市", "北京市", "上海市", "江苏省", "广东省");
        pick(lv, "海淀区", "东城区", "西城区", "海淀区");
        // This county has a single hospital listed, and the test goes on to type a different one
        // by hand.
        pick(lv, null, "北京大学第三医院");
        a.findViewById(R.id.right).performClick();
        Intent next = Cases.started(a, ChooseHospatilByInputActivity.class);
        ChooseHospatilByInputActivity input = Cases.start(ChooseHospatilByInputActivity.class, next);
        input.findViewById(R.id.right).performClick();
        // A click with the name field still empty only shows a toast and keeps the input screen
        // open.
        Cases.waitToast("请输入您所在的医院名称");
        assertFalse(input.isFinishing());
        ((EditText) input.findViewById(R.id.input_hostpail)).setText("海淀社区医院");
        input.findViewById(R.id.right).performClick();
        // The typed hospital comes back with the county's ID, not a hospital ID, and TYPE "1".
        assertResult(input, "110108", "1", "海淀社区医院");
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // Once it receives the input screen's result, the chooser finishes with the same three
        // extras as its own result.
        assertResult(a, "110108", "1", "海淀社区医院");
    }

    @Test
    public void hospitalFoundByNameIsReturned() {
        ChooseHostpitalActivity a = chooser();
        a.findViewById(R.id.search_hospital).performClick();
        ChooseHospitalBySearchActivity search = Cases.next(a, ChooseHospitalBySearchActivity.class);
        ((EditText) search.findViewById(R.id.searchedittext)).setText("北京");
        // The broader search text loads three matches, counted without header and footer rows.
        ListView lv = Cases.list(search.getWindow().getDecorView(), 3);
        ((EditText) search.findViewById(R.id.searchedittext)).setText("协和");
        // Narrowing the text reloads the list to its one match, which is then picked.
        pick(lv, "北京协和医院", "北京协和医院");
        // The search screen finishes with the result itself, in the same ID/TYPE/HosName form as
        // the region picks.
        assertResult(search, "9001", "0", "北京协和医院");
    }

    @Test
    public void titleIsChosenFromTheDictionary() {
        WoDeRenZhengActivity renZheng = Cases.start(WoDeRenZhengActivity.class, new Intent());
        Intent open = choose(renZheng, R.id.et_zhicheng, ChooseZhiChengActivity.class);
        ChooseZhiChengActivity a = Cases.start(ChooseZhiChengActivity.class, open);
        ListView lv = a.findViewById(R.id.listView);
        // Waits for the four entries of the title dictionary to be loaded into the list.
        Cases.waitFor(() -> lv.getAdapter() != null && lv.getCount() == 4);
        assertEquals("主治医师", ((JieRuFenLei) lv.getItemAtPosition(2)).getName());
        Cases.click(lv, 2);
        Intent r = shadowOf(a).getResultIntent();
        // The Value extra comes from the dictionary entry rather than the row index: the row at
        // index 2 returns "3".
        assertEquals("3/主治医师", r.getStringExtra("Value") + "/" + r.getStringExtra("Name"));
        shadowOf(renZheng).receiveResult(open, Activity.RESULT_OK, r);
        assertEquals("主治医师", ((TextView) renZheng.findViewById(R.id.et_zhicheng)).getText().toString());
    }

    @Test
    public void certificationItemScreenNamesTheChoice() {
        // The "type" extra selects which item is being chosen, and both the title bar and the
        // toast name it.
        ChooseRenZhengActivity a = Cases.start(ChooseRenZhengActivity.class, new Intent().putExtra("type", "ClassificationType"));
        assertEquals("请选择职称", ((TextView) a.findViewById(R.id.top_bar_tittle)).getText().toString());
        Cases.waitToast("职称");
        // The back button in the top bar finishes the screen.
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
