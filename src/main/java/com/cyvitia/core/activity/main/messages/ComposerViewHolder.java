/*
 * Keeps the views of the message composer bar. The send button and text field are looked up once
 * in the given root view, and the owning stream fragment is kept with them.
 */
package com.cyvitia.core.activity.main.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomEditText;

/**
 * Message composer bar
 */
final class ComposerViewHolder {

    final CustomEditText messageEditText;
    final ImageButton sendButton;
    final ViewGroup rootView;
    final FragmentMessagesStream stream;

    protected ComposerViewHolder(FragmentMessagesStream fragment, View rootView) {
        this.stream = fragment;
        this.rootView = (ViewGroup) rootView;
        // The layout must contain these ids with these view types, or the casts fail.
        sendButton = (ImageButton) rootView.findViewById(ViewIds.buttonSendNow);
        messageEditText = (CustomEditText) rootView.findViewById(ViewIds.editTextMessage);
    }
}
