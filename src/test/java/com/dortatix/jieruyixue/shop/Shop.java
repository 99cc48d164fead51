package com.dortatix.jieruyixue.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortatix.jieruyixue.TestSupport;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Store;

/** The mall tests' helpers: a fresh stand-in with the sample doctor logged in, screens, clicks, the stand-in's data. */
final class Shop {
    static Backend backend;

    private Shop() {
    }

    /**
     * A fresh backend first, then the login, so every test starts from the same data with the same
     * user logged in.
     */
    static void start() throws Exception {
        backend = TestSupport.backend();
        TestSupport.login("13800000001", "123456");
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // A null intent becomes an empty one; setup() takes the screen through create, start and
        // resume, so its views exist on return.
        return Robolectric.buildActivity(c, intent == null ? new Intent() : intent).setup().get();
    }

    /** TestSupport.waitFor, also running the main looper's delayed tasks (the lists refresh after a delay). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Each poll advances the looper 50 ms: a task delayed 1 s runs after about 20 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /**
     * Takes the next started activity off the queue; calling again gives the one after it, or
     * null.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A package-private or private field of a screen. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // getDeclaredField sees only one class's own fields, so the search walks up the
        // superclasses; the nearest class declaring the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }

    /** The list of a screen's or a page's pull-to-refresh list. */
    @SuppressWarnings("unchecked")
    static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static ListView list(View v) {
        // The id finds the pull-to-refresh wrapper; the ListView inside it is returned.
        return ((PullToRefreshBase<ListView>) v.findViewById(com.dortatix.jieruyixue.R.id.pulltorefreshlistview)).getRefreshableView();
    }

    static int count(AdapterView<?> v) {
        // 0 before an adapter is set, so waitFor can poll before any data has arrived.
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    /** Clicks item i of a list the way a tap does. */
    static void clickItem(AdapterView<?> v, int i) {
        // Header views take the first positions: with one header, item 0 is position 1.
        int pos = i + (v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0);
        // A new view from the adapter, not the one on screen.
        View item = v.getAdapter().getView(pos, null, v);
        v.performItemClick(item, pos, v.getAdapter().getItemId(pos));
    }

    /** A row of the list's adapter, built as the list builds it. */
    static View row(AdapterView<?> v, int i) {
        // Same header shift as clickItem: with one header, row 0 is position 1.
        return v.getAdapter().getView(i + (v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0), null, v);
    }

    static JsonObject rec(String coll, String field, String value) {
        return backend.store().first(coll, field, value);
    }

    static JsonObject me() {
        // The user with ID 1, whom the tests treat as the logged-in one.
        return rec("users", "ID", "1");
    }

    static <T> T entity(String coll, String field, String value, Class<T> c) {
        // Gson maps the record's keys to c's field names unless fields are annotated, so the keys
        // must match them.
        return new Gson().fromJson(rec(coll, field, value), c);
    }

    static String str(JsonObject o, String field) {
        return Store.str(o, field);
    }
}
