/*
 * Connects ScaleConnectActivity's view fields and click handlers to the inflated layout. The
 * constructor looks up each id under the source view, casts the view to its field type and assigns
 * it. For the three clickable views it also keeps a reference and installs a
 * DebouncingOnClickListener that calls the matching activity method. unbind reverses this once by
 * clearing every field and the three listeners, and a second call throws.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Holds the activity until unbind; a null target marks bindings that are already cleared.
 */
public class ScaleConnectActivity_ViewBinding implements Unbinder {
  private ScaleConnectActivity target;

  /**
   * Clickable views are kept so that unbind can remove their listeners: view2131296303 holds
   * backImageView, view2131296757 holds tryAgainButton, and view2131296451 holds contactUsLayout.
   */
  private View view2131296303;

  private View view2131296757;

  private View view2131296451;

  @UiThread
  public ScaleConnectActivity_ViewBinding(ScaleConnectActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleConnectActivity_ViewBinding(final ScaleConnectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'back'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    view2131296303 = view;
    // Repeated quick clicks are filtered before back() is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
    target.bluetoothAnimationImageView = Utils.findRequiredViewAsType(source, R.id.bluetoothAnimationImageView, "field 'bluetoothAnimationImageView'", ImageView.class);
    target.bluetoothStatusImageView = Utils.findRequiredViewAsType(source, R.id.bluetoothStatusImageView, "field 'bluetoothStatusImageView'", ImageView.class);
    target.bluetoothStatusTextView = Utils.findRequiredViewAsType(source, R.id.bluetoothStatusTextView, "field 'bluetoothStatusTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tryAgainButton, "field 'tryAgainButton' and method 'tryAgainButtonClick'");
    target.tryAgainButton = Utils.castView(view, R.id.tryAgainButton, "field 'tryAgainButton'", TextView.class);
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactUsLayout, "field 'contactUsLayout' and method 'onContactUsClicked'");
    target.contactUsLayout = Utils.castView(view, R.id.contactUsLayout, "field 'contactUsLayout'", LinearLayout.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClicked();
      }
    });
  }

  /**
   * Must run at most once: the first call clears everything, and later calls throw
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScaleConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.scaleImageView = null;
    target.bluetoothAnimationImageView = null;
    target.bluetoothStatusImageView = null;
    target.bluetoothStatusTextView = null;
    target.rootLayout = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.weightTextView = null;
    target.errorTextView = null;
    target.tryAgainButton = null;
    target.contactUsLayout = null;

    // Removing the listeners stops the views from reaching back to the activity through the click
    // callbacks.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
  }
}
