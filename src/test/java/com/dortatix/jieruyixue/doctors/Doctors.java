/*
 * Shared base for the doctor-patient tests. login starts a Backend from the sample data, routes
 * requests through it and logs a sample user in. stopBackend stops it after each test and restores
 * the saved proxy properties. Screens are built through their full start-up, either from explicit
 * intents or from the intent a screen queued. Conditions are polled while the main looper idles,
 * and views and list rows are found and clicked by the text they show rather than by id.
 */
package com.dortatix.jieruyixue.doctors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Store;

/**
 * The doctor-patient home tests' base: a fresh stand-in for each test (the shared one's proxy setting is put back
 * after it), a logged-in sample user, screens started and clicked as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Doctors {
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    /**
     * Null until login runs, which is how stopBackend knows there is nothing to stop.
     */
    Backend backend;
    private String proxyHost, proxyPort;

    void login(String phone) throws Exception {
        // Saved before useAsProxy runs, so stopBackend can put them back.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        backend = Backend.start(0, Paths.get("stubs/standin/data")).useAsProxy();
        TestSupport.login(phone, "123456");
    }

    @After
    public void stopBackend() {
        if (backend == null) return;
        backend.stop();
        if (proxyHost != null) System.setProperty("http.proxyHost", proxyHost);
        if (proxyPort != null) System.setProperty("http.proxyPort", proxyPort);
    }

    static void waitFor(BooleanSupplier condition) {
        // The condition is tested before any idling, so one already true returns at once; each
        // false pass moves the main looper 50 ms, and after 30 s of real time the wait fails.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that a click started, started in its turn. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the oldest started intent off the queue; if nothing was started it is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static Intent intent(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits for a click's request to start the next screen. */
    static void waitForStart(Activity from) {
        // peek leaves the intent queued for a later next call.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** A doctor as the server lists it. */
    HosDoc doctor(String customerId) {
        JsonObject d = backend.store().first("doctors", "CustomerID", customerId);
        return new Gson().fromJson(d, HosDoc.class);
    }

    Store store() {
        return backend.store();
    }

    static ListView list(Activity a) {
        // The id names the pull-to-refresh wrapper; the rows live in the ListView inside it.
        return (ListView) ((com.example.library_listview_pulltofresh.PullToRefreshBase<?>) a.findViewById(
                com.dortatix.jieruyixue.R.id.pulltorefreshlistview)).getRefreshableView();
    }

    /** The texts of a view's text views, depth first. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view's own text comes before its children's, so a row holding a title and then a
        // button reads title, button.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The texts of each row a list adapter shows. */
    static List<String> rows(AdapterView<?> list, ViewGroup parent) {
        List<String> out = new ArrayList<>();
        // Each row is built anew with no view to reuse; a list with no adapter gives an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, parent))));
        }
        return out;
    }

    static List<String> rows(ListView list) {
        return rows(list, list);
    }

    /** Clicks the row whose text holds the given text. */
    static void clickRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // Passes the row view, the position shifted past any header views, and the row
                // index as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i + list.getHeaderViewsCount(), i);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Clicks the view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError(text + " not in " + texts(root));
        v.performClick();
    }

    static View find(View v, String text) {
        // Unlike clickRow, which takes any row containing the text, this needs the whole text to
        // be equal; the first match in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
