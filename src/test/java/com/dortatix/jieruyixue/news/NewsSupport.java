package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

    @Before
    public void startBackend() throws Exception {
        // Each test gets a new backend, so records changed by one test never reach the next.
        backend = TestSupport.backend();
        // Every test starts as the doctor. Tests that need the patient call login again.
        login(DOCTOR);
    }

    void login(String phone) {
        try {
            TestSupport.login(phone, "123456");
        } catch (Exception e) {
            // Rethrown unchecked, so callers need no throws clause and the test fails right at the
            // login.
            throw new AssertionError(e);
        }
    }

    JsonObject user(String phone) {
        return backend.store().first("users", "Phone", phone);
    }

    JsonObject news(Object id) {
        return backend.store().first("news", "ID", String.valueOf(id));
    }

    /** TestSupport.waitFor, with the looper's clock moving on too (the pull-to-refresh views start after a delay). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper 20 ms on. Without this, delayed posts never run and
            // the condition stays false.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setClass points the intent at the class being started, so intents taken from next() open
        // here too. setup() runs create, start and resume.
        ActivityController<T> ac = Robolectric.buildActivity(c, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c));
        return ac.setup().get();
    }

    static Intent intent(Object... kv) {
        Intent i = new Intent();
        // kv alternates key and value, and an odd length throws at the last key. Integers become
        // int extras so getIntExtra reads them. Other Serializables, such as entities, go in as
        // Serializable. Strings and null go in as String extras. Any other type throws
        // ClassCastException.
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
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. peekNextStartedActivity leaves it there.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("no screen started", i != null);
        org.junit.Assert.assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The user flings the list to its end (the pull-to-refresh view loads the next page there). */
    static void scrollToEnd(Activity a, android.widget.AbsListView lv) {
        // The list is laid out before and after selecting, so its rows exist and the selection
        // takes effect.
        layout(a);
        lv.setSelection(lv.getCount() - 1);
        layout(a);
        ((android.widget.AbsListView.OnScrollListener) lv.getParent()).onScrollStateChanged(lv, 0);
    }

    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        // A fixed 480x800 px window gives lists room to create rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    ZiXun ziXun(Object id) {
        // The backend record is turned into the entity the screens take as the "ziXun" extra.
        return new Gson().fromJson(news(id), ZiXun.class);
    }

    /** The records of a stand-in collection whose field has that value. */
    java.util.List<JsonObject> find(String coll, String field, Object value) {
        // The value is compared as a string, so 2001 matches "2001".
        return backend.store().find(coll, field, String.valueOf(value));
    }

    /** Clicks the view showing that text under root (dialog buttons, rows). */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    static View findText(View v, String text) {
        // Depth-first search where the first match wins. Only the whole text matches.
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

    /** Presses the title bar's back once no request's progress dialog is showing (back would only close it). */
    static void back(com.dortatix.jieruyixue.activity.BaseActivity a) {
        waitFor(() -> a.mProgressDialog == null || !a.mProgressDialog.isShowing());
        a.findViewById(R.id.back).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // No view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
    }

    static String str(JsonObject o, String f) {
        return Store.str(o, f);
    }
}
