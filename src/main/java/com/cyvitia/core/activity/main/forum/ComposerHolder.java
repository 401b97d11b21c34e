/*
 * Holds the message composer views of a topic posts list: the container, used as the root
 * ViewGroup, plus the send button and message input found by id inside it.
 */
package com.cyvitia.core.activity.main.forum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomEditText;

final class ComposerHolder {

    final FragmentForumTopicPostsList fragment;
    final ViewGroup root;
    final ImageButton sendButton;
    final CustomEditText messageInput;

    protected ComposerHolder(final FragmentForumTopicPostsList fragment, final View container) {
        this.fragment = fragment;
        root = (ViewGroup) container;
        // The container must be a ViewGroup or the cast above throws; both children are looked up
        // once here so callers reuse them.
        sendButton = (ImageButton) container.findViewById(ViewIds.buttonSendNow);
        messageInput = (CustomEditText) container.findViewById(ViewIds.editTextMessage);
    }
}
