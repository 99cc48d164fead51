package com.dortatix.jieruyixue.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatix.jieruyixue.ScreenSupport;
import com.dortatix.jieruyixue.TestSupport;
import com.hyphenate.chat.EMClient;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Store;

/**
 * The IM and live tests' base: the stand-in in its starting state for each test, the app's user logged in,
 * screens started and clicked as the app does. The IM replacement keeps its state per JVM, so each test makes
 * the groups and friendships it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ImSupport extends ScreenSupport {
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    /**
     * IM names are "u" plus the phone, e.g. "u13800000001".
     */
    static final String HX_DOCTOR = "u" + DOCTOR, HX_PATIENT = "u" + PATIENT;
    static Backend backend;

    /** The stand-in in its starting state, the user logged in to the app and to the IM service. */
    static void login(String phone) throws Exception {
        // A fresh backend comes with every login, so store() only works after login in that test.
        backend = TestSupport.backend();
        TestSupport.login(phone, "123456");
        im("u" + phone);
    }

    /** Switches the IM service's logged-in user (another user's side of a conversation). */
    static void im(String hxName) {
        // App and IM share one password. idle lets the login finish before the next IM call, and
        // the login replaces the previous user.
        EMClient.getInstance().login(hxName, "123456", null);
        idle();
    }

    static Store store() {
        return backend.store();
    }

    /** Starts the screen that a asked for. */
    static <T extends Activity> T follow(Activity a, Class<T> c) {
        Intent next = started(a);
        if (!next.getComponent().getClassName().equals(c.getName())) throw new AssertionError(next.getComponent());
        return start(c, next);
    }

    /** A fragment shown in a plain activity. */
    static <T extends Fragment> T show(T fragment) {
        // A new host is built for each call, so fragments never share one.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The texts of the text views under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Buttons and edit boxes count too, being text views. Texts come in depth-first order.
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
