/*
 * Binds PreviewChartView's value label, line chart and title label by resource id into its fields,
 * casting each to the expected type and throwing if an id is missing or of the wrong class. unbind
 * clears the three fields and drops the target, and a second call throws instead of clearing
 * again.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.github.mikephil.charting.charts.LineChart;

public class PreviewChartView_ViewBinding implements Unbinder {
  private PreviewChartView target;

  @UiThread
  public PreviewChartView_ViewBinding(PreviewChartView target) {
    // Uses the view itself as the root to search for its children.
    this(target, target);
  }

  @UiThread
  public PreviewChartView_ViewBinding(PreviewChartView target, View source) {
    this.target = target;

    target.dataValueTextView = Utils.findRequiredViewAsType(source, R.id.dataValueTextView, "field 'dataValueTextView'", TextView.class);
    target.previewChart = Utils.findRequiredViewAsType(source, R.id.previewChart, "field 'previewChart'", LineChart.class);
    target.dataLabelTextView = Utils.findRequiredViewAsType(source, R.id.dataLabelTextView, "field 'dataLabelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewChartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataValueTextView = null;
    target.previewChart = null;
    target.dataLabelTextView = null;
  }
}
