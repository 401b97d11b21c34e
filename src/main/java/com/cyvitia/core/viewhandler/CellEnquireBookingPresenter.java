/*
 * Drives the booking enquiry cell. It holds the bound BookingDates, opens date pickers through a
 * weakly held FragmentManager, and sends the enquiry through EnquiryRequests. The view's binding
 * must be assigned to the public binding field before the click handlers run, because nearly all
 * of them hide the keyboard through it. A submit tap on a collapsed form only expands it; a later
 * tap validates the dates and sends them. EnquiryRequests reports back through onError, which
 * hides the spinner and then either animates the form away on success or shows a dialog.
 */
package com.cyvitia.core.viewhandler;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.EnquiryCallback;
import com.cyvitia.core.application.EnquiryRequests;
import com.cyvitia.core.databinding.CellEnquireBookingBinding;
import com.cyvitia.core.fragment.DatePickerFragment;
import com.cyvitia.core.fragment.DatePickerListener;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CellEnquireBookingPresenter
	implements EnquiryCallback, DatePickerListener, BookingActions {
	public final BookingDates dates;

	public final String bookingId;
	public final String tagSuffix;

	/**
	 * Held weakly so the presenter does not keep the fragment manager alive; pickers are simply
	 * not shown once it has been cleared.
	 */
	private WeakReference<FragmentManager> managerRef;
	public CellEnquireBookingBinding binding;

	public CellEnquireBookingPresenter(String bookingId, String tagSuffix, FragmentManager manager) {
		this.bookingId = bookingId;
		this.tagSuffix = tagSuffix;

		this.managerRef = new WeakReference<>(manager);

		this.dates = new BookingDates();
		// A new booking starts at one night, and removeNight never goes below that.
		dates.setNights(1);

		// A picker fragment already shown under this cell's tag is reattached to this presenter so
		// its pick still lands here.
		final DatePickerFragment datePicker = (DatePickerFragment) manager.findFragmentByTag(dateTag());
		if (datePicker != null) {
			datePicker.setListener(this);
		}
	}

	@Override
	public final void onDatePicked(int pickerId, int year, int month, int day) {
		// The calendar starts at the current moment and only year, month and day are replaced, so
		// picked dates carry the current time of day; month is taken as Calendar's zero-based
		// value.
		final Calendar calendar = GregorianCalendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);

		// 1: check-in picker, 2: check-out picker
		switch (pickerId) {
			case 1:
				dates.setCheckIn(calendar.getTime());
				// Keeps check-out after check-in: picking check-in 10 March while check-out is 8
				// March, or unset, moves check-out to 11 March, exactly 86,400,000 ms later.
				if (dates.checkOut == null || dates.checkOut.before(calendar.getTime())) {
					dates.setCheckOut(new Date(calendar.getTime().getTime() + 24 * 60 * 60 * 1000));
				}
				break;
			case 2:
				dates.setCheckOut(calendar.getTime());
				// Mirror rule: with no check-in, or one later than the new check-out, check-in
				// becomes one day before check-out.
				if (dates.checkIn == null || dates.checkOut.before(dates.checkIn)) {
					dates.setCheckIn(new Date(calendar.getTime().getTime() - 24 * 60 * 60 * 1000));
				}
				break;
		}
	}

	@Override
	public final void showStartPicker() {
		if (this.managerRef.get() != null) {
			// Opens on the current check-in, which may be null; id 1 routes the pick to the
			// check-in branch of onDatePicked. Both pickers share dateTag, so the constructor can
			// reattach either one.
			final DatePickerFragment newFragment = DatePickerFragment.newInstance(dates.checkIn, 1);
			newFragment.setListener(this);
			newFragment.show(this.managerRef.get(), dateTag());
		}
		// Runs even when no picker could be shown.
		ViewAnimUtils.hideKeyboard(binding.additionalInfoInput);
	}

	@Override
	public final void showEndPicker() {
		if (this.managerRef.get() != null) {
			final DatePickerFragment newFragment = DatePickerFragment.newInstance(dates.checkOut, 2);
			newFragment.setListener(this);
			newFragment.show(this.managerRef.get(), dateTag());
		}
		ViewAnimUtils.hideKeyboard(binding.additionalInfoInput);
	}

	@Override
	public final void addNight() {
		int night = this.dates.nights + 1;
		this.dates.setNights(night);
		ViewAnimUtils.hideKeyboard(binding.additionalInfoInput);
	}

	@Override
	public final void removeNight() {
		int night = this.dates.nights - 1;
		// Decrements only while the result stays at least one, so a count of 1 stays 1.
		if (night > 0) {
			this.dates.setNights(night);
		}
		ViewAnimUtils.hideKeyboard(binding.additionalInfoInput);
	}

	@Override
	public final void onSubmit(View view) {

		// Without a bound view there is nothing to reveal or validate.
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
			ViewAnimUtils.hideKeyboard(this.binding.additionalInfoInput);
			// Both dates are required; nights and note are sent as they stand, and the note may be
			// null if it was never edited.
			if (this.dates.checkIn != null && this.dates.checkOut != null) {
				// The spinner is shown only when submitBooking returns true.
				if (EnquiryRequests.submitBooking(this.bookingId, this.tagSuffix, this.dates.checkIn, this.dates.checkOut, this.dates.nights, this.dates.note, this)) {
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
		// Called with null on success and with the failure otherwise; the spinner is hidden in
		// both cases before branching.
		ViewAnimUtils.hideSpinnerOver(this.binding.submitButton, this.binding.progressImage);
		if (e == null) {
			//the request had succeeded
			Toast.makeText(this.binding.getRoot().getContext(), StringResources.enquiry_sent, Toast.LENGTH_SHORT).show();
			ViewAnimUtils.createHideAnimator(this.binding.rootLayout).start();
		} else {
			final Resources res = this.binding.getRoot().getResources();
			// Builds the dialog text from the exception, using the format string and the fallback
			// message.
			final String message = NetUtils.getErrorMessage(res, e, StringResources.error_enquiry_fmt, StringResources.error_send_enquiry);

			FragmentHelper.showDialog(managerRef.get(), res, "dialogue_fragment",
					StringResources.warning, message, DIALOGUE_ID.Error);
		}
	}

	@Override
	public final void onNoteChanged(CharSequence text) {
		final String note = text.toString();
		// Stored without change notification; it is read only at submit time.
		if (this.dates.note == null || !this.dates.note.equals(note)) {
			this.dates.note = note;
		}
	}

	@Override
	public final void trackClick() {
		ViewAnimUtils.hideKeyboard(this.binding.additionalInfoInput);
	}

	private String dateTag() {
		// The suffix keeps the pickers of several cells on one screen apart, so suffix 3 gives
		// booking_date_fragment3.
		return "booking_date_fragment" + this.tagSuffix;
	}

	/**
	 * Identifier passed to FragmentHelper for each kind of warning dialog.
	 */
	enum DIALOGUE_ID {
		NoNet,
		Error,
		InvalidEntry
	}
}
