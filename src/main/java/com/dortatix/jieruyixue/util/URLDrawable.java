/*
 * Placeholder drawable that draws the drawable field once it is set and draws nothing while it is
 * null; alpha and colour filters are ignored, and it always reports itself as translucent.
 */
package com.dortatix.jieruyixue.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 网络图片的占位：图片取到后放入 drawable 并由它绘制
 */
public class URLDrawable extends Drawable {
	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
