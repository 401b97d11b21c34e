/*
 * Holds the send button and message edit text found inside the comments fragment's root view,
 * together with the owning FragmentCommentsStream; the root must be a ViewGroup, otherwise the
 * constructor's cast throws ClassCastException.
 */
package com.cyvitia.core.activity.main.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomEditText;

final class CommentsViewHolder {
	final FragmentCommentsStream stream;
	final ViewGroup container;
	final ImageButton sendButton;
	final CustomEditText editText;
	
	protected CommentsViewHolder(FragmentCommentsStream stream, View root) {
		this.stream = stream;
		this.container = (ViewGroup) root;
		this.sendButton = (ImageButton) container.findViewById(ViewIds.buttonSendNow); 
		this.editText = (CustomEditText) container.findViewById(ViewIds.editTextMessage);
	}
}
