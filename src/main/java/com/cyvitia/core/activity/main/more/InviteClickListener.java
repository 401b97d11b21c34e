/*
 * Dispatches clicks of the invite screen's buttons by view id. Close hides the note. The invite
 * button validates the email and passes it to MoreCallbacks. The two network buttons call other
 * MoreCallbacks methods. The callbacks are looked up in the parent fragment and activity on each
 * click, and clicks from other ids are ignored.
 */
package com.cyvitia.core.activity.main.more;

import android.view.View;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.util.AppHelper;

final class InviteClickListener implements View.OnClickListener {

	final FragmentInviteToApp fragment;

	InviteClickListener(FragmentInviteToApp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int buttonId = v.getId();

		if (buttonId == ViewIds.buttonClose) {
			FragmentInviteToApp.dismissNote(fragment.noteContainer);
		} else if (buttonId == ViewIds.buttonInviteFacebook) {
			MoreCallbacks listener = AppHelper
					.findInstanceInFragments(MoreCallbacks.class,
							fragment.getParentFragment(),
							fragment.getActivity());
			// Without a callbacks instance the click does nothing.
			if (listener != null) {
				listener.onRefresh2();
			}
		} else if (buttonId == ViewIds.buttonInvite) {
			// Validate email
			String email = fragment.emailField.getText().toString().trim();
			if (!AppHelper.isValidEmail(email)) {
				// An invalid address only shows a warning dialog; the field keeps its text for
				// correction.
				AppDialogFragment.newTextDialog(fragment.getResources(),
						FragmentInviteToApp.DIALOGUE_ID.ErrorParameters,
						StringResources.warning,
						fragment.getString(StringResources.error_invalid_email))
						.show(fragment.getChildFragmentManager(),
								"_dialogue_tag");
			} else {
				MoreCallbacks callbacks = AppHelper
						.findInstanceInFragments(MoreCallbacks.class,
								fragment.getParentFragment(),
								fragment.getActivity());
				// The field is cleared only when callbacks exist and filterBy returns true for the
				// address.
				if (callbacks != null && callbacks.filterBy(email)) {
					fragment.emailField.setText(null);
				}
			}
		} else if (buttonId == ViewIds.buttonInviteTwitter) {
			MoreCallbacks listener = AppHelper
					.findInstanceInFragments(MoreCallbacks.class,
							fragment.getParentFragment(),
							fragment.getActivity());
			// Without a callbacks instance the click does nothing.
			if (listener != null) {
				listener.hasMore();
			}
		}
	}
}
