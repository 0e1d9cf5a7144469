/*
 * Finds ProfileNameView's name input, typed as EditText, and its underline view by id and stores
 * them in the view's fields, throwing if either is missing. unbind sets both to null and may run
 * once.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ProfileNameView_ViewBinding implements Unbinder {
  private ProfileNameView target;

  @UiThread
  public ProfileNameView_ViewBinding(ProfileNameView target) {
    // The view is its own search root.
    this(target, target);
  }

  @UiThread
  public ProfileNameView_ViewBinding(ProfileNameView target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.nameLine = Utils.findRequiredView(source, R.id.nameLine, "field 'nameLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileNameView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.nameLine = null;
  }
}
