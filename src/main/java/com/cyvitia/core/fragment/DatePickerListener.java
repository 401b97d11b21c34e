package com.cyvitia.core.fragment;

/**
 * Implemented by the owner of a DatePickerFragment and passed to its setListener.
 */
public interface DatePickerListener {

	/**
	 * Gets the request code given to DatePickerFragment.newInstance with the picked date; month
	 * counts from 0, as in Calendar.
	 */
	void onDatePicked(final int requestCode, final int year, final int month, final int day);

}
