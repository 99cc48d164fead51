/*
 * Connects a LiveDetailsActivity to its layout. The constructor looks up six required views by id
 * into the activity's fields and routes taps on the close button to close(). unbind clears them
 * again and may run only once. The video surface is not among them.
 */
package com.dortatix.jieruyixue.easeLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortatix.jieruyixue.R;

public class LiveDetailsActivity_ViewBinding<T extends LiveDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the close listener, which holds the activity.
   */
  private View closeButtonView;

  @UiThread
  public LiveDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // source or has the wrong view class.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverView'", ImageView.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'usernameView'", TextView.class);
    target.iv_custom = Utils.findRequiredViewAsType(source, R.id.iv_custom, "field 'iv_custom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_bt_close, "method 'close'");
    closeButtonView = view;
    // Debounced, so a quick double tap calls close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first so a repeated unbind fails before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingLayout = null;
    target.progressBar = null;
    target.loadingText = null;
    target.coverView = null;
    target.usernameView = null;
    target.iv_custom = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}
