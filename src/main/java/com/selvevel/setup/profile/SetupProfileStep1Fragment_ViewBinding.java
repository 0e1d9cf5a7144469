/*
 * Looks up both of the step-one fragment's views in the inflated layout and stores them in its
 * fields, then clears those fields on unbind. Both lookups are required, so a layout that lacks
 * either id throws when the binding is built. The date view is also kept here, so that unbind can
 * remove its click listener.
 */
package com.selvevel.setup.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Connects birthDateTextView and userNameEditText to the fragment and routes the date's clicks to
 * selectBirthDate.
 */
public class SetupProfileStep1Fragment_ViewBinding implements Unbinder {
  private SetupProfileStep1Fragment target;

  /**
   * Kept only so that unbind can detach the click listener after the fragment's field has been
   * nulled.
   */
  private View view2131296308;

  @UiThread
  public SetupProfileStep1Fragment_ViewBinding(final SetupProfileStep1Fragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click method, so the error message names both.
    view = Utils.findRequiredView(source, R.id.birthDateTextView, "field 'birthDateTextView' and method 'selectBirthDate'");
    target.birthDateTextView = Utils.castView(view, R.id.birthDateTextView, "field 'birthDateTextView'", TextView.class);
    view2131296308 = view;
    // The debouncing listener drops repeated taps that arrive too close together, so one tap shows
    // the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthDate();
      }
    });
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupProfileStep1Fragment target = this.target;
    // A second unbind throws. The target is cleared before the fields, so a later call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthDateTextView = null;
    target.userNameEditText = null;

    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
