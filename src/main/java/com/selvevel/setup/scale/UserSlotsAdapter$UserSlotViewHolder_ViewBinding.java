/*
 * Looks up the name text and profile image inside a user-slot row and stores them in the view
 * holder's fields. The lookups are required, so a row layout without either id fails at bind time.
 * unbind nulls both fields.
 */
package com.selvevel.setup.scale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class UserSlotsAdapter$UserSlotViewHolder_ViewBinding implements Unbinder {
  private UserSlotsAdapter.UserSlotViewHolder target;

  @UiThread
  public UserSlotsAdapter$UserSlotViewHolder_ViewBinding(UserSlotsAdapter.UserSlotViewHolder target,
      View source) {
    // target is kept so that unbind can later clear the same holder's fields.
    this.target = target;

    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSlotsAdapter.UserSlotViewHolder target = this.target;
    // Clearing twice throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.profileImageView = null;
  }
}
