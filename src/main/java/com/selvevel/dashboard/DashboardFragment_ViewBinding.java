/*
 * Ties DashboardFragment's view fields and click handlers to views in an inflated layout, and
 * later undoes that link. The constructor looks up each view by id in source and casts it to the
 * field's type, and a missing or mismatched view fails with a message naming the field or method.
 * Seven views get DebouncingOnClickListener wrappers that call fragment methods, and each of those
 * views is kept in a field so unbind can detach its listener. unbind is meant to run once: it
 * clears the fragment's fields and the listeners, and a second call throws.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ChartCardView;
import com.selvevel.views.PreviewChartView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null during unbind, which is how a repeated unbind is
   * detected.
   */
  private DashboardFragment target;

  /**
   * This and the six fields below hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View view2131296321;

  private View view2131296315;

  private View view2131296319;

  private View view2131296320;

  private View view2131296601;

  private View view2131296527;

  private View view2131296447;

  /**
   * Must run on the main thread, since it reads and changes views.
   */
  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    // Holds each clickable view between lookup, cast and listener setup, because those views need
    // both a field and a listener.
    View view;
    target.previousWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.previousWeightValueTextView, "field 'previousWeightValueTextView'", TextView.class);
    target.previousWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.previousWeightUnitTextView, "field 'previousWeightUnitTextView'", TextView.class);
    target.currentWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.currentWeightValueTextView, "field 'currentWeightValueTextView'", TextView.class);
    target.currentWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.currentWeightUnitTextView, "field 'currentWeightUnitTextView'", TextView.class);
    target.goalWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightValueTextView, "field 'goalWeightValueTextView'", TextView.class);
    target.goalWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightUnitTextView, "field 'goalWeightUnitTextView'", TextView.class);
    target.timeSpanSpinner = Utils.findRequiredViewAsType(source, R.id.timeSpanSpinner, "field 'timeSpanSpinner'", Spinner.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    // For a view that has both a field and a click method, it is fetched untyped first and then
    // type-checked by castView. The description string names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.bodyWeightChartView, "field 'bodyWeightChartView' and method 'weightDetailView'");
    target.bodyWeightChartView = Utils.castView(view, R.id.bodyWeightChartView, "field 'bodyWeightChartView'", ChartCardView.class);
    view2131296321 = view;
    // The debouncing wrapper drops repeat clicks that arrive before the current one is handled, so
    // a quick double tap does not call weightDetailView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bmiChartView, "field 'bmiChartView' and method 'bmiDetailView'");
    target.bmiChartView = Utils.castView(view, R.id.bmiChartView, "field 'bmiChartView'", ChartCardView.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bmiDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bodyFatChartView, "field 'bodyFatChartView' and method 'fatDetailView'");
    target.bodyFatChartView = Utils.castView(view, R.id.bodyFatChartView, "field 'bodyFatChartView'", ChartCardView.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fatDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bodyWaterChartView, "field 'bodyWaterChartView' and method 'waterDetailView'");
    target.bodyWaterChartView = Utils.castView(view, R.id.bodyWaterChartView, "field 'bodyWaterChartView'", ChartCardView.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waterDetailView();
      }
    });
    // boneMassChartView is bound only as a field and gets no click listener.
    target.boneMassChartView = Utils.findRequiredViewAsType(source, R.id.boneMassChartView, "field 'boneMassChartView'", ChartCardView.class);
    view = Utils.findRequiredView(source, R.id.muscleMassChartView, "field 'muscleMassChartView' and method 'muscleDetailView'");
    target.muscleMassChartView = Utils.castView(view, R.id.muscleMassChartView, "field 'muscleMassChartView'", ChartCardView.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muscleDetailView();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // goalWeightLayout and connectButton are looked up only for their listeners. No fragment field
    // holds them.
    view = Utils.findRequiredView(source, R.id.goalWeightLayout, "method 'goalWeightClicked'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goalWeightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connectButton, "method 'connect'");
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a later unbind call hits the exception above.
    this.target = null;

    target.previousWeightValueTextView = null;
    target.previousWeightUnitTextView = null;
    target.currentWeightValueTextView = null;
    target.currentWeightUnitTextView = null;
    target.goalWeightValueTextView = null;
    target.goalWeightUnitTextView = null;
    target.timeSpanSpinner = null;
    target.bmiPreviewChart = null;
    target.fatPreviewChart = null;
    target.waterPreviewChart = null;
    target.musclePreviewChart = null;
    target.bonePreviewChart = null;
    target.bodyWeightChartView = null;
    target.bmiChartView = null;
    target.bodyFatChartView = null;
    target.bodyWaterChartView = null;
    target.boneMassChartView = null;
    target.muscleMassChartView = null;
    target.swipeRefreshLayout = null;

    // Each saved view loses its listener, because every anonymous listener holds the fragment
    // through the captured target parameter. The saved references are then dropped.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
