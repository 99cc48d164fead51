// Stands in for afinal's FinalBitmap: display() loads an image into a view with the xUtils stand-in's BitmapUtils.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

public class FinalBitmap {
    private final BitmapUtils bitmapUtils;

    private FinalBitmap(Context context) {
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * Makes a new instance on every call; afinal reuses one.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View imageView, String uri) {
        bitmapUtils.display(imageView, uri);
    }
}
