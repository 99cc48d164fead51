package com.dortatix.jieruyixue.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatix.jieruyixue.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Store;

/**
 * The Mine tests' base: a fresh stand-in of their own for each test (the shared one's proxy setting is put back
 * after it), a logged-in user, and screens started and clicked as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MineSupport {
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    static Backend backend;
    private static String proxyHost, proxyPort;

    /** A fresh stand-in and the user logged in. */
    static void login(String phone) throws Exception {
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        backend = Backend.start(0, Paths.get("stubs/standin/data")).useAsProxy();
        TestSupport.login(phone, "123456");
    }

    @After
    public void stopBackend() {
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

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper (its clock too, for delayed posts) until the condition holds, as requests answer. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that a started, waiting for it. */
    static Intent started(Activity a) {
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null);
        return out[0];
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(AbsListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static View row(AbsListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static void clickItem(AbsListView lv, int position) {
        lv.performItemClick(row(lv, position), position, position);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view showing that text in a shown dialog, waiting for it. */
    static void clickInDialog(String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!d.isShowing()) continue;
                for (View v : views(d.getWindow().getDecorView())) {
                    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found[0] = v;
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
