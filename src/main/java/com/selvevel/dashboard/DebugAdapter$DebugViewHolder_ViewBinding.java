package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Finds the eleven TextViews of a DebugViewHolder row by id. A missing view or wrong type throws
 * with the field's name in the message.
 */
public class DebugAdapter$DebugViewHolder_ViewBinding implements Unbinder {
  private DebugAdapter.DebugViewHolder target;

  @UiThread
  public DebugAdapter$DebugViewHolder_ViewBinding(DebugAdapter.DebugViewHolder target, View source) {
    this.target = target;

    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.bmiTextView = Utils.findRequiredViewAsType(source, R.id.bmiTextView, "field 'bmiTextView'", TextView.class);
    target.fatTextView = Utils.findRequiredViewAsType(source, R.id.fatTextView, "field 'fatTextView'", TextView.class);
    target.waterTextView = Utils.findRequiredViewAsType(source, R.id.waterTextView, "field 'waterTextView'", TextView.class);
    target.muscleTextView = Utils.findRequiredViewAsType(source, R.id.muscleTextView, "field 'muscleTextView'", TextView.class);
    target.boneTextView = Utils.findRequiredViewAsType(source, R.id.boneTextView, "field 'boneTextView'", TextView.class);
    target.timeStampTextView = Utils.findRequiredViewAsType(source, R.id.timeStampTextView, "field 'timeStampTextView'", TextView.class);
    target.sourceTextView = Utils.findRequiredViewAsType(source, R.id.sourceTextView, "field 'sourceTextView'", TextView.class);
    target.userIdTextView = Utils.findRequiredViewAsType(source, R.id.userIdTextView, "field 'userIdTextView'", TextView.class);
    target.scaleNameTextView = Utils.findRequiredViewAsType(source, R.id.scaleNameTextView, "field 'scaleNameTextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.notesTextView, "field 'notesTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugAdapter.DebugViewHolder target = this.target;
    // A second unbind throws. The target is dropped first, then each field is nulled so the holder
    // keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightTextView = null;
    target.bmiTextView = null;
    target.fatTextView = null;
    target.waterTextView = null;
    target.muscleTextView = null;
    target.boneTextView = null;
    target.timeStampTextView = null;
    target.sourceTextView = null;
    target.userIdTextView = null;
    target.scaleNameTextView = null;
    target.notesTextView = null;
  }
}
