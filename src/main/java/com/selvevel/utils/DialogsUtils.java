/*
 * Shows alert dialogs, snackbars and one app-wide progress dialog. The progress dialog lives in a
 * static field. Both show methods dismiss any current one first, and hideProgressDialog dismisses
 * and forgets it, so hiding when nothing is shown does nothing.
 */
package com.selvevel.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevel.R;

/**
 * The app's dialogs and snackbars. One progress dialog shows at a time.
 */
public class DialogsUtils {

    /**
     * References the context it was shown from until hideProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        // Indeterminate and not cancelable, so the user cannot dismiss it and the caller must call
        // hideProgressDialog.
        progressDialog = ProgressDialog.show(context, context.getString(R.string.app_name), message, true, false);
    }

    public static void showProgressDialogWithoutTitle(Context context, String message) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            // Skips dismiss when the dialog is no longer showing; the field is cleared either way.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * OK runs okListener, which may be null; with a listener the dialog also offers cancel.
     */
    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener);
        if (okListener != null) {
            // Cancel has no listener, so it only closes the dialog.
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    public static void showConfirmAlertDialog(Context context, DialogInterface.OnClickListener saveListener,
                                              DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.save_changes)
                .setMessage(R.string.save_changes_message)
                .setPositiveButton(R.string.save, saveListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .show();
    }

    public static void showSnackBar(View view, String message) {
        showSnackBar(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackBar(View view, String message, int duration) {
        Snackbar.make(view, message, duration).show();
    }
}
