/*
 * Callbacks for the booking cell: open either date picker, change the night count, submit, handle
 * taps and note edits.
 */
package com.cyvitia.core.viewhandler;

import android.view.View;

public interface BookingActions {
	void showStartPicker();

	void showEndPicker();

	void addNight();

	void removeNight();

	void onSubmit(View view);

	void trackClick();

	void onNoteChanged(CharSequence text);
}
