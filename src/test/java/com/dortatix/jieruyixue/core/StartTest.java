/*
 * Runs the launch path through SplashActivity and GuangGaoTuActivity, with a Backend from
 * TestSupport started for each test. The tests check that the splash hands over to the ad and
 * finishes, that the ad loads its picture and counts down to the login screen, and that a screen
 * left during the countdown starts nothing. They also check that an empty ad list skips the ad,
 * and that a logged-in user clicking the picture gets its page and then MainActivity.
 */
package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.CommonWebViewActivity;
import com.dortatix.jieruyixue.activity.GuangGaoTuActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

/** The launcher, the ad with its countdown, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so a test can change the data the server answers from, as withoutAdGoesToLogin does.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private GuangGaoTuActivity ad() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuangGaoTuActivity ad = Core.next(splash, GuangGaoTuActivity.class);
        assertTrue(splash.isFinishing());
        return ad;
    }

    @Test
    public void adShowsItsPictureCountsDownThenLogin() {
        GuangGaoTuActivity ad = ad();
        ImageView picture = ad.findViewById(R.id.iv);
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        TextView time = ad.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().endsWith(" 跳过"));
        // Four seconds of looper time take the countdown to its end, so the text must read "0 跳过"
        // and the next start must be the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("0 跳过", time.getText().toString());
        Core.next(ad, LoginActivity.class);
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued so the next line can take it and build the ad from it.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<GuangGaoTuActivity> ad = Robolectric.buildActivity(GuangGaoTuActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // After destroy, four seconds of looper time would run any countdown still posted, and it
        // must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void withoutAdGoesToLogin() {
        backend.store().list("adpics").clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Core.next(splash, LoginActivity.class);
    }

    @Test
    public void loggedInSkipOpensMainAndPictureItsPage() throws Exception {
        TestSupport.login("13800000001", "123456");
        GuangGaoTuActivity ad = ad();
        ad.findViewById(R.id.iv).performClick();
        assertTrue(ad.isFinishing());
        // Started screens are taken in start order, so the page comes off first and Core.next then
        // sees the main screen.
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.medportal.example/Web/BaseInfo/BriefInfoIndex", page.getStringExtra("url"));
        Core.next(ad, MainActivity.class);
    }
}
