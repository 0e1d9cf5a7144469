/*
 * Binds the step-two fragment's eight views from the inflated layout and sends taps on the picture
 * and the female and male areas to selectProfilePicture, selectFemale and selectMale. Every lookup
 * is required, so a layout that lacks any of these ids throws while the binding is built.
 * femaleView and maleView are click targets only and are never stored in the fragment. The three
 * clicked views are kept here so that unbind can remove their listeners after it clears the
 * fragment's fields.
 */
package com.selvevel.setup.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupProfileStep2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which makes a second unbind throw.
   */
  private SetupProfileStep2Fragment target;

  /**
   * The female click target, held only for unbind.
   */
  private View view2131296506;

  /**
   * The male click target, held only for unbind.
   */
  private View view2131296592;

  /**
   * The picture view; the same instance is also stored in the fragment's profileImageView.
   */
  private View view2131296642;

  @UiThread
  public SetupProfileStep2Fragment_ViewBinding(final SetupProfileStep2Fragment target,
      View source) {
    this.target = target;

    View view;
    target.maleImageView = Utils.findRequiredViewAsType(source, R.id.maleImageView, "field 'maleImageView'", ImageView.class);
    target.maleTextView = Utils.findRequiredViewAsType(source, R.id.maleTextView, "field 'maleTextView'", TextView.class);
    target.femaleImageView = Utils.findRequiredViewAsType(source, R.id.femaleImageView, "field 'femaleImageView'", ImageView.class);
    target.femaleTextView = Utils.findRequiredViewAsType(source, R.id.femaleTextView, "field 'femaleTextView'", TextView.class);
    // One lookup serves both the field and the click method, so the error message names both.
    view = Utils.findRequiredView(source, R.id.profileImageView, "field 'profileImageView' and method 'selectProfilePicture'");
    target.profileImageView = Utils.castView(view, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    view2131296642 = view;
    // Debounced, so a fast double tap calls selectProfilePicture only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProfilePicture();
      }
    });
    target.cameraIconImageView = Utils.findRequiredViewAsType(source, R.id.cameraIconImageView, "field 'cameraIconImageView'", ImageView.class);
    target.genderQuestionTextView = Utils.findRequiredViewAsType(source, R.id.genderQuestionTextView, "field 'genderQuestionTextView'", TextView.class);
    target.uploadPictureTitleTextView = Utils.findRequiredViewAsType(source, R.id.uploadPictureTitleTextView, "field 'uploadPictureTitleTextView'", TextView.class);
    // Needed only for its click, so it is found as a plain View with no type cast.
    view = Utils.findRequiredView(source, R.id.femaleView, "method 'selectFemale'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFemale();
      }
    });
    view = Utils.findRequiredView(source, R.id.maleView, "method 'selectMale'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupProfileStep2Fragment target = this.target;
    // A second unbind throws. The target is cleared first, so that a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleImageView = null;
    target.maleTextView = null;
    target.femaleImageView = null;
    target.femaleTextView = null;
    target.profileImageView = null;
    target.cameraIconImageView = null;
    target.genderQuestionTextView = null;
    target.uploadPictureTitleTextView = null;

    // Removing the listeners frees the anonymous click handlers, which hold a reference to the
    // fragment.
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
  }
}
