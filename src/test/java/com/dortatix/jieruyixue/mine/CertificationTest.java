/*
 * Tests the doctor certification screen WoDeRenZhengActivity, its hospital, department and title
 * choosers, and how certification changes what a collected video lecture opens. Each test calls
 * login, which starts a fresh backend. Chooser screens are mostly stood in for by result intents
 * delivered with receiveResult to whatever the screen last started. The user record in the store
 * is then checked for the saved fields.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activityForMine.ChooseKeShiActivity;
import com.dortatix.jieruyixue.activityForMine.MyCollectActivity;
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.JieRuFenLei;
import com.example.library_listview_pulltofresh.PullToRefreshWithDragListView;

import org.junit.Test;

import standin.Store;

/** The doctor certification with its choosers; the certification gate of video lectures before and after. */
public class CertificationTest extends MineSupport {

    /** The chest card picked from the album for the certification. */
    static ImageUpload chooseCard(WoDeRenZhengActivity a) {
        // The empty-card image opens a dialog, and the album option starts a picker. The picker's
        // result is faked with an ImageUpload whose image and site URIs match, and that card is
        // returned so callers can compare it with the stored XiongKa field.
        click(a, R.id.iv_kongka);
        clickInDialog("从相册获取");
        ImageUpload card = new ImageUpload();
        card.setImgUri("http://www.medportal.example/Upload/card.jpg");
        card.setWebSiteUri(card.getImgUri());
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("imageUpload", card));
        return card;
    }

    @Test
    public void certificationOpensVideoLectures() throws Exception {
        login(PATIENT);
        // A collection for customer 2 of a news record in the video-lectures group. The logged-in
        // patient's collection list then shows exactly this one row.
        String video = idOf("news", "GroupCode", "VideoLecturesMajor");
        add("collections", "ID", 900, "CustomerID", 2, "ResourcesID", video, "ResourcesType", 1);
        MyCollectActivity list = openCollected();
        // An uncertified user gets a dialog instead of the lecture, and its certify option leads
        // to WoDeRenZhengActivity.
        clickInDialog("马上去认证");
        Intent toReg = started(list);
        assertEquals(WoDeRenZhengActivity.class.getName(), toReg.getComponent().getClassName());

        WoDeRenZhengActivity a = start(WoDeRenZhengActivity.class, toReg);
        GridView gv = a.findViewById(R.id.gv_jieru);
        // The intervention grid loads five categories from the backend before any of them can be
        // selected.
        waitFor(() -> count(gv) == 5);
        type(a, R.id.et_name, "王芳");
        type(a, R.id.et_province, "北京市");
        type(a, R.id.et_city, "北京市");
        click(a, R.id.et_hospital);
        Intent hos = started(a);
        shadowOf(a).receiveResult(hos, Activity.RESULT_OK,
                new Intent().putExtra("ID", "9001").putExtra("TYPE", "0").putExtra("HosName", "北京协和医院"));
        click(a, R.id.et_keshi);
        Intent keshi = started(a);
        // The department chooser really runs here. The first department in its right list is
        // clicked, and that screen's own result intent is passed back, which later stores the
        // department name checked below.
        ChooseKeShiActivity k = start(ChooseKeShiActivity.class, keshi);
        ListView right = k.findViewById(R.id.keshiList);
        waitFor(() -> count(right) > 0);
        clickItem(right, 0);
        shadowOf(a).receiveResult(keshi, Activity.RESULT_OK, shadowOf(k).getResultIntent());
        click(a, R.id.et_zhicheng);
        Store s = store();
        // The title chooser's result takes its Value from the first ClassificationType dictionary
        // entry; the Name given with it is a dummy.
        String post = Store.str(s.first("dicts", "GroupCode", "ClassificationType"), "Value");
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("Value", post).putExtra("Name", "x"));
        // Grid row 1 is marked as selected, and it is saved as the comma-terminated list "2,".
        row(gv, 1).performClick();
        ImageUpload card = chooseCard(a);
        assertEquals(true, ((JieRuFenLei) gv.getAdapter().getItem(1)).isSelected());
        click(a, R.id.right);
        waitFor(a::isFinishing);

        assertEquals("1", Store.str(user(PATIENT), "IsReg"));
        assertEquals("北京协和医院", Store.str(user(PATIENT), "HospitalName"));
        assertEquals("心内科", Store.str(user(PATIENT), "DepartmentName"));
        assertEquals("2,", Store.str(user(PATIENT), "InterventionMsg"));
        assertEquals(card.getImgUri(), Store.str(user(PATIENT), "XiongKa"));
        // Once IsReg is 1, the same collected lecture opens ShiPingDetailActivity directly.
        MyCollectActivity after = openCollected();
        assertEquals(ShiPingDetailActivity.class.getName(), started(after).getComponent().getClassName());
    }

    /**
     * An already certified doctor's form is loaded with the stored title. Submitting with only a
     * new card keeps the hospital, department and title exactly as they were.
     */
    @Test
    public void unchangedCertificationKeepsItsHospitalDepartmentAndTitle() throws Exception {
        login(DOCTOR);
        WoDeRenZhengActivity a = start(WoDeRenZhengActivity.class);
        GridView gv = a.findViewById(R.id.gv_jieru);
        waitFor(() -> count(gv) == 5 && "主任医师".equals(text(a.getWindow().getDecorView(), R.id.et_zhicheng)));
        chooseCard(a);
        click(a, R.id.right);
        waitFor(a::isFinishing);
        assertEquals("市第一人民医院", Store.str(user(DOCTOR), "HospitalName"));
        assertEquals("心内科", Store.str(user(DOCTOR), "DepartmentName"));
        assertEquals("主任医师", Store.str(user(DOCTOR), "PostName"));
    }

    /**
     * The left list holds the department groups and the right list the departments of the chosen
     * group. The first group has two departments, and after choosing group 1, right row 1 returns
     * Value 202 together with its name.
     */
    @Test
    public void departmentsFollowTheirGroup() throws Exception {
        login(DOCTOR);
        ChooseKeShiActivity k = start(ChooseKeShiActivity.class);
        ListView left = k.findViewById(R.id.typeList), right = k.findViewById(R.id.keshiList);
        waitFor(() -> count(right) == 2);
        clickItem(left, 1);
        waitFor(() -> "血管外科".equals(((JieRuFenLei) right.getAdapter().getItem(0)).getName()));
        clickItem(right, 1);
        assertEquals("202", shadowOf(k).getResultIntent().getStringExtra("Value"));
        assertEquals("神经外科", shadowOf(k).getResultIntent().getStringExtra("Name"));
    }

    /** My collections with the one video lecture, opened. */
    private MyCollectActivity openCollected() {
        // Returns the list screen, not the started screen, so callers can read which activity the
        // click launched.
        MyCollectActivity list = start(MyCollectActivity.class);
        ListView lv = ((PullToRefreshWithDragListView) list.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> count(lv) == 1);
        clickItem(lv, 0);
        return list;
    }
}
