/*
 * Fills a badge cell holder's image and title fields from the cell's item view and sets them back
 * to null on unbind.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

/**
 * Binds a badge cell's image and title.
 */
public class BadgesGridAdapter$BadgeViewHolder_ViewBinding implements Unbinder {
  private BadgesGridAdapter.BadgeViewHolder target;

  @UiThread
  public BadgesGridAdapter$BadgeViewHolder_ViewBinding(BadgesGridAdapter.BadgeViewHolder target, View source) {
    this.target = target;

    // The lookup is in the cell's own item view, so a layout lacking either id throws here.
    target.badgeImageView = Utils.findRequiredViewAsType(source, R.id.badgeImageView, "field 'badgeImageView'", ImageView.class);
    target.badgeTitleTextView = Utils.findRequiredViewAsType(source, R.id.badgeTitleTextView, "field 'badgeTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgesGridAdapter.BadgeViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.badgeImageView = null;
    target.badgeTitleTextView = null;
  }
}
