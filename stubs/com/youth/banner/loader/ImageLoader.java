/*
 * Stand-in for youth banner's image loader base (com.youth.banner 1.4.x, not on Maven Central):
 * the app's subclass puts the image of one entry given to Banner.setImages into an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
