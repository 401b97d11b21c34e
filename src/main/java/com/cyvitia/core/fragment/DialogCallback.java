package com.cyvitia.core.fragment;

import java.io.Serializable;

/**
 * Receives the answers of an AppDialogFragment. It is looked up on the dialog's parent fragments
 * and then on the activity; the tag is the one given to the dialog's factory.
 */
public interface DialogCallback {

	/**
	 * which is the position of the tapped list item, or for a button the
	 * DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL constant.
	 */
	void onSingleChoice(final Serializable tag, final int which);

	/**
	 * Called when the multi-choice dialog is confirmed: which holds the positions of the checked
	 * items in ascending order and values their labels in the same order; both are empty when
	 * nothing is checked.
	 */
	void onMultiChoice(final Serializable tag, final int[] which, final CharSequence[] values);

}
