/*
 * Looks up the two TextViews by id, either in the activity's window or in a given root view, and
 * stores them in the activity's package-visible fields, failing if a view is missing or has the
 * wrong type. unbind clears both fields and throws if it is called a second time.
 */
package com.selvevel.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ReadingDeleteActivity_ViewBinding implements Unbinder {
    private ReadingDeleteActivity target;

    @UiThread
    public ReadingDeleteActivity_ViewBinding(ReadingDeleteActivity target) {
        // The decor view only holds these views after setContentView, which onCreate calls before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadingDeleteActivity_ViewBinding(ReadingDeleteActivity target, View source) {
        this.target = target;

        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadingDeleteActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTextView = null;
        target.weightTextView = null;
    }
}
