package com.dortatix.jieruyixue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The IM and Mine tests' shared steps: screens started, waited for and clicked as the app does. */
public abstract class ScreenSupport {

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper a little, its clock too, for delayed posts. */
    public static void idle() {
        // Advances the looper clock only 10 ms per call, so longer delays run only as waitFor
        // keeps looping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds, as requests and IM events answer. */
    public static void waitFor(BooleanSupplier condition) {
        // 15 seconds of real time. The sleep gives network threads time to answer between idles.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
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
    public static Intent started(Activity a) {
        Intent[] out = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is captured inside the condition. A
        // later call would not return it.
        waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null);
        return out[0];
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int count(AbsListView lv) {
        // A list with no adapter counts as 0 rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    public static View row(AbsListView lv, int position) {
        // Builds a fresh row view, not the one on screen. That is enough for an item click.
        return lv.getAdapter().getView(position, null, lv);
    }

    public static void clickItem(AbsListView lv, int position) {
        // The position doubles as the item id.
        lv.performItemClick(row(lv, position), position, position);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
