/*
 * Lets a topic form hand a validated title, message and optional category id to its host.
 */
package com.cyvitia.core.activity.forum;

public interface ForumTopicSubmitter {
	public void submitTopic(String topicTitle, String message, String topicCategoryId);
}
