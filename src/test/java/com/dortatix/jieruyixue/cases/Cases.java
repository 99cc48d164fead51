package com.dortatix.jieruyixue.cases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the case-library tests: following the screens the app starts, lists, views by text. */
final class Cases {
    private Cases() {
    }

    /** The main screen of a logged-in sample user, on the tab given. */
    static View tab(String phone, int tab) throws Exception {
        // Logs in first, since MainActivity reads the saved user.
        TestSupport.login(phone, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(tab);
        // Lets the tab change commit so the chosen fragment is visible.
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getView();
        }
        throw new AssertionError("no tab shown");
    }

    /** TestSupport.waitFor, letting the main looper's clock run (delayed posts, layout frames). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Each round also advances the looper clock by 20 ms, so delayed posts and layout run.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Lets the requests a test's last step sent answer before the next test (their answers post to its looper). */
    static void settle() {
        // Half a second of real time with the looper kept running.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another, checks its class and returns the intent. */
    static Intent started(Activity from, Class<?> cls) {
        // Peeks first, so the intent is consumed only once it exists.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the screen started is a different one.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the way the app does: with the intent that "from" started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Starts the activity with this intent (given its class when it has none). */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A bare Intent has no component. The app's package and the class name are filled in.
        if (intent.getComponent() == null) intent.setClassName("com.dortatix.jieruyixue", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The pull-to-refresh list under root, once it shows this many rows (header and footer aside). */
    static ListView list(View root, int rows) {
        // getRefreshableView is the inner ListView, which carries the pull-to-refresh header and
        // footer.
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        return rows(lv, rows);
    }

    static ListView rows(ListView lv, int rows) {
        // Header and footer rows are not counted.
        waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
        return lv;
    }

    /** Scrolls the pull-to-refresh list under root to its end, which loads the next page. */
    static void scrollToEnd(View root) {
        PullToRefreshListView p = root.findViewById(R.id.pulltorefreshlistview);
        ListView lv = p.getRefreshableView();
        // Select the last row, let layout run 50 ms, then report an idle scroll. That idle report
        // is what asks for the next page.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void click(ListView lv, int position) {
        // No row view is given, and the position doubles as the id.
        lv.performItemClick(null, position, position);
    }

    /** The view with this text in the latest dialog, once a dialog shows it. */
    static View dialogText(String text) {
        // Only the latest dialog is searched. Text in earlier dialogs does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
