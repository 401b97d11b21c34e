/*
 * Receives clicks on the buttons of a LayoutDialogFragment.
 */
package com.cyvitia.core.fragment;

import android.view.View;

public interface DialogClickListener {

	void onDialogButtonClick(final LayoutDialogFragment dialog, final View v);

}
