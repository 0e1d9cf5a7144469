/*
 * Binds GoalWeightActivity's fields and its delete, start and back click handlers to layout views
 * using ButterKnife's helpers. Each clickable view is kept in its own field so that unbind can
 * detach its listener. Unbind clears every field and throws if called a second time.
 */
package com.selvevel.setup.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.WeightRulerView;

public class GoalWeightActivity_ViewBinding implements Unbinder {
  private GoalWeightActivity target;

  private View view7f0900d7;

  private View view7f0901d1;

  private View view7f09002f;

  @UiThread
  public GoalWeightActivity_ViewBinding(GoalWeightActivity target) {
    // Searches from the decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoalWeightActivity_ViewBinding(final GoalWeightActivity target, View source) {
    this.target = target;

    View view;
    target.weightRulerView = Utils.findRequiredViewAsType(source, R.id.weightRulerView, "field 'weightRulerView'", WeightRulerView.class);
    // Bound as a plain View because the activity only changes its visibility.
    target.slowAndSteadyLayout = Utils.findRequiredView(source, R.id.slowAndSteadyLayout, "field 'slowAndSteadyLayout'");
    target.perWeekTextView = Utils.findRequiredViewAsType(source, R.id.perWeekTextView, "field 'perWeekTextView'", TextView.class);
    // This single lookup fills deleteButton and also carries the listener that calls delete. Its
    // message names both the field and the method in case the view is missing.
    view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'delete'");
    target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", TextView.class);
    view7f0900d7 = view;
    // Debounced so that a quick double tap opens one confirmation dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'start'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", Button.class);
    view7f0901d1 = view;
    // Debouncing also keeps a double tap from making start save and navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.goalWeightTitleTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightTitle, "field 'goalWeightTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'back'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    view7f09002f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalWeightActivity target = this.target;
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightRulerView = null;
    target.slowAndSteadyLayout = null;
    target.perWeekTextView = null;
    target.deleteButton = null;
    target.startButton = null;
    target.goalWeightTitleTextView = null;
    target.backImageView = null;

    // The listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    view7f0900d7.setOnClickListener(null);
    view7f0900d7 = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f09002f.setOnClickListener(null);
    view7f09002f = null;
  }
}
