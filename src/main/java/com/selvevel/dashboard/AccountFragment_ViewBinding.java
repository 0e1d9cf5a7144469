/*
 * Connects AccountFragment's view fields and click handlers to the views inside a given root, and
 * disconnects them again. The constructor looks up each required view by id and stores it in the
 * fragment's field. It also attaches debounced click listeners that call showOptions and
 * changeGoalWeight. The two clicked views are kept here so unbind can detach their listeners.
 * unbind nulls every field and listener and may run only once per binding.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  private View optionsTextViewView;
  private View goalWeightLayoutView;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", CircleImageView.class);
    target.nameAgeTextView = Utils.findRequiredViewAsType(source, R.id.nameAgeTextView, "field 'nameAgeTextView'", TextView.class);
    target.genderHeightTextView = Utils.findRequiredViewAsType(source, R.id.genderHeightTextView, "field 'genderHeightTextView'", TextView.class);
    // optionsTextView is both a bound field and a click target, so it is found once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.optionsTextView, "field 'optionsTextView' and method 'showOptions'");
    target.optionsTextView = Utils.castView(view, R.id.optionsTextView, "field 'optionsTextView'", TextView.class);
    optionsTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions();
      }
    });
    target.badgesTitleTextView = Utils.findRequiredViewAsType(source, R.id.badgesTitleTextView, "field 'badgesTitleTextView'", TextView.class);
    target.goalWeightTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightTextView, "field 'goalWeightTextView'", TextView.class);
    target.goalWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightUnitTextView, "field 'goalWeightUnitTextView'", TextView.class);
    target.badgeGridView = Utils.findRequiredViewAsType(source, R.id.badgeGridView, "field 'badgeGridView'", RecyclerView.class);
    // goalWeightLayout has no field in the fragment; it is looked up only to receive the click
    // handler.
    view = Utils.findRequiredView(source, R.id.goalWeightLayout, "method 'changeGoalWeight'");
    goalWeightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGoalWeight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.nameAgeTextView = null;
    target.genderHeightTextView = null;
    target.optionsTextView = null;
    target.badgesTitleTextView = null;
    target.goalWeightTextView = null;
    target.goalWeightUnitTextView = null;
    target.badgeGridView = null;

    // Listeners are cleared so the views no longer reference the fragment through them.
    optionsTextViewView.setOnClickListener(null);
    optionsTextViewView = null;
    goalWeightLayoutView.setOnClickListener(null);
    goalWeightLayoutView = null;
  }
}
