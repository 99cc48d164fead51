package com.dortatix.jieruyixue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the round image view of com.wfs.widget.
 */
public class CircularImage extends com.wfs.widget.CircularImage {

    public CircularImage(Context context) {
        super(context);
    }

    /**
     * The two- and three-argument constructors let layouts inflate the view. Each one only passes
     * its arguments through.
     */
    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
