/*
 * Bound state of the single-date cell: the chosen date, an optional note and a medium-style locale
 * date format. It has no setters, and the presenter raises BR.date itself.
 */
package com.cyvitia.core.viewhandler;

import android.databinding.BaseObservable;

import java.text.DateFormat;
import java.util.Date;

public final class DateSelection extends BaseObservable {
	public Date date;
	public String note;

	// shared locale date format
	public DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
}
