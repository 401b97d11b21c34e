/*
 * Shows an invite screen with an email field, a dismissible note and three invite buttons. All
 * buttons share one InviteClickListener, which reads the email field and note container kept here.
 * Dismissing the note saves a preference flag that is checked each time the view is created, so a
 * dismissed note stays hidden.
 */
package com.cyvitia.core.activity.main.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Holds app invitation UI
 */
public final class FragmentInviteToApp extends Fragment {

    /**
     * For showing data submission errors
     */
    enum DIALOGUE_ID {
        ErrorParameters
    }

    /**
     * Set in onCreateView and read by the click listener, so clicks are only valid after the view
     * exists.
     */
    EditText emailField;
    ViewGroup noteContainer;

    /**
     * Wraps operation of hiding the note and remembering the value
     */
    static void dismissNote(View noteContainer) {
        PrefsStore prefs = Application.getPreferences();
        // The flag is committed before the hide animation starts, so the note stays hidden next
        // time even if the animation never finishes.
        prefs.putTrueFlag("hide_app_invite_note");
        prefs.commit();
        ViewAnimUtils.createHideAnimator(noteContainer).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutResources.fragment_appinvite,
                container, false);

        emailField = (EditText) contentView
                .findViewById(ViewIds.editTextEmail);
        noteContainer = (ViewGroup) contentView.
                findViewById(ViewIds.container_note);

        // One listener shared by all buttons
        InviteClickListener listener = new InviteClickListener(this);
        // When the note is hidden its close button gets no listener.
        if (PrefsStore.getBoolean("hide_app_invite_note")) {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.findViewById(ViewIds.buttonClose)
                    .setOnClickListener(listener);
        }

        contentView.findViewById(ViewIds.buttonInvite)
                .setOnClickListener(listener);
        contentView.findViewById(ViewIds.buttonInviteFacebook)
                .setOnClickListener(listener);
        contentView.findViewById(ViewIds.buttonInviteTwitter)
                .setOnClickListener(listener);

        return contentView;
    }
}
