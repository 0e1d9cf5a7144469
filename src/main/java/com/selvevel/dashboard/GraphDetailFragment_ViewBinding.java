/*
 * Connects GraphDetailFragment's annotated view fields to the inflated layout and releases them
 * again. The constructor looks each view up by id and expected class in source and fails if one is
 * absent. unbind nulls the fields and the target, so a second unbind throws IllegalStateException.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ChartCardView;

public class GraphDetailFragment_ViewBinding implements Unbinder {
  private GraphDetailFragment target;

  @UiThread
  public GraphDetailFragment_ViewBinding(GraphDetailFragment target, View source) {
    this.target = target;

    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartView, "field 'chartView'", ChartCardView.class);
    target.recordingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recordingsRecyclerView, "field 'recordingsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartView = null;
    target.recordingsRecyclerView = null;
  }
}
