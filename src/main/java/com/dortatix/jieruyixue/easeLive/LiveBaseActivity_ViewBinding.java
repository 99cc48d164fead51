/*
 * Connects a LiveBaseActivity to the views of its layout. The constructor looks up each required
 * view by id in the source view, stores it in the activity's fields, and wires four image views to
 * the activity's click handlers. unbind reverses this by clearing the activity's fields and
 * detaching the listeners, and it may run only once per binding.
 */
package com.dortatix.jieruyixue.easeLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.easeLive.widget.BarrageLayout;
import com.dortatix.jieruyixue.easeLive.widget.LiveLeftGiftView;
import com.dortatix.jieruyixue.easeLive.widget.RoomMessagesView;

public class LiveBaseActivity_ViewBinding<T extends LiveBaseActivity> implements Unbinder {
  protected T target;

  /**
   * The four click-bound views are kept here rather than on the target, so unbind can remove their
   * listeners later.
   */
  private View commentImageView;

  private View presentImageView;

  private View chatImageView;

  private View screenshotImageView;

  @UiThread
  public LiveBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent from source or the view is not of the given class. A layout missing any of these
    // views therefore fails at bind time rather than later.
    target.leftGiftView = Utils.findRequiredViewAsType(source, R.id.left_gift_view1, "field 'leftGiftView'", LiveLeftGiftView.class);
    target.leftGiftView2 = Utils.findRequiredViewAsType(source, R.id.left_gift_view2, "field 'leftGiftView2'", LiveLeftGiftView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", RoomMessagesView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.barrageLayout = Utils.findRequiredViewAsType(source, R.id.barrage_layout, "field 'barrageLayout'", BarrageLayout.class);
    target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycle_view, "field 'horizontalRecyclerView'", RecyclerView.class);
    target.audienceNumView = Utils.findRequiredViewAsType(source, R.id.audience_num, "field 'audienceNumView'", TextView.class);
    target.newMsgNotifyImage = Utils.findRequiredViewAsType(source, R.id.new_messages_warn, "field 'newMsgNotifyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_image, "method 'onCommentImageClick'");
    commentImageView = view;
    // DebouncingOnClickListener drops a second tap that lands before the main thread has moved on
    // from the first, so a fast double tap runs onCommentImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.present_image, "method 'onPresentImageClick'");
    presentImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPresentImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_image, "method 'onChatImageClick'");
    chatImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_image, "method 'onScreenshotImageClick'");
    screenshotImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenshotImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftGiftView = null;
    target.leftGiftView2 = null;
    target.messageView = null;
    target.bottomBar = null;
    target.barrageLayout = null;
    target.horizontalRecyclerView = null;
    target.audienceNumView = null;
    target.newMsgNotifyImage = null;

    // The anonymous listeners hold the target, so detaching them before dropping the views stops
    // the views from keeping the activity reachable.
    commentImageView.setOnClickListener(null);
    commentImageView = null;
    presentImageView.setOnClickListener(null);
    presentImageView = null;
    chatImageView.setOnClickListener(null);
    chatImageView = null;
    screenshotImageView.setOnClickListener(null);
    screenshotImageView = null;

    this.target = null;
  }
}
