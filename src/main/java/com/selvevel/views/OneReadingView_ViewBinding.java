/*
 * Looks up OneReadingView's two text views by id and stores them in its fields, failing if either
 * is missing or is not a TextView. unbind clears both fields and the held target, and throws if it
 * is called twice.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class OneReadingView_ViewBinding implements Unbinder {
  private OneReadingView target;

  @UiThread
  public OneReadingView_ViewBinding(OneReadingView target) {
    // The view is the root used for the lookup.
    this(target, target);
  }

  @UiThread
  public OneReadingView_ViewBinding(OneReadingView target, View source) {
    this.target = target;

    target.valueTypeTextView = Utils.findRequiredViewAsType(source, R.id.valueTypeTextView, "field 'valueTypeTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneReadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueTypeTextView = null;
    target.valueTextView = null;
  }
}
