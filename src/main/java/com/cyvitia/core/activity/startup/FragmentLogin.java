/*
 * Inflates the login screen and routes its input to whichever LoginListener AppHelper finds on the
 * host activity. One ButtonClickListener serves every id in buttonIds and dispatches on the
 * clicked view's id to log in, reset the password, register, or start Facebook or Google+ sign-in.
 * The password field's Done key runs the same credential check as the login button. It shows a
 * child warning dialog when either trimmed field is empty and otherwise calls
 * loginWithCredentials.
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
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;

import java.io.Serializable;

public class FragmentLogin extends Fragment implements DialogCallback {

	/**
	 * Each id here gets the shared click listener. An id added here also needs a branch in
	 * ButtonClickListener, or its clicks do nothing.
	 */
	private static final int[] buttonIds = new int[] {
		ViewIds.buttonLogin, ViewIds.textViewForgottenPassword, ViewIds.buttonFacebook, ViewIds.buttonGooglePlus, ViewIds.buttonRegister};

	private static final String TAG= FragmentLogin.class.getName();

	/**
	 * Tag under which the missing-credentials warning is shown as a child dialog: the class's full
	 * name followed by '_dialogue_tag'.
	 */
	static final String DIALOGUE_TAG = TAG + "_dialogue_tag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.fragment_login, parent, false);
		final EditText editTextEmail = (EditText) view.findViewById(ViewIds.editTextEmail);
		final EditText editTextPassword = (EditText) view.findViewById(ViewIds.editTextPassword);
		// The field references are captured here, so both listeners read the live text when the
		// event happens rather than a snapshot.
		View.OnClickListener viewsListener = new ButtonClickListener(this, editTextEmail, editTextPassword);
		if(editTextPassword != null) {
			editTextPassword.setOnEditorActionListener(new DoneKeyListener(this, editTextEmail, editTextPassword));
		}
		FragmentHelper.setClickListeners(view, buttonIds, viewsListener);
		return view;
	}


	/**
	 * Choice results from child dialogs are ignored, and nothing here reacts to a selection.
	 */
	@Override
	public final void onSingleChoice(Serializable serializable, int index) {
	}


	@Override
	public final void onMultiChoice(Serializable serializable, int[] which, CharSequence[] options) {
	}

	static final class ButtonClickListener implements View.OnClickListener {

		final FragmentLogin fragment;
		final EditText emailField;
		final EditText passwordField;


		ButtonClickListener(FragmentLogin loginFragment, EditText emailText, EditText passwordText) {
			fragment = loginFragment;
			emailField = emailText;
			passwordField = passwordText;
		}


		@Override
		public final void onClick(View view) {
			// With no LoginListener on the host, every click is ignored, including the empty-field
			// check.
			LoginListener loginListener = AppHelper.findInstanceOf(LoginListener.class, fragment.getActivity());
			if (loginListener != null) {
				int buttonId = view.getId();
				if (buttonId == ViewIds.buttonLogin) {
					String email = emailField.getText().toString().trim();
					String password = passwordField.getText().toString().trim();
					if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
						FragmentHelper.showChildDialog(fragment, FragmentLogin.DIALOGUE_TAG, StringResources.warning, fragment.getString(StringResources.error_login_parameters_missing), FragmentLogin$DIALOGUE_ID.ErrorParameters);
					} else {
						loginListener.loginWithCredentials(email, password);
					}
				} else if (buttonId == ViewIds.textViewForgottenPassword) {
					loginListener.openResetPassword();
				} else if (buttonId == ViewIds.buttonFacebook) {
					loginListener.onFacebookLoginRequested();
				} else if (buttonId == ViewIds.buttonRegister) {
					loginListener.openRegistration();
				} else if (buttonId == ViewIds.buttonGooglePlus) {
					loginListener.onGooglePlusLoginRequested();
				}
			}
		}


	}

	/**
	 * Handles the keyboard action of the password field.
	 */
	static final class DoneKeyListener implements TextView.OnEditorActionListener {

		final FragmentLogin fragment;
		final EditText emailField;
		final EditText passwordField;


		DoneKeyListener(FragmentLogin loginFragment, EditText emailText, EditText passwordText) {
			fragment = loginFragment;
			emailField = emailText;
			passwordField = passwordText;
		}


		@Override
		public final boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
			boolean handled = false;
			if (actionID == EditorInfo.IME_ACTION_DONE) {

				// The keyboard is hidden before validation, so it is out of the way when the
				// warning dialog appears.
				InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

				String email = emailField.getText().toString().trim();
				String password = passwordField.getText().toString().trim();
				// Unlike the click path, this check runs before the LoginListener lookup, so the
				// warning shows even when the host has no listener.
				if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
					FragmentHelper.showChildDialog(fragment, FragmentLogin.DIALOGUE_TAG, StringResources.warning, fragment.getString(StringResources.error_login_parameters_missing), FragmentLogin$DIALOGUE_ID.ErrorParameters);
				} else {
					LoginListener loginListener = AppHelper.findInstanceOf(LoginListener.class, fragment.getActivity());
					if (loginListener != null) {
						loginListener.loginWithCredentials(email, password);
					}
				}

				// Only IME_ACTION_DONE is consumed, which leaves other editor actions to the
				// field's default handling.
				handled = true;
			}
			return handled;
		}


	}

}
