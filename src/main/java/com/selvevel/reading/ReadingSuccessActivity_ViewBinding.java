/*
 * Wires ReadingSuccessActivity's layout views into the activity's fields and routes four clicks to
 * its methods. The one-argument constructor searches under the window's decor view. The
 * two-argument one throws as soon as an id is missing or a view has the wrong type. Click handlers
 * are debounced, so a quick double tap runs the method once. unbind clears the activity's fields
 * and the listeners, and may run only once.
 */
package com.selvevel.reading;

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

/**
 * Binds ReadingSuccessActivity's views and its done, delete and goal set-up buttons.
 */
public class ReadingSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private ReadingSuccessActivity target;

  /**
   * The click views are kept here so that unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View doneTextViewView;

  private View deleteTextViewView;

  private View setUpNowButtonView;

  private View setUpLaterTextViewView;

  @UiThread
  public ReadingSuccessActivity_ViewBinding(ReadingSuccessActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingSuccessActivity_ViewBinding(final ReadingSuccessActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the description string, when
    // the id is absent from source or the view is of another class.
    target.weightGoalTitleTextView = Utils.findRequiredViewAsType(source, R.id.weightGoalTitleTextView, "field 'weightGoalTitleTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    // footerLayout and goalWeightLayout are taken as plain View, with no cast.
    target.footerLayout = Utils.findRequiredView(source, R.id.footerLayout, "field 'footerLayout'");
    target.goalWeightLayout = Utils.findRequiredView(source, R.id.goalWeightLayout, "field 'goalWeightLayout'");
    target.readingTitleTextView = Utils.findRequiredViewAsType(source, R.id.readingTitleTextView, "field 'readingTitleTextView'", TextView.class);
    target.readingMessageTextView = Utils.findRequiredViewAsType(source, R.id.readingMessageTextView, "field 'readingMessageTextView'", TextView.class);
    // One lookup serves both the field and the click listener, and the description names both uses
    // so that a missing id reports each of them.
    doneTextViewView = Utils.findRequiredView(source, R.id.doneTextView, "field 'doneTextView' and method 'done'");
    target.doneTextView = Utils.castView(doneTextViewView, R.id.doneTextView, "field 'doneTextView'", TextView.class);
    doneTextViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    deleteTextViewView = Utils.findRequiredView(source, R.id.deleteTextView, "field 'deleteTextView' and method 'delete'");
    target.deleteTextView = Utils.castView(deleteTextViewView, R.id.deleteTextView, "field 'deleteTextView'", TextView.class);
    deleteTextViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    setUpNowButtonView = Utils.findRequiredView(source, R.id.setUpNowButton, "field 'setUpNowButton' and method 'setUpNow'");
    target.setUpNowButton = Utils.castView(setUpNowButtonView, R.id.setUpNowButton, "field 'setUpNowButton'", Button.class);
    setUpNowButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpNow();
      }
    });
    // setUpLaterTextView has a click method but no field, so it is only looked up and never cast
    // or assigned.
    setUpLaterTextViewView = Utils.findRequiredView(source, R.id.setUpLaterTextView, "method 'setUpLater'");
    setUpLaterTextViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpLater();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingSuccessActivity target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views, so they are no longer reachable through it
    // after unbinding.
    target.doneTextView = null;
    target.deleteTextView = null;
    target.weightGoalTitleTextView = null;
    target.weightTextView = null;
    target.bmiPreviewChart = null;
    target.fatPreviewChart = null;
    target.waterPreviewChart = null;
    target.musclePreviewChart = null;
    target.bonePreviewChart = null;
    target.oneReadingView = null;
    target.footerLayout = null;
    target.goalWeightLayout = null;
    target.readingTitleTextView = null;
    target.readingMessageTextView = null;
    target.setUpNowButton = null;

    // The listeners are removed because each one holds the activity as its target.
    doneTextViewView.setOnClickListener(null);
    doneTextViewView = null;
    deleteTextViewView.setOnClickListener(null);
    deleteTextViewView = null;
    setUpNowButtonView.setOnClickListener(null);
    setUpNowButtonView = null;
    setUpLaterTextViewView.setOnClickListener(null);
    setUpLaterTextViewView = null;
  }
}
