/*
 * Fills EditHeightActivity's toolbar and ruler fields from the view tree and clears them again in
 * unbind. The one-argument constructor searches the activity's decor view. Either constructor
 * throws if a required view is missing or has the wrong type, and unbind throws if called twice.
 */
package com.selvevel.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.HeightRulerView;

public class EditHeightActivity_ViewBinding implements Unbinder {
    private EditHeightActivity target;

    @UiThread
    public EditHeightActivity_ViewBinding(EditHeightActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditHeightActivity_ViewBinding(EditHeightActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.heightRulerView = Utils.findRequiredViewAsType(source, R.id.heightRulerView, "field 'heightRulerView'", HeightRulerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditHeightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views; no listeners were
        // attached here, so there is nothing else to undo.
        target.toolbar = null;
        target.heightRulerView = null;
    }
}
