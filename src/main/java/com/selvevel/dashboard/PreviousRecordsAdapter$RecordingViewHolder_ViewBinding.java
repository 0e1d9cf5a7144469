/*
 * Connects a RecordingViewHolder's two text fields to views in its row layout and clears them
 * again. Each lookup is by id and expected class and fails if the row lacks that view. unbind
 * nulls the fields and drops the target, so calling it twice throws IllegalStateException.
 */
package com.selvevel.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class PreviousRecordsAdapter$RecordingViewHolder_ViewBinding implements Unbinder {
  private PreviousRecordsAdapter.RecordingViewHolder target;

  @UiThread
  public PreviousRecordsAdapter$RecordingViewHolder_ViewBinding(PreviousRecordsAdapter.RecordingViewHolder target,
      View source) {
    this.target = target;

    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    target.timeStampTextView = Utils.findRequiredViewAsType(source, R.id.timeStampTextView, "field 'timeStampTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousRecordsAdapter.RecordingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueTextView = null;
    target.timeStampTextView = null;
  }
}
