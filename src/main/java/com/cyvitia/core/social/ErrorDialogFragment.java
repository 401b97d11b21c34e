package com.cyvitia.core.social;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.cyvitia.core.util.AppHelper;

/**
 * Fragment to display {@link GooglePlayServicesUtil#getErrorDialog(int, android.app.Activity,
 * int)}
 *
 */
public final class ErrorDialogFragment extends DialogFragment {

    /**
     * Creates argument for the dialog fragment
     *
     * @param errorCode Error code
     * @return Arguments needed by the fragment
     */
    public static Bundle createArguments(int errorCode) {
        // Packs the error code and request code so the dialog can be rebuilt from arguments after
        // recreation.
        Bundle arguments = new Bundle();
        arguments.putInt("arg_dialog_error", errorCode);
        arguments.putInt(
                "arg_request_code",
                151032290
        );
        return arguments;
    }

    /**
     * Creates error dialog
     *
     * @param savedInstanceState Activity state bundle
     * @return Dialog created
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back the values stored by createArguments; a fragment created without them gets 0
        // for both.
        int errorCode = getArguments().getInt("arg_dialog_error");
        int requestCode = getArguments().getInt("arg_request_code");
        return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), requestCode);
    }

    /**
     * Notify on dismiss
     *
     * @param dialog Dialog tobe dismissed
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a hosting activity that implements DismissListener is told about the dismissal.
        DismissListener listener = AppHelper.findInstanceOf(DismissListener.class, this.getActivity());
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
