package com.dortatix.jieruyixue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * Shared by the tests: the backend stand-in (started once, reached as the HTTP proxy, its sample
 * data loaded anew for each test class that asks), a log-in as LoginActivity keeps it, and waiting
 * for the app's asynchronous requests.
 */
public final class TestSupport {
    /**
     * One server shared by all tests. backend() replaces it.
     */
    private static Backend backend;

    private TestSupport() {
    }

    /** The stand-in with the sample data in its starting state. */
    public static synchronized Backend backend() {
        if (backend != null) {
            // Stopped first so each caller gets fresh data and the old port is released.
            backend.stop();
        }
        try {
            // Port 0 takes any free port. The data starts from the files in this directory each
            // time.
            backend = Backend.start(0, Paths.get("stubs/standin/data"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // The app's requests go through it as HTTP proxy, so URLs keeps its real hosts.
        backend.useAsProxy();
        return backend;
    }

    /** Logs in through LOGIN as LoginActivity does, and keeps the user the way it keeps it. */
    public static User login(String phone, String pwd) throws Exception {
        // The same "Datas" layout LoginActivity builds: the app data, then "ZICBDYCUserName=" and
        // "ZICBDYCPwd=" fields. It is DES-encoded, then URL-encoded.
        String datas = MyApplication.getDatas() + "ZICBDYCUserName=" + phone + "ZICBDYCPwd=" + pwd;
        String body = post(URLs.LOGIN, "Datas=" + URLEncoder.encode(DESUtil.encode("YOUR_DES_KEY", datas), "UTF-8"));
        UserResult result = UserResult.parseToT(body, UserResult.class);
        User user = result.getJsonData();
        // The device identity comes on the result, not on the user, so it is copied before saving.
        user.setDevIdentity(result.getDevIdentity());
        MyApplication app = MyApplication.getInstance();
        // These keys must match what the app reads back: "user", "isLogin", "token",
        // "devidentity".
        app.saveObject(user, "user");
        SharedPreferencesUtils.setParam(app, "isLogin", true);
        SharedPreferencesUtils.setParam(app, "token", user.getAccessToken());
        SharedPreferencesUtils.setParam(app, "devidentity", user.getDevIdentity());
        return user;
    }

    /** The first shown view under v with exactly this text, or null. */
    public static View find(View v, String text) {
        // Depth-first in child order. Views that are not shown never match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(BooleanSupplier condition) {
        // 20 seconds of real time before the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idle() runs only tasks already due. It does not advance the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing a body turns the request into a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // A non-2xx answer throws here instead of returning the body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
