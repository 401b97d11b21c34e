/*
 * Message posted on the EventBus when a bookmark task ends, with the requested state, the
 * exception and the event, which stays null unless the database update finished.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBEvent;

public final class BookmarkResult
{
	public final boolean bookmarked;
	public final Exception exception;
	public final DBEvent event;

	BookmarkResult(DBEvent event, boolean bookmarked, Exception ex)
	{
		this.event = event;
		this.bookmarked = bookmarked;
		this.exception = ex;
	}
}
