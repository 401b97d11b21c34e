/*
 * Callbacks for the free-text cell: submit, handle taps and note edits.
 */
package com.cyvitia.core.viewhandler;

import android.view.View;

public interface InfoActions {
	void onSubmit(View view);

	void trackClick();

	void onNoteChanged(CharSequence text);
}
