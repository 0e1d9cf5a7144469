/*
 * Fills ChartCardView's four bound fields with views found by id in a source view, failing when
 * any view is missing or of the wrong type; unbind sets them back to null.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.github.mikephil.charting.charts.LineChart;

public class ChartCardView_ViewBinding implements Unbinder {
  private ChartCardView target;

  @UiThread
  public ChartCardView_ViewBinding(ChartCardView target) {
    this(target, target);
  }

  @UiThread
  public ChartCardView_ViewBinding(ChartCardView target, View source) {
    this.target = target;

    target.chartLinearLayout = Utils.findRequiredViewAsType(source, R.id.chartLinearLayout, "field 'chartLinearLayout'", LinearLayout.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.labelTextView, "field 'labelTextView'", TextView.class);
    target.averageTextView = Utils.findRequiredViewAsType(source, R.id.averageTextView, "field 'averageTextView'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartCardView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartLinearLayout = null;
    target.labelTextView = null;
    target.averageTextView = null;
    target.lineChart = null;
  }
}
