package com.dortatix.jieruyixue.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;

/**
 * The context must be an Activity, because the constructor casts it to read the display size.
 */
public class URLImageGetter implements Html.ImageGetter  {

	Context context;

	TextView textView;

	LinearLayout container;

	Display display;

	public URLImageGetter(Context contxt, TextView textView,
			LinearLayout container) {
		this.context = contxt;
		this.textView = textView;
		this.container = container;
		display = ((Activity)context).getWindowManager().getDefaultDisplay();
	}
	@Override
	public Drawable getDrawable(String source) {
		// The placeholder is returned at once and filled in later by the background task, so text
		// lays out before the image loads.
		URLDrawable urlDrawable = new URLDrawable();

		ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);

		getterTask.execute(source);

		return urlDrawable;
	}
	public Rect getDefaultImageBounds(Context context) {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = width;
		Rect bounds = new Rect(0, 0, width, height);
		return bounds;
	}
	public class ImageGetterAsyncTask extends
			AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// set the correct bound according to the result from HTTP call
			if (result != null) {
				// Scale to display width while keeping aspect; for example a 400x300 image on a
				// 1080 px display gets height 300*1080/400 = 810.
				urlDrawable.setBounds(0, 0, display.getWidth(), result.getIntrinsicHeight()
						* display.getWidth() / result.getIntrinsicWidth());
				// change the reference of the current drawable to the result
				// from the HTTP call
				urlDrawable.drawable = result;
				// redraw the image by invalidating the TextView
				textView.invalidate();
				// recalculate the height of the TextView to make room for the image
				textView.setHeight(textView.getHeight() + result.getIntrinsicHeight()
						* display.getWidth() / result.getIntrinsicWidth());

				textView.setEllipsize(null);
			}
		}

		/**
		 * Runs on the background thread; any network or decode error yields null, and the
		 * placeholder then stays empty.
		 */
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;

			try {
				URL url = new URL(urlString);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				return null;
			}
			// the stream could not be decoded as an image
			if (drawable == null) {
				return null;
			}
			// scale the image to the display width, keeping its aspect ratio
			drawable.setBounds(0, 0, display.getWidth(), drawable.getIntrinsicHeight()
					* display.getWidth() / drawable.getIntrinsicWidth());

			return drawable;
		}
	}
}
