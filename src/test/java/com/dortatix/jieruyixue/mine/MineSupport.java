package com.dortatix.jieruyixue.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatix.jieruyixue.ScreenSupport;
import com.dortatix.jieruyixue.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Store;

/**
 * The Mine tests' base: a fresh stand-in of their own for each test (the shared one's proxy setting is put back
 * after it), a logged-in user, and screens started and clicked as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MineSupport extends ScreenSupport {
    /**
     * PATIENT is user ID 2 in the backend data; both accounts log in with 123456.
     */
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    static Backend backend;
    private static String proxyHost, proxyPort;

    /** A fresh stand-in and the user logged in. */
    static void login(String phone) throws Exception {
        // The proxy properties are saved before useAsProxy changes them, so stopBackend can put
        // them back.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        // A fresh backend over the data folder for each login, so records added in one test never
        // reach another.
        backend = Backend.start(0, Paths.get("stubs/standin/data")).useAsProxy();
        TestSupport.login(phone, "123456");
    }

    @After
    public void stopBackend() {
        // A test that never logged in has no backend to stop.
        if (backend == null) return;
        backend.stop();
        backend = null;
        if (proxyHost != null) System.setProperty("http.proxyHost", proxyHost);
        if (proxyPort != null) System.setProperty("http.proxyPort", proxyPort);
    }

    static Store store() {
        return backend.store();
    }

    static JsonObject user(String phone) {
        return store().first("users", "Phone", phone);
    }

    /** A record added to a collection of the stand-in. */
    static JsonObject add(String coll, Object... kv) {
        JsonObject o = new JsonObject();
        // kv alternates field names and values; every value is stored as a string, so 900 becomes
        // "900". An odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        store().list(coll).add(o);
        return o;
    }

    /** The ID of the first record of coll whose field has that value. */
    static String idOf(String coll, String field, String value) {
        return Store.str(store().first(coll, field, value), "ID");
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    /** Clicks the view showing that text in a shown dialog, waiting for it. */
    static void clickInDialog(String text) {
        View[] found = new View[1];
        // waitFor keeps rescanning until a match appears; when several views match, the last one
        // found is clicked.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list and are skipped.
                if (!d.isShowing()) continue;
                for (View v : views(d.getWindow().getDecorView())) {
                    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found[0] = v;
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /**
     * Depth-first, root first, every view of the tree.
     */
    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
