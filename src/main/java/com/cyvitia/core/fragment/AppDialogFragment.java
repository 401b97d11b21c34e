package com.cyvitia.core.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cyvitia.core.util.AppHelper;

import java.io.Serializable;

/**
 * Text, message, single-choice and multi-choice dialogs. Each answer goes to the DialogCallback
 * found on the parent fragments or else on the activity, with the tag given to the factory; with
 * none found the answer is dropped. Cancelling reports nothing.
 */
public final class AppDialogFragment extends DialogFragment {

	/**
	 * Argument keys. The factories write them and onCreateDialog reads them back, so a recreated
	 * dialog shows the same content.
	 */
	private static final String ARG_TAG = "arg_tag";
	private static final String ARG_TITLE_ID = "arg_title_id";
	private static final String ARG_TITLE = "arg_title";
	private static final String ARG_MESSAGE = "arg_message";
	private static final String ARG_POSITIVE = "arg_positive";
	private static final String ARG_NEGATIVE = "arg_negative";
	private static final String ARG_NEUTRAL = "arg_neutral";
	private static final String ARG_ITEMS = "arg_items";
	private static final String ARG_SELECTED = "arg_selected";
	private static final String ARG_MULTI = "arg_multi";
	private static final String ARG_CHECKED = "arg_checked";

	/** Check marks of the multi-choice list while the dialog is open. */
	private boolean[] checked;

	/**
	 * A dialog with a title, a message and up to three buttons; a title id of -1 and null texts are
	 * left out. The title text wins over the title id. A button answers onSingleChoice with its
	 * DialogInterface.BUTTON_ constant.
	 */
	public static AppDialogFragment newDialog(final Serializable tag, final int titleId, final String title, final String message,
			final String positive, final String negative, final String neutral) {
		final Bundle args = new Bundle();
		args.putSerializable(ARG_TAG, tag);
		args.putInt(ARG_TITLE_ID, titleId);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		args.putString(ARG_POSITIVE, positive);
		args.putString(ARG_NEGATIVE, negative);
		args.putString(ARG_NEUTRAL, neutral);
		final AppDialogFragment fragment = new AppDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A message with an OK button, which answers onSingleChoice with BUTTON_POSITIVE.
	 */
	public static AppDialogFragment newTextDialog(final Resources res, final Serializable tag, final int titleId, final String message) {
		// The title id is turned into text here and the id slot is set to -1, so onCreateDialog
		// uses only the title text.
		return newDialog(tag, -1, getText(res, titleId), message, res.getString(android.R.string.ok), null, null);
	}

	/**
	 * Same as newTextDialog, with the message given as a string resource.
	 */
	public static AppDialogFragment newMessageDialog(final Resources res, final Serializable tag, final int titleId, final int messageId) {
		return newTextDialog(res, tag, titleId, res.getString(messageId));
	}

	/**
	 * A list with one item marked (none for -1); a tap closes the dialog and answers onSingleChoice
	 * with the item's position.
	 */
	public static AppDialogFragment newSingleChoiceDialog(final Resources res, final Serializable tag, final int titleId,
			final CharSequence[] items, final int selected) {
		// No buttons are added. Tapping an item is the only answer, apart from cancelling.
		final AppDialogFragment fragment = newDialog(tag, -1, getText(res, titleId), null, null, null, null);
		fragment.getArguments().putCharSequenceArray(ARG_ITEMS, items);
		fragment.getArguments().putInt(ARG_SELECTED, selected);
		return fragment;
	}

	/**
	 * A list with check boxes, the positions in selected (may be null) checked at first; OK answers
	 * onMultiChoice with the checked positions and their labels.
	 */
	public static AppDialogFragment newMultiChoiceDialog(final Resources res, final Serializable tag, final CharSequence[] items,
			final int[] selected, final int titleId) {
		// Only OK is added. The checked items are reported when OK is tapped, not on each item
		// tap.
		final AppDialogFragment fragment = newDialog(tag, -1, getText(res, titleId), null, res.getString(android.R.string.ok), null, null);
		fragment.getArguments().putCharSequenceArray(ARG_ITEMS, items);
		fragment.getArguments().putBoolean(ARG_MULTI, true);
		// Every position in selected must be below items.length, or onCreateDialog throws
		// ArrayIndexOutOfBoundsException.
		fragment.getArguments().putIntArray(ARG_CHECKED, selected);
		return fragment;
	}

	/**
	 * Ids of 0 or below mean no title, so both -1 and 0 give null.
	 */
	private static String getText(final Resources res, final int id) {
		return id > 0 ? res.getString(id) : null;
	}

	final DialogCallback findCallback() {
		return AppHelper.findInstanceInFragments(DialogCallback.class, getParentFragment(), getActivity());
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final Serializable tag = args.getSerializable(ARG_TAG);
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final int titleId = args.getInt(ARG_TITLE_ID, -1);
		if (args.getString(ARG_TITLE) != null)
			builder.setTitle(args.getString(ARG_TITLE));
		else if (titleId > 0)
			builder.setTitle(titleId);
		builder.setMessage(args.getString(ARG_MESSAGE));

		final CharSequence[] items = args.getCharSequenceArray(ARG_ITEMS);
		final boolean multi = args.getBoolean(ARG_MULTI, false);
		if (items != null && multi) {
			// Rebuilt from the ARG_CHECKED positions each time the dialog is built. The builder
			// shows this array and the listener below keeps it in step with taps.
			checked = new boolean[items.length];
			final int[] selected = args.getIntArray(ARG_CHECKED);
			if (selected != null)
				for (int index : selected)
					checked[index] = true;
			builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public final void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
					// The OK button reads only this array to find the checked items.
					checked[which] = isChecked;
				}
			});
		} else if (items != null) {
			builder.setSingleChoiceItems(items, args.getInt(ARG_SELECTED, -1), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(final DialogInterface dialog, final int which) {
					// A list choice does not close the dialog by itself.
					dismiss();
					// The callback is looked up at tap time, not kept, so it reaches the current
					// parent after recreation.
					final DialogCallback callback = findCallback();
					if (callback != null)
						callback.onSingleChoice(tag, which);
				}
			});
		}

		// The dialog closes itself on any button.
		final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				final DialogCallback callback = findCallback();
				if (callback == null)
					return;
				// Only OK of a multi-choice dialog sends onMultiChoice. Any other button sends
				// onSingleChoice with its BUTTON_ constant.
				if (multi && which == DialogInterface.BUTTON_POSITIVE) {
					// Two passes: the first counts to size the arrays, the second fills them in
					// ascending position. For example, checked {true, false, true} gives positions
					// {0, 2}.
					int count = 0;
					for (boolean isChecked : checked)
						if (isChecked)
							count++;
					final int[] positions = new int[count];
					final CharSequence[] values = new CharSequence[count];
					count = 0;
					for (int index = 0; index < checked.length; index++)
						if (checked[index]) {
							positions[count] = index;
							values[count] = items[index];
							count++;
						}
					callback.onMultiChoice(tag, positions, values);
				} else {
					callback.onSingleChoice(tag, which);
				}
			}
		};
		// A null button text leaves that button out, so single-choice dialogs show no buttons.
		if (args.getString(ARG_POSITIVE) != null)
			builder.setPositiveButton(args.getString(ARG_POSITIVE), buttonListener);
		if (args.getString(ARG_NEGATIVE) != null)
			builder.setNegativeButton(args.getString(ARG_NEGATIVE), buttonListener);
		if (args.getString(ARG_NEUTRAL) != null)
			builder.setNeutralButton(args.getString(ARG_NEUTRAL), buttonListener);
		return builder.create();
	}
}
