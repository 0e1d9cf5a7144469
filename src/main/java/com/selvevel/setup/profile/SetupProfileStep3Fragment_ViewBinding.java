/*
 * Binds the height ruler from the step-three layout to the fragment and clears it on unbind, with
 * no click handling.
 */
package com.selvevel.setup.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.HeightRulerView;

public class SetupProfileStep3Fragment_ViewBinding implements Unbinder {
  private SetupProfileStep3Fragment target;

  @UiThread
  public SetupProfileStep3Fragment_ViewBinding(SetupProfileStep3Fragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a HeightRulerView.
    target.heightRulerView = Utils.findRequiredViewAsType(source, R.id.heightRulerView, "field 'heightRulerView'", HeightRulerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupProfileStep3Fragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightRulerView = null;
  }
}
