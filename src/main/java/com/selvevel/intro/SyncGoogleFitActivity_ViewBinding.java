/*
 * Sends clicks on the connect button to connect and on the skip text to skip, keeping both views
 * so that unbind can remove their listeners.
 */
package com.selvevel.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Binds SyncGoogleFitActivity's connect and skip buttons.
 */
public class SyncGoogleFitActivity_ViewBinding implements Unbinder {
  private SyncGoogleFitActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View connectButton;

  private View skipTextView;

  @UiThread
  public SyncGoogleFitActivity_ViewBinding(SyncGoogleFitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncGoogleFitActivity_ViewBinding(final SyncGoogleFitActivity target, View source) {
    this.target = target;

    connectButton = Utils.findRequiredView(source, R.id.connectButton, "method 'connect'");
    // Debounced, so a quick double tap starts the Fit connection once.
    connectButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    skipTextView = Utils.findRequiredView(source, R.id.skipTextView, "method 'skip'");
    // Also debounced, so a double tap on skip calls goOn once.
    skipTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners keeps the views from calling into the activity after unbind.
    connectButton.setOnClickListener(null);
    connectButton = null;
    skipTextView.setOnClickListener(null);
    skipTextView = null;
  }
}
