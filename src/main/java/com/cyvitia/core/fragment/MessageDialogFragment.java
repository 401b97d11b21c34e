/*
 * Builds a message dialog from an arguments bundle made by newInstance. onCreateDialog reads the
 * message and full-screen flag back from getArguments, then either puts the message in a
 * MessageProgressDialog or passes it to the library builder. Cancellation follows isCancelable,
 * and a touch outside never dismisses the dialog.
 */
package com.cyvitia.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.afollestad.materialdialogs.d;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.util.AppHelper;

public final class MessageDialogFragment extends DialogFragment {
	@Override
	public final void onDestroy() {
		super.onDestroy();
		Application.getBus(getActivity()).watch(this);
	}

	
	private static final String ARG_MESSAGE = "arg_message";
	private static final String ARG_FULL_SCREEN = "arg_full_screen";


	/**
	 * Returns only the arguments bundle, not a fragment, so the caller must set it with
	 * setArguments before the dialog is created; an empty or null message is left out and later
	 * reads back as null.
	 */
	public static Bundle newInstance(final String message, final boolean fullScreen) {
		final Bundle args = new Bundle();
		if (! TextUtils.isEmpty(message))
			args.putString(ARG_MESSAGE, message);
		args.putBoolean(ARG_FULL_SCREEN, fullScreen);
		return args;
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		final String message;
		final boolean fullScreen;
		final Bundle args = getArguments();
		// Without arguments the dialog falls back to a null message in the builder style.
		if (args != null) {
			message = args.getString(ARG_MESSAGE);
			fullScreen = args.getBoolean(ARG_FULL_SCREEN, false);
		} else {
			message = null;
			fullScreen = false;
		}
		final d builder = new d(getActivity());
		final boolean cancelable = isCancelable();
		builder.a(cancelable);
		// The cancel listener is only attached when the fragment is cancelable, and on cancel it
		// searches the parent fragment and activity for a DialogDismissHandler.
		if (cancelable)
			builder.a(new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(final DialogInterface dialog) {
					AppHelper.findInstanceOf(DialogDismissHandler.class, getParentFragment(), getActivity());
				}
			});
		final Dialog result;
		if (fullScreen) {
			result = new MessageProgressDialog(this, getActivity(), getTheme());
			((MessageProgressDialog) result).messageView.setText(message);
		} else {
			builder.b(message);
			builder.b();
			result = builder.c();
		}
		result.setCanceledOnTouchOutside(false);
		return result;
	}
}
