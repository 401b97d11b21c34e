/*
 * Observable booking state bound to the cell view: check-in and check-out dates, night count,
 * free-text note and a medium-style locale date format.
 */
package com.cyvitia.core.viewhandler;

import android.databinding.BaseObservable;

import com.cyvitia.core.BR;

import java.text.DateFormat;
import java.util.Date;

public final class BookingDates extends BaseObservable {
	public Date checkIn;
	public Date checkOut;
	public int nights;
	public String note;

	// shared locale date format
	public DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	public final void setNights(int nights) {
		// Each setter raises its BR field only when the value actually changes, so bound views
		// skip redundant refreshes; note and dateFormat are plain fields that never notify.
		if (this.nights != nights) {
			this.nights = nights;
			this.notifyPropertyChanged(BR.nights);
		}
	}

	public final void setCheckIn(Date date) {
		// A null current date always counts as a change, so setting null over null still notifies.
		if (this.checkIn == null || !this.checkIn.equals(date)) {
			this.checkIn = date;
			this.notifyPropertyChanged(BR.checkIn);
		}
	}

	public final void setCheckOut(Date date) {
		if (this.checkOut == null || !this.checkOut.equals(date)) {
			this.checkOut = date;
			this.notifyPropertyChanged(BR.checkOut);
		}
	}
}
