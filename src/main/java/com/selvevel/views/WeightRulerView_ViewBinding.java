/*
 * Connects WeightRulerView's child-view fields to views found by id in a source view, checked
 * against each field's type. unbind clears those fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class WeightRulerView_ViewBinding implements Unbinder {
  private WeightRulerView target;

  @UiThread
  public WeightRulerView_ViewBinding(WeightRulerView target) {
    // The view is its own source because init inflates the layout into it.
    this(target, target);
  }

  @UiThread
  public WeightRulerView_ViewBinding(WeightRulerView target, View source) {
    this.target = target;

    // Each description string names the field in the error when a required view is missing or has
    // the wrong type.
    target.unitTextView = Utils.findRequiredViewAsType(source, R.id.unitTextView, "field 'unitTextView'", TextView.class);
    target.ruler1ImageView = Utils.findRequiredViewAsType(source, R.id.ruler1ImageView, "field 'ruler1ImageView'", ImageView.class);
    target.ruler2ImageView = Utils.findRequiredViewAsType(source, R.id.ruler2ImageView, "field 'ruler2ImageView'", ImageView.class);
    target.ruler3ImageView = Utils.findRequiredViewAsType(source, R.id.ruler3ImageView, "field 'ruler3ImageView'", ImageView.class);
    target.ruler4ImageView = Utils.findRequiredViewAsType(source, R.id.ruler4ImageView, "field 'ruler4ImageView'", ImageView.class);
    target.rulerScrollView = Utils.findRequiredViewAsType(source, R.id.rulerScrollView, "field 'rulerScrollView'", HorizontalScrollView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    // No type is given, so the plain View is taken as found.
    target.weightLineView = Utils.findRequiredView(source, R.id.weightLineView, "field 'weightLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightRulerView target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any later call.
    this.target = null;

    target.unitTextView = null;
    target.ruler1ImageView = null;
    target.ruler2ImageView = null;
    target.ruler3ImageView = null;
    target.ruler4ImageView = null;
    target.rulerScrollView = null;
    target.weightTextView = null;
    target.weightLineView = null;
  }
}
