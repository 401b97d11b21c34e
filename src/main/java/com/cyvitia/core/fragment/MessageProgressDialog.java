/*
 * Full-screen dialog showing a progress bar and a message, with its view inflated in field
 * initializers. Those run after super(context, theme), so getContext is already valid, and the
 * view exists right after construction so MessageDialogFragment can set the text before onCreate
 * installs the view as content.
 */
package com.cyvitia.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;

final class MessageProgressDialog extends Dialog {
	private View view = View.inflate(getContext(), LayoutResources.fragment_progress_dialogue, null);
	private ProgressBar progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
	TextView messageView = (TextView) view.findViewById(android.R.id.message);

	final MessageDialogFragment owner;
	public MessageProgressDialog(final MessageDialogFragment owner, final Context context, final int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}
}
