package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Binds EditScaleActivity's toolbar, name field and scale image by id. A missing or mistyped view
 * throws while binding.
 */
public class EditScaleActivity_ViewBinding implements Unbinder {
  private EditScaleActivity target;

  @UiThread
  public EditScaleActivity_ViewBinding(EditScaleActivity target) {
    // The one-argument form looks up views under the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditScaleActivity_ViewBinding(EditScaleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scaleNameEditText = Utils.findRequiredViewAsType(source, R.id.scaleNameEditText, "field 'scaleNameEditText'", EditText.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScaleActivity target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scaleNameEditText = null;
    target.scaleImageView = null;
  }
}
