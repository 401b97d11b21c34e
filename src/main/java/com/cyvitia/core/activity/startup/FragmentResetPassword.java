/*
 * Takes an email address and passes it, trimmed and lowercased, to a PasswordResetListener found
 * on the activity. The keyboard's Done action and the reset button both lead to requestReset with
 * the same field. An empty field shows a warning dialog instead, and when no listener is found
 * nothing happens at all.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.util.AppHelper;

import java.io.Serializable;

/**
 * The only dialog shown here is a text dialog, so the two choice callbacks of DialogCallback are
 * left empty.
 */
public final class FragmentResetPassword extends Fragment implements DialogCallback {

    enum DIALOGUE_ID {
        ErrorParameters,
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_reset_password, container, false);
        final EditText text = (EditText) view.findViewById(ViewIds.editTextEmail);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
                boolean val = false;
                // Only Done is consumed, by returning true. Other editor actions return false so
                // their default handling still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    // Close keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the reset starts, using the field's window
                    // token.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Start the reset
                    requestReset(view);
                    val = true;
                }
                return val;
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                requestReset(text);
            }
        };
        View actionView = view.findViewById(ViewIds.buttonReset);
        actionView.setOnClickListener(listener);
        return view;
    }

    final void requestReset(TextView field) {
        PasswordResetListener listener = AppHelper.findInstanceOf(PasswordResetListener.class, getActivity());
        if (listener != null) {
            CharSequence text = field.getText();
            if (TextUtils.isEmpty(text)) {
                String msg = getString(StringResources.error_reset_email_missing);
                AppDialogFragment.newTextDialog(getResources()
                        , DIALOGUE_ID.ErrorParameters, StringResources.warning, msg)
                        .show(getChildFragmentManager(), ":_dialogue_tag");
            } else {
                // Preformat just a bit
                String email = text.toString().trim().toLowerCase();
                listener.resetPassword(email);
            }
        }
    }

    @Override
    public final void onSingleChoice(Serializable tag, int which) {

    }

    @Override
    public final void onMultiChoice(Serializable tag, int[] which, CharSequence[] selectedItems) {

    }

}
