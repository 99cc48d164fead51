package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Store;

/**
 * The news tests' base: a fresh stand-in for each test as the app's proxy, a user logged in as LoginActivity keeps
 * it, screens started with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsSupport {
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    Backend backend;
    private String proxyHost, proxyPort;

    @Before
    public void startBackend() throws Exception {
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        backend = Backend.start(0, Paths.get("stubs/standin/data")).useAsProxy();
        login(DOCTOR);
    }

    @After
    public void stopBackend() {
        backend.stop();
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    void login(String phone) {
        MyApplication.getInstance().saveUser(new Gson().fromJson(user(phone), User.class));
    }

    JsonObject user(String phone) {
        return backend.store().first("users", "Phone", phone);
    }

    JsonObject news(Object id) {
        return backend.store().first("news", "ID", String.valueOf(id));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> ac = Robolectric.buildActivity(c, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c));
        return ac.setup().get();
    }

    static Intent intent(Object... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Integer) i.putExtra((String) kv[k], (int) (Integer) v);
            else if (v instanceof java.io.Serializable && !(v instanceof String)) i.putExtra((String) kv[k], (java.io.Serializable) v);
            else i.putExtra((String) kv[k], (String) v);
        }
        return i;
    }

    /** The screen the activity started last, checked for its class. */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("no screen started", i != null);
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The user flings the list to its end (the pull-to-refresh view loads the next page there). */
    static void scrollToEnd(Activity a, android.widget.AbsListView lv) {
        layout(a);
        lv.setSelection(lv.getCount() - 1);
        layout(a);
        ((android.widget.AbsListView.OnScrollListener) lv.getParent()).onScrollStateChanged(lv, 0);
    }

    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    ZiXun ziXun(Object id) {
        return new Gson().fromJson(news(id), ZiXun.class);
    }

    /** The records of a stand-in collection whose field has that value. */
    java.util.List<JsonObject> find(String coll, String field, Object value) {
        return backend.store().find(coll, field, String.valueOf(value));
    }

    /** Clicks the view showing that text under root (dialog buttons, rows). */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The root view of the dialog shown last. */
    static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    static String str(JsonObject o, String f) {
        return Store.str(o, f);
    }
}
