/*
 * Fills PDFViewerActivity's pdfView and toolbar fields with the views that carry those ids, and
 * sets them back to null on unbind.
 */
package com.selvevel.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.selvevel.R;

/**
 * Binds PDFViewerActivity's PDF view and toolbar.
 */
public class PDFViewerActivity_ViewBinding implements Unbinder {
  private PDFViewerActivity target;

  @UiThread
  public PDFViewerActivity_ViewBinding(PDFViewerActivity target) {
    // With no view given, the lookup searches the window's whole decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFViewerActivity_ViewBinding(PDFViewerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFViewerActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.toolbar = null;
  }
}
