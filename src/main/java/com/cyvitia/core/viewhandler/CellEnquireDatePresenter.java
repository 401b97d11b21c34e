/*
 * Drives the single-date enquiry cell. The user picks one date and may add a note, and a submit
 * tap first expands the collapsed form, then validates the date and sends it through
 * EnquiryRequests. The picker is reached through a weakly held FragmentManager, and the public
 * binding must be assigned before the click handlers run. Results come back through onError, where
 * null means the enquiry succeeded.
 */
package com.cyvitia.core.viewhandler;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.cyvitia.core.BR;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.EnquiryCallback;
import com.cyvitia.core.application.EnquiryRequests;
import com.cyvitia.core.databinding.CellEnquireDateBinding;
import com.cyvitia.core.fragment.DatePickerFragment;
import com.cyvitia.core.fragment.DatePickerListener;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CellEnquireDatePresenter
	implements EnquiryCallback, DatePickerListener, DateActions {

	public final DateSelection dates;

	public final String bookingId;
	public final String tagSuffix;

	private WeakReference<FragmentManager> managerRef;
	public CellEnquireDateBinding binding;

	public CellEnquireDatePresenter(String bookingId, String tagSuffix, FragmentManager manager) {
		this.bookingId = bookingId;
		this.tagSuffix = tagSuffix;
		this.managerRef = new WeakReference<>(manager);

		this.dates = new DateSelection();
		// A picker fragment already shown under this cell's tag is reattached so its pick still
		// reaches this presenter.
		final DatePickerFragment datePicker = (DatePickerFragment) manager.findFragmentByTag(dateTag());
		if (datePicker != null) {
			datePicker.setListener(this);
		}
	}

	@Override
	public final void onDatePicked(int pickerId, int year, int month, int day) {
		// Only year, month and day are replaced, so the stored date keeps the current time of day.
		final Calendar calendar = GregorianCalendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);

		// 1: the only date picker of this cell
		switch (pickerId) {
			case 1: {
				final Date time = calendar.getTime();
				// DateSelection has no setters, so the field is written directly and BR.date is
				// raised here, only when the picked moment differs from the stored one.
				if (this.dates.date == null || !this.dates.date.equals(time)) {
					this.dates.date = time;
					this.dates.notifyPropertyChanged(BR.date);
				}
				break;
			}
		}
	}

	@Override
	public final void showPicker() {
		if (this.managerRef.get() != null) {
			// Opens on the current date, which may be null; id 1 is the only id onDatePicked
			// handles.
			final DatePickerFragment newFragment = DatePickerFragment.newInstance(dates.date, 1);
			newFragment.setListener(this);
			newFragment.show(this.managerRef.get(), dateTag());
		}
		// Runs even when no picker could be shown.
		ViewAnimUtils.hideKeyboard(binding.dateEditInput);
	}

	@Override
	public final void onSubmit(View view) {

		if (this.binding == null) return;

		if (!NetUtils.isNetworkAvailable(view.getContext())) {
			//Noify user about current network issue
			if (this.managerRef.get() != null) {
				FragmentHelper.showDialog(managerRef.get(), view.getResources(), "dialogue_fragment",
						StringResources.warning, view.getResources().getString(StringResources.please_connect), DIALOGUE_ID.NoNet);
			}
		} else if (this.binding.rootLayout.getVisibility() == View.GONE) {
			// The first tap on a collapsed form only expands it; the enquiry goes out on a later
			// tap.
			ViewRevealer.reveal(this.binding.rootLayout);
		} else {
			ViewAnimUtils.hideKeyboard(this.binding.dateEditInput);
			// The date is required; the note is optional and may be null.
			if (this.dates.date != null) {
				if (EnquiryRequests.submitEnquiryDate(this.bookingId, this.tagSuffix, this.dates.date, this.dates.note, this)) {
					ViewAnimUtils.showSpinnerOver(this.binding.submitButton, this.binding.progressImage);
				}
			} else {
				FragmentHelper.showDialog(managerRef.get(), view.getResources(), "dialogue_fragment",
						StringResources.warning, view.getResources().getString(StringResources.fill_in_fileds), DIALOGUE_ID.InvalidEntry);
			}
		}
	}

	@Override
	public final void onError(Exception e) {
		// The spinner is hidden first, then null is treated as success and anything else as
		// failure.
		ViewAnimUtils.hideSpinnerOver(this.binding.submitButton, this.binding.progressImage);
		if (e == null) {
			//the request had succeeded
			Toast.makeText(this.binding.getRoot().getContext(), StringResources.enquiry_sent, Toast.LENGTH_SHORT).show();
			// On success the form is animated away.
			ViewAnimUtils.createHideAnimator(this.binding.rootLayout).start();
		} else {
			final Resources res = this.binding.getRoot().getResources();
			final String message = NetUtils.getErrorMessage(res, e, StringResources.error_enquiry_fmt, StringResources.error_send_enquiry);

			FragmentHelper.showDialog(managerRef.get(), res, "dialogue_fragment",
					StringResources.warning, message, DIALOGUE_ID.Error);
		}
	}

	@Override
	public final void trackClick() {
		ViewAnimUtils.hideKeyboard(this.binding.dateEditInput);
	}

	@Override
	public final void onNoteChanged(CharSequence text) {
		final String note = text.toString();
		// Stored without change notification; it is read only at submit time.
		if (this.dates.note == null || !this.dates.note.equals(note)) {
			this.dates.note = note;
		}
	}

	private String dateTag() {
		// Uses a prefix that differs from the booking cell's, so the two kinds of cell never pick
		// up each other's picker.
		return "date_fragment" + this.tagSuffix;
	}

	enum DIALOGUE_ID {
		NoNet,
		Error,
		InvalidEntry
	}
}
