package com.cyvitia.core.activity.startup;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvitia.core.StringResources2;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.AppHelper;

/**
 * Dispatches clicks by view id to the hosting LoginListener.
 */
final class FragmentLogin$1 implements View.OnClickListener {

	final FragmentLogin fragment;
	final EditText emailField;
	final EditText passwordField;


	FragmentLogin$1(FragmentLogin loginFragment, EditText emailText, EditText passwordText) {
		fragment = loginFragment;
		emailField = emailText;
		passwordField = passwordText;
	}


	@Override
	public final void onClick(View view) {
		LoginListener loginListener = AppHelper.findInstanceOf(LoginListener.class, fragment.getActivity());
		// Without a LoginListener host, every click is ignored, including the missing-fields
		// warning.
		if (loginListener != null) {
			int buttonId = view.getId();
			if (buttonId == ViewIds.buttonLogin) {
				// Input is trimmed, so a whitespace-only email or password counts as empty. The
				// password is also sent trimmed.
				String email = emailField.getText().toString().trim();
				String password = passwordField.getText().toString().trim();
				if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
					FragmentHelper.showChildDialog(fragment, FragmentLogin.DIALOGUE_TAG, StringResources2.warning, fragment.getString(StringResources2.error_login_parameters_missing), FragmentLogin$DIALOGUE_ID.ErrorParameters);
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
