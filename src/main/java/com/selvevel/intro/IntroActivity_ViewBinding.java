/*
 * Sends clicks on the log-in button to IntroActivity.logIn and removes that listener again on
 * unbind.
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
 * Binds IntroActivity's log-in button to logIn.
 */
public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View logInButton;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    logInButton = Utils.findRequiredView(source, R.id.logInButton, "method 'logIn'");
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a double tap opens the login page once.
    logInButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logInButton.setOnClickListener(null);
    logInButton = null;
  }
}
