package com.cyvitia.core.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date dialog that sends the picked date, with the caller's request code, to the listener set on
 * it.
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final String ARG_DATE = "arg_date";
	private static final String ARG_REQUEST_CODE = "arg_request_code";

	/**
	 * Not kept when the fragment is recreated; the owner finds the restored picker by its tag and
	 * sets itself again.
	 */
	private DatePickerListener listener;

	/**
	 * The picker opens on the given date, or on today when it is null; the request code comes back
	 * with the picked date.
	 */
	public static DatePickerFragment newInstance(final Date date, final int requestCode) {
		final Bundle args = new Bundle();
		if (date != null)
			args.putLong(ARG_DATE, date.getTime());
		args.putInt(ARG_REQUEST_CODE, requestCode);
		final DatePickerFragment fragment = new DatePickerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public final void setListener(final DatePickerListener listener) {
		this.listener = listener;
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		final Bundle args = getArguments();
		// Without a date the calendar keeps the current time, so the picker opens on today in the
		// device's time zone.
		if (args.containsKey(ARG_DATE))
			calendar.setTimeInMillis(args.getLong(ARG_DATE));
		return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
		// After recreation the listener is null until the owner sets it again. A date picked
		// before that is dropped.
		if (listener != null)
			listener.onDatePicked(getArguments().getInt(ARG_REQUEST_CODE), year, month, dayOfMonth);
	}
}
