/*
 * Checks the entered e-mail and passes it, with the referral id from the arguments, to a
 * StringPairMatcher found on the parent fragment or activity. The field is cleared only when the
 * matcher returns true. The note shows the arguments' title in bold above the description. Closing
 * the note stores a flag, so later views hide it from the start.
 */
package com.cyvitia.core.activity.main.more;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Lets the user invite a friend by e-mail with a referral id, below a note that can be dismissed.
 */
public final class FragmentReferFriend extends Fragment
{
	enum DIALOGUE_ID {
		ErrorParameters
	}

	/**
	 * Both fields are set in onCreateView before the click listener can use them.
	 */
	EditText emailField;
	ViewGroup noteContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.fragment_refer_friend, parent, false);

		emailField = (EditText) view.findViewById(ViewIds.editTextEmail);
		noteContainer = (ViewGroup) view.findViewById(ViewIds.container_note);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == ViewIds.buttonClose) {
					dismissInviteNote(noteContainer);
				} else if (id == ViewIds.buttonInvite) {
					// An invalid address opens a warning dialog, and the matcher is not called.
					final String email = emailField.getText().toString().trim();
					if (AppHelper.isValidEmail(email)) {
						StringPairMatcher matcher = AppHelper.findInstanceOf(StringPairMatcher.class,
								getParentFragment(), getActivity());
						if (matcher != null)
						{
							// Bundle.getString returns null when the argument is missing, so the
							// matcher can receive a null referral id.
							final String referralId = getArguments().getString("arg_referral_id");
							if (matcher.matches(email, referralId)) {
								emailField.setText(null);
							}
						}
					} else {
						AppDialogFragment.newTextDialog(getResources(), DIALOGUE_ID.ErrorParameters,
								StringResources.warning,
								getString(StringResources.error_invalid_email))
								.show(getChildFragmentManager(), "_dialogue_tag");
					}
				}
			}
		};
		// Once dismissInviteNote has stored the flag, the note is hidden straight away and its
		// close button gets no listener.
		if (PrefsStore.getBoolean("hide_app_invite_note")) {
			noteContainer.setVisibility(View.GONE);
		} else {
			noteContainer.findViewById(ViewIds.buttonClose).setOnClickListener(clickListener);
		}
		view.findViewById(ViewIds.buttonInvite).setOnClickListener(clickListener);

		String titleText = getArguments().getString("arg_title");
		// Missing title or description become empty strings, so the text never shows "null" and
		// the bold span's end stays within the text.
		if (titleText == null)
			titleText = "";
		String descriptionText = getArguments().getString("arg_description");
		if (descriptionText == null)
			descriptionText = "";
		final SpannableStringBuilder text = new SpannableStringBuilder(titleText + '\n' + descriptionText);
		// The bold span covers exactly the title characters. For example, title "Hi" and
		// description "there" give "Hi\nthere", with only "Hi" bold.
		text.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView note = (TextView) view.findViewById(ViewIds.textViewMessage);
		note.setText(text);

		return view;
	}
	/**
	 * The flag is committed before the hide animation starts, so the next onCreateView hides the
	 * note even though this animation only affects the current view.
	 */
	static void dismissInviteNote(View noteContainer) {
		PrefsStore pref = Application.getPreferences();
		pref.putTrueFlag("hide_app_invite_note");
		pref.commit();

		ViewAnimUtils.createHideAnimator(noteContainer).start();
	}
}
