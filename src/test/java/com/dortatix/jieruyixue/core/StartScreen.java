/*
 * Follows the app from its launcher as someone waiting on it would, then saves a picture of where
 * it ended up. A loop alternates real sleeps with main-looper idling. Whenever the current screen
 * has started an activity by class, that activity is built from the same intent and becomes the
 * screen followed. At the end the screen's window, and a dialog still showing over it, are laid
 * out at a fixed pixel size and drawn into one bitmap.
 */
package com.dortatix.jieruyixue.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activity.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not part of the suite (the README's start command runs it by name): starts the backend stand-in with
 * the sample data and the app's launcher under Robolectric, follows the screens the app opens for
 * -Dseconds (default 6; -Dphone=... logs that sample user in first), and draws the last one to -Dpng
 * (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void run() throws Exception {
        TestSupport.backend();
        if (System.getProperty("phone") != null) TestSupport.login(System.getProperty("phone"), "123456");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the default of 6 the deadline is 6000 ms of real time, about 60 passes of 100 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 6);
        // The real sleep gives work off the main thread time to move on, while idleFor moves the
        // main looper's clock by the same 100 ms so posted delays fire; one started intent is
        // taken per pass.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent with no component names no class to build, so it is passed over.
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi, 2 pixels per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // e.g. the first-install consent over the login screen
            View d = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog keep its own size; it is drawn over a translucent black fill
            // and centred, so a 600 by 400 dialog lands at offset (60, 440).
            d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((720 - d.getMeasuredWidth()) / 2f, (1280 - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
        }
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen.getClass().getSimpleName() + " written to " + png);
    }
}
