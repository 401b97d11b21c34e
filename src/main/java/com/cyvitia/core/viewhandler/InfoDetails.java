/*
 * Bound state of the free-text cell: only the note, which never raises a change notification.
 */
package com.cyvitia.core.viewhandler;

import android.databinding.BaseObservable;

public final class InfoDetails extends BaseObservable {
	public String note;
}
