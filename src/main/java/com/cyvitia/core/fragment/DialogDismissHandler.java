/*
 * Empty marker interface that MessageDialogFragment looks up when its dialog is cancelled.
 */
package com.cyvitia.core.fragment;

public interface DialogDismissHandler {
}
