/*
 * Binds HeightRulerView's child views by resource id, using Butter Knife's generated-binding
 * pattern, into the view's package-visible fields; init's ButterKnife.bind(this) call reaches this
 * pattern. It also routes clicks on the feet and cm labels to selectFeet and selectMeters. unbind
 * reverses every assignment and listener, and it may be called only once.
 */
package com.selvevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class HeightRulerView_ViewBinding implements Unbinder {
  private HeightRulerView target;

  private View view2131296517;

  private View view2131296349;

  @UiThread
  public HeightRulerView_ViewBinding(HeightRulerView target) {
    // Searches for the children under the view itself, since it is its own layout root.
    this(target, target);
  }

  @UiThread
  public HeightRulerView_ViewBinding(final HeightRulerView target, View source) {
    this.target = target;

    View view;
    // Throws, using the quoted field and method names in the message, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ftUnitTextView, "field 'ftUnitTextView' and method 'selectFeet'");
    target.ftUnitTextView = Utils.castView(view, R.id.ftUnitTextView, "field 'ftUnitTextView'", TextView.class);
    // Kept so that unbind can detach the click listener.
    view2131296517 = view;
    // The debouncing listener ignores a second click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFeet();
      }
    });
    target.heightUnitDividerView = Utils.findRequiredView(source, R.id.heightUnitDividerView, "field 'heightUnitDividerView'");
    view = Utils.findRequiredView(source, R.id.cmUnitTextView, "field 'cmUnitTextView' and method 'selectMeters'");
    target.cmUnitTextView = Utils.castView(view, R.id.cmUnitTextView, "field 'cmUnitTextView'", TextView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMeters();
      }
    });
    target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.heightUnitView, "field 'heightUnitView'", RelativeLayout.class);
    target.rulerTopImageView = Utils.findRequiredViewAsType(source, R.id.rulerTopImageView, "field 'rulerTopImageView'", ImageView.class);
    target.rulerBottomImageView = Utils.findRequiredViewAsType(source, R.id.rulerBottomImageView, "field 'rulerBottomImageView'", ImageView.class);
    target.rulerScrollView = Utils.findRequiredViewAsType(source, R.id.rulerScrollView, "field 'rulerScrollView'", ScrollView.class);
    target.heightLineView = Utils.findRequiredView(source, R.id.heightLineView, "field 'heightLineView'");
    target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextView.class);
    target.heightRulerTitleTextView = Utils.findRequiredViewAsType(source, R.id.heightRulerTitleTextView, "field 'heightRulerTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeightRulerView target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ftUnitTextView = null;
    target.heightUnitDividerView = null;
    target.cmUnitTextView = null;
    target.heightUnitView = null;
    target.rulerTopImageView = null;
    target.rulerBottomImageView = null;
    target.rulerScrollView = null;
    target.heightLineView = null;
    target.heightTextView = null;
    target.heightRulerTitleTextView = null;

    // Dropping the listeners stops the label views from holding the target through their anonymous
    // click handlers.
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
