/*
 * Robolectric tests of RegestActivity in its three modes, chosen by the "type" extra: "zhuce"
 * registers, "unpwd" resets a forgotten password and "modifypwd" changes it. open builds the
 * screen and waits for the picture captcha. smsCode types the latest picture code from the store,
 * requests an SMS code and returns the code stored for the phone. submit fills both passwords and
 * the SMS code and presses the button. Results are checked by toast text and by the users records
 * in the backend's store.
 */
package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.RegestActivity;

import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.Store;

/** Register, forgot password and change password, with the checks the screen makes. */
@RunWith(RobolectricTestRunner.class)
public class RegestTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private RegestActivity open(String type) {
        RegestActivity a = Robolectric.buildActivity(RegestActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ImageView captcha = a.findViewById(R.id.iv_tupianyanzhengma);
        // A BitmapDrawable means the captcha request finished, so its code is already stored under
        // "imagecodes" when smsCode needs it.
        TestSupport.waitFor(() -> captcha.getDrawable() instanceof BitmapDrawable);
        return a;
    }

    private static void type(RegestActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the picture's code and asks for the SMS code; answers the code sent. */
    private String smsCode(RegestActivity a, String phone) {
        List<JsonObject> images = backend.store().list("imagecodes");
        if (phone != null) type(a, R.id.et_username, phone);
        // Takes the last stored picture code, the one from the most recent image request.
        type(a, R.id.et_tupianyz, Store.str(images.get(images.size() - 1), "Code"));
        Button get = a.findViewById(R.id.tv_yanzheng);
        get.performClick();
        // The button turns into a countdown ending in "秒后重试" only once the SMS request is
        // accepted.
        TestSupport.waitFor(() -> get.getText().toString().endsWith("秒后重试"));
        // Looks up the number as it appears in the field after trimming. A field holding
        // "13900000009 " therefore finds the code stored for "13900000009".
        return Store.str(backend.store().first("smscodes", "Phone", ((EditText) a.findViewById(R.id.et_username))
                .getText().toString().trim()), "SmsCode");
    }

    private static void submit(RegestActivity a, String pwd, String repwd, String sms) {
        type(a, R.id.et_pwds, pwd);
        type(a, R.id.et_repwds, repwd);
        type(a, R.id.et_phoneyz, sms);
        a.findViewById(R.id.btn_regest).performClick();
    }

    @Test
    public void registerChecksThenCreatesTheUser() {
        RegestActivity a = open("zhuce");
        assertEquals("注\t册", ((Button) a.findViewById(R.id.btn_regest)).getText().toString());
        // The checks come in order: empty fields, then mismatched passwords, then no SMS code
        // requested yet. Each failure shows its own toast.
        submit(a, "abc123", "abc123", "");
        Core.waitToast("请输入正确信息！");
        type(a, R.id.et_username, "13900000009");
        submit(a, "abc123", "abc124", "1");
        Core.waitToast("两次输入的密码不一致！请重新输入！");
        submit(a, "abc123", "abc123", "1");
        Core.waitToast("请先获取验证码");
        String sms = smsCode(a, "13900000009 "); // a trailing space, as a pasted number may have
        // Picks a code guaranteed to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        submit(a, "abc123", "abc123", sms.equals("000000") ? "111111" : "000000");
        Core.waitToast("手机验证码不正确");
        // The optional invite phone is saved on the new user as InvitePhone.
        type(a, R.id.et_yaoqingma, "13800000001");
        submit(a, "abc123", "abc123", sms);
        Core.waitToast("注册成功");
        assertTrue(a.isFinishing());
        JsonObject user = backend.store().first("users", "Phone", "13900000009");
        assertEquals("abc123", Store.str(user, "Pwd"));
        assertEquals("13800000001", Store.str(user, "InvitePhone"));
    }

    @Test
    public void wrongPhoneOrPictureCodeSendsNoSms() {
        RegestActivity a = open("zhuce");
        // A 7-digit number is rejected before any request. A wrong picture code is rejected too,
        // and neither attempt creates an smscodes record.
        type(a, R.id.et_username, "1380000");
        a.findViewById(R.id.tv_yanzheng).performClick();
        Core.waitToast("请输入正确手机号");
        type(a, R.id.et_username, "13900000009");
        type(a, R.id.et_tupianyz, "x");
        a.findViewById(R.id.tv_yanzheng).performClick();
        Core.waitToast("图片验证码不正确");
        assertTrue(backend.store().list("smscodes").isEmpty());
    }

    @Test
    public void forgotThenChangePasswordThenLogin() throws Exception {
        RegestActivity a = open("unpwd");
        String sms = smsCode(a, "13800000002");
        submit(a, "newpwd1", "newpwd1", sms);
        Core.waitToast("修改成功");
        assertTrue(a.isFinishing());
        // Logging in with the new password returns an access token, which proves the reset took
        // effect.
        assertNotNull(TestSupport.login("13800000002", "newpwd1").getAccessToken());

        RegestActivity change = open("modifypwd");
        EditText phone = change.findViewById(R.id.et_username);
        // In modifypwd mode the phone is prefilled and cannot take focus. smsCode is given null so
        // it keeps that prefilled number.
        assertEquals("13800000002", phone.getText().toString());
        assertFalse(phone.isFocusable());
        submit(change, "newpwd2", "newpwd2", smsCode(change, null));
        Core.waitToast("密码修改成功");
        assertEquals("newpwd2", Store.str(backend.store().first("users", "Phone", "13800000002"), "Pwd"));
    }
}
