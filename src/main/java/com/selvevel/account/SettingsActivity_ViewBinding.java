/*
 * Wires SettingsActivity's annotated fields and click handlers to the inflated layout, and undoes
 * this on unbind. The constructor looks up each view by id, raises an error if a required view is
 * missing, and casts it to the field's type. For the six clickable views it attaches a debouncing
 * listener that calls the matching activity method and keeps the view so unbind can detach it.
 * unbind clears every field and listener and may run only once.
 */
package com.selvevel.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private SettingsActivity target;

  /**
   * Kept only so unbind can remove their click listeners; the matching target fields are nulled
   * separately.
   */
  private View aboutClickView;
  private View helpClickView;
  private View tosClickView;
  private View privacyClickView;
  private View logOutClickView;
  private View googleFitClickView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Defaults the search root to the window's decor view, which contains everything set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description strings name the field and method in the error raised when an id is missing
    // or has the wrong view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.aboutTextView, "field 'aboutTextView' and method 'showAbout'");
    target.aboutTextView = Utils.castView(view, R.id.aboutTextView, "field 'aboutTextView'", TextView.class);
    aboutClickView = view;
    // Debounced so a quick double tap runs the handler once rather than opening the same screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpTextView, "field 'helpTextView' and method 'showHelp'");
    target.helpTextView = Utils.castView(view, R.id.helpTextView, "field 'helpTextView'", TextView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tosTextView, "field 'tosTextView' and method 'showTermsService'");
    target.tosTextView = Utils.castView(view, R.id.tosTextView, "field 'tosTextView'", TextView.class);
    tosClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsService();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyTextView, "field 'privacyTextView' and method 'showPrivacyPolicy'");
    target.privacyTextView = Utils.castView(view, R.id.privacyTextView, "field 'privacyTextView'", TextView.class);
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.logOutButton, "field 'logOutButton' and method 'logOut'");
    target.logOutButton = Utils.castView(view, R.id.logOutButton, "field 'logOutButton'", Button.class);
    logOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // The spinner, the switch and its layout get no click bindings; SettingsActivity sets their
    // listeners itself.
    target.unitsSpinner = Utils.findRequiredViewAsType(source, R.id.unitsSpinner, "field 'unitsSpinner'", Spinner.class);
    target.googleFitSwitchLayout = Utils.findRequiredView(source, R.id.googleFitSwitchLayout, "field 'googleFitSwitchLayout'");
    target.googleFitSyncSwitch = Utils.findRequiredViewAsType(source, R.id.googleFitSwitch, "field 'googleFitSyncSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.connectToGoogleFitButton, "field 'connectToGoogleFitButton' and method 'openGoogleFitScreen'");
    target.connectToGoogleFitButton = Utils.castView(view, R.id.connectToGoogleFitButton, "field 'connectToGoogleFitButton'", TextView.class);
    googleFitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGoogleFitScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Rejects a second unbind, which would otherwise call setOnClickListener on click views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.aboutTextView = null;
    target.helpTextView = null;
    target.tosTextView = null;
    target.privacyTextView = null;
    target.logOutButton = null;
    target.unitsSpinner = null;
    target.googleFitSwitchLayout = null;
    target.googleFitSyncSwitch = null;
    target.connectToGoogleFitButton = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity through target.
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    tosClickView.setOnClickListener(null);
    tosClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    logOutClickView.setOnClickListener(null);
    logOutClickView = null;
    googleFitClickView.setOnClickListener(null);
    googleFitClickView = null;
  }
}
