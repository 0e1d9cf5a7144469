/*
 * Fills MyScalesFragment's two view fields from an inflated layout and clears them again on
 * unbind. The constructor must run against the fragment's root view before those fields are read,
 * and unbind may run only once.
 */
package com.selvevel.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class MyScalesFragment_ViewBinding implements Unbinder {
  private MyScalesFragment target;

  @UiThread
  public MyScalesFragment_ViewBinding(MyScalesFragment target, View source) {
    this.target = target;

    // Each lookup is required, so an id missing from the layout or of the wrong view type fails
    // here rather than leaving a null field.
    target.scaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.scaleRecyclerView, "field 'scaleRecyclerView'", RecyclerView.class);
    target.emptyStateTextView = Utils.findRequiredViewAsType(source, R.id.emptyStateTextView, "field 'emptyStateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScalesFragment target = this.target;
    // Clearing target first makes a second unbind() call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleRecyclerView = null;
    target.emptyStateTextView = null;
  }
}
