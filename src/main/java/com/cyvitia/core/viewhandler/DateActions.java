/*
 * Callbacks for the single-date cell: open the picker, submit, handle taps and note edits.
 */
package com.cyvitia.core.viewhandler;

import android.view.View;

public interface DateActions {
	void showPicker();

	void onSubmit(View view);

	void trackClick();

	void onNoteChanged(CharSequence text);
}
