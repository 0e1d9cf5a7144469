/*
 * Wires the select-slot activity's views into its fields and sends taps on the next button to the
 * activity's next method, using Butter Knife's generated-binding pattern. The constructor does all
 * lookups at once, and unbind reverses them. A required lookup throws if its id is missing or the
 * view has another type.
 */
package com.selvevel.setup.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SelectUserSlotActivity_ViewBinding implements Unbinder {
  private SelectUserSlotActivity target;

  private View nextButtonView;

  @UiThread
  public SelectUserSlotActivity_ViewBinding(SelectUserSlotActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's content hierarchy
    // can be found from it.
    this(target, (View) target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserSlotActivity_ViewBinding(final SelectUserSlotActivity target, View source) {
    this.target = target;

    target.userSlotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.userSlotsRecyclerView, "field 'userSlotsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    // The view is kept in its own field so unbind can still detach the listener after the
    // activity's field has been nulled.
    nextButtonView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so next is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.selectSlotTitleTextView = Utils.findRequiredViewAsType(source, R.id.selectSlotTitleTextView, "field 'selectSlotTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserSlotActivity target = this.target;
    // Unbinding twice throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userSlotsRecyclerView = null;
    target.nextButton = null;
    target.selectSlotTitleTextView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
