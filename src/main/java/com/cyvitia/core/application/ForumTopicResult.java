/*
 * Pairs a forum topic with an exception, so callers can check for either.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBForumTopic;

public final class ForumTopicResult {
	public final DBForumTopic topic;
	public final Exception error;

	public ForumTopicResult(DBForumTopic topic, Exception error) {
		this.topic = topic;
		this.error = error;
	}
}
