/*
 * Wires SetupProfileActivity's views and footer click handlers from its layout and releases them
 * on unbind. The two footer TextViews are bound both as fields and as click sources, calling
 * back() and next() on the activity. Their views are kept so unbind can detach those listeners.
 */
package com.selvevel.setup.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupProfileActivity_ViewBinding implements Unbinder {
  private SetupProfileActivity target;

  /**
   * These references are kept only so unbind() can remove the click listeners it installed.
   */
  private View leftTextViewClickView;

  private View rightTextViewClickView;

  @UiThread
  public SetupProfileActivity_ViewBinding(SetupProfileActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupProfileActivity_ViewBinding(final SetupProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.setupContent = Utils.findRequiredViewAsType(source, R.id.setupContent, "field 'setupContent'", FrameLayout.class);
    target.setupFooterView = Utils.findRequiredViewAsType(source, R.id.setupFooterView, "field 'setupFooterView'", LinearLayout.class);
    // The view is looked up once and then used both to fill the field and to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.leftTextView, "field 'leftTextView' and method 'back'");
    target.leftTextView = Utils.castView(view, R.id.leftTextView, "field 'leftTextView'", TextView.class);
    leftTextViewClickView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // one double tap does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'next'");
    target.rightTextView = Utils.castView(view, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    rightTextViewClickView = view;
    // next() can start network calls, so the debouncing here also guards against one tap
    // triggering two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
    // The list order sets the dot indices that updateProgressDot compares against: dot 1 is index
    // 0 and dot 3 is index 2.
    target.dotProgressImageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.dotProgress1ImageView, "field 'dotProgressImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dotProgress2ImageView, "field 'dotProgressImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dotProgress3ImageView, "field 'dotProgressImageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.setupContent = null;
    target.setupFooterView = null;
    target.leftTextView = null;
    target.rightTextView = null;
    target.dotProgressImageViews = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    leftTextViewClickView.setOnClickListener(null);
    leftTextViewClickView = null;
    rightTextViewClickView.setOnClickListener(null);
    rightTextViewClickView = null;
  }
}
