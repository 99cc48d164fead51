package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.fragment.XueShuLunTanFragment;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Store;

/** The forum tests' helpers: the forum tab of a logged-in sample user, started screens, lists, texts, the stand-in. */
final class Forum {
    /**
     * Log-in phone numbers of the sample users. open signs in with password "123456".
     */
    static final String DOCTOR = "13800000001", PATIENT = "13800000002";
    static Backend backend;

    private Forum() {
    }

    /**
     * Set by fresh when a case prepared its own backend. open keeps that backend once and clears
     * the flag, so the next open starts over.
     */
    private static boolean prepared;

    /** A stand-in in its starting state, for a test to add its data before it opens the forum. */
    static Backend fresh() {
        prepared = true;
        return backend = TestSupport.backend();
    }

    /** The main screen of the sample user, on the forum tab (1), over a fresh stand-in unless the test prepared one. */
    static MainActivity open(String phone) throws Exception {
        // Controllers of earlier screens are dropped, so result never pauses or resumes a screen
        // of another run.
        SCREENS.clear();
        if (!prepared) fresh();
        prepared = false;
        TestSupport.login(phone, "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab 1 is the forum. Idling lets its fragment attach before tab looks for it.
        main.setCurrentTab(1);
        idle();
        return main;
    }

    static XueShuLunTanFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof XueShuLunTanFragment) return (XueShuLunTanFragment) f;
        }
        throw new AssertionError("no forum tab");
    }

    /** The forum's pager once its category tabs came. */
    static ViewPager pager(MainActivity main) {
        ViewPager vp = tab(main).getView().findViewById(R.id.viewpager);
        // The pager's adapter comes with the categories. Until it has pages there is no page to
        // select.
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0);
        return vp;
    }

    /** The view of the category page at this position. */
    static View page(MainActivity main, int position) {
        // The pager keeps neighbouring pages too, so the fragment is matched by its "position"
        // argument and must have a view.
        pager(main).setCurrentItem(position);
        idle();
        for (Fragment f : tab(main).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + position);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition, letting the main looper's clock run (the lists refresh after a short delay). */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before and after each 10 ms step of the looper's clock, so one
        // already met returns at once.
        TestSupport.waitFor(() -> {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the activity starts another, checks its class and returns the intent. */
    static Intent started(Activity from, Class<?> cls) {
        // Peeking does not consume the intent; getNextStartedActivity then takes it, so the next
        // call sees the one after.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The controllers of the started screens, to pause and resume them around a result. */
    static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Keyed by activity so that result can find the parent's controller.
        SCREENS.put(c.get(), c);
        return c.get();
    }

    /** Starts the activity that "from" started, the way the app does. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Hands the finished child's result to the parent that started it with the intent. */
    static void result(Activity parent, Intent request, Activity child) {
        // The child's result code and data are final only once it is finishing.
        waitFor(child::isFinishing);
        ActivityController<?> c = SCREENS.get(parent);
        // The parent is paused before the result and resumed after it, so work done on resume sees
        // the result. A parent started without start has no controller and just gets the result.
        if (c != null) c.pause();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        if (c != null) c.resume();
        idle();
    }

    /**
     * Runs the PhotoActivity that "from" started: the camera (type 1) hands it a picture, or the album (type 0) a
     * picture file; it uploads it and its result goes back to "from".
     */
    static void takePhoto(Activity from) throws Exception {
        Intent request = started(from, PhotoActivity.class);
        PhotoActivity p = start(PhotoActivity.class, request);
        Intent device = shadowOf(p).getNextStartedActivity();
        Intent data = new Intent();
        // Type "1" is the camera; any other type is the album.
        if ("1".equals(request.getStringExtra("type"))) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.getAction());
            // The camera hands back a bitmap in the "data" extra, while the album hands back a
            // file Uri.
            data.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        } else {
            assertEquals(Intent.ACTION_PICK, device.getAction());
            data.setData(Uri.fromFile(new File(photo("picked.jpg"))));
        }
        // The device's result goes to PhotoActivity, and its own result then goes back to "from".
        shadowOf(p).receiveResult(device, Activity.RESULT_OK, data);
        result(from, request, p);
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The pull-to-refresh list under root, once it shows this many rows (header and footer aside). */
    static ListView list(View root, int rows) {
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Header and footer views are counted by getCount. For example, 12 with one header and one
        // footer means 10 rows.
        waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
        return lv;
    }

    /** The header view of the pull-to-refresh list under root. */
    static View header(View root) {
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Position 0 is the header only while the list has a header view.
        return lv.getAdapter().getView(0, null, lv);
    }

    /** The pull-to-refresh list under root once it shows the thread with this title, and that thread's position. */
    static int rowOf(View root, String title) {
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> {
            for (int i = 0; i < lv.getCount(); i++) {
                Object o = lv.getItemAtPosition(i);
                if (o instanceof TieZi && title.equals(((TieZi) o).getTitle())) return true;
            }
            return false;
        });
        return row(lv, title);
    }

    /** Adds a post of a sample user to the stand-in: a thread (level 0) or a reply (1, 2) under parent/first/father. */
    static JsonObject post(int level, String type, String text, int user, Object parent, Object first, Object father) {
        JsonObject o = new JsonObject();
        // Ids come from the store's counter for posts, so they do not clash with the sample posts.
        o.addProperty("ID", backend.store().nextId("posts"));
        o.addProperty("Level", level);
        o.addProperty("DictType", type);
        o.addProperty("CustomerID", user);
        // A thread carries its text as both Title and Content; a reply carries it only as Content.
        o.addProperty(level == 0 ? "Title" : "Content", text);
        if (level == 0) o.addProperty("Content", text);
        // A null argument is stored as the text "null", not left out.
        o.addProperty("ParentID", String.valueOf(parent));
        o.addProperty("FirstID", String.valueOf(first));
        o.addProperty("FatherID", String.valueOf(father));
        o.addProperty("CTime", Store.now());
        o.add("List", new JsonArray());
        // Added straight to the store, so the screens see it on their next request.
        backend.store().list("posts").add(o);
        return o;
    }

    /** Scrolls the pull-to-refresh list under root to its end, which loads the next page. */
    static void scrollToEnd(View root) {
        PullToRefreshListView p = root.findViewById(R.id.pulltorefreshlistview);
        ListView lv = p.getRefreshableView();
        // Selecting the last position brings the end into view. The idle call lays it out before
        // the scroll-state callback is called by hand, since a selection fires none.
        lv.setSelection(lv.getCount() - 1);
        idle();
        p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The list position (headers counted) of the thread with this title. */
    static int row(ListView lv, String title) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof TieZi && title.equals(((TieZi) o).getTitle())) return i;
        }
        throw new AssertionError("no row " + title);
    }

    static void click(ListView lv, int position) {
        // No row view is passed, and the position doubles as the id.
        lv.performItemClick(null, position, position);
    }

    /** A row's view as the list's adapter makes it (its clicks act on that row). */
    static View rowView(ListView lv, int position) {
        // A new view, not the one on screen; its clicks still act on that row's item.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The first visible view under root with exactly this text. */
    static View text(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view with text " + text, v);
        return v;
    }

    static View find(View v, String text) {
        // contentEquals compares any CharSequence, so styled texts match too. Only the view's own
        // visibility is checked, not its parents'.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            // Depth first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown dialog holding a view with this text, or null. */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count among the shown ones.
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Clicks the item with this text of the shown dialog that holds it. */
    static void choose(String text) {
        waitFor(() -> dialog(text) != null);
        // The dialog is looked up again after the wait, since it may have appeared only then.
        text(dialog(text).getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** A small JPEG file in the app's cache. */
    static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    /** The stand-in's post with this field value (Title, Content), or null. */
    static JsonObject post(String field, String value) {
        return backend.store().first("posts", field, value);
    }

    /** How many of the stand-in's records of coll have this PostID (for the caller 1, the sample doctor). */
    static int marks(String coll, Object postId) {
        int n = 0;
        // The id is compared as a string, so a number and its text match the same records.
        for (JsonObject o : backend.store().find(coll, "PostID", String.valueOf(postId))) {
            // Only marks by customer "1" are counted.
            if (Store.str(o, "CustomerID").equals("1")) n++;
        }
        return n;
    }
}
