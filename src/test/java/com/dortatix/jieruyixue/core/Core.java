package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortatix.jieruyixue.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the core tests: following the screens the app starts, and finding views by text. */
final class Core {
    private Core() {
    }

    /** Waits until the activity starts another, checks its class and starts it with the intent given. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeking does not consume the start; getNextStartedActivity does, so the next call sees
        // the following start.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void waitToast(String text) {
        // Only the latest toast counts; a matching toast followed by another never satisfies this.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view showing exactly this text under root. */
    static View text(View root, String text) {
        View v = TestSupport.find(root, text);
        assertNotNull("no view with text " + text, v);
        return v;
    }
}
