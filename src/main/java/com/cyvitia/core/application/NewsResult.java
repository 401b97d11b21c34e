/*
 * Pairs a news item with an exception, so callers can check for either.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBNews;

public final class NewsResult {
	public final DBNews news;
	public final Exception error;

	public NewsResult(DBNews news, Exception error) {
		this.news = news;
		this.error = error;
	}
}
