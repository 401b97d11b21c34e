package com.cyvitia.core.activity.startup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;

import java.io.Serializable;

/**
 * Login form. Every button is routed through one click listener that forwards to the hosting
 * LoginListener.
 */
public class FragmentLogin extends Fragment implements DialogCallback {

	/**
	 * Each id here gets the shared click listener. An id added here also needs a branch in
	 * FragmentLogin$1, or its clicks do nothing.
	 */
	private static final int[] buttonIds = new int[] {
		ViewIds.buttonLogin, ViewIds.textViewForgottenPassword, ViewIds.buttonFacebook, ViewIds.buttonGooglePlus, ViewIds.buttonRegister};

	private static final String TAG= FragmentLogin.class.getName();

	/**
	 * Dialog tag derived from the class name, so it does not collide with tags from other
	 * fragments.
	 */
	static final String DIALOGUE_TAG = TAG + "_dialogue_tag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.fragment_login, parent, false);
		final EditText editTextEmail = (EditText) view.findViewById(ViewIds.editTextEmail);
		final EditText editTextPassword = (EditText) view.findViewById(ViewIds.editTextPassword);
		View.OnClickListener viewsListener = new FragmentLogin$1(this, editTextEmail, editTextPassword);
		// The Done action on the keyboard is wired only when the layout has a password field.
		if(editTextPassword != null) {
			editTextPassword.setOnEditorActionListener(new FragmentLogin$2(this, editTextEmail, editTextPassword));
		}
		FragmentHelper.setClickListeners(view, buttonIds, viewsListener);
		return view;
	}


	/**
	 * The only dialog shown is a plain error message, so choice callbacks are deliberately no-ops.
	 */
	@Override
	public final void onSingleChoice(Serializable serializable, int index) {
	}


	@Override
	public final void onMultiChoice(Serializable serializable, int[] which, CharSequence[] options) {
	}

}
