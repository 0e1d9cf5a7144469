/*
 * Binds the five annotated views of SetupScaleActivity and routes taps on the connect button and
 * the skip text to the activity's connect and skip methods. Every lookup is required, so a layout
 * without one of these ids, or with a view of another type, fails at bind time with the quoted
 * description. unbind nulls the activity's fields and removes both click listeners, and it may run
 * only once.
 */
package com.selvevel.setup.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupScaleActivity_ViewBinding implements Unbinder {
  private SetupScaleActivity target;

  private View connectButtonView;
  private View skipTextViewView;

  @UiThread
  public SetupScaleActivity_ViewBinding(SetupScaleActivity target) {
    // The decor view serves as the search root, so it covers the whole content view set by the
    // activity.
    this(target, (View) target.getWindow().getDecorView());
  }

  @UiThread
  public SetupScaleActivity_ViewBinding(final SetupScaleActivity target, View source) {
    this.target = target;

    target.setupTitleTextView = Utils.findRequiredViewAsType(source, R.id.setupTitleTextView, "field 'setupTitleTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.connectButton, "field 'connectButton' and method 'connect'");
    target.connectButton = Utils.castView(view, R.id.connectButton, "field 'connectButton'", Button.class);
    // The raw view is kept so unbind can clear its listener independently of the activity field.
    connectButtonView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps connect from opening the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipTextView, "field 'skipTextView' and method 'skip'");
    target.skipTextView = Utils.castView(view, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    // Kept for the same reason as connectButtonView: unbind needs it to detach the skip listener.
    skipTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupScaleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setupTitleTextView = null;
    target.rootLayout = null;
    target.connectButton = null;
    target.skipTextView = null;
    target.scaleImageView = null;

    // Removing the listeners breaks the link from the views to the anonymous listeners, which hold
    // the activity through target.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    skipTextViewView.setOnClickListener(null);
    skipTextViewView = null;
  }
}
