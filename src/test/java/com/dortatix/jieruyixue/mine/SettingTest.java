/*
 * Tests the settings screen as the doctor. One test checks that each entry starts the right
 * intent: a web page with URLs.YINSIZHENGCE, the dialer with the service number, and
 * RegestActivity in password mode. The other tests check that empty feedback is refused and sent
 * feedback is stored under CustomerID "1", and that log out clears the session and returns to
 * LoginActivity.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.RegestActivity;
import com.dortatix.jieruyixue.activityForMine.SettingActivity;
import com.dortatix.jieruyixue.activityForMine.YiJianFanKuiActivity;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.SharedPreferencesUtils;

import org.junit.Test;

import standin.Store;

/** The settings' entries, feedback (empty refused, sent) and log out. */
public class SettingTest extends MineSupport {

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        login(DOCTOR);
        SettingActivity a = start(SettingActivity.class);
        assertEquals("V1.0", text(a.getWindow().getDecorView(), R.id.tv_version));
        click(a, R.id.tv_yinsizhengce);
        Intent web = started(a);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page address travels in the "url" extra.
        assertEquals(URLs.YINSIZHENGCE, web.getStringExtra("url"));
        click(a, R.id.tv_kefuzhongxin);
        Intent call = started(a);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
        click(a, R.id.tv_modify_psw);
        Intent pwd = started(a);
        // The password change reuses RegestActivity, told apart by the "type" extra "modifypwd".
        assertEquals(RegestActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("modifypwd", pwd.getStringExtra("type"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        login(DOCTOR);
        YiJianFanKuiActivity a = start(YiJianFanKuiActivity.class);
        click(a, R.id.right);
        // The empty message is refused at once; the toast is read without waiting.
        assertEquals("请输入您的意见！", toast());
        type(a, R.id.et_msg, "希望增加夜间模式");
        click(a, R.id.right);
        waitFor(a::isFinishing);
        // The opinion is stored under CustomerID "1", the same ID the doctor's recharges use.
        assertEquals("希望增加夜间模式", Store.str(store().first("opinions", "CustomerID", "1"), "SubmitContent"));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        login(DOCTOR);
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // getParam falls back to true, so false shows the flag was written.
        assertEquals(false, SharedPreferencesUtils.getParam(MyApplication.getInstance(), "isLogin", true));
        // The login object stays in place, but its access token is cleared.
        assertNull(MyApplication.getInstance().getLogin().getAccessToken());
        assertTrue(a.isFinishing());
    }
}
