/*
 * Connects BadgeDetailDialogFragment to its inflated layout. The constructor looks up the
 * fragment's four views by id in the source view and assigns them to its fields, and unbind clears
 * those fields again. The target reference is what allows unbind to succeed only once.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class BadgeDetailDialogFragment_ViewBinding implements Unbinder {
  private BadgeDetailDialogFragment target;

  @UiThread
  public BadgeDetailDialogFragment_ViewBinding(BadgeDetailDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type. The quoted field name appears
    // in that error.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.achievedTextView = Utils.findRequiredViewAsType(source, R.id.achievedTextView, "field 'achievedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeDetailDialogFragment target = this.target;
    // A second call fails here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.achievedTextView = null;
  }
}
