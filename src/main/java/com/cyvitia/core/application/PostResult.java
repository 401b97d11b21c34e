/*
 * Pairs a post with an exception, so callers can check for either.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBPost;

public final class PostResult {
	public final DBPost post;
	public final Exception error;

	public PostResult(DBPost post, Exception error) {
		this.post = post;
		this.error = error;
	}
}
