/*
 * Fills the two TextView fields of a ScaleViewHolder from its row view and clears them on unbind.
 * It is created for each holder, so every recycled row keeps its own binding.
 */
package com.selvevel.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ScalesAdapter$ScaleViewHolder_ViewBinding implements Unbinder {
  private ScalesAdapter.ScaleViewHolder target;

  @UiThread
  public ScalesAdapter$ScaleViewHolder_ViewBinding(ScalesAdapter.ScaleViewHolder target,
      View source) {
    this.target = target;

    // Both ids are required, so a row layout without either view fails at holder creation instead
    // of at bind time.
    target.scaleNameTextView = Utils.findRequiredViewAsType(source, R.id.scaleNameTextView, "field 'scaleNameTextView'", TextView.class);
    target.editScaleTextView = Utils.findRequiredViewAsType(source, R.id.editScaleTextView, "field 'editScaleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScalesAdapter.ScaleViewHolder target = this.target;
    // Once target is cleared, a repeated unbind() throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleNameTextView = null;
    target.editScaleTextView = null;
  }
}
