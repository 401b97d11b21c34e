package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.StringResources2;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;

/**
 * Lets the keyboard Done key submit the login form, using the same checks as the login button.
 */
final class FragmentLogin$2 implements TextView.OnEditorActionListener {

	final FragmentLogin fragment;
	final EditText emailField;
	final EditText passwordField;


	FragmentLogin$2(FragmentLogin loginFragment, EditText emailText, EditText passwordText) {
		fragment = loginFragment;
		emailField = emailText;
		passwordField = passwordText;
	}


	@Override
	public final boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
		boolean handled = false;
		// Other IME actions return false, so the system handles them as usual.
		if (actionID == EditorInfo.IME_ACTION_DONE) {

			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validating so the error dialog is not covered.
			imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

			String email = emailField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			// Unlike the button, the warning here is shown even when there is no LoginListener
			// host.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				FragmentHelper.showChildDialog(fragment, FragmentLogin.DIALOGUE_TAG, StringResources2.warning, fragment.getString(StringResources2.error_login_parameters_missing), FragmentLogin$DIALOGUE_ID.ErrorParameters);
			} else {
				LoginListener loginListener = AppHelper.findInstanceOf(LoginListener.class, fragment.getActivity());
				if (loginListener != null) {
					loginListener.loginWithCredentials(email, password);
				}
			}

			// Done is consumed whether or not login was attempted.
			handled = true;
		}
		return handled;
	}


}
