/*
 * Event-bus message for a finished check-in, holding the saved event (or null) and any exception.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

public final class CheckInResult
{
	public final Exception exception;
	public final DBEvent event;

	CheckInResult(DBEvent e, Exception ex) {
		event = e;
		exception = ex;
	}
}
