/*
 * Banner image loader that treats every item as a Ppt and displays its URI through the
 * application's shared bitmap loader with the default config.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.Ppt;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Any banner item that is not a Ppt makes this cast throw ClassCastException.
        MyApplication.getBitmapUtilsInstance().display(imageView, ((Ppt) path).getUri(), MyApplication.getInstance().getDefaultConfig());

    }
}
