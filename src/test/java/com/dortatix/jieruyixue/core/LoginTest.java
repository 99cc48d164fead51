/*
 * Tests the login screen: the consent dialog shown on first install, with its two page links,
 * agree and cancel, and then logging in with empty fields, a wrong password and a correct one.
 * Each test gets a fresh backend. typeAndLogin clears the first-install flag before building the
 * screen, so the consent dialog does not appear in those tests.
 */
package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first-install consent on the login screen, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void consentShowsThePagesAndAgreeIsRemembered() {
        LoginActivity activity = login();
        // Building the login screen shows the consent dialog at once, so the latest dialog is that
        // one.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.dialog_first_reg_sev_tv).performClick();
        // The service-terms link opens the web page screen, which loads the FUWUXIEYI URL.
        CommonWebViewActivity page = Core.next(activity, CommonWebViewActivity.class);
        assertEquals(URLs.FUWUXIEYI, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        tips.findViewById(R.id.dialog_first_reg_sec_tv).performClick();
        // The privacy link is checked only through the url extra of the intent it started, without
        // building that page.
        assertEquals(URLs.YINSIZHENGCE, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Agreeing closes the dialog and clears the first-install flag.
        tips.findViewById(R.id.dialog_first_reg_ok_tv).performClick();
        assertFalse(tips.isShowing());
        assertFalse(MyApplication.getInstance().isFirstInstall());
        login();
        // A second login screen shows no new dialog, so the latest dialog is still the first one.
        assertEquals(tips, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelClosesLogin() {
        LoginActivity activity = login();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_reg_cancel_tv).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes the login screen and leaves the first-install flag set.
        assertTrue(MyApplication.getInstance().isFirstInstall());
    }

    private static LoginActivity typeAndLogin(String phone, String pwd) {
        // Clearing the flag before the screen is built keeps the consent dialog from showing.
        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "isFirstInstall", false);
        LoginActivity activity = login();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginKeepsTheUserAndOpensMain() {
        LoginActivity activity = typeAndLogin("13800000001", "123456");
        // A correct login starts MainActivity and stores the token both in the application and in
        // the preferences.
        Core.next(activity, MainActivity.class);
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals("token-doctor", app.getLogin().getAccessToken());
        assertEquals("token-doctor", SharedPreferencesUtils.getParam(app, "token", ""));
        // The device identity is filled in and stored in the preferences under "devidentity".
        assertFalse(app.getLogin().getDevIdentity().isEmpty());
        assertEquals(app.getLogin().getDevIdentity(), SharedPreferencesUtils.getParam(app, "devidentity", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreTold() {
        // Each call builds a new login screen, and the toasts are waited for in order: empty
        // phone, empty password, wrong password.
        typeAndLogin("", "123456");
        Core.waitToast("请输入手机号码");
        typeAndLogin("13800000001", "");
        Core.waitToast("请输入登陆密码");
        LoginActivity activity = typeAndLogin("13800000001", "654321");
        Core.waitToast("用户名或密码错误");
        assertFalse(MyApplication.getInstance().isLogin());
        // A wrong password starts no activity and leaves the user logged out.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
