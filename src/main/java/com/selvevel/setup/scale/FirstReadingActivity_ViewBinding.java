/*
 * Wires FirstReadingActivity's annotated fields and click handlers to views in its layout using
 * ButterKnife's helpers, and undoes this on unbind. The constructor looks up every field and
 * throws at once if a required view is missing or has the wrong type. It also keeps the two
 * clickable views so that unbind can detach their listeners. Unbind may run only once; a second
 * call throws.
 */
package com.selvevel.setup.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;

public class FirstReadingActivity_ViewBinding implements Unbinder {
  private FirstReadingActivity target;

  /**
   * Kept so that unbind can remove the click listener that calls setUpLater.
   */
  private View view7f0901b6;

  /**
   * Kept so that unbind can remove the click listener that calls setUpNow.
   */
  private View view7f0901b7;

  @UiThread
  public FirstReadingActivity_ViewBinding(FirstReadingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstReadingActivity_ViewBinding(final FirstReadingActivity target, View source) {
    this.target = target;

    View view;
    target.congratsTextView = Utils.findRequiredViewAsType(source, R.id.congratsTextView, "field 'congratsTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    target.setupGoalTextView = Utils.findRequiredViewAsType(source, R.id.setupGoalTextView, "field 'setupGoalTextView'", TextView.class);
    // Fetched as a plain View first because the same instance serves as both the typed field and
    // the click target.
    view = Utils.findRequiredView(source, R.id.setUpLaterTextView, "field 'setUpLaterTextView' and method 'setUpLater'");
    target.setUpLaterTextView = Utils.castView(view, R.id.setUpLaterTextView, "field 'setUpLaterTextView'", TextView.class);
    view7f0901b6 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive right after one is handled, which
    // keeps a double tap from running setUpLater twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.setUpNowButton, "field 'setUpNowButton' and method 'setUpNow'");
    target.setUpNowButton = Utils.castView(view, R.id.setUpNowButton, "field 'setUpNowButton'", Button.class);
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpNow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstReadingActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.congratsTextView = null;
    target.weightTextView = null;
    target.bmiPreviewChart = null;
    target.fatPreviewChart = null;
    target.waterPreviewChart = null;
    target.musclePreviewChart = null;
    target.bonePreviewChart = null;
    target.oneReadingView = null;
    target.setupGoalTextView = null;
    target.setUpLaterTextView = null;
    target.setUpNowButton = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    view7f0901b6.setOnClickListener(null);
    view7f0901b6 = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
  }
}
