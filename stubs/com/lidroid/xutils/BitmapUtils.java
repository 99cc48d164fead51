// Stands in for xUtils 2's BitmapUtils: display() loads an image from http(s) or a local path off the main
// thread (scaled down to the screen, kept in a memory cache) and sets it on the view; the config's
// loading drawable shows meanwhile and its load-failed drawable on failure.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decoded images are kept only in a process-wide LruCache, sized by bitmap bytes and capped at the
 * smaller of an eighth of the heap or 32 MB, with nothing kept on disk, unlike xUtils'
 * BitmapUtils, which also has a disk cache.
 */
public class BitmapUtils {
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L << 20)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** the uri each view waits for, so a recycled view shows only its latest image */
    private static final Map<View, String> PENDING = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config) {
        if (container == null) return;
        PENDING.put(container, uri);
        if (uri == null || uri.trim().length() == 0) {
            show(container, config == null ? null : config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            show(container, new BitmapDrawable(context.getResources(), cached));
            return;
        }
        if (config != null && config.getLoadingDrawable() != null) show(container, config.getLoadingDrawable());
        HttpUtils.EXECUTOR.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri);
                } catch (Exception ignored) {
                    // shown as a failed load below
                }
                if (bitmap != null) CACHE.put(uri, bitmap);
                final Bitmap result = bitmap;
                HttpUtils.runOnMain(new Runnable() {
                    public void run() {
                        if (!uri.equals(PENDING.get(container))) return;
                        if (result != null) show(container, new BitmapDrawable(context.getResources(), result));
                        else if (config != null) show(container, config.getLoadFailedDrawable());
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) throws IOException {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() >= 300) return null;
                data = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } else {
            data = readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (max > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @SuppressWarnings("deprecation")
    private static void show(View view, Drawable drawable) {
        if (drawable == null) return;
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(drawable);
        else view.setBackgroundDrawable(drawable);
    }
}
