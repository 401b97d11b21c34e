package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for material-dialogs' dialog builder (MaterialDialog.Builder, under the name the app
 * calls): builds a framework progress dialog with the message.
 */
public class d {

    private final Context context;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private CharSequence content;
    private boolean progress;

    public d(Context context) {
        this.context = context;
    }

    /** cancelable(boolean) */
    public d a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** cancelListener(listener) */
    public d a(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /** content(text) */
    public d b(CharSequence content) {
        this.content = content;
        return this;
    }

    /** an indeterminate progress spinner beside the content */
    public d b() {
        this.progress = true;
        return this;
    }

    /** build() */
    public Dialog c() {
        // Builds a framework ProgressDialog, not material-dialogs' own MaterialDialog.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(content);
        dialog.setIndeterminate(progress);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
