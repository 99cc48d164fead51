/*
 * Tests changing the patient's phone number. askCode logs in, waits for the image code, answers it
 * from the newest imagecodes record, types a number and requests an SMS code. The first test types
 * the SMS code from the store and expects the users record's Phone to change and isLogin to be
 * false. The second test checks that a bad number and a bad code are both refused, leaving Phone
 * unchanged.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activityForMine.ModifyPhoneActivity;
import com.wfs.util.SharedPreferencesUtils;

import org.junit.Test;

import java.util.List;

import standin.Store;

/** A new phone with the image and SMS codes, then the forced re-login; the phone and code checks. */
public class PhoneTest extends MineSupport {
    /**
     * The number the tests switch to, and also the key for reading the issued SMS code back from
     * the smscodes collection.
     */
    static final String NEW = "13900000009";

    @Test
    public void newPhoneThenLoginAgain() throws Exception {
        ModifyPhoneActivity a = askCode(NEW);
        waitFor(() -> "短信已发送，请耐心等待！".equals(toast()));
        // Typing exactly what the server stored for NEW makes the code check pass.
        type(a, R.id.et_phoneyz, Store.str(store().first("smscodes", "Phone", NEW), "SmsCode"));
        click(a, R.id.btn_regest);
        Intent next = started(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW, Store.str(store().first("users", "ID", "2"), "Phone"));
        // getParam falls back to true, so a result of false shows that isLogin was written as
        // false, not merely left absent.
        assertEquals(false, SharedPreferencesUtils.getParam(MyApplication.getInstance(), "isLogin", true));
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() throws Exception {
        // The prompt is read without waiting, so the number is refused as soon as the button is
        // clicked.
        ModifyPhoneActivity a = askCode("12345");
        assertEquals("请输入正确手机号", toast());
        type(a, R.id.et_username, NEW);
        click(a, R.id.tv_yanzheng);
        waitFor(() -> "短信已发送，请耐心等待！".equals(toast()));
        // This code is not taken from the store. The save is refused, and the user's Phone still
        // equals PATIENT.
        type(a, R.id.et_phoneyz, "000000x");
        click(a, R.id.btn_regest);
        assertEquals("手机验证码不正确", toast());
        assertEquals(PATIENT, Store.str(store().first("users", "ID", "2"), "Phone"));
    }

    /** The screen with its image code answered and a phone typed, "获取验证码" clicked. */
    private ModifyPhoneActivity askCode(String phone) throws Exception {
        login(PATIENT);
        ModifyPhoneActivity a = start(ModifyPhoneActivity.class);
        // The image code is answered only after its drawable has loaded.
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_tupianyanzhengma)).getDrawable() != null);
        List<com.google.gson.JsonObject> codes = store().list("imagecodes");
        // The last record in imagecodes is taken as the code behind the image just shown.
        type(a, R.id.et_tupianyz, Store.str(codes.get(codes.size() - 1), "Code"));
        type(a, R.id.et_username, phone);
        click(a, R.id.tv_yanzheng);
        return a;
    }
}
